/*
 * onStartCommand acts only on the incoming-call business and hands the work to a new thread. It
 * returns START_NOT_STICKY, so the system does not recreate the service after the process is
 * killed. The worker joins enabled reminders of the incoming-call type to their linked devices in
 * the library database and builds each device through DeviceFactory. It then calls alarm on the
 * three light classes that have one; any other device type is skipped.
 */
package com.evsabex.ismartandroid2.service;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.IBinder;

import com.ixdelor.ismartandroid2.device.AbstarctDevice;
import com.ixdelor.ismartandroid2.device.DeviceFactory;
import com.ixdelor.ismartandroid2.device.RGBYWLightControl;
import com.ixdelor.ismartandroid2.device.YWLight;
import com.ixdelor.ismartandroid2.device.YWLightControl;
import com.ixdelor.ismartandroid2.model.DeviceInfo;
import com.ixdelor.sdk.db.DbLibHelper;

/**
 * Background work by "business". 1, an incoming call: every light linked to an enabled
 * incoming-call reminder (reminder type 1) runs its alarm. A device's gateway is its systemid.
 */
public class BackgroundService extends Service {

    public static final int BUSINESS_INCOMING_CALL = 1;
    static final int REMINDER_INCOMING_CALL = 1;
    static final int ALARM_TIMES = 10;
    static final int ALARM_INTERVAL = 500;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, a missing business extra or any other business value does nothing.
        if (intent != null && intent.getIntExtra("business", 0) == BUSINESS_INCOMING_CALL) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    alarmReminderLights();
                }
            }).start();
        }
        return START_NOT_STICKY;
    }

    private void alarmReminderLights() {
        // Returns one row per linked device. A reminder linked to three lights yields three rows,
        // and a light linked to two enabled incoming-call reminders yields two rows and alarms
        // twice.
        Cursor c = DbLibHelper.getInstance(this).getReadableDatabase().rawQuery(
                "SELECT d.devicetype, d.ver, d.addr, d.systemid FROM reminder r"
                        + " JOIN rl_reminder_device rl ON rl.reminderId = r.id JOIN device d ON d.id = rl.deviceId"
                        + " WHERE r.type = ? AND r.status = 1",
                new String[]{String.valueOf(REMINDER_INCOMING_CALL)});
        try {
            while (c.moveToNext()) {
                DeviceInfo info = new DeviceInfo();
                info.setDeviceType(c.getInt(0));
                info.setDeviceVersion(c.getInt(1));
                info.setDeviceAddr(c.getString(2));
                AbstarctDevice device = DeviceFactory.buildDevice(info, c.getString(3));
                // Each supported light class declares its own alarm method, so each needs its own
                // cast. All of them get the same count and interval.
                if (device instanceof YWLight) {
                    ((YWLight) device).alarm(ALARM_TIMES, ALARM_INTERVAL);
                } else if (device instanceof YWLightControl) {
                    ((YWLightControl) device).alarm(ALARM_TIMES, ALARM_INTERVAL);
                } else if (device instanceof RGBYWLightControl) {
                    ((RGBYWLightControl) device).alarm(ALARM_TIMES, ALARM_INTERVAL);
                }
            }
        } finally {
            c.close();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
