/*
 * Shows one doctor's schedule for a chosen month as a list and lets the signed-in user book or
 * cancel a slot in it. The doctor id comes from the "userid" intent extra. onResume resets the
 * view to the current month, and the two arrow buttons step it; each change sends a workday
 * request and a request for the user's own records for that month. Responses arrive through
 * update, which replaces doctorArray or myArray and redraws the list; AppointAdapter builds each
 * row from both arrays. Booking goes through the popup from showTimeSelectView, and a successful
 * booking or cancellation reloads the user's records.
 */
package com.veltefen.xuser.guide.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.format.Time;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.network.http.GetDoctorWorkdayTask;
import com.veltefen.xuser.network.http.GetMyAppointRecordsTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SetDoctorAppointmentTask;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.utils.DateUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorAppointmentActivity extends FragmentActivity implements HttpObserver {
    /**
     * Created only in onResume when userid is nonzero, so it can still be null when update runs;
     * every redraw call checks for that.
     */
    private AppointAdapter appointAdapter;
    protected Context mContext;
    private ImageView leftImg, rightImg;
    private TextView headDate;
    private ListView appointList;
    /**
     * Workday objects for the shown month, read for the keys day, time, can_resv and can_resv_tip.
     * It starts empty so getCount returns 0 before the first response arrives.
     */
    private JSONArray doctorArray =new JSONArray();
    /**
     * Doctor id taken from the latest workday response. A record marks a row as booked only when
     * its s_userid equals this value.
     */
    private int doctorId=0;
    /**
     * The user's records for the shown month, read for reservation_day, reservation_time and
     * s_userid. Each successful response replaces the whole array.
     */
    private JSONArray myArray=new JSONArray();
    /**
     * month runs from 1 to 12, not from 0 as in Time, and the arrow handlers keep it in that
     * range.
     */
    int year, month, day;
    private GetMyAppointRecordsTask getMyAppointRecordsTask;
    PopupWindow window;
    /**
     * tTime is the zero-padded "yyyy-MM" key sent as the date of both requests. userid is the
     * doctor id from the intent, and it is 0 when the extra is missing.
     */
    String tTime;int userid;
    /**
     * Zero-padded "yyyy-MM-dd" for the current day. Each row's date is compared against it.
     */
    String today;
    /**
     * Slot selection inside the popup. After any click, at most one of the three flags is true,
     * and all are reset each time the popup opens.
     */
    boolean firstSelected =false;
    boolean secondSelected =false;
    boolean thirdSelected =false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Registers this screen to receive task results through update. The matching remove is in
        // onDestroy.
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_doctor_appointment);
        AppHeaderUi.setTitle(this, "坐诊时间");
        userid=getIntent().getIntExtra("userid",0);
        // init looks up headDate and the list, and it must run before onResume writes to them.
        init();
    }

    private void init() {
        leftImg = (ImageView) findViewById(R.id.leftImg);
        leftImg.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Steps back one month and wraps at January. For example, month 1 becomes 12 and
                // the year drops by one, giving "Y-12", which needs no padding; month 10 becomes 9
                // and gets the "-0" pad.
                if (month > 1) {
                    month--;
                    if (month < 10) {
                        tTime = year + "-0" + month;
                    } else {
                        tTime = year + "-" + month;
                    }
                } else {
                    month = 12;
                    year--;
                    tTime = year + "-" + month;
                }
                headDate.setText(year + "年" + month + "月");
                // The records request uses the signed-in user's own id with the doctor id as a
                // filter. The workday request below only takes the doctor id. Their responses
                // replace the arrays in update in whichever order they arrive.
                getMyAppointRecordsTask = new GetMyAppointRecordsTask(CommonUtils.getSelfInfo().userId);
                getMyAppointRecordsTask.setDate(tTime);
                getMyAppointRecordsTask.setDoctorId(userid);
                HttpTasks.send(DoctorAppointmentActivity.this, getMyAppointRecordsTask);
                HttpTasks.send(DoctorAppointmentActivity.this, new GetDoctorWorkdayTask(userid,tTime));
            }
        });
        rightImg = (ImageView) findViewById(R.id.rightImg);
        rightImg.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Steps forward one month and wraps at December. Month 12 becomes 1 of the next
                // year, and the "-0" pad is written directly because 1 always needs it.
                if (month < 12) {
                    month++;
                    if (month < 10) {
                        tTime = year + "-0" + month;
                    } else {
                        tTime = year + "-" + month;
                    }
                } else {
                    month = 1;
                    year++;
                    tTime = year + "-0" + month;
                }
                headDate.setText(year + "年" + month + "月");
                getMyAppointRecordsTask = new GetMyAppointRecordsTask(CommonUtils.getSelfInfo().userId);
                getMyAppointRecordsTask.setDate(tTime);
                getMyAppointRecordsTask.setDoctorId(userid);
                HttpTasks.send(DoctorAppointmentActivity.this, getMyAppointRecordsTask);
                HttpTasks.send(DoctorAppointmentActivity.this, new GetDoctorWorkdayTask(userid,tTime));
            }
        });
        // These lookups run after the listeners are attached. That is enough because the listeners
        // only read headDate on a click.
        headDate = (TextView) findViewById(R.id.headDate);
        appointList = (ListView) findViewById(R.id.listview);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page that onResume starts, so each visible period is counted once.
        UmengRegistry.analytics().onPageEnd("DoctorAppointmentActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengRegistry.analytics().onPageStart("DoctorAppointmentActivity");
        // Uses a fixed GMT+8 zone and adds 1 because Time.month is 0-based. For example, t.month 8
        // with monthDay 5 gives month 9, tTime "Y-09" and today "Y-09-05".
        Time t = new Time("GMT+8");
        t.setToNow();
        // This runs on every resume, so coming back to the screen returns it to the current month
        // and drops any month picked with the arrows.
        year = t.year;
        month = t.month + 1;
        day=t.monthDay;
        if (month < 10) {
            tTime = year + "-0" + month;
        } else {
            tTime = year + "-" + month;
        }
        if (day<10){
            today=tTime+"-0"+day;
        }else{
            today=tTime+"-"+day;
        }
        headDate.setText(year + "年" + month + "月");
        // Returns before the adapter is set and before either request is sent. The list then has
        // no adapter, and update's null checks skip the redraw.
        if (userid==0)return;
            getMyAppointRecordsTask = new GetMyAppointRecordsTask(CommonUtils.getSelfInfo().userId);
            getMyAppointRecordsTask.setDate(tTime);
            getMyAppointRecordsTask.setDoctorId(userid);
            HttpTasks.send(DoctorAppointmentActivity.this, getMyAppointRecordsTask);
        // A new adapter is created on each resume. It holds no data of its own and reads the
        // shared arrays whenever it draws.
        appointAdapter = new AppointAdapter();
        appointList.setAdapter(appointAdapter);
        HttpTasks.send(this, new GetDoctorWorkdayTask(userid,tTime));
    }

    @Override
    public void update(HttpTask task) {
        // One observer method handles all three task types, telling them apart by class. Any
        // failed result only shows the task's error message.
        if (task instanceof GetDoctorWorkdayTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                // A fresh array is filled one object at a time. An entry that fails to read is
                // skipped with a stack trace, so later days move up one row.
                doctorArray =new JSONArray();
                for (int i = 0; i < ((GetDoctorWorkdayTask) task ).doctorWorkdayArray.length(); i++) {
                    try {
                        doctorArray.put(((GetDoctorWorkdayTask) task ).doctorWorkdayArray.getJSONObject(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                doctorId =((GetDoctorWorkdayTask) task).doctorId;
                if (appointAdapter != null) appointAdapter.notifyDataSetChanged();
                // The array has already been replaced, so an empty month clears the list and then
                // shows this notice.
                if (((GetDoctorWorkdayTask) task).doctorWorkdayArray.length()==0){
                    ToastUtils.show(mContext,"该医生当月未设置坐诊时间！");
                }
            } else ToastUtils.show(mContext, task.getErrorMsg());
        }
        else if (task instanceof GetMyAppointRecordsTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                // Uses the same copy-and-skip approach as the workday branch. Redrawing lets rows
                // switch between the booked and bookable looks.
                myArray =new JSONArray();
                for (int i = 0; i < ((GetMyAppointRecordsTask) task ).myAppointArray.length(); i++) {
                    try {
                        myArray.put(((GetMyAppointRecordsTask) task ).myAppointArray.getJSONObject(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (appointAdapter != null) appointAdapter.notifyDataSetChanged();
            } else ToastUtils.show(mContext, task.getErrorMsg());
        }
        else if (task instanceof SetDoctorAppointmentTask) {
            // After a booking or cancellation succeeds, only the user's records are reloaded; the
            // workday list is kept as is. A failed result only shows the error.
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                if (window!=null&&window.isShowing()){
                    window.dismiss();
                }
                getMyAppointRecordsTask = new GetMyAppointRecordsTask(CommonUtils.getSelfInfo().userId);
                getMyAppointRecordsTask.setDate(tTime);
                getMyAppointRecordsTask.setDoctorId(userid);
                HttpTasks.send(DoctorAppointmentActivity.this, getMyAppointRecordsTask);
            } else ToastUtils.show(mContext, task.getErrorMsg());
        }
    }

    /**
     * Draws one row per doctorArray entry. Each row's state comes from today, myArray and
     * doctorId, all read at draw time.
     */
    class AppointAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return doctorArray.length();
        }

        @Override
        public Object getItem(int position) {
            // Returns no item, so the row data is reached through position into doctorArray.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated fresh on every call and convertView is ignored, so each row gets
            // its own views and listeners.
            convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_doctor_appoint, parent, false);
            final LinearLayout layout=(LinearLayout)convertView.findViewById(R.id.layout);
            final TextView date=(TextView)convertView.findViewById(R.id.date);
            final TextView weekday=(TextView)convertView.findViewById(R.id.weekday);
            final TextView desc=(TextView)convertView.findViewById(R.id.desc);
            final TextView appoint=(TextView)convertView.findViewById(R.id.confirm);
            try {
                final JSONObject dayObj=doctorArray.getJSONObject(position);
                // dateToWeek and getSpaceDays both parse the day value, so it must be in a format
                // DateUtils accepts.
                weekday.setText(DateUtils.dateToWeek(dayObj.getString("day")));
                final String day=dayObj.getString("day");
                date.setText(day);
                String item="";
                // getSpaceDays(today, day) chooses the row state. Below -7 the row is labelled
                // 暂不可约 and above 0 it is labelled 已过期. From -7 to 0 inclusive the row is either
                // booked or bookable. The click listener below only acts on the 预约 and 取消预约
                // labels, so the first two states ignore taps.
                if(DateUtils.getSpaceDays(today,day)<-7){
                    layout.setBackgroundResource(R.drawable.shape_dcdcdc);
                    date.setTextColor(Color.parseColor("#666666"));
                    weekday.setTextColor(Color.parseColor("#666666"));
                    desc.setVisibility(View.VISIBLE);
                    desc.setTextColor(Color.parseColor("#666666"));
                    // Each digit in time adds a label followed by "、". For example, "13" gives
                    // "上午、晚上、", and substring removes the trailing separator. An empty result
                    // leaves desc with its layout text.
                    String values=dayObj.getString("time");
                    item=values;
                    String time="";
                    if (values.contains("1")){
                        time+="上午、";
                    }
                    if(values.contains("2")){
                        time+="下午、";
                    }
                    if(values.contains("3")){
                        time+="晚上、";
                    }
                    if (time.length()>1)desc.setText(time.substring(0,time.length()-1));
                    appoint.setTextColor(Color.parseColor("#c8c8c8"));
                    appoint.setText("暂不可约");
                }else{
                    if (DateUtils.getSpaceDays(today,day)>0){
                        layout.setBackgroundResource(R.drawable.shape_dcdcdc);
                        date.setTextColor(Color.parseColor("#666666"));
                        weekday.setTextColor(Color.parseColor("#666666"));
                        desc.setVisibility(View.VISIBLE);
                        desc.setTextColor(Color.parseColor("#666666"));
                        String values=dayObj.getString("time");
                        item=values;
                        String time="";
                        if (values.contains("1")){
                            time+="上午、";
                        }
                        if(values.contains("2")){
                            time+="下午、";
                        }
                        if(values.contains("3")){
                            time+="晚上、";
                        }
                        if (time.length()>1)desc.setText(time.substring(0,time.length()-1));
                        appoint.setTextColor(Color.parseColor("#c8c8c8"));
                        appoint.setText("已过期");
                    }else{
                        // Looks for a record with the same day and the same doctor. The first
                        // match wins because of the break, and its reservation_time becomes item
                        // in place of the day's slot list.
                        boolean flag=false;
                        if(myArray.length()>0){
                            for (int i = 0; i < myArray.length(); i++) {

                                if(day.equals(myArray.getJSONObject(i).getString("reservation_day"))&&doctorId ==myArray.getJSONObject(i).getInt("s_userid")){
                                    flag=true;
                                    date.setTextColor(Color.parseColor("#ffffff"));
                                    weekday.setTextColor(Color.parseColor("#ffffff"));
                                    desc.setVisibility(View.VISIBLE);
                                    desc.setTextColor(Color.parseColor("#ffffff"));
                                    item=myArray.getJSONObject(i).getString("reservation_time");
                                    // A booked record shows a single label, taken from the first
                                    // digit found in the order 1, 2, 3.
                                    if (myArray.getJSONObject(i).getString("reservation_time").contains("1")){
                                        desc.setText("上午");
                                    }else if (myArray.getJSONObject(i).getString("reservation_time").contains("2")){
                                        desc.setText("下午");
                                    }else if (myArray.getJSONObject(i).getString("reservation_time").contains("3")){
                                        desc.setText("晚上");
                                    }
                                    appoint.setTextColor(Color.parseColor("#ffffff"));
                                    appoint.setText("取消预约");
                                    layout.setBackgroundColor(Color.parseColor("#21aeba"));
                                    break;
                                }
                            }
                        }
                        // Not booked, so the row is offered for booking, and item keeps the day's
                        // full slot string so the popup can enable those slots.
                        if (!flag){
                            layout.setBackgroundResource(R.drawable.shape_dcdcdc);
                            date.setTextColor(Color.parseColor("#666666"));
                            weekday.setTextColor(Color.parseColor("#666666"));
                            desc.setVisibility(View.VISIBLE);
                            desc.setTextColor(Color.parseColor("#666666"));
                            String values=dayObj.getString("time");
                            item=values;
                            String time="";
                            if (values.contains("1")){
                                time+="上午、";
                            }
                            if(values.contains("2")){
                                time+="下午、";
                            }
                            if(values.contains("3")){
                                time+="晚上、";
                            }
                            if (time.length()>1)desc.setText(time.substring(0,time.length()-1));

                            appoint.setTextColor(Color.parseColor("#21aeba"));
                            appoint.setText("预约");


                        }
                    }
                }
                // A final copy of item is needed so the listener can capture it. It holds the slot
                // digits passed to the popup.
                final String finalItem = item;
                appoint.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The action depends on the label text set above, not on a separate state
                        // field.
                        if (appoint.getText().equals("预约")) {
                            try {
                                // A can_resv of 1 opens the popup and 0 shows the server's tip;
                                // any other value does nothing. A missing key throws and is only
                                // logged.
                                if (dayObj.getInt("can_resv")==1){
                                    showTimeSelectView(userid, day, finalItem);
                                }else if (dayObj.getInt("can_resv")==0){
                                    ToastUtils.showLong(mContext,dayObj.getString("can_resv_tip"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else if(appoint.getText().equals("取消预约")){
                            // Cancels the day's booking by passing 1 and 0 as the last two
                            // arguments, where the popup's confirm passes the slot and 1. The
                            // result comes back through update.
                            HttpTasks.send(DoctorAppointmentActivity.this,new SetDoctorAppointmentTask(userid,day,1,0));
                        }
                    }
                });
            } catch (JSONException e) {
                // A missing key leaves the row partly filled, but the row is still returned and
                // shown.
                e.printStackTrace();
            }


            return convertView;
        }

    }

    /**
     * timeSlots holds the digits of the slots to enable, and userId is passed on as the doctor id
     * of the booking request.
     */
    private void showTimeSelectView(final int userId, final String selectDay, String timeSlots) {
        // Clearing the flags stops a selection made in an earlier popup from reaching this popup's
        // confirm.
        firstSelected = secondSelected = thirdSelected = false;

        RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.view_doctor_appointment_pop, null);

        window = new PopupWindow(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        window.setContentView(layout);
        window.setFocusable(true);
        window.setTouchable(true);
        window.setOutsideTouchable(false);

        // Semi-transparent black behind the popup's content, with alpha 0xb0.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.anim_time_select_pop);
        // The full-screen window is placed through the list view's window, so the list must
        // already be laid out.
        window.showAtLocation((View) findViewById(R.id.listview), Gravity.BOTTOM, 0, 0);

        layout.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        layout.findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks the first set flag in the order 1, 2, 3. The slot handlers keep at most
                // one flag set. With nothing selected, the user gets a prompt and no request is
                // sent.
                int workTime = 0;                   // 预约时间段
                if (firstSelected) {
                    workTime = 1;
                } else if (secondSelected) {
                    workTime = 2;
                } else if (thirdSelected) {
                    workTime = 3;
                }
                if (workTime == 0) {
                    ToastUtils.show(mContext, "请选择一个时间段");
                } else {
                    // The popup stays open after this send. update dismisses it only when the
                    // result is OK.
                    HttpTasks.send(DoctorAppointmentActivity.this, new SetDoctorAppointmentTask(userId, selectDay, workTime,1));
                }
            }
        });

        final TextView first = (TextView)layout.findViewById(R.id.timemorning);
        final TextView second = (TextView)layout.findViewById(R.id.timeafternoon);
        final TextView third = (TextView)layout.findViewById(R.id.timenight);

        // The first slot gets a click listener only when it is offered. The second and third slots
        // always get one, but they are disabled when not offered.
        if (timeSlots.contains("1")) {
            first.setEnabled(true);
            first.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (first.isEnabled()) {
                        // 设置时间
                        if (firstSelected) {
                            firstSelected = false;
                            first.setBackgroundResource(R.drawable.ic_out_time_default);
                            first.setTextColor(Color.parseColor("#999999"));
                        } else {
                            firstSelected = true;
                            first.setBackgroundResource(R.drawable.ic_out_time_select);
                            first.setTextColor(Color.parseColor("#ffffff"));

                            // Another slot is cleared only if it is enabled. A disabled slot is
                            // never set to true, so it needs no clearing.
                            if (second.isEnabled()) {
                                secondSelected = false;
                                second.setBackgroundResource(R.drawable.ic_out_time_default);
                                second.setTextColor(Color.parseColor("#999999"));
                            }
                            if (third.isEnabled()) {
                                thirdSelected = false;
                                third.setBackgroundResource(R.drawable.ic_out_time_default);
                                third.setTextColor(Color.parseColor("#999999"));
                            }
                        }

                    } else {
                        ToastUtils.show(mContext, "此时间段医生未出诊");
                    }
                }
            });

        } else {
            // A slot that is not offered is disabled and given the grey shape_cccccc background.
            first.setEnabled(false);
            first.setBackgroundResource(R.drawable.shape_cccccc);
        }

        // Uses the same enable and grey-out rule as the first slot, for digit 2.
        if (timeSlots.contains("2")) {
            second.setEnabled(true);
        } else {
            second.setEnabled(false);
            second.setBackgroundResource(R.drawable.shape_cccccc);
        }
        // Toggles the second slot. Selecting it clears the first and third slots, so at most one
        // flag is set.
        second.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置时间
                if (second.isEnabled()) {
                    if (secondSelected) {
                        secondSelected = false;
                        second.setBackgroundResource(R.drawable.ic_out_time_default);
                        second.setTextColor(Color.parseColor("#999999"));
                    } else {
                        secondSelected = true;
                        second.setBackgroundResource(R.drawable.ic_out_time_select);
                        second.setTextColor(Color.parseColor("#ffffff"));
                        if (first.isEnabled()) {
                            firstSelected = false;
                            first.setBackgroundResource(R.drawable.ic_out_time_default);
                            first.setTextColor(Color.parseColor("#999999"));
                        }
                        if (third.isEnabled()) {
                            thirdSelected = false;
                            third.setBackgroundResource(R.drawable.ic_out_time_default);
                            third.setTextColor(Color.parseColor("#999999"));
                        }
                    }
                } else {
                    ToastUtils.show(mContext, "此时间段医生未出诊");
                }
            }
        });

        // Uses the same enable and grey-out rule, for digit 3.
        if (timeSlots.contains("3")) {
            third.setEnabled(true);
        } else {
            third.setEnabled(false);
            third.setBackgroundResource(R.drawable.shape_cccccc);
        }
        // Toggles the third slot. Selecting it clears the first and second slots, keeping at most
        // one flag set.
        third.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 设置时间
                if (third.isEnabled()) {
                    if (thirdSelected) {
                        thirdSelected = false;
                        third.setBackgroundResource(R.drawable.ic_out_time_default);
                        third.setTextColor(Color.parseColor("#999999"));
                    } else {
                        thirdSelected = true;
                        third.setBackgroundResource(R.drawable.ic_out_time_select);
                        third.setTextColor(Color.parseColor("#ffffff"));

                        if (first.isEnabled()) {
                            firstSelected = false;
                            first.setBackgroundResource(R.drawable.ic_out_time_default);
                            first.setTextColor(Color.parseColor("#999999"));
                        }
                        if (second.isEnabled()) {
                            secondSelected = false;
                            second.setBackgroundResource(R.drawable.ic_out_time_default);
                            second.setTextColor(Color.parseColor("#999999"));
                        }
                    }
                } else {
                    ToastUtils.show(mContext, "此时间段医生未出诊");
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
    protected void onDestroy() {
        // Unregisters before super.onDestroy, matching the add in onCreate, so later results are
        // not delivered to this screen.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
