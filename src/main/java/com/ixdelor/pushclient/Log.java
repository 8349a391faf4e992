/*
 * Console logger writing to standard output; d is silent while isRelease holds, which is the
 * default until setDebug(true), whereas i and e always print.
 */
package com.ixdelor.pushclient;

public class Log {
	private static boolean isRelease = true;

	public static boolean isDebug() {
		return !isRelease;
	}

	public static void setDebug(boolean isDebug) {
		Log.isRelease = !isDebug;
	}

	public static void d(String tag, String message) {
		if (isRelease)
			return;
		System.out.println(tag + "    " + message);
	}

	public static void e(String tag, String message) {
		System.out.println("error:  " + tag + "    " + message);
	}

	public static void i(String tag, String message) {
		System.out.println(tag + "    " + message);
	}

}
