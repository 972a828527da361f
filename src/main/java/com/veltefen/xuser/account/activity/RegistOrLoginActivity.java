/*
 * Entry screen that pages through guide pages and, on the fourth page, shows a start button
 * leading to LoginActivity. It listens in two ways: through a platform-login listener on
 * LoginHelper and through HttpTaskObserver. A successful platform login or an OK RegistTask reply
 * closes the screen. onDestroy undoes both registrations made in onCreate.
 */
package com.veltefen.xuser.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.veltefen.xuser.R;
import com.veltefen.xuser.account.adapter.GuideAdapter2;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.IPlatformLoginListener;
import com.veltefen.xuser.network.http.LoginHelper;
import com.veltefen.xuser.network.http.RegistTask;

/**
 * 注册/登陆
 *
 */
public class RegistOrLoginActivity extends FragmentActivity implements HttpObserver, View.OnClickListener {
    private Button mBegin;
    private ViewPager2 mViewPager;
    /**
     * 适配器
     */
    private GuideAdapter2 mGuideAdapter;
    /**
     * Kept in a final field so the same instance can be removed in onDestroy; a failed platform
     * login leaves the screen open.
     */
    private final IPlatformLoginListener platformLoginListener = new IPlatformLoginListener() {
        @Override
        public void onPlatformLoginSuccess() {
            finish();
        }

        @Override
        public void onPlatformLoginFailed(String v) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_regist_or_login);
        // 它加载引导层图片
        mViewPager = (ViewPager2) findViewById(R.id.viewPager);
        mBegin = (Button) findViewById(R.id.btnBegin);
        mBegin.setOnClickListener(this);
        mGuideAdapter = new GuideAdapter2(this);
        mViewPager.setAdapter(mGuideAdapter);
        //注册监听
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            //当前页面变化
            @Override
            public void onPageSelected(int arg0) {
                // Index 3 is the fourth page and the only one that shows the button, replaying the
                // rise animation each time it is selected. Other pages make the button INVISIBLE,
                // so it keeps its place in the layout.
                if (arg0 == 3) {
                    mBegin.setVisibility(View.VISIBLE);
                    Animation botton = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.acitivity_up);
                    mBegin.startAnimation(botton);
                } else {
                    mBegin.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Added after the views are set up; removed in onDestroy together with the observer.
        LoginHelper.instance().addPlatformLoginListener(platformLoginListener);
    }

    @Override
    protected void onDestroy() {
        HttpTaskObserver.remove(this);
        LoginHelper.instance().removePlatformLoginListener(platformLoginListener);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnBegin) {
            Intent intent = new Intent(this, LoginActivity.class);
            // Tells LoginActivity which page opened it; this screen stays open underneath.
            intent.putExtra("com.nu.extra.from.page", "RegistOrLoginActivity");
            startActivity(intent);
        }
    }

    @Override
    public void update(HttpTask object) {
        // Closes only on an OK RegistTask; failures and other task types are ignored.
        if (object instanceof RegistTask) {
            if (object.getResultCode() == HttpTask.ResultCode.OK) {
                finish();
            }
        }
    }
}
