/*
 * Paints the header over the rows on every draw pass. The header is never added as a child, so
 * dispatchDraw measures, lays out and draws it by hand at the list's top.
 */
package com.evsabex.ismartandroid2.ui.widge;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that keeps a header view pinned at its top; an adapter that is a PinnedHeaderAdapter
 * fills it with the section of the top row.
 */
public class PinnedHeaderListView extends ListView {

    public interface PinnedHeaderAdapter {
        void configurePinnedHeader(View header, int position);
    }

    private View mHeaderView;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null removes the header; invalidate redraws the list so the change shows at once.
     */
    public void setPinnedHeaderView(View view) {
        mHeaderView = view;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter();
        // No header is drawn when the list is empty, the header is missing or the adapter lacks
        // the interface.
        if (mHeaderView != null && adapter instanceof PinnedHeaderAdapter && getChildCount() > 0) {
            ((PinnedHeaderAdapter) adapter).configurePinnedHeader(mHeaderView, getFirstVisiblePosition());
            // The header gets exactly the list's width and whatever height it asks for.
            mHeaderView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mHeaderView.layout(0, 0, getWidth(), mHeaderView.getMeasuredHeight());
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }
}
