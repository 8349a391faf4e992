package com.evsabex.ismartandroid2.ui.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.evsabex.ismartandroid2.R;

/** An on/off control; a tap toggles it and the art shows which state it is in. */
public class Switch extends CompoundButton {

    public Switch(Context context) {
        this(context, null);
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setButtonDrawable(R.drawable.zq_switch);
    }
}
