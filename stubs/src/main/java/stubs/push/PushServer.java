/*
 * Stand-in for the push server the app's push client (com.ixdelor.pushclient) talks to. A plain TCP
 * server on this machine speaking TCPManager's framing (int length including itself, byte ver,
 * byte cmd, int rid, UTF-8 data): register (cmd 0, {"cid":..}) records the client's connection,
 * heartbeat (cmd 6) is accepted, a push request (cmd 1, {"cid":..,"payload":..}) is forwarded as
 * cmd 2 with the payload to that client.
 */
package stubs.push;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.alibaba.fastjson.JSONObject;

public class PushServer {
	static final int CMD_REGISTER = 0;
	static final int CMD_PUSH_REQUEST = 1;
	static final int CMD_PUSH_TO_CLIENT = 2;
	static final int CMD_HEARTBEAT = 6;

	private final ServerSocket server;
	private final Map<String, DataOutputStream> clients = new ConcurrentHashMap<>();

	public PushServer(int port) throws IOException {
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
	}

	public PushServer start() {
		Thread accept = new Thread(() -> {
			while (!server.isClosed()) {
				try {
					Socket s = server.accept();
					new Thread(() -> serve(s), "push-client").start();
				} catch (IOException e) {
					return;
				}
			}
		}, "push-accept");
		accept.setDaemon(true);
		accept.start();
		return this;
	}

	public void stop() throws IOException {
		server.close();
	}

	/** Whether a client registered with this id. */
	public boolean isRegistered(String cid) {
		return clients.containsKey(cid);
	}

	private void serve(Socket socket) {
		DataOutputStream out = null;
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			out = new DataOutputStream(socket.getOutputStream());
			while (true) {
				int len = in.readInt();
				int ver = in.readByte();
				int cmd = in.readByte();
				int rid = in.readInt();
				byte[] data = new byte[len - 10];
				in.readFully(data);
				String text = new String(data, StandardCharsets.UTF_8);
				if (cmd == CMD_REGISTER) {
					clients.put(JSONObject.parseObject(text).getString("cid"), out);
				} else if (cmd == CMD_PUSH_REQUEST) {
					JSONObject req = JSONObject.parseObject(text);
					DataOutputStream target = clients.get(req.getString("cid"));
					if (target != null) {
						send(target, ver, CMD_PUSH_TO_CLIENT, rid, req.getString("payload"));
					}
				}
				// CMD_HEARTBEAT and anything else: nothing to answer
			}
		} catch (IOException | RuntimeException e) {
			final DataOutputStream gone = out;
			clients.values().removeIf(o -> o == gone);
			try {
				socket.close();
			} catch (IOException ignored) {
				// already closed
			}
		}
	}

	/** Sends one packet in TCPManager's framing, in one write (the client reads a packet at once). */
	public static void send(DataOutputStream out, int ver, int cmd, int rid, String data) throws IOException {
		byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
		ByteBuffer packet = ByteBuffer.allocate(10 + bytes.length);
		packet.putInt(10 + bytes.length).put((byte) ver).put((byte) cmd).putInt(rid).put(bytes);
		synchronized (out) {
			out.write(packet.array());
			out.flush();
		}
	}

	/** Starts the server on port 7777 (the app's push port), or on the port given. */
	public static void main(String[] args) throws IOException, InterruptedException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 7777;
		new PushServer(port).start();
		System.out.println("push stand-in listening on 127.0.0.1:" + port);
		Thread.currentThread().join();
	}
}
