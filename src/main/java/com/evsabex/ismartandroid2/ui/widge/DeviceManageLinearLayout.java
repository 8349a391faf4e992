/*
 * LinearLayout that steps out of touch handling while the static DeviceManageActivity.editState
 * flag is true, and otherwise behaves as a plain LinearLayout.
 */
package com.evsabex.ismartandroid2.ui.widge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.ixdelor.ismartandroid2.utils.GLog;
import com.evsabex.ismartandroid2.ui.settings.DeviceManageActivity;

public class DeviceManageLinearLayout extends LinearLayout {

    public DeviceManageLinearLayout(Context context) {
        super(context);
    }

    @SuppressLint("NewApi")
    public DeviceManageLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DeviceManageLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Returning false means the layout never intercepts, so in edit mode touches go on to the
        // children as they arrive.
        if (DeviceManageActivity.editState) {
            GLog.d("coco", "liearlayout editstate");
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        
        // Returning false declines the event, so a touch that no child takes passes back up to
        // this layout's parent.
        if (DeviceManageActivity.editState) {
            GLog.d("coco", "liearlayout editstate touch");
            return false;
        } else {
            return super.onTouchEvent(ev);
        }
    }

}
