/*
 * Stores serialized models in the ir_codes_brand_cache table through the generic DAO, unseeded.
 */
package com.evsabex.ismartandroid2.dao;

import com.ixdelor.ismartandroid2.model.BaseModel;

/** Cached IR code brands. */
public class IRCodesBrandCacheBaseDao extends AbstractDao<BaseModel> {

    public IRCodesBrandCacheBaseDao() {
        super("ir_codes_brand_cache");
    }
}
