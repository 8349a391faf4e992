/*
 * Drives a room sensor device through a fixed chain of requests and reports each step's outcome to
 * a SmartRoomSenorListener on the UI thread. funcType is the shared state: querySmartRoomSenor
 * sends the request for the current stage. onSuccess reports that stage and advances from
 * queryStatus to getSceneNames, getSceneConfigs and getUserInfo, then stops at configUserInfo
 * until configSmartRoomSenor is called. A successful user config then sends the scenes
 * automatically. onFail reports without advancing, so calling again retries the same stage.
 */
package com.evsabex.ismartandroid2.interaction;

import android.app.Activity;

import com.ixdelor.ismartandroid2.device.DeviceListener;
import com.ixdelor.ismartandroid2.device.SmartDevice;
import com.ixdelor.ismartandroid2.device.SmartRoomSenor;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.response.SmartRoomSenorResponse;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 情景传感器
 */

public class SmartRoomSenorControl implements DeviceListener<SmartRoomSenorResponse> {
    private static final String TAG = "SmartLockLinkageMagicControl";

    /**
     * Result codes passed as type to smartRoomSenorResult. Each stage has a success and fail pair;
     * for example, a successful status query reports 1001 and a failed one 1002.
     */
    public static final int SMART_ROOM_SENOR_STATUS_INIT = 1000;
    public static final int SMART_ROOM_SENOR_STATUS_ONLINE = 1001;
    public static final int SMART_ROOM_SENOR_STATUS_OFFLINE = 1002;
    public static final int SMART_ROOM_SENOR_GET_SCENES_SUCCESS = 1003;
    public static final int SMART_ROOM_SENOR_GET_SCENES_FAIL = 1004;
    public static final int SMART_ROOM_SENOR_GET_SCENES_CONFIG_SUCCESS = 1005;
    public static final int SMART_ROOM_SENOR_GET_SCENES_CONFIG_FAIL = 1006;
    public static final int SMART_ROOM_SENOR_GET_VOICES_ORDER_SUCCESS = 1007;
    public static final int SMART_ROOM_SENOR_GET_VOICES_ORDER_FAIL = 1008;
    public static final int SMART_ROOM_SENOR_GET_USER_INFO_SUCCESS = 1009;
    public static final int SMART_ROOM_SENOR_GET_USER_INFO_FAIL = 1010;
    public static final int SMART_ROOM_SENOR_CONFIG_USER_SUCCESS = 1011;
    public static final int SMART_ROOM_SENOR_CONFIG_USER_FAIL = 1012;
    public static final int SMART_ROOM_SENOR_CONFIG_SCENES_SUCCESS = 1013;
    public static final int SMART_ROOM_SENOR_CONFIG_SCENESFAIL = 1014;


    private WeakReference<Activity> weakReference = null;
    private Activity activity = null;
    private SmartRoomSenorListener smartRoomSenorListener;
    private int type = SMART_ROOM_SENOR_STATUS_INIT;
    private SmartRoomSenor smartDevice;
    /**
     * Current stage of the chain. onSuccess and onFail read it to pick the code to report and the
     * next request, so it must match the last command sent.
     */
    private Func funcType = Func.queryStatus;
    /**
     * Kept so onSuccess can send the scenes right after the user info config succeeds.
     */
    private List<String> configScenes;

    public enum Func {
        init,//初始化
        queryStatus,//在线状态
        getSceneNames,//情景名称
        getSceneConfigs,//情景配置
        getVoiceOrders,//语音命令配置
        getUserInfo,//用户名称配置
        configUserInfo,//配置用户信息
        configScenes,//设置情景配置信息
    }

    /**
     * smartDevice must be a SmartRoomSenor, otherwise the cast throws ClassCastException.
     * Registering as its listener routes all device replies into onSuccess and onFail.
     */
    public SmartRoomSenorControl(Activity act, SmartDevice smartDevice) {

        weakReference = new WeakReference<Activity>(act);
        this.activity = weakReference.get();
        this.smartDevice = (SmartRoomSenor) smartDevice;
        this.smartDevice.setListener(this);

    }

    /**
     * 查询传感器信息,查询在线状态-----》查询操作名称-----》查询操作配置
     */
    public void querySmartRoomSenor() {
        // Only the four read stages send anything; in any other stage, such as configUserInfo or
        // getVoiceOrders, the call does nothing.
        switch (funcType) {
            case queryStatus:
                smartDevice.queryStatus();
                break;
            case getSceneNames:
                smartDevice.getSceneNames();
                break;
            case getSceneConfigs:
                smartDevice.getSceneConfigs();
                break;
            case getUserInfo:
                smartDevice.getUserInfo();
                break;
            default:
        }
    }

    /**
     * 配置智能情景传感器中的用户信息&情景信息
     */
    public void configSmartRoomSenor(Device gateway, String userName, String roomName, List<String> configScenes) {

        // Stored even when the current stage ignores the call, so a later configUserInfo success
        // sends this list.
        this.configScenes = configScenes;

        // Nothing is sent unless funcType is configUserInfo or configScenes, which onSuccess sets
        // only after user info was read or the user config succeeded.
        switch (funcType) {
            case configUserInfo:
                try {

                    // 61-byte frame layout: header bytes 0..2, address from index 3, user name at
                    // 11..35, room name at 36..59, and a checksum in byte 60. Unused bytes stay
                    // zero.
                    byte[] data = new byte[61];
                    data[0] = (byte) gateway.getDevicetype();
                    data[1] = (byte) gateway.getVer();
                    data[2] = (byte) 0xfc;
                    //16进制的设备MAC地址字符串转字节数组
                    byte[] devMac = ConvertUtils.boxAddrStringToByteArray(gateway.getAddr());
                    System.arraycopy(devMac, 0, data, 3, devMac.length);
                    //用户名,UTF-8编码,最多占用 11..35
                    byte[] userNameutf8 = userName.getBytes("UTF-8");
                    // The user name is cut to 25 bytes (36 - 11), so a 30-byte UTF-8 name keeps
                    // only its first 25 bytes.
                    System.arraycopy(userNameutf8, 0, data, 11, Math.min(userNameutf8.length, 36 - 11));
                    //房间名,UTF-8编码,最多占用 36..59
                    byte[] roomNameutf8 = roomName.getBytes("UTF-8");
                    // The room name limit is 61 - 1 - 36 = 24 bytes, which leaves byte 60 free for
                    // the checksum.
                    System.arraycopy(roomNameutf8, 0, data, 36, Math.min(roomNameutf8.length, data.length - 1 - 36));
                    //checksum
                    for (int i = 0; i < data.length - 1; i++) {
                        // Byte 60 starts at zero and adds bytes 0..59 with byte overflow, giving
                        // their sum modulo 256; bytes 0x10 and 0xF5 alone would give 0x05.
                        data[data.length - 1] += data[i];
                    }

                    smartDevice.configUserInfo(data);

                } catch (UnsupportedEncodingException e) {
                    // On an encoding failure nothing is sent and funcType stays configUserInfo.
                    e.printStackTrace();
                }

                break;
            case configScenes:
                smartDevice.configScenes(configScenes);
                break;

        }
    }

    public void queryVoiceOrders() {
        // Leaves the chain: after its result funcType stays getVoiceOrders, so querySmartRoomSenor
        // does nothing until the stage changes again.
        funcType = Func.getVoiceOrders;
        smartDevice.getVoiceOrders();
    }

    public void queryUserInfo() {
        // Re-enters the chain at getUserInfo, so a success moves the stage on to configUserInfo.
        funcType = Func.getUserInfo;
        smartDevice.getUserInfo();
    }

    public Func getFuncType() {
        return funcType;
    }

    @Override
    public void onSuccess(SmartRoomSenorResponse status) {
        GLog.i(TAG, "----onSuccess----Func:" + status.getFunc() + "---funcType:" + funcType);
        // Each success reports the current stage, then sets the next stage before sending its
        // request, so the reply lands in the right case.
        switch (funcType) {
            case queryStatus:
                runOnUI(SMART_ROOM_SENOR_STATUS_ONLINE, status);
                funcType = Func.getSceneNames;
                smartDevice.getSceneNames();
                break;
            case getSceneNames:
                runOnUI(SMART_ROOM_SENOR_GET_SCENES_SUCCESS, status);
                funcType = Func.getSceneConfigs;
                smartDevice.getSceneConfigs();
                break;
            case getSceneConfigs:
                runOnUI(SMART_ROOM_SENOR_GET_SCENES_CONFIG_SUCCESS, status);
                funcType = Func.getUserInfo;
                smartDevice.getUserInfo();
                break;
            case getUserInfo:
                runOnUI(SMART_ROOM_SENOR_GET_USER_INFO_SUCCESS, status);
                // No request is sent here; the chain waits for configSmartRoomSenor.
                funcType = Func.configUserInfo;
                break;
            case configUserInfo:
                runOnUI(SMART_ROOM_SENOR_CONFIG_USER_SUCCESS, status);
                funcType = Func.configScenes;
                smartDevice.configScenes(configScenes);
                break;
            // configScenes and getVoiceOrders are final stages: they report but neither advance
            // nor send anything.
            case configScenes:
                runOnUI(SMART_ROOM_SENOR_CONFIG_SCENES_SUCCESS, status);
                break;
            case getVoiceOrders:
                runOnUI(SMART_ROOM_SENOR_GET_VOICES_ORDER_SUCCESS, status);
                break;
            default:
        }
    }

    @Override
    public void onFail(SmartRoomSenorResponse status) {
        GLog.i(TAG, "----onFail----Func:" + status.getFunc() + "---funcType:" + funcType);
        // Failures never change funcType, so the next querySmartRoomSenor or configSmartRoomSenor
        // call repeats the same stage.
        switch (funcType) {
            case queryStatus:
                runOnUI(SMART_ROOM_SENOR_STATUS_OFFLINE, status);
                break;
            case getSceneNames:
                runOnUI(SMART_ROOM_SENOR_GET_SCENES_FAIL, status);
                break;
            case getSceneConfigs:
                runOnUI(SMART_ROOM_SENOR_GET_SCENES_CONFIG_FAIL, status);
                break;
            case getUserInfo:
                runOnUI(SMART_ROOM_SENOR_GET_USER_INFO_FAIL, status);
                break;
            case configUserInfo:
                runOnUI(SMART_ROOM_SENOR_CONFIG_USER_FAIL, status);
                break;
            case configScenes:
                runOnUI(SMART_ROOM_SENOR_CONFIG_SCENESFAIL, status);
                break;
            case getVoiceOrders:
                runOnUI(SMART_ROOM_SENOR_GET_VOICES_ORDER_FAIL, status);
                break;
            default:
        }
    }


    /**
     * type is the result-code parameter. Delivery is skipped if the Activity is gone, and the
     * listener is checked when the Runnable runs.
     */
    private void runOnUI(final int type, final SmartRoomSenorResponse status) {
        if (weakReference.get() != null) {
            activity = weakReference.get();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    if (smartRoomSenorListener != null)
                        smartRoomSenorListener.smartRoomSenorResult(type, status);

                }
            });
        }
    }

    public void setSmartRoomSenorListener(SmartRoomSenorListener smartRoomSenorListener) {
        this.smartRoomSenorListener = smartRoomSenorListener;
    }

    /**
     * Detaches from the device so later replies no longer reach this object, and drops the
     * listener so already queued UI callbacks skip it.
     */
    public void destory() {
        smartDevice.setListener(null);
        if (smartRoomSenorListener != null)
            smartRoomSenorListener = null;
    }

    public interface SmartRoomSenorListener {
        // type 查询类型
        // SmartRoomSenorResponse status 查询结果
        void smartRoomSenorResult(int type, SmartRoomSenorResponse status);
    }

}
