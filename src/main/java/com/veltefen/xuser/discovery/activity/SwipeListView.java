package com.veltefen.xuser.discovery.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A list whose SwipeItemLayout rows open their menu on a horizontal swipe; opening one row closes
 * the one opened before.
 */
public class SwipeListView extends ListView {
    private final int touchSlop;
    private float downX;
    private float lastX;
    private boolean swiping;
    private SwipeItemLayout touched;
    private SwipeItemLayout opened;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                swiping = false;
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                View row = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                touched = row instanceof SwipeItemLayout ? (SwipeItemLayout) row : null;
                if (opened != null && opened != touched) {
                    opened.close();
                    opened = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touched != null && (swiping || Math.abs(ev.getX() - downX) > touchSlop)) {
                    swiping = true;
                    touched.slideBy(ev.getX() - lastX);
                    lastX = ev.getX();
                    return true;
                }
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping && touched != null) {
                    touched.settle();
                    opened = touched.isOpen() ? touched : null;
                    swiping = false;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
