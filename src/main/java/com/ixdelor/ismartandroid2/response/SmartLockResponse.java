/*
 * Reads the lock's reply data. getOpenRecordCount suits a READ_STATUS reply and getOpenRecords a
 * READ_OPEN_RECORD reply; the caller picks the one that fits the func.
 */
package com.ixdelor.ismartandroid2.response;

import com.ixdelor.ismartandroid2.device.SmartLock;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The lock's reply. Func 8 (LockCMD.READ_STATUS) carries the record count in two bytes; func 9
 * (LockCMD.READ_OPEN_RECORD) carries records of 24 bytes: user1(2) user2(2) openWay1(1)
 * openWay2(1) date(10, "yyyy-MM-dd") time(8, "HH:mm:ss").
 */
public class SmartLockResponse extends Status {

    /**
     * 2 + 2 + 1 + 1 + 10 + 8 = 24 bytes per record.
     */
    public static final int RECORD_LENGTH = 24;

    private final byte[] data;

    public SmartLockResponse(byte[] data) {
        super(data);
        // Null data becomes empty, so the count is 0 and the record list is empty.
        this.data = data == null ? new byte[0] : data;
    }

    public int getOpenRecordCount() {
        // Big-endian: bytes 0x01, 0x2C give 300. A missing byte counts as 0 through unsigned.
        return unsigned(data, 0) << 8 | unsigned(data, 1);
    }

    public List<SmartLock.OpenRecord> getOpenRecords() {
        List<SmartLock.OpenRecord> records = new ArrayList<>();
        // Only whole records are read: 50 bytes give 2 records, and the 2 bytes left over are
        // ignored.
        for (int i = 0; i + RECORD_LENGTH <= data.length; i += RECORD_LENGTH) {
            SmartLock.OpenRecord record = new SmartLock.OpenRecord();
            record.user1 = unsigned(data, i) << 8 | unsigned(data, i + 1);
            record.user2 = unsigned(data, i + 2) << 8 | unsigned(data, i + 3);
            record.openWay1 = unsigned(data, i + 4);
            record.openWay2 = unsigned(data, i + 5);
            record.date = new String(data, i + 6, 10, StandardCharsets.US_ASCII);
            record.time = new String(data, i + 16, 8, StandardCharsets.US_ASCII);
            records.add(record);
        }
        return records;
    }
}
