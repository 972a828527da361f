/*
 * Keeps the scrolling content under an AppBarLayout reachable by padding its bottom with the bar's
 * remaining scroll range each time the bar moves. The superclass still positions the child; this
 * class only adjusts the padding and merges the change flag.
 */
package com.veltefen.xuser.discovery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class FixScrollingBehavior extends AppBarLayout.ScrollingViewBehavior {
    private AppBarLayout appBarLayout;

    public FixScrollingBehavior() {
        super();
    }

    public FixScrollingBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // The first dependency seen is cast and cached, and later calls read that cached bar.
        if (appBarLayout == null)
            appBarLayout = (AppBarLayout) dependency;

        boolean handled = super.onDependentViewChanged(parent, child, dependency);
        // A scroll range of 300 with the bar top at -120 gives 180; fully collapsed, top -300
        // gives 0.
        int offset = calculateBottomPadding(appBarLayout);
        boolean hasChanged = offset != child.getPaddingBottom();

        // Padding is set and layout requested only when the value differs, which avoids a layout
        // pass on every scroll step.
        if (hasChanged) {
            child.setPadding(
                    child.getPaddingLeft(),
                    child.getPaddingTop(),
                    child.getPaddingRight(),
                    offset
            );

            child.requestLayout();
        }

        // Report a change when the child's bottom padding was adjusted
        return hasChanged || handled;
    }

    private int calculateBottomPadding(AppBarLayout appBarLayout) {
        // Remaining scroll range of the app bar (top is negative while scrolled)
        return appBarLayout.getTotalScrollRange() + appBarLayout.getTop();
    }
}
