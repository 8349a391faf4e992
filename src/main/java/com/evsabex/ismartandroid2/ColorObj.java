/*
 * Holds one preset colour as red, green, blue and white levels plus a brightness share, all fixed
 * at construction and read through the getters.
 */
package com.evsabex.ismartandroid2;

/** A preset colour as ColorDialog shows and returns it. */
public class ColorObj {
	private final int redValue;
	private final int greenValue;
	private final int blueValue;
	private final int whiteValue;
	/**
	 * The brightness share is kept as a float here, while ColorModel keeps the same share as text.
	 */
	private final float perc;

	public ColorObj(int redValue, int greenValue, int blueValue, int whiteValue, float perc) {
		this.redValue = redValue;
		this.greenValue = greenValue;
		this.blueValue = blueValue;
		this.whiteValue = whiteValue;
		this.perc = perc;
	}

	public int getRedValue() {
		return redValue;
	}

	public int getGreenValue() {
		return greenValue;
	}

	public int getBlueValue() {
		return blueValue;
	}

	public int getWhiteValue() {
		return whiteValue;
	}
}
