/*
 * Reacts to phone-state and incoming-SMS broadcasts. When a phone-state change finds the device
 * ringing, it launches BackgroundService with the incoming-call business code. An SMS broadcast is
 * only logged. No state is kept between broadcasts.
 */
package com.evsabex.ismartandroid2.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.ixdelor.ismartandroid2.utils.GLog;
import com.evsabex.ismartandroid2.service.BackgroundService;

/**
 * Starts the background service when an incoming call is ringing.
 */
public class ConnectivityBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        GLog.d("xgw", "receive broadcast:"+action);
        if (intent.getAction().equals("android.intent.action.PHONE_STATE")){
            GLog.d("xgw", "ACTION_PHONE_STATE_CHANGED");
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The call state is read from TelephonyManager when the broadcast arrives, not from
            // the intent's extras. Only RINGING starts the service; IDLE and OFFHOOK fall to the
            // default and do nothing.
            switch (tm.getCallState()){
                case TelephonyManager.CALL_STATE_RINGING:
                    Intent intent2 = new Intent(context, BackgroundService.class);
                    // The service gets both the extra "business" and the custom action on an
                    // explicit intent.
                    intent2.putExtra("business", BackgroundService.BUSINESS_INCOMING_CALL);
                    intent2.setAction("com.evsabex.backgroundService");
                    context.startService(intent2);
                    break;
                default:
                    break;
            }
        }else if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")){
            GLog.d("xgw", "android.provider.Telephony.SMS_RECEIVED");
        }
    }


}
