/*
 * Stand-in for the camera vendor SDK's Camera (the SDK and its native libraries are not served by
 * any registry; the camera is a device). It plays one camera on this machine: connect and start
 * report session and channel states to the registered listeners, startShow delivers generated
 * frames until stopShow, stop or disconnect, and sendIOCtrl answers each request with its response
 * type (the request type + 1) and the request's bytes.
 */
package com.tutk.IOTC;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import android.graphics.Bitmap;
import android.graphics.Color;

public class Camera {
	public static int DEFAULT_AV_CHANNEL = 0;
	/** Session and channel states reported to the listeners. */
	static final int STATE_CONNECTING = 1;
	static final int STATE_CONNECTED = 2;
	static final int STATE_DISCONNECTED = 3;

	private final List<IRegisterIOTCListener> listeners = new CopyOnWriteArrayList<>();
	private volatile boolean sessionConnected;
	private volatile Thread showThread;

	public static void init() {
		// nothing to load: the stand-in has no native part
	}

	public void registerIOTCListener(IRegisterIOTCListener listener) {
		listeners.add(listener);
	}

	public void unregisterIOTCListener(IRegisterIOTCListener listener) {
		listeners.remove(listener);
	}

	public boolean isSessionConnected() {
		return sessionConnected;
	}

	public void connect(String uid) {
		for (IRegisterIOTCListener l : listeners) {
			l.receiveSessionInfo(this, STATE_CONNECTING);
		}
		sessionConnected = uid != null && !uid.isEmpty();
		for (IRegisterIOTCListener l : listeners) {
			l.receiveSessionInfo(this, sessionConnected ? STATE_CONNECTED : STATE_DISCONNECTED);
		}
	}

	public void disconnect() {
		stopShow(DEFAULT_AV_CHANNEL);
		if (sessionConnected) {
			sessionConnected = false;
			for (IRegisterIOTCListener l : listeners) {
				l.receiveSessionInfo(this, STATE_DISCONNECTED);
			}
		}
	}

	public void start(int avChannel, String user, String password) {
		for (IRegisterIOTCListener l : listeners) {
			l.receiveChannelInfo(this, avChannel, sessionConnected ? STATE_CONNECTED : STATE_DISCONNECTED);
		}
	}

	public void stop(int avChannel) {
		stopShow(avChannel);
	}

	public void sendIOCtrl(int avChannel, int type, byte[] data) {
		if (!sessionConnected) {
			return;
		}
		for (IRegisterIOTCListener l : listeners) {
			l.receiveIOCtrlData(this, avChannel, type + 1, data);
		}
	}

	/** Delivers a generated 64x48 frame, changing colour, every 40 ms while connected. */
	public void startShow(final int avChannel, boolean decode) {
		if (!sessionConnected || showThread != null) {
			return;
		}
		showThread = new Thread("camera-frames") {
			@Override
			public void run() {
				for (int n = 0; showThread == this && sessionConnected; n++) {
					Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
					frame.eraseColor(Color.rgb(n * 16 % 256, 96, 160));
					for (IRegisterIOTCListener l : listeners) {
						l.receiveFrameData(Camera.this, avChannel, frame);
					}
					try {
						Thread.sleep(40);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		showThread.setDaemon(true);
		showThread.start();
	}

	public void stopShow(int avChannel) {
		showThread = null;
	}

	public void startListening(int avChannel) {
	}

	public void stopListening(int avChannel) {
	}

	public void startSpeaking(int avChannel) {
	}

	public void stopSpeaking(int avChannel) {
	}
}
