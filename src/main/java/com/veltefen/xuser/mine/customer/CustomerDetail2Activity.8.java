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
 * Activity with a week strip of seven day labels, each paired with an indicator image. The clickX
 * methods move the selection to one weekday, record it in n, and redraw every label's text, colour
 * and clickability.
 */
public class CustomerDetail2Activity extends FragmentActivity  implements HttpObserver, View.OnClickListener, SoundRecordArea.RecordListener, OnChartValueSelectedListener {

    /**
     * The chosen day as a "yyyy-MM-dd" string. It is compared to today with equals, so both must
     * use the same pattern.
     */
    private String date = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
    // selected weekday, Monday = 1
    int n;
    /**
     * Set once when the activity object is created, so it does not advance if the activity stays
     * open past midnight.
     */
    private String today = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
    /**
     * Each weekday has an a-prefixed indicator image and a text label. The clickX methods keep
     * exactly one indicator visible.
     */
    ImageView aMonday;
    TextView monday;
    ImageView aTuesday;
    TextView tuesday;
    ImageView aWednesday;
    TextView wednesday;
    ImageView aThursday;
    TextView thursday;
    ImageView aFriday;
    TextView friday;
    ImageView aSaturday;
    TextView saturday;
    ImageView aSunday;
    TextView sunday;
    /**
     * 0 is the page on which days after today's weekday are disabled. Any other value enables all
     * seven days.
     */
    int datePage;

    /**
     * Makes Tuesday the selected day. Its label shows "今日" or the chosen date, and it becomes
     * non-clickable. On page 0, days after today's weekday are greyed and disabled.
     */
    public void clickTuesday() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat mSelectedDate = new SimpleDateFormat("EEEE");//获取指定日期转换成星期几
        Date nowDate = null;
        try {
            // If today cannot be parsed, the exception is only printed and nowDate stays null. The
            // format call in the switch below would then throw.
            nowDate = sdf.parse(today);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Later days are disabled only when datePage is 0. Any other value skips the weekday check
        // and leaves every unselected day clickable.
        if (datePage == 0) {
            // The case labels are Chinese weekday names, so a case matches only when the default
            // locale formats "EEEE" in Chinese. Under any other locale no case runs and the labels
            // keep their old text, colour and clickability; only the indicators and n below still
            // change.
            switch (mSelectedDate.format(nowDate)) {
                // On page 0 each case keeps the days up to today's weekday selectable and greys
                // out the later ones. For example, if today is Thursday, Monday and Wednesday are
                // selectable, Tuesday is selected, and Friday to Sunday are greyed and not
                // clickable.
                case "星期二":
                    // Every label is rewritten, not just the new selection, because the day
                    // selected before may still show "今日" or a date instead of its weekday name.
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    // The selected day reads "今日" only when the chosen date equals today.
                    // Otherwise it shows the chosen date.
                    if (date.equals(today)) {
                        tuesday.setText("今日");
                    } else {
                        // Drops the "yyyy-" prefix and swaps the dash, so a "yyyy-MM-dd" value is
                        // shown as "MM/dd". This assumes date is at least five characters long.
                        tuesday.setText(date.substring(5).replace("-", "/"));
                    }
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    // The selected day is made non-clickable, so tapping it again does nothing
                    // until another day is chosen.
                    tuesday.setClickable(false);
                    wednesday.setText("周三");
                    // Greyed days get the cannot-select colour and lose clickability together.
                    // Change both or neither so the look matches the behaviour.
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
                    if (date.equals(today)) {
                        tuesday.setText("今日");
                    } else {
                        tuesday.setText(date.substring(5).replace("-", "/"));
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
                    if (date.equals(today)) {
                        tuesday.setText("今日");
                    } else {
                        tuesday.setText(date.substring(5).replace("-", "/"));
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
                    if (date.equals(today)) {
                        tuesday.setText("今日");
                    } else {
                        tuesday.setText(date.substring(5).replace("-", "/"));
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
                    if (date.equals(today)) {
                        tuesday.setText("今日");
                    } else {
                        tuesday.setText(date.substring(5).replace("-", "/"));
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
                    if (date.equals(today)) {
                        tuesday.setText("今日");
                    } else {
                        tuesday.setText(date.substring(5).replace("-", "/"));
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
        } else {
            monday.setText("周一");
            monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            monday.setClickable(true);
            if (date.equals(today)) {
                tuesday.setText("今日");
            } else {
                tuesday.setText(date.substring(5).replace("-", "/"));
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
        // Exactly one indicator is visible: the one for the selected day. The rest are set
        // INVISIBLE, which keeps their space in the layout.
        aMonday.setVisibility(View.INVISIBLE);
        aTuesday.setVisibility(View.VISIBLE);
        aWednesday.setVisibility(View.INVISIBLE);
        aThursday.setVisibility(View.INVISIBLE);
        aFriday.setVisibility(View.INVISIBLE);
        aSaturday.setVisibility(View.INVISIBLE);
        aSunday.setVisibility(View.INVISIBLE);
        // Tuesday is 2 under the Monday = 1 numbering. n is set after the labels whichever branch
        // ran, even when no switch case matched.
        n = 2;
    }

    /**
     * Makes Wednesday the selected day. It follows the same rules as clickTuesday, with Monday and
     * Tuesday both left selectable.
     */
    public void clickWednessday() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat mSelectedDate = new SimpleDateFormat("EEEE");//获取指定日期转换成星期几
        Date nowDate = null;
        try {
            nowDate = sdf.parse(today);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (datePage == 0) {
            // There are no Monday or Tuesday cases, so on page 0 nothing in the strip is redrawn
            // when today is one of those days.
            switch (mSelectedDate.format(nowDate)) {
                case "星期三":
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    // Tuesday gets its plain name back here, since it may still show "今日" or a
                    // date from an earlier selection.
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    // Same rule as for Tuesday: "今日" only when the chosen date is today, otherwise
                    // the chosen date as "MM/dd".
                    if (date.equals(today)) {
                        wednesday.setText("今日");
                    } else {
                        wednesday.setText(date.substring(5).replace("-", "/"));
                    }
                    wednesday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    // Non-clickable while selected, so a second tap on Wednesday does nothing.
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
                case "星期四":
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    if (date.equals(today)) {
                        wednesday.setText("今日");
                    } else {
                        wednesday.setText(date.substring(5).replace("-", "/"));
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
                case "星期五":
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    if (date.equals(today)) {
                        wednesday.setText("今日");
                    } else {
                        wednesday.setText(date.substring(5).replace("-", "/"));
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
                    if (date.equals(today)) {
                        wednesday.setText("今日");
                    } else {
                        wednesday.setText(date.substring(5).replace("-", "/"));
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
                case "星期日":
                    monday.setText("周一");
                    monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    monday.setClickable(true);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    if (date.equals(today)) {
                        wednesday.setText("今日");
                    } else {
                        wednesday.setText(date.substring(5).replace("-", "/"));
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
        } else {
            monday.setText("周一");
            monday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            monday.setClickable(true);
            tuesday.setText("周二");
            tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            tuesday.setClickable(true);
            if (date.equals(today)) {
                wednesday.setText("今日");
            } else {
                wednesday.setText(date.substring(5).replace("-", "/"));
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
        // Only Wednesday's indicator stays visible. The others keep their layout space because
        // they are INVISIBLE rather than GONE.
        aMonday.setVisibility(View.INVISIBLE);
        aTuesday.setVisibility(View.INVISIBLE);
        aWednesday.setVisibility(View.VISIBLE);
        aThursday.setVisibility(View.INVISIBLE);
        aFriday.setVisibility(View.INVISIBLE);
        aSaturday.setVisibility(View.INVISIBLE);
        aSunday.setVisibility(View.INVISIBLE);
        // Wednesday is 3 under the Monday = 1 numbering.
        n = 3;
    }
}
