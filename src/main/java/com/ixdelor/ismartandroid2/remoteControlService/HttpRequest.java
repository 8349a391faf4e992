/*
 * Posts JSON requests to the control server on their own threads. init must run first; until then,
 * requests go out without the stored account. post adds login_name and login_password from
 * preferences "CONFIG" to the caller's params. It then sends them on a new thread named after the
 * path and reports the answer through the handler on that thread.
 */
package com.ixdelor.ismartandroid2.remoteControlService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.utils.PublishHelper;

/**
 * Sends a JSON request to the control server on a worker thread. Each request carries the signed-in
 * account of SharedPreferences "CONFIG" (login_name, login_password).
 */
public class HttpRequest {
	private static Context sContext;

	/** Called once by the application, so that requests can read the signed-in account. */
	public static void init(Context context) {
		// Keeps the application context, which lives as long as the process, rather than the
		// caller's.
		sContext = context.getApplicationContext();
	}

	static void post(final String path, final JSONObject params, final AsyncHttpResponseHandler handler) {
		if (sContext != null) {
			SharedPreferences sp = sContext.getSharedPreferences("CONFIG", Context.MODE_PRIVATE);
			// Writes into the caller's JSONObject, so the account fields stay in it after the
			// call.
			params.put("login_name", sp.getString("login_name", null));
			params.put("login_password", sp.getString("login_password", null));
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(PublishHelper.getControlServerURL() + path).openConnection();
					// At most 10 s to connect and 15 s between reads; running out of either ends
					// in onFailure with a null body.
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(15000);
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
					OutputStream out = conn.getOutputStream();
					out.write(params.toJSONString().getBytes("UTF-8"));
					out.close();
					int code = conn.getResponseCode();
					boolean ok = code >= 200 && code < 300;
					// A non-2xx answer reads the error stream, which may be null; read then
					// returns null as the body.
					String body = read(ok ? conn.getInputStream() : conn.getErrorStream());
					if (ok) {
						handler.onSuccess(code, body);
					} else {
						handler.onFailure(new IOException("HTTP " + code), body);
					}
				} catch (IOException e) {
					handler.onFailure(e, null);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}, "http-" + path).start();
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return null;
		}
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		// Reads until read returns -1 at the end of the stream, and decodes the whole body as
		// UTF-8.
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		in.close();
		return buf.toString("UTF-8");
	}
}
