/*
 * Animates an ImageView by swapping its image resource rather than transforming it. Over a
 * 3-second linear run, each 16% of elapsed time advances count. The next call inside that step
 * shows imageId[count], stopping at the array end or at limit. limit is 100*percentage/16
 * truncated, so percentage 0.5 gives 3 and frames 0 to 3 at most.
 */
package com.evsabex.ismartandroid2.ui.widge;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;

public class ImageAnimation extends Animation { 
	
	private ImageView imageView;
	
	private int[] imageId;
	
	private float limitPercentage;
	
	private boolean flag = true;
	
	private int count = 0;
	
	private int limit;
	
	public ImageAnimation(ImageView image,int[] imageId,float percentage) {
		
		this.imageView = image;
		this.imageId = imageId;
		this.limit = (int) (100*percentage/16);
		limitPercentage= 0.16f;
	}
	
	@Override  
    protected void applyTransformation(float interpolatedTime, Transformation t) {
       
        super.applyTransformation(interpolatedTime, t);
        
        // Crossing the threshold only moves it 0.16 further and advances count; the new frame is
        // set on a later call, and flag keeps each index from being set twice.
        if(interpolatedTime > limitPercentage ){
        	
        	limitPercentage += 0.16f;
        	count +=1;
        	flag = true;
        }else if(flag && count < imageId.length && count<=limit){
        	
        	imageView.setImageResource(imageId[count]);
        	flag = false;
        }
	}
	
	@Override  
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		
		 super.initialize(width, height, parentWidth, parentHeight);  
		 setDuration(3000);//设置动画执行时间  
		 setFillAfter(true);  
		 //设置动画插入器，线性插入  
		 setInterpolator(new LinearInterpolator());  
	} 
}
