/*
 * Checks start-up under Robolectric. The application class comes up with no user, and the splash
 * activity shows. A stored login in preferences "CONFIG" is read back into the user when onCreate
 * runs.
 */
package com.evsabex.ismartandroid2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.evsabex.ismartandroid2.ui.activity.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherAndApplicationComeUp() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof iSmartApplication);
		// A fresh install has no stored login, so there is no user yet.
		assertNull(((iSmartApplication) app).getIsmartuser());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertTrue(splash.getWindow().getDecorView().isShown());
	}

	@Test
	public void storedLoginIsRestoredOnCreate() {
		iSmartApplication app = (iSmartApplication) RuntimeEnvironment.getApplication();
		app.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).edit()
				.putString("login_name", "ann@home.test").putString("login_password", "pw").commit();
		// onCreate runs again after the preferences are written, so the new values are read. The
		// user's name is expected to come from login_name.
		app.onCreate();
		assertEquals("ann@home.test", app.getIsmartuser().getUserName());
	}
}
