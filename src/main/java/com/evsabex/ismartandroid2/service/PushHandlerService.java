package com.evsabex.ismartandroid2.service;

import android.content.Context;

import com.evsabex.ismartandroid2.R;

/** Texts of lock messages. */
public class PushHandlerService {

    public static final int LOCK_MSG_OPENED = 4;

    /** For type 4: the lock was opened by the given user numbers. Other types name the lock. */
    public static String buildLockMsg(Context context, String deviceName, String users, int type) {
        if (type == LOCK_MSG_OPENED) {
            return context.getString(R.string.lock_msg_opened, deviceName, users);
        }
        return deviceName;
    }
}
