/*
 * Carries the part of a device row that RoomManager.getGateways copies onto a gateway: id, name,
 * type, version and address.
 */
package com.ixdelor.ismartandroid2.model;

public class DeviceInfo extends BaseModel {
	private int id;
	private String name;
	/**
	 * Copied as is from Device's devicetype.
	 */
	private int deviceType;
	/**
	 * Copied from Device's ver.
	 */
	private int deviceVersion;
	private String deviceAddr;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public int getDeviceVersion() {
		return deviceVersion;
	}

	public void setDeviceVersion(int deviceVersion) {
		this.deviceVersion = deviceVersion;
	}

	public String getDeviceAddr() {
		return deviceAddr;
	}

	public void setDeviceAddr(String deviceAddr) {
		this.deviceAddr = deviceAddr;
	}
}
