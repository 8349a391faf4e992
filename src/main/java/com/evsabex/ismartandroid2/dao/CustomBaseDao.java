/*
 * Binds the generic serialized-model DAO to the custom table, with no seed rows.
 */
package com.evsabex.ismartandroid2.dao;

import com.ixdelor.ismartandroid2.model.BaseModel;

/** Custom devices. */
public class CustomBaseDao extends AbstractDao<BaseModel> {

    public CustomBaseDao() {
        super("custom");
    }
}
