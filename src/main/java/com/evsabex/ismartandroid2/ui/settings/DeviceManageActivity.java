package com.evsabex.ismartandroid2.ui.settings;

import android.app.Activity;

/** The device management screen; only its edit state is held here. */
public class DeviceManageActivity extends Activity {

    /** True while devices are being edited; DeviceManageLinearLayout then leaves touches alone. */
    public static boolean editState;
}
