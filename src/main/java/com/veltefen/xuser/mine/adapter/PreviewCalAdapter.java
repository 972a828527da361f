package com.veltefen.xuser.mine.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltefen.xuser.mine.PreviewCalFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;
import com.roomorama.caldroid.CalendarHelper;

import hirondelle.date4j.DateTime;

import java.util.HashMap;

/**
 * Grid of the template preview calendar: a day with events in the fragment's eventMap ("YYYY-MM-DD") shows a
 * dot; a tap makes the day the fragment's lastClickDate (its cell lastSel) and reports it through onClickDate.
 */
public class PreviewCalAdapter extends CaldroidGridAdapter {

    private PreviewCalFragment calFragment;

    public PreviewCalAdapter(Context context, int month, int year, HashMap<String, Object> caldroidData,
                             HashMap<String, Object> extraData) {
        super(context, month, year, caldroidData, extraData);
    }

    public void setCalFragment(PreviewCalFragment calFragment) {
        this.calFragment = calFragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        final DateTime dateTime = datetimeList.get(position);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 12, 0, 12);
        cell.setOnClickListener(null);
        if (dateTime.getMonth() != month) {
            cell.setVisibility(View.INVISIBLE);
            return cell;
        }
        cell.setVisibility(View.VISIBLE);
        final String key = dateTime.format("YYYY-MM-DD");
        cell.setText(dateTime.getDay() + "\n" + (calFragment.eventMap.containsKey(key) ? "•" : " "));
        boolean selected = dateTime.equals(calFragment.lastClickDate == null ? today : calFragment.lastClickDate);
        cell.setBackgroundColor(selected ? Color.rgb(33, 174, 186) : Color.WHITE);
        cell.setTextColor(selected ? Color.WHITE : dateTime.equals(today) ? Color.rgb(33, 174, 186) : Color.BLACK);
        if (selected) {
            calFragment.lastSel = cell;
        }
        cell.setOnClickListener(v -> {
            calFragment.lastClickDate = dateTime;
            calFragment.lastSel = v;
            if (caldroidListener != null) {
                caldroidListener.onClickDate(key);
                caldroidListener.onSelectDate(CalendarHelper.convertDateTimeToDate(dateTime), v);
            }
            notifyDataSetChanged();
        });
        return cell;
    }
}
