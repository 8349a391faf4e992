/*
 * Wraps one TUTK IOTC Camera session behind the AbstractCamera API. The constructor registers this
 * object as the session's listener and creates a single-thread executor. initCameraParams queues
 * the library's static init on that executor, and connectCamera does not wait for it. Settings,
 * queries and pan/tilt moves go out as IOCTRL messages on the default AV channel, and their
 * replies come back asynchronously through the listener callbacks. Those callbacks, together with
 * frames and mapped connection codes, are passed to cameraInterface. Events arriving before
 * setCallBackInterface is called are dropped.
 */
package com.evsabex.ismartandroid2.camera;

import android.app.Activity;
import android.graphics.Bitmap;

import com.ixdelor.ismartandroid2.utils.GLog;
import com.ipcamer.demo.WifiBean;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CameraTOTK extends AbstractCamera implements IRegisterIOTCListener {

    /**
     * The one session object for this wrapper; it is created with the instance and never
     * reassigned.
     */
    private Camera camera = new Camera();
    /**
     * Receives frames, IOCTRL replies and mapped connection codes; it stays null until
     * setCallBackInterface is called, and callbacks are skipped while it is null.
     */
    private CameraCallBackInterface cameraInterface;
    private Activity mActivity;
    /**
     * A single worker thread, so queued init calls run one at a time in submission order.
     */
    private ExecutorService mSendService;
    /**
     * Passed as the speed byte of every pan/tilt command built in ControlThread.
     */
    private static final int PTZ_SPEED = 8;
    
    /**
     * Registering here means session, channel and frame events flow from the first connect onward;
     * freeRegisterIOTCListener removes the registration.
     */
    public	CameraTOTK() {
    	camera.registerIOTCListener(this);
    	mSendService = Executors.newSingleThreadExecutor();
    }
    
    @Override
    public Camera getCamera() {
        return camera;
    }
    
	@Override
	public void initCameraParams(Activity acivity) {
		mActivity = acivity;
		GLog.v("LZP", "initCameraParams");
		StartConnectCamara();
	}
	/**
	 * Returns immediately, and Camera.init runs later on the executor. Any exception it throws is
	 * caught and discarded, so a failed init only shows up later through connection results.
	 */
	public void StartConnectCamara(){
		GLog.v("LZP", "StartConnectCamara!!!");
		mSendService.execute(new Runnable() {
			@Override
			public void run() {
				try{
					Camera.init();
				}catch(Exception e){}
			}
		});
	}
    @Override
    public void connectCamera(String strDID, String strUser, String strPwd) {
        if (camera != null) {
        	GLog.v("LZP", "connectCamera!!!:"+strDID);
        	// If a session is already open, it is torn down first so the connect below starts
        	// fresh; freeCamera does not use the DID it is given.
        	if(camera.isSessionConnected()){
        		freeCamera(strDID);
        	}
	    	if(!camera.isSessionConnected()){
		        // The session is connected before the AV channel is started with the credentials,
		        // and the four queries are sent after the channel starts. Their answers arrive
		        // through receiveIOCtrlData.
		        camera.connect(strDID);
		        camera.start(Camera.DEFAULT_AV_CHANNEL, strUser, strPwd);
		        camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETSUPPORTSTREAM_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
		        camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_DEVINFO_REQ, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
		        camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
		        camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GET_TIMEZONE_REQ, AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent());
	    	}
	        // Runs whether or not the connect branch above ran, so rendering is requested on every
	        // call.
	        camera.startShow(Camera.DEFAULT_AV_CHANNEL, true);
        }
    }

    @Override
    public void freeCamera(String strDID) {
    	GLog.v("LZP", "freeCamera");
        if (camera != null) {
            // The channel is stopped before the session is disconnected, the reverse of the order
            // used in connectCamera.
            camera.stop(Camera.DEFAULT_AV_CHANNEL);
            camera.disconnect();
        }
    }
    
	@Override
	public void startCameraVideo(String strDID,int streamType) {
    	GLog.v("LZP", "startCameraVideo");
    	// With no connected session the call does nothing; use connectCamera to open one.
    	if(camera.isSessionConnected()){
			camera.startShow(Camera.DEFAULT_AV_CHANNEL, true);
    	}
	}
	@Override
	public void setCallBackInterface(CameraCallBackInterface callBackInterface) {
		this.cameraInterface = callBackInterface;
	}

	@Override
    public void receiveChannelInfo(Camera cam, int avChannel, int resultCode) {
        // Events from another Camera instance or another channel are ignored. Channel and session
        // results share the same code mapping.
        if (camera == cam && avChannel == Camera.DEFAULT_AV_CHANNEL) {
           callBackConnectingInfo(resultCode);
        }
    }

	@Override
    public void receiveFrameData(Camera cam, int avChannel,Bitmap bmp) {
		// The bitmap is passed straight to the callback on the thread the library delivers it on.
		if(cameraInterface!=null){
			cameraInterface.callBackVideoBitmap(bmp);
		}
    }

    @Override
    public void receiveFrameInfo(Camera cam, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {
    }

    @Override
	public void receiveIOCtrlData(Camera camera, int avChannel,int avIOCtrlMsgType, byte[] data) {
    	GLog.v("LZP","receiveIOCtrlData IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL_RESP:"+(avIOCtrlMsgType == AVIOCTRLDEFs.IOTYPE_USER_IPCAM_RECORD_PLAYCONTROL_RESP));
    	// Replies of every message type are forwarded, including the answers to the queries sent
    	// by connectCamera and the get methods; the receiver must branch on avIOCtrlMsgType to
    	// parse data.
    	if(cameraInterface != null){
			cameraInterface.callBackIOCtrlData(camera,avChannel, avIOCtrlMsgType, data);
		}
	}


    @Override
    public void receiveSessionInfo(Camera cam, int resultCode) {
        if (camera == cam) {
            callBackConnectingInfo(resultCode);
        }
    }

    

    // Maps the IOTC connection state to the app's connection status codes
    private void callBackConnectingInfo(int resultCode) {
    	GLog.v("LZP","resultCode:"+resultCode);
        if (cameraInterface != null) {
            // Translates library result codes 1 to 8 into the callback's codes. For example, 2
            // becomes 3 and 8 becomes 2. Any other value, such as 0 or 9, becomes 10. Nothing is
            // reported while cameraInterface is null.
            switch (resultCode) {
                case 1:
                    cameraInterface.callBackConnectionInfo(1);
                    break;
                case 2:
                    cameraInterface.callBackConnectionInfo(3);
                    break;
                case 3:
                    cameraInterface.callBackConnectionInfo(11);
                    break;
                case 4:
                    cameraInterface.callBackConnectionInfo(5);
                    break;
                case 5:
                    cameraInterface.callBackConnectionInfo(9);
                    break;
                case 6:
                    cameraInterface.callBackConnectionInfo(8);
                    break;
                case 7:
                    cameraInterface.callBackConnectionInfo(12);
                    break;
                case 8:
                    cameraInterface.callBackConnectionInfo(2);
                    break;
                default:
                    cameraInterface.callBackConnectionInfo(10);
                    break;
            }
        }
    }
   
    @Override
    public void setControDirection(int direction) {
    	// Each call starts its own thread, so commands from quick successive calls are not ordered
    	// relative to each other.
    	ControlThread control = new ControlThread(direction);
    	control.start();
    }

    @Override
    public void pauseCamera() {
    	GLog.v("LZP","pauseCamera");
        if (camera != null) {
            // Only rendering stops; the session stays open, so startCameraVideo can resume without
            // reconnecting.
            if (camera.isSessionConnected()) {
                camera.stopShow(Camera.DEFAULT_AV_CHANNEL);
            }
        }
    }
    @Override
    public void freeRegisterIOTCListener() {
        if (camera != null) {
        	// After this call no events reach cameraInterface. The constructor is the only place
        	// that registers the listener.
        	camera.unregisterIOTCListener(this);
        }
    }
    @Override
    public void setVdioFlip(int videoFlip) {
    	// videoFlip is narrowed to a byte, so values outside -128..127 wrap; for example, 256 is
    	// sent as 0.
    	camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL,AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SET_VIDEOMODE_REQ,AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(Camera.DEFAULT_AV_CHANNEL,(byte)videoFlip));
    }
    @Override
    public void startListening() {
		GLog.v("Camera", "startListening");
		// Speaking is stopped before listening starts, so the two audio directions are never
		// active together through these methods.
		camera.stopSpeaking(Camera.DEFAULT_AV_CHANNEL);
		camera.startListening(Camera.DEFAULT_AV_CHANNEL);
	}

	@Override
	public void startSpeaking() {
		GLog.v("Camera", "startSpeaking");
		// Mirrors startListening: listening stops before speaking starts.
		camera.stopListening(Camera.DEFAULT_AV_CHANNEL);
		camera.startSpeaking(Camera.DEFAULT_AV_CHANNEL);
	}

	@Override
	public void stopListening() {
		GLog.v("Camera", "stopListening");
		camera.stopListening(Camera.DEFAULT_AV_CHANNEL);
	}

	@Override
	public void stopSpeaking() {
		GLog.v("Camera", "stopSpeaking");
		camera.stopSpeaking(Camera.DEFAULT_AV_CHANNEL);
	}

	@Override
	public void setRecoringMode(int mode) {
		// Modes 0 to 3 pass through unchanged; any other value sends 0. For example, mode 5 sends
		// 0.
		int rd = 0;
		if (mode == 0) {
			rd = 0;
		} else if (mode == 1) {
			rd = 1;
		} else if (mode == 2) {
			rd = 2;
		} else if (mode == 3) {
			rd = 3;
		}
		if (camera != null) {
			camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL,AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETRECORD_REQ,AVIOCTRLDEFs.SMsgAVIoctrlSetRecordReq.parseContent(Camera.DEFAULT_AV_CHANNEL,rd));
		}
	}
	@Override
	public void getCameraSystemParams() {
		// Three queries are sent in sequence, and each answer arrives separately through
		// receiveIOCtrlData.
		camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL,AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GET_STREAM_CTRL_REQ,AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(Camera.DEFAULT_AV_CHANNEL));
		camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL,AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GET_VIDEOMODE_REQ,AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(Camera.DEFAULT_AV_CHANNEL));
		camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL,AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETENVIRONMENT_REQ,AVIOCTRLDEFs.SMsgAVIoctrlGetEnvironmentReq.parseContent(Camera.DEFAULT_AV_CHANNEL));
	}
	@Override
	public void formateSDCard() {
		if(camera != null){
			camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL,AVIOCTRLDEFs.IOTYPE_USER_IPCAM_FORMATEXTSTORAGE_REQ,AVIOCTRLDEFs.SMsgAVIoctrlFormatExtStorageReq.parseContent(Camera.DEFAULT_AV_CHANNEL));
		}
	}
	@Override
	public void setCameraRecordingModel(int mode) {
		// Uses the same mapping and message as setRecoringMode: 0 to 3 pass through, and anything
		// else sends 0.
		int rd = 0;
		if (mode == 0) {
			rd = 0;
		} else if (mode == 1) {
			rd = 0x01;
		} else if (mode == 2) {
			rd = 0x02;
		} else if (mode == 3) {
			rd = 0x03;
		}
		if (camera != null) {
			camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL,AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETRECORD_REQ,AVIOCTRLDEFs.SMsgAVIoctrlSetRecordReq.parseContent(Camera.DEFAULT_AV_CHANNEL, rd));
		}
	}
	@Override
	public void setCameraEventSensitive(int sensitive) {
		// -1 means leave the setting unchanged, and no message is sent.
		if (-1 == sensitive) {
			return;
		}
		int md = 0;
		// Levels 1 to 4 map to 25, 50, 75 and 100. For example, sensitive 2 sends 0x32, which is
		// 50. Level 0 and any unlisted value send 0.
		if (sensitive == 0) {
			md = 0;
		} else if (sensitive == 1) {
			md = 0x19;
		} else if (sensitive == 2) {
			md = 0x32;
		} else if (sensitive == 3) {
			md = 0x4B;
		} else if (sensitive == 4) {
			md = 0x64;
		}
		if (camera != null) {
			camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL,AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETMOTIONDETECT_REQ,AVIOCTRLDEFs.SMsgAVIoctrlSetMotionDetectReq.parseContent(Camera.DEFAULT_AV_CHANNEL, md));
		}
	}
	@Override
	public void getCameraEventAlertSetting() {
		if (camera != null) {
			camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL,AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETMOTIONDETECT_REQ,AVIOCTRLDEFs.SMsgAVIoctrlGetMotionDetectReq.parseContent(Camera.DEFAULT_AV_CHANNEL));
		}
	}
	@Override
	public void getCameraRecoringSetting() {
		if (camera != null) {
			camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETRECORD_REQ, AVIOCTRLDEFs.SMsgAVIoctrlGetMotionDetectReq.parseContent(Camera.DEFAULT_AV_CHANNEL));
		}
	}
	@Override
	public void scanWIFI() {
		if (camera != null) {
			// Sends the same access-point list request as getCurrentWIFI; the list comes back
			// through receiveIOCtrlData.
			camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_LISTWIFIAP_REQ, AVIOCTRLDEFs.SMsgAVIoctrlListWifiApReq.parseContent());
		}
	}
	@Override
	public void rebootCamera(String did) {
		if (camera != null) {
			camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, 8191, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte)16, (byte)8, (byte)0, (byte)0, (byte)0, (byte)0));
		}
	}
	@Override
	public void setWIFI(WifiBean wifiBean) {
		if (camera == null) {
			return;
		}
		byte[] pwdArr = null;

		// key1 is used when it is non-null and non-empty; otherwise wpa_psk is used. Both are
		// encoded with the platform default charset.
		if ((null != wifiBean.getKey1())
				&& (!wifiBean.getKey1().equals(""))) {

			pwdArr = wifiBean.getKey1().getBytes();
		} else {

			pwdArr = wifiBean.getWpa_psk().getBytes();
		}
		// 0x02 stays as the default when getEncryp returns a value not listed below. For example,
		// 6 gives 0x04, while 99 keeps 0x02.
		byte enctype = 0x02;

		switch (wifiBean.getEncryp()) {
		case 255:
			enctype = 0x00;
			break;
		case 0:
			enctype = 0x01;
			break;
		case 1:
			enctype = 0x02;
			break;
		case 6:
			enctype = 0x04;
			break;
		case 7:
			enctype = 0x03;
			break;
		case 8:
			enctype = 0x06;
			break;
		case 3:
			enctype = 0x07;
			break;
		case 2:
			enctype = 0x08;
			break;
		case 5:
			enctype = 0x09;
			break;
		case 4:
			enctype = 0x0A;
			break;
		}

		// The mode is narrowed to a byte along with the chosen encryption byte; the camera's reply
		// comes through receiveIOCtrlData.
		camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL,
				AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETWIFI_REQ,
				AVIOCTRLDEFs.SMsgAVIoctrlSetWifiReq.parseContent(
						wifiBean.getSsidByte(), pwdArr,
						(byte) (wifiBean.getMode()), enctype));
	}
	@Override
	public void setCameraVideoQuality(int videoQuality) {
		if (camera != null) {
			// videoQuality is narrowed to a byte before sending, so only its low eight bits reach
			// the camera.
			camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL,AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SET_STREAM_CTRL_REQ,AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(Camera.DEFAULT_AV_CHANNEL, (byte)videoQuality));
		}
	}
	
	@Override
	public void getCurrentWIFI() {
		if (camera != null) {
			camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL,AVIOCTRLDEFs.IOTYPE_USER_IPCAM_LISTWIFIAP_REQ,AVIOCTRLDEFs.SMsgAVIoctrlListWifiApReq.parseContent());
		}
	}
	@Override
	public void setTime(String did, int mode, int timezone, int ntp, String ntp_svr){
		
	}
	@Override
	public void getTime(String did) {
		if (camera != null) {
			// Sends the same timezone query that connectCamera issues at connect time.
			camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL,AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GET_TIMEZONE_REQ,AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent());
		}
	}
	@Override
	public void setCameraPassword(String did, String username,String oldPwd, String newPwd) {
    	if(camera != null){
    		// The old and new passwords go out in one request, and the result arrives through
    		// receiveIOCtrlData.
    		camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL,AVIOCTRLDEFs.IOTYPE_USER_IPCAM_SETPASSWORD_REQ,AVIOCTRLDEFs.SMsgAVIoctrlSetPasswdReq.parseContent(oldPwd,newPwd));
    	}
	}
	
	@Override
	public void searchEventVideoList(Calendar calendar){
    	if(camera != null){
    		// Asks for events from the calendar's time up to the current moment, with the last two
    		// bytes set to 0. The list arrives through receiveIOCtrlData.
    		camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL,AVIOCTRLDEFs.IOTYPE_USER_IPCAM_LISTEVENT_REQ,AVIOCTRLDEFs.SMsgAVIoctrlListEventReq.parseConent(Camera.DEFAULT_AV_CHANNEL,calendar.getTimeInMillis(),System.currentTimeMillis(),(byte)0,(byte)0));
    	}
	}
	
    /**
     * A one-shot worker for a single move. Directions 0, 1, 2 and 3 send up, down, left and right;
     * any other value sends nothing.
     */
    private class ControlThread extends Thread{
    	public int direction;
    	public ControlThread(int direction){
    		this.direction = direction;
    	}
		@Override
		public void run() {
			switch (direction) {
			case 0:
				 if (camera != null) {
	        			camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_PTZ_COMMAND, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte)AVIOCTRLDEFs.AVIOCTRL_PTZ_UP, (byte)PTZ_SPEED, (byte)0, (byte)0, (byte)0, (byte)0));
	        		}
				break;

			case 1:
				if (camera != null) {
        			camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_PTZ_COMMAND, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte)AVIOCTRLDEFs.AVIOCTRL_PTZ_DOWN, (byte)PTZ_SPEED, (byte)0, (byte)0, (byte)0, (byte)0));
        		}
				break;
			case 2:
				if (camera != null) {
        			camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_PTZ_COMMAND, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte)AVIOCTRLDEFs.AVIOCTRL_PTZ_LEFT, (byte)PTZ_SPEED, (byte)0, (byte)0, (byte)0, (byte)0));
        		}
				break;
			case 3:
				if (camera != null) {
        			camera.sendIOCtrl(Camera.DEFAULT_AV_CHANNEL, AVIOCTRLDEFs.IOTYPE_USER_IPCAM_PTZ_COMMAND, AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte)AVIOCTRLDEFs.AVIOCTRL_PTZ_RIGHT, (byte)PTZ_SPEED, (byte)0, (byte)0, (byte)0, (byte)0));
        		}
				break;
			}
		}
    }
}
