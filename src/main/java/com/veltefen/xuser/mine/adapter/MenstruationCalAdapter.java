/*
 * Renders each cell of a Caldroid month grid for a cycle-tracking calendar, marking recorded days
 * and predicted ones. For each cell, getView first gathers the reference date and the date-to-type
 * records from the fragment's lastObject, preObject, curArray and nextObject. It then reads the
 * cycle length and duration from preferences and asks getDateInfo for a DateInfo, which drives the
 * text color and the start, end and phase icons. getDateInfo classifies a date by the sign of its
 * day distance to lastDate and by checkDateType, which looks the date up in the same fragment
 * records. setCalFragment must be called before the first getView, since every path dereferences
 * calFragment.
 */
package com.veltefen.xuser.mine.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.mine.MenstruationCalFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;
import com.roomorama.caldroid.CalendarHelper;
import com.daltenex.utils.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MenstruationCalAdapter extends CaldroidGridAdapter {

    /**
     * Holds the record JSON, the displayed month and the click mode that getView reads on every
     * bind.
     */
    private MenstruationCalFragment calFragment = null;
    /**
     * Field initializers run after the superclass constructor returns, so the inherited context is
     * already set when this line runs.
     */
    private Resources resources = context.getResources();
    /**
     * Refreshed from preferences on each getView, and both are read by getDateInfo's cycle
     * arithmetic.
     */
    private int menstruationCycle;
    private int menstruationDays;
    private boolean isUpdateLastDate = false;
    /**
     * Reference date for every getDateInfo distance, rewritten at each bind from lastObject or,
     * when that is null or empty, from the stored preference.
     */
    private String lastDate;
    /**
     * Maps a date string to its record type string, for getDateInfo to scan for type "1" and type
     * "2" records. Entries persist across binds, and a later put for the same date replaces its
     * type.
     */
    private HashMap<String, String> dateMap = new HashMap<>();

    public MenstruationCalAdapter(Context context, int month, int year, HashMap<String, Object> caldroidData,
                                  HashMap<String, Object> extraData) {
        super(context, month, year, caldroidData, extraData);
    }

    public void setCalFragment(MenstruationCalFragment fragment) {
        calFragment = fragment;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DateTime dateTime = this.datetimeList.get(position);
        // An empty JSONObject prints as {}, which has length 2, so both a null and an empty
        // lastObject fall back to the preference.
        if(calFragment.lastObject != null && calFragment.lastObject.toString().length() != 2) {
            lastDate = calFragment.lastObject.optString("date");
        }else{
            lastDate =  PreferenceHelper.getString("prefs_menstruation_last_date");
        }
        // Sources are added in the order pre, cur, next, so on a shared date the later source's
        // type wins. A record without a date or type key throws, and the catch below skips the
        // puts that remain.
        try {
            if(calFragment.preObject != null && calFragment.preObject.toString().length() > 2) {
                dateMap.put(calFragment.preObject.getString("date"), calFragment.preObject.getString("type"));
            }

            if(calFragment.curArray != null && calFragment.curArray.length() > 0) {
                for(int i = 0; i < calFragment.curArray.length(); i++){
                    JSONObject object = calFragment.curArray.getJSONObject(i);
                    dateMap.put(object.getString("date"), object.getString("type"));
                }
            }

            if(calFragment.nextObject != null && calFragment.nextObject.toString().length() > 2) {
                dateMap.put(calFragment.nextObject.getString("date"), calFragment.nextObject.getString("type"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        menstruationCycle = PreferenceHelper.getInt("prefs_menstruation_cycle");
        menstruationDays = PreferenceHelper.getInt("prefs_menstruation_days");
        // Either preference at -1 ends the bind with a null view before any layout is inflated.
        if(menstruationDays == -1 || menstruationCycle == -1) {
            return null;
        }

        final int day = dateTime.getDay();

        // Zero-pads the month and the day, so month 3 and day 7 become "03" and "07" and
        // compareDate matches record dates written in the same padded form.
        String strMonth;
        if(month < 10) {
            strMonth = "0" + month;
        } else {
            strMonth = String.valueOf(month);
        }

        String strDay;
        if(day < 10) {
            strDay = "0" + day;
        } else {
            strDay = String.valueOf(day);
        }

        MenstruationItemHolder holder;
        // Built from the adapter's month and year plus the cell's day. Out-of-month cells return
        // before it is used, so every cell that reads it gets its own date.
        final String compareDate = year + "-" + strMonth + "-" + strDay;

        // A recycled cell reuses the holder kept in its tag, which skips inflation and the
        // findViewById lookups.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.menstruation_cell, null);
            int top = convertView.getPaddingTop();
            int bottom = convertView.getPaddingBottom();
            int left = convertView.getPaddingLeft();
            int right = convertView.getPaddingRight();

            convertView.setPadding(left, top, right, bottom);

            holder = new MenstruationItemHolder();
            holder.day = (TextView) convertView.findViewById(R.id.tv1);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.chkBox);
            holder.start = (ImageView) convertView.findViewById(R.id.start);
            holder.end = (ImageView) convertView.findViewById(R.id.end);
            holder.period = (ImageView) convertView.findViewById(R.id.period);

            convertView.setTag(holder);
        } else {
            holder = (MenstruationItemHolder) convertView.getTag();
        }

        // Hide the dates of the previous / next month
        if (dateTime.getMonth() != month) {
            convertView.setVisibility(View.INVISIBLE);
            return convertView;
        }
        convertView.setVisibility(View.VISIBLE);

        // Labels, colors and icons are refreshed only when the grid month equals the fragment's
        // month. Otherwise the recycled cell keeps what it showed before.
        if (dateTime.getMonth() == calFragment.month) {
            if (dateTime.equals(getToday())) {
                holder.day.setText("今");
                holder.day.setTextColor(resources.getColor(R.color.bg_header));
            } else {
                holder.day.setText("" + day);
            }

            // Each pass compares the cell with one selected date, so when several dates are
            // selected the last comparison decides the background. The text color set here is then
            // replaced by the DateInfo color below.
            if (selectedDates.size() > 0) {
                for (int i = 0; i < selectedDates.size(); i++) {
                    if (selectedDates.get(i).equals(dateTime)) {
                        holder.day.setBackgroundResource(R.drawable.bg_date_selected);
                        holder.day.setTextColor(0xFFFFFFFF);
                    } else {
                        holder.day.setBackgroundColor(0xFFFFFFFF);
                        if (dateTime.equals(today)) {
                            holder.day.setTextColor(resources.getColor(R.color.bg_header));
                        } else {
                            holder.day.setTextColor(0xFF000000);
                        }
                    }
                }
            }

            DateInfo dateInfo = new DateInfo();
            if (!TextUtils.isEmpty(compareDate)) {
                dateInfo = getDateInfo(compareDate);
            }

            // Mode 0 with isMenstruation 1 arises only in the positive-distance branch of
            // getDateInfo, where the cycle arithmetic alone marks the day. Every other combination
            // except mode 1 with isMenstruation 1 falls back to black.
            if (dateInfo.mode == 1 && dateInfo.isMenstruation == 1) {
                holder.day.setTextColor(Color.parseColor("#fd7854"));
            } else if (dateInfo.mode == 0 && dateInfo.isMenstruation == 1) {
                holder.day.setTextColor(Color.parseColor("#ffac99"));
            } else {
                holder.day.setTextColor(0xFF000000);
            }

            // Type 1 shows the start icon, 2 the end icon and 3 both. Any other non-zero type
            // leaves start and end as the recycled cell last set them.
            if (dateInfo.mode == 1 && dateInfo.type != 0) {
                holder.period.setVisibility(View.INVISIBLE);
                switch (dateInfo.type) {
                    case 1:
                        holder.start.setVisibility(View.VISIBLE);
                        holder.end.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        holder.start.setVisibility(View.INVISIBLE);
                        holder.end.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        holder.start.setVisibility(View.VISIBLE);
                        holder.end.setVisibility(View.VISIBLE);
                        break;
                }
            } else {
                holder.start.setVisibility(View.INVISIBLE);
                holder.end.setVisibility(View.INVISIBLE);
            }

            // The phase icon replaces start and end only on non-period days that have a step, and
            // step 1 falls to the default, which hides it. The negative-distance branch of
            // getDateInfo always sets step 0, so only dates at a positive distance can get a phase
            // icon.
            if (dateInfo.step != 0 && dateInfo.isMenstruation == 0) {
                holder.start.setVisibility(View.INVISIBLE);
                holder.end.setVisibility(View.INVISIBLE);
                holder.period.setVisibility(View.VISIBLE);
                switch (dateInfo.step) {
                    case 2:
                        holder.period.setImageResource(R.drawable.ic_menstruation_period_b);
                        break;
                    case 3:
                        holder.period.setImageResource(R.drawable.ic_menstruation_period_c);
                        break;
                    case 4:
                        holder.period.setImageResource(R.drawable.ic_menstruation_period_d);
                        break;
                    default:
                        holder.period.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.period.setVisibility(View.INVISIBLE);
            }
        }
        setCustomResources(dateTime, convertView, holder.day);

        // The checkbox mirrors membership in selectedDates for every in-month cell, including
        // cells outside the fragment's month.
        if(selectedDates != null) {
            if(selectedDates.indexOf(dateTime) != -1) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
        }

        // In fragment type 1, tapping a day replaces the whole selection with that single date and
        // passes it, converted to a Date, to the Caldroid listener.
        if (calFragment.type == 1) {
            holder.day.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MenstruationCalAdapter.this.selectedDates.clear();
                    MenstruationCalAdapter.this.selectedDates.add(dateTime);

                    if (caldroidListener != null) {
                        Date date = CalendarHelper.convertDateTimeToDate(dateTime);
                        caldroidListener.onSelectDate(date, v);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * Result of getDateInfo. mode is 1 when the date is tied to a record or to the reference date.
     * type selects the start and end icons, isMenstruation is 1 for a period day, and step is the
     * cycle quarter from 1 to 4, or 0 for none.
     */
    class DateInfo
    {
        int mode;
        int type;
        int isMenstruation;
        int step;
    }

    /**
     * Caches the cell's views in the convertView tag, so a rebind avoids findViewById.
     */
    class MenstruationItemHolder {
        TextView day;
        CheckBox checkBox;
        ImageView start;
        ImageView end;
        ImageView period;
    }

    /**
     * Branches on the sign of the DateUtils.getSpaceDays distance to lastDate. A negative distance
     * uses records only, zero marks the reference date itself, and a positive distance uses
     * records for mode and type, then cycle arithmetic for isMenstruation and step.
     */
    private DateInfo getDateInfo(String strDate) {
        DateInfo dateInfo = new DateInfo();
        int compareDays = DateUtils.getSpaceDays(strDate, lastDate);
        if(compareDays < 0) {
            dateInfo.step = 0;
            // checkDateType returns "0" when no record matches, so the string is never empty, and
            // any value other than "0" is a record type.
            String str = checkDateType(strDate);
            if(!TextUtils.isEmpty(str)) {
                if(str.equals("0")) {
                    dateInfo.type = 0;
                    // Among type "1" records whose distance to strDate is negative, keeps the one
                    // closest to zero. The -1000 start ignores records 1000 or more days away, and
                    // an empty name means none was found.
                    int nearestDays = -1000;
                    String nearestPrevDate = "";
                    for(Map.Entry<String, String> entry : dateMap.entrySet()) {
                        if(entry.getValue().equals("1") && DateUtils.getSpaceDays(entry.getKey(), strDate) < 0) {
                            if(DateUtils.getSpaceDays(entry.getKey(), strDate) > nearestDays) {
                                nearestDays = DateUtils.getSpaceDays(entry.getKey(), strDate);
                                nearestPrevDate = entry.getKey();
                            }
                        }
                    }

                    // Runs the same search over type "2" records, with the distance taken in the
                    // opposite argument order.
                    int nearestNextDays = -1000;
                    String nearestNextDate = "";
                    for(Map.Entry<String, String> entry : dateMap.entrySet()) {
                        if(entry.getValue().equals("2") && DateUtils.getSpaceDays(strDate, entry.getKey()) < 0) {
                            if(DateUtils.getSpaceDays(strDate, entry.getKey()) > nearestNextDays) {
                                nearestNextDays = DateUtils.getSpaceDays(strDate, entry.getKey());
                                nearestNextDate = entry.getKey();
                            }
                        }
                    }

                    if(!TextUtils.isEmpty(nearestPrevDate) && !TextUtils.isEmpty(nearestNextDate)){
                        // The day counts as a period day only when both records were found and lie
                        // at most 15 days apart in either direction.
                        if(DateUtils.getSpaceDays(nearestPrevDate, nearestNextDate) <= 15 && DateUtils.getSpaceDays(nearestPrevDate, nearestNextDate) >= -15){
                            dateInfo.mode = 1;
                            dateInfo.isMenstruation = 1;
                        }else{
                            dateInfo.mode = 0;
                            dateInfo.isMenstruation = 0;
                        }
                    }else{
                        dateInfo.mode = 0;
                        dateInfo.isMenstruation = 0;
                    }
                } else{
                    dateInfo.type = Integer.valueOf(str);
                    dateInfo.mode = 1;
                    dateInfo.isMenstruation = 1;
                }
            }
        } else if(compareDays == 0) {
            // The reference date itself is always drawn as a recorded start and a period day.
            dateInfo.mode = 1;
            dateInfo.type = 1;
            dateInfo.isMenstruation = 1;

            // step is 1 only when strDate equals the stored preference. When lastDate came from
            // lastObject and differs from it, step stays 0.
            if(strDate.equals(PreferenceHelper.getString("prefs_menstruation_last_date")))
                dateInfo.step = 1;
            else
                dateInfo.step = 0;
        } else {
            String str = checkDateType(strDate);
            if(!TextUtils.isEmpty(str)) {
                if(str.equals("0")) {
                    dateInfo.type = 0;
                    int nearestDays = -1000;
                    String nearestPrevDate = "";
                    for(Map.Entry<String, String> entry : dateMap.entrySet()) {
                        if(entry.getValue().equals("1") && DateUtils.getSpaceDays(entry.getKey(), strDate) < 0) {
                            if(DateUtils.getSpaceDays(entry.getKey(), strDate) > nearestDays) {
                                nearestDays = DateUtils.getSpaceDays(entry.getKey(), strDate);
                                nearestPrevDate = entry.getKey();
                            }
                        }
                    }

                    int nearestNextDays = -1000;
                    String nearestNextDate = "";
                    for(Map.Entry<String, String> entry : dateMap.entrySet()) {
                        if(entry.getValue().equals("2") && DateUtils.getSpaceDays(strDate, entry.getKey()) < 0) {
                            if(DateUtils.getSpaceDays(strDate, entry.getKey()) > nearestNextDays) {
                                nearestNextDays = DateUtils.getSpaceDays(strDate, entry.getKey());
                                nearestNextDate = entry.getKey();
                            }
                        }
                    }

                    if(!TextUtils.isEmpty(nearestPrevDate) && !TextUtils.isEmpty(nearestNextDate)){
                        // Unlike the negative branch, only a distance above 15 rejects the pair,
                        // so any negative distance passes.
                        if(DateUtils.getSpaceDays(nearestPrevDate, nearestNextDate) > 15){
                            dateInfo.mode = 0;
                            dateInfo.isMenstruation = 0;
                        }else{
                            dateInfo.mode = 1;
                            dateInfo.isMenstruation = 1;
                        }
                    }else{
                        dateInfo.mode = 0;
                        dateInfo.isMenstruation = 0;
                    }
                } else{
                    dateInfo.mode = 1;
                    dateInfo.type = Integer.valueOf(str);
                }
            } else {
                dateInfo.mode = 0;
                dateInfo.type = 0;
            }

            // Overwrites any isMenstruation chosen from the records above, so in this branch mode
            // follows the records while isMenstruation and step follow the cycle. With cycle 28
            // and 5 days, distance 30 gives phase 2, a period day, and 2 / 7 = 0 gives step 1.
            // Distance 45 gives phase 17, not a period day, and 17 / 7 = 2 gives step 3.
            if(menstruationCycle > 0) {
                if(compareDays % menstruationCycle < menstruationDays) {
                    dateInfo.isMenstruation = 1;
                } else {
                    dateInfo.isMenstruation = 0;
                }

                // The divisor is cycle / 4, so a cycle from 1 to 3 divides by zero and throws
                // ArithmeticException. A quotient of 4, as with cycle 30 and phase 29, still maps
                // to step 4. A quotient above 4 is possible with short cycles, such as cycle 7
                // where phase 6 / 1 = 6, and it leaves step at 0.
                if(compareDays % menstruationCycle / (menstruationCycle / 4) == 0) {
                    dateInfo.step = 1;
                } else if(compareDays % menstruationCycle / (menstruationCycle / 4) == 1) {
                    dateInfo.step = 2;
                } else if(compareDays % menstruationCycle / (menstruationCycle / 4) == 2) {
                    dateInfo.step = 3;
                } else if(compareDays % menstruationCycle / (menstruationCycle / 4) == 3) {
                    dateInfo.step = 4;
                } else if(compareDays % menstruationCycle / (menstruationCycle / 4) == 4) {
                    dateInfo.step = 4;
                }
            } else {
                // A cycle of 0 or less gives no prediction, and step 1 then hides the phase icon
                // in getView.
                dateInfo.isMenstruation = 0;
                dateInfo.step = 1;
            }
        }

        return dateInfo;
    }

    /**
     * Looks the date up in lastObject, preObject, curArray and nextObject, in that order, and each
     * later match overwrites the earlier one. Within curArray the first match wins. A
     * JSONException stops the search and keeps whatever match was found so far.
     */
    private String checkDateType(String date){
        String str = "";
        try {
            if(calFragment.lastObject != null && calFragment.lastObject.toString().length() > 2) {
                if(date.equals(calFragment.lastObject.getString("date"))) {
                    str = calFragment.lastObject.getString("type");
                }
            }

            if(calFragment.preObject != null && calFragment.preObject.toString().length() > 2) {
                if(date.equals(calFragment.preObject.getString("date"))) {
                    str = calFragment.preObject.getString("type");
                }
            }

            if(calFragment.curArray != null && calFragment.curArray.length() > 0) {
                for(int i = 0; i < calFragment.curArray.length(); i++){
                    JSONObject object = calFragment.curArray.getJSONObject(i);
                    if(date.equals(object.getString("date"))) {
                        str = object.getString("type");
                        break;
                    }
                }
            }

            if(calFragment.nextObject != null && calFragment.nextObject.toString().length() > 2) {
                if(date.equals(calFragment.nextObject.getString("date"))) {
                    str = calFragment.nextObject.getString("type");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An empty type string from a record also maps to "0", the same result as no record.
        if(str.equals("")){
            return "0";
        }else{
            return str;
        }
    }
}
