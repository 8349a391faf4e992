/*
 * Reads rooms, gateways and devices from the shared DbLibHelper database and builds model objects
 * from the rows. Every device read goes through queryDevices, on which the searches and the type
 * filter build. getGateways joins each gateway to its device row with one extra query per gateway.
 * No method here catches exceptions, so database errors and missing columns reach the caller.
 */
package com.ixdelor.ismartandroid2.manager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.DeviceInfo;
import com.ixdelor.ismartandroid2.model.GatewayInfo;
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.networkingProtocol.DeviceType;
import com.ixdelor.sdk.db.DBTable.DevicesCollection;
import com.ixdelor.sdk.db.DBTable.GatewayCollection;
import com.ixdelor.sdk.db.DBTable.RoomCollection;
import com.ixdelor.sdk.db.DbLibHelper;

/** Rooms, gateways and devices of the library database. */
public class RoomManager {
	/** Type flags that stand for a group of device flags. */
	private static final List<String> LIGHT_FLAGS = Arrays.asList(DeviceType.LIGHT_FALG, DeviceType.YWLIGHT_FALG,
			DeviceType.YWLIGHTCONTROL_FALG, DeviceType.LIGHT_CONTROL_2_4g_ONE, DeviceType.LIGHT_CONTROL_2_4g_TWO,
			DeviceType.LIGHT_CONTROL_2_4g_THREE, DeviceType.LIGHT_CONTROL_2_4g_FOUR, DeviceType.LIGHT_CONTROL_2_4g_FIVE);
	/**
	 * Lists the wall-switch flags that DeviceType.SWITCH stands for in getDeviceByType, as
	 * LIGHT_FLAGS does for DeviceType.LIGHT.
	 */
	private static final List<String> SWITCH_FLAGS = Arrays.asList(DeviceType.SWITCH_ONE_FALG,
			DeviceType.SWITCH_TWO_FALG, DeviceType.SWITCH_THREE_FALG, DeviceType.SWITCH_FOUR_FALG,
			DeviceType.SWITCH_ONES_FALG, DeviceType.SWITCH_TWOS_FALG, DeviceType.SWITCH_THREES_FALG,
			DeviceType.SWITCH_FOURS_FALG);
	/**
	 * volatile lets the double-checked lock in getInstance publish a fully built instance to other
	 * threads.
	 */
	private static volatile RoomManager mInstance;
	private final Context mContext;

	private RoomManager(Context context) {
		// The application context is kept so the singleton does not hold the Activity or Service
		// passed in.
		mContext = context.getApplicationContext();
	}

	public static RoomManager getInstance(Context context) {
		if (mInstance == null) {
			synchronized (RoomManager.class) {
				if (mInstance == null) {
					mInstance = new RoomManager(context);
				}
			}
		}
		return mInstance;
	}

	private SQLiteDatabase db() {
		return DbLibHelper.getInstance(mContext).getWritableDatabase();
	}

	public List<Room> getRooms() {
		List<Room> rooms = new ArrayList<Room>();
		// Rooms come back ordered by their ORDERS column.
		Cursor c = db().query(RoomCollection.TABLE_NAME, null, null, null, null, null, RoomCollection.ORDERS);
		try {
			while (c.moveToNext()) {
				Room room = new Room();
				room.setId(c.getInt(c.getColumnIndexOrThrow(RoomCollection.ID)));
				room.setName(c.getString(c.getColumnIndexOrThrow(RoomCollection.NAME)));
				room.setImg(c.getString(c.getColumnIndexOrThrow(RoomCollection.IMG)));
				room.setOrders(c.getInt(c.getColumnIndexOrThrow(RoomCollection.ORDERS)));
				rooms.add(room);
			}
		} finally {
			c.close();
		}
		return rooms;
	}

	public List<GatewayInfo> getGateways() {
		List<GatewayInfo> gateways = new ArrayList<GatewayInfo>();
		Cursor c = db().query(GatewayCollection.TABLE_NAME, null, null, null, null, null, GatewayCollection.ORDERS);
		try {
			while (c.moveToNext()) {
				GatewayInfo gateway = new GatewayInfo();
				gateway.setId(c.getInt(c.getColumnIndexOrThrow(GatewayCollection.ID)));
				gateway.setLongitude(c.getString(c.getColumnIndexOrThrow(GatewayCollection.LONGITUDE)));
				gateway.setLatitude(c.getString(c.getColumnIndexOrThrow(GatewayCollection.LATITUDE)));
				// searchDevice runs its own query while this cursor is still open. When no device
				// row has the stored id, the gateway's deviceInfo stays null.
				Device device = searchDevice(c.getInt(c.getColumnIndexOrThrow(GatewayCollection.DEVICE_ID)));
				if (device != null) {
					// Only id, name, type, version and address are copied from the device.
					DeviceInfo info = new DeviceInfo();
					info.setId(device.getId());
					info.setName(device.getName());
					info.setDeviceType(device.getDevicetype());
					info.setDeviceVersion(device.getVer());
					info.setDeviceAddr(device.getAddr());
					gateway.setDeviceInfo(info);
				}
				gateways.add(gateway);
			}
		} finally {
			c.close();
		}
		return gateways;
	}

	/**
	 * The devices whose type and version give the flag; "LIGHT" and "SWITCH" take every light and
	 * every wall switch.
	 */
	public List<Device> getDeviceByType(String type) {
		List<Device> result = new ArrayList<Device>();
		// Every device is loaded and filtered in memory, since the flag comes from type and
		// version together rather than from one column. Example: asking for SWITCH keeps a device
		// whose flag is SWITCH_TWO_FALG, and asking for that flag itself keeps it too.
		for (Device device : queryDevices(null, null)) {
			String flag = DeviceType.getDeviceType(device.getDevicetype(), device.getVer());
			if (flag.equals(type) || (DeviceType.LIGHT.equals(type) && LIGHT_FLAGS.contains(flag))
					|| (DeviceType.SWITCH.equals(type) && SWITCH_FLAGS.contains(flag))) {
				result.add(device);
			}
		}
		return result;
	}

	public Device searchDevice(int id) {
		List<Device> devices = queryDevices(DevicesCollection.ID + "=?", new String[] { String.valueOf(id) });
		// With several matching rows the first in ORDERS order is returned; with none, null.
		return devices.isEmpty() ? null : devices.get(0);
	}

	/** The device with this address, or null. */
	public Device searchDevice(String addr) {
		List<Device> devices = queryDevices(DevicesCollection.ADDRESS + "=?", new String[] { addr });
		return devices.isEmpty() ? null : devices.get(0);
	}

	private List<Device> queryDevices(String selection, String[] args) {
		List<Device> devices = new ArrayList<Device>();
		// A null selection and null args read the whole table. Rows are always sorted by ORDERS.
		Cursor c = db().query(DevicesCollection.TABLE_NAME, null, selection, args, null, null, DevicesCollection.ORDERS);
		try {
			while (c.moveToNext()) {
				Device d = new Device();
				d.setId(c.getInt(c.getColumnIndexOrThrow(DevicesCollection.ID)));
				d.setName(c.getString(c.getColumnIndexOrThrow(DevicesCollection.NAME)));
				d.setDevicetype(c.getInt(c.getColumnIndexOrThrow(DevicesCollection.DEVICE_TYPE)));
				d.setRctype(c.getString(c.getColumnIndexOrThrow(DevicesCollection.RC_TYPE)));
				d.setVer(c.getInt(c.getColumnIndexOrThrow(DevicesCollection.DEVICE_VERISON)));
				d.setAddr(c.getString(c.getColumnIndexOrThrow(DevicesCollection.ADDRESS)));
				d.setRoomId(c.getInt(c.getColumnIndexOrThrow(DevicesCollection.ROOM_ID)));
				d.setSystemid(c.getString(c.getColumnIndexOrThrow(DevicesCollection.SYSTEM_ID)));
				d.setVisible(c.getInt(c.getColumnIndexOrThrow(DevicesCollection.VISIABLE)));
				d.setOrders(c.getInt(c.getColumnIndexOrThrow(DevicesCollection.ORDERS)));
				// switchNum, isOpen and deviceStatus are not columns, so they stay at their
				// defaults on devices built here.
				devices.add(d);
			}
		} finally {
			c.close();
		}
		return devices;
	}
}
