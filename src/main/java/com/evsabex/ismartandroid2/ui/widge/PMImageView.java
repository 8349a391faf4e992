/*
 * Animates a filled circle centred in the view. setRadius sets a target, and values above the
 * maxRadius dimension are ignored. run grows the drawn radius by 2 px every 30 ms until it passes
 * the target. callBackDraw instead jumps straight to a given radius. Redraws use
 * postInvalidateDelayed, which can be called from a thread other than the UI thread.
 */
package com.evsabex.ismartandroid2.ui.widge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.evsabex.ismartandroid2.R;

/**
 * PM2.5能力图
 * Filled circle that grows toward a target radius. run() sleeps between steps, so it is meant
 * to run on its own thread.
 */

public class PMImageView extends View implements Runnable {
	
	private int width;
	private int height;
	private int radius = 0;
	private float maxRadius = 0;
	private int setRadius = 0;
	private Paint mPaint = new Paint();
	private Paint minPaint;
	
	public PMImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(getResources().getColor(R.color.pm_maxCircle_color));
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setAntiAlias(true);
		minPaint = new Paint();
		minPaint.setColor(getResources().getColor(R.color.pm_minCircle_color));
		minPaint.setStyle(Paint.Style.FILL);
		minPaint.setAntiAlias(true);
		
		maxRadius = this.getResources().getDimension(R.dimen.environment_pm_image_maxCircle_maxradius);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Drawing is gated on the target, not the current radius, so nothing shows until a target
		// of at least 1 is set.
		if(setRadius >= 1){
			canvas.drawCircle(width/2, height/2, radius, mPaint);
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.width = w;
		this.height = h;
	}

	public void setRadius(int radius) {
		if(radius <= maxRadius){
			this.setRadius = radius;
		}
	}
	
	public void callBackDraw(int radius){
		if(radius <= maxRadius){
			this.radius = radius;
			this.postInvalidateDelayed(0);
		}
	}
	
	@Override
	public void run() {
		// The loop stops only once radius exceeds the target: from 0 with target 10 it steps 2, 4
		// and so on up to 12, six steps taking about 180 ms.
		while(radius <= setRadius){
			radius += 2;
			try {
				this.postInvalidateDelayed(0);
				Thread.sleep(30);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
