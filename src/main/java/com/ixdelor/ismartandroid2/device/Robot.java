/*
 * Keeps contact with a robot's box: a TimerTask sends a find-device request on each run, and each
 * status reply is recorded. createTimeTask builds that task, which calls sentAckToBox with the
 * device's own sequence high byte. Both callbacks store the status they receive and forward it to
 * callbackInterface.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.response.RobotStatus;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.TimerTask;

public class Robot extends AbstarctDevice<RobotStatus> {

    private String ip;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public Robot(String mac, String gwId) {
        super((byte) 0x50, 0x0, mac, gwId);
    }

    /**
     * The find request carries the device type, the version, function 0xFF and the MAC converted
     * to bytes, under a fresh sequence from the given high byte.
     */
    public void sentAckToBox(int mSeqH) {
        int seq = netService.getSeq(mSeqH);
        GLog.d("LZP", "发送查找语音盒子请求" + ",seq:" + seq);
        sendFindDeviceCMD((byte) deviceType, (byte) ver, (byte) 0xFF, seq, ConvertUtils.boxAddrStringToByteArray(deviceMac));
    }

    @Override
    protected TimerTask createTimeTask() {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Nothing is sent until a MAC is known.
                if (getDeviceMac() == null) {
                    return;
                }
                GLog.v("LZP", "RobotDevice createTimeTask");
                sentAckToBox(seqH);
            }
        };

        return task;
    }

    @Override
    public void callbackSuccess(RobotStatus obj) {
        status = obj;
        if (callbackInterface != null) {
            callbackInterface.onSuccess(obj);
        }
    }

    @Override
    public void callbackFail(RobotStatus obj) {
        // A failure also replaces the cached status.
        status = obj;
        if (callbackInterface != null) {
            callbackInterface.onFail(obj);
        }
    }
}
