package com.ixdelor.ismartandroid2.remoteControlService;

import com.alibaba.fastjson.JSONObject;

/** The signed-in account at the cloud. */
public class RemoteUserService {

	public static void LogOut(AsyncHttpResponseHandler handler) {
		HttpRequest.post("user/logout", new JSONObject(), handler);
	}

	/** Keeps the app's local configuration (JSON) at the cloud. */
	public static void UploadUserConfiguration(String json, String versionCode, AsyncHttpResponseHandler handler) {
		JSONObject params = new JSONObject();
		params.put("config", json);
		params.put("versionCode", versionCode);
		HttpRequest.post("user/uploadConfig", params, handler);
	}

	/** Asks the cloud to reset the password of the account with this email. */
	public static void ResetPassword(String email, AsyncHttpResponseHandler handler) {
		JSONObject params = new JSONObject();
		params.put("email", email);
		HttpRequest.post("user/resetPassword", params, handler);
	}
}
