/*
 * Drives the TOTK camera under Robolectric. A callback collects connection states, video frames
 * and IO-control answers in lists that each test inspects. The tests expect each request to get an
 * answer whose type is the request type plus one, with the data that reached the camera.
 */
package com.evsabex.ismartandroid2.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import android.graphics.Bitmap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.ipcamer.demo.WifiBean;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {
	/**
	 * Copy-on-write lists, because the callbacks come from the camera's threads while the test
	 * thread reads them.
	 */
	private final List<Integer> states = new CopyOnWriteArrayList<Integer>();
	private final List<Bitmap> frames = new CopyOnWriteArrayList<Bitmap>();
	private final List<Object[]> answers = new CopyOnWriteArrayList<Object[]>();
	private AbstractCamera camera;

	@Before
	public void setUp() {
		camera = CameraFactory.getCamera(CameraFactory.CameraType.TOTK);
		camera.setCallBackInterface(new CameraCallBackInterface() {
			@Override
			public void callBackVideoBitmap(Bitmap bitmap) {
				frames.add(bitmap);
			}

			@Override
			public void callBackIOCtrlData(Camera c, int avChannel, int type, byte[] data) {
				answers.add(new Object[] { type, data });
			}

			@Override
			public void callBackConnectionInfo(int status) {
				states.add(status);
			}
		});
	}

	/**
	 * Polls every 10 ms and fails with "timed out" after 5 s.
	 */
	private void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	private byte[] answerTo(int requestType) {
		for (Object[] a : answers) {
			// The answer type is the request type plus one; the first match wins, and null means
			// that request was never answered.
			if ((Integer) a[0] == requestType + 1) {
				return (byte[]) a[1];
			}
		}
		return null;
	}

	@Test
	public void connectReportsMappedStatesAndDeliversFrames() throws Exception {
		// Only the TOTK type gives a camera here; VSTC gives null.
		assertEquals(null, CameraFactory.getCamera(CameraFactory.CameraType.VSTC));
		camera.connectCamera("DID-1", "admin", "pw");
		// session connecting (1 -> 1), connected (2 -> 3), channel connected (2 -> 3)
		assertEquals(java.util.Arrays.asList(1, 3, 3), states);
		// Connecting sends a device-info request that is answered at once.
		assertTrue(answerTo(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_DEVINFO_REQ) != null);
		waitFor(() -> frames.size() >= 2);
		camera.freeCamera("DID-1");
		// After freeCamera, the last reported state is expected to be 11.
		assertEquals(11, (int) states.get(states.size() - 1));
	}

	@Test
	public void settingsReachTheCameraAsTheirRequests() throws Exception {
		camera.connectCamera("DID-1", "admin", "pw");
		camera.setControDirection(2);
		waitFor(() -> answerTo(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_PTZ_COMMAND) != null);
		// Direction 2 is expected to send PTZ left with 8 as its second byte and zeros after.
		assertArrayEquals(new byte[] { (byte) AVIOCTRLDEFs.AVIOCTRL_PTZ_LEFT, 8, 0, 0, 0, 0 },
				answerTo(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_PTZ_COMMAND));

		camera.setCameraEventSensitive(-1);
		// A negative sensitivity sends no motion-detect request.
		assertEquals(null, answerTo(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETMOTIONDETECT_REQ));
		camera.setCameraEventSensitive(3);
		// Sensitivity 3 is expected to put 0x4B in byte 4 of the request.
		assertEquals(0x4B, answerTo(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETMOTIONDETECT_REQ)[4]);

		camera.setWIFI(new WifiBean("home".getBytes(), "", "secret", 6, 1));
		byte[] wifi = answerTo(AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETWIFI_REQ);
		// The password is expected at byte 32 of the Wi-Fi request, followed by bytes 64 and 65
		// with 1 and 0x04.
		assertEquals("secret", new String(wifi, 32, 6));
		assertEquals(1, wifi[64]);
		assertEquals(0x04, wifi[65]);
	}

	@Test
	public void freedListenerGetsNoMoreCallbacks() throws Exception {
		camera.connectCamera("DID-1", "admin", "pw");
		// Once the listener is freed, a parameters request must add no answer within 100 ms.
		camera.freeRegisterIOTCListener();
		int before = answers.size();
		camera.getCameraSystemParams();
		Thread.sleep(100);
		assertEquals(before, answers.size());
		camera.freeCamera("DID-1");
	}
}
