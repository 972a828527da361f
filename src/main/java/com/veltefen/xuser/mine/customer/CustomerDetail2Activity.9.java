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
 * Screen that shows one customer's day-by-day detail. The methods here drive a Monday-to-Sunday
 * strip of labels with a marker image under each day; exactly one day is selected at a time.
 */
public class CustomerDetail2Activity extends FragmentActivity implements HttpObserver, View.OnClickListener, SoundRecordArea.RecordListener, OnChartValueSelectedListener {
    /**
     * The selected day as "yyyy-MM-dd". The click handlers read it to label the selected cell but
     * never assign it, so callers must set it before calling them.
     */
    private String date = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
    /**
     * Captured once when the instance is created, in the same pattern as date, so the two can be
     * compared with equals. It marks which day gets the "今日" label and which later days are
     * locked.
     */
    private String today = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");

    TextView monday;
    ImageView aMonday;
    TextView tuesday;
    ImageView aTuesday;
    TextView wednesday;
    ImageView aWednesday;
    TextView thursday;
    ImageView aThursday;
    TextView friday;
    ImageView aFriday;
    TextView saturday;
    ImageView aSaturday;
    TextView sunday;
    ImageView aSunday;
    // Index of the selected weekday (1 = Monday ... 7 = Sunday)
    int n;
    /**
     * 0 means the week page that holds today: the handlers lock the days after today's weekday.
     * Any other value treats the whole week as past, so every unselected day stays clickable.
     */
    int datePage;

    /**
     * Selects Thursday in the strip. It relabels and recolours all seven cells, moves the marker
     * and sets n to 4. On page 0 the result depends on today's weekday.
     */
    public void clickThursday() {

        // New formatters are created on each call, so no SimpleDateFormat instance is shared
        // between calls.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // "EEEE" gives the full weekday name in the device default locale. The case labels below
        // match only when that locale produces Chinese names; otherwise no case runs on page 0.
        SimpleDateFormat format = new SimpleDateFormat("EEEE");

        Date currentDate = null;
        try {
            // today was built with the same "yyyy-MM-dd" pattern, so this turns it back into a
            // Date only to read its weekday name.
            currentDate = simpleDateFormat.parse(today);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // On the current week, a day after today cannot be chosen. Each case below locks exactly
        // the days that follow today.
        if (datePage == 0 ) {
            // Cases exist only for today being Thursday through Sunday, because only then can
            // Thursday be selected on this page. For any other weekday nothing here runs and the
            // cells keep their previous text, colour and clickability.
            switch (format.format(currentDate)) {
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
                    // The selected cell reads "今日" when the chosen date is today. Otherwise it
                    // shows the month and day instead of the weekday name.
                    if (date.equals(today)) {
                        thursday.setText("今日");
                    }else{
                        // Dropping the first five characters ("yyyy-") and swapping dashes turns
                        // "yyyy-MM-dd" into "MM/dd". This relies on date being in exactly that
                        // pattern.
                        thursday.setText(date.substring(5).replace("-","/"));
                    }
                    thursday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    // The selected cell is made unclickable, so tapping the day already shown does
                    // not run its handler again.
                    thursday.setClickable(false);
                    friday.setText("周五");
                    friday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    friday.setClickable(true);
                    saturday.setText("周六");
                    // Days after today get the cannot-select colour and lose clickability. Here
                    // today is Friday, so Saturday and Sunday are locked.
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
                    if (date.equals(today)) {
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
                    if (date.equals(today)) {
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
                // Today is Thursday, so every later day is locked and only Monday to Thursday stay
                // selectable.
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
                    if (date.equals(today)) {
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
            }
        }else {
            // Any page other than 0 is a fully past week: only the selected cell is highlighted
            // and locked, and all others are clickable.
            monday.setText("周一");
            monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            monday.setClickable(true);
            tuesday.setText("周二");
            tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            tuesday.setClickable(true);
            wednesday.setText("周三");
            wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            wednesday.setClickable(true);
            if (date.equals(today)) {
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

        // Exactly one marker is shown, under the selected day. The others use INVISIBLE rather
        // than GONE so they keep their space and the row does not shift.
        aMonday.setVisibility(View.INVISIBLE);
        aTuesday.setVisibility(View.INVISIBLE);
        aWednesday.setVisibility(View.INVISIBLE);
        aThursday.setVisibility(View.VISIBLE);
        aFriday.setVisibility(View.INVISIBLE);
        aSaturday.setVisibility(View.INVISIBLE);
        aSunday.setVisibility(View.INVISIBLE);
        // n has to agree with the highlighted cell and the visible marker; 4 is Thursday.
        n = 4;

    }

    /**
     * Selects Friday. It works the same way as clickThursday, but unlocks Thursday and sets n to
     * 5.
     */
    public void clickFriday() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat format = new SimpleDateFormat("EEEE");

        Date currentDate = null;
        try {
            currentDate = simpleDateFormat.parse(today);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // On page 0 the cell states depend on today's weekday; on other pages every day except
        // Friday is clickable.
        if (datePage == 0 ) {
            // Only Friday, Saturday and Sunday are handled, because Friday is reachable on the
            // current week only from Friday onward. For earlier weekdays, or a non-Chinese locale,
            // the cells are left as they were.
            switch (format.format(currentDate)) {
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
                    if (date.equals(today)) {
                        friday.setText("今日");
                    }else{
                        friday.setText(date.substring(5).replace("-","/"));
                    }
                    friday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    friday.setClickable(false);
                    saturday.setText("周六");
                    // Today is Friday, so the weekend is locked.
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
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    thursday.setClickable(true);
                    if (date.equals(today)) {
                        friday.setText("今日");
                    }else{
                        friday.setText(date.substring(5).replace("-","/"));
                    }
                    friday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    friday.setClickable(false);
                    saturday.setText("周六");
                    // Today is Saturday: Saturday opens up and only Sunday stays locked.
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
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    wednesday.setText("周三");
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    wednesday.setClickable(true);
                    thursday.setText("周四");
                    thursday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    thursday.setClickable(true);
                    if (date.equals(today)) {
                        friday.setText("今日");
                    }else{
                        friday.setText(date.substring(5).replace("-","/"));
                    }
                    friday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    friday.setClickable(false);
                    saturday.setText("周六");
                    // Today is Sunday, so the whole week is in the past and every day except the
                    // selected one is clickable.
                    saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    saturday.setClickable(true);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    sunday.setClickable(true);
                    break;
            }
        }else {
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
            if (date.equals(today)) {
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
        n = 5;

    }

    /**
     * Selects Saturday. It follows the same pattern as the other handlers and sets n to 6.
     */
    public void clickSaturday() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat format = new SimpleDateFormat("EEEE");

        Date currentDate = null;
        try {
            currentDate = simpleDateFormat.parse(today);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (datePage == 0 ) {
            switch (format.format(currentDate)) {
                // Only Saturday and Sunday are handled, since Saturday can be chosen on the
                // current week only from Saturday onward. Today being Saturday locks Sunday; today
                // being Sunday unlocks it.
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
                    if (date.equals(today)) {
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
                    if (date.equals(today)) {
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
        }else {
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
            if (date.equals(today)) {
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
        // The visible marker and n = 6 must move together with the highlighted Saturday cell.
        aSaturday.setVisibility(View.VISIBLE);
        aSunday.setVisibility(View.INVISIBLE);
        n = 6;
    }

}
