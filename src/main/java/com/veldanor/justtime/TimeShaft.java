package com.veldanor.justtime;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the time axis in a 720-unit-wide design space, scaled to the view width, so a 1080-pixel
 * view uses scale 1.5 for every coordinate.
 */
public class TimeShaft extends View{

	public TimeShaft(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimeShaft(Context context) {
		super(context);
	}
	 
	@Override
    public void onDraw(Canvas canvas) {  
		Paint p=new Paint();
		p.setColor(0xfffef00e);
		canvas.drawColor(Color.TRANSPARENT);
		int w=canvas.getWidth();
		float scale=(float)w/720;
		
		canvas.drawRect(0,97*scale,720*scale,113*scale,p);
		
		canvas.drawCircle(80*scale,105*scale,20*scale, p);
		canvas.drawCircle(360*scale,105*scale,20*scale,p);
		canvas.drawCircle(640*scale, 105*scale,20*scale, p);
		
		Path path=new Path();
		// Downward triangle whose tip at y 70 sits just above the bar, centered over the middle
		// circle at x 360.
		path.moveTo(360*scale, 70*scale);
		path.lineTo(324*scale, 8.65f*scale);
		path.lineTo(396*scale, 8.65f*scale);
		path.close();
		canvas.drawPath(path, p);
	}
}
