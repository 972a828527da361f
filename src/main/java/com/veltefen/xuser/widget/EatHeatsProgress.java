/*
 * Draws a circular progress ring. It has three parts: a light full circle with a radius of 60
 * times the stored screen density, an arc in the ring color that sweeps clockwise from the top in
 * proportion to the progress, and a marker image at both the top and the arc's end. setProgress
 * clamps the value and invalidates. onDraw rebuilds its paints, centers on the view's current size
 * and derives every position from mProgress and mRadius.
 */
package com.veltefen.xuser.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.PreferenceHelper;

public class EatHeatsProgress extends View {

    private float mRadius;//进度条面板的半径
    private float  mStrokeWidth; //圆圈的宽度
    private float nStrokeWidth; //圆圈的宽度
    private int mCircleColor;
    private int mRingColor;
    private int nRingColor;
    private Paint mRingPaint;
    private Paint nRingPaint;
    private Paint mCirclePaint;
    private int mXCenter;
    private int mYCenter;
    private float nRadius;
    private int mProgress; //圆弧的当前值
    private int mTotalProgress=100;
    private float mTxtHeight;
    private float mTxtWidth;
    private Paint mImgPaint;
    /**
     * Read from preferences when the view is built and unboxed in initAttrs, so a value must
     * already be stored by then; the radius scales with it.
     */
    private Float density=PreferenceHelper.getFloat("com.veltefen.density");
    int imgWidth=240;
    int ingHight=240;
    private int targetProgress;

    /**
     * Read only when onDraw rebuilds the paints, so a new color shows at the next redraw; this
     * setter does not call invalidate.
     */
    public void setmRingColor(int mRingColor) {
        this.mRingColor = mRingColor;
    }

    public EatHeatsProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs); //初始化一些常量
    }

    private void initAttrs(Context context, AttributeSet attrs) {


        // With the 240 width and a density of 2, the radius is 240*2/4 = 120 px.
        mRadius=(float)imgWidth*density/4 ;
        // Integer division: 240/11 gives 21, so both strokes are 21 px wide whatever the density.
        mStrokeWidth=imgWidth/11;
        nStrokeWidth=imgWidth/11;
        mCircleColor=0xff565656;
        nRingColor=0xffffffff;
    }

    private void initVariable() {

        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);  //设置画笔为抗锯齿
        mRingPaint.setColor(0xfff5f6fb);  //设置画笔颜色
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mStrokeWidth); //设置圆环的宽度

        nRingPaint = new Paint();
        nRingPaint.setAntiAlias(true);  //设置画笔为抗锯齿
        nRingPaint.setColor(mRingColor);  //设置画笔颜色
        nRingPaint.setStyle(Paint.Style.STROKE);
        nRingPaint.setStrokeWidth(nStrokeWidth); //设置圆环的宽度

        mImgPaint=new Paint();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The paints are created on each draw, so nRingPaint picks up the latest mRingColor.
        initVariable();
        mXCenter = getWidth() / 2; //获取圆心的x坐标
        mYCenter = getHeight() / 2;
        canvas.drawCircle(mXCenter, mYCenter, mRadius, mRingPaint); //画出圆环
        if(mProgress>0){
            RectF oval = new RectF();
            oval.left = (mXCenter - mRadius);  //左上角x
            oval.top = (mYCenter - mRadius);                             //左上角y
            oval.right = mRadius + mXCenter;                                 //右下角x
            oval.bottom = mRadius + mYCenter;                                //右下角y
            // The arc starts at -90 degrees, the top, and sweeps clockwise; a progress of 25 gives
            // 25/100*360 = 90 degrees, ending at the right.
            canvas.drawArc(oval, -90,  (((float) mProgress / mTotalProgress) *360), false, nRingPaint); // 根据进度画圆弧
        }
        Bitmap img = BitmapFactory.decodeResource(getResources(), R.drawable.ic_run_progress_point_21aeba);
        Rect src=new Rect(0,0,img.getWidth(),img.getHeight());
        // Marker center on the circle at the progress angle: x adds radius*sin and y subtracts
        // radius*cos, so 0 is the top, and 25 gives 90 degrees and a point at (center x + radius,
        // center y), the arc's end; the rectangle is the image size around that point.
        Rect dst=new Rect(mXCenter+(int)(mRadius*Math.sin(Math.toRadians((mProgress*360)/100)))-img.getWidth()/2,
                mYCenter-(int)(mRadius*Math.cos(Math.toRadians((mProgress*360)/100)))-img.getHeight()/2,
                mXCenter+(int)(mRadius*Math.sin(Math.toRadians((mProgress*360)/100)))+img.getWidth()/2,
                mYCenter-(int)(mRadius*Math.cos(Math.toRadians((mProgress*360)/100)))+img.getHeight()/2);
        // Angle 0 puts this second copy at the top of the circle, where the arc begins.
        Rect dst1=new Rect(mXCenter+(int)(mRadius*Math.sin(Math.toRadians(0)))-img.getWidth()/2,
                mYCenter-(int)(mRadius*Math.cos(Math.toRadians(0)))-img.getHeight()/2,
                mXCenter+(int)(mRadius*Math.sin(Math.toRadians(0)))+img.getWidth()/2,
                mYCenter-(int)(mRadius*Math.cos(Math.toRadians(0)))+img.getHeight()/2);
        // At 100 the ring is complete and neither marker is drawn.
        if (mProgress<100){
            canvas.drawBitmap(img, src, dst1, mImgPaint);
            canvas.drawBitmap(img, src, dst, mImgPaint);
        }

    }
    /**
     * Values above 100 are stored as 100, values below 0 as 0, and 0 to 100 unchanged. The view
     * redraws right away.
     */
    public void setProgress(int progress){
        if (progress>100){
            mProgress=100;
        }else if (progress<0){
            mProgress=0;
        }else{
            mProgress=progress;
        }
        invalidate();
    }
}
