/*
 * Rebuilds its rows through showItems whenever the adapter, row count, wrap mode or current item
 * changes. Touches move the current item through setCurrentItem, which normalises the index and
 * tells the changing listeners. Scrolling listeners are told when a gesture starts and after it
 * ends.
 */
package com.evsabex.ismartandroid2.ui.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker showing the visible rows of its adapter around the current item, which is the middle
 * row. Dragging moves the current item one row per row height; a fling goes on as far as its
 * speed carries in a tenth of a second. A cyclic wheel wraps at its ends, another stops there.
 */
public class WheelView extends LinearLayout {

    public interface OnWheelChangedListener {
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }

    public interface OnWheelScrollListener {
        void onScrollingStarted(WheelView wheel);

        void onScrollingFinished(WheelView wheel);
    }

    private AbstractWheelTextAdapter adapter;
    private int currentItem;
    /**
     * showItems lays out visibleItems / 2 rows on each side of the current one, so 5 gives rows
     * current-2 to current+2.
     */
    private int visibleItems = 5;
    private boolean cyclic;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private VelocityTracker velocityTracker;
    private float lastY;
    private float dragged;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.adapter = adapter;
        showItems();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        showItems();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        showItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count > 0) {
            // A cyclic wheel wraps: with 10 items, -1 gives (-1 % 10 + 10) % 10 = 9. Otherwise the
            // index is clamped, so 12 gives 9. With no items the index is kept as given.
            index = cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
            showItems();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /** The rows around the current item; rows past the ends of a non-cyclic wheel stay blank. */
    private void showItems() {
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        for (int i = currentItem - visibleItems / 2; i <= currentItem + visibleItems / 2; i++) {
            boolean inside = i >= 0 && i < count;
            // Out-of-range rows of a non-cyclic wheel still get a clamped item, then become
            // INVISIBLE rather than GONE. They keep their space, so the current item stays in the
            // middle.
            int index = cyclic ? ((i % count) + count) % count : Math.max(0, Math.min(count - 1, i));
            View row = adapter.getItem(index, null, this);
            row.setVisibility(cyclic || inside ? VISIBLE : INVISIBLE);
            addView(row);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        // Both max calls keep a zero height or row count from giving a zero divisor.
        int rowHeight = Math.max(1, getHeight() / Math.max(1, visibleItems));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragged = 0;
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingStarted(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // moving the finger up brings the following items to the middle
                dragged += lastY - event.getY();
                lastY = event.getY();
                // Truncates toward zero and keeps the remainder: with rows 40 px high, 95 px
                // dragged moves two items and leaves 15.
                int rows = (int) (dragged / rowHeight);
                if (rows != 0) {
                    dragged -= rows * rowHeight;
                    setCurrentItem(currentItem + rows);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per second; a tenth of it is the distance covered in a
                // tenth of a second, divided by row height to give rows. Example: -3000 px/s
                // upward with 60 px rows moves 3000 / 10 / 60 = 5 items on.
                velocityTracker.computeCurrentVelocity(1000);
                setCurrentItem(currentItem + (int) (-velocityTracker.getYVelocity() / 10 / rowHeight));
                // The tracker is recycled and dropped, so the next touch obtains a fresh one.
                velocityTracker.recycle();
                velocityTracker = null;
                for (OnWheelScrollListener listener : scrollingListeners) {
                    listener.onScrollingFinished(this);
                }
                // Scroll listeners may change the adapter's current index after setCurrentItem has
                // already built the rows, so the rows are rebuilt to show the right selection.
                showItems();
                break;
            default:
        }
        return true;
    }
}
