/*
 * Exercises the database layer against a fresh library database: seed rows, a schema upgrade from
 * an older version, and the scene, timer, lock-helper, room and device managers. Each test first
 * clears the cached manager and helper singletons, so they are rebuilt around the current
 * Robolectric application and its new database. Rows are added either through the managers or
 * directly with TestSupport, and results are checked by reading tables back with raw queries or
 * through the managers' own getters and callbacks.
 */
package com.ixdelor.ismartandroid2.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ixdelor.ismartandroid2.TestSupport;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.model.Scene;
import com.ixdelor.ismartandroid2.model.SceneTimer;
import com.ixdelor.ismartandroid2.model.SmartLockMagicHelper;
import com.ixdelor.ismartandroid2.model.SmartLockMagicHelperItem;
import com.ixdelor.sdk.db.DbLibHelper;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
	private Context context;

	@Before
	public void setUp() throws Exception {
		// With no extra names, only the four always-reset classes are cleared.
		TestSupport.resetSingletons();
		context = RuntimeEnvironment.getApplication();
	}

	private static int count(SQLiteDatabase db, String table) {
		// Returns count(*) of the given table, closing the cursor after the single read.
		Cursor c = db.rawQuery("select count(*) from " + table, null);
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	@Test
	public void freshDatabaseHasItsSeeds() {
		SQLiteDatabase db = TestSupport.db();
		// A fresh database holds 58 seeded actions and four seeded scenes, and no rooms.
		assertEquals(58, count(db, "action"));
		List<Scene> scenes = SceneManager.getInstance(context).getScenes();
		assertEquals(4, scenes.size());
		assertEquals("ixdelor_go_home", scenes.get(0).getName());
		assertEquals("zq_scene_icon1", scenes.get(0).getIcon());
		assertEquals(0, count(db, "room"));
	}

	@Test
	public void upgradeFromOlderVersionAddsLaterTables() throws Exception {
		SQLiteDatabase db = TestSupport.db();
		// Makes the file look like version 8: PIRLinkage is dropped, action rows 79 and 80 are
		// deleted and the version is set to 8.
		db.execSQL("DROP TABLE PIRLinkage");
		db.execSQL("delete from action where id in (79, 80)");
		db.setVersion(8);
		// Closing the helper and clearing its singleton makes the next db() call reopen the file,
		// which runs the upgrade from 8 to 10.
		DbLibHelper.getInstance(context).close();
		TestSupport.resetSingletons();
		db = TestSupport.db();
		assertEquals(10, db.getVersion());
		assertEquals(0, count(db, "PIRLinkage"));
		// The upgrade recreates PIRLinkage empty and restores the two action rows, bringing the
		// count back to 58.
		assertEquals(58, count(db, "action"));
	}

	@Test
	public void timerAddedThenUpdatedReadsBackChanged() {
		Scene scene = SceneManager.getInstance(context).getScenes().get(1);
		final SceneTimer timer = new SceneTimer();
		timer.setSceneId(scene.getId());
		timer.setTime("07:30");
		timer.setTimeZone("UTC");
		timer.setRepeat(0x3e);
		timer.setStatus(1);
		// Starts with a sentinel exception, so assertNull passes only if the handler ran with no
		// error before addSceneTimer returned.
		final Exception[] err = { new Exception("not called") };
		MagicManager.getInstance(context).addSceneTimer(timer, new DataModifyHandler<SceneTimer>() {
			@Override
			public void onResult(SceneTimer t, Exception e) {
				err[0] = e;
			}
		});
		assertNull(err[0]);
		// Adding writes the new row id back into the timer object, which the update then relies
		// on.
		assertTrue(timer.getId() > 0);
		timer.setTime("08:15");
		timer.setStatus(2);
		// A null handler is accepted; the read-back shows time and status changed while repeat
		// keeps 0x3e.
		MagicManager.getInstance(context).updateSceneTimer(timer, null);
		Cursor c = TestSupport.db().rawQuery("select time, status, repeat from sceneTimer where id=?",
				new String[] { String.valueOf(timer.getId()) });
		assertTrue(c.moveToFirst());
		assertEquals("08:15", c.getString(0));
		assertEquals(2, c.getInt(1));
		assertEquals(0x3e, c.getInt(2));
		c.close();
	}

	@Test
	public void deletingSceneRemovesItsTimers() {
		Scene scene = SceneManager.getInstance(context).getScenes().get(0);
		SceneTimer timer = new SceneTimer();
		timer.setSceneId(scene.getId());
		timer.setTime("07:30");
		timer.setTimeZone("UTC");
		MagicManager.getInstance(context).addSceneTimer(timer, null);
		// One timer row here shows the fresh database starts with none.
		assertEquals(1, count(TestSupport.db(), "sceneTimer"));
		// Deleting the scene also deletes its timer rows, leaving three scenes and no timers.
		SceneManager.getInstance(context).deleteScene(scene, null);
		assertEquals(3, SceneManager.getInstance(context).getScenes().size());
		assertEquals(0, count(TestSupport.db(), "sceneTimer"));
	}

	@Test
	public void scenesComeInOrderAfterReorder() {
		List<Scene> scenes = SceneManager.getInstance(context).getScenes();
		// The scene at index 3 moves to orders 0 and the first to 5; the reread list is sorted by
		// orders, so ixdelor_get_up now leads and ixdelor_go_home is last.
		scenes.get(3).setOrders(0);
		scenes.get(3).update(context, null);
		scenes.get(0).setOrders(5);
		scenes.get(0).update(context, null);
		List<Scene> after = SceneManager.getInstance(context).getScenes();
		assertEquals("ixdelor_get_up", after.get(0).getName());
		assertEquals("ixdelor_go_home", after.get(3).getName());
	}

	@Test
	public void lockHelperAddOrUpdateWithAndWithoutItems() {
		// The lock row is inserted directly; its id links the helper to it.
		int lock = TestSupport.addDevice("front door", 0x70, 0, "00-12-4b-00-00-00-00-70", 0);
		SmartLockMagicHelper helper = new SmartLockMagicHelper();
		helper.setType(5);
		helper.setSmartLockId(lock);
		helper.setStartTime("08:00");
		helper.setEndTime("18:00");
		helper.setTimeZone("UTC");
		helper.setStatus(1);
		SmartLockMagicHelperItem item = new SmartLockMagicHelperItem();
		item.setLockScenceId(2);
		item.setNumber(1);
		MagicManager manager = MagicManager.getInstance(context);
		// The first call inserts the helper and its one item and sets the helper id.
		manager.addorUpdateSmartLockMagicHelper(helper, Arrays.asList(item), null);
		assertTrue(helper.getId() > 0);

		helper.setEndTime("20:00");
		// The second call, on a helper that already has an id, updates it; null items leave the
		// stored item in place, as the item check below shows.
		manager.addorUpdateSmartLockMagicHelper(helper, null, null);
		final List<List<SmartLockMagicHelper>> helpers = new ArrayList<List<SmartLockMagicHelper>>();
		// The handlers run before the calls return, so their lists can be read straight away.
		manager.getSmartLockMagicHelperList(new DataModifyHandler<List<SmartLockMagicHelper>>() {
			@Override
			public void onResult(List<SmartLockMagicHelper> list, Exception e) {
				helpers.add(list);
			}
		});
		assertEquals(1, helpers.get(0).size());
		assertEquals("20:00", helpers.get(0).get(0).getEndTime());
		final List<List<SmartLockMagicHelperItem>> items = new ArrayList<List<SmartLockMagicHelperItem>>();
		manager.getSmartLockMagicHelperItem(helper, new DataModifyHandler<List<SmartLockMagicHelperItem>>() {
			@Override
			public void onResult(List<SmartLockMagicHelperItem> list, Exception e) {
				items.add(list);
			}
		});
		assertEquals(1, items.get(0).size());
		assertEquals(2, items.get(0).get(0).getLockScenceId());
		// The stored item is linked back to the helper's id.
		assertEquals(helper.getId(), items.get(0).get(0).getSmartLockMagicHelperId());
	}

	@Test
	public void devicesByTypeFlagIncludingGroups() {
		int room = TestSupport.addRoom("ixdelor_parlor", 0);
		int other = TestSupport.addRoom("ixdelor_kitchen", 1);
		// Two type 0x10 devices with different versions sit in different rooms, next to a 0x41
		// device and a 0x70 device.
		TestSupport.addDevice("rgb", 0x10, 0, "a1", room);
		TestSupport.addDevice("yw", 0x10, 0x10, "a2", other);
		TestSupport.addDevice("holder", 0x41, 0x10, "a3", room);
		TestSupport.addDevice("lock", 0x70, 0, "a4", room);
		RoomManager rooms = RoomManager.getInstance(context);
		// LIGHT matches both 0x10 devices whatever their version or room.
		assertEquals(2, rooms.getDeviceByType("LIGHT").size());
		assertEquals(1, rooms.getDeviceByType("LAMPHOLDER").size());
		assertEquals("lock", rooms.getDeviceByType("SMART_LOCK").get(0).getName());
		// searchDevice looks up by address and returns null when no row matches.
		assertEquals("yw", rooms.searchDevice("a2").getName());
		assertNull(rooms.searchDevice("zz"));
		List<Room> list = rooms.getRooms();
		// Rooms come ordered with parlor, orders 0, first; its model map carries the name under
		// "room".
		assertEquals("ixdelor_parlor", list.get(0).getModelMap().get("room"));
		// The room-level getDeviceByType limits the match to that room, so only "rgb" is returned.
		List<Device> parlorLights = list.get(0).getDeviceByType(context, "LIGHT");
		assertEquals(1, parlorLights.size());
		assertEquals("rgb", parlorLights.get(0).getName());
	}
}
