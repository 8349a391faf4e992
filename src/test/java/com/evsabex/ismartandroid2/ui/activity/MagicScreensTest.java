/*
 * Robolectric tests for the scene-timer and smart-lock linkage screens and the scene list adapter.
 * They check what the screens show, what lands in the local database and what reaches the stub
 * cloud. setUp resets TestSupport's singletons, starts the stub cloud on port 4001 and stores a
 * login in CONFIG, so screens act signed in unless a test clears it. Helpers read views from the
 * latest popup window, set its hour and minute wheels and save, and post magic records to the
 * cloud through RemoteDeviceControlService while blocking on a latch. In these tests scene timers
 * go to the cloud with type 4 and lock linkage configs with type 5.
 */
package com.evsabex.ismartandroid2.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;
import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.ui.activity.magic.SceneTimerActivity;
import com.evsabex.ismartandroid2.ui.activity.magic.SmartLockLinkageMagicActivity;
import com.evsabex.ismartandroid2.ui.activity.scene.SceneListAdapter;
import com.evsabex.ismartandroid2.ui.widget.wheel.WheelView;
import com.ixdelor.ismartandroid2.TestSupport;
import com.ixdelor.ismartandroid2.manager.DataModifyHandler;
import com.ixdelor.ismartandroid2.manager.MagicManager;
import com.ixdelor.ismartandroid2.manager.SceneManager;
import com.ixdelor.ismartandroid2.model.Scene;
import com.ixdelor.ismartandroid2.model.SceneTimer;
import com.ixdelor.ismartandroid2.model.SmartLockMagicHelper;
import com.ixdelor.ismartandroid2.remoteControlService.AsyncHttpResponseHandler;
import com.ixdelor.ismartandroid2.remoteControlService.RemoteDeviceControlService;

import stubs.cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class MagicScreensTest {
	private static final String ACCOUNT = "ann@home.test";
	/**
	 * Mac of the lock that the linkage tests add and write into their cloud configs.
	 */
	private static final String LOCK_MAC = "00-12-4b-00-00-00-70-05";
	/**
	 * Started fresh for each test and stopped after it.
	 */
	private CloudServer cloud;

	@Before
	public void setUp() throws Exception {
		TestSupport.resetSingletons();
		cloud = new CloudServer(4001).start();
		// Written with commit so screens built in the test read the login at once;
		// signedOutSaveAsksForTheLoginScreen clears it again.
		RuntimeEnvironment.getApplication().getSharedPreferences("CONFIG", Context.MODE_PRIVATE).edit()
				.putString("login_name", ACCOUNT).putString("login_password", "pw").commit();
	}

	@After
	public void tearDown() {
		cloud.stop();
	}


	/**
	 * Only the most recent popup is searched, so callers read it right after opening the popup
	 * they mean.
	 */
	private static View popupView(int id) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup.getContentView().findViewById(id);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Runs the main looper first so a toast posted there is shown before its text is read.
	 */
	private static String latestToast() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Picks hour and minute on the open time popup and saves. */
	private static void pickTime(int hour, int minute) {
		((WheelView) popupView(R.id.hour)).setCurrentItem(hour);
		((WheelView) popupView(R.id.mins)).setCurrentItem(minute);
		// The wheels take item indices; pickTime(7, 30) showing 07:30 means each index equals the
		// hour or minute shown.
		popupView(R.id.save_btn).performClick();
	}

	/**
	 * Blocks up to 10 seconds until the cloud confirms. onFailure leaves the latch alone, so a
	 * failed post shows up as the await timing out and the assertion failing.
	 */
	private static void addToCloud(String data, int type) throws InterruptedException {
		final CountDownLatch done = new CountDownLatch(1);
		RemoteDeviceControlService.getinstance().addOrUpdateMagic(data, type, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				done.countDown();
			}

			@Override
			public void onFailure(Throwable e, String content) {
			}
		});
		assertTrue(done.await(10, TimeUnit.SECONDS));
	}

	@Test
	public void newSceneTimerIsSavedLocallyAndInTheCloud() throws Exception {
		SceneTimerActivity a = Robolectric.buildActivity(SceneTimerActivity.class).setup().get();
		// Saving the scene popup untouched picks the first scene, the one whose id is read back
		// below.
		a.findViewById(R.id.scene_layout).performClick();
		popupView(R.id.save_btn).performClick();
		a.findViewById(R.id.time_layout).performClick();
		pickTime(7, 30);
		assertEquals("07:30", text(a, R.id.time));

		// editBtn is the save button; the screen finishes with result code 1000 once the timer is
		// stored.
		a.findViewById(R.id.editBtn).performClick();
		TestSupport.waitFor(a::isFinishing);
		assertEquals(1000, shadowOf(a).getResultCode());
		int firstScene = SceneManager.getInstance(a).getScenes().get(0).getId();
		// The local sceneTimer table must hold the picked scene and time; status is selected but
		// not checked.
		Cursor c = TestSupport.db().rawQuery("select sceneId, time, status from sceneTimer", null);
		assertTrue(c.moveToFirst());
		assertEquals(firstScene, c.getInt(0));
		assertEquals("07:30", c.getString(1));
		c.close();
		// One timer under the account, with the same time and scene id.
		List<JSONObject> timers = cloud.getMagics(ACCOUNT, 4);
		assertEquals(1, timers.size());
		assertEquals("07:30", timers.get(0).getString("time"));
		assertEquals(firstScene, timers.get(0).getIntValue("sceneId"));
	}

	@Test
	public void editedTimerTakesTheChangedCloudCopy() throws Exception {
		SceneTimer timer = new SceneTimer();
		// The second scene, so the timer's scene differs from the default first one.
		timer.setSceneId(SceneManager.getInstance(RuntimeEnvironment.getApplication()).getScenes().get(1).getId());
		timer.setTime("07:30");
		timer.setTimeZone("UTC");
		// 0x3e is 62, the same weekDay the cloud copy below carries.
		timer.setRepeat(0x3e);
		timer.setStatus(1);
		// Stored locally first, so timer.getId() below gives the id that the cloud copy reuses.
		MagicManager.getInstance(RuntimeEnvironment.getApplication()).addSceneTimer(timer, null);
		// The cloud copy differs in its time, 21:15, and its enable value, 2.
		addToCloud("{\"enable\":2,\"id\":" + timer.getId() + ",\"sceneId\":" + timer.getSceneId()
				+ ",\"time\":\"21:15\",\"weekDay\":62,\"timeZone\":\"UTC\"}", 4);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SceneTimerActivity.class).putExtra("sceneTimer", timer);
		SceneTimerActivity a = Robolectric.buildActivity(SceneTimerActivity.class, intent).setup().get();
		// Opening the screen fetches the cloud copy; the shown time switches to 21:15 once it
		// arrives.
		TestSupport.waitFor(() -> text(a, R.id.time).equals("21:15"));
		// Result code 1001 here, against 1000 after a plain save.
		assertEquals(1001, shadowOf(a).getResultCode());
		Cursor c = TestSupport.db().rawQuery("select time, status from sceneTimer where id = ?", new String[] { "" + timer.getId() });
		assertTrue(c.moveToFirst());
		assertEquals("21:15", c.getString(0));
		// The cloud's enable value 2 is stored as the local status.
		assertEquals(2, c.getInt(1));
		c.close();
	}

	@Test
	public void signedOutSaveAsksForTheLoginScreen() throws Exception {
		// Clearing CONFIG removes the stored login name and password.
		RuntimeEnvironment.getApplication().getSharedPreferences("CONFIG", Context.MODE_PRIVATE).edit().clear().commit();
		SceneTimerActivity a = Robolectric.buildActivity(SceneTimerActivity.class).setup().get();
		a.findViewById(R.id.scene_layout).performClick();
		popupView(R.id.save_btn).performClick();
		a.findViewById(R.id.time_layout).performClick();
		pickTime(6, 0);
		a.findViewById(R.id.editBtn).performClick();
		TestSupport.waitFor(() -> a.getString(R.string.relogin).equals(ShadowToast.getTextOfLatestToast()));
		// After the relogin toast the screen starts the login screen by its action,
		// ACTIVITY_LOGIN.
		assertEquals("ACTIVITY_LOGIN", shadowOf(a).getNextStartedActivity().getAction());
	}

	@Test
	public void missingInputIsRefused() throws Exception {
		SceneTimerActivity timer = Robolectric.buildActivity(SceneTimerActivity.class).setup().get();
		// Saving with nothing picked asks for the scene first; after a scene is picked the time is
		// asked for.
		timer.findViewById(R.id.editBtn).performClick();
		assertEquals(timer.getString(R.string.no_scene_selected), latestToast());
		timer.findViewById(R.id.scene_layout).performClick();
		popupView(R.id.save_btn).performClick();
		timer.findViewById(R.id.editBtn).performClick();
		assertEquals(timer.getString(R.string.no_time), latestToast());

		SmartLockLinkageMagicActivity lock = Robolectric.buildActivity(SmartLockLinkageMagicActivity.class).setup().get();
		// The lock screen asks for a lock before anything else.
		lock.onSave(null);
		assertEquals(lock.getString(R.string.pls_select_smartlock), latestToast());
	}

	@Test
	public void repeatDaysComeBackFromTheWeekChooser() {
		SceneTimerActivity a = Robolectric.buildActivity(SceneTimerActivity.class).setup().get();
		a.findViewById(R.id.repeat_layout).performClick();
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(WeekChooseActivity.class.getName(), started.getComponent().getClassName());

		// 0x3e sets bits 1 to 5, and child i is the box for bit i. Box 1 starts checked; ticking
		// box 0 and clearing box 5 leaves bits 0 to 4, which is 0x1f.
		started.putExtra("weekly", (byte) 0x3e);
		WeekChooseActivity week = Robolectric.buildActivity(WeekChooseActivity.class, started).setup().get();
		ViewGroup days = (ViewGroup) ((ViewGroup) week.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(((CheckBox) days.getChildAt(1)).isChecked());
		((CheckBox) days.getChildAt(0)).setChecked(true);
		((CheckBox) days.getChildAt(5)).setChecked(false);
		// Child 7, after the seven day boxes, confirms the choice.
		days.getChildAt(7).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(week).getResultCode());
		Intent result = shadowOf(week).getResultIntent();
		assertEquals((byte) 0x1f, result.getByteExtra("weekly", (byte) 0));

		// The week screen's result is handed back by hand; bits 0 to 4 read as Sun to Thu, each
		// name followed by a space.
		shadowOf(a).receiveResult(started, Activity.RESULT_OK, result);
		assertEquals("Sun Mon Tue Wed Thu ", text(a, R.id.repeat_tv));
	}

	private SmartLockLinkageMagicActivity openLockScreenWithLock() throws Exception {
		// One room and one lock, so saving the lock popup picks that lock without turning the
		// wheel.
		int room = TestSupport.addRoom("Hall", 0);
		TestSupport.addDevice("Front door", 0x70, 1, LOCK_MAC, room);
		SmartLockLinkageMagicActivity a = Robolectric.buildActivity(SmartLockLinkageMagicActivity.class).setup().get();
		a.findViewById(R.id.smartlock_layout).performClick();
		popupView(R.id.save_btn).performClick();
		assertEquals("Front door", text(a, R.id.smartlock));
		return a;
	}

	/**
	 * Opens the start time popup and then the end time popup, and picks whole hours.
	 */
	private static void pickWindow(Activity a, int startHour, int endHour) {
		a.findViewById(R.id.startTime_layout).performClick();
		pickTime(startHour, 0);
		a.findViewById(R.id.endTime_layout).performClick();
		pickTime(endHour, 0);
	}

	/** Picks the window and the first scene, saves and waits until the screen closes. */
	private static void saveWithScene(SmartLockLinkageMagicActivity a, int startHour, int endHour) throws Exception {
		// The caller must already have picked the lock.
		pickWindow(a, startHour, endHour);
		a.findViewById(R.id.scene_layout).performClick();
		popupView(R.id.save_btn).performClick();
		a.onSave(null);
		TestSupport.waitFor(a::isFinishing);
	}

	@Test
	public void lockWindowOverlappingAnotherConfigIsRefused() throws Exception {
		// An existing cloud config for the lock covers 08:00 to 18:00.
		addToCloud("{\"id\":1,\"enable\":1,\"deviceAddr\":\"" + LOCK_MAC + "\",\"time\":\"08:00-18:00\",\"value\":1,\"timeZone\":\"UTC\"}", 5);
		SmartLockLinkageMagicActivity a = openLockScreenWithLock();
		// the lock's cloud config is offered; adding a new one closes the dialog without a pick
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog offer = ShadowDialog.getLatestDialog();
		offer.findViewById(R.id.dialog_lock_linkage_add_config_tv).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Once the offer is dismissed by adding a new config, the other config's view is shown.
		assertEquals(View.VISIBLE, a.findViewById(R.id.lock_linkage_other_config).getVisibility());

		pickWindow(a, 9, 10);
		// 09:00 to 10:00 lies inside the other window and is refused with
		// lock_linkage_time_config.
		a.onSave(null);
		assertEquals(a.getString(R.string.lock_linkage_time_config), latestToast());
		// a window that encloses the other config overlaps it too
		ShadowToast.reset();
		pickWindow(a, 7, 20);
		a.onSave(null);
		assertEquals(a.getString(R.string.lock_linkage_time_config), latestToast());
		// Neither window was saved, so the cloud still holds only the first config.
		assertEquals(1, cloud.getMagics(ACCOUNT, 5).size());
	}

	@Test
	public void newLockConfigTakesTheNumberAfterTheHighest() throws Exception {
		String front = "{\"enable\":1,\"deviceAddr\":\"" + LOCK_MAC + "\",\"value\":1,\"timeZone\":\"UTC\",";
		// Cloud ids 1 and 3 leave a gap at 2.
		addToCloud(front + "\"id\":1,\"time\":\"08:00-12:00\"}", 5);
		addToCloud(front + "\"id\":3,\"time\":\"18:00-20:00\"}", 5);
		SmartLockLinkageMagicActivity a = openLockScreenWithLock();
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_lock_linkage_add_config_tv).performClick();
		saveWithScene(a, 13, 14);
		List<JSONObject> configs = cloud.getMagics(ACCOUNT, 5);
		assertEquals(3, configs.size());
		for (JSONObject config : configs) {
			// The new config takes 4, one past the highest id 3, not the free 2; ids 1 and 3 keep
			// their windows.
			assertEquals(config.getIntValue("id") == 3 ? "18:00-20:00" : config.getIntValue("id") == 4 ? "13:00-14:00" : "08:00-12:00",
					config.getString("time"));
		}
	}

	@Test
	public void linkageOfADeletedLockOrAFailedQueryStillOpens() throws Exception {
		addToCloud("{\"id\":1,\"enable\":1,\"deviceAddr\":\"" + LOCK_MAC + "\",\"time\":\"08:00-18:00\",\"value\":1,\"timeZone\":\"UTC\"}", 5);
		// The lock device exists, but the edited helper below points at lock id 999 instead.
		TestSupport.addDevice("Front door", 0x70, 1, LOCK_MAC, 0);
		SmartLockMagicHelper gone = new SmartLockMagicHelper();
		// Service id 1 is the id of the cloud config posted above.
		gone.setServiceId(1);
		gone.setType(5);
		gone.setUserName(ACCOUNT);
		gone.setSmartLockId(999);
		gone.setStartTime("06:00");
		gone.setEndTime("07:00");
		gone.setTimeZone("UTC");
		gone.setStatus(1);
		MagicManager.getInstance(RuntimeEnvironment.getApplication()).addorUpdateSmartLockMagicHelper(gone, null, null);
		Intent edit = new Intent(RuntimeEnvironment.getApplication(), SmartLockLinkageMagicActivity.class).putExtra("smartLockHelper", gone);
		SmartLockLinkageMagicActivity a = Robolectric.buildActivity(SmartLockLinkageMagicActivity.class, edit).setup().get();
		// The lock name stays empty because id 999 matches no device, yet the helper's start time
		// is shown and loading ends.
		TestSupport.waitFor(() -> a.findViewById(R.id.loading).getVisibility() == View.GONE);
		assertEquals("", text(a, R.id.smartlock));
		assertEquals("06:00", text(a, R.id.startTime));
		// picking a lock loads its configs, though the edited one names the deleted lock
		a.findViewById(R.id.smartlock_layout).performClick();
		// The helper's start time must survive that load.
		popupView(R.id.save_btn).performClick();
		TestSupport.waitFor(() -> a.findViewById(R.id.loading).getVisibility() == View.GONE);
		assertEquals("06:00", text(a, R.id.startTime));

		// With both helper tables dropped the local query fails; the screen must still end its
		// loading.
		TestSupport.db().execSQL("drop table smartLockMagicHelperConfig");
		TestSupport.db().execSQL("drop table smartLockMagicHelper");
		SmartLockLinkageMagicActivity failed = Robolectric.buildActivity(SmartLockLinkageMagicActivity.class, edit).setup().get();
		TestSupport.waitFor(() -> failed.findViewById(R.id.loading).getVisibility() == View.GONE);
	}

	@Test
	public void secondLockOnTheSameScreenHasOnlyItsOwnConfigs() throws Exception {
		String front = "{\"enable\":1,\"deviceAddr\":\"" + LOCK_MAC + "\",\"value\":1,\"timeZone\":\"UTC\",";
		addToCloud(front + "\"id\":1,\"time\":\"08:00-12:00\"}", 5);
		addToCloud(front + "\"id\":2,\"time\":\"18:00-20:00\"}", 5);
		TestSupport.addDevice("Front door", 0x70, 1, LOCK_MAC, 0);
		// A second lock with no cloud configs.
		TestSupport.addDevice("Garage door", 0x70, 1, "00-12-4b-00-00-00-70-06", 0);
		SmartLockLinkageMagicActivity a = Robolectric.buildActivity(SmartLockLinkageMagicActivity.class).setup().get();
		a.findViewById(R.id.smartlock_layout).performClick();
		// The wheel starts at the first lock, Front door, whose two configs bring up the offer
		// dialog.
		popupView(R.id.save_btn).performClick();
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_lock_linkage_add_config_tv).performClick();

		// Reopens the lock popup to switch to the second lock, item 1 of the wheel.
		a.findViewById(R.id.smartlock_layout).performClick();
		((WheelView) popupView(R.id.wheel)).setCurrentItem(1);
		popupView(R.id.save_btn).performClick();
		assertEquals("Garage door", text(a, R.id.smartlock));
		// The other-config view hides once the garage lock's empty config list is loaded.
		TestSupport.waitFor(() -> a.findViewById(R.id.lock_linkage_other_config).getVisibility() == View.GONE);
		saveWithScene(a, 9, 10);
		List<JSONObject> configs = cloud.getMagics(ACCOUNT, 5);
		// Two front configs plus the new garage one.
		assertEquals(3, configs.size());
		for (JSONObject config : configs) {
			// Ids are counted per lock: the garage config also takes id 1, so the two id 1 records
			// are told apart by deviceAddr.
			if (config.getIntValue("id") == 1) {
				assertEquals(config.getString("deviceAddr").equals(LOCK_MAC) ? "08:00-12:00" : "09:00-10:00",
						config.getString("time"));
			}
		}
	}

	@Test
	public void lockLinkageIsSavedAndReadBack() throws Exception {
		SmartLockLinkageMagicActivity a = openLockScreenWithLock();
		// Waits for the lock's configs to load before saving.
		TestSupport.waitFor(() -> a.findViewById(R.id.loading).getVisibility() == View.GONE);
		saveWithScene(a, 20, 22);
		// 1000 is the result code after a save.
		assertEquals(1000, shadowOf(a).getResultCode());
		List<JSONObject> configs = cloud.getMagics(ACCOUNT, 5);
		assertEquals(1, configs.size());
		assertEquals("20:00-22:00", configs.get(0).getString("time"));
		assertEquals(LOCK_MAC, configs.get(0).getString("deviceAddr"));

		final List<SmartLockMagicHelper> saved = new ArrayList<>();
		// The assertion right after the call needs the callback to have run before
		// getSmartLockMagicHelperList returns.
		MagicManager.getInstance(a).getSmartLockMagicHelperList(new DataModifyHandler<List<SmartLockMagicHelper>>() {
			@Override
			public void onResult(List<SmartLockMagicHelper> helpers, Exception e) {
				saved.addAll(helpers);
			}
		});
		assertEquals(1, saved.size());
		Intent edit = new Intent(a, SmartLockLinkageMagicActivity.class).putExtra("smartLockHelper", saved.get(0));
		// Reopening with the stored helper must fill in the lock, the window and the scene.
		SmartLockLinkageMagicActivity again = Robolectric.buildActivity(SmartLockLinkageMagicActivity.class, edit).setup().get();
		TestSupport.waitFor(() -> again.findViewById(R.id.loading).getVisibility() == View.GONE);
		assertEquals("Front door", text(again, R.id.smartlock));
		assertEquals("20:00", text(again, R.id.startTime));
		assertEquals("22:00", text(again, R.id.endTime));
		// The first scene, picked by saveWithScene, shows with the ixdelor_go_home label.
		assertEquals(again.getString(R.string.ixdelor_go_home), text(again, R.id.scene_tv));
	}

	/**
	 * Depth-first search of a view tree for the first Button whose text matches; returns null if
	 * there is none.
	 */
	private static Button buttonWithText(View view, String text) {
		if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
			return (Button) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			Button b = buttonWithText(((ViewGroup) view).getChildAt(i), text);
			if (b != null) {
				return b;
			}
		}
		return null;
	}

	@Test
	public void sceneRowDeleteButtonDeletesItsTimersAndTheScene() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		List<Scene> scenes = SceneManager.getInstance(a).getScenes();
		Scene doomed = scenes.get(2);
		// A cloud timer for the scene about to be deleted.
		addToCloud("{\"enable\":1,\"id\":9,\"sceneId\":" + doomed.getId() + ",\"time\":\"06:00\",\"weekDay\":127,\"timeZone\":\"UTC\"}", 4);
		SceneListAdapter adapter = new SceneListAdapter(a, scenes, 480);
		// Row 2 is built for the third scene, labelled ixdelor_sleep.
		View row = adapter.getView(2, null, new FrameLayout(a));
		assertEquals(a.getString(R.string.ixdelor_sleep), ((TextView) row.findViewById(R.id.scene_name)).getText().toString());
		// Tapping the row content opens the scene detail by its action, carrying the scene.
		row.findViewById(R.id.ll_content).performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals("ACTIVITY_SCENE_DETAIL", detail.getAction());
		assertEquals(doomed.getId(), ((Scene) detail.getSerializableExtra("scene")).getId());

		// The delete button asks first; the OK button is found by its text in the dialog's view
		// tree.
		row.findViewById(R.id.del_btn).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		Button ok = buttonWithText(confirm.getWindow().getDecorView(), a.getString(R.string.ok));
		assertNotNull(ok);
		ok.performClick();
		// the row leaves the list only on the main thread, which this test holds until the cloud answered
		for (int i = 0; i < 400 && !cloud.getMagics(ACCOUNT, 4).isEmpty(); i++) {
			// Polls up to 400 times at 25 ms, about ten seconds, until the cloud has no timers
			// left, then waits 500 ms more.
			Thread.sleep(25);
		}
		Thread.sleep(500);
		// The main thread has not run yet, so the adapter still holds all four scenes.
		assertEquals(4, adapter.getCount());
		TestSupport.waitFor(() -> !confirm.isShowing());
		// After the dialog closes, the manager and the adapter both hold three scenes and the
		// cloud timer is gone.
		assertEquals(3, SceneManager.getInstance(a).getScenes().size());
		assertEquals(3, adapter.getCount());
		assertTrue(cloud.getMagics(ACCOUNT, 4).isEmpty());
	}

	@Test
	public void droppedSceneRowKeepsItsNewPlace() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		List<Scene> scenes = SceneManager.getInstance(a).getScenes();
		int moved = scenes.get(0).getId();
		// drop(0, 3) moves the first scene to index 3, and the manager's list must keep that
		// order.
		new SceneListAdapter(a, scenes, 480).drop(0, 3);
		List<Scene> after = SceneManager.getInstance(a).getScenes();
		assertEquals(moved, after.get(3).getId());
		// The list handed to the adapter must show the new order too: its first entry matches the
		// manager's first entry.
		assertEquals(scenes.get(0).getId(), after.get(0).getId());
	}
}
