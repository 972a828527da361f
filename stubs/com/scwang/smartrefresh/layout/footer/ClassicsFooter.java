// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout.footer): the footer below the content that
// tells the load-more state in words.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ClassicsFooter extends LinearLayout {

    private final TextView text;
    private boolean noMoreData;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        text = new TextView(context);
        text.setTextColor(Color.GRAY);
        addView(text);
        onPulling(false);
    }

    public void onPulling(boolean releaseToLoad) {
        if (!noMoreData) text.setText(releaseToLoad ? "释放立即加载" : "上拉加载更多");
    }

    public void onLoading() {
        text.setText("正在加载...");
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (noMoreData) text.setText("没有更多数据了");
        else onPulling(false);
    }
}
