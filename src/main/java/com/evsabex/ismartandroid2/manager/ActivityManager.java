package com.evsabex.ismartandroid2.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.ixdelor.ismartandroid2.utils.GLog;

/**
 * Starts a screen by the name it is registered under, an intent action declared in the manifest
 * (for example "ACTIVITY_LOGIN"). A name that no installed screen declares starts nothing.
 */
public class ActivityManager {

    private static final String TAG = "ActivityManager";

    public static void gotoActivity(Context context, String name, Intent extras) {
        Intent intent = extras == null ? new Intent() : new Intent(extras);
        intent.setAction(name);
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            GLog.i(TAG, "no screen registered as " + name);
        }
    }
}
