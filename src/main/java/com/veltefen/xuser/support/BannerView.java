/*
 * Shows a list of banner entries as an auto-advancing ViewPager2 with a row of indicator dots and
 * a caption, and opens a tapped entry's jump URL in WebViewActivity. build() copies the entries,
 * rebuilds the dots and the image URL list, swaps in a fresh page-change callback and adapter,
 * then starts the timer. A Handler-driven Runnable advances currentPos on each tick. The page
 * callback keeps currentPos, the dots and the caption in step with the page shown, and pauses the
 * timer when the user drags. Attaching to the window restarts the timer chain when data exists and
 * no chain is running, and detaching cancels it.
 */
package com.veltefen.xuser.support;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager2.widget.ViewPager2;

import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.model.BannerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告页轮播管理器
 */
public class BannerView extends RelativeLayout implements BannerAdapter2.ViewPagerOnItemClickListener {
    /**
     * Read again on every repost in task, so a value set through delayTime() takes effect from the
     * next automatic advance.
     */
    private int delayTime = 3000;//轮播时间 默认3秒

    /**
     * 轮播点的选中颜色 、 默认颜色
     */
    private int selectRecs = Color.parseColor("#21aeba");
    /**
     * Background of every dot that is not selected; the selected dot instead gets the item_banner
     * drawable.
     */
    private int unSelectRecs = Color.parseColor("#e6e6e6");


    /**
     * 轮播图片地址集合
     */
    private List<String> imageViewList;
    //广告list
    private List<BannerBean> bannerBeanList;
    //viewpager  底部点等
    ViewPager2 viewPager;
    LinearLayout points;
    TextView descTxt;
    /**
     * Null whenever no task chain is scheduled; startScroll and onAttachedToWindow test it to
     * avoid posting a second chain.
     */
    private Handler handler;
    private ViewPager2.OnPageChangeCallback pageChangeCallback;
    /**
     * 是否是轮播中
     */
    private boolean isAutoPlay = false;
    private int currentPos;//当前滑动的位置

    /**
     * Reposts itself on every run, so one post keeps the carousel going until removeCallbacks.
     * When a drag has cleared isAutoPlay, it skips one advance, waits 4000 ms and re-arms. With 3
     * entries and currentPos 2, the tick computes 3 % 3 = 0 and wraps back to the first page.
     */
    private Runnable task = new Runnable() {
        @Override
        public void run() {
            if (isAutoPlay) {
                currentPos++;
                currentPos %= bannerBeanList.size();
                viewPager.setCurrentItem(currentPos);
                handler.postDelayed(task, delayTime);
            } else {
                handler.postDelayed(task, 4000);
                isAutoPlay = true;
            }
        }
    };

    public BannerView(Context context) {
        super(context);
        initView();
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Exposes the inner pager so callers can adjust it directly.
     */
    public ViewPager2 getViewPager() {
        return viewPager;
    }

    /**
     * 初始化操作
     */
    public void initView() {
        // Inflates with attachToRoot true, so the layout's views become children of this
        // RelativeLayout and are looked up from the returned view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_banner, this, true);
        viewPager = view.findViewById(R.id.layout_banner_viewpager);
        points = view.findViewById(R.id.layout_banner_points_group);
        descTxt = view.findViewById(R.id.layout_banner_desc);
        imageViewList = new ArrayList<>();
    }

    /**
     * 设置轮播时间
     */
    public BannerView delayTime(int delayTime) {
        // Returns this so a call can be chained straight into build().
        this.delayTime = delayTime;
        return this;
    }


    public void build(List<BannerBean> list) {
        // Empty call; build goes straight on to the checks below.
        destory();
        // A null or empty list hides the whole view and returns before the dots, the adapter or
        // the timer are touched.
        if (list == null || list.size() == 0) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        // A fresh list each time, so later changes to the caller's list do not reach the carousel.
        bannerBeanList = new ArrayList<>();
        bannerBeanList.addAll(list);
        final int pointSize;
        pointSize = bannerBeanList.size();
        //只有两张时广告数据复制一份
        if (pointSize == 2) {
            // With two entries the list becomes four, as A B A B, while pointSize stays 2. Dots
            // and images below are built from pointSize only.
            bannerBeanList.addAll(list);
        }
        //默认点集合
        if (points.getChildCount() != 0) {
            points.removeAllViews();
        }
        points.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < pointSize; i++) {
            // 创建点视图View，并添加到LinearLayout中
            View pointView = new View(getContext());
            pointView.setBackgroundColor(unSelectRecs);
            // Each dot gets an equal share of the container's measured width. For example, 300 px
            // and 3 dots give 100 px each, at the container's full height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(points.getMeasuredWidth() / pointSize, points.getMeasuredHeight());
            pointView.setLayoutParams(params);
            pointView.setEnabled(false);
            points.addView(pointView);
        }
        // Marks the first dot as selected to match page 0 before any page callback fires.
        points.getChildAt(0).setBackgroundResource(R.drawable.item_banner);
        //装载image集合
        imageViewList.clear();
        for (int i = 0; i < pointSize; i++) {
            imageViewList.add(bannerBeanList.get(i).getImgUrl());
            if (i == 0) {
                descTxt.setText(bannerBeanList.get(0).getImgDesc());
            }
        }

        ViewPager2.OnPageChangeCallback listener = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Maps the page index onto a dot. With two dots, position 3 gives 3 % 2 = 1, the
                // second dot. Storing it in currentPos lets the timer continue from a page the
                // user swiped to.
                int pos = position % pointSize;
                currentPos = pos;
                for (int i = 0; i < points.getChildCount(); i++) {
                    points.getChildAt(i).setBackgroundColor(unSelectRecs);
                }
                points.getChildAt(pos).setBackgroundResource(R.drawable.item_banner);//选中点
                descTxt.setText(bannerBeanList.get(pos).getImgDesc());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                //用户拖动时暂停轮播
                if (state == 1) {
                    isAutoPlay = false;
                }
            }
        };

        // Without this, every repeated build would leave its old callback registered, and several
        // callbacks would all repaint the dots.
        if (pageChangeCallback != null) {
            viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        }
        pageChangeCallback = listener;
        viewPager.registerOnPageChangeCallback(listener);

        final BannerAdapter2 bannerAdapter = new BannerAdapter2(getContext(), imageViewList);
        viewPager.setAdapter(bannerAdapter);
        bannerAdapter.notifyDataSetChanged();
        bannerAdapter.setViewPagerOnItemClickListener(this);
        //启动滚动
        startScroll();
    }

    /**
     * 开始轮播
     */
    private void startScroll() {
        // Checks the possibly duplicated list, so one entry never auto-plays, while two entries,
        // held as four, do.
        if (bannerBeanList.size() < 2) {//当轮播图片为1的时候不轮播
            isAutoPlay = false;
        } else {
            isAutoPlay = true;
            // The handler is created only when no task chain is running. Later build calls reuse
            // the running task chain instead of posting a second one.
            if (handler == null) {
                handler = new Handler();
                handler.postDelayed(task, delayTime);
            }
        }
    }


    /**
     * 轮播结束（空实现）
     */
    public void destory() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // bannerBeanList is non-null only after a non-empty build. A null handler means detach
        // cancelled the chain, so reattaching restarts it.
        if (bannerBeanList != null && handler == null) {
            startScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            // Removes the pending tick and clears handler so that the next attach or build posts a
            // fresh chain.
            handler.removeCallbacks(task);
            handler = null;
        }
    }

    @Override
    public void onBannerItemClick(int pos) {
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        if (bannerBeanList != null && bannerBeanList.size() > 0) {
            // pos is reduced modulo the list size, so positions past the end wrap around. An entry
            // with an empty jump URL opens nothing.
            if (!TextUtils.isEmpty(bannerBeanList.get(pos % bannerBeanList.size()).getJumpUrl())) {
                intent.putExtra("TITLE", bannerBeanList.get(pos % bannerBeanList.size()).getImgDesc());
                intent.putExtra("com.nu.extra.url", bannerBeanList.get(pos % bannerBeanList.size()).getJumpUrl());
                getContext().startActivity(intent);
            }
        } else {
            // Only reached when no entries have been built, because build returns early on null or
            // empty input.
            Toast.makeText(getContext(), "数据错误，请稍后重试！", Toast.LENGTH_LONG).show();
        }
    }
}
