package com.ixdelor.ismartandroid2.response;

/**
 * YWLight's status: the 8 bytes of its colour command (yellow big-endian in bytes 4-5, white in
 * 6-7, on a 512 scale) and an on/off byte. Levels are in percent.
 */
public class YwLightStatus extends Status {

    private static final int FULL = 512;

    private int yellow;
    private int white;
    private boolean on;

    public YwLightStatus(byte[] data) {
        super(data);
        yellow = Math.round((unsigned(data, 4) << 8 | unsigned(data, 5)) * 100f / FULL);
        white = Math.round((unsigned(data, 6) << 8 | unsigned(data, 7)) * 100f / FULL);
        on = unsigned(data, 8) != 0;
    }

    public int getYellow() {
        return yellow;
    }

    public void setYellow(int yellow) {
        this.yellow = yellow;
    }

    public int getWhite() {
        return white;
    }

    public void setWhite(int white) {
        this.white = white;
    }

    public boolean isOn() {
        return on;
    }
}
