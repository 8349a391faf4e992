/*
 * Builds a StateListDrawable from two drawable ids, so the view shows the second while pressed and
 * the first otherwise.
 */
package com.evsabex.ismartandroid2.ui.widge;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView that can show another image while pressed. */
public class CustomeImageView extends ImageView {

    public CustomeImageView(Context context) {
        super(context);
    }

    public CustomeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageResource(int normal, int pressed) {
        StateListDrawable images = new StateListDrawable();
        // StateListDrawable uses the first state set that matches, so the pressed entry must come
        // before the empty set, which matches every state.
        images.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(pressed));
        images.addState(new int[0], getResources().getDrawable(normal));
        setImageDrawable(images);
    }
}
