/*
 * LinearLayout whose background is one of two cached bitmaps, pressed or normal, scaled uniformly
 * to the layout's width, with its children laid out and drawn over it. onMeasure works out the
 * scale and size from the pressed bitmap's dimensions and the offered width. onDraw draws the
 * chosen bitmap through a matrix with that scale. Touch events flip isPressed the same way
 * CustomButton does. The ids come from the CustomButton styleable, defaulting to two setting-item
 * images.
 */
package com.evsabex.ismartandroid2.ui.widge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.ismartandroid2.utils.LruCacheManager;
import com.evsabex.ismartandroid2.R;

@SuppressLint("NewApi")
public class CustomLinearLayout extends LinearLayout {
    /**
     * Uniform factor set by onMeasure and applied by onDraw; 1 means the bitmap's own size.
     */
    private float scale = 1.0f;
    private boolean isPressed = false;
    private Context context;
    private int normalResource;
    private int pressResource;
    private int paintWidth, paintHeight;
    /**
     * The pressed bitmap's own size, kept so each measure pass scales from it rather than from the
     * last result.
     */
    private int bitmapWidth, bitmapHeight;

    public CustomLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.CustomButton);
        this.normalResource = t.getResourceId(0, R.drawable.zq_setting_item_bg_a);
        this.pressResource = t.getResourceId(1, R.drawable.zq_setting_item_bg_b);
        Bitmap bitmap = LruCacheManager.getInstance(context).get("" + pressResource);
        paintWidth = bitmapWidth = bitmap.getWidth();
        paintHeight = bitmapHeight = bitmap.getHeight();
        // ViewGroups skip onDraw by default; this turns it on so the bitmap is painted.
        setWillNotDraw(false);
        t.recycle();
    }

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.CustomButton);
        this.normalResource = t.getResourceId(0, R.drawable.zq_setting_item_bg_a);
        this.pressResource = t.getResourceId(1, R.drawable.zq_setting_item_bg_b);
        Bitmap bitmap = LruCacheManager.getInstance(context).get("" + pressResource);
        paintWidth = bitmapWidth = bitmap.getWidth();
        paintHeight = bitmapHeight = bitmap.getHeight();
        setWillNotDraw(false);
        t.recycle();
    }

    public CustomLinearLayout(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint mPaint = new Paint();
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        mPaint.setFlags(Paint.FILTER_BITMAP_FLAG);
        // Drawn before super.onDraw, and children are drawn after onDraw, so they appear on top of
        // the image.
        if (isPressed) {
            canvas.drawBitmap(LruCacheManager.getInstance(context).get("" + pressResource), matrix, mPaint);
        } else {
            canvas.drawBitmap(LruCacheManager.getInstance(context).get("" + normalResource), matrix, mPaint);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Rescales the bitmap's size to the given width. For example, a 720 by 120 bitmap at width
        // 540 gives scale 0.75 and 540 by 90. Each pass starts from the bitmap, as onDraw scales it.
        scale = 1.0f;
        paintWidth = bitmapWidth;
        paintHeight = bitmapHeight;
        // Equal widths keep scale 1. The int casts round down, so a 720 by 120 bitmap at width 500
        // gives scale about 0.694 and a size of 500 by 83. A spec size of 0 gives scale 0 and a 0
        // by 0 layout.
        if (widthSize < paintWidth) {
            scale = (float) widthSize / (float) paintWidth;
            paintWidth = (int) (scale * paintWidth);
            paintHeight = (int) (paintHeight * scale);
        } else if (widthSize > paintWidth) {
            scale = (float) widthSize / (float) paintWidth;
            paintWidth = (int) (scale * paintWidth);
            paintHeight = (int) (paintHeight * scale);
        }

        // The width's mode is used for both axes, so children are measured against the scaled
        // bitmap size, not against the parent's height spec.
        int measureWidth = MeasureSpec.makeMeasureSpec(paintWidth, mode);
        int measureHeight = MeasureSpec.makeMeasureSpec(paintHeight, mode);
        setMeasuredDimension(measureWidth, measureHeight);
        measureChildren(measureWidth, measureHeight);
    }

    /**
     * Same press handling as CustomButton: the pressed image shows from down until up, cancel,
     * outside or a move off the view, and the gesture is always consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // As in CustomButton, secondary-pointer actions fall through every case and are consumed
        // without reaching super.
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
}
