package com.evsabex.ismartandroid2.ui.activity;

import android.app.Activity;

import com.ixdelor.ismartandroid2.model.Device;

/** The light group editor; only its row type is held here. */
public class LightGroupEditActivity extends Activity {

    /** One device channel in a list, and whether it is ticked. */
    public static class LightDeviceStatus {
        public Device deviceModel;
        public boolean isChecked;
    }
}
