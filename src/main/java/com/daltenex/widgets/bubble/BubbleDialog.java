package com.daltenex.widgets.bubble;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog shown as a bubble next to the view that was clicked, on the side given by
 * setPosition, with the bubble's arrow pointing at the view.
 */
public class BubbleDialog extends Dialog {

    /** Where the bubble appears relative to the clicked view. */
    public enum Position {
        LEFT, TOP, RIGHT, BOTTOM
    }

    private BubbleLayout mBubbleLayout;
    private View mAddView;
    private View mClickedView;
    private Position mPosition = Position.TOP;

    public BubbleDialog(Context context) {
        super(context, android.R.style.Theme_Panel);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
    }

    public BubbleDialog setPosition(Position position) {
        mPosition = position;
        return this;
    }

    /** No dimming and no window background: only the bubble shows. */
    public BubbleDialog setTransParentBackground() {
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return this;
    }

    public BubbleDialog setBubbleLayout(BubbleLayout bubbleLayout) {
        mBubbleLayout = bubbleLayout;
        return this;
    }

    /** The content shown inside the bubble. */
    public BubbleDialog addContentView(View view) {
        mAddView = view;
        return this;
    }

    /** The view the bubble points at. */
    public BubbleDialog setClickedView(View view) {
        mClickedView = view;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mBubbleLayout == null) {
            mBubbleLayout = new BubbleLayout(getContext());
        }
        if (mAddView != null && mAddView.getParent() == null) {
            mBubbleLayout.addView(mAddView);
        }
        setContentView(mBubbleLayout);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
    }

    @Override
    public void show() {
        super.show();
        if (mClickedView != null) {
            placeNextToClickedView();
        }
    }

    private void placeNextToClickedView() {
        switch (mPosition) {
            case LEFT:
                mBubbleLayout.setLook(BubbleLayout.Look.RIGHT);
                break;
            case RIGHT:
                mBubbleLayout.setLook(BubbleLayout.Look.LEFT);
                break;
            case BOTTOM:
                mBubbleLayout.setLook(BubbleLayout.Look.TOP);
                break;
            default:
                mBubbleLayout.setLook(BubbleLayout.Look.BOTTOM);
                break;
        }
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        mBubbleLayout.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.AT_MOST));
        int bubbleWidth = mBubbleLayout.getMeasuredWidth();
        int bubbleHeight = mBubbleLayout.getMeasuredHeight();

        int[] location = new int[2];
        mClickedView.getLocationOnScreen(location);
        int centerX = location[0] + mClickedView.getWidth() / 2;
        int centerY = location[1] + mClickedView.getHeight() / 2;
        int x;
        int y;
        switch (mPosition) {
            case LEFT:
                x = location[0] - bubbleWidth;
                y = clamp(centerY - bubbleHeight / 2, dm.heightPixels - bubbleHeight);
                mBubbleLayout.setLookPosition(centerY - y);
                break;
            case RIGHT:
                x = location[0] + mClickedView.getWidth();
                y = clamp(centerY - bubbleHeight / 2, dm.heightPixels - bubbleHeight);
                mBubbleLayout.setLookPosition(centerY - y);
                break;
            case BOTTOM:
                x = clamp(centerX - bubbleWidth / 2, dm.widthPixels - bubbleWidth);
                y = location[1] + mClickedView.getHeight();
                mBubbleLayout.setLookPosition(centerX - x);
                break;
            default:
                x = clamp(centerX - bubbleWidth / 2, dm.widthPixels - bubbleWidth);
                y = location[1] - bubbleHeight;
                mBubbleLayout.setLookPosition(centerX - x);
                break;
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = x;
        params.y = y;
        getWindow().setAttributes(params);
    }

    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(max, value));
    }
}
