package com.evsabex.ismartandroid2.ui.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A list whose rows can be moved; a DropListener is told where a row went. */
public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
