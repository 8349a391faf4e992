/*
 * Holds the device-type table for the networking protocol: string flags, numeric type codes and
 * version codes, plus three static lookups that convert between them. getDeviceType(String) turns
 * a flag into a type code, and getDeviceVersion turns the same flag into a version byte.
 * getDeviceType(int, int) takes that pair back to a flag. Several names share one code (0x10,
 * 0x20, 0x30, 0x40, 0x41, 0), so the reverse lookup needs the version to tell them apart. The
 * class keeps no mutable state, so the methods can be called in any order.
 */
package com.ixdelor.ismartandroid2.networkingProtocol;

/**
 * 设备类型表
 */
public class DeviceType {
    /**
     * Type code 0 is given by getDeviceType(String) to GATEWAY, GATEWAY_PLUG and GATEWAY_LOCK, and
     * getDeviceType(int, int) splits it back by version 0x10 and 0x20. It has the same value as
     * DEVICE_GATEWAY below.
     */
    public final static int DEVICE_GATE_PLUG = 0x0000;

    /**
     * The lookups do not match this string for gateways; they match GATEWAY_FALG on the next line.
     */
    public final static String GATEWAY = "GATEWAY_ALL";
    public final static String GATEWAY_FALG = "GATEWAY";
    public final static String IR = "IR";// 红外通用
    public final static String IR_BOX = "IR_BOX";
    public final static String ENVIRONMENT = "ENVIRONMENT";
    
    /**rgb灯*/
    public final static String LIGHT = "LIGHT";
    /**
     * RGB light flag. getDeviceVersion gives it version 0, and getDeviceType(int, int) returns it
     * for type 0x10 with any version other than 0x10, 0x20 or 0x81 to 0x85.
     */
    public final static String LIGHT_FALG = "RGBLIGHT";
    /**单通道*/
    public final static String YW_LIGHT = "YW_LIGHT";
    /**
     * Returned for type 0x10 with version 0x10. getDeviceType(String) has no branch naming
     * YWLIGHT, so that flag gets 0x10 only through the method's default value.
     */
    public final static String YWLIGHT_FALG = "YWLIGHT";
    public final static String YWLIGHTCONTROL_FALG = "YWLIGHTCONTROL";
    /**
     * The five dimmer flags all reach type 0x10 through the contains("2.4GDimmer") test and differ
     * only by version, 0x81 to 0x85, one per trailing digit.
     */
    public final static String LIGHT_CONTROL_2_4g_ONE = "2.4GDimmer1";
    public final static String LIGHT_CONTROL_2_4g_TWO = "2.4GDimmer2";
    public final static String LIGHT_CONTROL_2_4g_THREE = "2.4GDimmer3";
    public final static String LIGHT_CONTROL_2_4g_FOUR = "2.4GDimmer4";
    public final static String LIGHT_CONTROL_2_4g_FIVE = "2.4GDimmer5";
    
    public final static byte DEVICE_BOX_CENTER = 0x01;
    public final static byte DEVICE_GATEWAY = 0x00;
    /**
     * DEVICE_2_4g_LIGHT_CONTROL, DEVICE_RGBLIGHT, DEVICE_YWLIGHT and DEVICE_YWLIGHT_CONTROL all
     * equal 0x10, so they form one switch case in getDeviceType(int, int), and the version picks
     * the flag.
     */
    public final static byte DEVICE_2_4g_LIGHT_CONTROL = 0x10;
    public final static byte DEVICE_RGBLIGHT = 0x10;
    public final static byte DEVICE_YWLIGHT = 0x10;
    public final static byte DEVICE_YWLIGHT_CONTROL = 0x10;
    /**
     * 0x41 is shared with DEVICE_LAMPHOLDER and DEVICE_OUTLET_VER1, and 0x40 with
     * DEVICE_OUTLET_VER2. Under 0x41, versions 0, 0x10 and 0x20 separate OUTLET, LAMPHOLDER and
     * POWERCONTROL1. Under 0x40, version 0x10 marks POWERCONTROL_V2.
     */
    public final static byte DEVICE_POWER_CONTROL = 0x41;
    public final static byte DEVICE_POWER_CONTROL_VER2 = 0x40;
    /**
     * Codes 0x18 to 0x1b are the wall switches whose flags end in "s". The plain ones follow at
     * 0x1c to 0x1f, with four at 0x1c ahead of one, two and three.
     */
    public final static byte DEVICE_SWITCH_ONES = 0x18;
    public final static byte DEVICE_SWITCH_TWOS = 0x19;
    public final static byte DEVICE_SWITCH_THREES = 0x1a;
    public final static byte DEVICE_SWITCH_FOURS = 0x1b;
    /**
     * All six TouchSwitch flags map to 0x62, but getDeviceType(int, int) has no case for 0x62 and
     * returns the empty string for it.
     */
    public final static byte DEVICE_TOUCHSWITCH = 0x62;
    
    public final static byte DEVICE_SWITCH_FOUR = 0x1c;
    public final static byte DEVICE_SWITCH_ONE = 0x1d;
    public final static byte DEVICE_SWITCH_TWO = 0x1e;
    public final static byte DEVICE_SWITCH_THREE = 0x1f;
    /**
     * DEVICE_IRMOTE and DEVICE_IRMOTE_V2 are both 0x20. The reverse lookup gives IRMOTE_V2 for
     * version 0x10 and IRMOTE for any other version.
     */
    public final static byte DEVICE_IRMOTE = 0x20;
    public final static byte DEVICE_IRMOTE_V2 = 0x20;
    public final static byte DEVICE_IRMOTE_PLUG = 0x45;
    /**
     * The (byte) cast keeps the value 0x30, which fits in a signed byte. Both environment flags
     * share this code, and version 0x10 selects ENVSENSER_V2.
     */
    public final static byte DEVICE_ENVIRONMENT = (byte) 0x30;
    public final static byte DEVICE_ENVIRONMENT_V2 = (byte) 0x30;
    public final static byte DEVICE_PIR_SENSOR = 0x33;
    public final static byte DEVICE_VOICE_CONTROL_CENTER = (byte) 0x50;
    /**
     * These int codes lie in the same range as the byte codes above and are matched in the same
     * int switch in getDeviceType(int, int).
     */
    public final static int DEVICE_VOICE_SCENE_BOX = 0x0063;
    public final static int DEVICE_SMART_ROOM_SENSOR_V1 = 0x0064;
    public final static byte DEVICE_LAMPHOLDER = 0x41;
    public final static byte DEVICE_CURTAIN_ELEC = 0x42;
    public final static byte DEVICE_OUTLET_VER1 = 0x41;
    public final static byte DEVICE_OUTLET_VER2 = 0x40;
    public final static int DEVICE_SMART_LOCK = 0x0070;
    /**
     * Shared by TransWindowSlidingDev_v1 and ChainWindowSlidingDev_v1, which are told apart by
     * versions 0 and 0x10.
     */
    public final static int DEVICE_WINDOW_SLIDING_DEV_V1 = 0x0043;

    public final static String LIGHTCONTROL_FALG = "LIGHTCONTROL";
    public final static String FAN_FALG = "FAN";
    public final static String LAMPHOLDER_FALG = "LAMPHOLDER";
    public final static String SWITCH_ONE_FALG = "WallSwitch1";
    public final static String SWITCH_TWO_FALG = "WallSwitch2";
    public final static String SWITCH_THREE_FALG = "WallSwitch3";
    public final static String SWITCH_FOUR_FALG = "WallSwitch4";
    public final static String SWITCH_ONES_FALG = "WallSwitch1s";
    public final static String SWITCH_TWOS_FALG = "WallSwitch2s";
    public final static String SWITCH_THREES_FALG = "WallSwitch3s";
    public final static String SWITCH_FOURS_FALG = "WallSwitch4s";
    public final static String IRMOTE_FALG = "IRMOTE";
    public final static String IRMOTE_V2_FLAG = "IRMOTE_V2";
    public final static String IRMOTE_PLUG_FLAG = "IRMOTE_PLUG";
    public final static String IRRFMOTE_FLAG = "IRRFMOTE";
    public final static String ENVSENSER_FALG = "ENVSENSER";
    public final static String ENVSENSER_V2_FALG = "ENVSENSER_V2";
    public final static String PIR = "PIR";//通用人体传感
    public final static String CURTAIN = "CURTAIN";
    public final static String CURTAIN_FALG = "CURTAIN";
    public final static String GATEWAY_PLUG_FLAG = "GATEWAY_PLUG";
    public final static String GATEWAY_LOCK = "GATEWAY_LOCK";
    public final static String OUTLET_FALG = "OUTLET";
    public final static String OUTLET_V2_FLAG = "OUTLET_V2";
    public final static String LIGHT_GROUP_RGBLIGHT_FALG = "RGBLIGHT_GROUP";
    public final static String LIGHT_GROUP_YWLIGHT_FALG = "YWLIGHT_GROUP";
    public final static String SECURITY = "SECURITY";
    public final static String TOUCH_SWITCH_1_FLAT = "TouchSwitch1";
    public final static String TOUCH_SWITCH_2_FLAT = "TouchSwitch2";
    public final static String TOUCH_SWITCH_3_FLAT = "TouchSwitch3";
    public final static String TOUCH_SWITCH_4_FLAT = "TouchSwitch4";
    public final static String TOUCH_SWITCH_5_FLAT = "TouchSwitch5";
    public final static String TOUCH_SWITCH_6_FLAT = "TouchSwitch6";
    public final static String POWER_CONTROL_1_FLAG = "POWERCONTROL1";
    public final static String POWER_CONTROL_VER2_FLAG = "POWERCONTROL_V2";
    public final static String SECURITY_DOOR_FLAG = "DOOR";
    public final static String SECURITY_WINDOW_FLAG = "WINDOW";
    /**
     * Only DOOR, WINDOW and PIR_SENSOR of the security flags have branches in
     * getDeviceType(String). MAGNET and the flags below it match nothing and get the default 0x10.
     */
    public final static String SECURITY_MAGNET_DEVICE_FLAG = "MAGNET";
    public final static String SECURITY_HUMAN_FLAG = "PIR_SENSOR";
    public final static String SECURITY_GAS_FLAG = "GAS";
    public final static String SECURITY_INFRARED_FLAG = "INFRARED";
    public final static String SECURITY_LIQUID_FLAG = "LIQUID";
    public final static String SECURITY_RAIN_FLAG = "RAIN";
    public final static String SECURITY_SHOCK_FLAG = "SHOCK";
    public final static String SECURITY_SMOKE_FLAG = "SMOKE";
    public final static String SWITCH = "SWITCH";
    public final static String ROBOT = "ROBOT";
    public final static String CURTAIN_OPENCLOSE_DOUBLE = "CURTAIN_OPENCLOSE_DOUBLE";// 双轨开合帘
    /**
     * The four curtain codes share the low byte 0x42 and differ in the high byte.
     * getDeviceType(int, int) maps every one of them to CURTAIN_ELEC, so it does not recover which
     * curtain flag produced the code.
     */
    public final static int DEVICE_CURTAIN_OPENCLOSE_DOUBLE = 0xf742;// 双轨开合帘
    public final static String CURTAIN_OPENCLOSE_SINGLE = "CURTAIN_OPENCLOSE_SINGLE";// 单轨开合帘
    public final static int DEVICE_CURTAIN_OPENCLOSE_SINGLE = 0xf642;// 单轨开合帘
    public final static String CURTAIN_ROLL_DOUBLE = "CURTAIN_ROLL_DOUBLE";// 双轨卷帘
    public final static int DEVICE_CURTAIN_ROLL_DOUBLE = 0xf542;// 双轨卷帘
    public final static String CURTAIN_ROLL_SINGLE = "CURTAIN_ROLL_SINGLE";// 单轨卷帘
    public final static int DEVICE_CURTAIN_ROLL_SINGLE = 0xf442;// 单轨卷帘
    
    public final static String CURTAIN_ELEC = "CURTAIN_ELEC";// 电动窗帘
    
    //旧窗帘类型，兼容老设备
    public final static int DEVICE_CURTAIN_OPENCLOSE_DOUBLE_OLD = 0xf710;// 双轨开合帘
    /**
     * These older codes have the low byte 0x10 instead of 0x42. getDeviceType(int, int) has no
     * case for them and returns the empty string.
     */
    public final static int DEVICE_CURTAIN_OPENCLOSE_SINGLE_OLD = 0xf610;// 单轨开合帘
    public final static int DEVICE_CURTAIN_ROLL_DOUBLE_OLD = 0xf510;// 双轨卷帘
    public final static int DEVICE_CURTAIN_ROLL_SINGLE_OLD = 0xf410;// 单轨卷帘
    

    /**
     * Each ceiling-lamp and appliance code here maps one-to-one with its flag in both
     * getDeviceType(String) and getDeviceType(int, int). For example, "DVD" gives 0xf320, and
     * 0xf320 with any version gives "DVD".
     */
    public final static int DEVICE_LIGHTCONTROL_SINGLE = 0xf221;
    public final static int DEVICE_LIGHTCONTROL_MUTI = 0xf222;
    public final static int DEVICE_DVD = 0xf320;
    public final static int DEVICE_TVBox = 0xf420;
    public final static int DEVICE_TV = 0xf120;
    public final static int DEVICE_IPTV = 0xfa20;
    public final static int DEVICE_AIRCOND = 0xf220;
    public final static int DEVICE_FAN = 0xf520;
    public final static int DEVICE_PROJECTOR = 0xf920;
    public final static int DEVICE_CUSTOM = 0xf620;
    public final static int DEVICE_CAMERA = 0xf730;
    public final static String IPTV = "IPTV";
    public final static String CELLING_LAMP = "CELLING_LAMP";// 双色温吸顶灯
    public final static String CELLING_LAMP_SINGLE = "SINGLE_CELLING_LAMP";// 单色温吸顶灯
    /**
     * "KT" is matched ignoring case, while "PJT" on the next line is matched with case-sensitive
     * equals.
     */
    public final static String AIR_FALG = "KT";
    public final static String PROJECTOR = "PJT";
    public final static String CUSTOM_FALG = "CUSTOM";
    public final static int DEVICE_SECURITY = 0xf372;
    /**
     * The door and window magnets are matched case-sensitively from "DOOR" and "WINDOW" and map
     * back to those same strings.
     */
    public final static int DEVICE_SECURITY_MAGNET_DOOR = 0xf231;// 门磁
    public final static int DEVICE_SECURITY_MAGNET_WIN = 0xf331;// 窗磁
    /**
     * This code maps back only to RGBLIGHT_GROUP. Neither group flag has a branch in
     * getDeviceType(String), so both get the default 0x10 there.
     */
    public final static int DEVICE_LIGHT_GROUP = 0xf720;
    public final static String DVD_FALG = "DVD";
    public final static String TVBOX_FALG = "TVBOX";
    public final static String CAMERA_FLAG = "CAMERA";
    public final static String TV_FALG = "TV";
    public final static String VOICE_BOX = "VOICE_BOX";
    public final static String SMART_LOCK = "SMART_LOCK";
    public final static String VOICE_SCENE_BOX = "VoiceScene";
    public final static String SMART_ROOM_SENSOR_V1 = "SmartRoomSensor_v1";
    public final static String TRANS_WINDOW_SLIDING_DEV_V1 = "TransWindowSlidingDev_v1";
    public final static String CHAIN_WINDOW_SLIDING_DEV_V1 = "ChainWindowSlidingDev_v1";

    /**
     * Tests the flag against each branch in order and keeps the first match. Most tests ignore
     * case, but OUTLET_V2, PJT, the last three curtain flags, DOOR, WINDOW, PIR_SENSOR,
     * SMART_LOCK, VoiceScene, the room sensor and the window flags must match exactly. An
     * unmatched flag keeps the initial 0x10. A null flag throws NullPointerException at the first
     * equalsIgnoreCase. Example: "wallswitch2" passes the earlier tests and gives 0x1e.
     */
    public static int getDeviceType(String flag) {
        // This default is the same code the first branch assigns, so an unknown flag cannot be
        // told apart from a light flag by the result.
        int type = DeviceType.DEVICE_2_4g_LIGHT_CONTROL;
        // Checked first, so any flag containing "2.4GDimmer" as a case-sensitive substring gets
        // 0x10 before the later branches run. For example, "2.4GDimmer3" gives 0x10.
        if (flag.equalsIgnoreCase(LIGHT_FALG) || flag.equalsIgnoreCase(YWLIGHTCONTROL_FALG)
                || flag.contains("2.4GDimmer")) {
            type = DEVICE_2_4g_LIGHT_CONTROL;
        } else if (flag.equalsIgnoreCase(OUTLET_FALG) || flag.equalsIgnoreCase(LAMPHOLDER_FALG)
                || flag.equalsIgnoreCase(LIGHTCONTROL_FALG)) {
            // OUTLET, LAMPHOLDER and LIGHTCONTROL all get 0x41. getDeviceVersion then gives
            // LAMPHOLDER 0x10 and the other two 0, so LIGHTCONTROL comes back from
            // getDeviceType(int, int) as OUTLET.
            type = DEVICE_POWER_CONTROL;
        } else if(flag.equals(OUTLET_V2_FLAG)){
        	  // Exact match only. "outlet_v2" fails this branch, matches nothing below it and ends
        	  // with the default 0x10.
        	  type = DEVICE_POWER_CONTROL_VER2;
        }else if (flag.equalsIgnoreCase(ENVSENSER_FALG) || flag.equalsIgnoreCase(ENVSENSER_V2_FALG)) {
        	// Both environment flags give 0x30; only the version keeps them apart on the way back.
        	type = DEVICE_ENVIRONMENT_V2;
        } else if (flag.equalsIgnoreCase(SWITCH_ONE_FALG)) {
            type = DEVICE_SWITCH_ONE;
        } else if (flag.equalsIgnoreCase(SWITCH_TWO_FALG)) {
            type = DEVICE_SWITCH_TWO;
        } else if (flag.equalsIgnoreCase(SWITCH_THREE_FALG)) {
            type = DEVICE_SWITCH_THREE;
        } else if (flag.equalsIgnoreCase(SWITCH_FOUR_FALG)) {
            type = DEVICE_SWITCH_FOUR;
        } else if (flag.equalsIgnoreCase(SWITCH_ONES_FALG)) {
            type = DEVICE_SWITCH_ONES;
        } else if (flag.equalsIgnoreCase(SWITCH_TWOS_FALG)) {
            type = DEVICE_SWITCH_TWOS;
        } else if (flag.equalsIgnoreCase(SWITCH_THREES_FALG)) {
            type = DEVICE_SWITCH_THREES;
        } else if (flag.equalsIgnoreCase(SWITCH_FOURS_FALG)) {
            type = DEVICE_SWITCH_FOURS;
        } else if (flag.equalsIgnoreCase(GATEWAY_FALG)|| flag.equalsIgnoreCase(GATEWAY_PLUG_FLAG)|| flag.equalsIgnoreCase(GATEWAY_LOCK)) {
            // All three gateway flags give type 0. getDeviceVersion gives GATEWAY_PLUG version
            // 0x10 and GATEWAY_LOCK version 0x20, which getDeviceType(int, int) uses to restore
            // them.
            type = DeviceType.DEVICE_GATE_PLUG;
        }else if(flag.equalsIgnoreCase(POWER_CONTROL_1_FLAG)){
        	 type = DeviceType.DEVICE_POWER_CONTROL;
        }else if(flag.equalsIgnoreCase(POWER_CONTROL_VER2_FLAG)){
       	 type = DeviceType.DEVICE_POWER_CONTROL_VER2;
       }else if(flag.equalsIgnoreCase(TOUCH_SWITCH_1_FLAT) || flag.equalsIgnoreCase(TOUCH_SWITCH_2_FLAT)
        		|| flag.equalsIgnoreCase(TOUCH_SWITCH_3_FLAT) ||flag.equalsIgnoreCase(TOUCH_SWITCH_4_FLAT)
        		|| flag.equalsIgnoreCase(TOUCH_SWITCH_5_FLAT) ||flag.equalsIgnoreCase(TOUCH_SWITCH_6_FLAT)){
        	 // All six touch-switch flags give the same code, and no version is assigned to tell
        	 // them apart.
        	 type = DeviceType.DEVICE_TOUCHSWITCH;
        }else if (flag.equalsIgnoreCase(CAMERA_FLAG)) {
            type = DeviceType.DEVICE_CAMERA;
        } else if (flag.equalsIgnoreCase(TV_FALG)) {
            type = DeviceType.DEVICE_TV;
        } else if(flag.equalsIgnoreCase(IPTV)){
        	 type = DeviceType.DEVICE_IPTV;
        }else if (flag.equalsIgnoreCase(DVD_FALG)) {
            type = DeviceType.DEVICE_DVD;
        } else if (flag.equalsIgnoreCase(FAN_FALG)) {
            type = DeviceType.DEVICE_FAN;
        } else if (flag.equalsIgnoreCase(TVBOX_FALG)) {
            type = DeviceType.DEVICE_TVBox;
        } else if (flag.equalsIgnoreCase(AIR_FALG)) {
            type = DeviceType.DEVICE_AIRCOND;
        } else if (flag.equals(PROJECTOR)) {
            // Only the exact string "PJT" reaches this branch. "pjt" matches nothing and ends with
            // the default 0x10.
            type = DeviceType.DEVICE_PROJECTOR;
        } else if (flag.equalsIgnoreCase(CUSTOM_FALG)) {
            type = DeviceType.DEVICE_CUSTOM;
        } else if (flag.equalsIgnoreCase(IRMOTE_FALG)) {
            type = DeviceType.DEVICE_IRMOTE;
        } else if (flag.equalsIgnoreCase(IRMOTE_V2_FLAG)) {
            type = DeviceType.DEVICE_IRMOTE_V2;
        } else if (flag.equalsIgnoreCase(IRMOTE_PLUG_FLAG)) {
            type = DeviceType.DEVICE_IRMOTE_PLUG;
        } else if (flag.equalsIgnoreCase(CELLING_LAMP)) {
            type = DeviceType.DEVICE_LIGHTCONTROL_MUTI;
        } else if (flag.equalsIgnoreCase(CELLING_LAMP_SINGLE)) {
            type = DeviceType.DEVICE_LIGHTCONTROL_SINGLE;
        } else if(flag.equalsIgnoreCase(ROBOT)){
        	 // ROBOT maps to the voice control center code 0x50, which maps back to ROBOT.
        	 type = DeviceType.DEVICE_VOICE_CONTROL_CENTER;
        } else if (flag.equalsIgnoreCase(CURTAIN_OPENCLOSE_DOUBLE)) {
            // Only this curtain flag ignores case. All four curtain codes later map back to
            // CURTAIN_ELEC, not to their own flags.
            type = DeviceType.DEVICE_CURTAIN_OPENCLOSE_DOUBLE;
        } else if (flag.equals(CURTAIN_OPENCLOSE_SINGLE)) {
            type = DeviceType.DEVICE_CURTAIN_OPENCLOSE_SINGLE;
        } else if (flag.equals(CURTAIN_ROLL_DOUBLE)) {
            type = DeviceType.DEVICE_CURTAIN_ROLL_DOUBLE;
        } else if (flag.equals(CURTAIN_ROLL_SINGLE)) {
            type = DeviceType.DEVICE_CURTAIN_ROLL_SINGLE;
        } else if (SECURITY_DOOR_FLAG.equals(flag)) {
            // The constant is the receiver here, so these comparisons would not throw on null, but
            // a null flag has already thrown at the first branch.
            type = DEVICE_SECURITY_MAGNET_DOOR;
        } else if (SECURITY_WINDOW_FLAG.equals(flag)) {
            type = DEVICE_SECURITY_MAGNET_WIN;
        } else if (flag.equals(SECURITY_HUMAN_FLAG)) {
            type = DEVICE_PIR_SENSOR;
        } else if (flag.equals(SMART_LOCK)) {
            type = DEVICE_SMART_LOCK;
        } else if (flag.equals(VOICE_SCENE_BOX)) {
            type = DeviceType.DEVICE_VOICE_SCENE_BOX;
        } else if (SMART_ROOM_SENSOR_V1.equals(flag)) {
            type = DeviceType.DEVICE_SMART_ROOM_SENSOR_V1;
        } else if(TRANS_WINDOW_SLIDING_DEV_V1.equals(flag) || CHAIN_WINDOW_SLIDING_DEV_V1.equals(flag)) {
        	// Both window flags share 0x43. getDeviceVersion supplies 0x10 for the chain flag so
        	// that getDeviceType(int, int) can restore it.
        	type = DeviceType.DEVICE_WINDOW_SLIDING_DEV_V1;
        }
        	
        return type;
    }

    /**
     * Turns a type code and version back into a flag. For the shared codes 0x10, 0x41, 0, 0x40,
     * 0x30, 0x20 and 0x43, the version selects the flag, and each has a fallback for unlisted
     * versions. The other cases ignore the version. Any type without a case yields the empty
     * string. Examples: (0x41, 0x20) gives POWERCONTROL1, and (0x41, 7) gives OUTLET.
     */
    public static String getDeviceType(int deviceType, int deviceVersion) {
        // Stays empty for types with no case, for example 0x62 or the older curtain codes.
        String res = "";
        switch (deviceType) {
        case DeviceType.DEVICE_2_4g_LIGHT_CONTROL:
            switch (deviceVersion) {
            // 0x10 and 0x20 are the versions getDeviceVersion gives YWLIGHT and YWLIGHTCONTROL, so
            // those flags come back unchanged. RGBLIGHT's version 0 reaches the default.
            case 0x10:
                res = DeviceType.YWLIGHT_FALG;
                break;
            case 0x20:
                res = DeviceType.YWLIGHTCONTROL_FALG;
                break;
            // Versions 0x81 to 0x85 restore 2.4GDimmer1 to 2.4GDimmer5, the inverse of
            // getDeviceVersion.
            case 0x81:
                res = DeviceType.LIGHT_CONTROL_2_4g_ONE;
                break;
            case 0x82:
                res = DeviceType.LIGHT_CONTROL_2_4g_TWO;
                break;
            case 0x83:
                res = DeviceType.LIGHT_CONTROL_2_4g_THREE;
                break;
            case 0x84:
                res = DeviceType.LIGHT_CONTROL_2_4g_FOUR;
                break;
            case 0x85:
                res = DeviceType.LIGHT_CONTROL_2_4g_FIVE;
                break;
            default:
            	res = DeviceType.LIGHT_FALG;
                break;
            }
            break;
        case DeviceType.DEVICE_IPTV:
        	res = DeviceType.IPTV;
        	break;
        case DeviceType.DEVICE_IRMOTE_PLUG:
        	res = DeviceType.IRMOTE_PLUG_FLAG;
        	break;
        case DeviceType.DEVICE_POWER_CONTROL:
            switch (deviceVersion) {
            // 0x20 is POWERCONTROL1's version. Version 0 and every unlisted version both give
            // OUTLET.
            case 0x20:
                res = DeviceType.POWER_CONTROL_1_FLAG;
                break;
            case 0:
                res = DeviceType.OUTLET_FALG;
                break;
            case 0x10:
                res = DeviceType.LAMPHOLDER_FALG;
                break;
            default:
            	res = DeviceType.OUTLET_FALG;
                break;
            }
            break;
        case DeviceType.DEVICE_GATE_PLUG:
        	// Gateway type 0 is split by version: 0x10 plug, 0x20 lock, anything else plain
        	// gateway.
        	if(0x10 == deviceVersion){
        		res = DeviceType.GATEWAY_PLUG_FLAG;
        	}else if(0x20 == deviceVersion){
        		res = DeviceType.GATEWAY_LOCK;
        	}else{
        		res = DeviceType.GATEWAY_FALG;
        	}
            break;
        // Under 0x40, version 0x10 gives POWERCONTROL_V2. Version 0, which getDeviceVersion gives
        // OUTLET_V2, falls to the default.
        case DeviceType.DEVICE_POWER_CONTROL_VER2:
        	switch (deviceVersion) {
            case 0x10:
                res = DeviceType.POWER_CONTROL_VER2_FLAG;
                break;
            default:
            	res = DeviceType.OUTLET_V2_FLAG;
                break;
            }
            break;
        case DeviceType.DEVICE_SWITCH_FOURS:
            res = DeviceType.SWITCH_FOURS_FALG;
            break;
        case DeviceType.DEVICE_SWITCH_THREES:
            res = DeviceType.SWITCH_THREES_FALG;
            break;
        case DeviceType.DEVICE_SWITCH_TWOS:
            res = DeviceType.SWITCH_TWOS_FALG;
            break;
        case DeviceType.DEVICE_SWITCH_ONES:
            res = DeviceType.SWITCH_ONES_FALG;
            break;
        case DeviceType.DEVICE_PIR_SENSOR:
            res = DeviceType.SECURITY_HUMAN_FLAG;
            break;
        // Version 0x10 gives ENVSENSER_V2, and every other version gives ENVSENSER.
        case DeviceType.DEVICE_ENVIRONMENT_V2:
        	switch (deviceVersion) {
            case 0x10:
            	res = DeviceType.ENVSENSER_V2_FALG;
                break;
            default:
            	res = DeviceType.ENVSENSER_FALG;
                break;
            }
            break;
        case DeviceType.DEVICE_SWITCH_ONE:
            res = DeviceType.SWITCH_ONE_FALG;
            break;
        case DeviceType.DEVICE_SWITCH_TWO:
            res = DeviceType.SWITCH_TWO_FALG;
            break;
        case DeviceType.DEVICE_SWITCH_THREE:
            res = DeviceType.SWITCH_THREE_FALG;
            break;
        case DeviceType.DEVICE_SWITCH_FOUR:
            res = DeviceType.SWITCH_FOUR_FALG;
            break;
        // This case covers both IRMOTE codes, since both equal 0x20.
        case DeviceType.DEVICE_IRMOTE_V2:
            switch (deviceVersion) {
            case 0x10:
            	res = DeviceType.IRMOTE_V2_FLAG;
                break;
            default:
            	res = DeviceType.IRMOTE_FALG;
                break;
            }
            break;
        case DEVICE_VOICE_CONTROL_CENTER:
        	res = ROBOT;
        	break;
        case DEVICE_LIGHTCONTROL_MUTI:
            res = DeviceType.CELLING_LAMP;
            break;
        case DEVICE_LIGHTCONTROL_SINGLE:
            res = DeviceType.CELLING_LAMP_SINGLE;
            break;
        case DeviceType.DEVICE_AIRCOND:
            res = DeviceType.AIR_FALG;
            break;
        case DeviceType.DEVICE_DVD:
            res = DeviceType.DVD_FALG;
            break;
        case DeviceType.DEVICE_FAN:
            res = DeviceType.FAN_FALG;
            break;
        case DeviceType.DEVICE_TVBox:
            res = DeviceType.TVBOX_FALG;
            break;
        case DeviceType.DEVICE_TV:
            res = DeviceType.TV_FALG;
            break;
        case DeviceType.DEVICE_CAMERA:
            res = DeviceType.CAMERA_FLAG;
            break;
        case DeviceType.DEVICE_PROJECTOR:
            res = DeviceType.PROJECTOR;
            break;
        case DeviceType.DEVICE_CUSTOM:
            res = DeviceType.CUSTOM_FALG;
            break;
        case DEVICE_LIGHT_GROUP:
            res = DeviceType.LIGHT_GROUP_RGBLIGHT_FALG;
            break;
        // All four curtain codes fall through to one result, so the specific curtain type is lost
        // on the way back.
        case DeviceType.DEVICE_CURTAIN_OPENCLOSE_DOUBLE://双轨开合帘
        case DeviceType.DEVICE_CURTAIN_OPENCLOSE_SINGLE://单轨开合帘
        case DeviceType.DEVICE_CURTAIN_ROLL_DOUBLE://双轨卷帘
        case DeviceType.DEVICE_CURTAIN_ROLL_SINGLE://单轨卷帘
        	res = DeviceType.CURTAIN_ELEC;
			break;
        case DeviceType.DEVICE_SECURITY_MAGNET_DOOR:
        	res = SECURITY_DOOR_FLAG;
        	break;
        case DEVICE_SECURITY_MAGNET_WIN:
        	res = SECURITY_WINDOW_FLAG;
        	break;
        case DEVICE_SMART_LOCK:
        	res = DeviceType.SMART_LOCK;
        	break;
        case DEVICE_VOICE_SCENE_BOX:
        	res = DeviceType.VOICE_SCENE_BOX;
        	break;
        // Starts from the trans flag and replaces it only for version 0x10, the version
        // getDeviceVersion gives the chain flag.
        case DeviceType.DEVICE_WINDOW_SLIDING_DEV_V1:
        	res = DeviceType.TRANS_WINDOW_SLIDING_DEV_V1;
        	if(deviceVersion == 0x10) {
        		res = DeviceType.CHAIN_WINDOW_SLIDING_DEV_V1;
        	}
        	break;
        case DeviceType.DEVICE_SMART_ROOM_SENSOR_V1:
        	res = DeviceType.SMART_ROOM_SENSOR_V1;
        	break;
        // Unknown types leave res as the empty string.
        default:
        	break;
        }
        return res;
    }
    
    /**
     * Gives the version byte for a flag by case-sensitive comparison with literal strings equal to
     * the flag constants. Any unlisted flag returns 0, as do the branches that set 0 explicitly. A
     * null flag gets past the first six comparisons, which call equals on the literal, and then
     * throws NullPointerException at protocolFlag.equals.
     */
    public static int getDeviceVersion(String protocolFlag,int version) {
    	// Also the result for a flag that matches no branch, for example OUTLET or IRMOTE.
    	int deviceVersion = 0;
    	if("RGBLIGHT".equals(protocolFlag)){
    		deviceVersion = 0;
    	}else if("YWLIGHT".equals(protocolFlag)){
    		deviceVersion = 0x10;
    	}else if("YWLIGHTCONTROL".equals(protocolFlag)){
    		deviceVersion = 0x20;
    	}else if("IRRFMOTE".equals(protocolFlag)){
    		deviceVersion = 0x02;
    	}else if("POWERCONTROL1".equals(protocolFlag)){
    		deviceVersion = 0x20;
    	}else if("LAMPHOLDER".equals(protocolFlag)){
    		// 0x10 separates LAMPHOLDER from OUTLET, since both share type 0x41.
    		deviceVersion = 0x10;
    	}else if(protocolFlag.equals("CURTAIN_OPENCLOSE_DOUBLE")//双轨开合帘
    		|| protocolFlag.equals("CURTAIN_OPENCLOSE_SINGLE")//单轨开合帘
    		|| protocolFlag.equals("CURTAIN_ROLL_DOUBLE")//双轨卷帘
    		|| protocolFlag.equals("CURTAIN_ROLL_SINGLE")//单轨卷帘
    		){
    		deviceVersion = 0x00;
		}else if(protocolFlag.equals("POWERCONTROL_V2")){
			deviceVersion = 0x10;
		}else if(protocolFlag.equals("DOOR")|| protocolFlag.equals("WINDOW")|| protocolFlag.equals("PIR_SENSOR")){
			deviceVersion = 0x00;
		}else if(protocolFlag.equals("IRMOTE_V2")){
			deviceVersion = 0x10;
		}else if("ENVSENSER_V2".equals(protocolFlag)){
			deviceVersion = 0x10;
		}else if("GATEWAY_PLUG".equals(protocolFlag)){
			deviceVersion = 0x10;
		}else if("GATEWAY_LOCK".equals(protocolFlag)){
			deviceVersion = 0x20;
		}else if("OUTLET_V2".equals(protocolFlag)){
			deviceVersion = 0x00;
		}else if(protocolFlag.equals("2.4GDimmer1")){
			deviceVersion = 0x81;
		}else if(protocolFlag.equals("2.4GDimmer2")){
			deviceVersion = 0x82;
		}else if(protocolFlag.equals("2.4GDimmer3")){
			deviceVersion = 0x83;
		}else if(protocolFlag.equals("2.4GDimmer4")){
			deviceVersion = 0x84;
		}else if(protocolFlag.equals("2.4GDimmer5")){
			deviceVersion = 0x85;
		}else if(protocolFlag.equals(CHAIN_WINDOW_SLIDING_DEV_V1)){
			deviceVersion = 0x10;
		}else if(protocolFlag.equals(TRANS_WINDOW_SLIDING_DEV_V1)){
			deviceVersion = 0x00;
		}
    	return deviceVersion;
    }
}
