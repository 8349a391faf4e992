/*
 * Stand-in for the device relay with its gateways and devices (hardware), for running and testing
 * the app on this machine. A plain TCP server speaking NetService's packets: length(2) seq(4)
 * result(1) gatewayMac(8) and a device frame type(1) ver(1) func(1) deviceMac(8) data checksum(1).
 * It keeps each device's state by MAC from the commands it gets and answers from that state; a bad
 * checksum or a func the device does not know is answered with result 1 (failed).
 */
package stubs.relay;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceRelay {
	static final int TYPE_LIGHT = 0x10;
	static final int TYPE_VOICE_BOX = 0x50;
	static final int TYPE_ROOM_SENSOR = 0x64;
	static final int TYPE_LOCK = 0x70;

	/** What the relay knows of one device. */
	static class DeviceState {
		boolean on;
		byte[] color;
		boolean free;
		int timer;
		final List<byte[]> records = new ArrayList<>();
		byte[] userInfo = new byte[0];
		byte[] scenes = new byte[0];
		final List<Integer> funcs = new ArrayList<>();
	}

	private final ServerSocket server;
	private final Map<String, DeviceState> devices = new ConcurrentHashMap<>();

	public DeviceRelay(int port) throws IOException {
		server = new ServerSocket();
		server.setReuseAddress(true);
		server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
	}

	public static void main(String[] args) throws IOException {
		DeviceRelay relay = new DeviceRelay(args.length > 0 ? Integer.parseInt(args[0]) : 4002);
		if (args.length > 1) {
			relay.loadRecords(Paths.get(args[1]));
		}
		relay.start();
		System.out.println("device relay on 127.0.0.1:" + relay.server.getLocalPort());
		while (true) {
			try {
				Thread.sleep(Long.MAX_VALUE);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	public DeviceRelay start() {
		Thread accept = new Thread(() -> {
			while (!server.isClosed()) {
				try {
					Socket s = server.accept();
					new Thread(() -> serve(s), "relay-client").start();
				} catch (IOException e) {
					return;
				}
			}
		}, "relay-accept");
		accept.setDaemon(true);
		accept.start();
		return this;
	}

	public void stop() throws IOException {
		server.close();
	}

	/**
	 * Lock records, one a line: lock MAC, user1, user2 (65535 for none), openWay1, openWay2,
	 * date yyyy-MM-dd, time HH:mm:ss, separated by commas.
	 */
	public void loadRecords(Path file) throws IOException {
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			String[] f = line.trim().split("\\s*,\\s*");
			if (f.length == 7) {
				state(f[0].toLowerCase()).records.add(record(Integer.parseInt(f[1]), Integer.parseInt(f[2]),
						Integer.parseInt(f[3]), Integer.parseInt(f[4]), f[5], f[6]));
			}
		}
	}

	/** The funcs of the well-formed commands a device got, in order. */
	public List<Integer> funcsReceived(String mac) {
		DeviceState d = state(mac.toLowerCase());
		synchronized (d) {
			return new ArrayList<>(d.funcs);
		}
	}

	private DeviceState state(String mac) {
		return devices.computeIfAbsent(mac, m -> new DeviceState());
	}

	private static byte[] record(int user1, int user2, int way1, int way2, String date, String time) {
		byte[] r = new byte[24];
		r[0] = (byte) (user1 >> 8);
		r[1] = (byte) user1;
		r[2] = (byte) (user2 >> 8);
		r[3] = (byte) user2;
		r[4] = (byte) way1;
		r[5] = (byte) way2;
		System.arraycopy(date.getBytes(StandardCharsets.US_ASCII), 0, r, 6, 10);
		System.arraycopy(time.getBytes(StandardCharsets.US_ASCII), 0, r, 16, 8);
		return r;
	}

	private void serve(Socket s) {
		try (Socket socket = s) {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			DataOutputStream out = new DataOutputStream(socket.getOutputStream());
			while (true) {
				byte[] packet = new byte[in.readUnsignedShort()];
				in.readFully(packet);
				byte[] reply = answer(packet);
				if (reply != null) {
					synchronized (out) {
						out.writeShort(reply.length);
						out.write(reply);
						out.flush();
					}
				}
			}
		} catch (IOException e) {
			// the app closed the connection
		}
	}

	/** The reply packet for a request packet: seq(4) result(1) gatewayMac(8) frame. */
	byte[] answer(byte[] packet) {
		if (packet.length < 13 + 12) {
			return null;
		}
		byte[] frame = Arrays.copyOfRange(packet, 13, packet.length);
		int type = frame[0] & 0xff;
		int func = frame[2] & 0xff;
		byte[] mac = Arrays.copyOfRange(frame, 3, 11);
		byte[] data = Arrays.copyOfRange(frame, 11, frame.length - 1);
		byte[] result = null;
		if (checksum(frame, frame.length - 1) == frame[frame.length - 1]) {
			DeviceState d = state(hex(mac));
			synchronized (d) {
				d.funcs.add(func);
				result = handle(d, type, frame[1] & 0xff, func, data);
			}
		}
		byte[] replyFrame = new byte[12 + (result == null ? 0 : result.length)];
		System.arraycopy(frame, 0, replyFrame, 0, 11);
		if (result != null) {
			System.arraycopy(result, 0, replyFrame, 11, result.length);
		}
		replyFrame[replyFrame.length - 1] = checksum(replyFrame, replyFrame.length - 1);
		byte[] reply = new byte[13 + replyFrame.length];
		System.arraycopy(packet, 0, reply, 0, 13);
		reply[4] = (byte) (result == null ? 1 : 0);
		System.arraycopy(replyFrame, 0, reply, 13, replyFrame.length);
		return reply;
	}

	/** The reply data for a command, or null when the device does not know the func. */
	private byte[] handle(DeviceState d, int type, int ver, int func, byte[] data) {
		switch (type) {
		case TYPE_LIGHT:
			return light(d, ver, func, data);
		case TYPE_LOCK:
			return lock(d, func, data);
		case TYPE_ROOM_SENSOR:
			return roomSensor(d, func, data);
		case TYPE_VOICE_BOX:
			return func == 0xff ? new byte[0] : null;
		default:
			return onOff(d, func) ? new byte[] { (byte) (d.on ? 1 : 0) } : null;
		}
	}

	private static boolean onOff(DeviceState d, int func) {
		if (func == 0x01 || func == 0x02) {
			d.on = func == 0x01;
		} else if (func == 0x10) {
			d.on = !d.on;
		} else if (func != 0xff) {
			return false;
		}
		return true;
	}

	/** A light's status: its last colour data, in the length of its own layout, and an on/off byte. */
	private static byte[] light(DeviceState d, int ver, int func, byte[] data) {
		if (d.color == null) {
			d.color = new byte[ver == 0x10 ? 8 : 5];
		}
		if (func == 0x03) {
			d.color = Arrays.copyOf(data, d.color.length);
			d.on = true;
		} else if (func == 0x04 && data.length > 0) {
			d.free = data[0] != 0;
		} else if (func == 0x07 && data.length > 0) {
			d.timer = data[0] & 0xff;
		} else if (func != 0x40 && !onOff(d, func)) {
			return null;
		}
		byte[] status = Arrays.copyOf(d.color, d.color.length + 1);
		status[d.color.length] = (byte) (d.on ? 1 : 0);
		return status;
	}

	private static byte[] lock(DeviceState d, int func, byte[] data) {
		switch (func) {
		case 0x48:
			d.on = true;
			Date now = new Date();
			d.records.add(record(0, 65535, 6, 0, new SimpleDateFormat("yyyy-MM-dd").format(now),
					new SimpleDateFormat("HH:mm:ss").format(now)));
			return new byte[0];
		case 0x49:
			d.on = false;
			return new byte[0];
		case 8:
			return new byte[] { (byte) (d.records.size() >> 8), (byte) d.records.size() };
		case 9:
			if (data.length < 3) {
				return null;
			}
			int offset = (data[0] & 0xff) << 8 | (data[1] & 0xff);
			int end = Math.min(d.records.size(), offset + (data[2] & 0xff));
			byte[] page = new byte[Math.max(0, end - offset) * 24];
			for (int i = offset; i < end; i++) {
				System.arraycopy(d.records.get(i), 0, page, (i - offset) * 24, 24);
			}
			return page;
		default:
			return null;
		}
	}

	/** Texts are UTF-8 separated by zero bytes; the user frame holds the user (25) and room (24). */
	private static byte[] roomSensor(DeviceState d, int func, byte[] data) {
		switch (func) {
		case 0xff:
			return new byte[0];
		case 0xfc:
			byte[] user = Arrays.copyOf(data, Math.min(25, data.length));
			byte[] room = data.length > 25 ? Arrays.copyOfRange(data, 25, data.length) : new byte[0];
			d.userInfo = (text(user) + "\0" + text(room)).getBytes(StandardCharsets.UTF_8);
			return new byte[0];
		case 0xfd:
			d.scenes = data;
			return new byte[0];
		case 0xf1:
		case 0xf2:
			return d.scenes;
		case 0xf3:
			return d.userInfo;
		case 0xf4:
			return new byte[0];
		default:
			return null;
		}
	}

	private static String text(byte[] bytes) {
		int end = 0;
		while (end < bytes.length && bytes[end] != 0) {
			end++;
		}
		return new String(bytes, 0, end, StandardCharsets.UTF_8);
	}

	private static byte checksum(byte[] bytes, int length) {
		int sum = 0;
		for (int i = 0; i < length; i++) {
			sum += bytes[i];
		}
		return (byte) sum;
	}

	private static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(sb.length() == 0 ? "" : "-").append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
