/*
 * Holds one smart-lock helper row as MagicManager reads and writes it. Every field except id goes
 * into the row's values, and id decides between insert and update.
 */
package com.ixdelor.ismartandroid2.model;

public class SmartLockMagicHelper extends BaseModel {
	/**
	 * 0 means not yet stored: addorUpdateSmartLockMagicHelper then inserts the row and sets this
	 * to the new id. Any other value updates that row.
	 */
	private int id;
	private int serviceId;
	private int type;
	private String userName;
	private String name;
	private int smartLockId;
	private String startTime;
	/**
	 * The times and the time zone are kept as strings exactly as stored; nothing here checks that
	 * endTime comes after startTime.
	 */
	private String endTime;
	private String timeZone;
	private int status;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getServiceId() {
		return serviceId;
	}

	public void setServiceId(int serviceId) {
		this.serviceId = serviceId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSmartLockId() {
		return smartLockId;
	}

	public void setSmartLockId(int smartLockId) {
		this.smartLockId = smartLockId;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
