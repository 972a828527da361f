package com.veltefen.xuser.mine.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * A WebView with a loading indicator: a bar across its top (Bar, of setBarHeight pixels) or a spinner in its
 * middle (Circle), shown while a page loads; and setters for the settings that callers change.
 */
public class NTWebView extends WebView {
    public static final int Bar = 0;
    public static final int Circle = 1;

    private ProgressBar progressBar;
    private int style = Bar;
    private int barHeight = 4;

    public NTWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setProgressStyle(Bar);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? GONE : VISIBLE);
            }
        });
    }

    public void setProgressStyle(int style) {
        this.style = style;
        if (progressBar != null) {
            removeView(progressBar);
        }
        progressBar = style == Circle ? new ProgressBar(getContext())
                : new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        addView(progressBar);
        layoutProgress();
    }

    public void setBarHeight(int height) {
        barHeight = height;
        layoutProgress();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutProgress();
    }

    @SuppressWarnings("deprecation")
    private void layoutProgress() {
        if (style == Circle) {
            int size = 96;
            progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(size, size,
                    Math.max(0, (getWidth() - size) / 2), Math.max(0, (getHeight() - size) / 2)));
        } else {
            progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight, 0, 0));
        }
    }

    public void setUseWideViewPort(boolean use) {
        getSettings().setUseWideViewPort(use);
    }

    public void setSupportZoom(boolean support) {
        getSettings().setSupportZoom(support);
    }

    public void setBuiltInZoomControls(boolean enabled) {
        getSettings().setBuiltInZoomControls(enabled);
    }

    public void setJavaScriptEnabled(boolean enabled) {
        getSettings().setJavaScriptEnabled(enabled);
    }

    public void setCacheMode(int mode) {
        getSettings().setCacheMode(mode);
    }
}
