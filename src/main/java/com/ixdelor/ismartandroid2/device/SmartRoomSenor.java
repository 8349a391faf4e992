/*
 * Sends the room sensor's requests. The four getters each send their func code with no payload,
 * configScenes packs the scene names into one payload, and configUserInfo hands a ready frame to
 * sendFrame. Replies arrive through callbackSuccess and callbackFail, which forward to
 * callbackInterface after the base handling.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.networkingProtocol.DeviceType;
import com.ixdelor.ismartandroid2.response.SmartRoomSenorResponse;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The smart room sensor: it holds a user and room name and a list of scenes. Texts travel as
 * UTF-8 separated by zero bytes; configUserInfo sends the caller's finished frame (func 0xfc).
 */
public class SmartRoomSenor extends SmartDevice<SmartRoomSenorResponse> {

    public static final int GET_SCENE_NAMES = 0xf1;
    public static final int GET_SCENE_CONFIGS = 0xf2;
    public static final int GET_USER_INFO = 0xf3;
    public static final int GET_VOICE_ORDERS = 0xf4;
    public static final int CONFIG_SCENES = 0xfd;

    public SmartRoomSenor(int ver, String mac, String gatewayMac) {
        super(DeviceType.DEVICE_SMART_ROOM_SENSOR_V1, ver, mac, gatewayMac);
    }

    public void getSceneNames() {
        send(GET_SCENE_NAMES, null);
    }

    public void getSceneConfigs() {
        send(GET_SCENE_CONFIGS, null);
    }

    public void getUserInfo() {
        send(GET_USER_INFO, null);
    }

    public void getVoiceOrders() {
        send(GET_VOICE_ORDERS, null);
    }

    public void configUserInfo(byte[] frame) {
        // The frame goes out as given; only the sequence value is taken from netService.getSeq
        // with seqH.
        sendFrame(netService.getSeq(seqH), frame);
    }

    public void configScenes(List<String> scenes) {
        // Names are joined with one zero byte between them and none at the end, then encoded as
        // UTF-8, so ["A", "B"] gives 0x41 0x00 0x42. A null or empty list sends an empty payload.
        StringBuilder text = new StringBuilder();
        for (int i = 0; scenes != null && i < scenes.size(); i++) {
            text.append(i == 0 ? "" : "\0").append(scenes.get(i));
        }
        send(CONFIG_SCENES, text.toString().getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void callbackSuccess(SmartRoomSenorResponse obj) {
        super.callbackSuccess(obj);
        if (callbackInterface != null) {
            callbackInterface.onSuccess(obj);
        }
    }

    @Override
    public void callbackFail(SmartRoomSenorResponse obj) {
        super.callbackFail(obj);
        if (callbackInterface != null) {
            callbackInterface.onFail(obj);
        }
    }
}
