package com.ixdelor.ismartandroid2.response;

/**
 * YWLightControl's status: the 5 bytes of its colour command (white in byte 3, yellow in byte 4,
 * 0..255) and an on/off byte. Brightness and the yellow ratio are in percent.
 */
public class YWLightControlStatus extends Status {

    public static int whitefixfull = 255;
    public static int yellowfixfull = 255;

    private int white;
    private int yellow;
    private int ywRatio;
    private int ywBrightness;
    private boolean on;

    public YWLightControlStatus(byte[] data) {
        super(data);
        white = unsigned(data, 3);
        yellow = unsigned(data, 4);
        ywRatio = ratio(white, yellow);
        ywBrightness = brightness(white, yellow);
        on = unsigned(data, 5) != 0;
    }

    /** The yellow share of white plus yellow, in percent. */
    private static int ratio(int white, int yellow) {
        return white + yellow == 0 ? 0 : Math.round(yellow * 100f / (white + yellow));
    }

    /** White plus yellow against the full scale, in percent. */
    private static int brightness(int white, int yellow) {
        return Math.round((white + yellow) * 100f / whitefixfull);
    }

    public int getWhite() {
        return white;
    }

    public void setWhite(int white) {
        this.white = white;
    }

    public int getYellow() {
        return yellow;
    }

    public void setYellow(int yellow) {
        this.yellow = yellow;
    }

    public int getYWRatio() {
        return ywRatio;
    }

    public void setYWRatio(int ywRatio) {
        this.ywRatio = ywRatio;
    }

    public int getYWBrightness() {
        return ywBrightness;
    }

    public void setYWBrightness(int ywBrightness) {
        this.ywBrightness = ywBrightness;
    }

    public boolean isOn() {
        return on;
    }
}
