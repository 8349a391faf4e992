/*
 * Gives the install's push client id and the current network state.
 */
package com.ixdelor.pushclient;

import java.util.UUID;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class SDKUtils {
	private static final String PREFS = "ixdelor_push";
	private static final String KEY_CID = "cid";

	/** This install's push client id, made once and kept in the app's preferences. */
	public static synchronized String getCID(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String cid = sp.getString(KEY_CID, null);
		if (cid == null) {
			// A random UUID without its dashes: 32 hex characters, stored with commit so it is on
			// disk before returning.
			cid = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString(KEY_CID, cid).commit();
		}
		return cid;
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network, or no ConnectivityManager, counts as not connected.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
