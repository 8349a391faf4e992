/*
 * Abstract base for a grid adapter: subclasses supply the count, item and state views, and
 * selection, while this class holds the item list and a needs-update flag. The flag starts true,
 * is set again by notifyDataSetChanged, and clears only through setNeedUpdate(false).
 */
package com.evsabex.ismartandroid2.ui.widge;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class DraggableGridViewAdapter<E> {

    protected List<E> mItems;

    private boolean mNeedUpdate = true;

    public abstract int getCount();

    public abstract View getView(int position, View convertView, ViewGroup parent);

    public abstract View getStateView(int position, View convertView);

    public void notifyDataSetChanged() {
        mNeedUpdate = true;
    }

    public boolean isNeedUpdate() {
        return mNeedUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.mNeedUpdate = needUpdate;
    }

    /**
     * Stores the list itself, so later changes to it show through getItemData.
     */
    public void setItemData(List<E> data) {
        this.mItems = data;
    }

    public List<E> getItemData() {
        return this.mItems;
    }


    public abstract boolean setSelect(int position, View view);
}
