/*
 * Turns a Fragment's user-visible hint and its resume/pause lifecycle into host callbacks: a
 * one-time lazy load on first visibility, plus paired resume-visible and pause-invisible events.
 * The fragment forwards its onCreate, onViewCreated, setUserVisibleHint, onResume and onPause into
 * the matching methods, which share four flags. onVisibleChange handles the hint path, while
 * onResume and onPause handle the lifecycle path. isOnResumeVisible blocks a repeated
 * onResumeVisible until a pause-invisible, onCreate or reset clears it.
 */
package com.veltefen.xuser.common.ui

import androidx.fragment.app.Fragment
import com.common.core.init.TabPageTrace

/**
 * 跟踪 ViewPager 中 Fragment 的可见性，向 host 分发懒加载与可见/不可见回调。
 */
class ViewPagerFragmentVisibility private constructor(
    private val fragment: Fragment,
    private val host: ViewPagerVisibleHost,
    private val pageKey: String?,
) {
    /**
     * isFirstVisible gates the single onLazyLoad; isFirstOnResume stays true until the first
     * onResume and, while true, blocks resume/pause callbacks.
     */
    private var isFirstVisible = true
    private var isVisible = false
    private var isFirstOnResume = true
    private var isOnResumeVisible = false

    fun onCreate() {
        isFirstVisible = true
        isVisible = false
        isFirstOnResume = true
        isOnResumeVisible = false
        trace("onCreate (visibility reset)")
    }

    fun onUserVisibleHint(isVisibleToUser: Boolean) {
        // Hints that arrive before the view exists are dropped; onViewCreated later applies the
        // hint current at that time.
        if (fragment.view == null) {
            return
        }

        trace("setUserVisibleHint visible=$isVisibleToUser")

        // Only real changes are dispatched, so repeating the same hint does nothing.
        if (isVisible != isVisibleToUser) {
            onVisibleChange(isVisibleToUser, isFirstVisible)
        }
    }

    fun onViewCreated(userVisibleHint: Boolean) {
        trace("onViewCreated userVisibleHint=$userVisibleHint")
        if (userVisibleHint) {
            onVisibleChange(true, isFirstVisible)
        }
    }

    fun onResume() {
        trace("onResume userVisibleHint=${fragment.userVisibleHint}")
        if (isFirstOnResume) {
            isFirstOnResume = false
        }
        if (fragment.userVisibleHint && !isOnResumeVisible) {
            isOnResumeVisible = true
            trace("→ onResumeVisible")
            host.onResumeVisible()
        }
    }

    fun onPause() {
        trace("onPause")
        // Before the first onResume nothing was reported visible, so no pause is reported.
        if (!isFirstOnResume && isOnResumeVisible) {
            isOnResumeVisible = false
            trace("→ onPauseInVisible")
            host.onPauseInVisible()
        }
    }

    fun reset() {
        isFirstVisible = true
        isVisible = false
        isFirstOnResume = true
        isOnResumeVisible = false
    }

    private fun onVisibleChange(visible: Boolean, firstVisible: Boolean) {
        isVisible = visible
        // When a resumed page is swiped to for the first time, the host gets onLazyLoad and then,
        // from the check below, onResumeVisible.
        if (firstVisible) {
            trace("→ onLazyLoad (首次可见)")
            host.onLazyLoad()
            isFirstVisible = false
        }

        // Skipped before the first onResume; in that case onResume itself reports resume-visible.
        if (visible && !isFirstOnResume && !isOnResumeVisible) {
            isOnResumeVisible = true
            trace("→ onResumeVisible (再次可见)")
            host.onResumeVisible()
        }

        if (!visible && !isFirstOnResume && isOnResumeVisible) {
            isOnResumeVisible = false
            trace("→ onPauseInVisible (切走)")
            host.onPauseInVisible()
        }
    }

    private fun trace(message: String) {
        // Trace lines are written only when a pageKey was given.
        pageKey?.let { TabPageTrace.line(it, message) }
    }

    companion object {
        @JvmStatic
        fun attach(fragment: Fragment, host: ViewPagerVisibleHost): ViewPagerFragmentVisibility {
            return ViewPagerFragmentVisibility(fragment, host, pageKey = null)
        }

        @JvmStatic
        fun attach(
            fragment: Fragment,
            host: ViewPagerVisibleHost,
            pageKey: String,
        ): ViewPagerFragmentVisibility {
            return ViewPagerFragmentVisibility(fragment, host, pageKey)
        }
    }
}
