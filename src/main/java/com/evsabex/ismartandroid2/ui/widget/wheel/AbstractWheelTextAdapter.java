/*
 * Subclasses give the item count and each item's text. getItem builds or reuses a row, fills its
 * text, and gives it the selected color and selected state when its index is the current index.
 * The wheel listeners move that index.
 */
package com.evsabex.ismartandroid2.ui.widget.wheel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Rows of a WheelView: each is the item layout (or a plain TextView) with its text view holding
 * getItemText. The row at the current index is shown as selected.
 */
public abstract class AbstractWheelTextAdapter {

    private static final int SELECTED_COLOR = 0xFF212121;
    private static final int OTHER_COLOR = 0xFF9E9E9E;

    protected Context context;
    private int itemResource;
    private int itemTextResource;
    /**
     * -1 matches no index, so no row shows as selected until setCurrentIndex is called.
     */
    private int currentIndex = -1;

    protected AbstractWheelTextAdapter(Context context, int itemResource) {
        this.context = context;
        this.itemResource = itemResource;
    }

    public void setItemResource(int itemResource) {
        this.itemResource = itemResource;
    }

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public View getItem(int index, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // With no item layout the row is a bare TextView.
            view = itemResource != 0 ? LayoutInflater.from(context).inflate(itemResource, parent, false) : new TextView(context);
        }
        // With no text id the row itself must be the TextView; otherwise the layout must hold a
        // TextView with that id.
        TextView text = (TextView) (itemTextResource != 0 ? view.findViewById(itemTextResource) : view);
        text.setText(getItemText(index));
        text.setTextColor(index == currentIndex ? SELECTED_COLOR : OTHER_COLOR);
        view.setSelected(index == currentIndex);
        return view;
    }
}
