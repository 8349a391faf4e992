/*
 * Picks a device class by testing the codes in order; the first match wins, and anything unmatched
 * becomes a plain SmartDevice. Three light types match only with their listed version, so a
 * DEVICE_YWLIGHT of any other version falls through to SmartDevice.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.model.DeviceInfo;
import com.ixdelor.ismartandroid2.networkingProtocol.DeviceType;

/** The device class for a DeviceInfo's type and version codes. */
public class DeviceFactory {

    /**
     * Every device gets the gateway mac; of the special classes, only SmartLock and SmartRoomSenor
     * also get the version.
     */
    public static AbstarctDevice buildDevice(DeviceInfo info, String gatewayMac) {
        int type = info.getDeviceType();
        int ver = info.getDeviceVersion();
        String mac = info.getDeviceAddr();
        if (type == DeviceType.DEVICE_YWLIGHT && ver == 0x10) {
            return new YWLight(mac, gatewayMac);
        } else if (type == DeviceType.DEVICE_YWLIGHT_CONTROL && ver == 0x82) {
            return new YWLightControl(mac, gatewayMac);
        } else if (type == DeviceType.DEVICE_RGBLIGHT && ver == 0x85) {
            return new RGBYWLightControl(mac, gatewayMac);
        } else if (type == DeviceType.DEVICE_VOICE_CONTROL_CENTER) {
            return new Robot(mac, gatewayMac);
        } else if (type == DeviceType.DEVICE_SMART_LOCK) {
            return new SmartLock(ver, mac, gatewayMac);
        } else if (type == DeviceType.DEVICE_SMART_ROOM_SENSOR_V1) {
            return new SmartRoomSenor(ver, mac, gatewayMac);
        }
        return new SmartDevice(type, ver, mac, gatewayMac);
    }
}
