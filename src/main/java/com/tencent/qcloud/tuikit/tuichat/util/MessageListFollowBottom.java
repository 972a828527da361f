/*
 * Keeps a chat RecyclerView pinned to its newest message while the user is at or near the bottom,
 * and stops once the user drags upward. An upward drag clears a follow flag, scrolling coming to
 * rest recomputes it, and an explicit scroll to end sets it again. New messages and late height
 * changes in item views request a scroll to end through the Host, run after layout by posted
 * callbacks. Item views report height changes upward through notifyContentHeightSettledFrom to a
 * FollowBottomList ancestor. attach must be called for drag tracking to work.
 */
package com.tencent.qcloud.tuikit.tuichat.util;

import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

public final class MessageListFollowBottom {

    public interface FollowBottomList {
        void notifyContentHeightSettled();
    }

    public interface Host {
        boolean isLastItemVisibleCompleted();
        void scrollToEnd();
    }

    /**
     * Pixels from the end of the content that still count as being at the bottom.
     */
    private static final int NEAR_BOTTOM_SLACK_PX = 160;

    private final RecyclerView recyclerView;
    private final Host host;
    /**
     * Starts true, so content added before any scrolling is followed.
     */
    private boolean followBottom = true;
    /**
     * Keeps at most one pending scroll queued at a time.
     */
    private boolean scrollScheduled;

    public MessageListFollowBottom(RecyclerView recyclerView, Host host) {
        this.recyclerView = recyclerView;
        this.host = host;
    }

    public void attach() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView listView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    refreshFollowFlag();
                }
            }

            @Override
            public void onScrolled(RecyclerView scrollView, int dx, int dy) {
                // Only a finger drag toward older content (negative dy) turns following off;
                // flings and programmatic scrolls leave the flag unchanged.
                if (dy < 0 && scrollView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
                    followBottom = false;
                }
            }
        });
    }

    public void onScrolledToEndByApi() {
        followBottom = true;
    }

    public void onMsgAddBack() {
        // A message added at the end turns following back on when the list sits within the slack,
        // even after the user had scrolled away.
        if (followBottom || isNearBottom()) {
            followBottom = true;
            scheduleScrollAfterLayout();
        }
    }

    public void notifyContentHeightSettled() {
        if (!followBottom) {
            return;
        }
        scheduleScrollAfterLayout();
    }

    private void refreshFollowFlag() {
        followBottom = isNearBottom();
    }

    private boolean isNearBottom() {
        if (host.isLastItemVisibleCompleted()) {
            return true;
        }
        int scrollRange = recyclerView.computeVerticalScrollRange();
        int scrollExtent = recyclerView.computeVerticalScrollExtent();
        int scrollOffset = recyclerView.computeVerticalScrollOffset();
        // Without measurable scroll metrics, treat the list as being at the bottom.
        if (scrollRange <= 0 || scrollExtent <= 0) {
            return true;
        }
        // Example: range 5000, extent 1800 and offset 3100 leave 100 px below the view, which is
        // within 160, so this counts as near the bottom.
        return scrollRange - scrollExtent - scrollOffset <= NEAR_BOTTOM_SLACK_PX;
    }

    private void scheduleScrollAfterLayout() {
        if (scrollScheduled) {
            return;
        }
        scrollScheduled = true;
        // The scroll waits until after the pending layout, then is posted once more so items whose
        // height changes on the next pass still end fully visible. Each step rechecks the flag in
        // case the user dragged away in between.
        recyclerView.post(() -> {
            scrollScheduled = false;
            if (!followBottom) {
                return;
            }
            host.scrollToEnd();
            recyclerView.post(() -> {
                if (followBottom) {
                    host.scrollToEnd();
                }
            });
        });
    }

    /**
     * Walks up the parent chain to the first FollowBottomList ancestor and notifies it. Nothing
     * happens when the view is null, detached, or has no such ancestor.
     */
    public static void notifyContentHeightSettledFrom(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        while (parent != null) {
            if (parent instanceof FollowBottomList) {
                ((FollowBottomList) parent).notifyContentHeightSettled();
                return;
            }
            parent = parent.getParent();
        }
    }
}
