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
 * view uses alpha 1.5 for every coordinate.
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
		int h=canvas.getHeight();
		int w=canvas.getWidth();
		float alpha=(float)w/720;
		
		canvas.drawRect(0,97*alpha,720*alpha,113*alpha,p);
		
		canvas.drawCircle(80*alpha,105*alpha,20*alpha, p);
		canvas.drawCircle(360*alpha,105*alpha,20*alpha,p);
		canvas.drawCircle(640*alpha, 105*alpha,20*alpha, p);
		
		Path path=new Path();
		// Downward triangle whose tip at y 70 sits just above the bar, centered over the middle
		// circle at x 360.
		path.moveTo(360*alpha, 70*alpha);
		path.lineTo(324*alpha, 8.65f*alpha);
		path.lineTo(396*alpha, 8.65f*alpha);
		path.close();
		canvas.drawPath(path, p);
	}
}
