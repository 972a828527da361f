/*
 * Circular stop button that paints a filled grey disc of fixed 110 px radius at the view's centre,
 * a grey arc around it, and a fixed centred label. The arc's sweep follows the progress. Radii,
 * stroke and text size are fixed pixel values set in initAttrs and initVariable; only the centre
 * follows the view's measured size. setProgress stores the value and schedules a redraw, and
 * onDraw turns it into a fraction of 100 for the sweep.
 */
package com.veltefen.xuser.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class StopRunProgress extends View {


    private int mProgress; //当前进度

    //开始内圆默认填充属性
    private float mRadius;//内圆半径
    private Paint mCirclePaint;//画笔
    private int mCircleColor;//颜色

    //实时进度属性
    private Paint mRingPaint;
    private float mRingRadius; //圆弧半径
    private float mStrokeWidth; //画笔的宽度
    private int mRingColor;//画笔颜色

    //固定不变白色边框
    private Paint nRingPaint;
    private float nRingRadius;
    private int nRingColor;


    private int mXCenter, mYCenter; //圆心坐标
    private int mTotalProgress = 100; //总的进度

    private Paint mTextPaint;//绘制文字的画笔属性
    private float mTxtHeight,mTxtWidth;

    /**
     * Base diameter in pixels; mRadius is half of it.
     */
    int imgWidth = 220;
    int ingHight = 220;

    public StopRunProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        initVariable();
    }


    /**
     * 初始化控件的尺寸和颜色
     */
    private void initAttrs(Context context, AttributeSet attrs) {

        mRadius = imgWidth / 2;  //宽度是220

        mStrokeWidth = 12;//进度线框
        mCircleColor = 0xFF565656;//内圆颜色
        mRingColor = 0xFF565656;//进度线框颜色
        nRingColor = 0xFFFFFFFF;//白色内部线框

        // A 12 px stroke centred on radius 122 covers 116 to 128 px, leaving a 6 px gap outside
        // the 110 px disc.
        mRingRadius = mRadius + mStrokeWidth;
        nRingRadius = mRadius + mStrokeWidth / 2; //圆弧半径

    }

    /**
     * 主要是用来初始化画笔属性
     */
    private void initVariable() {

        //内圆画笔
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(mCircleColor);
        mCirclePaint.setStyle(Paint.Style.FILL);

        //进度线框画笔
        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setColor(mRingColor);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(mStrokeWidth);

        nRingPaint = new Paint();
        nRingPaint.setAntiAlias(true);
        nRingPaint.setColor(mRingColor);
        nRingPaint.setStyle(Paint.Style.STROKE);
        nRingPaint.setStrokeWidth(mStrokeWidth);

        //文字画笔
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setARGB(255,255,255,255);
        mTextPaint.setTextSize(70);
        //获取字体高度，主要是获取像素值
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        mTxtHeight = (int) Math.ceil(fm.descent - fm.ascent);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The centre is recomputed on every frame, so the drawing stays centred after a resize.
        mXCenter = getWidth() / 2;  //获取圆心的x坐标
        mYCenter = getHeight() / 2; //获取圆心的y坐标
        //绘制圆心
        canvas.drawCircle(mXCenter, mYCenter, mRadius, mCirclePaint);

        //绘制进度线框
        RectF oval = new RectF();
        // The bounding square of the arc runs from centre minus mRingRadius to centre plus
        // mRingRadius on each axis.
        oval.left = mXCenter - mRingRadius;  //圆环的几何位置
        oval.top = mYCenter - mRingRadius;
        oval.right = mXCenter - mRingRadius + 2 * mRingRadius;
        oval.bottom = mYCenter - mRingRadius + 2 * mRingRadius;
        // The arc starts at 12 o'clock and sweeps clockwise; progress 25 of 100 gives 90 degrees,
        // a quarter ring ending at 3 o'clock.
        canvas.drawArc(oval, -90, ((float) mProgress / mTotalProgress) * 360, false, mRingPaint);  //开始角度为-90，
        //绘制中心文字
        //文字居中展示,需要计算宽度的一半,(宽高是针对文字来说的)
        canvas.drawText("结束", (int)(canvas.getWidth()/2 -mTextPaint.measureText("结束")/2), (int)(canvas.getHeight()/2-(mTextPaint.descent()+mTextPaint.ascent())/2), mTextPaint);

    }

    /**
     * 根据自定义的progress 控制进度条走动,view外部调用
     * @param progress 进度
     */
    public void setProgress(int progress) {
        // The value is not clamped, and postInvalidate lets callers update it from any thread.
        this.mProgress = progress;
        //每次更新完进度,重绘view
        postInvalidate();
    }


}
