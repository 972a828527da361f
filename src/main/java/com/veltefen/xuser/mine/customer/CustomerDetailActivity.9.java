package com.veltefen.xuser.mine.customer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.veltefen.xuser.R;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.widget.SoundRecordArea;
import com.daltenex.utils.DateUtils;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

// Handlers that select a day of the week (Thursday, Friday, Saturday) and update the seven day
// labels, their colours, their clickable state and the day markers. Days after today in the
// current week cannot be selected.
public class CustomerDetailActivity extends FragmentActivity implements HttpObserver, View.OnClickListener, SoundRecordArea.RecordListener, OnChartValueSelectedListener {
    /**
     * Which week is being shown. Zero means the week that contains today, and it drives the
     * future-day locking in the handlers.
     */
    int datePage;
    /**
     * The date being viewed, in "yyyy-MM-dd". The labels compare it with today to decide between
     * "今日" and a month/day label.
     */
    private String date = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
    /**
     * Set once when the instance is created, so it keeps that day for the life of the activity.
     * The weekday checks in the handlers are based on it.
     */
    private String today = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
    /**
     * Position of the selected day within the week, set by each handler.
     */
    int n;
    /**
     * The seven day labels, Monday to Sunday, in display order.
     */
    TextView monday, tuesday, wednesday, thursday, friday, saturday, sunday;
    /**
     * One marker per day label. Only the selected day's marker is shown.
     */
    ImageView aMonday, aTuesday, aWednesday, aThursday, aFriday, aSaturday, aSunday;

    /**
     * Selects Thursday. On page 0 this is reachable only when today is Thursday or later, so only
     * the Thursday to Sunday cases exist. If today is Monday to Wednesday, no case matches.
     */
    public void clickThursday() {
        SimpleDateFormat simpleDateFormat =new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat format = new SimpleDateFormat("EEEE");
        Date d;
        try {
            // today was written with this same "yyyy-MM-dd" pattern, so parsing it back gives the
            // current day. Only its weekday is used below.
            d = simpleDateFormat.parse(today);
        } catch (ParseException e) {
            e.printStackTrace();
            d=null;
        }
        // Page 0 is the week containing today. There, any day after today is greyed out and made
        // unclickable. On any other page every day except the selected one stays clickable.
        if (datePage == 0) {
            String day = "";
            day = format.format(d);
            // The cases compare against the full weekday name that the "EEEE" pattern yields in
            // the default locale, here the Chinese names. Under a locale that yields other names
            // no case matches: the labels are left as they were, but the marker and n below are
            // still updated.
            switch (day) {
                // Today is Friday: Saturday and Sunday are still in the future and stay locked.
                case "星期五":
                    // All seven labels are rewritten on every click. The previously selected day
                    // may still show "今日" or a month/day label, so it has to go back to its
                    // weekday name.
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    wednesday.setClickable(true);
                    // The selected day reads "今日" (today) only when the viewed date is today.
                    // Otherwise it shows month and day.
                    if(date.equals(today)){
                        thursday.setText("今日");
                    }else{
                        // Drops the first five characters ("yyyy-") and turns "MM-dd" into
                        // "MM/dd". This relies on date keeping the "yyyy-MM-dd" shape.
                        thursday.setText(date.substring(5).replace("-","/"));
                    }
                    thursday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    // The selected day is made unclickable, so tapping it again does not rerun
                    // this handler.
                    thursday.setClickable(false);
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    friday.setClickable(true);
                    saturday.setText("周六");
                    // Greyed with the text_color_cannot_setlected colour and made unclickable,
                    // because Saturday comes after today, a Friday.
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    saturday.setClickable(false);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    sunday.setClickable(false);
                    break;
                case "星期六":
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    wednesday.setClickable(true);
                    if(date.equals(today)){
                        thursday.setText("今日");
                    }else{
                        thursday.setText(date.substring(5).replace("-","/"));
                    }
                    thursday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    thursday.setClickable(false);
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    friday.setClickable(true);
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    saturday.setClickable(true);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    sunday.setClickable(false);
                    break;
                // Today is Thursday, so Friday, Saturday and Sunday lie in the future and are
                // locked.
                case "星期四":
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    wednesday.setClickable(true);
                    if(date.equals(today)){
                        thursday.setText("今日");
                    }else{
                        thursday.setText(date.substring(5).replace("-","/"));
                    }
                    thursday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    thursday.setClickable(false);
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    friday.setClickable(false);
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    saturday.setClickable(false);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    sunday.setClickable(false);
                    break;
                // Today is Sunday, the last day of the week, so every day is selectable.
                case "星期日":
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    wednesday.setClickable(true);
                    if(date.equals(today)){
                        thursday.setText("今日");
                    }else{
                        thursday.setText(date.substring(5).replace("-","/"));
                    }
                    thursday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    thursday.setClickable(false);
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    friday.setClickable(true);
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    saturday.setClickable(true);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    sunday.setClickable(true);
                    break;
            }
        } else {
            // On a week other than today's, no day is in the future, so only the selected day
            // differs from the rest.
            monday.setText("周一");
            monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            monday.setClickable(true);
            tuesday.setText("周二");
            tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            tuesday.setClickable(true);
            wednesday.setText("周三");
            wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            wednesday.setClickable(true);
            if(date.equals(today)){
                thursday.setText("今日");
            }else{
                thursday.setText(date.substring(5).replace("-","/"));
            }
            thursday.setTextColor(getResources().getColor(R.color.text_color_selected));
            thursday.setClickable(false);
            friday.setText("周五");
            friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            friday.setClickable(true);
            saturday.setText("周六");
            saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            saturday.setClickable(true);
            sunday.setText("周日");
            sunday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            sunday.setClickable(true);
        }
        // Exactly one marker is visible: the one under the selected day. The others are hidden
        // with INVISIBLE rather than GONE, so the row keeps its layout.
        aMonday.setVisibility(View.INVISIBLE);
        aTuesday.setVisibility(View.INVISIBLE);
        aWednesday.setVisibility(View.INVISIBLE);
        aThursday.setVisibility(View.VISIBLE);
        aFriday.setVisibility(View.INVISIBLE);
        aSaturday.setVisibility(View.INVISIBLE);
        aSunday.setVisibility(View.INVISIBLE);
        // Records the selected day's position: Thursday 4, Friday 5, Saturday 6.
        n = 4;
    }

    /**
     * Selects Friday. On page 0 this is reachable only from Friday to Sunday, which is why there
     * is no Thursday case here.
     */
    public void clickFriday() {
        SimpleDateFormat simpleDateFormat =new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat format = new SimpleDateFormat("EEEE");
        Date d;
        try {
            d = simpleDateFormat.parse(today);
        } catch (ParseException e) {
            e.printStackTrace();
            d=null;
        }
        if (datePage == 0) {
            String day = "";
            day = format.format(d);
            switch (day) {
                // Today is Friday: Saturday and Sunday are locked.
                case "星期五":
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    wednesday.setClickable(true);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    thursday.setClickable(true);
                    if(date.equals(today)){
                        friday.setText("今日");
                    }else{
                        friday.setText(date.substring(5).replace("-","/"));
                    }
                    friday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    friday.setClickable(false);
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    saturday.setClickable(false);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    sunday.setClickable(false);
                    break;
                // Today is Saturday: only Sunday remains in the future.
                case "星期六":
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    wednesday.setClickable(true);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    thursday.setClickable(true);
                    if(date.equals(today)){
                        friday.setText("今日");
                    }else{
                        friday.setText(date.substring(5).replace("-","/"));
                    }
                    friday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    friday.setClickable(false);
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    saturday.setClickable(true);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    sunday.setClickable(false);
                    break;
                // Today is Sunday: nothing is locked.
                case "星期日":
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    wednesday.setClickable(true);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    thursday.setClickable(true);
                    if(date.equals(today)){
                        friday.setText("今日");
                    }else{
                        friday.setText(date.substring(5).replace("-","/"));
                    }
                    friday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    friday.setClickable(false);
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    saturday.setClickable(true);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    sunday.setClickable(true);
                    break;
            }
        } else {
            monday.setText("周一");
            monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            monday.setClickable(true);
            tuesday.setText("周二");
            tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            tuesday.setClickable(true);
            wednesday.setText("周三");
            wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            wednesday.setClickable(true);
            thursday.setText("周四");
            thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            thursday.setClickable(true);
            if(date.equals(today)){
                friday.setText("今日");
            }else{
                friday.setText(date.substring(5).replace("-","/"));
            }
            friday.setTextColor(getResources().getColor(R.color.text_color_selected));
            friday.setClickable(false);
            saturday.setText("周六");
            saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            saturday.setClickable(true);
            sunday.setText("周日");
            sunday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            sunday.setClickable(true);
        }
        aMonday.setVisibility(View.INVISIBLE);
        aTuesday.setVisibility(View.INVISIBLE);
        aWednesday.setVisibility(View.INVISIBLE);
        aThursday.setVisibility(View.INVISIBLE);
        aFriday.setVisibility(View.VISIBLE);
        aSaturday.setVisibility(View.INVISIBLE);
        aSunday.setVisibility(View.INVISIBLE);
        // Friday's position in the week, as used by n.
        n = 5;
    }

    /**
     * Selects Saturday. On page 0 this is reachable only on Saturday or Sunday, so those are the
     * only cases.
     */
    public void clickSaturday() {
        SimpleDateFormat simpleDateFormat =new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat format = new SimpleDateFormat("EEEE");
        Date d;
        try {
            d = simpleDateFormat.parse(today);
        } catch (ParseException e) {
            e.printStackTrace();
            d=null;
        }
        if (datePage == 0) {
            String day = "";
            day = format.format(d);
            switch (day) {
                // Today is Saturday: Sunday is the only future day and stays locked.
                case "星期六":
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    wednesday.setClickable(true);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    thursday.setClickable(true);
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    friday.setClickable(true);
                    if(date.equals(today)){
                        saturday.setText("今日");
                    }else{
                        saturday.setText(date.substring(5).replace("-","/"));
                    }
                    saturday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    saturday.setClickable(false);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    sunday.setClickable(false);
                    break;
                // Today is Sunday: Sunday stays clickable along with the rest.
                case "星期日":
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    wednesday.setClickable(true);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    thursday.setClickable(true);
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    friday.setClickable(true);
                    if(date.equals(today)){
                        saturday.setText("今日");
                    }else{
                        saturday.setText(date.substring(5).replace("-","/"));
                    }
                    saturday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    saturday.setClickable(false);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    sunday.setClickable(true);
                    break;
            }
        } else {
            monday.setText("周一");
            monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            monday.setClickable(true);
            tuesday.setText("周二");
            tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            tuesday.setClickable(true);
            wednesday.setText("周三");
            wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            wednesday.setClickable(true);
            thursday.setText("周四");
            thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            thursday.setClickable(true);
            friday.setText("周五");
            friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            friday.setClickable(true);
            if(date.equals(today)){
                saturday.setText("今日");
            }else{
                saturday.setText(date.substring(5).replace("-","/"));
            }
            saturday.setTextColor(getResources().getColor(R.color.text_color_selected));
            saturday.setClickable(false);
            sunday.setText("周日");
            sunday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            sunday.setClickable(true);
        }
        aMonday.setVisibility(View.INVISIBLE);
        aTuesday.setVisibility(View.INVISIBLE);
        aWednesday.setVisibility(View.INVISIBLE);
        aThursday.setVisibility(View.INVISIBLE);
        aFriday.setVisibility(View.INVISIBLE);
        aSaturday.setVisibility(View.VISIBLE);
        aSunday.setVisibility(View.INVISIBLE);
        // Saturday's position in the week, as used by n.
        n = 6;
    }
}
