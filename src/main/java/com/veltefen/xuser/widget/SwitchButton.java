/*
 * Toggle switch drawn on a CompoundButton as a track plus a square pin bitmap, with the pin at the
 * left when unchecked and at the right when checked. The track is a rounded rectangle in the open
 * or close colour, or background drawables when both image ids are set. A touch picks the state
 * from the half that is pressed, and mSkipToggle stops the click that follows from flipping it
 * back. Every real state change stamps mChangeTime, and onDraw then slides the pin across over
 * ANIMATION_TIME milliseconds, calling invalidate on each frame until the time runs out. When the
 * view size changes, the pin is decoded from pinResId or drawn as a circle.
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
import android.view.MotionEvent;
import android.widget.CompoundButton;

/**
 * 自定义控件SwitchButton, 支持圆按钮或自定义图像两种风格，也可单独控制各种颜色。
 */
public class SwitchButton extends CompoundButton {
    /**
     * 切换动作持续时间
     */
    private final static long ANIMATION_TIME = 100;

    /**
     * Time of the last state change; 0 means no slide is running and the pin is drawn at rest.
     */
    private long mChangeTime = 0L;

    /**
     * 里外两层长方形，用于绘制内按钮和背景
     */
    private Rect rectSrc = new Rect(), rectDst = new Rect();

    private Paint paint = new Paint();

    /**
     * 浮点型长方形，用于绘制圆角背景
     */
    private RectF rf = new RectF();

    /**
     * 背景颜色
     */
    private int openColor = 0xFF63B862, closeColor = 0xFFCECECE,
            openResId = 0, closeResId = 0;

    /**
     * 内按钮颜色，例如0xFFFFFFFF
     */
    private int pinColor = 0xFFFFFFFF, pinResId;

    /**
     * 当前view的宽度和高度，如果大小改变了，需要重新绘制内按钮
     */
    private int oldW = 0, oldH = 0;

    /**
     * 内按钮图案
     */
    private Bitmap button;

    /**
     * 按下时已按触点设置状态，跳过随后点击引起的一次切换
     */
    private boolean mSkipToggle = false;

    public SwitchButton(Context context) {
        super(context);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Colours below 0xffffff, which covers plain RGB values and every negative int, are ORed with
     * 0xff000000: 0x63B862 becomes 0xFF63B862, while 0x7F63B862 is stored unchanged.
     */
    public void setOpenColor(int color) {
        this.openColor = color;
        if (color < 0xffffff) this.openColor = color | 0xff000000;
    }

    /**
     * Same alpha rule as setOpenColor.
     */
    public void setCloseColor(int color) {
        this.closeColor = color;
        if (color < 0xffffff) this.closeColor = color | 0xff000000;
    }

    /**
     * Same alpha rule as setOpenColor, applied to the pin colour used only when a circle pin is
     * drawn.
     */
    public void setPinButtonColor(int color) {
        this.pinColor = color;
        if (color < 0xffffff) this.pinColor = color | 0xff000000;
    }

    /**
     * 设置按钮图案
     *
     * @param openResId  打开图案
     * @param closeResId 关闭图案
     * @param pinResId   内按钮图像
     */
    public void setImages(int openResId, int closeResId, int pinResId) {
        // Takes effect only when all three ids are non-zero, and otherwise nothing changes; the
        // pin bitmap is decoded now and the background is set to match the current state.
        if (!(openResId == 0 || closeResId == 0 || pinResId == 0)) {
            this.openResId = openResId;
            this.closeResId = closeResId;
            this.pinResId = pinResId;
            button = BitmapFactory.decodeResource(getResources(), this.pinResId);
            if (isChecked()) {
                setBackgroundResource(this.openResId);
            } else {
                setBackgroundResource(this.closeResId);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN picks the state, from the side touched: left half unchecked, right half
        // checked. Every event still goes to super; the click that follows does not toggle again.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            // A cancelled gesture brings no click, so the flag is cleared here; if it stayed set,
            // it would swallow the next toggle call.
            if (event.getAction() == MotionEvent.ACTION_CANCEL) mSkipToggle = false;
            return super.onTouchEvent(event);
        }
        // Example: on a 100 px wide switch, a touch at x 30 unchecks it and a touch at x 70 checks
        // it.
        float x = getWidth() / 2.0f;
        if (event.getX() < x) {
            this.setChecked(false);
        } else {
            this.setChecked(true);
        }
        mSkipToggle = true;
        return super.onTouchEvent(event);
    }

    @Override
    public void toggle() {
        // Consumes the flag once, so the click after a touch-down is dropped and later toggles
        // work normally.
        if (mSkipToggle) {
            mSkipToggle = false;
            return;
        }
        super.toggle();
    }

    /**
     * 处理开关切换的动画
     */
    @Override
    public void setChecked(boolean checked) {
        // 状态发生变化时才进行切换
        if (checked == isChecked()) return;
        super.setChecked(checked);
        // Stamped only after a real change, which starts the slide in onDraw.
        mChangeTime = System.currentTimeMillis();
        // Image backgrounds are swapped only when both ids are positive; otherwise onDraw paints
        // the colour track.
        if (openResId > 0 && closeResId > 0) {
            if (isChecked()) {
                setBackgroundResource(openResId);
            } else {
                setBackgroundResource(closeResId);
            }
        }
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth(), height = getHeight();
        // 当按钮大小发生变化时，创建内按钮的Bitmap，内按钮形状是圆的
        if (!(width == oldW && height == oldH)) {
            oldW = width;
            oldH = height;
            if (pinResId > 0) {
                button = BitmapFactory.decodeResource(getResources(), pinResId);
            }
            // 如果未指定内按钮图像，则绘制圆形内按钮
            if (button == null) {
                // Example: a height of 40 gives a 40 by 40 bitmap with a circle of radius 17
                // centred at 20, leaving a 3 px margin.
                button = Bitmap.createBitmap(height, height, Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(button);
                paint.setColor(pinColor);
                c.drawCircle(height / 2.0f, height / 2.0f, height / 2.0f - 3, paint);
            }
        }

        if (openResId == 0 || closeResId == 0) {
            // 设置背景色
            if (isChecked()) {
                paint.setColor(openColor);
            } else {
                paint.setColor(closeColor);
            }
            // 绘制圆角背景
            rf.set(0, 0, width, height);
            // The corner radius is half the height plus 2, which is 22 px for a 40 px tall switch,
            // so the ends are round.
            canvas.drawRoundRect(rf, height / 2.0f + 2, height / 2.0f + 2, paint);
        }
        // 绘制内按钮，考虑动画播放时
        if (mChangeTime > 0) {
            drawChanging(canvas);
        } else {
            if (isChecked()) {
                drawChecked(canvas);
            } else {
                drawUnChecked(canvas);
            }
        }
    }

    private void drawChanging(Canvas canvas) {
        long duration = System.currentTimeMillis() - mChangeTime;
        // Past 100 ms the stamp is cleared and the pin is drawn at rest; invalidate still requests
        // one more frame.
        if (duration > ANIMATION_TIME) {
            // 动画播放完毕
            mChangeTime = 0L;
            if (isChecked()) {
                drawChecked(canvas);
            } else {
                drawUnChecked(canvas);
            }
            invalidate();
            return;
        }
        // 动画播放过程中
        int buttonWidth = getWidth(), buttonHeight = getHeight();
        int bitmapWidth = button.getWidth(), bitmapHeight = button.getHeight();
        rectSrc.set(0, 0, bitmapWidth, bitmapHeight);
        if (isChecked()) {
            // The pin's left edge moves from 0 to width minus height; for example, width 100,
            // height 40 and 50 ms elapsed give 30 px. Unchecking runs the same path backwards,
            // from 60 to 0.
            int length = (int) (duration * (buttonWidth - buttonHeight) / ANIMATION_TIME);
            rectDst.set(length, 0, length + buttonHeight, buttonHeight);
        } else {
            int length = (int) ((ANIMATION_TIME - duration) * (buttonWidth - buttonHeight) / ANIMATION_TIME);
            rectDst.set(length, 0, length + buttonHeight, buttonHeight);
        }
        // The whole pin bitmap is scaled into a square whose side equals the view's height.
        canvas.drawBitmap(button, rectSrc, rectDst, null);
        // Requesting another frame keeps the slide going until the duration check above ends it.
        invalidate();
    }

    private void drawChecked(Canvas canvas) {
        int buttonHeight = getHeight(), buttonWidth = getWidth();
        // bitmapHeight here holds the view height, so the pin fills the rightmost square whose
        // side equals that height.
        int bitmapHeight = getHeight(), bitmapWidth = button.getWidth(), bitmapH = button.getHeight();
        rectSrc.set(0, 0, bitmapWidth, bitmapH);
        rectDst.set(buttonWidth - bitmapHeight, 0, buttonWidth, buttonHeight);
        canvas.drawBitmap(button, rectSrc, rectDst, null);
    }

    private void drawUnChecked(Canvas canvas) {
        int bitmapHeight = getHeight(), bitmapWidth = button.getWidth(), bitmapH = button.getHeight();
        rectSrc.set(0, 0, bitmapWidth, bitmapH);
        // Rest position when unchecked: the leftmost square whose side equals the view height.
        rectDst.set(0, 0, bitmapHeight, bitmapHeight);
        canvas.drawBitmap(button, rectSrc, rectDst, null);
    }

}
