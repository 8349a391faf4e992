/*
 * Stores serialized models in the times table via the generic DAO.
 */
package com.evsabex.ismartandroid2.dao;

import com.ixdelor.ismartandroid2.model.BaseModel;

/** Times. */
public class TimesBaseDao extends AbstractDao<BaseModel> {

    public TimesBaseDao() {
        super("times");
    }
}
