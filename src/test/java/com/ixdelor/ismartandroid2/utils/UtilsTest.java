/*
 * Checks the app's conversion and lookup helpers against fixed expected values: box address
 * strings to bytes, resource ids and strings looked up by name, device type and command name
 * tables, weekday bit masks, two-byte UTC times, time zone shifts, number strings and
 * build-type-dependent server addresses. Robolectric supplies the application context and
 * resources. The tests that change JVM-wide state (the default time zone, a system property, the
 * build type) set it back in a finally block.
 */
package com.ixdelor.ismartandroid2.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.TimeZone;

import android.content.Context;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.evsabex.ismartandroid2.R;
import com.ixdelor.ismartandroid2.networkingProtocol.DeviceType;
import com.ixdelor.ismartandroid2.networkingProtocol.LockCMD;
import com.ixdelor.ismartandroid2.networkingProtocol.RGBLightCMD;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void addressStringsBecomeBytes() {
		// Each dash-separated hex pair becomes one byte, so "ff" gives (byte) 0xff, which is -1;
		// an empty string gives an empty array.
		assertArrayEquals(new byte[] { 0, 0x12, 0x4b, 0, 0, 0, (byte) 0xff, (byte) 0xff },
				ConvertUtils.boxAddrStringToByteArray("00-12-4b-00-00-00-ff-ff"));
		assertEquals(0, ConvertUtils.boxAddrStringToByteArray("").length);
	}

	@Test
	public void resourcesByName() {
		assertEquals(R.drawable.zq_device_icon_smart_lock, SystemUtil.getDrawableId("zq_device_icon_smart_lock"));
		// An unknown name and a null name both give 0 instead of a resource id.
		assertEquals(0, SystemUtil.getDrawableId("no_such_icon"));
		assertEquals(0, SystemUtil.getDrawableId(null));
		// The name is matched against string resources and resolved in the default English locale.
		assertEquals("Every day", SystemUtil.getStringByName(context, "everyday"));
		assertEquals(R.drawable.zq_device_icon_smart_lock, ImageUtil.getDeviceIconByType("SMART_LOCK"));
	}

	@Test
	public void deviceTypeLookups() {
		assertEquals(DeviceType.DEVICE_SMART_LOCK, DeviceType.getDeviceType("SMART_LOCK"));
		// An unknown name is expected to fall back to type code 0x10.
		assertEquals(0x10, DeviceType.getDeviceType("no such flag"));
		// Type 0x10 covers two devices, told apart by the version: 0x10 gives YWLIGHT and 0 gives
		// RGBLIGHT.
		assertEquals("YWLIGHT", DeviceType.getDeviceType(0x10, 0x10));
		assertEquals("RGBLIGHT", DeviceType.getDeviceType(0x10, 0));
		// Round trip: the type and version looked up for LAMPHOLDER must map back to the same
		// name.
		assertEquals("LAMPHOLDER", DeviceType.getDeviceType(DeviceType.getDeviceType("LAMPHOLDER"),
				DeviceType.getDeviceVersion("LAMPHOLDER", 0)));
	}

	@Test
	public void commandNames() {
		// In these expectations the first argument picks the language, 1 for the English name and
		// 0 for the Chinese one; lock command 3 reads on and 2 reads off.
		assertEquals("on", new LockCMD().getCMDName(1, 3));
		assertEquals("打开", new LockCMD().getCMDName(0, 1));
		assertEquals("off", new LockCMD().getCMDName(1, 2));
		assertEquals("dim", new RGBLightCMD().getCMDName(1, RGBLightCMD.BRIGHTNESS_LESS));
		assertEquals("设置颜色", new RGBLightCMD().getCMDName(0, RGBLightCMD.SETCOLOR));
		assertEquals("blink", new RGBLightCMD().getCMDName(1, RGBLightCMD.BLINK));
		// A command with no name, such as COLOR_RED, gives an empty string rather than null.
		assertEquals("", new RGBLightCMD().getCMDName(1, RGBLightCMD.COLOR_RED));
	}

	@Test
	public void weeklyInfo() {
		// A first argument of 1 gives Once even with the mask 0x7f; with 0, an empty mask also
		// gives Once.
		assertEquals("Once", TimeUtil.getWeeklyInfo(context, (byte) 1, (byte) 0x7f));
		assertEquals("Once", TimeUtil.getWeeklyInfo(context, (byte) 0, (byte) 0));
		assertEquals("Every day", TimeUtil.getWeeklyInfo(context, (byte) 0, (byte) 0xff));
		// 0x3e sets bits 1 to 5, which reads as Working days.
		assertEquals("Working days", TimeUtil.getWeeklyInfo(context, (byte) 0, (byte) 0x3e));
		// 0x41 sets bits 0 and 6, so bit 0 is Sunday and bit 6 Saturday; each day name is followed
		// by a space, including the last one.
		assertEquals("Sun Sat ", TimeUtil.getWeeklyInfo(context, (byte) 0, (byte) 0x41));
		// Hours and minutes are zero-padded to two digits, so 7 and 5 give 07:05.
		assertEquals("07:05", TimeUtil.timeConversion(7, 5));
		assertEquals("12:30", TimeUtil.timeConversion(12, 30));
	}

	@Test
	public void nextTimeIsInTheComingDay() {
		long now = System.currentTimeMillis() / 1000;
		long next = TimeUtil.getZeroZoneTime(0, 0);
		// The next 00:00 is given in epoch seconds and must fall within the coming day; 60 seconds
		// of slack allow for a result rounded just below now.
		assertTrue(next >= now - 60 && next <= now + 24 * 3600);
	}

	@Test
	public void timeBytesAndZones() {
		// The bytes are read big-endian with the high byte unsigned: {1,0} is 1*256 = 256, and
		// {0xff,1} is 255*256 + 1 = 0xff01.
		assertEquals(256, TimeUtils.byteToTimeUTC(new byte[] { 1, 0 }));
		assertEquals(0xff01, TimeUtils.byteToTimeUTC(new byte[] { (byte) 0xff, 1 }));
		assertArrayEquals(new byte[] { 1, 0 }, TimeUtils.UTCTimeToByteArr(256));
		// Leading zero bytes are dropped, so 0 packs into one byte while 256 packs into two.
		assertArrayEquals(new byte[] { 0 }, TimeUtils.UTCTimeToByteArr(0));
		TimeZone saved = TimeZone.getDefault();
		try {
			// Fixing the default zone to UTC makes the expected local times independent of the
			// machine running the test.
			TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
			assertEquals("09:30", TimeUtils.getLocalTime("UTC", "09:30"));
			assertEquals("09:30", TimeUtils.getLocalTime(null, "09:30"));
			// Shanghai is UTC+8, so 09:30 there is 01:30 UTC, and 04:00 there is 20:00 UTC on the
			// previous day, with the date dropped; a null zone leaves the time as it is.
			assertEquals("01:30", TimeUtils.getLocalTime("Asia/Shanghai", "09:30"));
			assertEquals("20:00", TimeUtils.getLocalTime("Asia/Shanghai", "04:00"));
			// A time without the colon cannot be parsed and yields an empty string.
			assertEquals("", TimeUtils.getLocalTime("Asia/Shanghai", "0930"));
		} finally {
			TimeZone.setDefault(saved);
		}
	}

	@Test
	public void numbers() {
		assertTrue(NumberUtil.isNumber("2015"));
		// Chinese numerals count as digits, while an empty string or a trailing letter does not.
		assertTrue(NumberUtil.isNumber("二零一五"));
		assertFalse(NumberUtil.isNumber(""));
		assertFalse(NumberUtil.isNumber("12a"));
	}

	@Test
	public void addressesFollowBuildType() {
		try {
			PublishHelper.setBuildType(PublishHelper.BuildType.Test);
			assertFalse(PublishHelper.isRelease());
			assertEquals("test", PublishHelper.getVersionSuffix());
			// getControlServerPort gives 4002 under the Test build, while the control URL built
			// from the host property uses port 4001.
			assertEquals(4002, PublishHelper.getControlServerPort());
			System.setProperty("ismart.server.host", "127.0.0.1");
			assertEquals("http://127.0.0.1:4001/", PublishHelper.getControlServerURL());
			assertEquals("http://127.0.0.1:86/", PublishHelper.getDataServerUrl());
			assertEquals("127.0.0.1", PublishHelper.getControlServerIP());
			System.clearProperty("ismart.server.host");
			// With the property cleared, the IP falls back to the address compiled into
			// PublishHelper.
			assertEquals("203.0.113.10", PublishHelper.getControlServerIP());
		} finally {
			System.setProperty("ismart.server.host", "127.0.0.1");
			PublishHelper.setBuildType(PublishHelper.BuildType.Release);
		}
		// The Release build has an empty version suffix.
		assertEquals("", PublishHelper.getVersionSuffix());
	}
}
