/*
 * Handles process-wide setup. It records the application instance, initialises the HTTP and push
 * clients, and restores a user from the login saved in the CONFIG preferences.
 */
package com.evsabex.ismartandroid2;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.ixdelor.ismartandroid2.remoteControlService.HttpRequest;
import com.ixdelor.pushclient.GPushManager;

public class iSmartApplication extends Application {
	/**
	 * Set in onCreate and null before then.
	 */
	private static iSmartApplication instance;
	private iSmartUser ismartuser;

	/** The running application, for code that is given no context (the app's DAOs). */
	public static iSmartApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		HttpRequest.init(this);
		GPushManager.init(this);
		SharedPreferences sp = getSharedPreferences("CONFIG", Context.MODE_PRIVATE);
		String name = sp.getString("login_name", null);
		String password = sp.getString("login_password", null);
		// A user is restored only when a non-empty name and a stored password both exist.
		// Otherwise ismartuser stays null until setIsmartuser is called.
		if (name != null && name.length() > 0 && password != null) {
			ismartuser = new iSmartUser(name, name);
		}
	}

	public iSmartUser getIsmartuser() {
		return ismartuser;
	}

	public void setIsmartuser(iSmartUser user) {
		this.ismartuser = user;
	}
}
