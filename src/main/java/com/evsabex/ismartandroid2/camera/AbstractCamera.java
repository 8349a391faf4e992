/*
 * Declares the operations a camera screen performs on any camera: connect and free by device id,
 * video by stream type, direction control, two-way audio, recording and alert settings, SD card
 * formatting, Wi-Fi, time, password and event video search. Each vendor subclass implements these
 * with its own SDK. The interface handed to setCallBackInterface has methods for video frames, IO
 * control data and connection status.
 */
package com.evsabex.ismartandroid2.camera;

import java.util.Calendar;

import android.app.Activity;

import com.ipcamer.demo.WifiBean;

/** A camera of one vendor SDK, as the camera screens drive it (CameraFactory makes them). */
public abstract class AbstractCamera {

	/**
	 * Returns the vendor SDK's own camera object, typed as Object because each SDK has a different
	 * class.
	 */
	public abstract Object getCamera();

	public abstract void initCameraParams(Activity activity);

	public abstract void connectCamera(String strDID, String strUser, String strPwd);

	public abstract void freeCamera(String strDID);

	public abstract void startCameraVideo(String strDID, int streamType);

	public abstract void setCallBackInterface(CameraCallBackInterface callBackInterface);

	public abstract void setControDirection(int direction);

	public abstract void pauseCamera();

	public abstract void freeRegisterIOTCListener();

	public abstract void setVdioFlip(int videoFlip);

	public abstract void startListening();

	public abstract void startSpeaking();

	public abstract void stopListening();

	public abstract void stopSpeaking();

	public abstract void setRecoringMode(int mode);

	public abstract void getCameraSystemParams();

	public abstract void formateSDCard();

	public abstract void setCameraRecordingModel(int mode);

	public abstract void setCameraEventSensitive(int sensitive);

	public abstract void getCameraEventAlertSetting();

	public abstract void getCameraRecoringSetting();

	public abstract void scanWIFI();

	public abstract void rebootCamera(String did);

	public abstract void setWIFI(WifiBean wifiBean);

	public abstract void setCameraVideoQuality(int videoQuality);

	public abstract void getCurrentWIFI();

	public abstract void setTime(String did, int mode, int timezone, int ntp, String ntp_svr);

	public abstract void getTime(String did);

	public abstract void setCameraPassword(String did, String username, String oldPwd, String newPwd);

	public abstract void searchEventVideoList(Calendar calendar);
}
