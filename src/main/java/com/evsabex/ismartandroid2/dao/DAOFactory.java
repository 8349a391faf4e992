/*
 * Maps each DaoType to a newly constructed DAO, so every call returns a fresh instance rather than
 * a shared one. getDao is generic and returns the raw AbstractDao unchecked, so the caller's T
 * must match the model type of the DAO chosen for that DaoType.
 */
package com.evsabex.ismartandroid2.dao;

import com.ixdelor.ismartandroid2.model.BaseModel;

public class DAOFactory {
    public static <T extends BaseModel> AbstractDao<T> getDao(DaoType type) {
        AbstractDao dao;
        switch (type) {
            case Camera:
                dao = new CameraBaseDao();
                break;
            case Custom:
                dao = new CustomBaseDao();
                break;
            case IRCodesBrandCache:
                dao = new IRCodesBrandCacheBaseDao();
                break;
            case IRCodesCache:
                dao = new IRCodesCacheBaseDao();
                break;
            case Times:
                dao = new TimesBaseDao();
                break;
            case SafetyAlarm:
                dao = new SafetyDeviceAlarmHistoryBaseDao();
                break;
            case Color:
                dao = new ColorsBaseDao();
                break;
            case SmartLock:
                dao = new SmartLockDao();
                break;
            case SmartLockHistory:
                dao = new SmartLockHistoryDao();
                break;
            // All nine current constants have a case, so this branch is never reached today. A
            // null type throws NullPointerException at the switch before reaching it.
            default:
                dao = null;
        }
        return dao;
    }

    /**
     * A constant added here also needs a case in getDao, otherwise getDao returns null for it.
     */
    public enum DaoType {Camera, Custom, IRCodesBrandCache, IRCodesCache, Times, SafetyAlarm, Color, SmartLock, SmartLockHistory}
}
