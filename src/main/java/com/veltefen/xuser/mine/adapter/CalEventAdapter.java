package com.veltefen.xuser.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.UserDataContainer;
import com.veltefen.xuser.model.CalendarEvent;
import com.veltefen.xuser.utils.ImageDisplay;

import java.util.ArrayList;

/**
 * Rows of a day's reminder events: the creator's avatar, the time and the title; in edit mode a checkbox
 * (R.id.chk), checked when the event is in the selected list. A creator not loaded yet is asked of the
 * UserDataContainer, which reports it to the screen.
 */
public class CalEventAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<CalendarEvent> eventList = new ArrayList<>();
    private ArrayList<CalendarEvent> selectedList = new ArrayList<>();
    private UserDataContainer udc;
    private boolean isEdit = false;

    public CalEventAdapter(Context context) {
        this.context = context;
    }

    public void setUdc(UserDataContainer udc) {
        this.udc = udc;
    }

    /** Keeps the caller's list by reference. */
    public void setSelectedList(ArrayList<CalendarEvent> selectedList) {
        this.selectedList = selectedList;
    }

    public void dataChanged(ArrayList<CalendarEvent> list) {
        eventList.clear();
        if (list != null) {
            eventList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setEditMode(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return eventList.size();
    }

    @Override
    public Object getItem(int position) {
        return eventList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CalendarEvent ce = eventList.get(position);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(24, 24, 24, 24);
        CheckBox chk = new CheckBox(context);
        chk.setId(R.id.chk);
        chk.setClickable(false);
        chk.setFocusable(false);
        chk.setChecked(selectedList.contains(ce));
        chk.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        row.addView(chk);
        ImageView avatar = new ImageView(context);
        row.addView(avatar, new LinearLayout.LayoutParams(80, 80));
        if (ce.createUser == null) {
            if (udc != null) {
                udc.getUser(ce.createUserId);
            }
        } else if (!TextUtils.isEmpty(ce.createUser.avatar)) {
            ImageDisplay.display(avatar, ce.createUser.avatar);
        }
        TextView time = new TextView(context);
        time.setText(ce.getTime());
        time.setTextColor(Color.GRAY);
        time.setPadding(24, 0, 24, 0);
        row.addView(time);
        TextView title = new TextView(context);
        title.setText(ce.eventTitle);
        title.setTextColor(Color.BLACK);
        row.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return row;
    }
}
