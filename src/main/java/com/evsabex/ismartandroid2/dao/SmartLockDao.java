/*
 * Stores serialized models in the smart_lock table via the generic DAO.
 */
package com.evsabex.ismartandroid2.dao;

import com.ixdelor.ismartandroid2.model.BaseModel;

/** Smart locks. */
public class SmartLockDao extends AbstractDao<BaseModel> {

    public SmartLockDao() {
        super("smart_lock");
    }
}
