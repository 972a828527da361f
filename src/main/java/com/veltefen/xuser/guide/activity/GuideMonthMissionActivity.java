/*
 * Shows a one-month calendar popup, loads mission data for whichever month is on screen, and posts
 * the chosen day as a "yyyy-MM-dd" string on the event bus when the user confirms. A
 * GetUserMissonMonthTask is sent for the current month in onCreate, again on every month change,
 * and again on the back-to-today button. Results come back through update(), which copies the
 * task's fields into the calendar fragment and redraws it. The month requested and the day chosen
 * are kept in curMonth and clickedDate, which the calendar listener, navigateToToday and onClick
 * all update. The activity registers with HttpTaskObserver in onCreate before the first request
 * and unregisters in onDestroy.
 */
package com.veltefen.xuser.guide.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.common.core.eventbus.EventBusRegistry;
import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.mine.UserMissionCalFragment;
import com.veltefen.xuser.network.http.GetUserMissonMonthTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.CaldroidTodayNavigation;
import com.veltefen.xuser.utils.ToastUtils;
import com.roomorama.caldroid.CaldroidListener;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class GuideMonthMissionActivity extends FragmentActivity implements
        HttpObserver,View.OnClickListener {
    /**
     * Kept for the error toast in update().
     */
    protected Context mContext;
    private TextView headText,closeView;
    private Button backToToday,confirmBtn;
    /**
     * clickedDate and todayDate use the "yyyy-MM-dd" form, and curMonth uses "yyyy-MM".
     * clickedDate stays empty until a day is picked or the user goes back to today.
     */
    private String clickedDate="",todayDate,curMonth;
    UserMissionCalFragment userMissionCalFragment;

    /**
     * The calendar move is done by CaldroidTodayNavigation. A null result leaves every field
     * unchanged and sends no request. Otherwise today becomes the chosen date, so a later confirm
     * returns today, and the month it reports is loaded.
     */
    private void navigateToToday() {
        CaldroidTodayNavigation.Result result = CaldroidTodayNavigation.apply(userMissionCalFragment);
        if (result == null) return;
        clickedDate = todayDate;
        curMonth = result.curMonth;
        headText.setText(result.year + "年" + result.month + "月");
        HttpTasks.send(this, new GetUserMissonMonthTask(curMonth));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Registered before the first HttpTasks.send so the response can reach update().
        HttpTaskObserver.add(this);
        View mPopupView = LayoutInflater.from(GuideMonthMissionActivity.this).inflate(R.layout.activity_guide_month_pop, null);

        // The width is the stored "com.veltefen.width" value minus 16 times the stored density.
        // For example, 1080 with density 3.0 gives 1080 − 48 = 1032 px. The height wraps the
        // content.
        setContentView(mPopupView, new RelativeLayout.LayoutParams(PreferenceHelper.getInt("com.veltefen.width") - (int) (PreferenceHelper.getFloat("com.veltefen.density") * 16.0F), RelativeLayout.LayoutParams.WRAP_CONTENT));
        headText = (TextView) mPopupView.findViewById(R.id.head_text);
        closeView = (TextView) mPopupView.findViewById(R.id.closeTxt);
        closeView.setOnClickListener(this);
        backToToday = (Button) mPopupView.findViewById(R.id.back_to_today);
        backToToday.setOnClickListener(this);
        confirmBtn = (Button) mPopupView.findViewById(R.id.confirm);
        confirmBtn.setOnClickListener(this);

        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // Zero padding gives todayDate the same ten-character form that onSelectDate cuts from the
        // selected date. For example, month 3 and day 9 become "-03-09".
        String tempMonth = month < 10 ? ("0" + String.valueOf(month)) : String.valueOf(month);
        String tempDay = day < 10 ? ("0" + String.valueOf(day)) : String.valueOf(day);
        todayDate = year + "-" + tempMonth + "-" + tempDay;


        userMissionCalFragment = new UserMissionCalFragment();
        userMissionCalFragment.type=1;
        // On recreation the calendar state is read back from the key that onSaveInstanceState
        // writes. On a first start the arguments open the current month with swipe, navigation
        // arrows and a six-week grid.
        if (savedInstanceState != null) {
            userMissionCalFragment.restoreStatesFromKey(savedInstanceState,
                    "CALDROID_SAVED_STATE");
        } else {
            Bundle args = new Bundle();
            Calendar cal1 = Calendar.getInstance();
            args.putInt("month", cal1.get(Calendar.MONTH) + 1);
            args.putInt("year", cal1.get(Calendar.YEAR));
            args.putBoolean("enableSwipe", true);
            args.putBoolean("sixWeeksInCalendar", true);
            args.putInt("horizontal_cell_padding", CommonUtils.dip2px(GuideMonthMissionActivity.this, 5.0F));
            args.putBoolean("long_press_tip", false);
            args.putBoolean("select_all_tip", false);
            args.putBoolean("showNavigationArrows", true);
            userMissionCalFragment.setArguments(args);
        }

        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.calendar, userMissionCalFragment);
        t.commit();

        // The listener is set after the fragment transaction is committed and before the first
        // request is sent.
        final CaldroidListener listener = new CaldroidListener() {
            @Override
            public void onSelectDate(Date date, View view) {
                // Only the first selected date is used, cut to its first ten characters. If
                // nothing is selected, clickedDate keeps its previous value.
                ArrayList<DateTime> arr = userMissionCalFragment.getSelectedDates();
                String clickDate = "";
                if(arr.size() >0) {
                    clickDate = arr.get(0).toString();
                    clickedDate = clickDate.substring(0,10);
                }
                userMissionCalFragment.refreshView();
            }

            @Override
            public void onChangeMonth(int month, int year) {
                userMissionCalFragment.showSelectedTitle(month,year);
                userMissionCalFragment.month = month;
                if (month < 10) {
                    curMonth =year+"-0"+month;
                }
                else {
                    curMonth =year+"-"+month;
                }
                headText.setText(year + "年" + month + "月");
                HttpTasks.send(GuideMonthMissionActivity.this, new GetUserMissonMonthTask(curMonth));
            }
            @Override
            public void onLongClickDate(Date date, View view) {
            }
        };
        userMissionCalFragment.setCaldroidListener(listener);

        // Sets the first header and requests the month being shown, with the same padding rule as
        // onChangeMonth.
        headText.setText(year + "年" + month + "月");
        if (month < 10) {
            curMonth =year+"-0"+month;
        }
        else {
            curMonth =year+"-"+month;
        }
        HttpTasks.send(this, new GetUserMissonMonthTask(curMonth));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Uses the same key that onCreate restores from.
        super.onSaveInstanceState(outState);
        if (userMissionCalFragment != null) {
            userMissionCalFragment.saveStatesToKey(outState, "CALDROID_SAVED_STATE");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengRegistry.analytics().onPageEnd("GuideMonthMissionActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengRegistry.analytics().onPageStart("GuideMonthMissionActivity");
        // The null check is needed because finish() clears this field.
        if(userMissionCalFragment != null){
            userMissionCalFragment.refreshView();
        }
    }


    @Override
    public void update(HttpTask task) {
        if (task instanceof GetUserMissonMonthTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                if(userMissionCalFragment == null){return;}
                userMissionCalFragment.curArray = ((GetUserMissonMonthTask) task).curArray;
                userMissionCalFragment.missionStartDay = ((GetUserMissonMonthTask) task).missionStartDay;
                userMissionCalFragment.isDateOverTodayCanClick = ((GetUserMissonMonthTask) task).isDateOverTodayCanClick;
                userMissionCalFragment.refreshView();
            } else {
                ToastUtils.show(mContext, task.getErrorMsg());
            }
        }
    }

    @Override
    public void finish() {
        // The fragment is removed synchronously, allowing state loss, and the field is then
        // cleared. This is skipped when the fragment is not attached or the fragment manager is
        // already destroyed. The exit animation is set after super.finish().
        if(userMissionCalFragment != null && userMissionCalFragment.isAdded() && !getSupportFragmentManager().isDestroyed()){
            getSupportFragmentManager().beginTransaction().remove(userMissionCalFragment).commitNowAllowingStateLoss();
            userMissionCalFragment = null;
        }

        super.finish();
        overridePendingTransition(0, R.anim.acitivity_down);
    }

    @Override
    public void onClick(View v) {
        if(v == closeView){
            finish();
        } else if(v== backToToday){
            navigateToToday();
        } else if(v==confirmBtn){
            // When no day was chosen, confirming falls back to today's date, so the event always
            // carries a date string.
            if(clickedDate == null || TextUtils.isEmpty(clickedDate)){
                clickedDate = todayDate;
            }
            EventBusRegistry.send(clickedDate);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Paired with the add in onCreate.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
