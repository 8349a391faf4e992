/*
 * Holds one row of the devices table as RoomManager.queryDevices reads it. switchNum, isOpen and
 * deviceStatus are public fields that are not filled from the table.
 */
package com.ixdelor.ismartandroid2.model;

public class Device extends BaseModel {
	/** channel of a multi-channel device (its name holds one part per channel, joined by "&&") */
	public int switchNum;
	public boolean isOpen;
	public int deviceStatus;
	private int id;
	private String name;
	/**
	 * The device type code; together with ver it gives the flag that RoomManager.getDeviceByType
	 * matches against.
	 */
	private int devicetype;
	private String rctype;
	private int ver;
	private String addr;
	/**
	 * Room.getDeviceByType compares this with the room's id to pick out a room's devices.
	 */
	private int roomId;
	private String systemid;
	private int visible;
	/**
	 * Sort key: device queries return rows in ascending ORDERS.
	 */
	private int orders;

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

	public int getDevicetype() {
		return devicetype;
	}

	public void setDevicetype(int devicetype) {
		this.devicetype = devicetype;
	}

	public String getRctype() {
		return rctype;
	}

	public void setRctype(String rctype) {
		this.rctype = rctype;
	}

	public int getVer() {
		return ver;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public String getSystemid() {
		return systemid;
	}

	public void setSystemid(String systemid) {
		this.systemid = systemid;
	}

	public int getVisible() {
		return visible;
	}

	public void setVisible(int visible) {
		this.visible = visible;
	}

	public int getOrders() {
		return orders;
	}

	public void setOrders(int orders) {
		this.orders = orders;
	}
}
