/*
 * Builds one JSON request per cloud magic operation and posts it through HttpRequest.post, which
 * adds the signed-in account. Each answer reaches the handler on HttpRequest's worker thread.
 */
package com.ixdelor.ismartandroid2.remoteControlService;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * The cloud's magics of the signed-in account: type 4 scene timers (by timer id), types 5 and 6
 * smart-lock linkages (by lock address).
 */
public class RemoteDeviceControlService {
	private static final RemoteDeviceControlService instance = new RemoteDeviceControlService();

	public static RemoteDeviceControlService getinstance() {
		return instance;
	}

	public void queryMagicList(String[] ids, int type, AsyncHttpResponseHandler handler) {
		JSONObject params = new JSONObject();
		// The ids go out as a JSON array.
		params.put("ids", ids);
		params.put("type", type);
		HttpRequest.post("magic/query", params, handler);
	}

	public void addOrUpdateMagic(String json, int type, AsyncHttpResponseHandler handler) {
		JSONObject params = new JSONObject();
		// Parsing the text makes data a nested JSON object in the request rather than a quoted
		// string.
		params.put("data", JSON.parseObject(json));
		params.put("type", type);
		HttpRequest.post("magic/addOrUpdate", params, handler);
	}

	public void deleteSceneTimeBySceneId(int sceneId, AsyncHttpResponseHandler handler) {
		JSONObject params = new JSONObject();
		params.put("sceneId", sceneId);
		HttpRequest.post("magic/deleteSceneTimer", params, handler);
	}
}
