/*
 * Draws two circle bitmaps spinning in opposite directions inside a 720 by 564 design box scaled
 * to the view width, with a bar on each side. Each onDraw advances the shared angle and calls
 * invalidate, so the view keeps redrawing and the swing runs frame by frame.
 */
package com.veldanor.justtime;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class TopDraw extends View {

	int shake;
	Bitmap circleOut;
	Bitmap circleIn;
	Bitmap twoLine;
	float angle;
	float da;
	Matrix matrix;

	public TopDraw(Context context, AttributeSet attrs) {
		super(context, attrs);
		Resources resource = context.getResources();
		twoLine = BitmapFactory.decodeResource(resource,
				R.drawable.two_line);
		circleOut = BitmapFactory.decodeResource(resource, R.drawable.circle_out);
		circleIn = BitmapFactory.decodeResource(resource, R.drawable.circle_in);
		// Sizes are in design units; onDraw later multiplies them by scale.
		circleOut=Bitmap.createScaledBitmap(circleOut, 564, 564, true);
		circleIn=Bitmap.createScaledBitmap(circleIn, 272, 272, true);
		matrix=new Matrix();
		shake=0;
		angle=0;
		da=+2;
	}

	@Override
	public void onDraw(Canvas canvas) {
		Paint p=new Paint();
		p.setColor(0xfffef00e);
		canvas.drawColor(Color.TRANSPARENT);
		int w=canvas.getWidth();
		float scale=(float)w/720;
		int h=(int)(scale*564);

		// 78 is (720-564)/2, centering the outer circle horizontally.
		matrix.setTranslate(78, 0);
		matrix.postScale(scale, scale);
		// Rotates about the scaled center; h is 564 times scale, so the pivot follows the view
		// width.
		matrix.postRotate(angle, w / 2, h / 2);
		canvas.drawBitmap(circleOut, matrix, p);
		
		// Gives (224, 146), the inner circle's centered offset in the design box.
		matrix.setTranslate((720-circleIn.getWidth())/2, (564-circleIn.getHeight())/2);
		matrix.postScale(scale, scale);
		matrix.postRotate(-angle, w / 2, h / 2);
		canvas.drawBitmap(circleIn, matrix, p);
		
		canvas.drawRect(0,h/2-6*scale,76*scale,h/2+6*scale, p);	
		canvas.drawRect(644*scale,h/2-6*scale,w,h/2+6*scale, p);
		
		// swing back and forth twice, then stop at the rest position
		if (shake==2&&angle==0){
			da=0;
		} else if (angle<-40||angle>40){
			da=-da;
			shake++;
		}
		angle=angle+da;
		invalidate();
	}
}
