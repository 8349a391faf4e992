package com.ixdelor.ismartandroid2.device;

import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.networkingProtocol.NetService;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * A device that takes commands: func 0xff queries its status, other funcs go out with their data.
 * The sync calls register a latch for their seq, send, and wait until addResponse stores the
 * reply's JSON (the reply timeout also stores one, as failed).
 */
public class SmartDevice<T> extends AbstarctDevice<T> {

    private static final long WAIT_TIMEOUT = NetService.REPLY_TIMEOUT + 2000;

    protected int offSeqH;
    private final Map<Integer, JSONObject> responses = new ConcurrentHashMap<>();
    private final Map<Integer, LatchSeqUion> latches = new ConcurrentHashMap<>();

    public SmartDevice(int deviceType, int ver, String mac, String gatewayMac) {
        super(deviceType, ver, mac, gatewayMac);
        offSeqH = netService.getSeqH();
    }

    public T getStatus() {
        return status;
    }

    public int queryStatus() {
        return send(0xff, null);
    }

    /** Sends func with the data of a hex string such as "00-00-ff"; returns the seq. */
    public int executeCMD(int func, String data) {
        return send(func, ConvertUtils.boxAddrStringToByteArray(data));
    }

    protected int send(int func, byte[] data) {
        int seq = netService.getSeq(seqH);
        sendCMD(false, (byte) func, seq, data, null);
        return seq;
    }

    /** The first and last arguments are unused; every caller passes false and null. */
    protected void sendCMD(boolean unused, byte func, int seq, byte[] data, Object unusedTag) {
        sendFindDeviceCMD((byte) deviceType, (byte) ver, func, seq, data);
    }

    @Override
    public void callbackSuccess(T obj) {
        status = obj;
    }

    @Override
    public void callbackFail(T obj) {
    }

    protected void addResponse(int seq, JSONObject json, boolean success) {
        json.put("result", success);
        responses.put(seq, json);
        LatchSeqUion latch = latches.get(seq);
        if (latch != null) {
            latch.latch.countDown();
        }
    }

    protected JSONObject getResponse(int seq) {
        return responses.remove(seq);
    }

    /** Null when another sync call already waits on this seq. */
    protected LatchSeqUion addLatchSeqUion(int seq) {
        LatchSeqUion latch = new LatchSeqUion(seq);
        return latches.putIfAbsent(seq, latch) == null ? latch : null;
    }

    protected void requireWait(LatchSeqUion latch) {
        try {
            latch.latch.await(WAIT_TIMEOUT, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    protected void deleteLatchSeqUion(LatchSeqUion latch) {
        latches.remove(latch.seq);
    }
}
