/*
 * Lists consecutive numbers: item i is minValue + i, formatted or in plain decimal.
 */
package com.evsabex.ismartandroid2.ui.widget.wheel;

import android.content.Context;

/** The numbers min..max, each shown with the format when one is given ("%02d" gives "07"). */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private final int minValue;
    private final int maxValue;
    private final String format;

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        // An item layout of 0 makes each row a plain TextView.
        super(context, 0);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public int getItemsCount() {
        // Both ends count: min 1 and max 12 give 12 items.
        return maxValue - minValue + 1;
    }

    @Override
    protected CharSequence getItemText(int index) {
        // Example: with min 0, index 7 gives 7, which "%02d" turns into "07".
        int value = minValue + index;
        return format != null ? String.format(format, value) : Integer.toString(value);
    }
}
