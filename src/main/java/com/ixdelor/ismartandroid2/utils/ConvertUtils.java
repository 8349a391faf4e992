/*
 * Converts a MAC-like text of '-'-separated hex pairs to bytes; null or blank text gives an empty
 * array.
 */
package com.ixdelor.ismartandroid2.utils;

public class ConvertUtils {

	/**
	 * "00-12-4b-00-01-02-03-04" to its bytes: hex pairs separated by '-'.
	 */
	public static byte[] boxAddrStringToByteArray(String addr) {
		if (addr == null || addr.trim().length() == 0) {
			return new byte[0];
		}
		String[] parts = addr.trim().split("-");
		byte[] bytes = new byte[parts.length];
		for (int i = 0; i < parts.length; i++) {
			// "00-12" gives {0x00, 0x12}. A part that is not hex throws NumberFormatException; a
			// value above ff keeps only its low byte.
			bytes[i] = (byte) Integer.parseInt(parts[i].trim(), 16);
		}
		return bytes;
	}
}
