/*
 * RelativeLayout that detects the soft keyboard by comparing each measured height with a full
 * height read from preferences under com.veltefen.height. A callback fires only when the height
 * changes between measures. A return to the full height reports a hide, and any other height
 * reports a show with the lost height as the offset. isKBShow gives the same verdict on demand
 * from the last height spec.
 */
package com.veltefen.xuser.message.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.veltefen.xuser.common.PreferenceHelper;

public class ChatActivityLayout extends RelativeLayout {
    private int fullHeight = 0;
    private int lastHeight = 0;
    /**
     * MeasureSpec.getSize(Integer.MIN_VALUE) is 0, so before the first measure isKBShow sees an
     * original height of 0.
     */
    private int lastHeightSpec = Integer.MIN_VALUE;
    private OnLayoutCallback cb = null;
    public interface OnLayoutCallback {
        void onKeyboardShow(int newHeight, int offset);
        void onKeyboardHide(int height);
    }
    public ChatActivityLayout(Context context) {
        super(context);
    }

    public ChatActivityLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatActivityLayout(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnLayoutCallback(OnLayoutCallback callback)
    {
        cb = callback;
    }
    public boolean isKBShow() {
        //需要在onMeasure的回调(即布局改变时的回调)中设置fullHeight
        final int orgHeight = MeasureSpec.getSize(lastHeightSpec);
        // The keyboard counts as shown when the last measured height differs from fullHeight; for
        // example, fullHeight 1920 and a measured 1200 gives true. It returns false while
        // fullHeight is still 0.
        if(fullHeight != 0 && fullHeight != orgHeight)
            return true;
        return false;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The spec is recorded before the callback check, but fullHeight is loaded only past it,
        // so isKBShow stays false without a callback.
        lastHeightSpec = heightMeasureSpec;
        if(cb == null)
            return;
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        // fullHeight is loaded lazily, and while the stored preference is 0 it is read again on
        // every measure.
        if(fullHeight == 0) {
            fullHeight = PreferenceHelper.getInt("com.veltefen.height");
        }
        // The first measured height only sets lastHeight, so the first measure fires no callback.
        if(lastHeight == 0)
            lastHeight = height;
        if(lastHeight != height) {
            lastHeight = height;
            if(height == fullHeight) {
                cb.onKeyboardHide(fullHeight);
            } else {
                // The offset is the height taken by the keyboard: with fullHeight 1920 and height
                // 1200, this calls onKeyboardShow(1200, 720).
                cb.onKeyboardShow(height, fullHeight - height);
            }
        }
    }
}
