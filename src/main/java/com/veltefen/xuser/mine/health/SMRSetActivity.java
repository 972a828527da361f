/*
 * Shows a month calendar of S/M/R day types for one user and lets them set a type for a tapped
 * day. onCreate builds the SmrCalFragment and a CaldroidListener. Each month change sends
 * GetSMRByMonthTask, and update() stores the returned array in the fragment, refreshes it, and
 * checkDateType later reads the same array. When date picking is enabled, a tap opens a bottom
 * popup whose three toggle buttons share the type field. Confirm sends SetSMRDayDataTask, and its
 * OK result dismisses the popup and refetches curMonth. The activity is registered with
 * HttpTaskObserver from onCreate until onDestroy so it receives these results.
 */
package com.veltefen.xuser.mine.health;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.mine.SmrCalFragment;
import com.veltefen.xuser.network.http.GetSMRByMonthTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SetSMRDayDataTask;
import com.roomorama.caldroid.CaldroidListener;
import com.daltenex.utils.DateUtils;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SMRSetActivity extends FragmentActivity implements HttpObserver {

    /**
     * First ten characters of the first selected calendar date; it keeps its previous value when
     * the selection list is empty.
     */
    private String clickedDate = "";
    private SmrCalFragment smrCalFragment;
    /**
     * Month key in year-MM form, written only by onChangeMonth and reused by the refetch after a
     * successful save.
     */
    private String curMonth;
    /**
     * Today as zero-padded year-month-day, the reference date that showSMRSelectView passes to
     * getSpaceDays.
     */
    private String todayDate;
    /**
     * Whose records are loaded and saved: the id passed in the intent, or the signed-in user's own
     * id when the intent has none.
     */
    private int userID;
    PopupWindow window;
    /**
     * Day type being edited in the popup (0 none, 1 S, 2 M, 3 R), seeded by checkDateType, changed
     * by the toggle buttons and sent on confirm.
     */
    int type = 0;
    TextView sBtn,mBtn,rBtn;
    /**
     * Taken from the CANSELECT extra; when false, taps only change the calendar selection and no
     * popup opens.
     */
    boolean canSelectDate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HttpTaskObserver.add(this);

        setContentView(R.layout.activity_smr_set);
        AppHeaderUi.setRightBtnTxt(this, "说明");

        userID = getIntent().getIntExtra("com.nu.extra.id", CommonUtils.getSelfInfo().userId);
        canSelectDate = getIntent().getBooleanExtra("CANSELECT", false);

        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);

        // Pads to two digits so the key matches stored dates, e.g. month 7 gives "07" while day 12
        // stays "12".
        String month_str = month < 10 ? "0" + String.valueOf(month) : String.valueOf(month);
        String day_str = day < 10 ? "0" + String.valueOf(day) : String.valueOf(day);
        todayDate = String.valueOf(year) + "-" + month_str + "-" + day_str;
        smrCalFragment = new SmrCalFragment();
        smrCalFragment.type = 1;
        // After recreation the fragment takes its saved calendar state from the key written in
        // onSaveInstanceState; otherwise it starts on the current month with these display
        // options.
        if (savedInstanceState != null) {
            smrCalFragment.restoreStatesFromKey(savedInstanceState, "CALDROID_SAVED_STATE");
        }
        else {
            Bundle args = new Bundle();
            Calendar date = Calendar.getInstance();
            // Calendar.MONTH is zero-based, so one is added to get the month number the calendar
            // arguments expect.
            args.putInt("month", date.get(Calendar.MONTH) + 1);
            args.putInt("year", date.get(Calendar.YEAR));
            args.putBoolean("enableSwipe", true);
            args.putBoolean("sixWeeksInCalendar", true);
            args.putInt("horizontal_cell_padding", CommonUtils.dip2px(this, 5.0F));
            args.putBoolean("long_press_tip", false);
            args.putBoolean("select_all_tip", false);
            args.putBoolean("showNavigationArrows", true);
            smrCalFragment.setArguments(args);
        }
        FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
        t.replace(R.id.calendar, smrCalFragment);
        t.commit();

        final CaldroidListener listener = new CaldroidListener() {
            @Override
            public void onSelectDate(Date date, View view) {
                // Only the first selected date is used, cut to its year-month-day part so it can
                // be compared with the "date" strings in curArray.
                ArrayList<DateTime> dateList = smrCalFragment.getSelectedDates();
                if (dateList.size() > 0) {
                    clickedDate = dateList.get(0).toString().substring(0, 10);
                }
                smrCalFragment.refreshView();
                // The popup opens only when picking is enabled and a date has been captured at
                // least once.
                if(canSelectDate && !TextUtils.isEmpty(clickedDate)){
                    showSMRSelectView(clickedDate);
                }
            }
            @Override
            public void onChangeMonth(int month, int year) {
                smrCalFragment.showSelectedTitle(month,year);
                smrCalFragment.month = month;
                // Pads single-digit months so the key reads year-0M, e.g. month 3 gives "-03" and
                // month 11 gives "-11".
                if(month < 10){
                    curMonth = year + "-0"+ month;
                }
                else{
                    curMonth = year + "-"+ month;
                }
                AppHeaderUi.setTitle(SMRSetActivity.this, year + "年" + month + "月");
                // Loads the records for the newly shown month; update() puts them into the
                // fragment when the task returns OK.
                HttpTasks.send(SMRSetActivity.this, new GetSMRByMonthTask(userID, curMonth));
            }
            @Override
            public void onLongClickDate(Date date, View view) {
            }
        };
        smrCalFragment.setCaldroidListener(listener);
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengRegistry.analytics().onPageEnd("SMRSetActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengRegistry.analytics().onPageStart("SMRSetActivity");
        // Redraws the calendar each time the screen comes back to the foreground.
        smrCalFragment.refreshView();
    }

    /**
     * Handles results by task class; a result code other than OK is ignored for both task types.
     */
    @Override
    public void update(HttpTask task) {
        if (task instanceof GetSMRByMonthTask) {
            if(task.getResultCode() == HttpTask.ResultCode.OK){
                smrCalFragment.curArray = ((GetSMRByMonthTask)task).curArray;
                smrCalFragment.refreshView();
            }
        }
        else if (task instanceof SetSMRDayDataTask) {
            if(task.getResultCode() == HttpTask.ResultCode.OK){
                // After a save succeeds, the popup is closed and the month is fetched again so the
                // calendar shows the new type.
                window.dismiss();
                HttpTasks.send(this, new GetSMRByMonthTask(userID, curMonth));
            }
        }
    }

    // 0：无效，1：strict，2：maintain，3：relax
    private int checkDateType(String curStr){
        // Scans curArray for the first item whose "date" equals curStr and returns its "type". It
        // returns 0 when the array is null or empty, when no item matches, or when reading an item
        // throws before a match.
        int type = 0;
        try {
            if(smrCalFragment.curArray != null && smrCalFragment.curArray.length() > 0){
                for(int i=0;i<smrCalFragment.curArray.length();i++){
                    JSONObject item = smrCalFragment.curArray.getJSONObject(i);
                    if(curStr.equals(item.getString("date"))){
                        type = item.getInt("type");
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return type;
    }

    public void rightTxtBtnClick(View view) {
        // Opens the explanation page in WebViewActivity, passing its address and the header title
        // as intent extras.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("com.nu.extra.url", "https://api.health.example/signs/smr_describe");
        intent.putExtra("TITLE", "说明");
        startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the calendar state under the same key that onCreate restores from.
        if (smrCalFragment != null) {
            smrCalFragment.saveStatesToKey(outState, "CALDROID_SAVED_STATE");
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before teardown so no further task results reach this activity, then closes
        // any popup still showing so its window does not outlive the activity.
        HttpTaskObserver.remove(this);
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
        super.onDestroy();
    }

    private void showSMRSelectView(final String date){


        // Seeds the shared type from the day's existing record, so the popup opens with the
        // current choice highlighted.
        type = checkDateType(date);
        int day = DateUtils.getSpaceDays(date, todayDate);
        // A positive day spacing from getSpaceDays(date, todayDate) ends here, so no popup is
        // built for such dates.
        if(day > 0){
            return;
        }

        RelativeLayout contentView = null;
        //点击有效日期
        LayoutInflater inflater = getLayoutInflater();
        contentView = (RelativeLayout) inflater.inflate(R.layout.view_smr_select_pop, null);
        // Full-screen popup over a semi-transparent black backdrop; it takes focus and ignores
        // touches outside its content.
        window = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setContentView(contentView);
        // 设置弹出窗体可点击
        window.setFocusable(true);
        window.setTouchable(true);
        window.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        // 设置弹出窗体的背景
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.anim_time_select_pop);
        // Shown at the bottom of the window that holds the calendar container.
        window.showAtLocation((View) findViewById(R.id.calendar), Gravity.BOTTOM, 0, 0);
        TextView tv_cancel = (TextView) contentView.findViewById(R.id.cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                window.dismiss();
            }
        });
        final TextView title = (TextView) contentView.findViewById(R.id.title);
        // The title stays hidden until one of the three types is chosen.
        title.setVisibility(View.GONE);
        final TextView hint = (TextView) contentView.findViewById(R.id.hintTxt);

        TextView confir = (TextView) contentView.findViewById(R.id.confirm);
        confir.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                    // Sends whatever type is current when confirm is tapped, which is 0 if every
                    // button has been toggled off.
                    HttpTasks.send(SMRSetActivity.this, new SetSMRDayDataTask(userID, date, type));
            }
        });
        sBtn = (TextView) contentView.findViewById(R.id.hd_smr_select_s);
        mBtn = (TextView) contentView.findViewById(R.id.hd_smr_select_m);
        rBtn = (TextView) contentView.findViewById(R.id.hd_smr_select_r);

        // Highlights the button that matches the day's existing type; the same is done for M and R
        // below.
        if(type == 1){
            sBtn.setBackgroundResource(R.drawable.ic_out_time_select);
            sBtn.setTextColor(Color.parseColor("#ffffff"));
        }
        sBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                    // Tapping the already-selected button clears the type to 0. Tapping it
                    // otherwise selects it, resets the other two buttons and shows the matching
                    // title and hint.
                    if (type == 1) {//反选
                        sBtn.setBackgroundResource(R.drawable.ic_out_time_default);
                        sBtn.setTextColor(Color.parseColor("#999999"));
                        type = 0;
                        title.setVisibility(View.GONE);
                        hint.setText("点击上方按钮选择SMR");
                    } else {
                        sBtn.setBackgroundResource(R.drawable.ic_out_time_select);
                        sBtn.setTextColor(Color.parseColor("#ffffff"));
                        mBtn.setBackgroundResource(R.drawable.ic_out_time_default);
                        mBtn.setTextColor(Color.parseColor("#999999"));
                        rBtn.setBackgroundResource(R.drawable.ic_out_time_default);
                        rBtn.setTextColor(Color.parseColor("#999999"));
                        type = 1;
                        title.setVisibility(View.VISIBLE);
                        title.setText("Strict——“严格日”");
                        hint.setText("减重饮食且有运动，体重会下降，记录为S");
                    }
            }
        });
        if(type == 2){
            mBtn.setBackgroundResource(R.drawable.ic_out_time_select);
            mBtn.setTextColor(Color.parseColor("#ffffff"));
        }
        mBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                    // Same toggle pattern as the S button, for type 2.
                    if (type == 2) {//反选
                        mBtn.setBackgroundResource(R.drawable.ic_out_time_default);
                        mBtn.setTextColor(Color.parseColor("#999999"));
                        type = 0;
                        title.setVisibility(View.GONE);
                        hint.setText("点击上方按钮选择SMR");
                    } else {
                        sBtn.setBackgroundResource(R.drawable.ic_out_time_default);
                        sBtn.setTextColor(Color.parseColor("#999999"));
                        mBtn.setBackgroundResource(R.drawable.ic_out_time_select);
                        mBtn.setTextColor(Color.parseColor("#ffffff"));
                        rBtn.setBackgroundResource(R.drawable.ic_out_time_default);
                        rBtn.setTextColor(Color.parseColor("#999999"));
                        type = 2;
                        title.setVisibility(View.VISIBLE);
                        title.setText("Maintain——“维持日”");
                        hint.setText("吃得少无运动或吃得多运动多，体重维持平衡，记录为M");
                    }
            }
        });
        if(type == 3){
            rBtn.setBackgroundResource(R.drawable.ic_out_time_select);
            rBtn.setTextColor(Color.parseColor("#ffffff"));
        }
        rBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                    // Same toggle pattern as the S button, for type 3.
                    if (type == 3) {//反选
                        rBtn.setBackgroundResource(R.drawable.ic_out_time_default);
                        rBtn.setTextColor(Color.parseColor("#999999"));
                        type = 0;
                        title.setVisibility(View.GONE);
                        hint.setText("点击上方按钮选择SMR");
                    } else {
                        sBtn.setBackgroundResource(R.drawable.ic_out_time_default);
                        sBtn.setTextColor(Color.parseColor("#999999"));
                        mBtn.setBackgroundResource(R.drawable.ic_out_time_default);
                        mBtn.setTextColor(Color.parseColor("#999999"));
                        rBtn.setBackgroundResource(R.drawable.ic_out_time_select);
                        rBtn.setTextColor(Color.parseColor("#ffffff"));
                        type = 3;
                        title.setVisibility(View.VISIBLE);
                        title.setText("Relax——“放松日”");
                        hint.setText("既没有运动又吃得较多，记录为R");
                    }
            }
        });
        // The dismiss listener does nothing, so closing the popup leaves type and the button
        // states as they were.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }
}
