/*
 * Stores serialized models in the ir_codes_cache table via the generic DAO.
 */
package com.evsabex.ismartandroid2.dao;

import com.ixdelor.ismartandroid2.model.BaseModel;

/** Cached IR codes. */
public class IRCodesCacheBaseDao extends AbstractDao<BaseModel> {

    public IRCodesCacheBaseDao() {
        super("ir_codes_cache");
    }
}
