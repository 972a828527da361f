/*
 * Shows a horizontally paging banner of circle messages with a row of dot indicators and a timed
 * auto-advance. build copies the list, draws one dot per item, registers a page callback that
 * moves the highlighted dot, installs the adapter and starts the timer. A Handler reposts the task
 * Runnable, which advances currentPos, while a user drag pauses advancing for one 4000 ms cycle.
 * Attaching to a window restarts the timer and detaching cancels it, and tapping a page opens that
 * message's detail screen.
 */
package com.veltefen.xuser.guide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.viewpager2.widget.ViewPager2;

import com.baidu.mobstat.StatService;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.discovery.activity.FriendCircleMessageFromOpenSquareActivity;
import com.veltefen.xuser.model.CircleMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own adapter click listener, registered with each new adapter in build.
 */
public class CircleBannerView extends RelativeLayout  implements CircleBannerAdapter.ViewPagerOnItemClickListener {
    ViewPager2 viewPager;
    LinearLayout points;
    private Handler handler;
  
    private int delayTime = 5000;
 
    private int selectRecs = Color.parseColor("#21aeba");
    private int unSelectRecs = Color.parseColor("#dcdddc");

    /**
     * One entry per dot; it backs the adapter and is the modulus for the auto-advance step.
     */
    private List<CircleMessage> circleContentList;
    /**
     * Written by onPageSelected and the timer task, so a manual swipe also moves where
     * auto-advance continues from.
     */
    private int currentPos;
    /**
     * False pauses the next tick; the task sets it back to true after the 4000 ms wait.
     */
    private boolean isAutoPlay = false;
    private ViewPager2.OnPageChangeCallback pageChangeCallback;

 
    /**
     * Stays null until the first non-empty build, and onAttachedToWindow checks that before
     * starting the timer.
     */
    private List<CircleMessage> bannerBeanList;

 
    public CircleBannerView(Context context) {
        super(context);
        initView();
    }
 
    public CircleBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CircleBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public ViewPager2 getViewPager() {
        return viewPager;
    }

    public void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_banner_circle_view, this, true);
        viewPager = view.findViewById(R.id.layout_banner_viewpager);                                               //ViewPager

        points = view.findViewById(R.id.layout_banner_points_group);                               // 指示点
        circleContentList = new ArrayList<>();

    }

 
    /**
     * Returns this for chaining; only delays posted after the call use the new value.
     */
    public CircleBannerView delayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

 
 
    // 构建布局
    public void build(List<CircleMessage> bannerBeans) {
        destory();
        // A null or empty list hides the whole banner and leaves the previous adapter and callback
        // in place.
        if (bannerBeans == null || bannerBeans.size() == 0) {
            this.setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);
        bannerBeanList = new ArrayList<>();
        bannerBeanList.addAll(bannerBeans);

        // Read before any duplication, so dots and adapter data always match the caller's count.
        final int pointSize = bannerBeanList.size();
        // With two items bannerBeanList becomes A, B, A, B, while the dots and adapter list keep
        // only A and B.
        if (pointSize == 2) {
            bannerBeanList.addAll(bannerBeans);
        }

        //创建点
        if (points.getChildCount() != 0) {
            points.removeAllViews();
        }
        points.setOrientation(LinearLayout.HORIZONTAL);
        // 指示器的数量与传入的数据数量一致
        for (int i = 0; i < pointSize; i++) {
            //创建点的位置指示器
            View pointV = new View(getContext());
            pointV.setBackgroundResource(R.drawable.bg_round_dcdcdc_6dp);
            // Each dot is 6 times the density stored under that key, so a density of 2.0 gives a
            // 12 px dot with 10 px side margins.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (6 * PreferenceHelper.getFloat("com.veltefen.density")),
                    (int) (6 * PreferenceHelper.getFloat("com.veltefen.density")));
            //设置位置间隔
            lp.setMargins((int) (5 * PreferenceHelper.getFloat("com.veltefen.density")), 0, (int) (5 * PreferenceHelper.getFloat("com.veltefen.density")), 0);
            pointV.setLayoutParams(lp);
            pointV.setEnabled(false);
            points.addView(pointV);
        }
        // 默认选中第一个小圆点
        points.getChildAt(0).setBackgroundResource(R.drawable.bg_round_21aeba_6dp);
 
        circleContentList.clear();
        // Copies only the first pointSize entries, leaving out the duplicates added for two items.
        for (int i = 0; i < pointSize; i++) {
            circleContentList.add(bannerBeanList.get(i));
        }

        //滚动事件
        if (pageChangeCallback != null) {
            // Drops the callback from a previous build so dot updates aren't applied twice.
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        }
        pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Maps the page position to a dot, for example position 4 with three dots selects
                // dot 1.
                int i = position % pointSize;
                currentPos = i;
                for (int j = 0; j < points.getChildCount(); j++) {
                    //更改指示器状态
                    //先重置所有点的选中状态
                    points.getChildAt(j).setBackgroundResource(R.drawable.bg_round_dcdcdc_6dp);
                }
                if (points.getChildAt(i) != null) {
                    points.getChildAt(i).setBackgroundResource(R.drawable.bg_round_21aeba_6dp);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // Only a user drag pauses auto-advance; programmatic settling leaves it on.
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    isAutoPlay = false;

                }            }
        };
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
        //设置数据
        CircleBannerAdapter bannerAdapter = new CircleBannerAdapter(getContext(), circleContentList);
        viewPager.setAdapter(bannerAdapter);
        // Registers the click listener after the adapter is attached; the timer starts only once
        // the pages exist.
        bannerAdapter.notifyDataSetChanged();

        bannerAdapter.setViewPagerOnItemClickListener(this);
        startScroll();

    }

 
    // 开始滚动
    private void startScroll() {
        // Uses bannerBeanList, so a two-item banner (stored as four entries) still auto-plays and
        // a single item doesn't.
        if (bannerBeanList.size() < 2) {
            isAutoPlay = false;
        } else {
            isAutoPlay = true;
            // The handler and its task are created only while none is running, so a later build
            // reuses the running loop instead of posting a second one.
            if (handler == null) {
                //创建一个定时器
                handler = new Handler();
                // The first page change comes one full delay after the timer starts.
                handler.postDelayed(task, delayTime);
            }
        }
    }


 

    public void destory(){
     }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow nulls the handler, so reattaching posts a fresh loop when data
        // exists.
        if (bannerBeanList != null) {
            startScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending task so the loop stops while the view is off screen.
        if (handler != null) {
            handler.removeCallbacks(task);
            handler = null;
        }
    }
 

    private Runnable task = new Runnable() {
        @Override
        public void run() {
            // Each tick reposts itself, so the loop runs until removeCallbacks in
            // onDetachedFromWindow.
            if (isAutoPlay) {
                currentPos++;
                // Wraps at the end, for example with three items position 2 becomes 0 and the
                // banner jumps back to the first page.
                currentPos %= circleContentList.size();
                viewPager.setCurrentItem(currentPos);
                handler.postDelayed(task, delayTime);
            }else {
                // After a drag, waits 4000 ms once, then re-enables auto-advance without moving
                // the page on this tick.
                handler.postDelayed(task, 4000);
                isAutoPlay = true;
            }
        }
    };

    @Override
    public void onBannerItemClick(int position) {
        StatService.onEvent(getContext(), "android_1000006", "首页:健康圈详情", 1);
        if (bannerBeanList != null && bannerBeanList.size() > 0) {
            Intent intent = new Intent();
            intent.setClass(getContext(), FriendCircleMessageFromOpenSquareActivity.class);
            // Uses a modulo over bannerBeanList; for two items its indices 2 and 3 hold copies of
            // the first two messages.
            intent.putExtra("MSGID", bannerBeanList.get(position % bannerBeanList.size()).msgId);
            intent.putExtra("USERID", bannerBeanList.get(position % bannerBeanList.size()).userid);
            getContext().startActivity(intent);
        } else
            Toast.makeText(getContext(), "数据错误，请稍后重试！", Toast.LENGTH_LONG).show();

    }
}
