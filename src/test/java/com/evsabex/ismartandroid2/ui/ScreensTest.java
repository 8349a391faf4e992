/*
 * Robolectric tests that drive the night-helper picker, the lock open-record list, the account
 * settings, password reset and colour screens through their views, then check what they show,
 * return or send. The last test round-trips a model through each DAO type. Each test gets a fresh
 * stub cloud on port 4001, started after a TestSupport singleton reset and stopped in tearDown.
 * The record test also runs a device relay stub on 4002 that is fed from a CSV file. Sign-out
 * tests share two helpers: signedInSettings seeds the CONFIG preferences and confirms the exit
 * dialog, and assertSignedOutToSplash waits for the screen to finish and checks what was cleared.
 */
package com.evsabex.ismartandroid2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.iSmartApplication;
import com.evsabex.ismartandroid2.iSmartUser;
import com.evsabex.ismartandroid2.dao.AbstractDao;
import com.evsabex.ismartandroid2.dao.DAOFactory;
import com.evsabex.ismartandroid2.ui.activity.SplashActivity;
import com.evsabex.ismartandroid2.ui.activity.magic.SelectNightHelperDeviceActivity;
import com.evsabex.ismartandroid2.ui.activity.smartlock.OpenRecordActivity;
import com.evsabex.ismartandroid2.ui.settings.ResetPasswordActivity;
import com.evsabex.ismartandroid2.ui.settings.UserSettingActivity;
import com.evsabex.ismartandroid2.ui.widge.ColorDialog;
import com.evsabex.ismartandroid2.ui.widge.DelDialog;
import com.ixdelor.ismartandroid2.TestSupport;
import com.ixdelor.ismartandroid2.model.BaseModel;
import com.ixdelor.ismartandroid2.model.DeviceInfo;
import com.ixdelor.ismartandroid2.model.NightHelperItem;
import com.ixdelor.ismartandroid2.model.Scene;

import stubs.cloud.CloudServer;
import stubs.relay.DeviceRelay;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	/**
	 * One account name serves as the stored login name, as the signed-in user's email and as the
	 * key under which the stub cloud keeps uploaded configuration.
	 */
	private static final String ACCOUNT = "ann@home.test";
	/**
	 * The Robolectric application is the app's own class, so tests can set and read the signed-in
	 * user that every activity built here sees.
	 */
	private final iSmartApplication app = (iSmartApplication) RuntimeEnvironment.getApplication();
	/**
	 * Replaced in every setUp; a test may stop it early to make the screen's network calls fail.
	 */
	private CloudServer cloud;

	@Before
	public void setUp() throws Exception {
		// TestSupport gets the NetService class name before the server starts, so that class
		// starts each test anew.
		TestSupport.resetSingletons("com.ixdelor.ismartandroid2.networkingProtocol.NetService");
		cloud = new CloudServer(4001).start();
	}

	@After
	public void tearDown() {
		cloud.stop();
	}

	@Test
	public void nightHelperListsChannelsByRoomAndReturnsTheTickedOnes() {
		// The light's name joins two channel names with &&, so it yields two list rows beside the
		// switch's one. The rooms are added inline and their ids go straight to addDevice.
		int light = TestSupport.addDevice("Hall&&Porch", 0x10, 0x82, "00-12-4b-00-00-00-82-09", TestSupport.addRoom("Hall", 0));
		int wallSwitch = TestSupport.addDevice("Desk switch", 0x1d, 0, "00-12-4b-00-00-00-1d-09", TestSupport.addRoom("Study", 1));
		// Passed in as already ticked; number 1 picks one channel of the light, and it comes back
		// first in the result.
		NightHelperItem porch = new NightHelperItem();
		porch.setDeviceId(light);
		porch.setNumber(1);
		Intent intent = new Intent(app, SelectNightHelperDeviceActivity.class).putExtra("data", new ArrayList<>(Arrays.asList(porch)));
		SelectNightHelperDeviceActivity a = Robolectric.buildActivity(SelectNightHelperDeviceActivity.class, intent).setup().get();

		ListView list = (ListView) a.findViewById(R.id.list);
		ListAdapter adapter = list.getAdapter();
		// Two rows from the light plus one from the switch.
		assertEquals(3, adapter.getCount());
		View hall = adapter.getView(0, null, list);
		assertEquals("Hall", ((TextView) hall.findViewById(R.id.text)).getText().toString());
		assertEquals("Hall", ((TextView) hall.findViewById(R.id.section)).getText().toString());
		// The second row is in the same room as the first, so its section header is hidden; a
		// header shows only where the room changes, as the Study row shows.
		assertEquals(View.GONE, adapter.getView(1, null, list).findViewById(R.id.section).getVisibility());
		View study = adapter.getView(2, null, list);
		assertEquals("Study", ((TextView) study.findViewById(R.id.section)).getText().toString());

		// Ticks the switch row; onSave takes a null view and sets the result intent from the
		// ticked channels.
		list.performItemClick(study, 2, 2);
		a.onSave(null);
		List<NightHelperItem> chosen = (List<NightHelperItem>) shadowOf(a).getResultIntent().getSerializableExtra("data");
		// The preset porch channel plus the newly ticked switch, in list order.
		assertEquals(2, chosen.size());
		assertEquals(light, chosen.get(0).getDeviceId());
		assertEquals(1, chosen.get(0).getNumber());
		assertEquals(wallSwitch, chosen.get(1).getDeviceId());
	}

	@Test
	public void openRecordsArePagedInFromTheLock() throws Exception {
		String mac = "00-12-4b-00-00-00-70-09";
		List<String> lines = new ArrayList<>();
		// Fifteen records for the same lock mac, numbered 1 to 15. Only the first has 12 in its
		// third field and the rest have 65535; the day and the second both follow the index.
		for (int i = 1; i <= 15; i++) {
			lines.add(String.format("%s,%d,%d,1,6,2026-12-%02d,08:00:%02d", mac, i, i == 1 ? 12 : 65535, i, i));
		}
		// The relay reads records from a file, so the lines go to a temporary CSV first.
		File file = File.createTempFile("records", ".csv");
		Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
		// Stopped in finally, so a failed assertion still frees port 4002 for later tests.
		DeviceRelay relay = new DeviceRelay(4002).start();
		try {
			relay.loadRecords(file.toPath());
			DeviceInfo lock = new DeviceInfo();
			lock.setName("Front door");
			lock.setDeviceType(0x70);
			lock.setDeviceVersion(1);
			// The lock's mac matches the one in every record line.
			lock.setDeviceAddr(mac);
			// the count includes the loading row
			Intent intent = new Intent(app, OpenRecordActivity.class).putExtra("deviceinfo", lock)
					.putExtra("gateway", "00-12-4b-00-00-00-00-09").putExtra("count", 16);
			OpenRecordActivity a = Robolectric.buildActivity(OpenRecordActivity.class, intent).setup().get();
			ListView list = (ListView) a.findViewById(R.id.record_list);
			// the lock answers on its own thread; a page joins the list on the main thread, where the list view is told
			for (int i = 0; i < 100 && list.getAdapter().getCount() < 16; i++) {
				Thread.sleep(100);
				// Each round checks that the list view already knows every row the adapter holds.
				// It then moves to the last row and runs the main looper so a posted page can
				// land; 100 rounds of 100 ms give the lock about ten seconds.
				assertEquals(list.getCount(), list.getAdapter().getCount());
				// Selecting the last row scrolls to the end of the list, where the screen is
				// expected to ask for the next page.
				list.setSelection(list.getCount() - 1);
				shadowOf(Looper.getMainLooper()).idle();
			}
			// Fifteen records plus the loading row.
			assertEquals(16, list.getAdapter().getCount());

			View first = list.getAdapter().getView(0, null, new FrameLayout(a));
			// The first row comes from record 1, the only one with 12 in its third field, which
			// shows padded to three digits as 012.
			assertEquals("Front door opened by user 001 012", ((TextView) first.findViewById(R.id.record_type)).getText().toString());
			assertEquals("Fingerprint  App", ((TextView) first.findViewById(R.id.record_room)).getText().toString());
			assertEquals("2026-12-01", ((TextView) first.findViewById(R.id.record_date)).getText().toString());
			View last = list.getAdapter().getView(15, null, new FrameLayout(a));
			// With all records in, the trailing loading row hides its spinner and clears its tip.
			assertEquals(View.GONE, last.findViewById(R.id.loading).getVisibility());
			assertEquals("", ((TextView) last.findViewById(R.id.tip)).getText().toString());

			// a lock without records: nothing to load, so the loading row ends at once
			OpenRecordActivity none = Robolectric.buildActivity(OpenRecordActivity.class, intent.putExtra("count", 1)).setup().get();
			ListView empty = (ListView) none.findViewById(R.id.record_list);
			TestSupport.waitFor(() -> empty.getAdapter().getView(0, null, new FrameLayout(none)).findViewById(R.id.loading).getVisibility() == View.GONE);
		} finally {
			relay.stop();
		}
	}

	/**
	 * Signs in through CONFIG and the application user, opens the account screen and taps exit. It
	 * then walks the started DelDialog: it checks the question, the text contrast and the button
	 * widths, confirms, and hands the dialog's result code back to the account screen. The
	 * localDataChanged flag decides what follows; with true the screen next asks to upload, as the
	 * tests below show.
	 */
	private UserSettingActivity signedInSettings(boolean localDataChanged) {
		// commit writes at once, so the activity built below reads these values during its setup.
		app.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).edit().putString("login_name", ACCOUNT)
				.putString("login_password", "pw").putBoolean("localDataChanged", localDataChanged).commit();
		app.setIsmartuser(new iSmartUser("ann", ACCOUNT));
		UserSettingActivity a = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
		assertEquals("ann", ((TextView) a.findViewById(R.id.account_name)).getText().toString());
		a.findViewById(R.id.exit_btn).performClick();
		// getNextStartedActivity pops the intent, so a later call sees only activities started
		// after this one.
		Intent confirm = shadowOf(a).getNextStartedActivity();
		assertEquals(DelDialog.class.getName(), confirm.getComponent().getClassName());
		DelDialog dialog = Robolectric.buildActivity(DelDialog.class, confirm).setup().get();
		TextView question = (TextView) dialog.findViewById(R.id.tip);
		assertEquals(a.getString(R.string.exit_account), question.getText().toString());
		// dark text on the dialog's own light panel, wide enough for both buttons
		int panel = ((ColorDrawable) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).getBackground()).getColor();
		assertTrue(Color.luminance(panel) - Color.luminance(question.getCurrentTextColor()) > 0.5f);
		for (int button : new int[] { R.id.cancle_btn, R.id.sure_btn }) {
			// Widths come from the layout pass run by setup(); each button must be at least 100 px
			// wide.
			assertTrue(dialog.findViewById(button).getWidth() >= 100);
		}
		dialog.findViewById(R.id.sure_btn).performClick();
		// receiveResult hands the dialog's result code to the account screen as the result for the
		// confirm intent it started.
		shadowOf(a).receiveResult(confirm, shadowOf(dialog).getResultCode(), null);
		return a;
	}

	private void assertSignedOutToSplash(UserSettingActivity a) throws InterruptedException {
		// Polls because the sign-out may finish the screen after background work rather than at
		// once.
		TestSupport.waitFor(a::isFinishing);
		assertNull(app.getIsmartuser());
		// Only the password is expected to go; the login name is not checked.
		assertNull(app.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).getString("login_password", null));
		assertEquals(SplashActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void accountScreenBackButtonShowsItsWordAndCloses() {
		app.setIsmartuser(new iSmartUser("ann", ACCOUNT));
		UserSettingActivity a = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
		// The label next to the back arrow is the second child of the arrow's parent; tapping the
		// label alone must close the screen.
		ViewGroup back = (ViewGroup) a.findViewById(R.id.backBtn).getParent();
		TextView word = (TextView) back.getChildAt(1);
		assertEquals(a.getString(R.string.back), word.getText().toString());
		TestSupport.tap(word);
		assertTrue(a.isFinishing());
	}

	@Test
	public void signedOutAccountScreenOpensPasswordResetWithoutAnEmail() {
		// No user is set here, so the reset screen must start without a UserEmail extra.
		UserSettingActivity a = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
		a.findViewById(R.id.password_layout).performClick();
		Intent reset = shadowOf(a).getNextStartedActivity();
		assertEquals(ResetPasswordActivity.class.getName(), reset.getComponent().getClassName());
		assertNull(reset.getStringExtra("UserEmail"));
	}

	@Test
	public void logoutEndsAtSplashWithTheUserCleared() throws Exception {
		assertSignedOutToSplash(signedInSettings(false));
	}

	@Test
	public void logoutAfterChangesUploadsTheConfigurationFirst() throws Exception {
		// A room added before sign-in gives the uploaded configuration a name the cloud copy can
		// be checked for.
		TestSupport.addRoom("Attic", 3);
		UserSettingActivity a = signedInSettings(true);
		// With localDataChanged true, a second dialog asks to upload before signing out; its tip
		// text is passed as replaceTip.
		Intent upload = shadowOf(a).getNextStartedActivity();
		assertEquals(a.getString(R.string.exit_sync_data_to_cloud), upload.getStringExtra("replaceTip"));
		// Confirming with DelDialog.RESULTCODE uploads first, then signs out as in the plain case.
		shadowOf(a).receiveResult(upload, DelDialog.RESULTCODE, null);
		assertSignedOutToSplash(a);
		assertTrue(cloud.getConfig(ACCOUNT).contains("Attic"));
	}

	@Test
	public void failedUploadKeepsTheUserAndSaysSo() throws Exception {
		UserSettingActivity a = signedInSettings(true);
		// With the cloud stopped the upload fails: the screen shows net_err and keeps the user
		// signed in.
		cloud.stop();
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), DelDialog.RESULTCODE, null);
		TestSupport.waitFor(() -> a.getString(R.string.net_err).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("ann", app.getIsmartuser().getUserName());
	}

	@Test
	public void passwordResetIsAskedOfTheCloud() throws Exception {
		// Opened with the account's email, so confirming asks the stub cloud to send a reset; the
		// tip text changes once the cloud answers.
		Intent intent = new Intent(app, ResetPasswordActivity.class).putExtra("UserEmail", ACCOUNT);
		ResetPasswordActivity a = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
		a.findViewById(R.id.sure_btn).performClick();
		TextView tip = (TextView) a.findViewById(R.id.tip);
		TestSupport.waitFor(() -> tip.getText().toString().equals(a.getString(R.string.reset_password_sent)));
	}

	@Test
	public void tappedColourIsReturned() {
		ColorDialog a = Robolectric.buildActivity(ColorDialog.class).setup().get();
		GridView grid = (GridView) a.findViewById(R.id.gridview);
		// Eight colours; each grid item is a label string, here color2 at index 1.
		assertEquals(8, grid.getAdapter().getCount());
		assertEquals(a.getString(R.string.color2), grid.getAdapter().getItem(1));
		// Tapping index 1 finishes with result code 1 and the picked colour split into red, green,
		// blue and white extras, here 255, 128, 0 and 0.
		grid.performItemClick(null, 1, 1);
		assertEquals(1, shadowOf(a).getResultCode());
		Intent colour = shadowOf(a).getResultIntent();
		assertEquals(255, colour.getIntExtra("red", -1));
		assertEquals(128, colour.getIntExtra("green", -1));
		assertEquals(0, colour.getIntExtra("blue", -1));
		assertEquals(0, colour.getIntExtra("white", -1));
	}

	@Test
	public void everyDaoTypeKeepsItsModels() {
		// Each DAO type is checked the same way with a Scene. Insert returns the id, queryAll maps
		// ids to models, update and delete each report one row, and the count ends where it began.
		for (DAOFactory.DaoType type : DAOFactory.DaoType.values()) {
			AbstractDao<BaseModel> dao = DAOFactory.getDao(type);
			int before = dao.queryAll().size();
			Scene scene = new Scene();
			scene.setName(type.name());
			long id = dao.insert(scene);
			assertEquals(type.name(), ((Scene) dao.queryAll().get(id)).getName());
			scene.setName("renamed");
			assertEquals(1, dao.update(id, scene));
			// A fresh getDao lookup for the same type must see the rename too, not only the dao
			// instance already held.
			Map<Long, BaseModel> all = DAOFactory.<BaseModel>getDao(type).queryAll();
			assertEquals("renamed", ((Scene) all.get(id)).getName());
			assertEquals(1, dao.delete(id));
			assertEquals(before, dao.queryAll().size());
		}
	}
}
