/*
 * Pairs a device id with a number as plain Serializable data; nothing here checks either value.
 */
package com.ixdelor.ismartandroid2.model;

public class NightHelperItem extends BaseModel {
	private int deviceId;
	private int number;

	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}
}
