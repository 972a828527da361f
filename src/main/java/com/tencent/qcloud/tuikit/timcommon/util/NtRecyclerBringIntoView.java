/*
 * Holds process-wide static state that lets chat items steer their RecyclerView. One part tags
 * views so that shouldSuppress reports bring-into-view requests from them while the keyboard is
 * hidden. Another part records a single touch-capturing child: setTouchCapture(true) stores it
 * weakly and locks the nearest ancestor RecyclerView against intercepting.
 * shouldSkipTouchIntercept lets a RecyclerView read that state, and setTouchCapture(false) or
 * clearTouchCaptureOnNewGesture release it. A separate flag for suppressing layout gap scrolling
 * is set, read and cleared by callers.
 */
package com.tencent.qcloud.tuikit.timcommon.util;

import android.view.View;
import android.view.ViewParent;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.timcommon.R;

import java.lang.ref.WeakReference;

/**
 * 标记视图以阻止 RecyclerView bringItemIntoView，并管理子项对触摸的接管。
 */
public final class NtRecyclerBringIntoView {

    /**
     * Held weakly so a captured item that is removed can still be collected. Only one host is
     * kept, and a new capture replaces the old one.
     */
    private static WeakReference<View> touchCaptureHost;

    private NtRecyclerBringIntoView() {}

    /** 抑制 RV 布局间隙滚动的标记。 */
    private static boolean suppressLayoutGapScroll;

    /**
     * The flag stays set until clearSuppressLayoutGapScroll is called; nothing here resets it on
     * its own.
     */
    public static void armSuppressLayoutGapScroll() {
        suppressLayoutGapScroll = true;
    }

    public static boolean isSuppressLayoutGapScroll() {
        return suppressLayoutGapScroll;
    }

    public static void clearSuppressLayoutGapScroll() {
        suppressLayoutGapScroll = false;
    }

    public static void markSuppress(View anchor) {
        if (anchor == null) {
            return;
        }
        // The tag is checked on the view and all its ancestors, so marking a container covers
        // every child.
        anchor.setTag(R.id.nt_suppress_rv_bring_into_view, Boolean.TRUE);
    }

    /**
     * 子项接管 touch 时：禁止祖先 RV 拦截同一条指针流；取消接管时解除。
     */
    public static void setTouchCapture(View handlerHost, boolean active) {
        if (active) {
            if (handlerHost == null) {
                return;
            }
            touchCaptureHost = new WeakReference<>(handlerHost);
            // Only the nearest RecyclerView ancestor is locked; outer ones can still intercept.
            ViewParent p = handlerHost.getParent();
            while (p != null) {
                if (p instanceof RecyclerView) {
                    p.requestDisallowInterceptTouchEvent(true);
                    break;
                }
                p = p.getParent();
            }
            return;
        }
        // The stored host is dropped only if it matches or was already collected, so releasing a
        // stale view does not cancel a newer capture. The RecyclerView lock is still released for
        // the given view.
        View current = touchCaptureHost != null ? touchCaptureHost.get() : null;
        if (current == null || current == handlerHost) {
            touchCaptureHost = null;
        }
        releaseDisallowIntercept(handlerHost);
    }

    /** 新手势开始时清除触摸接管，并解除祖先 RV 的拦截锁。 */
    public static void clearTouchCaptureOnNewGesture() {
        // Clears the host first, then unlocks the RecyclerView of the view that was holding it.
        View current = touchCaptureHost != null ? touchCaptureHost.get() : null;
        touchCaptureHost = null;
        releaseDisallowIntercept(current);
    }

    private static void releaseDisallowIntercept(View host) {
        if (host == null) {
            return;
        }
        ViewParent p = host.getParent();
        while (p != null) {
            if (p instanceof RecyclerView) {
                p.requestDisallowInterceptTouchEvent(false);
                return;
            }
            p = p.getParent();
        }
    }

    /** 接管触摸的子项仍挂在该 RV 下时返回 true，RV 应跳过拦截。 */
    public static boolean shouldSkipTouchIntercept(RecyclerView rv) {
        if (rv == null) {
            return false;
        }
        View host = touchCaptureHost != null ? touchCaptureHost.get() : null;
        // A detached host no longer counts, so a capture left by a removed item stops blocking
        // interception.
        if (host == null || !host.isAttachedToWindow()) {
            return false;
        }
        ViewParent p = host.getParent();
        // Matches at any depth, not only direct children of rv.
        while (p != null) {
            if (p == rv) {
                return true;
            }
            p = p.getParent();
        }
        return false;
    }

    public static boolean shouldSuppress(View target, View root) {
        if (target == null || root == null) {
            return false;
        }
        // IME 可见时不抑制。
        if (isImeVisible(root)) {
            return false;
        }
        View view = target;
        // Walks up through View parents and stops at the first parent that is not a View.
        while (view != null) {
            if (Boolean.TRUE.equals(view.getTag(R.id.nt_suppress_rv_bring_into_view))) {
                return true;
            }
            ViewParent parent = view.getParent();
            view = parent instanceof View ? (View) parent : null;
        }
        return false;
    }

    private static boolean isImeVisible(View anchor) {
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(anchor);
        // Null insets, as for a view not attached to a window, count as keyboard hidden.
        return insets != null && insets.isVisible(WindowInsetsCompat.Type.ime());
    }
}
