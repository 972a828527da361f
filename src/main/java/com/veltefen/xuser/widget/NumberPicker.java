/*
 * Draws the numbers 1 to 199 into an offscreen bitmap, then paints that bitmap onto the view
 * through a vertical mesh that squeezes its top and bottom rows and stretches its middle rows.
 * Vertical drags reach onScroll through the GestureDetector, which shifts yOffset and invalidates,
 * so each onDraw redraws the numbers at the new offset. The mesh, bitmap, canvas and paint are
 * built on the first draw that has a non-zero size and reused afterwards.
 */
package com.veltefen.xuser.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class NumberPicker extends View implements GestureDetector.OnGestureListener {
	private Canvas mCanvas;
	private Bitmap mBmp;
	private Paint mPaint;
	private boolean mInit=false;
	private float[] mVerts;
	private Value[] mValues;
	
	/**
	 * Relative heights of the nine mesh bands; the leading 0 puts the first vertex row at the top
	 * edge. They sum to 72, so a middle band gets 12/72 of the view height and an edge band 3/72.
	 */
	private static float[] lineHeight = {0.0f, 3.0f, 6.0f, 9.0f, 12.0f,
		 12.0f, 12.0f, 9.0f, 6.0f, 3.0f };
	
	public class Value {
		String title;
		Object data;   
	};
	
	public NumberPicker(Context context) {
		super(context);
	}
	
	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NumberPicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setValues(Value[] values) {
		mValues=values;
	}
	
	/**
	 * Non-positive arguments keep the current value. fontSize is read only when the paint is built
	 * on the first draw, so a later call changes row spacing but not text size.
	 */
	public void setItemSize(int fontSize, int itemHeight) {
		if(fontSize>0)
			this.fontSize=fontSize;
		if(itemHeight>0)
			this.itemHeight=itemHeight;
	}
	
	private void Init(int width, int height) {
		if(mInit)
			return;
		setClickable(true);
		mInit=true;
		int len=lineHeight.length;
		int vertsLen=len*2*2;
		mVerts=new float[vertsLen];
		float[] sum=new float[len];
		float total=0;
		for(int i=0;i<lineHeight.length;++i) {
			total+=lineHeight[i];
			sum[i]=total;
		}
		for(int i=0;i<len;++i) {
			// Example with height 720: the vertex rows land at 0, 30, 90, 180, 300, 420, 540, 630,
			// 690 and 720.
			float h=height*sum[i]/total;
			int idx=i*2*2;
			mVerts[idx]=0;
			mVerts[idx+1]=h;
			mVerts[idx+2]=width;
			mVerts[idx+3]=h;
		}
	}
	
	public void setBitmap(int rid) {
		mBmp=BitmapFactory.decodeResource(getResources(), rid);
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return detector.onTouchEvent(event);
	};
	
	private float yOffset=0;
	private int fontSize=24;
	private static final int BASE_SIZE=200;
	/**
	 * Field initializers run after the super constructor, so getContext() already returns the
	 * context passed in.
	 */
	private GestureDetector detector=new GestureDetector(getContext(), this);
	private int itemHeight=32;

	@Override
	public void onDraw(Canvas canvas) {
		int width=canvas.getWidth();
		int height=canvas.getHeight();
		if(width<1 || height <1)
			return ;
		Init(width, height);
		if(mCanvas==null) {
			// Created once, at the size of the first draw, or copied from the bitmap given to
			// setBitmap so it can be drawn into. The paint is built in the same block.
			mBmp=mBmp==null ? Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
					: mBmp.copy(Bitmap.Config.ARGB_8888, true);
			mCanvas=new Canvas(mBmp);            
			
			int colors[]=new int[] {
					0x00000000, 0x20000000, 0x40000000, 0x60000000,
					0x80000000, 0xa0000000, 0xc0000000, 0xe0000000, 
					0xff000000, 0xff000000, 0xe0000000, 0xc0000000,
					0xa0000000, 0x80000000, 0x60000000, 0x40000000,
					0x20000000, 0x00000000,
					};
			float[] positions=new float[] {
					0.0f, 0.1f, 0.15f, 0.2f, 0.25f, 0.3f, 0.35f, 0.4f, 0.5f, 
					0.5f, 0.6f, 0.65f, 0.7f,  0.75f, 0.8f, 0.85f, 0.9f, 1.0f,
					};
			mPaint=new Paint();
			mPaint.setColor(Color.BLACK);
			mPaint.setAntiAlias(true);
			mPaint.setTextSize(fontSize);
			
			LinearGradient gradient=new LinearGradient(0, 0, 
					width, height, colors, positions, Shader.TileMode.CLAMP);
			mPaint.setShader(gradient);
		}
		mBmp.eraseColor(Color.TRANSPARENT);
		
		for(int i=1;i<BASE_SIZE;++i) {
			// Baselines step by itemHeight from the offset; with itemHeight 32 and yOffset -320,
			// number 10 lands at 0 and numbers 1 to 9 are skipped.
			float t=itemHeight*i+yOffset;
			if(t<-30)
				continue;
			String text=String.format("%d", i);
			float startX=(width-mPaint.measureText(text))/2.0f;
			mCanvas.drawText(text, startX, t, mPaint);
		}
		// A 1×9 mesh needs 2×10 = 20 vertices, the 40 floats Init wrote, so the bitmap's nine
		// equal slices are stretched onto the weighted bands.
		canvas.drawBitmapMesh(mBmp, 1, 9, mVerts, 0, null, 0, null);
	}
	
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Dragging up gives a positive distanceY and moves the numbers up; the clamp keeps yOffset
		// between -8000 and 0.
		yOffset-=distanceY;
		if(yOffset>0)
			yOffset=0;
		if(yOffset<-8000)
			yOffset=-8000;
		invalidate();
		return true;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return true;
	}
	
	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}


}
