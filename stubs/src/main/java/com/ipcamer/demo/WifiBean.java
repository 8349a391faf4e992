/*
 * Stand-in for the camera vendor SDK's Wi-Fi access point bean (not served by any registry): the
 * values CameraTOTK.setWIFI reads.
 */
package com.ipcamer.demo;

public class WifiBean {
	private final byte[] ssidByte;
	private final String key1;
	private final String wpa_psk;
	private final int encryp;
	private final int mode;

	public WifiBean(byte[] ssidByte, String key1, String wpa_psk, int encryp, int mode) {
		this.ssidByte = ssidByte;
		this.key1 = key1;
		this.wpa_psk = wpa_psk;
		this.encryp = encryp;
		this.mode = mode;
	}

	public byte[] getSsidByte() {
		return ssidByte;
	}

	public String getKey1() {
		return key1;
	}

	public String getWpa_psk() {
		return wpa_psk;
	}

	public int getEncryp() {
		return encryp;
	}

	public int getMode() {
		return mode;
	}
}
