/*
 * Stand-in for the app's cloud control service (sign-in accounts and their "magics"). It is a plain
 * in-memory HTTP server for running and testing the app on this machine, not a rebuilt service:
 * any login name counts as signed in, nothing is persisted.
 */
package stubs.cloud;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class CloudServer {
	public static final int TYPE_SCENE_TIMER = 4;

	private final HttpServer server;
	/** account -> type -> key -> magic; a timer's key is its id, a lock linkage's its lock address and id */
	private final Map<String, Map<Integer, Map<String, JSONObject>>> magics = new ConcurrentHashMap<>();
	/** account -> the last uploaded configuration */
	private final Map<String, String> configs = new ConcurrentHashMap<>();
	private int nextId = 1000;

	public CloudServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
	}

	public CloudServer start() {
		server.start();
		return this;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** The configuration the account uploaded last, or null. */
	public String getConfig(String account) {
		return configs.get(account);
	}

	/** The account's stored magics of a type. */
	public List<JSONObject> getMagics(String account, int type) {
		return new ArrayList<>(magicsOf(account, type).values());
	}

	private Map<String, JSONObject> magicsOf(String account, int type) {
		return magics.computeIfAbsent(account, a -> new ConcurrentHashMap<>()).computeIfAbsent(type,
				t -> new ConcurrentHashMap<>());
	}

	private void handle(HttpExchange ex) throws IOException {
		JSONObject answer;
		int status = 200;
		try {
			JSONObject req = JSONObject.parseObject(readAll(ex.getRequestBody()));
			answer = answer(ex.getRequestURI().getPath(), req == null ? new JSONObject() : req);
			if (answer == null) {
				status = 404;
				answer = result(false);
			}
		} catch (RuntimeException e) {
			status = 400;
			answer = result(false);
		}
		byte[] body = answer.toJSONString().getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private JSONObject answer(String path, JSONObject req) {
		if (path.endsWith("/user/resetPassword")) {
			String email = req.getString("email");
			return result(email != null && email.contains("@"));
		}
		String account = req.getString("login_name");
		if (account == null || account.isEmpty()) {
			JSONObject relogin = result(false);
			relogin.put("errno", 100004);
			return relogin;
		}
		if (path.endsWith("/user/logout")) {
			return result(true);
		}
		if (path.endsWith("/user/uploadConfig")) {
			String config = req.getString("config");
			if (config == null) {
				return result(false);
			}
			configs.put(account, config);
			return result(true);
		}
		if (path.endsWith("/magic/addOrUpdate")) {
			int type = req.getIntValue("type");
			JSONObject magic = req.getJSONObject("data");
			synchronized (this) {
				if (type != TYPE_SCENE_TIMER && magic.getIntValue("id") == 0) {
					magic.put("id", nextId++);
				}
			}
			magic.put("userName", account);
			String key = type == TYPE_SCENE_TIMER ? "" : magic.getString("deviceAddr") + "/";
			magicsOf(account, type).put(key + magic.getIntValue("id"), magic);
			JSONObject ok = result(true);
			ok.put("id", magic.getIntValue("id"));
			return ok;
		}
		if (path.endsWith("/magic/query")) {
			return query(account, req.getIntValue("type"), req.getJSONArray("ids"));
		}
		if (path.endsWith("/magic/deleteSceneTimer")) {
			int sceneId = req.getIntValue("sceneId");
			Iterator<JSONObject> it = magicsOf(account, TYPE_SCENE_TIMER).values().iterator();
			while (it.hasNext()) {
				if (it.next().getIntValue("sceneId") == sceneId) {
					it.remove();
				}
			}
			return result(true);
		}
		return null;
	}

	/** Timers by id; lock linkages grouped by lock address as {"deviceAddr":..,"config":[..]}. */
	private JSONObject query(String account, int type, JSONArray ids) {
		JSONArray value = new JSONArray();
		Map<String, JSONObject> stored = magicsOf(account, type);
		for (int i = 0; ids != null && i < ids.size(); i++) {
			String id = ids.getString(i);
			if (type == TYPE_SCENE_TIMER) {
				JSONObject timer = stored.get(id);
				if (timer != null) {
					value.add(timer);
				}
			} else {
				JSONArray config = new JSONArray();
				for (JSONObject magic : stored.values()) {
					if (id.equals(magic.getString("deviceAddr"))) {
						config.add(magic);
					}
				}
				JSONObject lock = new JSONObject();
				lock.put("deviceAddr", id);
				lock.put("config", config);
				value.add(lock);
			}
		}
		JSONObject ok = result(true);
		ok.put("value", value);
		return ok;
	}

	private static JSONObject result(boolean result) {
		JSONObject o = new JSONObject();
		o.put("result", result);
		return o;
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		return buf.toString("UTF-8");
	}

	/** Starts the server on the port given as the first argument (default 4001). */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 4001;
		new CloudServer(port).start();
		System.out.println("cloud stand-in listening on 127.0.0.1:" + port);
	}
}
