// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout.header): the header above the content that
// tells the refresh state in words.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ClassicsHeader extends LinearLayout {

    private final TextView text;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        text = new TextView(context);
        text.setTextColor(Color.GRAY);
        addView(text);
        onPulling(false);
    }

    public void onPulling(boolean releaseToRefresh) {
        text.setText(releaseToRefresh ? "释放立即刷新" : "下拉刷新");
    }

    public void onRefreshing() {
        text.setText("正在刷新...");
    }

    public void onFinish(boolean success) {
        text.setText(success ? "刷新完成" : "刷新失败");
    }
}
