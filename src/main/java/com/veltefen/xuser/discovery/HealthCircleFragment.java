package com.veltefen.xuser.discovery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.common.core.init.TabPageTrace;
import com.common.core.umeng.UmengRegistry;
import com.google.android.material.tabs.TabLayout;
import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.MainTabTabFragment;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.FragmentHeaderUi;
import com.veltefen.xuser.common.ui.FragmentProgressUi;
import com.veltefen.xuser.common.ui.HealthScorePopupUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.discovery.activity.HealthCircleSendActivity;
import com.veltefen.xuser.discovery.activity.MyCircleCommentActivity;
import com.veltefen.xuser.model.CircleComment;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.GetCircleCommentTask;
import com.veltefen.xuser.network.http.GetCircleMsgCount;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SendCircleMsgTask;
import com.veltefen.xuser.widget.AnimationDialog;

import java.util.ArrayList;

public class HealthCircleFragment extends MainTabTabFragment implements HttpObserver {
    protected Context context;
    protected FragmentActivity activity;
    protected View rootView;

    private ImageView addCircleMsg;
    private ImageView msgImg;
    private TextView msgTxt;

    private AnimationDialog animationDialog;
    private TabLayout tabLayout;
    private HealthCircleViewPage mViewPage;
    private MyFragmentPagerAdapter myFragmentPagerAdapter;
    private boolean isFromNew = false;
    static public int startcnt =0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
        if (activity instanceof FragmentActivity) {
            this.activity = (FragmentActivity) activity;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null) {
            isFromNew = b.getBoolean("isFromNew", false);
        }
        // Fragments built with isFromNew set always trace under the fixed key "健康圈". All others
        // trace under a key that depends on the current user's role.
        if (isFromNew) {
            TabPageTrace.reset("健康圈");
            TabPageTrace.line("健康圈", "onCreate");
        } else {
            TabPageTrace.reset(tabHostPageKey());
            TabPageTrace.line(tabHostPageKey(), "onCreate");
        }
        // The observer is registered here and removed in onDestroy, so results arrive for the
        // fragment's whole life, not just while its view exists.
        HttpTaskObserver.add(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TabPageTrace.line(isFromNew ? "健康圈" : tabHostPageKey(), "initViews 完成");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (isFromNew) {
            TabPageTrace.line("健康圈", "onCreateView");
        } else {
            TabPageTrace.line(tabHostPageKey(), "onCreateView");
        }
        // The root view is kept across onCreateView calls, so a reused view must be detached from
        // its old parent first; adding a view that still has a parent throws
        // IllegalStateException. It is inflated only the first time.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else
            initViews(inflater, container);
        return rootView;
    }

    @Override
    public void onDestroy() {
        HttpTaskObserver.remove(this);
        FragmentProgressUi.cancel(this);
        super.onDestroy();
    }

    protected View findViewById(int id) {
        return rootView.findViewById(id);
    }

    /**
     * Staff-role users are traced under their own page key. Any other user, or no user, gets the
     * TabHost key.
     */
    private String tabHostPageKey() {
        User u = CommonUtils.getSelfInfo();
        if (u != null && User.isStaffRole(u.userRole)) {
            return "医生健康圈";
        }
        return "健康圈(TabHost)";
    }

    protected void initViews(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.activity_health_circle, container, false);
        addCircleMsg = rootView.findViewById(R.id.addCircleMsg);
        FrameLayout frameLayout = rootView.findViewById(R.id.fl_circle);
        // The flag is read from the arguments again, with the same default of false as in
        // onCreate.
        if (getArguments() != null)
            isFromNew = getArguments().getBoolean("isFromNew", false);
        // Only the TabHost variant shows the header, the add button and the frame. With isFromNew
        // set they keep the layout's own visibility.
        if (!isFromNew) {
            rootView.findViewById(R.id.include_header).setVisibility(View.VISIBLE);
            addCircleMsg.setVisibility(View.VISIBLE);
            frameLayout.setVisibility(View.VISIBLE);
            FragmentHeaderUi.setTitle(rootView, "健康圈");
        }
        FragmentHeaderUi.hideLeftBtn(rootView);
        // The logo size is 16 scaled by the stored density. For example, a density of 2.0 gives 32
        // pixels.
        FragmentHeaderUi.showCustomerLogo(rootView, context, PreferenceHelper.getString("customer.logo"), (int) (16 * PreferenceHelper.getFloat("com.veltefen.density")));

        msgImg = rootView.findViewById(R.id.msgImg);
        msgImg.setOnClickListener(v -> startActivity(new Intent(getContext(), MyCircleCommentActivity.class)));
        addCircleMsg.setOnClickListener(v -> {
            startActivity(new Intent(getContext(), HealthCircleSendActivity.class));
        });
        msgTxt = (TextView) rootView.findViewById(R.id.msgCnt);
        tabLayout = rootView.findViewById(R.id.tab_layout);
        mViewPage = (HealthCircleViewPage) rootView.findViewById(R.id.viewpager);
        myFragmentPagerAdapter = new MyFragmentPagerAdapter(getChildFragmentManager());
        mViewPage.setAdapter(myFragmentPagerAdapter);
        //将TabLayout和ViewPager关联起来
        tabLayout.setupWithViewPager(mViewPage);
        //为每个TabItem设置自定义视图
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null)
                tab.setCustomView(myFragmentPagerAdapter.getTabView(i));
        }
        //默认选中第一个Tab并设置选中状态下的颜色和指示条
        View tabView = tabLayout.getTabAt(0).getCustomView();
        TextView textView = tabView.findViewById(R.id.text);
        textView.setTextColor(Color.parseColor("#21aeba"));
        View tabView2 = tabView.findViewById(R.id.view);
        tabView2.setVisibility(View.VISIBLE);
        //设置TabItem点击后的颜色变化
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View tabView = tab.getCustomView();
                TextView textView = tabView.findViewById(R.id.text);
                textView.setTextColor(Color.parseColor("#21aeba"));
                View tabView2 = tabView.findViewById(R.id.view);
                tabView2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View tabView = tab.getCustomView();
                TextView textView = tabView.findViewById(R.id.text);
                textView.setTextColor(Color.parseColor("#4d4d4d"));
                View tabView2 = tabView.findViewById(R.id.view);
                tabView2.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFromNew) {
            TabPageTrace.line("健康圈", "onResume");
        } else {
            TabPageTrace.line(tabHostPageKey(), "onResume");
        }
        loadCircleComments();
        applyCircleTabUiOnShow();
    }

    @Override
    public void onPause() {
        if (isFromNew) {
            TabPageTrace.line("健康圈", "onPause");
        } else {
            TabPageTrace.line(tabHostPageKey(), "onPause");
        }
        // This ends the page session opened by onPageStart in applyCircleTabUiOnShow, so the two
        // calls stay paired across resume and pause.
        UmengRegistry.analytics().onPageEnd("HealthCircleFragment");
        super.onPause();
    }

    private long traceLoadCircleCommentsAt;

    /** 加载圈子评论并记录耗时 */
    private void loadCircleComments() {
        traceLoadCircleCommentsAt = TabPageTrace.stepStart(isFromNew ? "健康圈" : tabHostPageKey(), "GetCircleCommentTask");
        HttpTasks.send(this, new GetCircleCommentTask(-1L, 0, true));
    }

    /** 页面统计、跳转到“我的关注”及消息角标等可见状态 */
    private void applyCircleTabUiOnShow() {
        UmengRegistry.analytics().onPageStart("HealthCircleFragment");
        // Any positive startcnt makes the next resume open the third tab, index 2 ("我的关注").
        // Resetting it to 0 makes the jump happen once.
        if (startcnt > 0) {
            mViewPage.setCurrentItem(2);
            tabLayout.getTabAt(2).select();
            startcnt = 0;
        }
        refreshCircleCommentBadge();
    }

    private void refreshCircleCommentBadge() {
        // The badge view does not exist until initViews has run.
        if (msgTxt == null) {
            return;
        }
        if (MainTabActivity.circleCommentCount == 0) {
            msgTxt.setVisibility(View.GONE);
        } else {
            msgTxt.setVisibility(View.VISIBLE);
            // A count of 1 to 99 is shown as is, 100 or more shows "99+", and 0 hides the badge.
            if (MainTabActivity.circleCommentCount < 100) {
                msgTxt.setText(String.valueOf(MainTabActivity.circleCommentCount));
            } else {
                msgTxt.setText("99+");
            }
        }
    }

    @Override
    public void update(HttpTask task) {
        if (task instanceof GetCircleCommentTask) {
            String pageKey = isFromNew ? "健康圈" : tabHostPageKey();
            // A value of 0 means no load is being timed. Clearing it after the first result makes
            // each started step end or fail exactly once, even if more results arrive.
            if (traceLoadCircleCommentsAt > 0) {
                if (task.getResultCode() == HttpTask.ResultCode.OK) {
                    TabPageTrace.stepEnd(pageKey, "GetCircleCommentTask", traceLoadCircleCommentsAt, "ok");
                } else {
                    TabPageTrace.stepFail(pageKey, "GetCircleCommentTask", traceLoadCircleCommentsAt, null, task.getErrorMsg());
                }
                traceLoadCircleCommentsAt = 0;
            }
        } else if (task instanceof GetCircleMsgCount) {
            if (MainTabActivity.circleCommentCount == 0) {
                msgTxt.setVisibility(View.GONE);
            } else {
                msgTxt.setVisibility(View.VISIBLE);
                if (MainTabActivity.circleCommentCount < 100) {
                    msgTxt.setText(String.valueOf(MainTabActivity.circleCommentCount));
                } else {
                    msgTxt.setText("99+");
                }
            }

        } else if (task instanceof SendCircleMsgTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                SendCircleMsgTask tt = (SendCircleMsgTask) task;
                // The dialog is kept in a field so the close callback can dismiss it. The callback
                // reads the field when it runs, not when it is created.
                animationDialog = HealthScorePopupUi.showWriteSuccess(
                        getContext(),
                        tt.isShowToast,
                        tt.toastTitle,
                        tt.toastDetail,
                        () -> {
                            if (animationDialog != null) {
                                animationDialog.dismiss();
                            }
                        }
                );
            }
        }
    }

    public static ArrayList<CircleComment> mUnreadMsgs = new ArrayList<>();

    private void updateUnreadButton() {
        if (mUnreadMsgs.size() == 0)
            msgTxt.setVisibility(View.GONE);
        else {
            msgTxt.setVisibility(View.VISIBLE);
            int cnt = mUnreadMsgs.size();
            if (cnt < 100)
                msgTxt.setText(String.valueOf(cnt));
            else
                msgTxt.setText("99+");
        }
    }

    /**
     * The flag is passed through the arguments so that it is still there when the fragment is
     * recreated.
     */
    public static HealthCircleFragment newInstance(boolean isFromNew) {
        Bundle bundle = new Bundle();
        // 存放数据
        bundle.putBoolean("isFromNew", isFromNew);
        HealthCircleFragment fragment = new HealthCircleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        //tab名的列表
        private String[] mTitles = new String[]{"推荐","广场","我的关注"};

        public MyFragmentPagerAdapter(FragmentManager fm) {
            // With this behavior only the visible page is resumed; the other pages stop at
            // STARTED.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 1 maps to Two and 2 maps to Three. Position 0, and any other value, maps to
            // One, matching the order of mTitles.
            if (position == 1) {
                return new HealthCircleTwoFragment();
            } else if (position == 2){
                return new HealthCircleThreeFragment();
            }else {
                return new HealthCircleOneFragment();
            }
        }

        @Override
        public int getCount() {
            return mTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The position must be 0 to 2, or the array access throws.
            return mTitles[position];
        }

        public View getTabView(int currentPosition) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_tablayout_view, null);
            TextView textView = (TextView) view.findViewById(R.id.text);
            textView.setText(mTitles[currentPosition]);
            return view;
        }
    }
}
