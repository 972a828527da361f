/*
 * Turns a fixed list of ImageViews into an endless banner carousel for a ViewPager. getCount
 * reports Integer.MAX_VALUE, and instantiateItem maps each page position back into the list by
 * modulo. Each time an image is used it is styled, detached from any earlier parent, given a click
 * handler and added to the container. The listener is set through setViewPagerOnItemClickListener,
 * and pos is written both when a page is built and when one is clicked.
 */
package com.veltefen.xuser.support;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veltefen.xuser.R;

import java.util.List;

/**
 * banner数据适配器
 */
public class BannerAdapter extends PagerAdapter {

    private List<ImageView> mList ;
    /**
     * Index of the page built most recently; any click overwrites it as well.
     */
    private int pos;

    //ViewPager每个item的点击事件的接口
    private ViewPagerOnItemClickListener viewPagerOnItemClickListener;
    public interface ViewPagerOnItemClickListener{
        public void onBannerItemClick(int pos);
    }
    //初始化监听方法
    void setViewPagerOnItemClickListener(ViewPagerOnItemClickListener viewPagerOnItemClickListener){
        this.viewPagerOnItemClickListener = viewPagerOnItemClickListener;
    }

    BannerAdapter(List<ImageView> mList) {
        // Keeps the caller's list itself. The list must not be empty, because instantiateItem
        // takes a modulo by its size.
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 视图在instantiateItem中从父容器移除后复用，这里不做处理
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // For example, with 3 images position 7 gives 1, while position -1 gives -1 here and 2
        // after the correction below.
        position %= mList.size();
        if (position < 0) {
            position = mList.size() + position;
        }
        final ImageView view = mList.get(position);
        pos = position;
        final int itemPos = position;
        // 图片类型，比例缩放-缩放图片区域填充控件
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // 锁定ImageView大小
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        view.setBackgroundResource(R.drawable.shape_image_shadow);
        // 每次必须清除父类的缓存图片
        ViewParent vp = view.getParent();
        // The same ImageView comes back for many positions, and destroyItem never removes it.
        // Adding a view that still has a parent throws IllegalStateException, so the view is
        // detached first.
        if (vp != null) {
            ViewGroup parent = (ViewGroup) vp;
            parent.removeView(view);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(viewPagerOnItemClickListener!=null){
                    // Reports the index before this page's index and wraps 0 to the last image.
                    // With 3 images, index 0 reports 2. This also overwrites pos.
                    if (itemPos == 0){
                        pos = mList.size()-1;
                    }else{
                        pos = itemPos - 1;
                    }
                    viewPagerOnItemClickListener.onBannerItemClick(pos);
                }
            }
        });
        // 添加到ViewPager容器
        container.addView(view);
        return view;
    }
}
