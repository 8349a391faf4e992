/*
 * Shows the splash layout and starts the relay connection service. A start while the service is
 * already running only calls its onStartCommand again.
 */
package com.evsabex.ismartandroid2.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.controlService.PublicNetworkService;

public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		startService(new Intent(this, PublicNetworkService.class));
	}
}
