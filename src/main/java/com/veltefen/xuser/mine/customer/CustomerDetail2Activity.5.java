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
 * Loads the weekly diary view for a given date: resets the voice-unit list, sets the text,
 * colour and marker of each weekday label and requests the customer's weight, signs, diet,
 * sport and weight-phase data.
 */
public class CustomerDetail2Activity extends FragmentActivity implements HttpObserver, View.OnClickListener, SoundRecordArea.RecordListener, OnChartValueSelectedListener {

    /**
     * Static, so it is shared by every instance of this activity; each request in getData reads
     * whichever customer was assigned last.
     */
    public static Customer customer;
    /**
     * One label per weekday, Monday first. getData rewrites the text, colour and clickability of
     * all seven on every call whose weekday name matches.
     */
    TextView monday, tuesday, wednesday, thursday, friday, saturday, sunday;
    /**
     * Markers paired with the labels above. Each matched case in getData makes exactly one of them
     * visible, the one for the shown day.
     */
    ImageView aMonday, aTuesday, aWednesday, aThursday, aFriday, aSaturday, aSunday;
    /**
     * Passed unchanged to GetWeightHistoryTask along with endTime and daysDiffer; getData never
     * changes it.
     */
    int type;
    int daysDiffer;
    /**
     * In getData endTime is only read, by the weight-history request, and is never reassigned.
     */
    private String endTime;
    /**
     * Formatted once, when the activity instance is created, not on each getData call. If the
     * screen stays open past midnight, the future-date clamp and the "今日" label keep treating the
     * earlier day as today until a new instance is created.
     */
    private String today = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
    /**
     * Emptied at the start of every getData call.
     */
    private String diary;
    /**
     * Static and shared by all instances; getData assigns a fresh empty list on every call.
     */
    public static ArrayList<DietUploadWithPhotoAndVoiceActivity.VoiceUnit> volArl;

    /**
     * Weekday of the last matched date, 1 for Monday to 7 for Sunday. It is left unchanged when no
     * weekday name matches.
     */
    int n;

    /**
     * Only its sign is used. Zero, negative and positive each pick one of the three styling rules
     * in getData, which never changes it.
     */
    int datePage;

   /**
    * Styles the weekday strip for date, then requests that day's data. date must be a zero-padded
    * yyyy-MM-dd string: the "今日" check compares it as text with today, and labels are cut from
    * character 5 onward. A looser form such as yyyy-3-5 may still parse, but it never equals today
    * and is shown as "3/5".
    */
   private void getData(String date) {
        // diary is emptied first so that nothing from the previously shown day remains in it when
        // the new day's requests are sent.
        diary = "";
        // volArl is static, so this new empty list is what every instance of the activity sees
        // from now on. Any reference to the old list held elsewhere keeps its old entries, because
        // the list is replaced rather than cleared.
        volArl = new ArrayList<>();
        // Both formatters are local to the call because SimpleDateFormat instances are not
        // thread-safe. df must use exactly the pattern today was formatted with, or the
        // future-date test and the "今日" check would disagree.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        // dateFm uses the device's default locale, and that locale decides whether the weekday
        // names in the switches below can match.
        SimpleDateFormat dateFm = new SimpleDateFormat("EEEE");
        Date dateNow = null;
        try {
            // This first parse exists only for the future-date test; dateNow is overwritten by the
            // reparse below.
            dateNow = df.parse(date);
            Date dateTmp = df.parse(today);
            // Both Dates come from the same day-only pattern, so each is midnight of its day and
            // the test works on whole days. A date equal to today gives 0 and is kept; a date even
            // one day after today gives a positive result and is replaced by today before any
            // label is set or any request is built.
            int i = dateNow.compareTo(dateTmp);
            if (i > 0) {
                // a future date is shown as today
                date = today;
            }
            // The string is parsed again so that dateNow follows the clamped date. Without this a
            // future date would be styled by its own weekday while the requests below ask for
            // today's data.
            dateNow = df.parse(date);
        } catch (ParseException e) {
            // A parse failure is only printed; the method goes on with whatever date and dateNow
            // hold at that point.
            e.printStackTrace();
        }

        //当前周
        if (datePage == 0) {
            // The case labels are the full weekday names that SimpleDateFormat with "EEEE"
            // produces under a Chinese default locale, because dateFm is built without a Locale
            // argument. Under any other default locale none of the seven cases matches, so n and
            // every label's text, colour, marker and clickability keep what the previous call
            // left, while the requests at the end are still sent for the new date.
            switch (dateFm.format(dateNow)) {
                // Current week (datePage == 0). Days before the shown one show their short name,
                // take the not-selected colour and are clickable. The shown day takes the selected
                // colour and its marker and is not clickable. Days after it take the cannot-select
                // colour and are not clickable. For a shown Wednesday, Monday and Tuesday can be
                // tapped and Thursday to Sunday cannot.
                case "星期一":
                    // n records the weekday of the shown date, from 1 for Monday to 7 for Sunday;
                    // all three branches use the same numbering.
                    n = 1;
                    //日期 周一
                    if (date.equals(today)) {
                        // "今日" appears only when the clamped date string equals today exactly; an
                        // earlier day of the current week shows month and day instead.
                        monday.setText("今日");
                    } else {
                        // substring(5) drops the four-digit year and its dash, and the remaining
                        // dash becomes a slash, so a date ending in "-03-15" is shown as "03/15".
                        monday.setText(date.substring(5).replace("-", "/"));
                    }
                    // Each case sets text, colour, marker and clickability on all seven labels,
                    // because the same views are reused from call to call. A case that skipped one
                    // would leave on it the state from the previously shown day.
                    monday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    aMonday.setVisibility(View.VISIBLE);
                    // In all three branches the shown day's own label is made unclickable.
                    monday.setClickable(false);
                    //周二
                    tuesday.setText("周二");
                    // The greyed days are chosen from the shown weekday alone, not from today.
                    // Showing Monday of the current week while today is a later day still greys
                    // out and disables every day after Monday.
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aTuesday.setVisibility(View.INVISIBLE);
                    tuesday.setClickable(false);
                    //周三
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aWednesday.setVisibility(View.INVISIBLE);
                    wednesday.setClickable(false);

                    //周四
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aThursday.setVisibility(View.INVISIBLE);
                    thursday.setClickable(false);

                    //周五
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aFriday.setVisibility(View.INVISIBLE);
                    friday.setClickable(false);

                    //周六
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSaturday.setVisibility(View.INVISIBLE);
                    saturday.setClickable(false);

                    //周日
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(false);
                    break;
                case "星期二":
                    n = 2;
                    //日期 周一
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    // Monday is the only day before Tuesday, so in this case it is the only
                    // clickable label.
                    monday.setClickable(true);
                    aMonday.setVisibility(View.INVISIBLE);
                    //周二
                    if (date.equals(today)) {
                        tuesday.setText("今日");
                    } else {
                        tuesday.setText(date.substring(5).replace("-", "/"));
                    }
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    aTuesday.setVisibility(View.VISIBLE);
                    tuesday.setClickable(false);
                    //周三
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aWednesday.setVisibility(View.INVISIBLE);
                    wednesday.setClickable(false);
                    //周四
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aThursday.setVisibility(View.INVISIBLE);
                    thursday.setClickable(false);
                    //周五
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aFriday.setVisibility(View.INVISIBLE);
                    friday.setClickable(false);
                    //周六
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSaturday.setVisibility(View.INVISIBLE);
                    saturday.setClickable(false);
                    //周日
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(false);
                    break;
                case "星期三":
                    n = 3;
                    //日期 周一
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aMonday.setVisibility(View.INVISIBLE);
                    monday.setClickable(true);
                    //周二
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aTuesday.setVisibility(View.INVISIBLE);
                    tuesday.setClickable(true);
                    //周三
                    if (date.equals(today)) {
                        wednesday.setText("今日");
                    } else {
                        wednesday.setText(date.substring(5).replace("-", "/"));
                    }
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    aWednesday.setVisibility(View.VISIBLE);
                    wednesday.setClickable(false);
                    //周四
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aThursday.setVisibility(View.INVISIBLE);
                    thursday.setClickable(false);
                    //周五
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aFriday.setVisibility(View.INVISIBLE);
                    friday.setClickable(false);
                    //周六
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSaturday.setVisibility(View.INVISIBLE);
                    saturday.setClickable(false);
                    //周日
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(false);

                    break;
                case "星期四":
                    n = 4;
                    //日期 周一
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aMonday.setVisibility(View.INVISIBLE);
                    monday.setClickable(true);
                    //周二
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aTuesday.setVisibility(View.INVISIBLE);
                    tuesday.setClickable(true);
                    //周三
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aWednesday.setVisibility(View.INVISIBLE);
                    wednesday.setClickable(true);
                    //周四
                    if (date.equals(today)) {
                        thursday.setText("今日");
                    } else {
                        thursday.setText(date.substring(5).replace("-", "/"));
                    }
                    thursday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    aThursday.setVisibility(View.VISIBLE);
                    thursday.setClickable(false);
                    //周五
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aFriday.setVisibility(View.INVISIBLE);
                    friday.setClickable(false);
                    //周六
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSaturday.setVisibility(View.INVISIBLE);
                    saturday.setClickable(false);
                    //周日
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(false);
                    break;
                case "星期五":
                    n = 5;
                    //日期 周一
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aMonday.setVisibility(View.INVISIBLE);
                    monday.setClickable(true);
                    //周二
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aTuesday.setVisibility(View.INVISIBLE);
                    tuesday.setClickable(true);
                    //周三
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aWednesday.setVisibility(View.INVISIBLE);
                    wednesday.setClickable(true);
                    //周四
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aThursday.setVisibility(View.INVISIBLE);
                    thursday.setClickable(true);
                    //周五
                    if (date.equals(today)) {
                        friday.setText("今日");
                    } else {
                        friday.setText(date.substring(5).replace("-", "/"));
                    }
                    friday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    aFriday.setVisibility(View.VISIBLE);
                    friday.setClickable(false);
                    //周六
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSaturday.setVisibility(View.INVISIBLE);
                    saturday.setClickable(false);
                    //周日
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(false);
                    break;
                case "星期六":
                    n = 6;
                    //日期 周一
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aMonday.setVisibility(View.INVISIBLE);
                    monday.setClickable(true);
                    //周二
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aTuesday.setVisibility(View.INVISIBLE);
                    tuesday.setClickable(true);
                    //周三
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aWednesday.setVisibility(View.INVISIBLE);
                    wednesday.setClickable(true);
                    //周四
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aThursday.setVisibility(View.INVISIBLE);
                    thursday.setClickable(true);
                    //周五
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aFriday.setVisibility(View.INVISIBLE);
                    friday.setClickable(true);
                    //周六
                    if (date.equals(today)) {
                        saturday.setText("今日");
                    } else {
                        saturday.setText(date.substring(5).replace("-", "/"));
                    }
                    saturday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    aSaturday.setVisibility(View.VISIBLE);
                    saturday.setClickable(false);
                    //周日
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(false);
                    break;
                case "星期日":
                    // Sunday is the last day of the strip, so in the current week every other
                    // label is clickable and none takes the cannot-select colour.
                    n = 7;
                    //日期 周一
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aMonday.setVisibility(View.INVISIBLE);
                    monday.setClickable(true);
                    //周二
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aTuesday.setVisibility(View.INVISIBLE);
                    tuesday.setClickable(true);
                    //周三
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aWednesday.setVisibility(View.INVISIBLE);
                    wednesday.setClickable(true);
                    //周四
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aThursday.setVisibility(View.INVISIBLE);
                    thursday.setClickable(true);
                    //周五
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aFriday.setVisibility(View.INVISIBLE);
                    friday.setClickable(true);
                    //周六
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aSaturday.setVisibility(View.INVISIBLE);
                    saturday.setClickable(true);
                    //周日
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
            // When datePage is negative, every label takes the cannot-select colour, the shown day
            // included, so only the visible marker tells the shown day apart. Its text can still
            // read "今日" when the date is today.
            switch (dateFm.format(dateNow)) {
                case "星期一":
                    n = 1;
                    //日期 周一
                    if (date.equals(today)) {
                        monday.setText("今日");
                    } else {
                        monday.setText(date.substring(5).replace("-", "/"));
                    }
                    // Here the shown day keeps the cannot-select colour, not the selected colour
                    // used when datePage is zero or positive.
                    monday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aMonday.setVisibility(View.VISIBLE  );
                    monday.setClickable(false);
                    //周二
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aTuesday.setVisibility(View.INVISIBLE);
                    tuesday.setClickable(false);
                    //周三
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aWednesday.setVisibility(View.INVISIBLE);
                    wednesday.setClickable(false);

                    //周四
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aThursday.setVisibility(View.INVISIBLE);
                    thursday.setClickable(false);

                    //周五
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aFriday.setVisibility(View.INVISIBLE);
                    friday.setClickable(false);

                    //周六
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSaturday.setVisibility(View.INVISIBLE);
                    saturday.setClickable(false);

                    //周日
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(false);
                    break;
                case "星期二":
                    n = 2;
                    //日期 周一
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    monday.setClickable(false);
                    aMonday.setVisibility(View.INVISIBLE);
                    //周二
                    if (date.equals(today)) {
                        tuesday.setText("今日");
                    } else {
                        tuesday.setText(date.substring(5).replace("-", "/"));
                    }
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aTuesday.setVisibility(View.VISIBLE);
                    tuesday.setClickable(false);
                    //周三
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aWednesday.setVisibility(View.INVISIBLE);
                    wednesday.setClickable(false);
                    //周四
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aThursday.setVisibility(View.INVISIBLE);
                    thursday.setClickable(false);
                    //周五
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aFriday.setVisibility(View.INVISIBLE);
                    friday.setClickable(false);
                    //周六
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSaturday.setVisibility(View.INVISIBLE);
                    saturday.setClickable(false);
                    //周日
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(false);
                    break;
                case "星期三":
                    n = 3;
                    //日期 周一
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aMonday.setVisibility(View.INVISIBLE);
                    monday.setClickable(true);
                    //周二
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aTuesday.setVisibility(View.INVISIBLE);
                    tuesday.setClickable(true);
                    //周三
                    if (date.equals(today)) {
                        wednesday.setText("今日");
                    } else {
                        wednesday.setText(date.substring(5).replace("-", "/"));
                    }
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aWednesday.setVisibility(View.VISIBLE);
                    wednesday.setClickable(false);
                    //周四
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aThursday.setVisibility(View.INVISIBLE);
                    thursday.setClickable(false);
                    //周五
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aFriday.setVisibility(View.INVISIBLE);
                    friday.setClickable(false);
                    //周六
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSaturday.setVisibility(View.INVISIBLE);
                    saturday.setClickable(false);
                    //周日
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(false);

                    break;
                case "星期四":
                    n = 4;
                    //日期 周一
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aMonday.setVisibility(View.INVISIBLE);
                    monday.setClickable(false);
                    //周二
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aTuesday.setVisibility(View.INVISIBLE);
                    tuesday.setClickable(false);
                    //周三
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aWednesday.setVisibility(View.INVISIBLE);
                    wednesday.setClickable(false);
                    //周四
                    if (date.equals(today)) {
                        thursday.setText("今日");
                    } else {
                        thursday.setText(date.substring(5).replace("-", "/"));
                    }
                    thursday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aThursday.setVisibility(View.VISIBLE);
                    thursday.setClickable(false);
                    //周五
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aFriday.setVisibility(View.INVISIBLE);
                    friday.setClickable(false);
                    //周六
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSaturday.setVisibility(View.INVISIBLE);
                    saturday.setClickable(false);
                    //周日
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(false);
                    break;
                case "星期五":
                    n = 5;
                    //日期 周一
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aMonday.setVisibility(View.INVISIBLE);
                    monday.setClickable(false);
                    //周二
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aTuesday.setVisibility(View.INVISIBLE);
                    tuesday.setClickable(false);
                    //周三
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aWednesday.setVisibility(View.INVISIBLE);
                    wednesday.setClickable(false);
                    //周四
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aThursday.setVisibility(View.INVISIBLE);
                    thursday.setClickable(false);
                    //周五
                    if (date.equals(today)) {
                        friday.setText("今日");
                    } else {
                        friday.setText(date.substring(5).replace("-", "/"));
                    }
                    friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aFriday.setVisibility(View.VISIBLE);
                    friday.setClickable(false);
                    //周六
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSaturday.setVisibility(View.INVISIBLE);
                    saturday.setClickable(false);
                    //周日
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(false);
                    break;
                case "星期六":
                    n = 6;
                    //日期 周一
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aMonday.setVisibility(View.INVISIBLE);
                    monday.setClickable(false);
                    //周二
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aTuesday.setVisibility(View.INVISIBLE);
                    tuesday.setClickable(false);
                    //周三
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aWednesday.setVisibility(View.INVISIBLE);
                    wednesday.setClickable(false);
                    //周四
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aThursday.setVisibility(View.INVISIBLE);
                    thursday.setClickable(false);
                    //周五
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aFriday.setVisibility(View.INVISIBLE);
                    friday.setClickable(false);
                    //周六
                    if (date.equals(today)) {
                        saturday.setText("今日");
                    } else {
                        saturday.setText(date.substring(5).replace("-", "/"));
                    }
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSaturday.setVisibility(View.VISIBLE);
                    saturday.setClickable(false);
                    //周日
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(false);
                    break;
                case "星期日":
                    n = 7;
                    //日期 周一
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aMonday.setVisibility(View.INVISIBLE);
                    monday.setClickable(false);
                    //周二
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aTuesday.setVisibility(View.INVISIBLE);
                    tuesday.setClickable(false);
                    //周三
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aWednesday.setVisibility(View.INVISIBLE);
                    wednesday.setClickable(false);
                    //周四
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aThursday.setVisibility(View.INVISIBLE);
                    thursday.setClickable(false);
                    //周五
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aFriday.setVisibility(View.INVISIBLE);
                    friday.setClickable(false);
                    //周六
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    aSaturday.setVisibility(View.INVISIBLE);
                    saturday.setClickable(false);
                    //周日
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
        } else if (datePage > 0) {
            //本周之前
            switch (dateFm.format(dateNow)) {
                // When datePage is positive, the shown day always reads as month and day, never
                // "今日", and takes the selected colour and its marker. All six other days take the
                // not-selected colour and are clickable, including the days later in the week.
                case "星期一":
                    n = 1;
                    //日期 周一
                    monday.setText(date.substring(5).replace("-", "/"));

                    // There is no "今日" check in this branch: the label is the month and day even
                    // when the date equals today.
                    monday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    aMonday.setVisibility(View.VISIBLE);
                    monday.setClickable(false);
                    //周二
                    tuesday.setText("周二");
                    // Days after the shown one are clickable in this branch, unlike in the
                    // datePage == 0 branch, where they are greyed and disabled.
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aTuesday.setVisibility(View.INVISIBLE);
                    tuesday.setClickable(true);
                    //周三
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aWednesday.setVisibility(View.INVISIBLE);
                    wednesday.setClickable(true);

                    //周四
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aThursday.setVisibility(View.INVISIBLE);
                    thursday.setClickable(true);

                    //周五
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aFriday.setVisibility(View.INVISIBLE);
                    friday.setClickable(true);

                    //周六
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aSaturday.setVisibility(View.INVISIBLE);
                    saturday.setClickable(true);

                    //周日
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(true);
                    break;
                case "星期二":
                    n = 2;
                    //日期 周一
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    aMonday.setVisibility(View.INVISIBLE);
                    //周二

                    tuesday.setText(date.substring(5).replace("-", "/"));

                    tuesday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    aTuesday.setVisibility(View.VISIBLE);
                    tuesday.setClickable(false);
                    //周三
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aWednesday.setVisibility(View.INVISIBLE);
                    wednesday.setClickable(true);
                    //周四
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aThursday.setVisibility(View.INVISIBLE);
                    thursday.setClickable(true);
                    //周五
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aFriday.setVisibility(View.INVISIBLE);
                    friday.setClickable(true);
                    //周六
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aSaturday.setVisibility(View.INVISIBLE);
                    saturday.setClickable(true);
                    //周日
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(true);
                    break;
                case "星期三":
                    n = 3;
                    //日期 周一
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aMonday.setVisibility(View.INVISIBLE);
                    monday.setClickable(true);
                    //周二
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aTuesday.setVisibility(View.INVISIBLE);
                    tuesday.setClickable(true);
                    //周三

                    wednesday.setText(date.substring(5).replace("-", "/"));

                    wednesday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    aWednesday.setVisibility(View.VISIBLE);
                    wednesday.setClickable(false);
                    //周四
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aThursday.setVisibility(View.INVISIBLE);
                    thursday.setClickable(true);
                    //周五
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aFriday.setVisibility(View.INVISIBLE);
                    friday.setClickable(true);
                    //周六
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aSaturday.setVisibility(View.INVISIBLE);
                    saturday.setClickable(true);
                    //周日
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(true);
                    break;
                case "星期四":
                    n = 4;
                    //日期 周一
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aMonday.setVisibility(View.INVISIBLE);
                    monday.setClickable(true);
                    //周二
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aTuesday.setVisibility(View.INVISIBLE);
                    tuesday.setClickable(true);
                    //周三
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aWednesday.setVisibility(View.INVISIBLE);
                    wednesday.setClickable(true);
                    //周四

                    thursday.setText(date.substring(5).replace("-", "/"));

                    thursday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    aThursday.setVisibility(View.VISIBLE);
                    thursday.setClickable(false);
                    //周五
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aFriday.setVisibility(View.INVISIBLE);
                    friday.setClickable(true);
                    //周六
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aSaturday.setVisibility(View.INVISIBLE);
                    saturday.setClickable(true);
                    //周日
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(true);
                    break;
                case "星期五":
                    n = 5;
                    //日期 周一
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aMonday.setVisibility(View.INVISIBLE);
                    monday.setClickable(true);
                    //周二
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aTuesday.setVisibility(View.INVISIBLE);
                    tuesday.setClickable(true);
                    //周三
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aWednesday.setVisibility(View.INVISIBLE);
                    wednesday.setClickable(true);
                    //周四
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aThursday.setVisibility(View.INVISIBLE);
                    thursday.setClickable(true);
                    //周五

                    friday.setText(date.substring(5).replace("-", "/"));

                    friday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    aFriday.setVisibility(View.VISIBLE);
                    friday.setClickable(false);
                    //周六
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aSaturday.setVisibility(View.INVISIBLE);
                    saturday.setClickable(true);
                    //周日
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(true);
                    break;
                case "星期六":
                    n = 6;
                    //日期 周一
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aMonday.setVisibility(View.INVISIBLE);
                    monday.setClickable(true);
                    //周二
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aTuesday.setVisibility(View.INVISIBLE);
                    tuesday.setClickable(true);
                    //周三
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aWednesday.setVisibility(View.INVISIBLE);
                    wednesday.setClickable(true);
                    //周四
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aThursday.setVisibility(View.INVISIBLE);
                    thursday.setClickable(true);
                    //周五
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aFriday.setVisibility(View.INVISIBLE);
                    friday.setClickable(true);
                    //周六

                    saturday.setText(date.substring(5).replace("-", "/"));

                    saturday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    aSaturday.setVisibility(View.VISIBLE);
                    saturday.setClickable(false);
                    //周日
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aSunday.setVisibility(View.INVISIBLE);
                    sunday.setClickable(true);
                    break;
                case "星期日":
                    n = 7;
                    //日期 周一
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aMonday.setVisibility(View.INVISIBLE);
                    monday.setClickable(true);
                    //周二
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aTuesday.setVisibility(View.INVISIBLE);
                    tuesday.setClickable(true);
                    //周三
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aWednesday.setVisibility(View.INVISIBLE);
                    wednesday.setClickable(true);
                    //周四
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aThursday.setVisibility(View.INVISIBLE);
                    thursday.setClickable(true);
                    //周五
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aFriday.setVisibility(View.INVISIBLE);
                    friday.setClickable(true);
                    //周六
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    aSaturday.setVisibility(View.INVISIBLE);
                    saturday.setClickable(true);
                    //周日

                    sunday.setText(date.substring(5).replace("-", "/"));

                    sunday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    aSunday.setVisibility(View.VISIBLE);
                    sunday.setClickable(false);
                    break;
            }
        }
        // The weight-history request is not built from date. It uses endTime, type and daysDiffer,
        // none of which this method changes, so moving to another day sends the same
        // weight-history request again. Every send passes this activity, which implements
        // HttpObserver, and all five go out only after the labels are set.
        HttpTasks.send(this, new GetWeightHistoryTask(customer, endTime, type, daysDiffer));
        // The signs, diet and sport requests take date after the clamp, so asking for a future day
        // fetches today's data.
        HttpTasks.send(this, new GetCustomerSignsTask(customer, date));
        HttpTasks.send(this, new GetDietDataTask(customer, date));
        HttpTasks.send(this, new GetSportInfoTask(customer, date));
        // The weight-phase request depends only on the customer and does not vary with the chosen
        // day.
        HttpTasks.send(this, new GetWeightPhaseTask(customer));
    }
}
