/*
 * Hosts a four-page ViewPager (home, messaging, circle, profile) under a row of custom tab
 * buttons. Tab clicks and sticky MainJumpEvent posts both go through the same steps: enlarge the
 * chosen label, show only its indicator, then move the pager to that index. The back key needs two
 * presses within three seconds, and the second press sends the user to the launcher instead of
 * finishing the activity. EventBus registration starts in initData and ends in onDestroy, where
 * pending handler callbacks are also dropped.
 */
package com.veltefen.xuser;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.hjq.shape.view.ShapeView;
import com.veltefen.xuser.adapter.doctor.DoctorPatientTypeAdapter;
import com.veltefen.xuser.base.BaseKotlinActivity;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.databinding.ActivityMainUserBinding;
import com.veltefen.xuser.discovery.HealthCircleFragment;
import com.veltefen.xuser.eventbus.MainJumpEvent;
import com.veltefen.xuser.fragment.HomeUserFragment;
import com.veltefen.xuser.fragment.ImUserFragment;
import com.veltefen.xuser.fragment.MineUserFragment;
import com.veltefen.xuser.model.cgm.DoctorPatientListInfo;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.utils.bean.TypeListInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainUserActivity extends BaseKotlinActivity<ActivityMainUserBinding> {
    private int pageNum = 1;

    private List<DoctorPatientListInfo> mData = new ArrayList<>();

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity (the main
     * thread). It only carries the back-press reset runnable.
     */
    private Handler handler = new Handler();
    private boolean onRefresh = false;
    private boolean isIngService = false;
    private List<TypeListInfo> mListType = new ArrayList<>();
    private int totalNum;
    private String total;
    private String deviceSn;
    private DoctorPatientTypeAdapter patientTypeAdapter;

    @Override
    public ActivityMainUserBinding initViewBinding() {
        return ActivityMainUserBinding.inflate(LayoutInflater.from(this));
    }


    @Override
    public void initData() {

        // setStatusBarColor exists only from API 21. Clearing the translucent flag and adding the
        // system-bar-backgrounds flag lets the solid colour show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#E5F0FD"));
        }
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // initData call harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // This group id is handed only to the messaging page at position 1, through
        // MainFragmentAdapter.
        int groupId = PreferenceHelper.getInt("co.management.group");
        mBinding.viewPager.setAdapter(new MainFragmentAdapter(mContext, groupId,
                getSupportFragmentManager()));
        // Opens on the home page. The tab labels and indicators are not restyled here.
        mBinding.viewPager.setCurrentItem(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void setListener() {
        // Each listener passes its own label and indicator first, which is the slot the two
        // helpers treat as selected. It then selects the pager index that getItem maps to the same
        // page: home 0, messaging 1, circle 2, profile 3.
        mBinding.rlHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCheckText(mBinding.tvHome, mBinding.tvIm, mBinding.tvCircle, mBinding.tvMy);
                setCheckIndicator(mBinding.svHomeIndicator, mBinding.svImIndicator, mBinding.svCircleIndicator, mBinding.svMyIndicator);
                mBinding.viewPager.setCurrentItem(0);
            }
        });

        mBinding.rlIm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCheckText(mBinding.tvIm, mBinding.tvHome, mBinding.tvCircle, mBinding.tvMy);
                setCheckIndicator(mBinding.svImIndicator, mBinding.svHomeIndicator, mBinding.svCircleIndicator, mBinding.svMyIndicator);
                mBinding.viewPager.setCurrentItem(1);
            }
        });

        mBinding.rlCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCheckText(mBinding.tvCircle, mBinding.tvIm, mBinding.tvHome, mBinding.tvMy);
                setCheckIndicator(mBinding.svCircleIndicator, mBinding.svImIndicator, mBinding.svHomeIndicator, mBinding.svMyIndicator);
                mBinding.viewPager.setCurrentItem(2);
            }
        });

        mBinding.rlMy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCheckText(mBinding.tvMy, mBinding.tvIm, mBinding.tvCircle, mBinding.tvHome);
                setCheckIndicator(mBinding.svMyIndicator, mBinding.svImIndicator, mBinding.svCircleIndicator, mBinding.svHomeIndicator);
                mBinding.viewPager.setCurrentItem(3);
            }
        });
    }

    /**
     * Set on the first back press and cleared by runnable, so it marks the window in which a
     * second press counts.
     */
    private boolean isExit;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            isExit = false;
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Trace: the first press sets isExit, shows the prompt and schedules the reset for 3000
        // ms. A second press inside that window cancels the pending reset and starts the home
        // screen, leaving this activity alive. It then re-arms the reset for 1000 ms, so returning
        // later needs two presses again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isExit) {
                isExit = true;
                ToastUtils.show(mContext, "再按一次退出程序");
                handler.postDelayed(runnable, 3000);//3秒
            } else {
                handler.removeCallbacks(runnable);
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
                handler.postDelayed(runnable, 1000);
            }
        }
        // Returns false for every key, back included, and super.onKeyDown is never called.
        return false;
    }

    /**
     * The first view is the selected tab at 21sp; the other three drop to 17sp. setTextSize(float)
     * uses scaled pixels.
     */
    private void setCheckText(TextView mTextView, TextView mTextView1, TextView mTextView2, TextView mTextView3) {
        mTextView.setTextSize(21);
        mTextView1.setTextSize(17);
        mTextView2.setTextSize(17);
        mTextView3.setTextSize(17);
    }

    /**
     * Only the first indicator is visible. The rest use GONE rather than INVISIBLE, so they also
     * take no layout space.
     */
    private void setCheckIndicator(ShapeView mShapeView, ShapeView mShapeView1, ShapeView mShapeView2, ShapeView mShapeView3) {
        mShapeView.setVisibility(View.VISIBLE);
        mShapeView1.setVisibility(View.GONE);
        mShapeView2.setVisibility(View.GONE);
        mShapeView3.setVisibility(View.GONE);
    }

    /**
     * Static, so it holds no implicit reference to the activity. FragmentPagerAdapter keeps each
     * created fragment in the FragmentManager and calls getItem only for a position that has none
     * yet.
     */
    static class MainFragmentAdapter extends FragmentPagerAdapter {

        private static final int PAGE_COUNT = 4;
        private Context mContext;
        private int mGroupId;

        MainFragmentAdapter(Context context, int groupId, FragmentManager fm) {
            super(fm);
            mContext = context;
            mGroupId = groupId;
        }

        @Override
        public int getCount() {
            return PAGE_COUNT;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new HomeUserFragment();
            } else if (position == 1) {
                return ImUserFragment.newInstance(mGroupId);
            } else if (position == 2) {
                return new HealthCircleFragment();
            } else if (position == 3) {
                return new MineUserFragment();
            }
            return new HomeUserFragment();
        }
    }

    /**
     * Sticky delivery lets a jump posted before this activity registers still arrive when register
     * runs. Removing the event afterwards means it is handled once and not replayed to later
     * subscribers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MainJumpEvent mainJumpEvent) {
        EventBus.getDefault().removeStickyEvent(mainJumpEvent);
        int position = mainJumpEvent.position;
        // Positions 0, 2 and 3 style their own tabs. Every other value, 1 included, falls to the
        // messaging tab's styling, while the pager still receives the raw position.
        if (position == 0) {
            setCheckText(mBinding.tvHome, mBinding.tvIm, mBinding.tvCircle, mBinding.tvMy);
            setCheckIndicator(mBinding.svHomeIndicator, mBinding.svImIndicator, mBinding.svCircleIndicator, mBinding.svMyIndicator);
        } else if (position == 2) {
            setCheckText(mBinding.tvCircle, mBinding.tvIm, mBinding.tvHome, mBinding.tvMy);
            setCheckIndicator(mBinding.svCircleIndicator, mBinding.svImIndicator, mBinding.svHomeIndicator, mBinding.svMyIndicator);
        } else if (position == 3) {
            setCheckText(mBinding.tvMy, mBinding.tvIm, mBinding.tvCircle, mBinding.tvHome);
            setCheckIndicator(mBinding.svMyIndicator, mBinding.svImIndicator, mBinding.svCircleIndicator, mBinding.svHomeIndicator);
        } else {
            setCheckText(mBinding.tvIm, mBinding.tvHome, mBinding.tvCircle, mBinding.tvMy);
            setCheckIndicator(mBinding.svImIndicator, mBinding.svHomeIndicator, mBinding.svCircleIndicator, mBinding.svMyIndicator);
        }
        mBinding.viewPager.setCurrentItem(position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the registration guard in initData, so a destroy without a prior registration
        // does not call unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // A null token removes every pending callback on this handler, including the back-press
        // reset, so none runs after destruction.
        handler.removeCallbacksAndMessages(null);
    }

}
