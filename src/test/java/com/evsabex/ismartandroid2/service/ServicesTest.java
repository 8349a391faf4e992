/*
 * Checks background services against a stub relay on port 4002 and rows written straight into the
 * database. A ringing phone runs the reminder lights' command. A location near the gateway runs
 * the location scene. PublicNetworkService holds a relay connection that it drops when destroyed.
 */
package com.evsabex.ismartandroid2.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import com.evsabex.ismartandroid2.controlService.PublicNetworkService;
import com.evsabex.ismartandroid2.ui.activity.SplashActivity;
import com.ixdelor.ismartandroid2.TestSupport;
import com.ixdelor.ismartandroid2.manager.SceneManager;

import stubs.relay.DeviceRelay;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	private static final String NET_SERVICE = "com.ixdelor.ismartandroid2.networkingProtocol.NetService";
	private static final String GW = "00-12-4b-00-00-00-00-07";
	private final Application app = RuntimeEnvironment.getApplication();
	private DeviceRelay relay;

	@Before
	public void setUp() throws Exception {
		// A new NetService each test, so no socket or pending reply carries over from an earlier
		// test.
		TestSupport.resetSingletons(NET_SERVICE);
		relay = new DeviceRelay(4002).start();
	}

	@After
	public void tearDown() throws Exception {
		relay.stop();
	}


	/**
	 * The arguments alternate column and value, and every value is stored as text.
	 */
	private static void insert(String table, Object... columnsAndValues) {
		ContentValues v = new ContentValues();
		for (int i = 0; i < columnsAndValues.length; i += 2) {
			v.put((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
		}
		TestSupport.db().insertOrThrow(table, null, v);
	}

	@Test
	public void ringingPhoneRunsTheAlarmOfTheReminderLights() throws Exception {
		String mac = "00-12-4b-00-00-00-82-07";
		int light = TestSupport.addDevice("Desk lamp", 0x10, 0x82, mac, TestSupport.addRoom("Study", 0));
		// The lamp's systemid is set to the gateway MAC.
		TestSupport.db().execSQL("UPDATE device SET systemid = ? WHERE id = ?", new Object[] { GW, light });
		insert("reminder", "id", 1, "name", "call", "type", 1, "status", 1);
		// Links the enabled type-1 reminder to the lamp.
		insert("rl_reminder_device", "id", 1, "reminderId", 1, "deviceId", light);

		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
		// The call state is set before the broadcast, so the receiver reads it as ringing when it
		// runs on the main looper.
		app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE"));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(BackgroundService.class.getName(), started.getComponent().getClassName());
		// The started service is run by hand. The test passes once the relay sees func 0x40 for
		// the lamp's MAC.
		Robolectric.buildService(BackgroundService.class, started).create().startCommand(0, 1);
		TestSupport.waitFor(() -> relay.funcsReceived(mac).contains(0x40));
	}

	private static Location at(double latitude) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(latitude);
		l.setLongitude(116.40);
		l.setTime(System.currentTimeMillis());
		// Timestamps and elapsed time are set to now, so the fix counts as current.
		l.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
		return l;
	}

	@Test
	public void arrivingNearTheGatewayRunsTheArrivalScene() throws Exception {
		String lightMac = "00-12-4b-00-00-00-85-07";
		int room = TestSupport.addRoom("Hall", 0);
		int gateway = TestSupport.addDevice("Gateway", 0x00, 1, GW, room);
		int light = TestSupport.addDevice("Hall light", 0x10, 0x85, lightMac, room);
		// The gateway stands at latitude 39.9000, longitude 116.40, the same longitude as every
		// fix from at.
		insert("gateway", "id", 1, "deviceid", gateway, "longitude", "116.40", "latitude", "39.9000", "orders", 0);
		// The first of the scenes already in the database.
		int scene = SceneManager.getInstance(app).getScenes().get(0).getId();
		insert("sceneAction", "sceneId", scene, "actionId", 1, "actionName", "open", "cmd", 1, "devId", light,
				"devMac", lightMac, "devType", 0x10, "devVer", 0x85, "data", "", "orders", 0);
		// The arrival radius is 200 m around gateway row 1.
		insert("location_scene", "id", 1, "name", "home", "gatewayId", 1, "distance", 200);
		insert("location_scene_config", "id", 1, "locationSceneId", 1, "schemaType", 1, "sceneId", scene, "status", 1);

		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Robolectric.buildService(SenceAutoExcuteByLocationService.class).create();
		// about 5.5 km away: no crossing yet
		shadowOf(lm).simulateLocation(at(39.95));
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(300);
		assertTrue(relay.funcsReceived(lightMac).isEmpty());
		// 11 m away, after the service's minimum time between updates
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11));
		// 0.0001 degrees is about 11 m, inside 200 m, so the scene's cmd 1 must reach the light.
		shadowOf(lm).simulateLocation(at(39.9001));
		shadowOf(Looper.getMainLooper()).idle();
		TestSupport.waitFor(() -> relay.funcsReceived(lightMac).contains(1));
	}

	@Test
	public void publicNetworkServiceHoldsTheRelayConnectionWhileItRuns() throws Exception {
		Robolectric.buildActivity(SplashActivity.class).setup();
		// Opening the splash is expected to start PublicNetworkService.
		assertEquals(PublicNetworkService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		try (ServerSocket listener = new ServerSocket(4002, 50, InetAddress.getByName("127.0.0.2"))) {
			System.setProperty("ismart.server.host", "127.0.0.2");
			TestSupport.resetSingletons(NET_SERVICE);
			listener.setSoTimeout(5000);
			ServiceController<PublicNetworkService> service = Robolectric.buildService(PublicNetworkService.class).create()
					.startCommand(0, 1);
			try (Socket connection = listener.accept()) {
				service.destroy();
				connection.setSoTimeout(5000);
				// -1 means the service closed its end of the connection when it was destroyed.
				assertEquals(-1, connection.getInputStream().read());
			}
		} finally {
			// Puts back the host the other tests use and drops the NetService tied to the closed
			// listener.
			System.setProperty("ismart.server.host", "127.0.0.1");
			TestSupport.resetSingletons(NET_SERVICE);
		}
	}
}
