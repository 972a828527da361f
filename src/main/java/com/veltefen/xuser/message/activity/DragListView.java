package com.veltefen.xuser.message.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.veltefen.xuser.message.adapter.DragListAdapter;

/**
 * A list whose rows can be dragged into a new order while it is unlocked; the order lives in the
 * DragListAdapter's mCopyList.
 */
public class DragListView extends ListView {
    private boolean locked = true;
    private int dragPosition = INVALID_POSITION;
    private boolean dragged;

    public DragListView(Context context) {
        super(context);
    }

    public DragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLock(boolean lock) {
        locked = lock;
        dragPosition = INVALID_POSITION;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        ListAdapter adapter = getAdapter();
        if (locked || !(adapter instanceof DragListAdapter)) {
            return super.onTouchEvent(ev);
        }
        int position = pointToPosition((int) ev.getX(), (int) ev.getY());
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragPosition = position;
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragPosition != INVALID_POSITION && position != INVALID_POSITION && position != dragPosition) {
                    ((DragListAdapter) adapter).move(dragPosition, position);
                    dragPosition = position;
                    dragged = true;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragged = dragged;
                dragPosition = INVALID_POSITION;
                dragged = false;
                if (wasDragged) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
