/*
 * Shows a looping Lottie wait animation titled for a cloud call, and closes itself as soon as it
 * is paused.
 */
package com.veltefen.xuser.contact.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;

public class WaittingPhonCallActivity extends FragmentActivity {
    private LottieAnimationView lottieAnimationView;

    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_waitting_phone_call);
        AppHeaderUi.setTitle(this, "云呼");

        lottieAnimationView = (LottieAnimationView) findViewById(R.id.lottie_layout);
        lottieAnimationView.setAnimation("waitcallanimation.json");
        lottieAnimationView.playAnimation();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing in onPause means that leaving this screen for any reason removes it, so it
        // never sits in the back stack.
        finish();
    }
}
