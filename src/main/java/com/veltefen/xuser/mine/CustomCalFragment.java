package com.veltefen.xuser.mine;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltefen.xuser.model.CalendarEvent;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;
import com.roomorama.caldroid.CalendarHelper;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Caldroid fragment of the reminder calendar. A day with events of openEventMap shows a dot, one with only
 * events of closeEventMap (a template's events not yet taken over) a ring; both maps are keyed "YYYY-MM-DD".
 * With type 1 a tap adds the day to the selected dates or takes it out (picking the days of a new event);
 * otherwise a tap makes the day lastClickDate and reports it through onClickDate, and a long press reports
 * onLongClickDate.
 */
public class CustomCalFragment extends CaldroidFragment {
    public int type = 0;
    public DateTime lastClickDate;
    public HashMap<String, ArrayList<CalendarEvent>> openEventMap = new HashMap<>();
    public HashMap<String, ArrayList<CalendarEvent>> closeEventMap = new HashMap<>();

    @Override
    public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
        return new CustomCalAdapter(getActivity(), month, year, getCaldroidData(), extraData);
    }

    private class CustomCalAdapter extends CaldroidGridAdapter {

        CustomCalAdapter(Context context, int month, int year, HashMap<String, Object> caldroidData,
                         HashMap<String, Object> extraData) {
            super(context, month, year, caldroidData, extraData);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            final DateTime dateTime = datetimeList.get(position);
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, 12, 0, 12);
            cell.setOnClickListener(null);
            cell.setOnLongClickListener(null);
            if (dateTime.getMonth() != month) {
                cell.setVisibility(View.INVISIBLE);
                return cell;
            }
            cell.setVisibility(View.VISIBLE);
            final String key = dateTime.format("YYYY-MM-DD");
            String mark = openEventMap.containsKey(key) ? "•" : closeEventMap.containsKey(key) ? "○" : " ";
            cell.setText(dateTime.getDay() + "\n" + mark);
            boolean selected = type == 1 ? selectedDates.contains(dateTime)
                    : dateTime.equals(lastClickDate == null ? today : lastClickDate);
            cell.setBackgroundColor(selected ? Color.rgb(33, 174, 186) : Color.WHITE);
            cell.setTextColor(selected ? Color.WHITE : dateTime.equals(today) ? Color.rgb(33, 174, 186) : Color.BLACK);
            cell.setOnClickListener(v -> {
                if (type == 1) {
                    if (!selectedDates.remove(dateTime)) {
                        selectedDates.add(dateTime);
                    }
                } else {
                    lastClickDate = dateTime;
                    if (caldroidListener != null) {
                        caldroidListener.onClickDate(key);
                    }
                }
                if (caldroidListener != null) {
                    caldroidListener.onSelectDate(CalendarHelper.convertDateTimeToDate(dateTime), v);
                }
                notifyDataSetChanged();
            });
            if (type != 1) {
                cell.setOnLongClickListener(v -> {
                    if (caldroidListener != null) {
                        caldroidListener.onLongClickDate(CalendarHelper.convertDateTimeToDate(dateTime), v);
                    }
                    return true;
                });
            }
            return cell;
        }
    }
}
