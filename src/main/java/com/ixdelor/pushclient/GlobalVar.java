package com.ixdelor.pushclient;

/**
 * Push server hosts (port 7777, TCPManager). The system property ismart.server.host replaces both
 * when set.
 */
public class GlobalVar {
	public static String SERVER_URL = host("server.example");
	public static String SERVER_URL_TEST = host("203.0.113.10");

	private static String host(String host) {
		String override = System.getProperty("ismart.server.host");
		return override == null || override.length() == 0 ? host : override;
	}
}
