package com.evsabex.ismartandroid2.ui.widget.wheel;

/** Puts the adapter's current index on the item the wheel stopped at. */
public class DefaultWheelScrollListener implements WheelView.OnWheelScrollListener {

    private final AbstractWheelTextAdapter adapter;

    public DefaultWheelScrollListener(AbstractWheelTextAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {
    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        adapter.setCurrentIndex(wheel.getCurrentItem());
    }
}
