package com.ixdelor.ismartandroid2.response;

/**
 * RGBYWLightControl's status: the 5 bytes of its colour command (red, green, blue, then white and
 * yellow as YWLightControl's, 0..255) and an on/off byte. Brightness is in percent.
 */
public class RGBYWLightControlStatus extends YWLightControlStatus {

    public static int redfixfull = 255;
    public static int greenfixfull = 255;
    public static int bluefixfull = 255;

    private int red;
    private int green;
    private int blue;
    private int rgbBrightness;

    public RGBYWLightControlStatus(byte[] data) {
        super(data);
        red = unsigned(data, 0);
        green = unsigned(data, 1);
        blue = unsigned(data, 2);
        rgbBrightness = Math.round(Math.max(red, Math.max(green, blue)) * 100f / redfixfull);
    }

    public int getRed() {
        return red;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public int getGreen() {
        return green;
    }

    public void setGreen(int green) {
        this.green = green;
    }

    public int getBlue() {
        return blue;
    }

    public void setBlue(int blue) {
        this.blue = blue;
    }

    public int getRGBBrightness() {
        return rgbBrightness;
    }

    public void setRGBBrightness(int rgbBrightness) {
        this.rgbBrightness = rgbBrightness;
    }
}
