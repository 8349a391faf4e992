/*
 * Stores serialized models in the smart_lock_history table through the generic DAO.
 */
package com.evsabex.ismartandroid2.dao;

import com.ixdelor.ismartandroid2.model.BaseModel;

/** Smart lock history. */
public class SmartLockHistoryDao extends AbstractDao<BaseModel> {

    public SmartLockHistoryDao() {
        super("smart_lock_history");
    }
}
