/*
 * On a connectivity change it reconnects through heartbeat when a network is up and closes the TCP
 * channel when none is; any other broadcast, such as the five-minute alarm, just calls heartbeat.
 */
package com.ixdelor.pushclient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

public class GPushReceiver extends BroadcastReceiver {

	private static final String TAG = "GPushReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {

			if (SDKUtils.isNetworkConnected(context)) {
				Log.d(TAG, "连上网络");
				GPushManager.getInstance(context).heartbeat();
			} else {
				Log.d(TAG, "关闭连接");
				GPushManager.getInstance(context).close();
			}
		} else {
			GPushManager.getInstance(context).heartbeat();
		}
	}
}
