package com.veltefen.xuser.discovery.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

/**
 * A list row whose content slides left to show the menu view (for example a delete button) laid
 * under its right edge. SwipeListView drives the slide.
 */
public class SwipeItemLayout extends FrameLayout {
    private final View contentView;
    private final View menuView;

    public SwipeItemLayout(View contentView, View menuView, Interpolator closeInterpolator, Interpolator openInterpolator) {
        super(contentView.getContext());
        this.contentView = contentView;
        this.menuView = menuView;
        setLayoutParams(new android.widget.AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutParams menuParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        menuParams.gravity = android.view.Gravity.END;
        addView(menuView, menuParams);
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public View getContentView() {
        return contentView;
    }

    /** Slides the content by dx (negative opens), bounded by the menu's width. */
    void slideBy(float dx) {
        float x = Math.max(-menuView.getWidth(), Math.min(0f, contentView.getTranslationX() + dx));
        contentView.setTranslationX(x);
    }

    /** Settles fully open when past half the menu's width, otherwise closed. */
    void settle() {
        if (-contentView.getTranslationX() > menuView.getWidth() / 2f) {
            open();
        } else {
            close();
        }
    }

    public boolean isOpen() {
        return contentView.getTranslationX() < 0;
    }

    public void open() {
        contentView.animate().translationX(-menuView.getWidth()).setDuration(150).start();
    }

    public void close() {
        contentView.animate().translationX(0).setDuration(150).start();
    }
}
