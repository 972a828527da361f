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
 * Screen that shows one customer's diet and exercise records for a selected day. Days are picked
 * from a Monday-to-Sunday strip, and the screen also receives HTTP results, clicks,
 * voice-recording events and chart selections.
 */
public class CustomerDetailActivity extends FragmentActivity implements
        HttpObserver, View.OnClickListener,
        SoundRecordArea.RecordListener, OnChartValueSelectedListener {

    /**
     * Currently selected day in "yyyy-MM-dd" form. The strip label code below cuts this format
     * apart by position, so it must keep this exact pattern.
     */
    private String date = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
    /**
     * Fixed when the activity instance is created, so it does not roll over if the screen stays
     * open past midnight.
     */
    private String today = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
    TextView monday,tuesday,wednesday,thursday,friday,saturday,sunday;
    ImageView aMonday,aTuesday,aWednesday,aThursday,aFriday,aSaturday,aSunday;
    /**
     * Index of the strip slot that is selected; clickMonday sets it to 1 for Monday.
     */
    int n;

    /**
     * 0 means the strip shows the current week, where days after today are disabled; any other
     * value shows a fully past week.
     */
    int datePage;

    /**
     * Serializes voice clips as a JSON array of objects with keys "du" (duration), "sz" (file
     * size) and "url" (file path). getArrayListFromString reads the same keys back. An empty list
     * gives "" rather than "[]".
     */
    private String getVoiceString(ArrayList<DietUploadWithPhotoAndVoiceActivity.VoiceUnit> list) {

        if (list.size() > 0) {
            JSONArray a = new JSONArray();
            for(int i=0; i<list.size(); i++) {
                JSONObject j = new JSONObject();
                // If a put fails, the partly filled object is still appended, so the array length
                // always matches the list size.
                try {
                    j.put("du", list.get(i).getDuration());
                    j.put("sz", list.get(i).getFileSize());
                    j.put("url", list.get(i).getFilePath());
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                a.put(j);
            }
            return a.toString();
        }
        else {
            return "";
        }
    }

    /**
     * Reverses getVoiceString. "" gives an empty list, and s must not be null because length() is
     * called on it. Malformed JSON is only logged: clips parsed before the bad entry are kept and
     * the rest are dropped.
     */
    private ArrayList<DietUploadWithPhotoAndVoiceActivity.VoiceUnit> getArrayListFromString(String s) {

        ArrayList<DietUploadWithPhotoAndVoiceActivity.VoiceUnit> list = new ArrayList<>();
        if (s.length() > 0) {

            JSONArray a;
            try {
                a = new JSONArray(s);
                for(int i=0; i < a.length(); i++) {
                    JSONObject j = a.getJSONObject(i);
                    DietUploadWithPhotoAndVoiceActivity.VoiceUnit v = new DietUploadWithPhotoAndVoiceActivity.VoiceUnit();
                    // A missing "du", "sz" or "url" key throws JSONException here, which ends the
                    // loop for all later entries.
                    v.setDuration(j.getInt("du"));
                    v.setFileSize(j.getLong("sz"));
                    v.setFilePath(j.getString("url"));
                    list.add(v);
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }
    private boolean isFoodMoreOpen;
    private ListView foodListView;
    private ImageView foodMoreImg;
    private TextView foodMoreTxt;
    private ListView sportListView;
    private boolean isSportOpen;
    private ImageView sportMoreImg;
    private TextView sportMoreTxt;
    /**
     * An expanded list shows the up arrow and hides the "more" label. A collapsed list shows the
     * down arrow and the label. Call this after every change to isFoodMoreOpen.
     */
    private void updateFoodMore() {
        if(isFoodMoreOpen){
            foodMoreImg.setImageResource(R.drawable.ic_more_up_arrow);
            foodMoreTxt.setVisibility(View.GONE);
        }else {
            foodMoreImg.setImageResource(R.drawable.ic_more_down_arrow);
            foodMoreTxt.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Same rule as updateFoodMore, applied to the sport list and isSportOpen.
     */
    private void updateSportMore() {
        if(isSportOpen){
            sportMoreImg.setImageResource(R.drawable.ic_more_up_arrow);
            sportMoreTxt.setVisibility(View.GONE);
        }else {
            sportMoreImg.setImageResource(R.drawable.ic_more_down_arrow);
            sportMoreTxt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sizes the food ListView to the full height of all its rows, so it shows every row without
     * scrolling. This suits a list placed inside an outer scrolling container. Re-run it whenever
     * the adapter's data changes.
     */
    public void setListViewHeightBasedOnChildrenDiet(DietAdapter adapter) {
         int totalHeight = 0;
         for (int i = 0; i < adapter.getCount(); i++) {
             View listItem = adapter.getView(i, null, foodListView);
             // measure(0, 0) passes UNSPECIFIED in both directions, so each row reports its
             // natural height whatever the parent's size.
             listItem.measure(0, 0);
             totalHeight += listItem.getMeasuredHeight();
         }
            ViewGroup.LayoutParams params = foodListView.getLayoutParams();
         // One divider sits between each pair of rows. For example, 3 rows of 100 px with a 2 px
         // divider give 300 + 2 * 2 = 304 px.
         params.height = totalHeight
                 + (foodListView.getDividerHeight() * (adapter.getCount() - 1));
            foodListView.setLayoutParams(params);
     }

    /**
     * Same sizing as the diet version, applied to the sport ListView and its adapter.
     */
    public void setListViewHeightBasedOnChildrenSport(SportAdapter adapter) {
         int totalHeight = 0;
         for (int i = 0; i < adapter.getCount(); i++) {
             View listItem = adapter.getView(i, null, sportListView);
             listItem.measure(0, 0);
             totalHeight += listItem.getMeasuredHeight();
         }
            ViewGroup.LayoutParams params = sportListView.getLayoutParams();
         params.height = totalHeight
                 + (sportListView.getDividerHeight() * (adapter.getCount() - 1));
            sportListView.setLayoutParams(params);
     }



    /**
     * Whole days from early to late, both in "yyyy-MM-dd" form, read in the default time zone. The
     * result is negative when late comes before early. A string that cannot be parsed gives 0.
     */
    public static int daysBetween(String early, String late) throws org.apache.http.ParseException {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        long between_days;

        try {
            calendar.setTime(format.parse(early));
            long time_early = calendar.getTimeInMillis();
            calendar.setTime(format.parse(late));
            // Integer division truncates toward zero, so only complete 24-hour spans count. Two
            // dates three days apart give 259200000 ms / 86400000 = 3.
            between_days = (calendar.getTimeInMillis() - time_early) / (1000L * 3600 * 24);
        } catch (ParseException e) {
            e.printStackTrace();
            between_days = 0L;
        }

        return StringParser.toInt(String.valueOf(between_days));
    }


    /**
     * Selects the Monday slot and recolours the whole strip. Each day's label, colour and
     * clickability depend on today's weekday and on whether this is the current week. It ends by
     * moving the indicator arrow to Monday.
     */
    public void clickMonday() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // "EEEE" uses the default locale. The case labels are full Chinese weekday names, so under
        // any other locale no case matches and only the Monday arrow and n change.
        SimpleDateFormat sdw = new SimpleDateFormat("EEEE");
        java.util.Date dt=null;
        try {
            dt = simpleDateFormat.parse(today);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // In the current week, days after today are greyed out and not clickable. Today and
        // earlier days stay clickable, except the selected Monday slot.
        if(datePage == 0){
            String week=sdw.format(dt);
            switch (week){
                // The week starts on Monday, so when today is Sunday every day of the week has
                // already happened and all days are enabled.
                case "星期日":
                    if(date.equals(today)){
                        monday.setText("今日");
                    }else {
                        // Shows "MM/dd" when the selected day is not today. For example,
                        // "yyyy-MM-dd" becomes "MM-dd" after substring(5) and then "MM/dd".
                        monday.setText(date.substring(5).replace("-","/"));
                    }
                    monday.setTextColor(this.getResources().getColor(R.color.text_color_selected));
                    // The slot that is already selected is made unclickable so tapping it again
                    // does nothing.
                    monday.setClickable(false);
                    tuesday.setText("周二");
                    tuesday.setTextColor(this.getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    wednesday.setText("周三");
                    wednesday.setTextColor(this.getResources().getColor(R.color.text_color_not_selected));
                    wednesday.setClickable(true);
                    thursday.setText("周四");
                    thursday.setTextColor(this.getResources().getColor(R.color.text_color_not_selected));
                    thursday.setClickable(true);
                    friday.setText("周五");
                    friday.setTextColor(this.getResources().getColor(R.color.text_color_not_selected));
                    friday.setClickable(true);
                    saturday.setText("周六");
                    saturday.setTextColor(this.getResources().getColor(R.color.text_color_not_selected));
                    saturday.setClickable(true);
                    sunday.setText("周日");
                    sunday.setTextColor(this.getResources().getColor(R.color.text_color_not_selected));
                    sunday.setClickable(true);
                    break;
                case "星期一":
                    if(date.equals(today)){
                        monday.setText("今日");
                    }else {
                        monday.setText(date.substring(5).replace("-","/"));
                    }
                    monday.setTextColor(this.getResources().getColor(R.color.text_color_selected));
                    monday.setClickable(false);
                    tuesday.setText("周二");
                    tuesday.setTextColor(this.getResources().getColor(R.color.text_color_cannot_setlected));
                    tuesday.setClickable(false);
                    wednesday.setText("周三");
                    wednesday.setTextColor(this.getResources().getColor(R.color.text_color_cannot_setlected));
                    wednesday.setClickable(false);
                    thursday.setText("周四");
                    thursday.setTextColor(this.getResources().getColor(R.color.text_color_cannot_setlected));
                    thursday.setClickable(false);
                    friday.setText("周五");
                    friday.setTextColor(this.getResources().getColor(R.color.text_color_cannot_setlected));
                    friday.setClickable(false);
                    saturday.setText("周六");
                    saturday.setTextColor(this.getResources().getColor(R.color.text_color_cannot_setlected));
                    saturday.setClickable(false);
                    sunday.setText("周日");
                    sunday.setTextColor(this.getResources().getColor(R.color.text_color_cannot_setlected));
                    sunday.setClickable(false);
                    break;
                case "星期二":
                    if(date.equals(today)){
                        monday.setText("今日");
                    }else {
                        monday.setText(date.substring(5).replace("-","/"));
                    }
                    monday.setTextColor(this.getResources().getColor(R.color.text_color_selected));
                    monday.setClickable(false);
                    tuesday.setText("周二");
                    tuesday.setTextColor(this.getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    wednesday.setText("周三");
                    wednesday.setTextColor(this.getResources().getColor(R.color.text_color_cannot_setlected));
                    wednesday.setClickable(false);
                    thursday.setText("周四");
                    thursday.setTextColor(this.getResources().getColor(R.color.text_color_cannot_setlected));
                    thursday.setClickable(false);
                    friday.setText("周五");
                    friday.setTextColor(this.getResources().getColor(R.color.text_color_cannot_setlected));
                    friday.setClickable(false);
                    saturday.setText("周六");
                    saturday.setTextColor(this.getResources().getColor(R.color.text_color_cannot_setlected));
                    saturday.setClickable(false);
                    sunday.setText("周日");
                    sunday.setTextColor(this.getResources().getColor(R.color.text_color_cannot_setlected));
                    sunday.setClickable(false);
                    break;
                case "星期三":
                    if(date.equals(today)){
                        monday.setText("今日");
                    }else {
                        monday.setText(date.substring(5).replace("-","/"));
                    }
                    monday.setTextColor(this.getResources().getColor(R.color.text_color_selected));
                    monday.setClickable(false);
                    tuesday.setText("周二");
                    tuesday.setTextColor(this.getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    wednesday.setText("周三");
                    wednesday.setTextColor(this.getResources().getColor(R.color.text_color_not_selected));
                    wednesday.setClickable(true);
                    thursday.setText("周四");
                    thursday.setTextColor(this.getResources().getColor(R.color.text_color_cannot_setlected));
                    thursday.setClickable(false);
                    friday.setText("周五");
                    friday.setTextColor(this.getResources().getColor(R.color.text_color_cannot_setlected));
                    friday.setClickable(false);
                    saturday.setText("周六");
                    saturday.setTextColor(this.getResources().getColor(R.color.text_color_cannot_setlected));
                    saturday.setClickable(false);
                    sunday.setText("周日");
                    sunday.setTextColor(this.getResources().getColor(R.color.text_color_cannot_setlected));
                    sunday.setClickable(false);
                    break;
                case "星期四":
                    if(date.equals(today)){
                        monday.setText("今日");
                    }else {
                        monday.setText(date.substring(5).replace("-","/"));
                    }
                    monday.setTextColor(this.getResources().getColor(R.color.text_color_selected));
                    monday.setClickable(false);
                    tuesday.setText("周二");
                    tuesday.setTextColor(this.getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    wednesday.setText("周三");
                    wednesday.setTextColor(this.getResources().getColor(R.color.text_color_not_selected));
                    wednesday.setClickable(true);
                    thursday.setText("周四");
                    thursday.setTextColor(this.getResources().getColor(R.color.text_color_not_selected));
                    thursday.setClickable(true);
                    friday.setText("周五");
                    friday.setTextColor(this.getResources().getColor(R.color.text_color_cannot_setlected));
                    friday.setClickable(false);
                    saturday.setText("周六");
                    saturday.setTextColor(this.getResources().getColor(R.color.text_color_cannot_setlected));
                    saturday.setClickable(false);
                    sunday.setText("周日");
                    sunday.setTextColor(this.getResources().getColor(R.color.text_color_cannot_setlected));
                    sunday.setClickable(false);
                    break;
                case "星期五":
                    if(date.equals(today)){
                        monday.setText("今日");
                    }else {
                        monday.setText(date.substring(5).replace("-","/"));
                    }
                    monday.setTextColor(this.getResources().getColor(R.color.text_color_selected));
                    monday.setClickable(false);
                    tuesday.setText("周二");
                    tuesday.setTextColor(this.getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    wednesday.setText("周三");
                    wednesday.setTextColor(this.getResources().getColor(R.color.text_color_not_selected));
                    wednesday.setClickable(true);
                    thursday.setText("周四");
                    thursday.setTextColor(this.getResources().getColor(R.color.text_color_not_selected));
                    thursday.setClickable(true);
                    friday.setText("周五");
                    friday.setTextColor(this.getResources().getColor(R.color.text_color_not_selected));
                    friday.setClickable(true);
                    saturday.setText("周六");
                    saturday.setTextColor(this.getResources().getColor(R.color.text_color_cannot_setlected));
                    saturday.setClickable(false);
                    sunday.setText("周日");
                    sunday.setTextColor(this.getResources().getColor(R.color.text_color_cannot_setlected));
                    sunday.setClickable(false);
                    break;
                case "星期六":
                    if(date.equals(today)){
                        monday.setText("今日");
                    }else {
                        monday.setText(date.substring(5).replace("-","/"));
                    }
                    monday.setTextColor(this.getResources().getColor(R.color.text_color_selected));
                    monday.setClickable(false);
                    tuesday.setText("周二");
                    tuesday.setTextColor(this.getResources().getColor(R.color.text_color_not_selected));
                    tuesday.setClickable(true);
                    wednesday.setText("周三");
                    wednesday.setTextColor(this.getResources().getColor(R.color.text_color_not_selected));
                    wednesday.setClickable(true);
                    thursday.setText("周四");
                    thursday.setTextColor(this.getResources().getColor(R.color.text_color_not_selected));
                    thursday.setClickable(true);
                    friday.setText("周五");
                    friday.setTextColor(this.getResources().getColor(R.color.text_color_not_selected));
                    friday.setClickable(true);
                    saturday.setText("周六");
                    saturday.setTextColor(this.getResources().getColor(R.color.text_color_not_selected));
                    saturday.setClickable(true);
                    sunday.setText("周日");
                    sunday.setTextColor(this.getResources().getColor(R.color.text_color_cannot_setlected));
                    sunday.setClickable(false);
                    break;
                default:
                    break;
            }
        }else{
            // A past week has no future days, so every slot except the selected Monday is enabled.
            if(date.equals(today)){
                monday.setText("今日");
            }else {
                monday.setText(date.substring(5).replace("-","/"));
            }
            monday.setTextColor(this.getResources().getColor(R.color.text_color_selected));
            monday.setClickable(false);
            tuesday.setText("周二");
            tuesday.setTextColor(this.getResources().getColor(R.color.text_color_not_selected));
            tuesday.setClickable(true);
            wednesday.setText("周三");
            wednesday.setTextColor(this.getResources().getColor(R.color.text_color_not_selected));
            wednesday.setClickable(true);
            thursday.setText("周四");
            thursday.setTextColor(this.getResources().getColor(R.color.text_color_not_selected));
            thursday.setClickable(true);
            friday.setText("周五");
            friday.setTextColor(this.getResources().getColor(R.color.text_color_not_selected));
            friday.setClickable(true);
            saturday.setText("周六");
            saturday.setTextColor(this.getResources().getColor(R.color.text_color_not_selected));
            saturday.setClickable(true);
            sunday.setText("周日");
            sunday.setTextColor(this.getResources().getColor(R.color.text_color_not_selected));
            sunday.setClickable(true);
        }
        // Only the selected slot shows its arrow. The other six must be INVISIBLE rather than GONE
        // so the strip layout does not shift.
        aMonday.setVisibility(View.VISIBLE);
        aTuesday.setVisibility(View.INVISIBLE);
        aWednesday.setVisibility(View.INVISIBLE);
        aThursday.setVisibility(View.INVISIBLE);
        aFriday.setVisibility(View.INVISIBLE);
        aSaturday.setVisibility(View.INVISIBLE);
        aSunday.setVisibility(View.INVISIBLE);
        n =1;
    }


}
