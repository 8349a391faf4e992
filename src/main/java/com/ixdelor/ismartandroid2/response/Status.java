package com.ixdelor.ismartandroid2.response;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * A device's reply: its seq, its func and, in subclasses, what the reply's data says. A status
 * made from null data is empty.
 */
public class Status {

    private int seq;
    private int func;

    public Status(byte[] data) {
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public int getFunc() {
        return func;
    }

    public void setFunc(int func) {
        this.func = func;
    }

    /** The getters' values as JSON, for the sync calls' answers. */
    @JSONField(serialize = false)
    public JSONObject getModelJSONObj() {
        return (JSONObject) JSON.toJSON(this);
    }

    static int unsigned(byte[] data, int index) {
        return data != null && index < data.length ? data[index] & 0xff : 0;
    }
}
