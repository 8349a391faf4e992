/*
 * Builds the reply text for one voice command and carries the target device, its version and type
 * bytes, the command data and flags for side and success. Text pieces are appended one by one, and
 * the static isChinese flag, shared by every instance, decides whether a space follows each piece.
 */
package com.evsabex.ismartandroid2.adapter;

import com.ixdelor.ismartandroid2.model.Device;

public class VoiceCmdData {

    private String cmdData;
    private byte device_version;
    private Device deviceModel;
    private StringBuffer result = new StringBuffer();
    private boolean isLeft = false;
    private boolean isOk = false;
    private byte device_type;
    private int secondaryAction = -1;
    /**
     * Static, so changing it affects the spacing of every instance from then on, including ones
     * already half built.
     */
    public static boolean isChinese = false;
    private int seq;

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }

    public VoiceCmdData(Device toDevice, String result) {
        deviceModel = toDevice;
        // The device version and type are narrowed to byte, so a value of 200 would be stored as
        // -56.
        device_version = (byte) deviceModel.getVer();
        device_type = (byte) deviceModel.getDevicetype();
        this.result.append(result);
        if (!isChinese) {
            this.result.append(" ");
        }
    }

    /**
     * Unlike the device constructor, this one appends no trailing space and leaves deviceModel
     * null with version and type at 0.
     */
    public VoiceCmdData(String result) {
        this.result.append(result);
    }

    public void setCmdData(String data) {
        cmdData = data;
    }

    public String getCmdData() {
        return cmdData;
    }

    public byte getDeviceVersion() {
        return device_version;
    }

    public void setDeviceVersion(String version) {
        // Parses decimal text; a non-numeric string throws NumberFormatException and leaves the
        // old version in place.
        device_version = (byte) Integer.parseInt(version);
    }

    public Device getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(Device model) {
        deviceModel = model;
    }

    public void addResult(String result) {
        this.result.append(result);
        if (!isChinese) {
            this.result.append(" ");
        }
    }

    /**
     * Replaces everything built so far and, unlike addResult, adds no trailing space.
     */
    public void setResult(String result) {
        this.result = new StringBuffer(result);
    }

    public String getResult() {
        // String.replace works on literal text, so only the exact two characters ".*" are removed,
        // not a pattern.
        String str = result.toString().replace(".*", "");
        return str;
    }

    public void setDeviceType(byte type) {
        device_type = type;
    }

    public byte getDeviceType() {
        return device_type;
    }

    public void setIsLeft(boolean b) {
        isLeft = b;
    }

    public boolean getIsLeft() {
        return isLeft;
    }

    public void setIsOk(boolean b) {
        isOk = b;
    }

    public boolean getIsOk() {
        return isOk;
    }

    public void setSecondaryAction(int action) {
        secondaryAction = action;
    }

    public int getSecondaryAction() {
        return secondaryAction;
    }
}
