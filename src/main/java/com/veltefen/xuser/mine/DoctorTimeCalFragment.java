package com.veltefen.xuser.mine;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;
import com.roomorama.caldroid.CalendarHelper;

import hirondelle.date4j.DateTime;

import java.util.HashMap;

import org.json.JSONArray;

/**
 * Caldroid fragment of the doctor's clinic days: the days of doctorTimeArray (entries with "day" as
 * yyyy-MM-dd) show "诊". With type 1 a tap on a day from today on adds it to the selected dates or takes it
 * out; past days cannot be picked.
 */
public class DoctorTimeCalFragment extends CaldroidFragment {
    public int type = 0;
    public JSONArray doctorTimeArray = new JSONArray();

    @Override
    public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
        return new DoctorTimeCalAdapter(getActivity(), month, year, getCaldroidData(), extraData);
    }

    private boolean isWorkday(String day) {
        for (int i = 0; doctorTimeArray != null && i < doctorTimeArray.length(); i++) {
            if (doctorTimeArray.optJSONObject(i) != null && day.equals(doctorTimeArray.optJSONObject(i).optString("day"))) {
                return true;
            }
        }
        return false;
    }

    private class DoctorTimeCalAdapter extends CaldroidGridAdapter {

        DoctorTimeCalAdapter(Context context, int month, int year, HashMap<String, Object> caldroidData,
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
            if (dateTime.getMonth() != month) {
                cell.setVisibility(View.INVISIBLE);
                return cell;
            }
            cell.setVisibility(View.VISIBLE);
            boolean workday = isWorkday(dateTime.format("YYYY-MM-DD"));
            cell.setText(dateTime.getDay() + "\n" + (workday ? "诊" : " "));
            boolean selected = selectedDates.contains(dateTime);
            boolean past = dateTime.lt(today);
            cell.setBackgroundColor(selected ? Color.rgb(33, 174, 186) : Color.WHITE);
            cell.setTextColor(selected ? Color.WHITE : past ? Color.GRAY : workday ? Color.rgb(33, 174, 186) : Color.BLACK);
            if (type == 1 && !past) {
                cell.setOnClickListener(v -> {
                    if (!selectedDates.remove(dateTime)) {
                        selectedDates.add(dateTime);
                    }
                    if (caldroidListener != null) {
                        caldroidListener.onSelectDate(CalendarHelper.convertDateTimeToDate(dateTime), v);
                    }
                    notifyDataSetChanged();
                });
            }
            return cell;
        }
    }
}
