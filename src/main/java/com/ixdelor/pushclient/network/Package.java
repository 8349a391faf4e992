package com.ixdelor.pushclient.network;

/** One push packet: int length, byte ver, byte cmd, int rid, UTF-8 data. */
public class Package {
	private int cmd;
	private int ver;
	private int rid;
	private String data = "";

	public int getCmd() {
		return cmd;
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public int getVer() {
		return ver;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}

	public int getRid() {
		return rid;
	}

	public void setRid(int rid) {
		this.rid = rid;
	}

	/** Never null: a packet without data has "". */
	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data == null ? "" : data;
	}
}
