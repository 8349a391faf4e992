package com.evsabex.ismartandroid2.ui.widget.wheel;

/** Keeps the adapter's current index on the wheel's new item. */
public class DefaultWheelChangedListener implements WheelView.OnWheelChangedListener {

    private final AbstractWheelTextAdapter adapter;

    public DefaultWheelChangedListener(AbstractWheelTextAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        adapter.setCurrentIndex(newValue);
    }
}
