package com.veltefen.xuser.message.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a drag-sortable list. Each row is {text, id, "yes"|"no"}; mCopyList holds the rows in
 * their current (dragged) order, and isEdit marks the rows' chosen state while editing.
 */
public class DragListAdapter extends BaseAdapter {
    private final Context context;
    public final ArrayList<String[]> mCopyList;
    public boolean isEdit;

    public DragListAdapter(Context context, List<String[]> rows, int mode) {
        this.context = context;
        // The caller's list is shared, so toggles made on it show here and in mCopyList.
        this.mCopyList = rows instanceof ArrayList ? (ArrayList<String[]>) rows : new ArrayList<>(rows);
    }

    /** Moves the row at from to to, shifting the rows between. */
    public void move(int from, int to) {
        if (from == to || from < 0 || to < 0 || from >= mCopyList.size() || to >= mCopyList.size()) {
            return;
        }
        String[] row = mCopyList.remove(from);
        mCopyList.add(to, row);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCopyList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCopyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        String[] row = mCopyList.get(position);
        boolean chosen = row.length > 2 && "yes".equals(row[2]);
        tv.setText(isEdit ? (chosen ? "✓ " : "  ") + row[0] : row[0]);
        tv.setTextColor(chosen || !isEdit ? Color.parseColor("#333333") : Color.parseColor("#999999"));
        return tv;
    }
}
