// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout): wraps one content view with a header
// above and a footer below. Pulling down while the content is at its top, past the header's height, starts a
// refresh and calls the refresh listener; pulling up at the end (while there is more data and a load-more
// listener) calls the load-more listener. finishRefresh / finishLoadMore slide the content back.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.core.view.ScrollingView;

import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup {

    private static final int IDLE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;
    private static final int REFRESHING = 3;
    private static final int LOADING = 4;

    private ClassicsHeader header;
    private ClassicsFooter footer;
    private View content;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean noMoreData;
    private int state = IDLE;
    private float offset;
    private float downY;
    private final int touchSlop;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ClassicsHeader) header = (ClassicsHeader) child;
            else if (child instanceof ClassicsFooter) footer = (ClassicsFooter) child;
            else if (content == null) content = child;
        }
        if (header == null) setRefreshHeader(new ClassicsHeader(getContext()));
        if (footer == null) setRefreshFooter(new ClassicsFooter(getContext()));
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (content == null && !(child instanceof ClassicsHeader) && !(child instanceof ClassicsFooter)) content = child;
    }

    public SmartRefreshLayout setRefreshHeader(ClassicsHeader newHeader) {
        if (header != null) removeView(header);
        header = newHeader;
        addView(newHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(ClassicsFooter newFooter) {
        if (footer != null) removeView(footer);
        footer = newFooter;
        footer.setNoMoreData(noMoreData);
        addView(newFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (footer != null) footer.setNoMoreData(noMoreData);
        return this;
    }

    /** Starts a refresh from code, as if the user had pulled the header out. */
    public boolean autoRefresh() {
        if (state != IDLE) return false;
        post(() -> {
            if (state != IDLE) return;
            state = REFRESHING;
            header.onRefreshing();
            animateTo(header.getHeight(), null);
            if (refreshListener != null) refreshListener.onRefresh(this);
        });
        return true;
    }

    public SmartRefreshLayout finishRefresh(boolean success) {
        if (state == REFRESHING || state == PULL_DOWN) {
            header.onFinish(success);
            state = IDLE;
            animateTo(0, () -> header.onPulling(false));
        }
        return this;
    }

    public SmartRefreshLayout finishLoadMore() {
        if (state == LOADING || state == PULL_UP) {
            state = IDLE;
            animateTo(0, () -> footer.onPulling(false));
        }
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == content) {
                child.measure(childWidth, heightMeasureSpec);
            } else {
                child.measure(childWidth, MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
            }
        }
        int contentHeight = content != null ? content.getMeasuredHeight() : 0;
        setMeasuredDimension(width, resolveSize(contentHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (content != null) content.layout(0, 0, width, height);
        if (header != null) header.layout(0, -header.getMeasuredHeight(), width, 0);
        if (footer != null) footer.layout(0, height, width, height + footer.getMeasuredHeight());
        applyOffset();
    }

    private void applyOffset() {
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setTranslationY(offset);
    }

    private boolean canPullDown() {
        return refreshListener != null && header != null && !scrollable(content, -1);
    }

    private boolean canPullUp() {
        return loadMoreListener != null && footer != null && !noMoreData && !scrollable(content, 1);
    }

    /** Whether the list inside the content can still scroll in the direction (-1 up, 1 down). */
    private static boolean scrollable(View view, int direction) {
        if (view == null) return false;
        if (view instanceof ScrollingView || view instanceof AbsListView || view instanceof ScrollView) {
            return view.canScrollVertically(direction);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && scrollable(child, direction)) return true;
            }
        }
        return view.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (state == PULL_DOWN || state == PULL_UP) return true;
        if (state != IDLE) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (dy > touchSlop && canPullDown()) {
                    state = PULL_DOWN;
                    return true;
                }
                if (dy < -touchSlop && canPullUp()) {
                    state = PULL_UP;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (state != PULL_DOWN && state != PULL_UP) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float pulled = (event.getY() - downY) / 2;
                offset = state == PULL_DOWN ? Math.max(0, pulled) : Math.min(0, pulled);
                applyOffset();
                if (state == PULL_DOWN) header.onPulling(offset >= header.getHeight());
                else footer.onPulling(-offset >= footer.getHeight());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                release();
                return true;
            default:
                return true;
        }
    }

    private void release() {
        if (state == PULL_DOWN && offset >= header.getHeight()) {
            state = REFRESHING;
            header.onRefreshing();
            animateTo(header.getHeight(), null);
            refreshListener.onRefresh(this);
        } else if (state == PULL_UP && -offset >= footer.getHeight()) {
            state = LOADING;
            footer.onLoading();
            animateTo(-footer.getHeight(), null);
            loadMoreListener.onLoadMore(this);
        } else {
            state = IDLE;
            animateTo(0, null);
        }
    }

    private void animateTo(float target, Runnable end) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(offset, target);
        animator.setDuration(250);
        animator.addUpdateListener(a -> {
            offset = (float) a.getAnimatedValue();
            applyOffset();
        });
        if (end != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    end.run();
                }
            });
        }
        animator.start();
    }
}
