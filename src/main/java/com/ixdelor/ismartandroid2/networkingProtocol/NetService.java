/*
 * Keeps one TCP connection to the relay and sends device commands over it, matching each reply to
 * its command. buildFrame makes the device frame. send wraps it in a packet and records a Pending
 * entry under the seq in the shared map. It starts a timeout and then writes, opening the socket
 * on demand. A daemon reader thread per socket cuts the stream into packets and hands each to
 * onPacket. Whichever of onPacket or the timeout first removes the Pending entry calls
 * device.reply; the other finds nothing. getSeqH and getSeq are meant to supply the seq values
 * that send and the reply use as the key.
 */
package com.ixdelor.ismartandroid2.networkingProtocol;

import com.ixdelor.ismartandroid2.device.AbstarctDevice;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.ismartandroid2.utils.PublishHelper;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The one connection to the device relay (PublishHelper's control server IP and port). A packet is
 * length(2, bytes that follow) seq(4) result(1) gatewayMac(8) and a device frame
 * type(1) ver(1) func(1) deviceMac(8) data(n) checksum(1). Each reply is matched to the command by
 * seq, gateway and device MAC; a command with no reply in time fails.
 */
public class NetService {

    private static final String TAG = "NetService";
    public static final int REPLY_TIMEOUT = 3000;

    private static NetService instance;

    private final Map<Integer, Pending> pending = new ConcurrentHashMap<>();
    /**
     * A daemon timer, so pending timeouts never keep the process alive; timeouts and send failures
     * both reach device.reply on this timer's thread.
     */
    private final Timer timer = new Timer("reply-timeout", true);
    private int lastSeqH;
    private int lastSeqL;
    private Socket socket;

    private static class Pending {
        AbstarctDevice<?> device;
        byte[] gatewayMac;
        byte[] deviceMac;
        int func;
        TimerTask timeout;
    }

    public static synchronized NetService getInstance() {
        if (instance == null) {
            instance = new NetService();
        }
        return instance;
    }

    /** A new sequence high byte, 1..255. */
    public synchronized int getSeqH() {
        // Cycles 1..255 and never gives 0: 0 gives 1, 254 gives 255, and 255 wraps to 1.
        lastSeqH = lastSeqH % 255 + 1;
        return lastSeqH;
    }

    /** The next sequence under a high byte: seqH << 8 | a rolling low byte. */
    public synchronized int getSeq(int seqH) {
        // The low byte is one counter shared by every seqH and wraps 255 to 0. With seqH 3 and a
        // counter moving from 6 to 7, the result is 3 << 8 | 7 = 775.
        lastSeqL = (lastSeqL + 1) & 0xff;
        return seqH << 8 | lastSeqL;
    }

    /** A device frame with its checksum. */
    public static byte[] buildFrame(byte type, byte ver, byte func, byte[] mac, byte[] data) {
        int dataLength = data == null ? 0 : data.length;
        // 12 is type, ver and func (3), the MAC (8) and the checksum (1). Data starts at 11, so an
        // empty frame is 12 bytes.
        byte[] frame = new byte[12 + dataLength];
        frame[0] = type;
        frame[1] = ver;
        frame[2] = func;
        // A MAC shorter than 8 bytes leaves zeros at the end of the slot; only the first 8 bytes
        // of a longer one are used.
        System.arraycopy(mac, 0, frame, 3, Math.min(mac.length, 8));
        if (data != null) {
            System.arraycopy(data, 0, frame, 11, dataLength);
        }
        frame[frame.length - 1] = checksum(frame, frame.length - 1);
        return frame;
    }

    static byte checksum(byte[] bytes, int length) {
        // Adds signed bytes, but the cast keeps only the low 8 bits, which match those of the
        // unsigned sum. For example, 0x80 + 0x81 gives 0x01.
        int sum = 0;
        for (int i = 0; i < length; i++) {
            sum += bytes[i];
        }
        return (byte) sum;
    }

    /** Sends a frame for the device; its reply, or the lack of one, goes to the device's reply. */
    public void send(AbstarctDevice<?> device, int seq, byte[] gatewayMac, byte[] frame) {
        final Pending p = new Pending();
        p.device = device;
        // Pads or cuts the gateway MAC to the 8 bytes that the reply's gateway field is compared
        // with.
        p.gatewayMac = Arrays.copyOf(gatewayMac, 8);
        // The device MAC is taken from the frame, so the reply must come from the device the frame
        // addresses.
        p.deviceMac = Arrays.copyOfRange(frame, 3, 11);
        p.func = frame[2] & 0xff;
        byte[] packet = new byte[2 + 4 + 1 + 8 + frame.length];
        // The length counts the bytes after the 2-byte length field. Byte 6, the result, stays 0
        // in a command. For a 12-byte frame, the packet is 27 bytes and the length is 25.
        int length = packet.length - 2;
        packet[0] = (byte) (length >> 8);
        packet[1] = (byte) length;
        for (int i = 0; i < 4; i++) {
            // The seq is written big-endian in bytes 2..5, as onPacket reads it back.
            packet[2 + i] = (byte) (seq >> (24 - 8 * i));
        }
        System.arraycopy(p.gatewayMac, 0, packet, 7, 8);
        System.arraycopy(frame, 0, packet, 15, frame.length);
        p.timeout = failTask(seq, p);
        // The timeout is armed and the entry stored before the write, so even a reply that arrives
        // at once finds its entry.
        timer.schedule(p.timeout, REPLY_TIMEOUT);
        pending.put(seq, p);
        try {
            write(packet);
        } catch (IOException e) {
            GLog.d(TAG, "send failed: " + e);
            p.timeout.cancel();
            // On a failed write, the command fails at once, on the timer thread rather than the
            // caller's, through the same remove check as a timeout.
            timer.schedule(failTask(seq, p), 0);
        }
    }

    private TimerTask failTask(final int seq, final Pending p) {
        return new TimerTask() {
            @Override
            public void run() {
                // The two-argument remove succeeds only while this very entry is still stored. A
                // reply that already took it therefore stops a second, failing reply.
                if (pending.remove(seq, p)) {
                    GLog.d(TAG, "no reply, seq:" + seq);
                    p.device.reply(seq, p.func, false, null);
                }
            }
        };
    }

    /** Connects to the relay unless connected already. */
    public synchronized void open() throws IOException {
        if (socket == null || socket.isClosed()) {
            final Socket s = new Socket();
            // The connect attempt is also limited to REPLY_TIMEOUT ms.
            s.connect(new InetSocketAddress(PublishHelper.getControlServerIP(), PublishHelper.getControlServerPort()), REPLY_TIMEOUT);
            socket = s;
            Thread reader = new Thread("relay-reader") {
                @Override
                public void run() {
                    // The reader gets its own socket s, so when it ends it closes only that socket
                    // and not one that open makes later.
                    read(s);
                }
            };
            reader.setDaemon(true);
            reader.start();
        }
    }

    /** Closes the connection; the next command opens a new one. */
    public synchronized void close() {
        if (socket != null) {
            try {
                // The field is not cleared: open sees isClosed and connects anew. The reader of
                // the closed socket fails its read and ends.
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private synchronized void write(byte[] packet) throws IOException {
        // Synchronized with open and close, so a write never sees the socket swapped halfway.
        open();
        try {
            OutputStream out = socket.getOutputStream();
            out.write(packet);
            out.flush();
        } catch (IOException e) {
            // Closing after a failed write makes the next write reconnect instead of reusing a
            // broken socket.
            socket.close();
            throw e;
        }
    }

    private void read(Socket s) {
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                // The big-endian length is the one send writes. It is not kept in the array, so
                // onPacket sees seq at 0..3, result at 4, gateway at 5..12 and the frame from 13.
                byte[] packet = new byte[in.readUnsignedShort()];
                in.readFully(packet);
                onPacket(packet);
            }
        } catch (IOException e) {
            GLog.d(TAG, "relay connection closed: " + e);
        } finally {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void onPacket(byte[] packet) {
        // 25 bytes is the header (13) plus a frame with no data (12). Shorter packets are dropped.
        if (packet.length < 4 + 1 + 8 + 12) {
            return;
        }
        int seq = (packet[0] & 0xff) << 24 | (packet[1] & 0xff) << 16 | (packet[2] & 0xff) << 8 | (packet[3] & 0xff);
        byte[] frame = Arrays.copyOfRange(packet, 13, packet.length);
        Pending p = pending.get(seq);
        if (p == null || checksum(frame, frame.length - 1) != frame[frame.length - 1]
                || !Arrays.equals(p.gatewayMac, Arrays.copyOfRange(packet, 5, 13))
                || !Arrays.equals(p.deviceMac, Arrays.copyOfRange(frame, 3, 11))
                || !pending.remove(seq, p)) {
            return;
        }
        p.timeout.cancel();
        // Result byte 0 means success. The data passed on excludes the header and the checksum,
        // and func is the reply frame's own.
        p.device.reply(seq, frame[2] & 0xff, packet[4] == 0, Arrays.copyOfRange(frame, 11, frame.length - 1));
    }
}
