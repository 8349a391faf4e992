/*
 * Image button that paints one of two bitmaps from LruCacheManager, looked up by resource id
 * turned into a string, and swaps them as touch events set and clear isPressed. The ids come from
 * attributes 0 and 1 of the CustomButton styleable, with two switch images as defaults. The view's
 * size is fixed to the pressed bitmap's size, read in the constructor. Touch only changes the flag
 * and calls invalidate; onDraw then picks the bitmap from the flag.
 */
package com.evsabex.ismartandroid2.ui.widge;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageButton;

import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.ismartandroid2.utils.LruCacheManager;
import com.evsabex.ismartandroid2.R;

public class CustomButton extends ImageButton {
    private boolean isPressed = false;
    private boolean isFirst = true;
    /**
     * Kept for the cache lookups in onDraw.
     */
    private Context context;
    private int normalResource;
    private int pressResource;
    private int paintWidth, paintHeight;

    public CustomButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.CustomButton);
        this.normalResource = t.getResourceId(0, R.drawable.zq_public_switch_btn_c);
        this.pressResource = t.getResourceId(1, R.drawable.zq_public_switch_btn_d);
        // The measured size is the pressed image's; a normal image of another size is drawn at its
        // own size from the top-left corner.
        Bitmap bitmap = LruCacheManager.getInstance(context).get("" + pressResource);
        paintWidth = bitmap.getWidth();
        paintHeight = bitmap.getHeight();
        t.recycle();
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.CustomButton);
        this.normalResource = t.getResourceId(0, R.drawable.zq_public_switch_btn_c);
        this.pressResource = t.getResourceId(1, R.drawable.zq_public_switch_btn_d);
        Bitmap bitmap = LruCacheManager.getInstance(context).get("" + pressResource);
        paintWidth = bitmap.getWidth();
        paintHeight = bitmap.getHeight();
        t.recycle();
    }

    public CustomButton(Context context) {
        super(context);
    }

    /**
     * Swaps the ids and redraws; the size read in the constructor stays, since nothing here
     * measures again.
     */
    public void setImageResource(int normalResource, int pressResource) {
        this.normalResource = normalResource;
        this.pressResource = pressResource;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // FILTER_BITMAP_FLAG smooths sampling when the canvas transforms the image; the image
        // itself is drawn unscaled at the top-left, ignoring padding.
        Paint mPaint = new Paint();
        mPaint.setFlags(Paint.FILTER_BITMAP_FLAG);
        if (isPressed) {
            canvas.drawBitmap(LruCacheManager.getInstance(context).get("" + pressResource), 0, 0, mPaint);
        } else {
            canvas.drawBitmap(LruCacheManager.getInstance(context).get("" + normalResource), 0, 0, mPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's specs and padding are ignored; the view is always the pressed bitmap's
        // size.
        setMeasuredDimension(paintWidth, paintHeight);
    }

    /**
     * Down shows the pressed image, and up, cancel, outside or a move off the button restore the
     * normal one. Each of these events is still passed to super so click handling runs. Returning
     * true always keeps the whole gesture in this view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction keeps pointer-index bits, so secondary-pointer events match no case below,
        // never reach super, and are still consumed.
        int action = event.getAction();
        GLog.v("CustomButton", "onTouchEvent:" + action);
        switch (action) {
        case MotionEvent.ACTION_CANCEL:
            if (isPressed) {
                GLog.v("CustomButton", "isPressed:false");
                isPressed = false;
                invalidate();
            }
            super.onTouchEvent(event);
            break;
        case MotionEvent.ACTION_UP:
            if (isPressed) {
                GLog.v("CustomButton", "isPressed:false");
                isPressed = false;
                invalidate();
            }
            super.onTouchEvent(event);
            break;
        case MotionEvent.ACTION_OUTSIDE:
            if (isPressed) {
                GLog.v("CustomButton", "点击区域无效");
                isPressed = false;
                invalidate();
            }
            super.onTouchEvent(event);
            break;
        case MotionEvent.ACTION_MOVE:
            // Past the touch slop View cancels the press, so no click follows; the image goes back.
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (isPressed && (event.getX() < -slop || event.getY() < -slop
                    || event.getX() >= getWidth() + slop || event.getY() >= getHeight() + slop)) {
                isPressed = false;
                invalidate();
            }
            super.onTouchEvent(event);
            break;
        case MotionEvent.ACTION_DOWN:
            // The guard skips a redraw when a down arrives while the image already shows as
            // pressed.
            if (!isPressed) {
                GLog.v("CustomButton", "isPressed:true");
                isPressed = true;
                invalidate();
            }
            super.onTouchEvent(event);
            break;
        }
        return true;
    }

    /**
     * Callback shape with a single onClick(View) method.
     */
    public interface CustomerOnClickListener {
        void onClick(View v);
    }
}
