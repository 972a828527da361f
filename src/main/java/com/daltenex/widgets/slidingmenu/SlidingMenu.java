package com.daltenex.widgets.slidingmenu;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A menu that lies behind the activity's content and is shown by sliding the content aside, with
 * toggle() or by dragging. The menu is as wide as this view less the behind offset.
 */
public class SlidingMenu extends FrameLayout {

    private static final int LEFT = 0;
    /** The menu lies on the right; the content slides left to show it. */
    public static final int RIGHT = 1;

    private static final int TOUCHMODE_MARGIN = 0;
    /** The content can be dragged from anywhere to open the menu. */
    public static final int TOUCHMODE_FULLSCREEN = 1;

    private static final int SLIDING_WINDOW = 0;
    /** Only the content view slides; the title bar stays. */
    public static final int SLIDING_CONTENT = 1;

    private static final int ANIMATION_DURATION = 250;

    private final FrameLayout mBehind;
    private final FrameLayout mAbove;
    private final Paint mFadePaint = new Paint();
    private final int mTouchSlop;
    private final int mMarginWidth;

    private int mMode = LEFT;
    private int mTouchModeAbove = TOUCHMODE_MARGIN;
    private int mBehindOffset;
    private float mBehindScrollScale = 0.33f;
    private float mFadeDegree;
    private Drawable mShadowDrawable;
    private int mShadowWidth;

    /** How far the content is moved aside, from 0 (closed) to the menu width (open). */
    private float mOpenOffset;
    private ValueAnimator mAnimator;

    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;

    public SlidingMenu(Context context) {
        super(context);
        mBehind = new FrameLayout(context);
        mAbove = new FrameLayout(context);
        addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mFadePaint.setColor(Color.BLACK);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMarginWidth = (int) (48 * getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
    }

    public void setMode(int mode) {
        mMode = mode;
        requestLayout();
    }

    public void setTouchModeAbove(int touchMode) {
        mTouchModeAbove = touchMode;
    }

    public void setShadowDrawable(int resId) {
        mShadowDrawable = getResources().getDrawable(resId);
        invalidate();
    }

    public void setShadowWidthRes(int resId) {
        mShadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    /** How dark the menu is when it starts to show, from 0 (no fade) to 1 (black). */
    public void setFadeDegree(float degree) {
        mFadeDegree = degree;
    }

    public void setMenu(int layoutResId) {
        mBehind.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, mBehind, true);
    }

    /** How far the menu moves along with the content, from 0 (it stays) to 1 (same distance). */
    public void setBehindScrollScale(float scale) {
        mBehindScrollScale = scale;
        applyOffset();
    }

    /** Width in pixels of the content that stays visible while the menu is open. */
    public void setBehindOffset(int offset) {
        mBehindOffset = offset;
        requestLayout();
    }

    /**
     * Puts this menu into the activity: with SLIDING_CONTENT the activity's content view becomes
     * the sliding content, with SLIDING_WINDOW the whole window below the status bar does.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup parent;
        if (slideStyle == SLIDING_WINDOW) {
            parent = (ViewGroup) activity.getWindow().getDecorView();
        } else {
            parent = activity.findViewById(android.R.id.content);
        }
        View content = parent.getChildAt(0);
        if (content != null) {
            parent.removeView(content);
            mAbove.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Opens the menu when it is closed, closes it otherwise. */
    public void toggle() {
        animateTo(isMenuShowing() ? 0 : menuWidth());
    }

    private boolean isMenuShowing() {
        return mOpenOffset > 0;
    }

    private int menuWidth() {
        return Math.max(0, getWidth() - mBehindOffset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int menuWidth = Math.max(0, getMeasuredWidth() - mBehindOffset);
        mBehind.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        mAbove.layout(0, 0, width, height);
        int menuWidth = mBehind.getMeasuredWidth();
        if (mMode == RIGHT) {
            mBehind.layout(width - menuWidth, 0, width, height);
        } else {
            mBehind.layout(0, 0, menuWidth, height);
        }
        // An open menu stays fully open when the size changes.
        if (isMenuShowing() && !mDragging && (mAnimator == null || !mAnimator.isRunning())) {
            mOpenOffset = menuWidth;
        }
        applyOffset();
    }

    private void animateTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mOpenOffset, target);
        mAnimator.setDuration(ANIMATION_DURATION);
        mAnimator.addUpdateListener(animation -> setOpenOffset((Float) animation.getAnimatedValue()));
        mAnimator.start();
    }

    private void setOpenOffset(float offset) {
        mOpenOffset = Math.max(0, Math.min(menuWidth(), offset));
        applyOffset();
    }

    private void applyOffset() {
        int menuWidth = menuWidth();
        float sign = mMode == RIGHT ? -1 : 1;
        mAbove.setTranslationX(sign * mOpenOffset);
        // The menu follows the content part of the way: it starts shifted and ends in place.
        mBehind.setTranslationX(-sign * (menuWidth - mOpenOffset) * mBehindScrollScale);
        mBehind.setVisibility(mOpenOffset > 0 ? VISIBLE : INVISIBLE);
        invalidate();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        int menuWidth = menuWidth();
        if (child == mBehind && mFadeDegree > 0 && menuWidth > 0) {
            float closed = 1f - mOpenOffset / menuWidth;
            mFadePaint.setAlpha((int) (255 * mFadeDegree * closed));
            canvas.drawRect(mBehind.getLeft() + mBehind.getTranslationX(), 0,
                    mBehind.getRight() + mBehind.getTranslationX(), getHeight(), mFadePaint);
        } else if (child == mAbove && mShadowDrawable != null && mShadowWidth > 0 && mOpenOffset > 0) {
            int edge = (int) (mMode == RIGHT ? mAbove.getRight() + mAbove.getTranslationX()
                    : mAbove.getLeft() + mAbove.getTranslationX());
            if (mMode == RIGHT) {
                mShadowDrawable.setBounds(edge, 0, edge + mShadowWidth, getHeight());
            } else {
                mShadowDrawable.setBounds(edge - mShadowWidth, 0, edge, getHeight());
            }
            mShadowDrawable.draw(canvas);
        }
        return result;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                // A touch on the visible content of an open menu is kept, to close it.
                return isMenuShowing() && onContent(ev.getX());
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy) && canDrag(dx)) {
                    mDragging = true;
                    mLastX = ev.getX();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                return isMenuShowing() || canStartDrag(ev.getX());
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    float dx = ev.getX() - mLastX;
                    setOpenOffset(mOpenOffset + (mMode == RIGHT ? -dx : dx));
                }
                mLastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    animateTo(mOpenOffset > menuWidth() / 2f ? menuWidth() : 0);
                } else if (isMenuShowing() && onContent(ev.getX())) {
                    animateTo(0);
                }
                mDragging = false;
                return true;
            default:
                return true;
        }
    }

    /** Whether a drag by dx pixels moves the content the way the menu lets it go. */
    private boolean canDrag(float dx) {
        boolean opening = mMode == RIGHT ? dx < 0 : dx > 0;
        if (isMenuShowing()) {
            return !opening;
        }
        return opening && canStartDrag(mDownX);
    }

    private boolean canStartDrag(float x) {
        if (mTouchModeAbove == TOUCHMODE_FULLSCREEN) {
            return true;
        }
        if (mTouchModeAbove == TOUCHMODE_MARGIN) {
            return mMode == RIGHT ? x > getWidth() - mMarginWidth : x < mMarginWidth;
        }
        return false;
    }

    private boolean onContent(float x) {
        float left = mAbove.getLeft() + mAbove.getTranslationX();
        return x >= left && x <= left + mAbove.getWidth();
    }
}
