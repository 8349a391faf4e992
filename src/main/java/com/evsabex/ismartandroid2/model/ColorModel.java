/*
 * A preset colour stored whole in the colours table. Its fields are set only by the constructor
 * and read through getters.
 */
package com.evsabex.ismartandroid2.model;

import com.ixdelor.ismartandroid2.model.BaseModel;

/** A preset colour: red, green, blue and white levels and its brightness share as text. */
public class ColorModel extends BaseModel {

    private int red;
    private int green;
    private int blue;
    private int white;
    /**
     * Kept as text, for example "1.0" in the seeded presets, while ColorObj holds the same share
     * as a float.
     */
    private String perc;

    public ColorModel(int red, int green, int blue, int white, String perc) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.white = white;
        this.perc = perc;
    }

    public int getRed() {
        return red;
    }

    public int getGreen() {
        return green;
    }

    public int getBlue() {
        return blue;
    }

    public int getWhite() {
        return white;
    }

    public String getPerc() {
        return perc;
    }
}
