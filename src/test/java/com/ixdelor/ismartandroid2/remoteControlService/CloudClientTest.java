package com.ixdelor.ismartandroid2.remoteControlService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import stubs.cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class CloudClientTest {
	private CloudServer cloud;

	/** What one request answered. */
	static class Answer extends AsyncHttpResponseHandler {
		/**
		 * Counted down once by whichever callback fires, so a waiter is released on success and on
		 * failure alike; a completed await also makes the fields written on the callback thread
		 * visible to the test thread.
		 */
		final CountDownLatch done = new CountDownLatch(1);
		int status;
		String body;
		Throwable error;

		@Override
		public void onSuccess(int statusCode, String content) {
			status = statusCode;
			body = content;
			done.countDown();
		}

		@Override
		public void onFailure(Throwable e, String content) {
			// A failure leaves status at 0, so only error tells the two outcomes apart.
			error = e;
			body = content;
			done.countDown();
		}

		JSONObject json() throws InterruptedException {
			// Fails the test if no callback arrives within 10 seconds, rather than parsing a body
			// that is still null.
			assertTrue(done.await(10, TimeUnit.SECONDS));
			return JSON.parseObject(body);
		}
	}

	@Before
	public void setUp() throws Exception {
		cloud = new CloudServer(4001).start();
		// Every test starts as ann; requestWithoutAccountAsksForLogin overwrites this with a null
		// name.
		signIn("ann@home.test");
	}

	@After
	public void tearDown() {
		cloud.stop();
	}

	private static void signIn(String name) {
		Context app = RuntimeEnvironment.getApplication();
		// commit writes synchronously, so the login is stored before the test's first request; on
		// Android, putString with a null value removes the key.
		app.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).edit().putString("login_name", name)
				.putString("login_password", "pw").commit();
	}

	@Test
	public void timerAddedIsQueriedBackAndDeletedWithItsScene() throws Exception {
		Answer add = new Answer();
		// Type 4 is CloudServer.TYPE_SCENE_TIMER, so the server keeps the given id 7 as the key
		// "7"; weekDay 62 is 0x3e, the mask UtilsTest expects to read as Working days.
		RemoteDeviceControlService.getinstance().addOrUpdateMagic(
				"{\"enable\":1,\"id\":7,\"sceneId\":3,\"time\":\"07:30\",\"weekDay\":62,\"timeZone\":\"UTC\"}", 4, add);
		assertTrue(add.json().getBooleanValue("result"));
		Answer query = new Answer();
		RemoteDeviceControlService.getinstance().queryMagicList(new String[] { "7" }, 4, query);
		JSONArray value = query.json().getJSONArray("value");
		assertEquals(1, value.size());
		assertEquals("07:30", value.getJSONObject(0).getString("time"));
		assertEquals(62, value.getJSONObject(0).getIntValue("weekDay"));

		Answer delete = new Answer();
		// Removes every stored timer whose sceneId is 3, which here is only timer 7, so the
		// account's type-4 store ends up empty.
		RemoteDeviceControlService.getinstance().deleteSceneTimeBySceneId(3, delete);
		assertTrue(delete.json().getBooleanValue("result"));
		assertTrue(cloud.getMagics("ann@home.test", 4).isEmpty());
	}

	@Test
	public void lockLinkagesComeGroupedByLock() throws Exception {
		Answer add = new Answer();
		// Type 5 is not a timer and id is 0, so the server assigns the next id, 1000 on a fresh
		// server, and stores it under the key "00-70/1000".
		RemoteDeviceControlService.getinstance().addOrUpdateMagic(
				"{\"id\":0,\"enable\":1,\"deviceAddr\":\"00-70\",\"time\":\"08:00-18:00\",\"value\":2,\"timeZone\":\"UTC\"}", 5, add);
		int id = add.json().getIntValue("id");
		Answer query = new Answer();
		RemoteDeviceControlService.getinstance().queryMagicList(new String[] { "00-70" }, 5, query);
		JSONObject lock = query.json().getJSONArray("value").getJSONObject(0);
		assertEquals("00-70", lock.getString("deviceAddr"));
		JSONObject config = lock.getJSONArray("config").getJSONObject(0);
		assertEquals(id, config.getIntValue("id"));
		// userName is not in the request data; the server writes the requesting account into each
		// magic it stores.
		assertEquals("ann@home.test", config.getString("userName"));
	}

	@Test
	public void requestWithoutAccountAsksForLogin() throws Exception {
		signIn(null);
		Answer query = new Answer();
		RemoteDeviceControlService.getinstance().queryMagicList(new String[] { "1" }, 4, query);
		JSONObject answer = query.json();
		assertFalse(answer.getBooleanValue("result"));
		// 100004 is the errno CloudServer returns whenever login_name is missing or empty.
		assertEquals(100004, answer.getIntValue("errno"));
	}

	@Test
	public void accountCallsAnswerFromTheirInput() throws Exception {
		Answer upload = new Answer();
		RemoteUserService.UploadUserConfiguration("{\"rooms\":[]}", "1", upload);
		assertTrue(upload.json().getBooleanValue("result"));
		assertEquals(200, upload.status);
		assertEquals("{\"rooms\":[]}", cloud.getConfig("ann@home.test"));
		Answer reset = new Answer();
		RemoteUserService.ResetPassword("not-an-email", reset);
		assertFalse(reset.json().getBooleanValue("result"));
		Answer logout = new Answer();
		RemoteUserService.LogOut(logout);
		assertTrue(logout.json().getBooleanValue("result"));
	}

	@Test
	public void noServerGivesFailure() throws Exception {
		// With the server stopped, nothing listens on port 4001 and the connection is refused.
		cloud.stop();
		Answer logout = new Answer();
		RemoteUserService.LogOut(logout);
		// Waits on the latch directly instead of calling json(), since a failed request may carry
		// no JSON body.
		assertTrue(logout.done.await(15, TimeUnit.SECONDS));
		assertNotNull(logout.error);
	}
}
