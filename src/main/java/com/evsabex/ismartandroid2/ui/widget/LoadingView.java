/*
 * Builds its own content: a ProgressBar and the loading text, centered and side by side, because a
 * LinearLayout is horizontal unless told otherwise.
 */
package com.evsabex.ismartandroid2.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evsabex.ismartandroid2.R;

/** A spinning progress indicator with the loading text. */
public class LoadingView extends LinearLayout {

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(R.string.loading);
        addView(text);
    }
}
