package com.veltefen.xuser.mine.customer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.veltefen.xuser.R;
import com.veltefen.xuser.mine.health.DietUploadWithPhotoAndVoiceActivity;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.utils.StringParser;
import com.veltefen.xuser.widget.SoundRecordArea;
import com.daltenex.utils.DateUtils;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen with a seven-day strip of labels (each with an arrow image below it) and separate food
 * and sport lists, each with an expand toggle.
 */
public class CustomerDetail2Activity  extends FragmentActivity implements HttpObserver,
        View.OnClickListener, SoundRecordArea.RecordListener, OnChartValueSelectedListener {
    private ListView sportListView;
    private ListView foodListView;
    TextView monday, tuesday, wednesday, thursday, friday, saturday, sunday;
    ImageView aMonday, aTuesday, aWednesday, aThursday, aFriday, aSaturday, aSunday;
    private ImageView foodMoreImg;
    private ImageView sportMoreImg;
    private TextView foodMoreTxt;
    private TextView sportMoreTxt;
    private boolean isFoodMoreOpen = false;
    private boolean isSportOpen = false;

    /**
     * date holds the selected day and today holds the current day, both as yyyy-MM-dd strings.
     * They are compared with equals, so both must keep exactly this pattern.
     */
    private String date = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
    private String today = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
    /**
     * Zero means the strip shows the current week, where days after today are disabled. Any other
     * value shows a week with every day selectable.
     */
    int datePage;
    int n;

    /**
     * When the food section is open, the arrow points up and the "more" text is hidden. When it is
     * closed, the arrow points down and the text is shown.
     */
    private void updateFoodMore() {
        if (isFoodMoreOpen) {
            foodMoreImg.setImageResource(R.drawable.ic_more_up_arrow);
            foodMoreTxt.setVisibility(View.GONE);
        } else {
            foodMoreImg.setImageResource(R.drawable.ic_more_down_arrow);
            foodMoreTxt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same toggle as the food section, driven by isSportOpen.
     */
    private void updateSportMore() {
        if (isSportOpen) {
            sportMoreImg.setImageResource(R.drawable.ic_more_up_arrow);
            sportMoreTxt.setVisibility(View.GONE);
        } else {
            sportMoreImg.setImageResource(R.drawable.ic_more_down_arrow);
            sportMoreTxt.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Writes each voice unit as {"du","sz","url"}. These keys must stay in step with
     * getArrayListFromString.
     */
    private String getVoiceString(ArrayList<DietUploadWithPhotoAndVoiceActivity.VoiceUnit> list) {
        if (list.size() > 0) {
            JSONArray tempArray = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                JSONObject json = new JSONObject();
                try {
                    // If a put throws, the partly filled object is still appended below.
                    json.put("du", list.get(i).getDuration());
                    json.put("sz", list.get(i).getFileSize());
                    json.put("url", list.get(i).getFilePath());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                tempArray.put(json);
            }
            return tempArray.toString();
        }
        // An empty list gives "" rather than "[]". getArrayListFromString reads "" back as an
        // empty list.
        return "";
    }

    /**
     * Reverse of getVoiceString. The result is never null: empty input gives an empty list.
     */
    private ArrayList<DietUploadWithPhotoAndVoiceActivity.VoiceUnit> getArrayListFromString(String string) {
        ArrayList<DietUploadWithPhotoAndVoiceActivity.VoiceUnit> list = new ArrayList<>();
        if (string.length() > 0) {
            try {
                // A malformed array or a missing key stops parsing at that entry. Units parsed
                // before it are still returned.
                JSONArray originArray = new JSONArray(string);
                for (int i = 0; i < originArray.length(); i++) {
                    JSONObject obj = originArray.getJSONObject(i);
                    DietUploadWithPhotoAndVoiceActivity.VoiceUnit unit = new DietUploadWithPhotoAndVoiceActivity.VoiceUnit();
                    unit.setDuration(obj.getInt("du"));
                    unit.setFileSize(obj.getLong("sz"));
                    unit.setFilePath(obj.getString("url"));
                    list.add(unit);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Sizes foodListView to the full height of all its rows plus the dividers between them, so
     * every row is laid out at once.
     */
    public void setListViewHeightBasedOnChildrenDiet(DietAdapter adapter) {
        int totalHeight = 0;
        for (int i = 0, len = adapter.getCount(); i < len; i++) {// adapter.getCount()返回数据项的数目
            View listItem = adapter.getView(i, null, foodListView);
            // Passing 0 for both specs measures with UNSPECIFIED, so each row reports its natural
            // height.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = foodListView.getLayoutParams();
        // Divider count is one less than the row count. For example, 3 rows of 100px with a 2px
        // divider give 300 + 2 * 2 = 304px.
        params.height = totalHeight
                + (foodListView.getDividerHeight() * (adapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        foodListView.setLayoutParams(params);
    }

    /**
     * Same sizing as the diet list, applied to sportListView.
     */
    public void setListViewHeightBasedOnChildrenSport(SportAdapter adapter) {
        int totalHeight = 0;
        for (int i = 0, len = adapter.getCount(); i < len; i++) {// adapter.getCount()返回数据项的数目
            View listItem = adapter.getView(i, null, sportListView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = sportListView.getLayoutParams();
        params.height = totalHeight
                + (sportListView.getDividerHeight() * (adapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        sportListView.setLayoutParams(params);
    }

    /**
     * Number of whole days from startString to endString (both yyyy-MM-dd); 0 if either fails to parse.
     */
    public static int daysBetween(String startString, String endString) throws org.apache.http.ParseException {
        // Parsing is lenient by default, so an out-of-range field such as month 13 rolls over
        // instead of failing.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        long daysBetween = 0;
        Calendar temp1 = Calendar.getInstance();
        try {
            temp1.setTime(df.parse(startString));
            long time1 = temp1.getTimeInMillis(); //先换成毫秒
            temp1.setTime(df.parse(endString));
            long time2 = temp1.getTimeInMillis(); //先换成毫秒
            // Integer division truncates toward zero. One day is 86,400,000 ms, so a difference of
            // 259,200,000 ms gives 3. An end date before the start date gives a negative count.
            daysBetween = (time2 - time1) / (1000 * 3600 * 24);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return StringParser.toInt(String.valueOf(daysBetween));
    }

    /**
     * Resets the week strip to select its first slot. That slot shows "今日" or the selected date,
     * takes the selected colour and is not clickable; the other slots go back to their weekday
     * names.
     */
    public void clickMonday() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Full weekday names. The case labels below match only when the default locale formats
        // them in Chinese. Under any other locale no case matches, and in the current week the
        // labels are left unchanged.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE");
        Date date1 = null;
        try {
            date1 = sdf.parse(today);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Current week, Monday to Sunday. Slots up to today stay clickable and later slots are
        // disabled.
        if (datePage == 0) {
            switch (simpleDateFormat.format(date1)) {
                // Sunday ends the week, so every earlier day is already past and all slots are
                // enabled.
                case "星期日":
                    if (this.date.equals(today)) {
                        monday.setText("今日");
                    } else {
                        // substring(5) drops the "yyyy-" prefix of a yyyy-MM-dd string, and the
                        // dash is then replaced, so "MM-dd" is shown as "MM/dd".
                        monday.setText(this.date.substring(5).replace("-", "/"));
                    }
                    monday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    monday.setClickable(false);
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
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    saturday.setClickable(true);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    sunday.setClickable(true);
                    break;
                // On Monday only the first slot exists so far, so every other day is disabled.
                case "星期一":
                    if (this.date.equals(today)) {
                        monday.setText("今日");

                    } else {
                        monday.setText(this.date.substring(5).replace("-", "/"));
                    }
                    monday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    monday.setClickable(false);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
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
                // Each following case enables one more day than the one before it: Tuesday enables
                // up to Tuesday, Wednesday up to Wednesday, and so on.
                case "星期二":
                    if (this.date.equals(today)) {
                        monday.setText("今日");
                    } else {
                        monday.setText(this.date.substring(5).replace("-", "/"));
                    }
                    monday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    monday.setClickable(false);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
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
                    if (this.date.equals(today)) {
                        monday.setText("今日");
                    } else {
                        monday.setText(this.date.substring(5).replace("-", "/"));
                    }
                    monday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    monday.setClickable(false);
                    tuesday.setText("周二");
                    tuesday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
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
                    if (this.date.equals(today)) {
                        monday.setText("今日");
                    } else {
                        monday.setText(this.date.substring(5).replace("-", "/"));
                    }
                    monday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    monday.setClickable(false);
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
                    if (this.date.equals(today)) {
                        monday.setText("今日");
                    } else {
                        monday.setText(this.date.substring(5).replace("-", "/"));
                    }
                    monday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    monday.setClickable(false);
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
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    saturday.setClickable(false);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    sunday.setClickable(false);
                    break;
                case "星期六":
                    if (this.date.equals(today)) {
                        monday.setText("今日");
                    } else {
                        monday.setText(this.date.substring(5).replace("-", "/"));
                    }
                    monday.setTextColor(getResources().getColor(R.color.text_color_selected));
                    monday.setClickable(false);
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
                    saturday.setText("周六");
                    saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
                    saturday.setClickable(true);
                    sunday.setText("周日");
                    sunday.setTextColor(getResources().getColor(R.color.text_color_cannot_setlected));
                    sunday.setClickable(false);
                    break;
                // An unmatched weekday name leaves every label as it was.
                default:
                    break;
            }
        } else {
            // For any week other than the current one, all seven days are in the past, so every
            // slot except the first is clickable.
            if (this.date.equals(today)) {
                monday.setText("今日");
            } else {
                monday.setText(this.date.substring(5).replace("-", "/"));
            }
            monday.setTextColor(getResources().getColor(R.color.text_color_selected));
            monday.setClickable(false);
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
            saturday.setText("周六");
            saturday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            saturday.setClickable(true);
            sunday.setText("周日");
            sunday.setTextColor(getResources().getColor(R.color.text_color_not_selected));
            sunday.setClickable(true);
        }

        // Only the first slot's arrow is shown, matching the selected label. INVISIBLE keeps the
        // space of the other arrows so the strip does not shift.
        aMonday.setVisibility(View.VISIBLE);
        aTuesday.setVisibility(View.INVISIBLE);
        aWednesday.setVisibility(View.INVISIBLE);
        aThursday.setVisibility(View.INVISIBLE);
        aFriday.setVisibility(View.INVISIBLE);
        aSaturday.setVisibility(View.INVISIBLE);
        aSunday.setVisibility(View.INVISIBLE);
        this.n = 1;
    }

}
