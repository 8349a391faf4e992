package com.ixdelor.ismartandroid2.networkingProtocol;

public class DeviceCMD {

	/**
	 * The display name of a command code: language 0 gives Chinese names, any other value English.
	 * Codes without a name give "".
	 */
	public String getCMDName(int language, int cmd) {
		switch (cmd) {
		case 1:
			return language == 0 ? "打开" : "on";
		case 2:
			return language == 0 ? "关闭" : "off";
		case RGBLightCMD.BLINK:
			return language == 0 ? "闪烁" : "blink";
		case RGBLightCMD.SET_TIME:
			return language == 0 ? "定时" : "timer";
		default:
			return "";
		}
	}
}
