/*
 * Holds one room row as RoomManager.getRooms reads it. img and orders can only be read back
 * through getModelMap, which turns the fields into strings.
 */
package com.ixdelor.ismartandroid2.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.content.Context;

import com.ixdelor.ismartandroid2.manager.RoomManager;

public class Room extends BaseModel {
	private int id;
	private String name;
	private String img;
	private int orders;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setOrders(int orders) {
		this.orders = orders;
	}

	/** The room's columns by name; "room" is its name. */
	public Map<String, String> getModelMap() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", String.valueOf(id));
		map.put("room", name);
		// A null name or img is stored as a null value, since HashMap allows null values.
		map.put("img", img);
		map.put("orders", String.valueOf(orders));
		return map;
	}

	/** The devices of this room with the given type flag ("LIGHT", "LAMPHOLDER", "SWITCH", ...). */
	public List<Device> getDeviceByType(Context context, String type) {
		List<Device> devices = new ArrayList<Device>();
		// Each call reads every device of the type from the database and keeps those whose roomId
		// equals this room's id. A room with id 0 therefore matches devices whose roomId is 0.
		for (Device device : RoomManager.getInstance(context).getDeviceByType(type)) {
			if (device.getRoomId() == id) {
				devices.add(device);
			}
		}
		return devices;
	}
}
