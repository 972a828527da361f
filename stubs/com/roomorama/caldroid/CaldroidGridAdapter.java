// Stand-in for Caldroid (com.roomorama.caldroid): the month grid's adapter. It lists the days of the weeks
// that the month touches (Sunday first; six weeks when asked) and shares the fragment's selected dates and
// listener; the app's subclasses draw the cells. The default cell shows the day number and picks the date.
package com.roomorama.caldroid;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import hirondelle.date4j.DateTime;

public class CaldroidGridAdapter extends BaseAdapter {

    protected ArrayList<DateTime> datetimeList = new ArrayList<>();
    protected int month;
    protected int year;
    protected Context context;
    protected ArrayList<DateTime> selectedDates;
    protected DateTime today;
    protected CaldroidListener caldroidListener;
    protected HashMap<String, Object> caldroidData;
    protected HashMap<String, Object> extraData;

    @SuppressWarnings("unchecked")
    public CaldroidGridAdapter(Context context, int month, int year, HashMap<String, Object> caldroidData,
                               HashMap<String, Object> extraData) {
        this.context = context;
        this.month = month;
        this.year = year;
        this.caldroidData = caldroidData;
        this.extraData = extraData;
        this.selectedDates = (ArrayList<DateTime>) caldroidData.get(CaldroidFragment.SELECTED_DATES);
        this.caldroidListener = (CaldroidListener) caldroidData.get(CaldroidFragment.LISTENER);
        this.today = CalendarHelper.convertDateToDateTime(new Date());
        boolean sixWeeks = Boolean.TRUE.equals(caldroidData.get(CaldroidFragment.SIX_WEEKS_IN_CALENDAR));
        DateTime first = DateTime.forDateOnly(year, month, 1);
        // getWeekDay is 1 for Sunday, so the grid starts on the Sunday before (or on) the 1st.
        DateTime day = first.minusDays(first.getWeekDay() - 1);
        int cells = sixWeeks ? 42 : (int) Math.ceil((first.getWeekDay() - 1 + first.getNumDaysInMonth()) / 7.0) * 7;
        for (int i = 0; i < cells; i++) {
            datetimeList.add(day);
            day = day.plusDays(1);
        }
    }

    public DateTime getToday() {
        return today;
    }

    /**
     * Applies the per-date background and text colours kept by the fragment. This stand-in keeps none
     * (the app styles its cells itself), so the cell is left as it is.
     */
    protected void setCustomResources(DateTime dateTime, View backgroundView, TextView textView) {
    }

    @Override
    public int getCount() {
        return datetimeList.size();
    }

    @Override
    public Object getItem(int position) {
        return datetimeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        DateTime dateTime = datetimeList.get(position);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 24, 0, 24);
        cell.setText(String.valueOf(dateTime.getDay()));
        boolean selected = selectedDates != null && selectedDates.contains(dateTime);
        cell.setTextColor(dateTime.getMonth() != month ? Color.LTGRAY : selected ? Color.WHITE : Color.BLACK);
        cell.setBackgroundColor(selected ? Color.rgb(33, 174, 186) : Color.TRANSPARENT);
        cell.setOnClickListener(v -> {
            if (selectedDates != null) {
                selectedDates.clear();
                selectedDates.add(dateTime);
            }
            if (caldroidListener != null) {
                caldroidListener.onSelectDate(CalendarHelper.convertDateTimeToDate(dateTime), v);
            }
            notifyDataSetChanged();
        });
        return cell;
    }
}
