/*
 * RGB light command codes and their display names. getCMDName answers six codes itself, in Chinese
 * for language 0 and in English for any other language. Every other code, including BLINK,
 * SET_TIME and the COLOR_ codes, goes to DeviceCMD.
 */
package com.ixdelor.ismartandroid2.networkingProtocol;

public class RGBLightCMD extends DeviceCMD {

    public final static byte BLINK = (byte) 0x40;
    public final static byte SETCOLOR = (byte) 0x03;
    public final static byte FREEDOM_MODE = (byte) 0x04;//自由
    public final static byte SET_TIME = (byte) 0x07;
    /**
     * Brightness and colour commands are two-byte codes whose low byte, 0x03, equals SETCOLOR,
     * while the high byte differs per command, for example 0xfd03 for BRIGHTNESS_MORE.
     */
    public final static int BRIGHTNESS_MOST = 0xff03;
    public final static int BRIGHTNESS_LEAST = 0xFe03;
    public final static int BRIGHTNESS_MORE = 0xFd03;
    public final static int BRIGHTNESS_LESS = 0xfc03;
    public final static int COLOR_WHITE = 0xC103;
    public final static int COLOR_YELLOW = 0xC003;
    public final static int COLOR_GREEN = 0xC303;
    public final static int COLOR_BLUE = 0xC203;
    public final static int COLOR_RED = 0xc403;
    public final static int COLOR_PINK = 0xfa03;
    public final static int COLOR_PURPLE = 0xf003;
    public final static int COLOR_CHANGE = 0xfb03;
    
    @Override
    public String getCMDName(int language, int cmd) {
        // Only language 0 selects the Chinese names. For example, getCMDName(1, 0xfd03) and
        // getCMDName(7, 0xfd03) both return "brighten".
        switch (language) {
            case 0:
                switch (cmd) {
                    case BRIGHTNESS_MOST:
                        return "设到最亮";
                    case BRIGHTNESS_LEAST:
                        return "设为最暗";
                    case BRIGHTNESS_MORE:
                        return "调亮";
                    case BRIGHTNESS_LESS:
                        return "调暗";
                    case RGBLightCMD.SETCOLOR:
                        return "设置颜色";
                    case RGBLightCMD.FREEDOM_MODE:
                        return "自由";
                    // Unlisted codes, such as COLOR_RED (0xc403), get DeviceCMD's name for the
                    // same language.
                    default:
                        return super.getCMDName(language, cmd);
                }
    
            default:
                switch (cmd) {
                    case BRIGHTNESS_MOST:
                        return "set to brightest";
                    case BRIGHTNESS_LEAST:
                        return "set to darkest";
                    case BRIGHTNESS_MORE:
                        return "brighten";
                    case BRIGHTNESS_LESS:
                        return "dim";
                    case RGBLightCMD.SETCOLOR:
                        return "set color";
                    case RGBLightCMD.FREEDOM_MODE:
                        return "free";
                    // Non-Chinese languages use the same fallback, with the language value passed
                    // on unchanged.
                    default:
                        return super.getCMDName(language, cmd);
                }
        }
    }

}
