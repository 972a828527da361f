package com.daltenex.widgets.xlistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A ListView with pull-to-refresh and load-more. Pulling the top of the list down further than the
 * refresh height and letting go calls onRefresh; pulling the end of the list up, tapping the
 * footer, or stopping a scroll at the end of the list calls onLoadMore. The caller ends each with
 * stopRefresh / stopLoadMore.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** Pulling moves the header by the finger's distance divided by this. */
    private static final float OFFSET_RADIO = 1.8f;
    /** Pull-up distance in dp past the end of the list that loads more when let go. */
    private static final int PULL_LOAD_MORE_DELTA_DP = 50;
    private static final int SCROLL_DURATION = 400;
    private static final int SCROLL_BACK_HEADER = 0;
    private static final int SCROLL_BACK_FOOTER = 1;

    private float mLastY = -1;
    private Scroller mScroller;
    private int mScrollBack;
    private OnScrollListener mScrollListener;
    private IXListViewListener mListViewListener;

    private LinearLayout mHeaderView;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    private int mPullRefreshHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    private LinearLayout mFooterView;
    private TextView mFooterHint;
    private boolean mIsFooterReady = false;
    private boolean mEnablePullLoad;
    private boolean mPullLoadPending;
    private boolean mPullLoading;
    private int mPullLoadDelta;

    private int mTotalItemCount;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        super.setOnScrollListener(this);
        mPullRefreshHeight = dp(60);
        mPullLoadDelta = dp(PULL_LOAD_MORE_DELTA_DP);

        mHeaderView = new LinearLayout(context);
        mHeaderView.setOrientation(LinearLayout.VERTICAL);
        mHeaderView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        mHeaderHint = hintText(context);
        mHeaderTime = hintText(context);
        mHeaderTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mHeaderTime.setVisibility(View.GONE);
        mHeaderHint.setText("下拉刷新");
        mHeaderView.addView(mHeaderHint);
        mHeaderView.addView(mHeaderTime);
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addHeaderView(mHeaderView, null, false);

        mFooterView = new LinearLayout(context);
        mFooterView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        mFooterHint = hintText(context);
        mFooterHint.setPadding(0, dp(12), 0, dp(12));
        mFooterView.addView(mFooterHint);
        mFooterView.setOnClickListener(v -> {
            if (mEnablePullLoad && !mPullLoading) {
                startLoadMore();
            }
        });
        updateFooter();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, as the last item, before the first adapter is set.
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    /**
     * Turns load-more on (the footer shows and can be pulled or tapped) or off (no footer).
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mPullLoadPending = false;
        if (!enable) {
            mPullLoading = false;
        }
        updateFooter();
    }

    /**
     * Whether more pages exist is not known yet: the footer shows the loading text, and nothing
     * loads more until setPullLoadEnable decides.
     */
    public void setPullLoadPending() {
        mEnablePullLoad = false;
        mPullLoading = false;
        mPullLoadPending = true;
        updateFooter();
    }

    /** How far the header must be pulled down, in pixels, to refresh when let go. */
    public void setPullRefreshHeight(int height) {
        mPullRefreshHeight = height;
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    /** Ends a refresh: the header closes and shows the time of this update. */
    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderTime.setText("最近更新：" + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
            mHeaderTime.setVisibility(View.VISIBLE);
            resetHeaderHeight();
        }
    }

    /** Ends a load-more. */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            updateFooter();
        }
    }

    /** Shows the footer loading and calls onLoadMore. */
    public void startLoadMore() {
        mPullLoading = true;
        updateFooter();
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (headerHeight() > 0 || deltaY > 0)) {
                    // At the top: the header follows the finger.
                    setHeaderHeight((int) (headerHeight() + deltaY / OFFSET_RADIO));
                    if (!mPullRefreshing) {
                        mHeaderHint.setText(headerHeight() > mPullRefreshHeight ? "松开刷新数据" : "下拉刷新");
                    }
                    setSelection(0);
                    return true;
                } else if (mEnablePullLoad && getLastVisiblePosition() == mTotalItemCount - 1
                        && (footerPull() > 0 || deltaY < 0)) {
                    // At the end: the footer follows the finger up.
                    setFooterPull((int) (footerPull() - deltaY / OFFSET_RADIO));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (getFirstVisiblePosition() == 0 && headerHeight() > 0) {
                    if (mEnablePullRefresh && !mPullRefreshing && headerHeight() > mPullRefreshHeight) {
                        mPullRefreshing = true;
                        mHeaderHint.setText("正在刷新...");
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    }
                    resetHeaderHeight();
                }
                if (footerPull() > 0) {
                    if (mEnablePullLoad && !mPullLoading && footerPull() > mPullLoadDelta) {
                        startLoadMore();
                    }
                    resetFooterPull();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLL_BACK_HEADER) {
                setHeaderHeight(mScroller.getCurrY());
            } else {
                setFooterPull(mScroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A scroll that comes to rest on the last item loads more.
        if (scrollState == SCROLL_STATE_IDLE && mEnablePullLoad && !mPullLoading
                && mTotalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && getLastVisiblePosition() == mTotalItemCount - 1) {
            startLoadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mTotalItemCount = totalItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private void resetHeaderHeight() {
        int height = headerHeight();
        // While refreshing, the header stays open at the refresh height.
        int finalHeight = mPullRefreshing ? Math.min(height, mPullRefreshHeight) : 0;
        mScrollBack = SCROLL_BACK_HEADER;
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void resetFooterPull() {
        int pull = footerPull();
        mScrollBack = SCROLL_BACK_FOOTER;
        mScroller.startScroll(0, pull, 0, -pull, SCROLL_DURATION);
        invalidate();
    }

    private int headerHeight() {
        return mHeaderView.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        LayoutParams lp = (LayoutParams) mHeaderView.getLayoutParams();
        lp.height = Math.max(0, height);
        mHeaderView.setLayoutParams(lp);
    }

    private int footerPull() {
        return mFooterView.getPaddingBottom();
    }

    private void setFooterPull(int pull) {
        mFooterView.setPadding(0, 0, 0, Math.max(0, pull));
        if (!mPullLoading && mEnablePullLoad) {
            mFooterHint.setText(pull > mPullLoadDelta ? "松开载入更多" : "查看更多");
        }
    }

    private void updateFooter() {
        if (mPullLoading || mPullLoadPending) {
            mFooterHint.setVisibility(View.VISIBLE);
            mFooterHint.setText("正在加载...");
        } else if (mEnablePullLoad) {
            mFooterHint.setVisibility(View.VISIBLE);
            mFooterHint.setText("查看更多");
        } else {
            mFooterHint.setVisibility(View.GONE);
        }
    }

    private TextView hintText(Context context) {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.GRAY);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, dp(6), 0, dp(6));
        return tv;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Called when the list is pulled to refresh and when more items are to be loaded.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
