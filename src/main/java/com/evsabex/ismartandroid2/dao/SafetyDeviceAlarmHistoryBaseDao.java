package com.evsabex.ismartandroid2.dao;

import com.ixdelor.ismartandroid2.model.BaseModel;

/** Alarm history of the safety devices. */
public class SafetyDeviceAlarmHistoryBaseDao extends AbstractDao<BaseModel> {

    public SafetyDeviceAlarmHistoryBaseDao() {
        super("safety_device_alarm_history");
    }
}
