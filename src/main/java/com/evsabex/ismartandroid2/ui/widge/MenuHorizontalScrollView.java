/*
 * Snaps a horizontally scrolled row open or shut on release. At finger up or cancel it looks up
 * the menu view by the id from setMenuId and scrolls either to the menu's width or back to zero.
 * Scrolling while the finger is down is left to HorizontalScrollView.
 */
package com.evsabex.ismartandroid2.ui.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * A row that shows its menu view (setMenuId) when swiped left past half the menu's width, and
 * tells its listener; otherwise it springs back.
 */
public class MenuHorizontalScrollView extends HorizontalScrollView {

    public interface MenuHorizontalScrollViewListener {
        void onShowMenu(MenuHorizontalScrollView view);
    }

    private MenuHorizontalScrollViewListener mListener;
    private int mMenuId;

    public MenuHorizontalScrollView(Context context) {
        super(context);
    }

    public MenuHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(MenuHorizontalScrollViewListener listener) {
        mListener = listener;
    }

    public void setMenuId(int menuId) {
        mMenuId = menuId;
    }

    public void hideMenu() {
        smoothScrollTo(0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            View menu = findViewById(mMenuId);
            // A missing menu counts as width zero, which always springs back.
            int menuWidth = menu == null ? 0 : menu.getWidth();
            // Example: a menu 200 px wide scrolled to 120, past 100, opens; at 100 it closes. The
            // listener is told on every release that opens the menu, even one that was already
            // open.
            if (menuWidth > 0 && getScrollX() > menuWidth / 2) {
                smoothScrollTo(menuWidth, 0);
                if (mListener != null) {
                    mListener.onShowMenu(this);
                }
            } else {
                smoothScrollTo(0, 0);
            }
            // Super is not called for the release, so HorizontalScrollView's own fling at finger
            // up does not run.
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
