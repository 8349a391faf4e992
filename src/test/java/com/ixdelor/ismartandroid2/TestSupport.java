package com.ixdelor.ismartandroid2;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.ixdelor.sdk.db.DbLibHelper;

/** Test helper: fresh singletons for each Robolectric test, and rows for the library database. */
public class TestSupport {

	/** Drops the singletons that hold the previous test's application or connections. */
	public static void resetSingletons(String... classNames) throws Exception {
		String[] always = { "com.ixdelor.sdk.db.DbLibHelper", "com.ixdelor.ismartandroid2.manager.RoomManager",
				"com.ixdelor.ismartandroid2.manager.SceneManager", "com.ixdelor.ismartandroid2.manager.MagicManager" };
		for (String[] names : new String[][] { always, classNames }) {
			for (String name : names) {
				for (Field f : Class.forName(name).getDeclaredFields()) {
					if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType().getName().equals(name)) {
						f.setAccessible(true);
						f.set(null, null);
					}
				}
			}
		}
	}

	public static SQLiteDatabase db() {
		return DbLibHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
	}

	/** Inserts a device row and returns its id. */
	public static int addDevice(String name, int type, int ver, String addr, int roomId) {
		ContentValues v = new ContentValues();
		v.put("name", name);
		v.put("devicetype", type);
		v.put("rctype", "");
		v.put("ver", ver);
		v.put("addr", addr);
		v.put("roomId", roomId);
		v.put("orders", 0);
		return (int) db().insertOrThrow("device", null, v);
	}

	public static int addRoom(String name, int orders) {
		ContentValues v = new ContentValues();
		v.put("name", name);
		v.put("img", "zq_house_setting_skin0");
		v.put("orders", orders);
		return (int) db().insertOrThrow("room", null, v);
	}

	/** Runs the main looper until the condition holds, for up to ten seconds. */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(25);
		}
		throw new AssertionError("timed out");
	}

	/** Taps the middle of a laid-out view through its window, as a finger would. */
	public static void tap(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
