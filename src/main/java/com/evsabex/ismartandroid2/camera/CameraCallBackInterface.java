package com.evsabex.ismartandroid2.camera;

import android.graphics.Bitmap;

import com.tutk.IOTC.Camera;

/** What a camera reports to the screen that shows it. */
public interface CameraCallBackInterface {
	void callBackVideoBitmap(Bitmap bitmap);

	void callBackIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data);

	/** App connection status: 1, 2, 3, 5, 8, 9, 11, 12, or 10 when unknown. */
	void callBackConnectionInfo(int status);
}
