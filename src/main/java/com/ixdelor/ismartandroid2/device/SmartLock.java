/*
 * Drives a smart lock through the inherited send path of SmartDevice: queryStatus and
 * getOpenRecords each send one LockCMD code. Replies come back through callbackSuccess or
 * callbackFail, which run the base handling first and then pass the same response to
 * callbackInterface when one is set.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.networkingProtocol.DeviceType;
import com.ixdelor.ismartandroid2.networkingProtocol.LockCMD;
import com.ixdelor.ismartandroid2.response.SmartLockResponse;

/**
 * The smart lock. Its status query reads the open-record count (LockCMD.READ_STATUS); pages of
 * records come with LockCMD.READ_OPEN_RECORD. Opening and closing are executeCMD with
 * LockCMD.TURN_ON and TURN_OFF.
 */
public class SmartLock extends SmartDevice<SmartLockResponse> {

    public static class OpenRecord {
        public int user1;
        public int user2;
        public int openWay1;
        public int openWay2;
        public String time;
        public String date;
    }

    public SmartLock(int ver, String mac, String gatewayMac) {
        super(DeviceType.DEVICE_SMART_LOCK, ver, mac, gatewayMac);
    }

    @Override
    public int queryStatus() {
        return send(LockCMD.READ_STATUS, null);
    }

    public void getOpenRecords(int offset, int count) {
        // The offset goes as two bytes, high byte first, and the count as one byte. The casts keep
        // only the low bits, so offset must be 0–65535 and count 0–255 to arrive intact. Example:
        // offset 300 and count 10 give 0x01, 0x2C, 0x0A.
        send(LockCMD.READ_OPEN_RECORD, new byte[]{(byte) (offset >> 8), (byte) offset, (byte) count});
    }

    @Override
    public void callbackSuccess(SmartLockResponse obj) {
        super.callbackSuccess(obj);
        if (callbackInterface != null) {
            callbackInterface.onSuccess(obj);
        }
    }

    @Override
    public void callbackFail(SmartLockResponse obj) {
        super.callbackFail(obj);
        if (callbackInterface != null) {
            callbackInterface.onFail(obj);
        }
    }
}
