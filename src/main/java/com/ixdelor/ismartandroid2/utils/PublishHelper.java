/*
 * Holds a process-wide build type, Release by default, and derives server addresses and a version
 * suffix from it. Each getter switches on the current type, so setBuildType must run before
 * addresses are read for the change to apply. The data and control addresses then pass through
 * withHost, which can swap the host through a system property.
 */
package com.ixdelor.ismartandroid2.utils;

public class PublishHelper {
	public static final int Version = 1;
	private static BuildType mBuild = BuildType.Release;

	public static void setBuildType(BuildType type) {
		mBuild = type;
	}
	
	public static BuildType getBuildType(){
		return mBuild;
	}

	/**
	 * When the system property ismart.server.host is set, it replaces the host of every server
	 * address below; ports stay.
	 */
	private static String withHost(String address) {
		String host = System.getProperty("ismart.server.host");
		if (host == null || host.length() == 0) {
			return address;
		}
		return address.replaceFirst("^(http://)?[^:/]+", "$1" + host);
	}

	public static String getDataServerUrl() {
		String url = "http://server.example:86/";
		switch (mBuild) {
		case Release:
			url = "http://server.example:86/";
			break;
		case Develop:
			url = "http://203.0.113.10:86/";
			break;
		case Test:
			url = "http://203.0.113.10:86/";
			break;
		default:
			break;
		}
		return withHost(url);
	}

	public static String getControlServerURL() {
		String url = "http://server.example:4001/";
		switch (mBuild) {
		case Release:
			url = "http://server.example:4001/";
			break;
		case Develop:
			url = "http://203.0.113.10:4001/";
			break;
		case Test:
			url = "http://203.0.113.10:4001/";
			break;
		default:
			break;
		}
		return withHost(url);
	}

	public static String getControlServerIP() {
		String ip = "203.0.113.20";
		switch (mBuild) {
		case Release:
			ip = "203.0.113.20";
			break;
		case Develop:
			ip = "203.0.113.10";
			break;
		case Test:
			ip = "203.0.113.10";
			break;
		default:
			break;
		}
		return withHost(ip);
	}

	/**
	 * The port is the same for every build type and is not affected by the host override.
	 */
	public static int getControlServerPort() {
		return 4002;
	}

	public static boolean isRelease() {
		return mBuild == BuildType.Release;
	}
	
	/**
	 * Release yields an empty suffix, so callers appending it get the bare version.
	 */
	public static String getVersionSuffix() {
		String suffix = "";
		switch (mBuild) {
		case Release:
			suffix = "";
			break;
		case Develop:
			suffix = "dev";
			break;
		case Test:
			suffix = "test";
			break;
		default:
			break;
		}
		return suffix;
	}
	
	public static enum BuildType {
		Develop, Test, Release
	}
}
