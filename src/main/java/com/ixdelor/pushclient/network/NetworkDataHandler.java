package com.ixdelor.pushclient.network;

/** Told by TCPManager of the push connection's events. */
public interface NetworkDataHandler {
	void handleData(Package pkg);

	void onConnectionClose(String ip);

	void onSendFail(Package pkg);

	void onConnected();
}
