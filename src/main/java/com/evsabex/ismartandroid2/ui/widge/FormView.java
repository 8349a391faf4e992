/*
 * Draws a line chart from a FormDataSetting: Y and X axis labels, two axis arrows from a shared
 * origin, a dashed horizontal grid, a filled area under the data, a polyline over it and, if
 * enabled, circle markers. onSizeChanged supplies width and height, and setFormData derives
 * itemHeight. drawXChart computes itemWidth, which the grid and data steps then read. Nothing is
 * drawn until setFormData has been called. All y positions are measured up from the bottom edge,
 * with the origin at (marginLeft, height - itemHeight).
 */
package com.evsabex.ismartandroid2.ui.widge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.evsabex.ismartandroid2.R;

public class FormView extends View {
	
	/** 视图的宽和高*/
	private int width = 0;
	private int height = 0;
	/** Y轴单位元素高度 */
	private int itemHeight = 0;
	
	/** X轴单位元素宽度 */
	private int itemWidth = 0;
	
	private FormDataSetting formData;
	
	
	public FormView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/** 设置参数 */
	public void setFormData(FormDataSetting data){
		this.formData = data;
		// Integer division: YHeight 300 with YitemNum 6 gives 50 px per row; a YitemNum of zero
		// throws ArithmeticException here.
		this.itemHeight = formData.YHeight/formData.YitemNum;
		this.invalidate();// 刷新方法
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(formData == null){
			return;
		}
		// Order matters: drawXChart sets itemWidth, which the grid, fill, line and circle steps
		// divide or offset by.
		this.drawYChart(canvas);// Y轴显示
		this.drawXChart(canvas);// X轴显示
		// Vertical axis arrow from the origin up to 5.5 rows above the bottom; with height 400 and
		// itemHeight 50 the tip sits at y 125.
		this.drawAL(canvas,formData.marginLeft,height - (itemHeight*5+itemHeight/2));// 左上
		this.drawAL(canvas,width - formData.marginRight,height - itemHeight);// 右下
		this.drawImaginaryLine(canvas);// 画虚线
		this.drawContent(canvas);//画内容
		this.drawLine(canvas);
		if(formData.drawCircle){
			this.drawCircle(canvas);
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.width = w;
		this.height = h;
	}
	
	// Y轴显示
	private void drawYChart(Canvas canvas) {

		Paint mPaint = new Paint();
	    mPaint.setAntiAlias(true);
	    mPaint.setTextSize(18);
	    mPaint.setColor(getResources().getColor(R.color.form_text_color));
	    
	    for(int i = 0;i < formData.YChart.length;i++){
	    	
	    	// Centres the label roughly in the left margin, shifting it 3 px left per character.
	    	int x = formData.marginLeft/2 - formData.YChart[i].length()*3;// 左边距中心点
			// Label i sits i+1 rows above the bottom edge, so label 0 lies on the baseline row.
			int y = height - itemHeight * (i + 1);
			canvas.drawText(formData.YChart[i], x, y, mPaint);
	    }
	    canvas.drawText(formData.Yunit, formData.marginLeft + 8, itemHeight/2, mPaint);//Y轴显示单位
	}
	
	// X轴显示
	private void drawXChart(Canvas canvas) {
		int margin = formData.marginLeft + formData.marginRight;
		// With width 600, margins 60 and 40 and five labels, Xgap is 100 and itemWidth 400, the
		// span from the first label to the last.
		int Xgap = (width - margin)/formData.XChart.length;//计算间隔距离
		this.itemWidth = (formData.XChart.length - 1) * Xgap;
		Paint mPaint = new Paint();
	    mPaint.setAntiAlias(true);
	    mPaint.setTextSize(18);
	    mPaint.setColor(getResources().getColor(R.color.form_text_color));
	    
	    for(int i = 0;i < formData.XChart.length;i++){
	    	int x = formData.marginLeft + Xgap * i - formData.XChart[i].length()*2;
			int y = height - formData.XChartHeight;
			canvas.drawText(formData.XChart[i], x, y, mPaint);
	    }
	    // The X unit goes half a gap left of the right margin and a quarter row above the
	    // baseline.
	    canvas.drawText(formData.Xunit, width - formData.marginRight - Xgap /2, height - (itemHeight + itemHeight/4), mPaint);//X轴显示单位
	}
	
	// 画箭头
	private void drawAL(Canvas canvas, int ex, int ey)
	{
		// Both arrows start at the origin; only the tip passed in differs.
		int sx = formData.marginLeft;
		int sy = height - itemHeight; 
	    final int H = 8;
	    final double L = 3.5;
	    // Arrowhead half-angle is atan(3.5/8), about 23.6 degrees, and each barb is about 8.73 px
	    // long.
	    double awrad = Math.atan(L / H); // 箭头角度
	    double arraow_len = Math.sqrt(L * L + H * H); // 箭头的长度
	    // Rotating the shaft direction by plus and minus the half-angle and scaling to the barb
	    // length gives two offsets, which are subtracted from the tip so the barbs point back
	    // along the shaft.
	    double[] arrXY_1 = rotateVec(ex - sx, ey - sy, awrad, true, arraow_len);
	    double[] arrXY_2 = rotateVec(ex - sx, ey - sy, -awrad, true, arraow_len);
	    double x_3 = ex - arrXY_1[0]; // (x3,y3)是第一端点
	    double y_3 = ey - arrXY_1[1];
	    double x_4 = ex - arrXY_2[0]; // (x4,y4)是第二端点
	    double y_4 = ey - arrXY_2[1];
	
	    Double x3 = new Double(x_3);
	    Double y3 = new Double(y_3);
	    Double x4 = new Double(x_4);
	    Double y4 = new Double(y_4);
	    Paint myPaint = new Paint();
	    myPaint.setAntiAlias(true);
	    myPaint.setColor(getResources().getColor(R.color.form_text_color));
	    myPaint.setStyle(Paint.Style.STROKE);
	    // 这里重新设置画笔的宽度
	    myPaint.setStrokeWidth(3);
	    // 画线
	    canvas.drawLine(sx, sy, ex, ey, myPaint);
	    // 画箭头三角形
	    Path triangle = new Path();
	    triangle.moveTo(ex, ey);
	    triangle.lineTo(x3.intValue(), y3.intValue());
	    triangle.lineTo(x4.intValue(), y4.intValue());
	    triangle.close();
	    canvas.drawPath(triangle, myPaint);
	}

	// 计算
	private double[] rotateVec(int px, int py, double ang, boolean isChLen,
			double newLen)
	{
		// Rotates (px, py) by ang and rescales it to newLen; the result array is filled only on
		// the isChLen branch.
		double mathstr[] = new double[2];
	    // 矢量旋转函数，参数含义分别是x分量、y分量、旋转角、是否改变长度、新长度
	    double vx = px * Math.cos(ang) - py * Math.sin(ang);
	    double vy = px * Math.sin(ang) + py * Math.cos(ang);
	    if (isChLen) {
	        double d = Math.sqrt(vx * vx + vy * vy);
	        vx = vx / d * newLen;
	        vy = vy / d * newLen;
	        mathstr[0] = vx;
	        mathstr[1] = vy;
	    }
		return mathstr;
	}
	
	// 画虚线
	private void drawImaginaryLine(Canvas canvas){
		Paint mPaint = new Paint();// 创建画笔   
		mPaint.setAntiAlias(true);   
		mPaint.setStyle(Paint.Style.STROKE);  
		mPaint.setColor(getResources().getColor(R.color.form_text_color));
		// 5 px dashes with 5 px gaps, phase 1.
		PathEffect effects = new DashPathEffect(new float[]{5,5,5,5},1);   
		mPaint.setPathEffect(effects);   
	
		Path path = new Path();
		
		// Draws YitemNum - 2 lines starting two rows above the bottom; YitemNum 6 gives lines on
		// rows 2 to 5.
		for(int i = 0; i < formData.YitemNum - 2;i++){
			
			int x1 = formData.marginLeft;
			int x2 = formData.marginLeft + itemWidth;
			int y = height - itemHeight*2 - itemHeight*i;
			
			path.moveTo(x1,y);
			path.lineTo(x2,y);
			canvas.drawPath(path, mPaint);
			
		}
	}
	
	// 画折线内容
	private void drawContent(Canvas canvas){
		
		float Xgap = (float)itemWidth/formData.XitemNum;// X轴间隔
		// Ygap is value units per pixel: YitemValue 100 over itemHeight 50 is 2, so a value of 80
		// plots 40 px above the baseline.
		float Ygap = (float)formData.YitemValue/itemHeight;// Y轴值比例
		
		Paint mPaint = new Paint();// 创建画笔   
		mPaint.setColor(formData.fillColor);
		mPaint.setStyle(Paint.Style.FILL);  
		mPaint.setAntiAlias(true);   
			
		Path path = new Path();

		// The polygon starts 1 px inside the origin, follows every data point, drops to the
		// baseline under the last point and closes, filling the area beneath the curve.
		path.moveTo(formData.marginLeft + 1,height - itemHeight - 1);
			
		for(int i = 0;i < formData.content.length;i++){
			float x2 = formData.marginLeft + i*Xgap;
			float y2 = height - itemHeight - formData.content[i]/Ygap;
			
			path.lineTo(x2,y2);
		}

		path.lineTo(formData.marginLeft + (formData.content.length-1)*Xgap,height - itemHeight - 1);
		path.close();

		canvas.drawPath(path, mPaint);
	}
	
	// 画直线
	private void drawLine(Canvas canvas) {
		
		float Xgap = (float)itemWidth/formData.XitemNum;// X轴间隔
		float Ygap = (float)formData.YitemValue/itemHeight;// Y轴值比例
		
		Paint myPaint = new Paint();
	    myPaint.setAntiAlias(true);
	    myPaint.setColor(getResources().getColor(R.color.form_text_color));
	    myPaint.setStyle(Paint.Style.STROKE);
	    // 这里重新设置画笔的宽度
	    myPaint.setStrokeWidth(3);   
	    
		Path path = new Path();
		// Needs at least one value; the first point starts 2 px right of the axis instead of at
		// marginLeft.
		path.moveTo(formData.marginLeft + 2, height - itemHeight - formData.content[0]/Ygap);
		
		for(int i = 1;i < formData.content.length;i++){
			float x = formData.marginLeft + i*Xgap;
			float y = height - itemHeight - formData.content[i]/Ygap;
			path.lineTo(x, y);
		}
		
		canvas.drawPath(path, myPaint);
	}
	
	//画圆点
	private void drawCircle(Canvas canvas){
		
		float Xgap = (float)itemWidth/formData.XitemNum;// X轴间隔
		float Ygap = (float)formData.YitemValue/itemHeight;// Y轴值比例
		int radius = formData.radius;
		Paint mPaint = new Paint(); 
		// A white fill followed by a stroked outline gives hollow markers; the loop starts at 1,
		// so the first point gets no marker.
		mPaint.setColor(Color.WHITE);
		mPaint.setStyle(Paint.Style.FILL);
	    
	    Paint myPaint = new Paint();
	    myPaint.setAntiAlias(true);
	    myPaint.setColor(getResources().getColor(R.color.form_text_color));
	    myPaint.setStyle(Paint.Style.STROKE);
	    // 这里重新设置画笔的宽度
	    myPaint.setStrokeWidth(3);   
	    
		for(int i = 1;i < formData.content.length;i++){
			float x = formData.marginLeft + i*Xgap;
			float y = height - itemHeight - formData.content[i]/Ygap;
			canvas.drawCircle(x, y, radius, mPaint);
			canvas.drawCircle(x, y, radius, myPaint);
		}
	}
}
