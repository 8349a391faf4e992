/*
 * Keeps one push-client instance that opens the TCP link when created, registers the device's
 * client id each time the link connects, and turns incoming push packages into broadcasts limited
 * to the host app's own package. A repeating alarm fires GPushReceiver every five minutes, and
 * each firing calls heartbeat, which either sends a heartbeat package or reconnects. Received
 * packages reach handleData from the TCP layer's receive thread, so push broadcasts are sent from
 * that thread.
 */
package com.ixdelor.pushclient;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ixdelor.pushclient.network.NetworkDataHandler;
import com.ixdelor.pushclient.network.Package;
import com.ixdelor.pushclient.network.TCPManager;

import java.util.Calendar;

public class GPushManager implements NetworkDataHandler {	
	/**
	 * Action shared by the register and push broadcasts; the cmd extra tells them apart.
	 */
	public static final String ACTION_IXDELOR_PUSH = "com.ixdelor.ACTION_IXDELOR_PUSH";
	
	public static final String BROADCAST_CMD = "cmd";
	public static final String BROADCAST_CLIENT_ID = "cid";
	public static final String BROADCAST_PLAYLOAD = "payload";
	
	public static final int CMD_REGISTER = 0;
	public static final int CMD_PUSH_REQUEST = 1;
	public static final int CMD_PUSH_TO_CLIENT = 2;
	public static final int CMD_RESPONSE_CLIENT = 3;
	public static final int CMD_RESPONSE_SERVER = 4;
	public static final int CMD_HEARTBEAT = 6;
	public static final int PROTOCOL_VERSION = 1;

	private static GPushManager mInstance;
	private Context mContext;
	private static final String TAG = "GPushManager";
	private TCPManager mTcpManager;

	private GPushManager(Context context) {
		super();
		mContext = context;

		mTcpManager = TCPManager.getInstance();
		mTcpManager.setDataHandler(this);
		// connect only once the handler is set: onConnected registers this client
		mTcpManager.connect();
		initAlarm();
	}

	/**
	 * Double-checked creation: only the first caller's context is kept, and later calls return
	 * that instance whatever context they pass.
	 */
	public static GPushManager init(Context context) {
		if (mInstance == null) {
			synchronized (GPushManager.class) {
				if (mInstance == null)
					mInstance = new GPushManager(context);
			}
		}

		return mInstance;
	}
	
	public static GPushManager getInstance(Context context)
	{
		return GPushManager.init(context);
	}

	/**
	 * Sends a register package whose data is JSON with the client id under key "cid", then
	 * broadcasts that id locally with cmd 0. The send is only queued; it runs on the TCP layer's
	 * single send thread after any task already queued there.
	 */
	public void register() {
		Package pkg = new Package();
		pkg.setCmd(CMD_REGISTER);
		pkg.setVer(PROTOCOL_VERSION);
		JSONObject jo = new JSONObject();
		String cid = SDKUtils.getCID(mContext);
		try {
			jo.put(BROADCAST_CLIENT_ID, cid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		pkg.setData(jo.toString());
		mTcpManager.sendPackage(pkg);
		
		Intent it = new Intent();
		it.putExtra(BROADCAST_CMD, CMD_REGISTER);
		it.putExtra(BROADCAST_CLIENT_ID, cid);
		it.setAction(ACTION_IXDELOR_PUSH);
		it.setPackage(mContext.getPackageName());
		Log.i(TAG, "注册推送");
		mContext.sendBroadcast(it);
	}

	public void heartbeat() {
		// When the channel is closed or was never opened, reconnecting takes the place of the
		// heartbeat; a successful connect then triggers register through onConnected.
		if (mTcpManager.isConnected()) {
			Package pkg = new Package();
			pkg.setCmd(CMD_HEARTBEAT);
			pkg.setVer(PROTOCOL_VERSION);
			mTcpManager.sendPackage(pkg);
		} else {
			mTcpManager.connect();
		}
	}

	public void close() {
		mTcpManager.close();
	}
	
	@Override
	public void handleData(Package pkg) {
		int cmd = pkg.getCmd();
		// Only CMD_PUSH_TO_CLIENT is acted on; CMD_PUSH_REQUEST and any other cmd value are
		// dropped.
		switch (cmd) {
		case CMD_PUSH_REQUEST:
			break;
		case CMD_PUSH_TO_CLIENT:
			// 收到推送 透传给上层
			handlePushData(pkg);
			break;
		}
	}

	private void handlePushData(Package pkg) {
		String data = pkg.getData();

		Intent it = new Intent();
		it.putExtra(BROADCAST_CMD, CMD_PUSH_TO_CLIENT);
		it.putExtra(BROADCAST_PLAYLOAD, data);
		it.setAction(ACTION_IXDELOR_PUSH);
		it.setPackage(mContext.getPackageName());
		Log.i(TAG, "收到推送");
		mContext.sendBroadcast(it);
	}

	/** 对于网络不用关心了 */
	@Override
	public void onConnectionClose(String ip) {
	}

	@Override
	public void onSendFail(Package pkg) {
	}

	/*
	 * 当连接上 立即发送注册推送
	 */
	@Override
	public void onConnected() {
		register();
	}
	
    /**
     * The first firing is five minutes from now, then every 300000 ms (5 × 60 × 1000); RTC_WAKEUP
     * wakes the device so heartbeat still runs while it sleeps.
     */
    private void initAlarm() {
        Intent intent = new Intent(mContext, GPushReceiver.class);
        PendingIntent  sender = PendingIntent.getBroadcast(mContext, 7777, intent, 0);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.MINUTE, 5);
        AlarmManager am = (AlarmManager)mContext.getSystemService(Context.ALARM_SERVICE);  
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 5 * 60 * 1000, sender);  
    }
    
	/**
	 * @param isDebug 是否开启debug模式
	 */
	public void setDebug(boolean isDebug)
	{
		Log.setDebug(isDebug);
	}
}
