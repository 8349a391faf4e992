/*
 * Drives each kind of device model against a DeviceRelay on port 4002, started once for the class,
 * and checks the status objects the devices hand back. Each test builds a device directly or
 * through DeviceFactory from a DeviceInfo, attaches a Calls listener, sends commands and then
 * blocks on the listener's queues for the replies in order. Seeded commands are read from the
 * action table of the library database through TestSupport. The room sensor test goes through
 * SmartRoomSenorControl instead, whose results reach the main thread, so it waits by idling the
 * main looper.
 */
package com.ixdelor.ismartandroid2.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import android.app.Activity;
import android.database.Cursor;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.alibaba.fastjson.JSON;
import com.evsabex.ismartandroid2.interaction.SmartRoomSenorControl;
import com.ixdelor.ismartandroid2.TestSupport;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.DeviceInfo;
import com.ixdelor.ismartandroid2.networkingProtocol.LockCMD;
import com.ixdelor.ismartandroid2.response.RGBYWLightControlStatus;
import com.ixdelor.ismartandroid2.response.SmartLockResponse;
import com.ixdelor.ismartandroid2.response.SmartRoomSenorResponse;
import com.ixdelor.ismartandroid2.response.YWLightControlStatus;
import com.ixdelor.ismartandroid2.response.YwLightStatus;

import stubs.relay.DeviceRelay;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
	/**
	 * Gateway address passed as the second argument to every device built here.
	 */
	private static final String GW = "00-12-4b-00-00-00-00-01";
	/**
	 * Shared by all tests; lockRecordsComeCountedAndPaged loads its records file into this same
	 * relay.
	 */
	private static DeviceRelay relay;

	/** Every callback a device gives, in order; successes and failures apart. */
	static class Calls<T> implements DeviceListener<T> {
		/**
		 * Blocking queues let the test thread wait, with a timeout, for a callback delivered on
		 * whatever thread the device uses; onFail statuses go to failed, so refusals are checked
		 * apart from replies.
		 */
		final LinkedBlockingQueue<T> ok = new LinkedBlockingQueue<>();
		final LinkedBlockingQueue<T> failed = new LinkedBlockingQueue<>();

		@Override
		public void onSuccess(T status) {
			ok.add(status);
		}

		@Override
		public void onFail(T status) {
			failed.add(status);
		}

		/**
		 * Waits up to ten seconds for the next success and fails the test with "no reply" if none
		 * came; the failed queue is not looked at here.
		 */
		T next() throws InterruptedException {
			T s = ok.poll(10, TimeUnit.SECONDS);
			assertNotNull("no reply", s);
			return s;
		}
	}

	@BeforeClass
	public static void startRelay() throws Exception {
		relay = new DeviceRelay(4002).start();
	}

	@AfterClass
	public static void stopRelay() throws Exception {
		relay.stop();
	}

	private static String[] seededAction(String name) {
		// Reads the stored command code and data string of a seeded action by name; the test fails
		// if the name has no row.
		Cursor c = TestSupport.db().rawQuery("select cmd, data from action where name = ?", new String[] { name });
		assertTrue(c.moveToFirst());
		String[] action = { c.getString(0), c.getString(1) };
		c.close();
		return action;
	}

	@Test
	public void ywLightColourDarkerAndSeededAction() throws Exception {
		YWLight light = new YWLight("00-12-4b-00-00-00-10-01", GW);
		Calls<YwLightStatus> calls = new Calls<>();
		light.setListener(calls);

		// setBrightness returns the sequence number of the packet, and the reply status echoes it
		// back.
		int seq = light.setBrightness(40, 20);
		YwLightStatus colour = calls.next();
		assertEquals(seq, colour.getSeq());
		assertEquals(0x03, colour.getFunc());
		assertEquals(40, colour.getYellow());
		assertEquals(20, colour.getWhite());
		assertTrue(colour.isOn());

		// step 1 queries 40/20, step 2 keeps the ratio at brightness 5; only step 2 is reported
		int darker = light.executeCMD(0xfc03, null);
		// Keeping the 40/20 ratio at brightness 5 gives white 20/40 of 5, which is 2.5; the reply
		// carries 2.
		YwLightStatus dimmed = calls.next();
		assertEquals(0xfc03, dimmed.getFunc());
		assertEquals(darker, dimmed.getSeq());
		assertEquals(5, dimmed.getYellow());
		assertEquals(2, dimmed.getWhite());
		// Half a second with nothing more in ok shows that the query in step 1 produced no success
		// callback.
		assertNull(calls.ok.poll(500, TimeUnit.MILLISECONDS));
		// at the lowest level it stays there
		light.executeCMD(0xfc03, null);
		assertEquals(5, calls.next().getYellow());

		// The seeded code is stored as decimal text, hence parseInt; the data string is passed on
		// unchanged.
		String[] color1 = seededAction("color1");
		light.executeCMD(Integer.parseInt(color1[0]), color1[1]);
		YwLightStatus seeded = calls.next();
		assertEquals(0x03, seeded.getFunc());
		assertEquals(0, seeded.getYellow());
		// 0xffff times 100 over 512 is 12799.8, so the white level expected from the seeded data
		// is 12800.
		assertEquals(Math.round(0xffff * 100f / 512), seeded.getWhite());
	}

	@Test
	public void ywLightControlColourBrighterAndSyncOnOff() throws Exception {
		YWLightControl light = new YWLightControl("00-12-4b-00-00-00-82-01", GW);
		Calls<YWLightControlStatus> calls = new Calls<>();
		light.setListener(calls);

		// The first argument is the ratio, 25, and the second the brightness, 30, as the getters
		// below confirm.
		light.setColor(25, 30);
		YWLightControlStatus colour = calls.next();
		assertEquals(25, colour.getYWRatio());
		assertEquals(30, colour.getYWBrightness());

		// 30 + 10 lies between 11 and 50, so it snaps to 50 with the ratio kept
		light.brighter(1);
		YWLightControlStatus brighter = calls.next();
		assertEquals(0xfd03, brighter.getFunc());
		assertEquals(50, brighter.getYWBrightness());
		assertEquals(25, brighter.getYWRatio());

		// The sync calls block until answered and return JSON text; one turn-off is read for "on",
		// a second for "result", then the light is turned back on.
		assertFalse(JSON.parseObject(light.turnOffSyn()).getBooleanValue("on"));
		assertTrue(JSON.parseObject(light.turnOffSyn()).getBooleanValue("result"));
		assertTrue(JSON.parseObject(light.turnOnSyn()).getBooleanValue("on"));
	}

	@Test
	public void rgbywLightColourDarkestSeededActionAndSync() throws Exception {
		// Built through DeviceFactory from type 0x10 and version 0x85 and then cast, so the test
		// also checks that the factory picks RGBYWLightControl for that pair.
		RGBYWLightControl light = (RGBYWLightControl) DeviceFactory.buildDevice(info(0x10, 0x85, "00-12-4b-00-00-00-85-01"), GW);
		Calls<RGBYWLightControlStatus> calls = new Calls<>();
		light.setListener(calls);

		light.setColor(255, 128, 0, 50, 0, 100);
		RGBYWLightControlStatus colour = calls.next();
		assertEquals(0x03, colour.getFunc());
		// Red 255 and green 128 at RGB brightness 50 come back as 128 and 64, half of each with
		// 127.5 rounded up, so colour channels are reported scaled by brightness.
		assertEquals(128, colour.getRed());
		assertEquals(64, colour.getGreen());
		assertEquals(50, colour.getRGBBrightness());
		assertEquals(100, colour.getYWBrightness());

		// 65027 is 0xfe03; its reply drops both brightnesses to 11.
		light.executeCMD(65027, null);
		RGBYWLightControlStatus darkest = calls.next();
		assertEquals(65027, darkest.getFunc());
		assertEquals(11, darkest.getRGBBrightness());
		assertEquals(11, darkest.getYWBrightness());

		String[] color1 = seededAction("color1");
		light.executeCMD(Integer.parseInt(color1[0]), color1[1]);
		RGBYWLightControlStatus seeded = calls.next();
		assertEquals(0x03, seeded.getFunc());
		assertEquals(0, seeded.getRGBBrightness());

		// a random colour splits white and yellow by a percentage; a zero ratio would be all white
		int yellow = 0;
		// Up to three random colours are tried, since a single draw could give a zero yellow
		// share; the loop stops at the first nonzero yellow.
		for (int i = 0; i < 3 && yellow == 0; i++) {
			light.randomColor();
			yellow = calls.next().getYellow();
		}
		assertTrue(yellow > 0);

		assertTrue(JSON.parseObject(light.turnOffSyn()).getBooleanValue("result"));
		// After the sync turn-off, the device's own status object also reads off.
		assertFalse(light.getStatus().isOn());
	}

	@Test
	public void robotFindRequestIsAnswered() throws Exception {
		Robot robot = new Robot("00-12-4b-00-00-00-50-01", GW);
		// Robot has no listener here; the test polls its status field every 50 ms for up to five
		// seconds, and since nothing else is sent, the constructor itself must set off the request
		// being answered.
		for (int i = 0; i < 100 && robot.status == null; i++) {
			Thread.sleep(50);
		}
		assertNotNull(robot.status);
		assertEquals(0xff, robot.status.getFunc());
	}

	@Test
	public void lockRecordsComeCountedAndPaged() throws Exception {
		String mac = "00-12-4b-00-00-00-70-01";
		List<String> lines = new ArrayList<>();
		for (int i = 1; i <= 7; i++) {
			// Each line holds the mac, a first user field equal to the line number, 65535 as the
			// second user field, then 1, 0, a date and a time whose last digit is the line number.
			lines.add(mac + "," + i + ",65535,1,0,2026-12-0" + i + ",08:00:0" + i);
		}
		File file = File.createTempFile("records", ".csv");
		Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
		// The records are loaded before the lock is built, so the first status query already
		// counts seven.
		relay.loadRecords(file.toPath());

		SmartLock lock = (SmartLock) DeviceFactory.buildDevice(info(0x70, 1, mac), GW);
		Calls<SmartLockResponse> calls = new Calls<>();
		lock.setListener(calls);
		lock.queryStatus();
		SmartLockResponse count = calls.next();
		assertEquals(LockCMD.READ_STATUS, count.getFunc());
		assertEquals(7, count.getOpenRecordCount());

		// With seven records, the call with 5 and 5 returns only two, starting at the sixth line,
		// so a page past the end is cut short.
		lock.getOpenRecords(5, 5);
		List<SmartLock.OpenRecord> page = calls.next().getOpenRecords();
		assertEquals(2, page.size());
		assertEquals(6, page.get(0).user1);
		assertEquals(65535, page.get(0).user2);
		assertEquals("2026-12-07", page.get(1).date);
		assertEquals("08:00:07", page.get(1).time);

		// an app opening adds a record
		lock.executeCMD(LockCMD.TURN_ON, null);
		// The reply to the opening is taken and dropped so that the next reply read is the status
		// one.
		calls.next();
		lock.queryStatus();
		assertEquals(8, calls.next().getOpenRecordCount());
	}

	@Test
	public void roomSensorChainFromQueryToConfigScenes() throws Exception {
		String mac = "00-12-4b-00-00-00-64-01";
		// SmartRoomSenorControl needs an Activity, so a bare one is built and set up by
		// Robolectric.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SmartDevice sensor = (SmartDevice) DeviceFactory.buildDevice(info(0x64, 1, mac), GW);
		SmartRoomSenorControl control = new SmartRoomSenorControl(activity, sensor);
		final LinkedBlockingQueue<Object[]> results = new LinkedBlockingQueue<>();
		// Each result is queued as its type code together with its status object, so both order
		// and payload can be checked.
		control.setSmartRoomSenorListener((type, status) -> results.add(new Object[] { type, status }));

		// One query sets off a chain of four results, checked here in the order they arrive.
		control.querySmartRoomSenor();
		assertEquals(SmartRoomSenorControl.SMART_ROOM_SENOR_STATUS_ONLINE, awaitResult(results)[0]);
		assertEquals(SmartRoomSenorControl.SMART_ROOM_SENOR_GET_SCENES_SUCCESS, awaitResult(results)[0]);
		assertEquals(SmartRoomSenorControl.SMART_ROOM_SENOR_GET_SCENES_CONFIG_SUCCESS, awaitResult(results)[0]);
		assertEquals(SmartRoomSenorControl.SMART_ROOM_SENOR_GET_USER_INFO_SUCCESS, awaitResult(results)[0]);

		Device device = new Device();
		device.setDevicetype(0x64);
		device.setVer(1);
		device.setAddr(mac);
		// Configuring yields two results, user success first and scenes success second.
		control.configSmartRoomSenor(device, "Ann", "Study", Arrays.asList("Home", "Away"));
		assertEquals(SmartRoomSenorControl.SMART_ROOM_SENOR_CONFIG_USER_SUCCESS, awaitResult(results)[0]);
		assertEquals(SmartRoomSenorControl.SMART_ROOM_SENOR_CONFIG_SCENES_SUCCESS, awaitResult(results)[0]);
		// The first control is ended before a second one is built on the same sensor.
		control.destory();

		// a new chain reads back what was configured
		control = new SmartRoomSenorControl(activity, sensor);
		control.setSmartRoomSenorListener((type, status) -> results.add(new Object[] { type, status }));
		control.querySmartRoomSenor();
		// In the new chain the second result carries the scenes and the fourth the user info; the
		// first and third are skipped.
		awaitResult(results);
		Object[] scenes = awaitResult(results);
		assertEquals(Arrays.asList("Home", "Away"), ((SmartRoomSenorResponse) scenes[1]).getValues());
		awaitResult(results);
		Object[] user = awaitResult(results);
		assertEquals(Arrays.asList("Ann", "Study"), ((SmartRoomSenorResponse) user[1]).getValues());
	}

	@Test
	public void refusedAndUnansweredCommandsFail() throws Exception {
		SmartLock lock = (SmartLock) DeviceFactory.buildDevice(info(0x70, 1, "00-12-4b-00-00-00-70-02"), GW);
		Calls<SmartLockResponse> calls = new Calls<>();
		lock.setListener(calls);
		// Command 0x77 with data "01" is expected to be refused, reaching onFail with the sequence
		// number executeCMD returned.
		int seq = lock.executeCMD(0x77, "01");
		SmartLockResponse refused = calls.failed.poll(10, TimeUnit.SECONDS);
		assertNotNull(refused);
		assertEquals(seq, refused.getSeq());

		// a relay that takes the packet and never answers: the sync call ends failed
		try (ServerSocket silent = new ServerSocket(4002, 50, InetAddress.getByName("127.0.0.2"))) {
			System.setProperty("ismart.server.host", "127.0.0.2");
			TestSupport.resetSingletons("com.ixdelor.ismartandroid2.networkingProtocol.NetService");
			YWLightControl light = new YWLightControl("00-12-4b-00-00-00-82-02", GW);
			// With no answer the sync call ends with result false instead of hanging the test.
			assertFalse(JSON.parseObject(light.turnOnSyn()).getBooleanValue("result"));
		} finally {
			// Restores the default host and resets NetService again, even if an assertion failed,
			// so later tests reach the relay.
			System.setProperty("ismart.server.host", "127.0.0.1");
			TestSupport.resetSingletons("com.ixdelor.ismartandroid2.networkingProtocol.NetService");
		}
	}

	/**
	 * Fills only what DeviceFactory is given here: type, version and address.
	 */
	private static DeviceInfo info(int type, int ver, String mac) {
		DeviceInfo info = new DeviceInfo();
		info.setDeviceType(type);
		info.setDeviceVersion(ver);
		info.setDeviceAddr(mac);
		return info;
	}

	/** The next result SmartRoomSenorControl posts to the main thread. */
	private static Object[] awaitResult(LinkedBlockingQueue<Object[]> results) throws InterruptedException {
		// A one-element array lets the lambda hand back the item it polled; waitFor idles the main
		// looper between polls, so results posted there are delivered.
		final Object[][] next = new Object[1][];
		TestSupport.waitFor(() -> (next[0] = results.poll()) != null);
		return next[0];
	}
}
