/*
 * Holds one item row of a smart-lock helper. MagicManager reads a helper's items ordered by id.
 */
package com.ixdelor.ismartandroid2.model;

public class SmartLockMagicHelperItem extends BaseModel {
	private int id;
	/**
	 * Overwritten with the helper's id whenever the helper is saved with a new item list.
	 */
	private int smartLockMagicHelperId;
	private int lockScenceId;
	/**
	 * Stored in the INDEX column.
	 */
	private int number;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSmartLockMagicHelperId() {
		return smartLockMagicHelperId;
	}

	public void setSmartLockMagicHelperId(int smartLockMagicHelperId) {
		this.smartLockMagicHelperId = smartLockMagicHelperId;
	}

	public int getLockScenceId() {
		return lockScenceId;
	}

	public void setLockScenceId(int lockScenceId) {
		this.lockScenceId = lockScenceId;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}
}
