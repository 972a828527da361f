/*
 * Lets a doctor mark clinic days on a calendar fragment and pick one or more of three time slots
 * for them, then saves them and reloads the month's saved workdays. onCreate registers for HTTP
 * results, builds or restores the calendar and requests the current month's workdays. Picking
 * dates enables the next button, which opens a full-screen popup with three slot toggles, a text
 * field, confirm and cancel. Confirm sends a SetDoctorWorkdayTask. On success, update() dismisses
 * the popup, reads the shown month back from the calendar title and requests that month's workdays
 * again, which clears the selection and hands the returned array to the fragment for redraw.
 */
package com.veltefen.xuser.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.Time;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.mine.DoctorTimeCalFragment;
import com.veltefen.xuser.network.http.GetDoctorWorkdayTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SetDoctorWorkdayTask;
import com.roomorama.caldroid.CaldroidListener;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;

public class DoctorVisitorTimeSetActivity extends FragmentActivity implements HttpObserver {
    /**
     * Shared by the date listener, the popup's confirm handler and update(); its selected dates
     * are cleared after each successful workday load.
     */
    private DoctorTimeCalFragment caldroidFragment;
    private Button nextBtn;
    /**
     * Created anew by each showTimeSelectView call. update() dismisses it on a successful save,
     * which can only follow a confirm inside this popup, so it is set by then.
     */
    PopupWindow window;

    /**
     * Toggle state for the three slot views (morning, afternoon and night by their ids). It is
     * reset each time the popup opens and turned into slot codes 1, 2 and 3 on confirm.
     */
    boolean firstSelected = false;
    boolean secondSelected = false;
    boolean thirdSelected = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request is sent so that update() receives the results; onDestroy
        // removes it.
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_doctor_visitor_time_set);
        AppHeaderUi.setTitle(this, "门诊时间");
        AppHeaderUi.setRightBtnTxt(this, "详情");
        nextBtn=(Button)findViewById(R.id.nextBtn);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showTimeSelectView();
            }
        });
        caldroidFragment = new DoctorTimeCalFragment();
        caldroidFragment.type = 1;
        // On recreation the fragment restores state from the same key that onSaveInstanceState
        // writes; otherwise it starts on the current month.
        if (savedInstanceState != null) {
            caldroidFragment.restoreStatesFromKey(savedInstanceState, "CALDROID_SAVED_STATE");
        }
        else {
            Bundle args = new Bundle();
            Calendar cal = Calendar.getInstance();
            // Calendar.MONTH is zero-based, so the first month (index 0) is passed as 1.
            args.putInt("month", cal.get(Calendar.MONTH) + 1);
            args.putInt("year", cal.get(Calendar.YEAR));
            args.putBoolean("enableSwipe", true);
            args.putBoolean("sixWeeksInCalendar", true);
            args.putInt("horizontal_cell_padding", CommonUtils.dip2px(this, 5.0f));
            args.putBoolean("long_press_tip", false);
            args.putBoolean("select_all_tip", false);
            args.putBoolean("showNavigationArrows",true);
            caldroidFragment.setArguments(args);
        }
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.replace(R.id.calendar, caldroidFragment);
        t.commit();
        final CaldroidListener listener = new CaldroidListener() {

            @Override
            public void onSelectDate(Date date, View view) {
                // The button follows the selection: no dates disables it with a prompt, and any
                // date enables it as "确定".
                if (caldroidFragment.getSelectedDates().isEmpty()){
                    nextBtn.setEnabled(false);
                    nextBtn.setText("请选择出诊日期");
                }else{
                    nextBtn.setEnabled(true);
                    nextBtn.setText("确定");
                }
            }

            @Override
            public void onChangeMonth(int month, int year) {
                caldroidFragment.showSelectedTitle(month,year);
            }

            @Override
            public void onLongClickDate(Date date, View view) {}
        };
        caldroidFragment.setCaldroidListener(listener);


        // Builds a "yyyy-MM" key for the current month in GMT+8. Time.month is zero-based, so
        // index 2 becomes 3 and is padded to "-03", while 11 becomes "-12".
        Time t1 = new Time("GMT+8");
        t1.setToNow();
        int year = t1.year;
        int mont =  t1.month+1;
        String time="";
        if(mont<10){
            time = year + "-0" + mont;
        }else{
            time = year + "-" + mont;
        }

        // The initial load; its result arrives in update() and fills the calendar.
        HttpTasks.send(this,new GetDoctorWorkdayTask(CommonUtils.getSelfInfo().userId,time));
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengRegistry.analytics().onPageStart("DoctorVisitorTimeSetActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengRegistry.analytics().onPageEnd("DoctorVisitorTimeSetActivity");
    }

    /**
     * Opens the detail screen. It takes a View so it can serve as a click handler.
     */
    public void rightTxtBtnClick(View v) {
        Intent i = new Intent(getApplicationContext(), DoctorVisitorTimeDetailActivity.class);
        startActivity(i);
    }

    private void showTimeSelectView() {
        final View view = (RelativeLayout)getLayoutInflater().inflate(R.layout.view_time_select_pop, null);
        // Reset so a reopened popup starts with no slot chosen, matching the freshly inflated
        // views in their default look.
        firstSelected = secondSelected = thirdSelected = false;
        // The popup is full-screen and focusable with a translucent dark backdrop, so it covers
        // the calendar until cancel or a successful save closes it.
        window = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setContentView(view);
        window.setFocusable(true);
        window.setTouchable(true);
        window.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.anim_time_select_pop);
        window.showAtLocation((View) findViewById(R.id.nextBtn), Gravity.BOTTOM, 0, 0);
        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        final EditText editText=(EditText)view.findViewById(R.id.editText);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);
        // Confirm does not close the popup itself; it closes only when update() sees the save
        // succeed, so a failed save leaves it open.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Format each selected date as a quoted yyyy-MM-dd string
                ArrayList<String> timeList = new ArrayList<String>();
                // Each date is zero-padded and wrapped in double quotes. Month 3, day 15 gives
                // "yyyy-03-15" with quotes included. date4j months are one-based, so no +1 is
                // needed here.
                for (int i = 0; i < caldroidFragment.getSelectedDates().size(); i++) {
                    DateTime time = caldroidFragment.getSelectedDates().get(i);
                    if (time.getMonth()<10){
                        if (time.getDay()<10)
                            timeList.add("\"" + time.getYear() + "-0" + time.getMonth() + "-0" + time.getDay() + "\"");
                        else
                            timeList.add("\""+time.getYear()+"-0"+time.getMonth()+"-"+time.getDay()+"\"");
                    }else{
                        if (time.getDay()<10)
                            timeList.add("\""+time.getYear()+"-"+time.getMonth()+"-0"+time.getDay()+"\"");
                        else
                            timeList.add("\""+time.getYear()+"-"+time.getMonth()+"-"+time.getDay()+"\"");
                    }
                }
                // Slot codes follow toggle order. If none are toggled, an empty list is still
                // sent.
                ArrayList<Integer> visitTime = new ArrayList<Integer>();
                if (firstSelected)
                    visitTime.add(1);
                if (secondSelected)
                    visitTime.add(2);
                if (thirdSelected)
                    visitTime.add(3);
                // The note text is sent exactly as typed, including when it is empty.
                HttpTasks.send(DoctorVisitorTimeSetActivity.this,new SetDoctorWorkdayTask(timeList,visitTime,editText.getText().toString()));
            }
        });

        final TextView first = (TextView)view.findViewById(R.id.timemorning);
        first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag and swaps background and text colour between the
                // selected look and the grey default. The two toggles below repeat this for their
                // own flags.
                if (firstSelected) {
                    firstSelected = false;
                    first.setBackgroundResource(R.drawable.ic_out_time_default);
                    first.setTextColor(Color.parseColor("#999999"));
                } else {
                    firstSelected = true;
                    first.setBackgroundResource(R.drawable.ic_out_time_select);
                    first.setTextColor(Color.parseColor("#ffffff"));
                }
            }
        });

        final TextView second = (TextView)view.findViewById(R.id.timeafternoon);
        second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (secondSelected){
                    secondSelected = false;
                    second.setBackgroundResource(R.drawable.ic_out_time_default);
                    second.setTextColor(Color.parseColor("#999999"));
                }else{
                    secondSelected = true;
                    second.setBackgroundResource(R.drawable.ic_out_time_select);
                    second.setTextColor(Color.parseColor("#ffffff"));
                }
            }
        });

        final TextView third = (TextView)view.findViewById(R.id.timenight);
        third.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (thirdSelected){
                    thirdSelected = false;
                    third.setBackgroundResource(R.drawable.ic_out_time_default);
                    third.setTextColor(Color.parseColor("#999999"));
                }else{
                    thirdSelected = true;
                    third.setBackgroundResource(R.drawable.ic_out_time_select);
                    third.setTextColor(Color.parseColor("#ffffff"));
                }
            }
        });

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }


    @Override
    public void update(HttpTask task) {
        // Only OK results act; any other result code leaves the screen as it is.
        if (task instanceof SetDoctorWorkdayTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK){
                window.dismiss();
                // Title text is of the form "yyyy年M月"
                String time = caldroidFragment.getMonthTitleTextView().getText().toString();
                // For a title like "yyyy年3月", the first four characters give the year and the text
                // between the last 年 and the last 月 gives "3", which is padded to "yyyy-03". This
                // relies on the title having exactly that shape.
                String y = time.substring(0,4);
                String m =  time.substring(time.lastIndexOf("年")+1,time.lastIndexOf("月"));
                String tt ="";
                if (m.length()<2){
                    tt = y + "-0" + m;
                }else{
                    tt = y + "-" + m;
                }
                // Reloads the month that is shown, not the current month, so the calendar displays
                // the days just saved.
                HttpTasks.send(DoctorVisitorTimeSetActivity.this,new GetDoctorWorkdayTask(CommonUtils.getSelfInfo().userId,tt));
            }
        } else if (task instanceof GetDoctorWorkdayTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK){
                // The selection is cleared so that earlier picks are not resubmitted. The button
                // is reset to the same disabled prompt onSelectDate uses for an empty selection.
                caldroidFragment.getSelectedDates().clear();
                nextBtn.setEnabled(false);
                nextBtn.setText("请选择出诊日期");
                JSONArray doctorWorkdayArray = ((GetDoctorWorkdayTask) task).doctorWorkdayArray;
                // Assigned before refreshView so that the redraw uses the new workday array.
                caldroidFragment.doctorTimeArray = doctorWorkdayArray;
                caldroidFragment.refreshView();

            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (caldroidFragment != null) {
            // Uses the key that onCreate restores from.
            caldroidFragment.saveStatesToKey(outState, "CALDROID_SAVED_STATE");
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered so that results arriving after destruction no longer reach this activity.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
