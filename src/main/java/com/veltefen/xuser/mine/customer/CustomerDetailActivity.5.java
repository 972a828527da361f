package com.veltefen.xuser.mine.customer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.mine.health.DietUploadWithPhotoAndVoiceActivity;
import com.veltefen.xuser.model.Customer;
import com.veltefen.xuser.network.http.GetCustomerSignsTask;
import com.veltefen.xuser.network.http.GetDietDataTask;
import com.veltefen.xuser.network.http.GetSportInfoTask;
import com.veltefen.xuser.network.http.GetWeightHistoryTask;
import com.veltefen.xuser.network.http.GetWeightPhaseTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.widget.SoundRecordArea;
import com.daltenex.utils.DateUtils;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Screen for one customer's data on a selected day. A strip of seven day labels, Monday to Sunday,
 * marks that day, and getData fills the strip and requests the data. The activity is also the
 * click listener, the sound record listener and the chart value selection listener.
 */
public class CustomerDetailActivity extends FragmentActivity implements HttpObserver, View.OnClickListener,
        SoundRecordArea.RecordListener, OnChartValueSelectedListener {

    /**
     * This is static, so it is shared by every instance of this activity. Each request sent at the
     * end of getData is built from it, so it has to be assigned before getData runs.
     */
    public static Customer customer;

    /**
     * This is static and shared across instances. getData replaces it with a new empty list rather
     * than clearing it, so any code still holding the old list keeps the old contents.
     */
    public static ArrayList<DietUploadWithPhotoAndVoiceActivity.VoiceUnit> volArl;

    /**
     * These are the day labels, Monday through Sunday. getData sets text, color and clickability
     * on all seven every time a weekday case matches.
     */
    TextView monday, tuesday, wednesday, thursday, friday, saturday, sunday;
    /**
     * Each marker sits under the day label of the same name. In every branch of getData exactly
     * one of them is VISIBLE, the one for the marked day, and the other six are INVISIBLE.
     */
    ImageView aMonday, aTuesday, aWednesday, aThursday, aFriday, aSaturday, aSunday;
    /**
     * This is computed once, when the activity instance is created. If the screen stays open past
     * midnight, it still holds the old day, both for the future-date limit and for the "今日" label.
     */
    private String today = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
    /**
     * getData resets this to an empty string before each day's data is loaded.
     */
    private String diary;


    /**
     * Only the sign is read in getData. Zero, negative and positive each pick a different style
     * for the week strip, and the three tests together cover every int, so exactly one branch
     * always runs.
     */
    int datePage;
    /**
     * This is the weekday number of the marked day, with Monday = 1 and Sunday = 7. It keeps its
     * previous value when the weekday name matches none of the cases.
     */
    int n;

    /**
     * In getData this is only passed on to the weight history request.
     */
    int type;

    // Marks the week day of the given date (dates after today fall back to today) and loads that day's data.
    private void getData(String day){
        // Per-day state is cleared before the new day is drawn, so nothing from the previously
        // shown day carries over.
        diary = "";
        // A fresh list is assigned instead of calling clear(), so a list handed out earlier is not
        // emptied under its holder.
        volArl = new ArrayList<>();

        // This starts as the caller's string. It is replaced by today when the input lies in the
        // future, and all later labels and date-based requests use this possibly replaced value.
        String date = day;

        // Parsing is lenient by default, so out-of-range month or day fields roll over instead of
        // failing. Unpadded input such as a one-digit month still parses.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // The output depends on the device's default locale. The case labels below are the Chinese
        // full weekday names, so under any other locale no case matches: the strip is left as it
        // was and n keeps its old value.
        SimpleDateFormat dfWeek=new SimpleDateFormat("EEEE");

        // This stays null when either parse below throws.
        Date d = null;

        try {
            // The caller's string and today are both parsed with the same pattern. Both therefore
            // fall at midnight, and the comparison below is by calendar day only.
            Date inputDate = df.parse(date);
            // compareTo is strictly greater than zero only for a later day. Today itself and past
            // days keep the caller's string unchanged.
            if(inputDate.compareTo(df.parse(today)) > 0){
                // A future day is not shown. The strip and the date-based requests fall back to
                // today instead.
                date = today;
            }
            // The string is parsed again because it may have just been replaced by today. The
            // weekday is taken from this value, not from the original input.
            d = df.parse(date);
        } catch (ParseException e) {
            // The failure is only printed, and the method carries on with d unchanged.
            e.printStackTrace();
        }

        // Zero styling: days before the marked one use the not-selected color and are clickable.
        // The marked day uses the selected color, shows its marker and is not clickable. Days
        // after it use the cannot-select color and are not clickable.
        if (datePage == 0) {
            // Each case writes text, color, marker visibility and clickability for all seven days,
            // so the previous selection is fully overwritten. A case that skips a day would leave
            // that day's old state showing.
            switch (dfWeek.format(d)) {
                case "星期一":
                    // Monday is the first day, so there are no earlier clickable days in this
                    // case. All six later days are greyed out.
                    n = 1;
                    // This is a text comparison with today's string. It only matches when the
                    // input is spelled exactly like today, for example zero-padded. An unpadded
                    // spelling of today's date gets the month/day label instead of "今日".
                    if (date.equals(today)) {
                        monday.setText("今日");
                    } else {
                        // substring(5) drops the five-character "yyyy-" prefix and the dashes
                        // become slashes, so "yyyy-MM-dd" becomes "MM/dd". The text comes from the
                        // string, not from the parsed Date, so unpadded input keeps its unpadded
                        // month and day.
                        monday.setText(date.substring(5).replace("-", "/"));
                    }
                    monday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    aMonday.setVisibility(View.VISIBLE);
                    // The marked day is not clickable, so tapping the day already shown does not
                    // select it again.
                    monday.setClickable(false);
                    // Days after the marked one revert to their plain short names. This removes a
                    // "今日" or month/day label left over from an earlier selection.
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aTuesday.setVisibility(View.INVISIBLE);
                    tuesday.setClickable(false);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aWednesday.setVisibility(View.INVISIBLE);
                    wednesday.setClickable(false);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aThursday.setVisibility(View.INVISIBLE);
                    thursday.setClickable(false);
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aFriday.setVisibility(View.INVISIBLE);
                    friday.setClickable(false);
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSaturday.setVisibility(View.INVISIBLE);
                    saturday.setClickable(false);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(false);
                    break;
                case "星期二":
                    n = 2;
                    monday.setText("周一");
                    // Days before the marked one use the not-selected color and are made
                    // clickable, so the user can move back within the strip.
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    aMonday.setVisibility(View.INVISIBLE);
                    if (date.equals(today)) {
                        tuesday.setText("今日");
                    } else {
                        tuesday.setText(date.substring(5).replace("-", "/"));
                    }
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    aTuesday.setVisibility(View.VISIBLE);
                    tuesday.setClickable(false);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aWednesday.setVisibility(View.INVISIBLE);
                    wednesday.setClickable(false);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aThursday.setVisibility(View.INVISIBLE);
                    thursday.setClickable(false);
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aFriday.setVisibility(View.INVISIBLE);
                    friday.setClickable(false);
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSaturday.setVisibility(View.INVISIBLE);
                    saturday.setClickable(false);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(false);
                    break;
                case "星期三":
                    n = 3;
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aMonday.setVisibility(View.INVISIBLE);
                    monday.setClickable(true);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aTuesday.setVisibility(View.INVISIBLE);
                    tuesday.setClickable(true);
                    if (date.equals(today)) {
                        wednesday.setText("今日");
                    } else {
                        wednesday.setText(date.substring(5).replace("-", "/"));
                    }
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    aWednesday.setVisibility(View.VISIBLE);
                    wednesday.setClickable(false);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aThursday.setVisibility(View.INVISIBLE);
                    thursday.setClickable(false);
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aFriday.setVisibility(View.INVISIBLE);
                    friday.setClickable(false);
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSaturday.setVisibility(View.INVISIBLE);
                    saturday.setClickable(false);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(false);
                    break;
                case "星期四":
                    n = 4;
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aMonday.setVisibility(View.INVISIBLE);
                    monday.setClickable(true);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aTuesday.setVisibility(View.INVISIBLE);
                    tuesday.setClickable(true);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aWednesday.setVisibility(View.INVISIBLE);
                    wednesday.setClickable(true);
                    if (date.equals(today)) {
                        thursday.setText("今日");
                    } else {
                        thursday.setText(date.substring(5).replace("-", "/"));
                    }
                    thursday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    aThursday.setVisibility(View.VISIBLE);
                    thursday.setClickable(false);
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aFriday.setVisibility(View.INVISIBLE);
                    friday.setClickable(false);
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSaturday.setVisibility(View.INVISIBLE);
                    saturday.setClickable(false);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(false);
                    break;
                case "星期五":
                    n = 5;
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aMonday.setVisibility(View.INVISIBLE);
                    monday.setClickable(true);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aTuesday.setVisibility(View.INVISIBLE);
                    tuesday.setClickable(true);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aWednesday.setVisibility(View.INVISIBLE);
                    wednesday.setClickable(true);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aThursday.setVisibility(View.INVISIBLE);
                    thursday.setClickable(true);
                    if (date.equals(today)) {
                        friday.setText("今日");
                    } else {
                        friday.setText(date.substring(5).replace("-", "/"));
                    }
                    friday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    aFriday.setVisibility(View.VISIBLE);
                    friday.setClickable(false);
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSaturday.setVisibility(View.INVISIBLE);
                    saturday.setClickable(false);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(false);
                    break;
                case "星期六":
                    n = 6;
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aMonday.setVisibility(View.INVISIBLE);
                    monday.setClickable(true);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aTuesday.setVisibility(View.INVISIBLE);
                    tuesday.setClickable(true);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aWednesday.setVisibility(View.INVISIBLE);
                    wednesday.setClickable(true);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aThursday.setVisibility(View.INVISIBLE);
                    thursday.setClickable(true);
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aFriday.setVisibility(View.INVISIBLE);
                    friday.setClickable(true);
                    if (date.equals(today)) {
                        saturday.setText("今日");
                    } else {
                        saturday.setText(date.substring(5).replace("-", "/"));
                    }
                    saturday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    aSaturday.setVisibility(View.VISIBLE);
                    saturday.setClickable(false);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(false);
                    break;
                case "星期日":
                    // Sunday is the last day, so all six earlier days are clickable and no day is
                    // greyed out after it.
                    n = 7;
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aMonday.setVisibility(View.INVISIBLE);
                    monday.setClickable(true);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aTuesday.setVisibility(View.INVISIBLE);
                    tuesday.setClickable(true);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aWednesday.setVisibility(View.INVISIBLE);
                    wednesday.setClickable(true);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aThursday.setVisibility(View.INVISIBLE);
                    thursday.setClickable(true);
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aFriday.setVisibility(View.INVISIBLE);
                    friday.setClickable(true);
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aSaturday.setVisibility(View.INVISIBLE);
                    saturday.setClickable(true);
                    if (date.equals(today)) {
                        sunday.setText("今日");
                    } else {
                        sunday.setText(date.substring(5).replace("-", "/"));
                    }
                    sunday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    aSunday.setVisibility(View.VISIBLE);
                    sunday.setClickable(false);
                    break;
            }

        } else if (datePage < 0) {
            switch (dfWeek.format(d)) {
                case "星期一":
                    n = 1;
                    if (date.equals(today)) {
                        monday.setText("今日");
                    } else {
                        monday.setText(date.substring(5).replace("-", "/"));
                    }
                    // Unlike the zero branch, the marked day does not get the selected color here.
                    monday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aMonday.setVisibility(View.VISIBLE);
                    monday.setClickable(false);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aTuesday.setVisibility(View.INVISIBLE);
                    tuesday.setClickable(false);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aWednesday.setVisibility(View.INVISIBLE);
                    wednesday.setClickable(false);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aThursday.setVisibility(View.INVISIBLE);
                    thursday.setClickable(false);
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aFriday.setVisibility(View.INVISIBLE);
                    friday.setClickable(false);
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSaturday.setVisibility(View.INVISIBLE);
                    saturday.setClickable(false);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(false);
                    break;
                case "星期二":
                    n = 2;
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    monday.setClickable(false);
                    aMonday.setVisibility(View.INVISIBLE);
                    if (date.equals(today)) {
                        tuesday.setText("今日");
                    } else {
                        tuesday.setText(date.substring(5).replace("-", "/"));
                    }
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aTuesday.setVisibility(View.VISIBLE);
                    tuesday.setClickable(false);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aWednesday.setVisibility(View.INVISIBLE);
                    wednesday.setClickable(false);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aThursday.setVisibility(View.INVISIBLE);
                    thursday.setClickable(false);
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aFriday.setVisibility(View.INVISIBLE);
                    friday.setClickable(false);
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSaturday.setVisibility(View.INVISIBLE);
                    saturday.setClickable(false);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(false);
                    break;
                case "星期三":
                    n = 3;
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aMonday.setVisibility(View.INVISIBLE);
                    monday.setClickable(true);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aTuesday.setVisibility(View.INVISIBLE);
                    tuesday.setClickable(true);
                    if (date.equals(today)) {
                        wednesday.setText("今日");
                    } else {
                        wednesday.setText(date.substring(5).replace("-", "/"));
                    }
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aWednesday.setVisibility(View.VISIBLE);
                    wednesday.setClickable(false);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aThursday.setVisibility(View.INVISIBLE);
                    thursday.setClickable(false);
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aFriday.setVisibility(View.INVISIBLE);
                    friday.setClickable(false);
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSaturday.setVisibility(View.INVISIBLE);
                    saturday.setClickable(false);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(false);
                    break;
                case "星期四":
                    n = 4;
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aMonday.setVisibility(View.INVISIBLE);
                    monday.setClickable(false);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aTuesday.setVisibility(View.INVISIBLE);
                    tuesday.setClickable(false);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aWednesday.setVisibility(View.INVISIBLE);
                    wednesday.setClickable(false);
                    if (date.equals(today)) {
                        thursday.setText("今日");
                    } else {
                        thursday.setText(date.substring(5).replace("-", "/"));
                    }
                    thursday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aThursday.setVisibility(View.VISIBLE);
                    thursday.setClickable(false);
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aFriday.setVisibility(View.INVISIBLE);
                    friday.setClickable(false);
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSaturday.setVisibility(View.INVISIBLE);
                    saturday.setClickable(false);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(false);
                    break;
                case "星期五":
                    n = 5;
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aMonday.setVisibility(View.INVISIBLE);
                    monday.setClickable(false);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aTuesday.setVisibility(View.INVISIBLE);
                    tuesday.setClickable(false);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aWednesday.setVisibility(View.INVISIBLE);
                    wednesday.setClickable(false);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aThursday.setVisibility(View.INVISIBLE);
                    thursday.setClickable(false);
                    if (date.equals(today)) {
                        friday.setText("今日");
                    } else {
                        friday.setText(date.substring(5).replace("-", "/"));
                    }
                    friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aFriday.setVisibility(View.VISIBLE);
                    friday.setClickable(false);
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSaturday.setVisibility(View.INVISIBLE);
                    saturday.setClickable(false);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(false);
                    break;
                case "星期六":
                    n = 6;
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aMonday.setVisibility(View.INVISIBLE);
                    monday.setClickable(false);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aTuesday.setVisibility(View.INVISIBLE);
                    tuesday.setClickable(false);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aWednesday.setVisibility(View.INVISIBLE);
                    wednesday.setClickable(false);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aThursday.setVisibility(View.INVISIBLE);
                    thursday.setClickable(false);
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aFriday.setVisibility(View.INVISIBLE);
                    friday.setClickable(false);
                    if (date.equals(today)) {
                        saturday.setText("今日");
                    } else {
                        saturday.setText(date.substring(5).replace("-", "/"));
                    }
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSaturday.setVisibility(View.VISIBLE);
                    saturday.setClickable(false);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(false);
                    break;
                case "星期日":
                    n = 7;
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aMonday.setVisibility(View.INVISIBLE);
                    monday.setClickable(false);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aTuesday.setVisibility(View.INVISIBLE);
                    tuesday.setClickable(false);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aWednesday.setVisibility(View.INVISIBLE);
                    wednesday.setClickable(false);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aThursday.setVisibility(View.INVISIBLE);
                    thursday.setClickable(false);
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aFriday.setVisibility(View.INVISIBLE);
                    friday.setClickable(false);
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSaturday.setVisibility(View.INVISIBLE);
                    saturday.setClickable(false);
                    if (date.equals(today)) {
                        sunday.setText("今日");
                    } else {
                        sunday.setText(date.substring(5).replace("-", "/"));
                    }
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSunday.setVisibility(View.VISIBLE);
                    sunday.setClickable(false);
                    break;
            }

        } else if(datePage > 0){
            switch (dfWeek.format(d)) {
                case "星期一":
                    n = 1;
                        // This branch never shows "今日". The month/day text is used even when the
                        // date equals today.
                        monday.setText(date.substring(5).replace("-", "/"));
                    monday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    aMonday.setVisibility(View.VISIBLE);
                    monday.setClickable(false);
                    tuesday.setText("周二");
                    // Days after the marked one are clickable here, unlike in the zero branch,
                    // where they are greyed out.
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aTuesday.setVisibility(View.INVISIBLE);
                    tuesday.setClickable(true);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aWednesday.setVisibility(View.INVISIBLE);
                    wednesday.setClickable(true);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aThursday.setVisibility(View.INVISIBLE);
                    thursday.setClickable(true);
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aFriday.setVisibility(View.INVISIBLE);
                    friday.setClickable(true);
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aSaturday.setVisibility(View.INVISIBLE);
                    saturday.setClickable(true);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(true);
                    break;
                case "星期二":
                    n = 2;
                        monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    aMonday.setVisibility(View.INVISIBLE);
                        tuesday.setText(date.substring(5).replace("-", "/"));
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    aTuesday.setVisibility(View.VISIBLE);
                    tuesday.setClickable(false);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aWednesday.setVisibility(View.INVISIBLE);
                    wednesday.setClickable(true);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aThursday.setVisibility(View.INVISIBLE);
                    thursday.setClickable(true);
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aFriday.setVisibility(View.INVISIBLE);
                    friday.setClickable(true);
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aSaturday.setVisibility(View.INVISIBLE);
                    saturday.setClickable(true);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(true);
                    break;
                case "星期三":
                    n = 3;
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aMonday.setVisibility(View.INVISIBLE);
                    monday.setClickable(true);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aTuesday.setVisibility(View.INVISIBLE);
                    tuesday.setClickable(true);
                        wednesday.setText(date.substring(5).replace("-", "/"));
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    aWednesday.setVisibility(View.VISIBLE);
                    wednesday.setClickable(false);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aThursday.setVisibility(View.INVISIBLE);
                    thursday.setClickable(true);
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aFriday.setVisibility(View.INVISIBLE);
                    friday.setClickable(true);
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aSaturday.setVisibility(View.INVISIBLE);
                    saturday.setClickable(true);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(true);
                    break;
                case "星期四":
                    n = 4;
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aMonday.setVisibility(View.INVISIBLE);
                    monday.setClickable(true);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aTuesday.setVisibility(View.INVISIBLE);
                    tuesday.setClickable(true);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aWednesday.setVisibility(View.INVISIBLE);
                    wednesday.setClickable(true);
                        thursday.setText(date.substring(5).replace("-","/"));
                    thursday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    aThursday.setVisibility(View.VISIBLE);
                    thursday.setClickable(false);
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aFriday.setVisibility(View.INVISIBLE);
                    friday.setClickable(true);
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aSaturday.setVisibility(View.INVISIBLE);
                    saturday.setClickable(true);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(true);
                    break;
                case "星期五":
                    n = 5;
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aMonday.setVisibility(View.INVISIBLE);
                    monday.setClickable(true);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aTuesday.setVisibility(View.INVISIBLE);
                    tuesday.setClickable(true);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aWednesday.setVisibility(View.INVISIBLE);
                    wednesday.setClickable(true);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aThursday.setVisibility(View.INVISIBLE);
                    thursday.setClickable(true);
                        friday.setText(date.substring(5).replace("-","/"));
                    friday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    aFriday.setVisibility(View.VISIBLE);
                    friday.setClickable(false);
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aSaturday.setVisibility(View.INVISIBLE);
                    saturday.setClickable(true);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(true);
                    break;
                case "星期六":
                    n = 6;
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aMonday.setVisibility(View.INVISIBLE);
                    monday.setClickable(true);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aTuesday.setVisibility(View.INVISIBLE);
                    tuesday.setClickable(true);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aWednesday.setVisibility(View.INVISIBLE);
                    wednesday.setClickable(true);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aThursday.setVisibility(View.INVISIBLE);
                    thursday.setClickable(true);
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aFriday.setVisibility(View.INVISIBLE);
                    friday.setClickable(true);
                        saturday.setText(date.substring(5).replace("-","/"));
                    saturday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    aSaturday.setVisibility(View.VISIBLE);
                    saturday.setClickable(false);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(true);
                    break;
                case "星期日":
                    n = 7;
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aMonday.setVisibility(View.INVISIBLE);
                    monday.setClickable(true);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aTuesday.setVisibility(View.INVISIBLE);
                    tuesday.setClickable(true);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aWednesday.setVisibility(View.INVISIBLE);
                    wednesday.setClickable(true);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aThursday.setVisibility(View.INVISIBLE);
                    thursday.setClickable(true);
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aFriday.setVisibility(View.INVISIBLE);
                    friday.setClickable(true);
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aSaturday.setVisibility(View.INVISIBLE);
                    saturday.setClickable(true);
                        sunday.setText(date.substring(5).replace("-", "/"));
                    sunday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    aSunday.setVisibility(View.VISIBLE);
                    sunday.setClickable(false);
                    break;
            }
        }

        // The weight history is built from today, not from the marked date, so it is the same
        // whichever day is selected. The type field and the fixed 30 are passed through unchanged.
        HttpTasks.send(this, new GetWeightHistoryTask(customer, today, type, 30));
        // Signs, diet and sport are requested for the date used for the strip. After a future-date
        // fallback that date is today, not the caller's string.
        HttpTasks.send(this, new GetCustomerSignsTask(customer, date));
        HttpTasks.send(this, new GetDietDataTask(customer,date));
        HttpTasks.send(this, new GetSportInfoTask(customer,date));
        // Only the customer is passed here, yet this request is sent again on every call, together
        // with the date-based ones.
        HttpTasks.send(this, new GetWeightPhaseTask(customer));

    }
}
