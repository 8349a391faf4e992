package com.evsabex.ismartandroid2.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.ixdelor.ismartandroid2.utils.LruCacheManager;

public class WifiGatewayView extends View {
	int count;
	Context mContext;
    Paint paint = new Paint();
    int color1 = 0xfff6b537;
    int color2 = 0xffcbcbcb;
    Runnable drawLight = new Runnable() {

		@Override
		public void run() {
			invalidate();
		}
	};
	
    public WifiGatewayView(Context context) {
        super(context);
        mContext = context;
        init(null, 0);
    }

    public WifiGatewayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs, 0);
    }

    public WifiGatewayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	Bitmap bm = LruCacheManager.getInstance(mContext).get("2130837797");
    	// The measure specs are ignored; the view is always exactly the size of the cached bitmap.
    	setMeasuredDimension(bm.getWidth(), bm.getHeight());
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(LruCacheManager.getInstance(mContext).get("2130837797"), 0, 0, null);
        
        /*****************************
		 * X1 = W * 64/347
		 * Y = H * 120/175
		 * 
		 *****************************/
        float y = getHeight() * 120f / 175f;
        // Scales with view size; a 347 by 175 view gives x1 64 and y 120.
        float x1 = getWidth() * 64f / 347f;
        count++;
        
        // Alternate the light colour on every redraw to make it blink
        if (count%2 == 0) {
        	paint.setColor(color1);
		} else {
			paint.setColor(color2);
		}
        
        canvas.drawCircle(x1, y, 12, paint);
        // Second light sits 48 pixels right; radius stays 12 pixels regardless of size.
        canvas.drawCircle(x1 + 48, y, 12, paint);
        // Each draw schedules another redraw one second later, in place of any pending one, so
        // drawing repeats once a second and the light colour flips each time.
        removeCallbacks(drawLight);
        postDelayed(drawLight, 1000);
    }
}
