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

/**
 * The click handlers here keep the weekday strip in step: labels, colors, clickability and the
 * single visible marker follow the selected day, today's weekday and datePage.
 */
public class CustomerDetailActivity extends FragmentActivity implements HttpObserver, View.OnClickListener,
        SoundRecordArea.RecordListener, OnChartValueSelectedListener{
    int n;
    /**
     * Per-day marker images. After a click handler runs, exactly one of them is VISIBLE, the one
     * for the clicked day.
     */
    ImageView aMonday,aTuesday,aWednesday,aThursday,aFriday,aSaturday,aSunday;
    TextView monday, tuesday, wednesday, thursday, friday, saturday, sunday;
    /**
     * The selected day as yyyy-MM-dd. Equality with today chooses the "今日" label, and substring(5)
     * relies on this exact pattern, so any value assigned here must use it.
     */
    private String date = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
    /**
     * Captured once when the activity is created. The handlers here only read it, so it keeps that
     * day even after midnight.
     */
    private String today = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
    /**
     * 0 turns on the today-based gating in the click handlers; any other value leaves every day
     * selectable.
     */
    int datePage;


    /**
     * 周二按钮点击事件
     */
    public void clickTuesday(){
        // Marks Tuesday as the selected day and relabels the strip. With datePage 0, only the days
        // up to today stay clickable.
        SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd");
        // "EEEE" formats in the default locale, and the cases below match only the Chinese full
        // weekday names. Under any other locale no case matches: the labels keep their previous
        // state, while the marker and n below still change.
        SimpleDateFormat sdf= new SimpleDateFormat("EEEE");
        // This local shadows the date field. It holds today parsed for the weekday switch, while
        // this.date below is the selected day.
        Date date = null;
        try {
            date = df.parse(today);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // On page 0 the strip is gated by today's weekday. Days after today get the cannot-select
        // color and are not clickable, and days up to today stay selectable.
        if(datePage==0) {
            // Only today being Tuesday or later is handled. If today is Monday no label changes
            // here, but the marker and n below are still set.
            switch (sdf.format(date)) {
                case "星期二":
                    // Every other day is reset to its weekday name, since an earlier click may
                    // have left "今日" or a date on it. Monday is selectable in every case because
                    // it is never after today.
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    if(this.date.equals(today)){
                        tuesday.setText("今日");
                    }else {
                        // Drops the "yyyy-" prefix and turns the remaining dash into a slash, so
                        // "yyyy-MM-dd" shows as "MM/dd".
                        tuesday.setText(this.date.substring(5).replace("-","/"));
                    }
                    // The clicked day is highlighted and made non-clickable, so tapping it again
                    // does nothing.
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    tuesday.setClickable(false);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    wednesday.setClickable(false);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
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
                case "星期三":
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    if(this.date.equals(today)){
                        tuesday.setText("今日");
                    }else {
                        tuesday.setText(this.date.substring(5).replace("-","/"));
                    }
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    tuesday.setClickable(false);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    wednesday.setClickable(true);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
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
                case "星期四":
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    if(this.date.equals(today)){
                        tuesday.setText("今日");
                    }else {
                        tuesday.setText(this.date.substring(5).replace("-","/"));
                    }
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    tuesday.setClickable(false);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    wednesday.setClickable(true);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    thursday.setClickable(true);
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
                case "星期五":
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    if(this.date.equals(today)){
                        tuesday.setText("今日");
                    }else {
                        tuesday.setText(this.date.substring(5).replace("-","/"));
                    }
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    tuesday.setClickable(false);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    wednesday.setClickable(true);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    thursday.setClickable(true);
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    friday.setClickable(true);
                    saturday.setText("周六");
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
                    if(this.date.equals(today)){
                        tuesday.setText("今日");
                    }else {
                        tuesday.setText(this.date.substring(5).replace("-","/"));
                    }
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    tuesday.setClickable(false);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    wednesday.setClickable(true);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    thursday.setClickable(true);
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
                case "星期日":
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    if(this.date.equals(today)){
                        tuesday.setText("今日");
                    }else {
                        tuesday.setText(this.date.substring(5).replace("-","/"));
                    }
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    tuesday.setClickable(false);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    wednesday.setClickable(true);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    thursday.setClickable(true);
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
        }else {
            // Off page 0 no gating applies. Every day except the clicked one is selectable,
            // whatever today's weekday is.
            monday.setText("周一");
            monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            monday.setClickable(true);
            if(this.date.equals(today)){
                tuesday.setText("今日");
            }else {
                tuesday.setText(this.date.substring(5).replace("-","/"));
            }
            tuesday.setTextColor(getResources().getColor(R.color.text_color_selected));
            tuesday.setClickable(false);
            wednesday.setText("周三");
            wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            wednesday.setClickable(true);
            thursday.setText("周四");
            thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            thursday.setClickable(true);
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
        // Only the clicked day's marker is shown. INVISIBLE rather than GONE keeps each marker's
        // space, so the row does not shift.
        aMonday.setVisibility(View.INVISIBLE);
        aTuesday.setVisibility(View.VISIBLE);
        aWednesday.setVisibility(View.INVISIBLE);
        aThursday.setVisibility(View.INVISIBLE);
        aFriday.setVisibility(View.INVISIBLE);
        aSaturday.setVisibility(View.INVISIBLE);
        aSunday.setVisibility(View.INVISIBLE);
        // n follows the weekday order of these handlers: 2 here, 3 in clickWednessday.
        n = 2;
    }

    /**
     * 周三按钮点击事件
     */
    public void clickWednessday(){
        // Same scheme as clickTuesday, with Wednesday as the selected day.
        SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf= new SimpleDateFormat("EEEE");
        // Shadows the date field as in clickTuesday; this.date below is the selected day.
        Date date = null;
        try {
            date = df.parse(today);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // On page 0, days after today are greyed out and not clickable, as in clickTuesday.
        if(datePage==0) {
            // Only today being Wednesday or later is handled. The cases are not in weekday order,
            // which does not matter for a switch. If today is Monday or Tuesday no label changes,
            // but the marker and n are still set.
            switch (sdf.format(date)) {
                case "星期三":
                    // Monday and Tuesday are reset to their names and are selectable in every
                    // case, since neither can be after a Wednesday-or-later today.
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    if(this.date.equals(today)){
                        wednesday.setText("今日");
                    }else {
                        // Same "MM/dd" label as in clickTuesday, built from the yyyy-MM-dd
                        // selected day.
                        wednesday.setText(this.date.substring(5).replace("-","/"));
                    }
                    // Highlighted and non-clickable, so a repeat tap on Wednesday does nothing.
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    wednesday.setClickable(false);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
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
                case "星期五":
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    if(this.date.equals(today)){
                        wednesday.setText("今日");
                    }else {
                        wednesday.setText(this.date.substring(5).replace("-","/"));
                    }
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    wednesday.setClickable(false);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    thursday.setClickable(true);
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    friday.setClickable(true);
                    saturday.setText("周六");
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
                    if(this.date.equals(today)){
                        wednesday.setText("今日");
                    }else {
                        wednesday.setText(this.date.substring(5).replace("-","/"));
                    }
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    wednesday.setClickable(false);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    thursday.setClickable(true);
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
                case "星期四":
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    if(this.date.equals(today)){
                        wednesday.setText("今日");
                    }else {
                        wednesday.setText(this.date.substring(5).replace("-","/"));
                    }
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    wednesday.setClickable(false);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    thursday.setClickable(true);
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
                case "星期日":
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    if(this.date.equals(today)){
                        wednesday.setText("今日");
                    }else {
                        wednesday.setText(this.date.substring(5).replace("-","/"));
                    }
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    wednesday.setClickable(false);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    thursday.setClickable(true);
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
        }else {
            // Off page 0 every day but Wednesday is selectable.
            monday.setText("周一");
            monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            monday.setClickable(true);
            tuesday.setText("周二");
            tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            tuesday.setClickable(true);
            if(this.date.equals(today)){
                wednesday.setText("今日");
            }else {
                wednesday.setText(this.date.substring(5).replace("-","/"));
            }
            wednesday.setTextColor(getResources().getColor(R.color.text_color_selected));
            wednesday.setClickable(false);
            thursday.setText("周四");
            thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            thursday.setClickable(true);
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
        // Only Wednesday's marker is shown. The others stay INVISIBLE so their space is kept.
        aMonday.setVisibility(View.INVISIBLE);
        aTuesday.setVisibility(View.INVISIBLE);
        aWednesday.setVisibility(View.VISIBLE);
        aThursday.setVisibility(View.INVISIBLE);
        aFriday.setVisibility(View.INVISIBLE);
        aSaturday.setVisibility(View.INVISIBLE);
        aSunday.setVisibility(View.INVISIBLE);
        n = 3;
    }
}
