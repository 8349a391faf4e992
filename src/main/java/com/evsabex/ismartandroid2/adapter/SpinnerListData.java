/*
 * Pairs a stored value with the text shown for it in a spinner, plus an optional second value.
 * Static factories build these pairs from RoomManager rooms and gateways or from a fixed set of
 * device type codes, and also build plain "type"/"name" maps for safety and IR types.
 * getDataPosition maps a stored value back to its index so a spinner can be preselected.
 */
package com.evsabex.ismartandroid2.adapter;

import android.app.Activity;
import android.content.Context;

import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.model.GatewayInfo;
import com.ixdelor.ismartandroid2.model.Room;
import com.evsabex.ismartandroid2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Class SpinnerListData.
 */
public class SpinnerListData {

    /**
     * value is the key matched by getDataPosition, spinnerText is what the user sees, and value2
     * is extra data that every factory in this class leaves null.
     */
    String spinnerText, value, value2;

    /**
     * @param value
     *            the value
     * @param value2
     *            the second value
     * @param spinnerText
     *            the spinner text
     */
    public SpinnerListData(String value, String value2, String spinnerText) {
        // Arguments arrive as (value, value2, spinnerText), an order that differs from the field
        // declaration, so callers must pass the shown text last.
        this.spinnerText = spinnerText;
        this.value = value;
        this.value2 = value2;
    }

    /**
     * Get the spinner text to show.
     * 
     * @return the spinner text
     */
    public String getSpinnerText() {
        return spinnerText;
    }

    /**
     * Gets the value.
     * 
     * @return the value
     */
    public String getValue() {
        return value;
    }

    /**
     * Returning the shown text lets a plain ArrayAdapter, which renders items through toString,
     * display the label without a custom view.
     */
    @Override
    public String toString() {
        return spinnerText;
    }

    /**
     * Each room is first turned into its model map and the "room" entry is then used as both value
     * and label, so the stored value equals the shown name.
     */
    public static List<SpinnerListData> getRooms(Activity context) {
        List<Map<String, String>> roomList = new ArrayList<Map<String, String>>();
        List<Room> rooms = RoomManager.getInstance(context).getRooms();
        for (int i = 0; i < rooms.size(); i++) {
            roomList.add(rooms.get(i).getModelMap());
        }
        List<SpinnerListData> dicts = new ArrayList<SpinnerListData>();
        for (Map<String, String> room : roomList) {
            dicts.add(new SpinnerListData(room.get("room"), null, room.get("room")));
        }
        return dicts;
    }

    /**
     * Each gateway's device name is used as both value and label, in the order RoomManager returns
     * the gateways.
     */
    public static List<SpinnerListData> getBoxes(Context context) {
        List<GatewayInfo> boxes = RoomManager.getInstance(context).getGateways();
        List<SpinnerListData> dicts = new ArrayList<SpinnerListData>();
        for (GatewayInfo box : boxes) {
            dicts.add(new SpinnerListData(box.getDeviceInfo().getName(), null, box.getDeviceInfo().getName()));
        }
        return dicts;
    }

    /**
     * The value is a device type code and the label a localized string; the list order is fixed,
     * and several codes share one label, for example WallSwitch1 and WallSwitch1s both show the
     * one-touch switch text, so labels alone cannot tell them apart.
     */
    public static List<SpinnerListData> getDeviceTypes(Context context) {
        List<SpinnerListData> dicts = new ArrayList<SpinnerListData>();
        dicts.add(new SpinnerListData("GATEWAY", null, context.getString(R.string.zq_gateway)));
        dicts.add(new SpinnerListData("IRMOTE", null, context.getString(R.string.IRMOTE)));
        dicts.add(new SpinnerListData("RGBLIGHT", null, context.getString(R.string.RGBLIGHT)));
        dicts.add(new SpinnerListData("OUTLET", null, context.getString(R.string.OUTLET)));
        dicts.add(new SpinnerListData("ENVSENSER", null, context.getString(R.string.pm2_5)));
        dicts.add(new SpinnerListData("LAMPHOLDER", null, context.getString(R.string.zq_lampholder)));
        dicts.add(new SpinnerListData("LIGHTCONTROL", null, context.getString(R.string.zq_lightcontrol)));
        dicts.add(new SpinnerListData("WallSwitch1", null, context.getString(R.string.one_touch_switch)));
        dicts.add(new SpinnerListData("WallSwitch1s", null, context.getString(R.string.one_touch_switch)));
        dicts.add(new SpinnerListData("WallSwitch2", null, context.getString(R.string.two_touch_switch)));
        dicts.add(new SpinnerListData("WallSwitch2s", null, context.getString(R.string.two_touch_switch)));
        dicts.add(new SpinnerListData("WallSwitch3", null, context.getString(R.string.three_touch_switch)));
        dicts.add(new SpinnerListData("WallSwitch3s", null, context.getString(R.string.three_touch_switch)));
        dicts.add(new SpinnerListData("WallSwitch4", null, context.getString(R.string.four_touch_switch)));
        dicts.add(new SpinnerListData("WallSwitch4s", null, context.getString(R.string.four_touch_switch)));
        dicts.add(new SpinnerListData("YWLIGHT", null, context.getString(R.string.YWLIGHT)));
        dicts.add(new SpinnerListData("YWLIGHTCONTROL", null, context.getString(R.string.YWLIGHTCONTROL)));
        dicts.add(new SpinnerListData("CURTAIN", null, context.getString(R.string.CURTAIN_ELEC)));
        dicts.add(new SpinnerListData("SECURITY", null, context.getString(R.string.smart_security)));
        dicts.add(new SpinnerListData("IRRFMOTE", null, context.getString(R.string.IRMOTE)));
        dicts.add(new SpinnerListData("POWERCONTROL1", null, context.getString(R.string.power_control)));
        dicts.add(new SpinnerListData("CURTAIN_ELEC", null, context.getString(R.string.electric_curtains)));
        dicts.add(new SpinnerListData("POWERCONTROL_V2", null, context.getString(R.string.power_control)));
        dicts.add(new SpinnerListData("IRMOTE_V2", null, context.getString(R.string.IRMOTE_V2)));
        dicts.add(new SpinnerListData("ENVSENSER_V2", null, context.getString(R.string.pm2_5)));
        dicts.add(new SpinnerListData("IRMOTE_PLUG", null, context.getString(R.string.IRMOTE_PLUG)));
        dicts.add(new SpinnerListData("OUTLET_V2", null, context.getString(R.string.OUTLET)));
        dicts.add(new SpinnerListData("SMART_LOCK", null, context.getString(R.string.GATEWAY_LOCK)));
        dicts.add(new SpinnerListData("2.4GDimmer1", null, context.getString(R.string.LIGHTCONTROL_2_4g)));
        dicts.add(new SpinnerListData("2.4GDimmer2", null, context.getString(R.string.LIGHTCONTROL_2_4g)));
        dicts.add(new SpinnerListData("2.4GDimmer3", null, context.getString(R.string.LIGHTCONTROL_2_4g)));
        dicts.add(new SpinnerListData("2.4GDimmer4", null, context.getString(R.string.LIGHTCONTROL_2_4g)));
        dicts.add(new SpinnerListData("2.4GDimmer5", null, context.getString(R.string.LIGHTCONTROL_2_4g)));
        dicts.add(new SpinnerListData("SmartRoomSensor_v1", null, context.getString(R.string.smart_room_senor)));
        dicts.add(new SpinnerListData("TransWindowSlidingDev_v1", null, context.getString(R.string.window_sliding)));
        dicts.add(new SpinnerListData("ChainWindowSlidingDev_v1", null, context.getString(R.string.window_sliding)));
        return dicts;
    }

    /**
     * Returns three maps, in the order door, window and PIR sensor, each holding a "type" code and
     * a localized "name".
     */
    public static List<Map<String, String>> getSafetyTypes(Context context) {
        List<Map<String, String>> dicts = new ArrayList<Map<String, String>>();
        Map<String, String> door = new HashMap<String, String>();
        door.put("type", "DOOR");
        door.put("name", context.getString(R.string.zq_smart_door));
        Map<String, String> window = new HashMap<String, String>();
        window.put("type", "WINDOW");
        window.put("name", context.getString(R.string.zq_smart_window));
        Map<String, String> human = new HashMap<String, String>();
        human.put("type", "PIR_SENSOR");
        human.put("name", context.getString(R.string.PIR_SENSOR));
        Map<String, String> smoke = new HashMap<String, String>();
        smoke.put("type", "SMOKE");
        smoke.put("name", context.getString(R.string.smart_smoke));
        Map<String, String> gas = new HashMap<String, String>();
        gas.put("type", "GAS");
        gas.put("name", context.getString(R.string.smart_gas));
        Map<String, String> infrerd = new HashMap<String, String>();
        infrerd.put("type", "INFRARED");
        infrerd.put("name", context.getString(R.string.smart_infrared));
        Map<String, String> shock = new HashMap<String, String>();
        shock.put("type", "SHOCK");
        shock.put("name", context.getString(R.string.smart_shock));
        Map<String, String> liquid = new HashMap<String, String>();
        liquid.put("type", "LIQUID");
        liquid.put("name", context.getString(R.string.smart_liquid));
        Map<String, String> rain = new HashMap<String, String>();
        rain.put("type", "RAIN");
        rain.put("name", context.getString(R.string.smart_rain));
        dicts.add(door);
        dicts.add(window);
        dicts.add(human);
        return dicts;
    }

    /**
     * Returns twelve maps in a fixed order, TV first and single ceiling lamp last, each holding a
     * "type" code and a localized "name".
     */
    public static List<Map<String, String>> getIRTypes(Context context) {
        List<Map<String, String>> dicts = new ArrayList<Map<String, String>>();
        Map<String, String> tv = new HashMap<String, String>();
        tv.put("type", "TV");
        tv.put("name", context.getString(R.string.zq_tv));
        Map<String, String> tvbox = new HashMap<String, String>();
        tvbox.put("type", "TVBOX");
        tvbox.put("name", context.getString(R.string.zq_tvbox));
        Map<String, String> fan = new HashMap<String, String>();
        fan.put("type", "FAN");
        fan.put("name", context.getString(R.string.zq_fan));
        Map<String, String> dvd = new HashMap<String, String>();
        dvd.put("type", "DVD");
        dvd.put("name", context.getString(R.string.zq_dvd));
        Map<String, String> kt = new HashMap<String, String>();
        kt.put("type", "KT");
        kt.put("name", context.getString(R.string.zq_kt));
        Map<String, String> projector = new HashMap<String, String>();
        projector.put("type", "PJT");
        projector.put("name", context.getString(R.string.projector));
        Map<String, String> iptv = new HashMap<String, String>();
        iptv.put("type", "IPTV");
        iptv.put("name", context.getString(R.string.iptv));
        Map<String, String> lightGroup = new HashMap<String, String>();
        lightGroup.put("type", "RGBLIGHT_GROUP");
        lightGroup.put("name", context.getString(R.string.zq_light_group));
        Map<String, String> curtain = new HashMap<String, String>();
        curtain.put("type", "CURTAIN");
        curtain.put("name", context.getString(R.string.CURTAIN_ELEC));
        Map<String, String> custom = new HashMap<String, String>();
        custom.put("type", "CUSTOM");
        custom.put("name", context.getString(R.string.zq_custom));
        Map<String, String> cellingLamp = new HashMap<String, String>();
        cellingLamp.put("type", "CELLING_LAMP");
        cellingLamp.put("name", context.getString(R.string.CELLING_LAMP));
        Map<String, String> cellingLampSingle = new HashMap<String, String>();
        cellingLampSingle.put("type", "SINGLE_CELLING_LAMP");
        cellingLampSingle.put("name", context.getString(R.string.SINGLE_CELLING_LAMP));
        dicts.add(tv);
        dicts.add(tvbox);
        dicts.add(fan);
        dicts.add(dvd);
        dicts.add(kt);
        dicts.add(projector);
        dicts.add(iptv);
        dicts.add(lightGroup);
        dicts.add(curtain);
        dicts.add(custom);
        dicts.add(cellingLamp);
        dicts.add(cellingLampSingle);
        return dicts;
    }

    // index of the first entry whose value matches, or 0 if none does
    public static int getDataPosition(List<SpinnerListData> dicts, String value) {
        // A match at index 0 and no match at all both yield 0, so callers cannot tell the two
        // apart from the result.
        int position = 0;
        for (int i = 0; i < dicts.size(); i++) {
            SpinnerListData data = dicts.get(i);
            // Both sides are trimmed before comparing, so " OUTLET " matches the OUTLET entry of
            // getDeviceTypes and returns 3; an entry whose value is null, or a null value
            // argument, throws here instead of being skipped.
            if (data.getValue().trim().equals(value.trim())) {
                position = i;
                return position;

            }
        }
        return position;
    }

    /**
     * All factories in this class pass null for this field, so it is null unless the public
     * constructor was given a second value.
     */
    public String getValue2() {
        return value2;
    }
}
