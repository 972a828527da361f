/*
 * Shows a small centered waiting screen with a spinning image and a text line whose dots cycle
 * every half second. gInstance holds the live instance from onCreate until onDestroy. The static
 * close can therefore finish it from elsewhere without a reference, and does nothing when no
 * instance is live. Opening and closing use the center animations set in onCreate and finish.
 */
package com.veltefen.xuser.ble.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;

public class WScaleScanningActivity extends FragmentActivity implements Runnable {

    private static WScaleScanningActivity gInstance;

    private ImageView mLoading;
    private TextView mTip2;
    private RotateAnimation mRotateAni;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private int mCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gInstance = this;
        View main = LayoutInflater.from(this).inflate(R.layout.activity_wscale_scanning,null);
        // The content is fixed at 300 by 300 pixels and centered both ways.
        RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(300, 300);
        mainLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        mainLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        setContentView(main, mainLayoutParams);

        mLoading = (ImageView) main.findViewById(R.id.loading);
        mTip2 = (TextView) main.findViewById(R.id.tip2);

        // Rotates from 0 to 350 degrees about the absolute point (25, 25) in the view's pixels,
        // once per second. A repeat count of -1 means it never stops.
        mRotateAni = new RotateAnimation(0.0f, 350.0f, 25.0f, 25.0f);
        mRotateAni.setInterpolator(new LinearInterpolator());
        mRotateAni.setRepeatCount(-1);
        mRotateAni.setDuration(1000L);
        mLoading.startAnimation(mRotateAni);

        mHandler.postDelayed(this, 500);
        overridePendingTransition(R.anim.open_center, 0);
    }

    @Override
    public void run() {
        // Ticks 1, 2 and 3 show one to three dots, and the fourth clears the text and resets the
        // count, so the cycle repeats every 2 seconds.
        mCount ++;
        if (mCount == 1) mTip2.setText(".");
        else if (mCount == 2) mTip2.setText("..");
        else if (mCount == 3) mTip2.setText("...");
        else {
            mTip2.setText("");
            mCount = 0;
        }

        mHandler.postDelayed(this, 500);
    }

    public static void close() {
        if (gInstance != null) {
            gInstance.finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.close_center);
    }

    @Override
    protected void onDestroy() {
        gInstance = null;
        // Without this, the runnable would keep reposting itself to the main looper after the
        // activity is gone.
        mHandler.removeCallbacks(this);
        super.onDestroy();
    }
}
