/*
 * Draws a curtain across the view: two equal dark strips grow in from the left and right edges,
 * the middle of a backdrop image fills the gap, and a red line image marks each strip's inner
 * edge. The strip width black_width moves in steps of one twentieth of the view width. It moves
 * one step per addBlackWidth or jianBlackWidth call, or as a timed loop that open and close start
 * on the handler. onDraw refreshes the view size and the step, so until the first draw the step is
 * 0 and the width is the default 600.
 */
package com.evsabex.ismartandroid2.ui.widge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.evsabex.ismartandroid2.R;
import com.ixdelor.ismartandroid2.utils.GLog;

public class CurtainView extends View {

    private Paint paint = new Paint();

    /**
     * View width, refreshed from getWidth in each onDraw; onMeasure reads it as the wanted width
     * when the spec is not EXACTLY.
     */
    private int Max_Width = 600;
    private int view_height = 0;

    /**
     * Width of each strip in pixels, kept between 0 (fully open) and Max_Width / 2 (the strips
     * meet).
     */
    private int black_width = 0;
    private int black_width_rate = 0;
    private int screen_width = 0;
    private int screen_height = 0;
    /**
     * While true, handler steps change nothing and repost nothing.
     */
    private boolean isPause = false;
    private static final int ADD = 1;
    private static final int SUB = 2;

    public CurtainView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public CurtainView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public CurtainView(Context context) {
        super(context);

    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        int[] postion = new int[2];

        Max_Width = this.getWidth();

        view_height = this.getHeight();

        // For example, width 400 gives a step of 20 and a half width of 200.
        black_width_rate = Max_Width / 20;

        this.getLocationOnScreen(postion);

        // All three images are decoded on every draw and recycled at its end, so none outlives the
        // call.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.zq_curtain_backdrop);

        Bitmap bitmap_black = BitmapFactory.decodeResource(getResources(), R.drawable.zq_curtain_black);


        Bitmap redline = BitmapFactory.decodeResource(getResources(), R.drawable.zq_curtain_redline);

        int srcX = 0;
        int srcY = 0;
        int x = 0;
        int y = 0;

        // The left strip shows the leftmost black_width columns of the dark image, and rightsrc
        // takes its rightmost black_width columns, so each strip keeps the image's matching edge.
        Rect leftsrc = new Rect(srcX, srcY, black_width + srcX, view_height
                + 0);

        Rect rightsrc = new Rect(bitmap_black.getWidth() + srcX - black_width,
                srcY, bitmap_black.getWidth() + srcX, view_height + srcY);

        Rect left_des = new Rect(x, y, black_width + x, view_height + y);

        Rect right_des = new Rect(Max_Width + x - black_width, y, Max_Width + x,
                view_height + y);

        canvas.drawBitmap(bitmap_black, leftsrc, left_des, paint);
        canvas.drawBitmap(bitmap_black, rightsrc, right_des, paint);

        // With width 400 and black_width 100, the strips cover 0 to 100 and 300 to 400. The 200
        // pixel gap shows the central 200 columns of the backdrop, which are columns 200 to 400 of
        // a 600 wide image.
        int white_width = Max_Width - (black_width * 2);
        int imagewidth = bitmap.getWidth();

        Rect white_src = new Rect(imagewidth / 2 + srcX - white_width / 2, srcY,
                imagewidth / 2 + srcX + white_width / 2, view_height + srcY);

        Rect white_dec = new Rect(black_width + x, y, Max_Width + x
                - black_width, view_height + y);

        canvas.drawBitmap(bitmap, white_src, white_dec, paint);

        // The red line keeps its own width and is drawn just inside each strip, so when
        // black_width is 0 the lines sit at the view's outer edges.
        Rect Redline_src = new Rect(srcX, srcY, redline.getWidth() + srcX,
                view_height + srcY);

        Rect redline_left = new Rect(black_width + x, y, black_width + x
                + redline.getWidth(), view_height + y);

        Rect redline_right = new Rect(Max_Width + x - black_width
                - redline.getWidth(), y, Max_Width + x - black_width,
                view_height + y);

        canvas.drawBitmap(redline, Redline_src, redline_left, paint);
        canvas.drawBitmap(redline, Redline_src, redline_right, paint);

        bitmap.recycle();
        bitmap_black.recycle();
        redline.recycle();
    }

    /**
     * One manual closing step, capped at half width; before the first draw the step is 0, so the
     * width stays put.
     */
    public void addBlackWidth() {

        black_width = black_width + black_width_rate;

        if (black_width > Max_Width / 2) {
            black_width = Max_Width / 2;
        }
        this.invalidate();

    }

    public void jianBlackWidth() {
        black_width = black_width - black_width_rate;

        if (black_width < 0) {
            black_width = 0;
        }

        this.invalidate();
    }

    public void setScreenParams(int width, int height) {

        screen_height = height;
        screen_width = width;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = measureWidth(widthMeasureSpec);

        int height = measureHeight(heightMeasureSpec, width);

        setMeasuredDimension(width, height);

    }

    private int measureWidth(int measureSpec) {

        int result = 0;

        int specMode = MeasureSpec.getMode(measureSpec);

        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {

            result = specSize;

        } else {

            // Without an exact size the view asks for Max_Width plus padding, which is 600 before
            // the first draw, and under AT_MOST it is limited to the offered size.
            result = Max_Width + getPaddingLeft() + getPaddingRight();

            if (specMode == MeasureSpec.AT_MOST) {

                result = Math.min(result, specSize);

            }

        }

        return result;
    }

    private int measureHeight(int measureSpec, int width) {

        int result = 0;

        int specMode = MeasureSpec.getMode(measureSpec);

        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {

            result = specSize;

        } else {

            // Square: the width just measured, so the first pass before layout gets it too.
            result = width + getPaddingTop() + getPaddingBottom();

            if (specMode == MeasureSpec.AT_MOST) {

                result = Math.min(result, specSize);

            }

        }

        return result;
    }

    /**
     * Opening shrinks the strips (SUB) and closing grows them (ADD). The step loop runs on the
     * handler; each one stops a running loop first.
     */
    public void open(int progress) {
        // isPause is cleared before sending, otherwise the first step would find the view paused
        // and stop at once; the loop runs to 0 whatever progress is passed.
        isPause = false;
        handler.removeCallbacksAndMessages(null);
        Message msg = handler.obtainMessage();
        msg.what = SUB;
        handler.sendMessage(msg);

    }

    public void close(int progress) {
        isPause = false;
        handler.removeCallbacksAndMessages(null);
        Message msg = handler.obtainMessage();
        msg.what = ADD;
        handler.sendMessage(msg);
    }

    /**
     * Clearing the queue stops a running loop; setPause(false) alone does not restart it, so a
     * paused animation moves again only through open or close.
     */
    public void setPause(boolean value) {
        isPause = value;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Built with no Looper argument, the Handler uses the Looper of the thread that creates the
     * view, and every step runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                // Each step redraws, grows by one step and reposts itself after 50 ms. It stops
                // once half width is reached, about 500 ms for ten steps. The last step stops at
                // exactly half width.
                case ADD:
                    if (!isPause) {
                        if (black_width < Max_Width / 2) {

                            invalidate();

                            black_width = Math.min(black_width + black_width_rate, Max_Width / 2);

                            GLog.d("sky", "Add CurtainView isPause :" + isPause);
                            if (!isPause) handler.sendEmptyMessageDelayed(ADD, 50);

                        } else {
                            // Reached when the width is already at or past half: it snaps to
                            // exactly half, redraws and posts nothing, which ends the loop.
                            black_width = Max_Width / 2;
                            invalidate();
                        }

                    }
                    break;

                case SUB:
                    if (!isPause) {
                        // Mirror of ADD. The last step stops at 0.
                        if (black_width > 0) {

                            invalidate();

                            black_width = Math.max(black_width - black_width_rate, 0);

                            GLog.d("sky", "Sub CurtainView isPause :" + isPause);
                            if (!isPause) handler.sendEmptyMessageDelayed(SUB, 50);
                        } else {
                            // Same end case for opening: the width is set to 0, redrawn, and
                            // nothing more is posted.
                            black_width = 0;
                            invalidate();
                        }

                    }
                    break;
            }
        }
    };

}
