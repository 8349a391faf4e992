/*
 * Holds a gateway row as RoomManager.getGateways builds it, with the coordinates kept as the
 * strings stored in the table.
 */
package com.ixdelor.ismartandroid2.model;

public class GatewayInfo extends BaseModel {
	private int id;
	private String longitude;
	private String latitude;
	/**
	 * Null when no device row matches the gateway's stored device id.
	 */
	private DeviceInfo deviceInfo;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	/** The gateway's own device row. */
	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}
}
