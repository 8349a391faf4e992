/*
 * Drives the push client against a local PushServer on port 7777: GPushManager.init connects and
 * registers the app's client id, and frames arriving on that connection come out as broadcasts,
 * which the tests read from Robolectric's record of sent broadcasts. setUp closes any open
 * TCPManager connection, then hands both singleton class names to TestSupport.resetSingletons
 * before starting the server, so each test begins from a new connection. tearDown closes the
 * client before stopping the server.
 */
package com.ixdelor.pushclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.ixdelor.ismartandroid2.TestSupport;
import com.ixdelor.pushclient.network.TCPManager;

import stubs.push.PushServer;

@RunWith(RobolectricTestRunner.class)
public class PushClientTest {
	private PushServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// Closing before the reset means the instance being dropped gives up its socket first.
		TCPManager.getInstance().close();
		TestSupport.resetSingletons("com.ixdelor.pushclient.GPushManager", "com.ixdelor.pushclient.network.TCPManager");
		server = new PushServer(7777).start();
	}

	@After
	public void tearDown() throws Exception {
		TCPManager.getInstance().close();
		server.stop();
	}

	/**
	 * Polls every 20 ms and fails with "timed out" after 10 seconds; a condition that already
	 * holds returns without sleeping.
	 */
	private static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	private Intent lastPush() {
		// Scans from the newest broadcast back and returns the latest push-to-client one;
		// broadcasts with another action or command are skipped, and a missing command extra reads
		// as -1.
		java.util.List<Intent> sent = shadowOf(app).getBroadcastIntents();
		for (int i = sent.size() - 1; i >= 0; i--) {
			if (GPushManager.ACTION_IXDELOR_PUSH.equals(sent.get(i).getAction())
					&& sent.get(i).getIntExtra(GPushManager.BROADCAST_CMD, -1) == GPushManager.CMD_PUSH_TO_CLIENT) {
				return sent.get(i);
			}
		}
		return null;
	}

	@Test
	public void registersOnConnectAndDeliversPushesAsBroadcasts() throws Exception {
		final String cid = SDKUtils.getCID(app);
		// Two calls must give the same id, so the value registered below is also the one a sender
		// addresses.
		assertEquals(cid, SDKUtils.getCID(app));
		GPushManager.init(app);
		waitFor(() -> server.isRegistered(cid));

		// A second socket acts as another sender: its push request names the registered cid, and
		// the server is expected to pass the payload on to the app's connection.
		try (Socket other = new Socket("127.0.0.1", 7777)) {
			PushServer.send(new DataOutputStream(other.getOutputStream()), 1, GPushManager.CMD_PUSH_REQUEST, 9,
					"{\"cid\":\"" + cid + "\",\"payload\":\"door opened\"}");
			waitFor(() -> lastPush() != null);
		}
		assertEquals("door opened", lastPush().getStringExtra(GPushManager.BROADCAST_PLAYLOAD));
		// The broadcast is expected to be limited to the app's own package.
		assertEquals(app.getPackageName(), lastPush().getPackage());
	}

	@Test
	public void pushSplitAcrossSegmentsArrivesWhole() throws Exception {
		server.stop();
		try (ServerSocket relay = new ServerSocket()) {
			// Reuse has to be set before bind so the port the stopped server just released can be
			// bound again at once.
			relay.setReuseAddress(true);
			relay.bind(new InetSocketAddress("127.0.0.1", 7777));
			GPushManager.init(app);
			try (Socket client = relay.accept()) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				// The frame is built in memory with the server's own encoder so it can be sent in
				// two pieces: 6 bytes, a 300 ms pause, then the rest, which the client must join
				// before it decodes.
				PushServer.send(new DataOutputStream(bytes), 1, GPushManager.CMD_PUSH_TO_CLIENT, 9, "door opened");
				byte[] packet = bytes.toByteArray();
				client.getOutputStream().write(packet, 0, 6);
				client.getOutputStream().flush();
				Thread.sleep(300);
				client.getOutputStream().write(packet, 6, packet.length - 6);
				waitFor(() -> lastPush() != null);
			}
		}
		assertEquals("door opened", lastPush().getStringExtra(GPushManager.BROADCAST_PLAYLOAD));
	}

	@Test
	public void receiverReconnectsWithNetworkAndClosesWithout() throws Exception {
		server.stop();
		GPushManager.init(app);
		// The server is down, so the connection attempt made by init fails; the pause gives it
		// time to do so.
		Thread.sleep(300);
		assertFalse(TCPManager.getInstance().isConnected());
		server = new PushServer(7777).start();
		GPushReceiver receiver = new GPushReceiver();
		// A connectivity change while a network is available is expected to reconnect and register
		// again.
		receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		final String cid = SDKUtils.getCID(app);
		waitFor(() -> server.isRegistered(cid));

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the same broadcast is expected to close the connection at once,
		// since the check follows onReceive with no wait.
		shadowOf(cm).setActiveNetworkInfo(null);
		receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertFalse(TCPManager.getInstance().isConnected());
	}
}
