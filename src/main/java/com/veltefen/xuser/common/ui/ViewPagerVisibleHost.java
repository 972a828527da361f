package com.veltefen.xuser.common.ui;

/**
 * 统一管理 ViewPager 子页面的显示状态和懒加载状态。
 */
public interface ViewPagerVisibleHost {

    /**
     * 页面首次真正进入可见状态时触发。
     */
    default void onLazyLoad() {
    }

    /**
     * 页面从隐藏状态切回可见时触发。
     */
    default void onResumeVisible() {
    }

    /**
     * 页面从可见状态切到隐藏时触发。
     */
    default void onPauseInVisible() {
    }
}
