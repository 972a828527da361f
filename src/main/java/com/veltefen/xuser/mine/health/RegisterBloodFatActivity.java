/*
 * Screen for recording two blood lipid readings for the user from CommonUtils.getSelfInfo() and
 * showing what is already stored for today. On each resume it fills the date and time fields with
 * the current moment and requests today's readings with GetDiseaseTodayTask, and update writes the
 * first two array entries into the two display rows. The ruler dialogs store picked values in
 * danGCValue and ganYValue, the date and time pickers rewrite dateTxt and timeTxt, and the submit
 * button sends all four in a SetDiseaseTodayTask. Results come back through update because
 * onCreate registers the activity with HttpTaskObserver, and onDestroy removes it again.
 */
package com.veltefen.xuser.mine.health;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HealthScorePopupUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.network.http.GetDiseaseTodayTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SetDiseaseTodayTask;
import com.veltefen.xuser.utils.RulerDialog;
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.widget.AnimationDialog;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements HttpObserver to receive finished tasks in update, and OnClickListener for the five
 * clickable views wired in init.
 */
public class RegisterBloodFatActivity extends FragmentActivity implements HttpObserver, View.OnClickListener {

    protected Context mContext;
    private TextView danGCTimeTxt, danGCValueTxt, danGCLevelTxt;
    private TextView ganYTimeTxt, ganYValueTxt, GanYLevelTxt;
    private TextView inputDanGCTxt, inputGanYTxt;
    /**
     * These start at 0.0 and submit sends whatever is here, so a value that was never picked is
     * sent as "0.0".
     */
    private Float danGCValue = 0.0f, ganYValue = 0.0f;
    private TextView dateTxt, timeTxt;
    private Button submitBtn;
    /**
     * Kept as a field so each anonymous listener can dismiss the dialog it belongs to; every tap
     * on a ruler input replaces it with a new dialog.
     */
    private RulerDialog rulerDialog;
    /**
     * Date string from the last onResume, in yyyy-MM-dd form; update compares dateTxt against it
     * to decide whether to refetch.
     */
    private String today = "";
    /**
     * Held in a field so the dismiss callback passed to showWriteSuccess can reach the dialog that
     * the same call returns.
     */
    public AnimationDialog animationDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Registers for task results before onResume sends the first request; onDestroy removes
        // the registration.
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_register_blood_fat);
        AppHeaderUi.setTitle(this, "血脂监测");
        AppHeaderUi.setRightBtnTxt(this, "历史");
        // Must run after setContentView, because findViewById only finds views once the layout is
        // inflated.
        init();

    }

    /**
     * 初始化
     */
    private void init() {
        danGCTimeTxt = (TextView) findViewById(R.id.blood_fat_1);
        danGCValueTxt = (TextView) findViewById(R.id.blood_fat_2);
        danGCLevelTxt = (TextView) findViewById(R.id.blood_fat_4);
        ganYTimeTxt = (TextView) findViewById(R.id.blood_fat_5);
        ganYValueTxt = (TextView) findViewById(R.id.blood_fat_6);
        GanYLevelTxt = (TextView) findViewById(R.id.blood_fat_8);
        // The two input labels also act as state: submit checks whether both still read 未登记.
        inputDanGCTxt = (TextView) findViewById(R.id.blood_fat_9);
        inputDanGCTxt.setOnClickListener(this);
        inputGanYTxt = (TextView) findViewById(R.id.blood_fat_10);
        inputGanYTxt.setOnClickListener(this);
        dateTxt = (TextView) findViewById(R.id.blood_fat_11);
        dateTxt.setOnClickListener(this);
        timeTxt = (TextView) findViewById(R.id.blood_fat_12);
        timeTxt.setOnClickListener(this);
        submitBtn = (Button) findViewById(R.id.btnSubmit);
        submitBtn.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not once, so coming back to the screen resets date and time to
        // now, discards any earlier picker choice and refetches today's values.
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); //获取当前年份
        // Calendar months are 0-based, hence +1; the padding below turns, for example, month 3 and
        // day 7 into "-03-07".
        int mMonth = c.get(Calendar.MONTH) + 1;//获取当前月份
        int mDay = c.get(Calendar.DAY_OF_MONTH);//获取当前月份的日期号码
        int mHour = c.get(Calendar.HOUR_OF_DAY);//时
        int mMinute = c.get(Calendar.MINUTE);//分

        String dateStr = mYear + "";
        if (mMonth < 10) {
            dateStr += "-0" + mMonth;
        } else {
            dateStr += "-" + mMonth;
        }
        if (mDay < 10) {
            dateStr += "-0" + mDay;
        } else {
            dateStr += "-" + mDay;
        }
        today = dateStr;
        dateTxt.setText(dateStr);
        String hourStr = String.valueOf(mHour);
        // Hour 9 and minute 5 become "09:05", the same format the time picker writes.
        if (mHour < 10) hourStr = "0" + mHour;
        String minuteStr = String.valueOf(mMinute);
        if (mMinute < 10) minuteStr = "0" + mMinute;
        timeTxt.setText(hourStr + ":" + minuteStr);
        // Always asks for the current date, whatever dateTxt shows later; the same final argument
        // 2 is also passed to SetDiseaseTodayTask on submit.
        HttpTasks.send(this, new GetDiseaseTodayTask(dateStr, CommonUtils.getSelfInfo().userId ,2 ));

    }

    @Override
    public void update(HttpTask t) {
        if (t instanceof GetDiseaseTodayTask) {
            if (t.getResultCode() == HttpTask.ResultCode.OK) {
                // A null array leaves both rows untouched; a short array fills only the rows it
                // has entries for, with index 0 feeding the danGC row and index 1 the GanY row.
                if (((GetDiseaseTodayTask) t).array != null) {
                    try {
                        if (((GetDiseaseTodayTask) t).array.length() > 0) {
                            JSONObject obj = ((GetDiseaseTodayTask) t).array.getJSONObject(0);
                            // getString and getInt throw JSONException when "time", "value" or
                            // "desc" is absent, and the catch then skips the rest, so a missing
                            // key in entry 0 also leaves entry 1 unshown. An empty time clears the
                            // label and an empty value shows "--".
                            if (TextUtils.isEmpty(obj.getString("time"))) {
                                danGCTimeTxt.setText("");
                            } else {
                                // A time such as "08:30" is shown with 今天 in front of it.
                                danGCTimeTxt.setText("今天"  + obj.getString("time"));
                            }
                            if (TextUtils.isEmpty(obj.getString("value"))) {
                                danGCValueTxt.setText("--");
                            } else {
                                danGCValueTxt.setText(obj.getString("value"));
                            }
                            // desc must be readable as an int; its value chooses the badge through
                            // setLevel.
                            setLevel(obj.getInt("desc"), danGCLevelTxt);
                        }
                        if (((GetDiseaseTodayTask) t).array.length() > 1) {
                            JSONObject obj = ((GetDiseaseTodayTask) t).array.getJSONObject(1);
                            if (TextUtils.isEmpty(obj.getString("time"))) {
                                ganYTimeTxt.setText("");
                            } else {
                                ganYTimeTxt.setText("今天" +  obj.getString("time"));
                            }
                            if (TextUtils.isEmpty(obj.getString("value"))) {
                                ganYValueTxt.setText("--");
                            } else {
                                ganYValueTxt.setText(obj.getString("value"));
                            }
                            setLevel(obj.getInt("desc"), GanYLevelTxt);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // A failed fetch only shows the task's error message and leaves the rows as they
                // were.
                ToastUtils.show(mContext, t.getErrorMsg());
            }
        } else if (t instanceof SetDiseaseTodayTask) { // 提交血脂
            if (t.getResultCode() == HttpTask.ResultCode.OK) {
                SetDiseaseTodayTask task = (SetDiseaseTodayTask)t;
                // The popup content comes straight from the task (isShowToast, toastTitle,
                // toastDetail), and the callback closes the dialog that this call returns.
                animationDialog = HealthScorePopupUi.showWriteSuccess(this, task.isShowToast, task.toastTitle, task.toastDetail,
                        () -> {
                            if (animationDialog != null) {
                                animationDialog.dismiss();
                            }
                        });
                // Refetch only when the reading was saved for today's date, because
                // GetDiseaseTodayTask is always sent with today; a reading saved for an earlier
                // date would not change the rows shown.
                if (dateTxt.getText().toString().equals(today)) {
                    HttpTasks.send(this, new GetDiseaseTodayTask(today, CommonUtils.getSelfInfo().userId ,2 ));
                }
            } else {
                ToastUtils.show(mContext, t.getErrorMsg());
            }
        }
    }

    // 1:过低  2:偏高  3:过高  其他:隐藏
    private void setLevel(int level, TextView txt) {
        // For example desc 0 or 4 hides the badge with GONE, so it takes no layout space; each
        // visible case sets text, color and background together, so a reused view does not keep
        // the previous style.
        switch (level) {
            case 1:
                txt.setVisibility(View.VISIBLE);
                txt.setText("过低");
                txt.setTextColor(Color.parseColor("#3397FF"));
                txt.setBackgroundResource(R.drawable.shape_e3f1ff_100_2);
                break;
            case 2:
                txt.setVisibility(View.VISIBLE);
                txt.setText("偏高");
                txt.setTextColor(Color.parseColor("#FF771D"));
                txt.setBackgroundResource(R.drawable.shape_ffede1_100_2);
                break;
            case 3:
                txt.setVisibility(View.VISIBLE);
                txt.setText("过高");
                txt.setTextColor(Color.parseColor("#F53A3A"));
                txt.setBackgroundResource(R.drawable.shape_ffeeee_100_2);
                break;
            default:
                txt.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 历史
     */
    public void rightTxtBtnClick(View view) {
        //血脂历史
        Intent in = new Intent();
        // Opens BloodFatHistoryActivity with an explicit class intent and no extras.
        in.setClass(this, BloodFatHistoryActivity.class);
        startActivity(in);
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity against the fields set in init, so only those five views
        // do anything here.
        if (view == inputDanGCTxt) {
            // Confirming stores the value and shows it with its unit, e.g. 6.5 becomes "6.5
            // mmol/L"; cancelling leaves danGCValue and the label unchanged.
            rulerDialog = new RulerDialog(this,new RulerDialog.DialogListener() {
                @Override
                public void ok(Float value) {
                    danGCValue = value;
                    inputDanGCTxt.setText(value + " mmol/L");
                    rulerDialog.dismiss();
                }

                @Override
                public void cancle() {
                    rulerDialog.dismiss();
                }
            });
            rulerDialog.setCancle("取消");
            rulerDialog.setConfirm("确认");
            rulerDialog.setTitle("总胆固醇");
            rulerDialog.setUnit("mmol/L");
            // This ruler opens at 6.0 within 1 to 20; the GanY ruler below opens at 1.7 within 0
            // to 10, with the same other settings.
            rulerDialog.setInitData(6.0F);
            rulerDialog.setMaxData(20);
            rulerDialog.setMinData(1);
            rulerDialog.setGap(20);
            rulerDialog.setScaleCount(10);
            rulerDialog.setScaleLimit(1);
            // Touching outside does not close the ruler, so a tap beside it cannot drop a
            // half-chosen value.
            rulerDialog.setCanceledOnTouchOutside(false);
            rulerDialog.show();
        } else if (view == inputGanYTxt) {
            rulerDialog = new RulerDialog(this,new RulerDialog.DialogListener() {
                @Override
                public void ok(Float value) {
                    ganYValue = value;
                    inputGanYTxt.setText(value + " mmol/L");
                    rulerDialog.dismiss();
                }

                @Override
                public void cancle() {
                    rulerDialog.dismiss();
                }
            });
            rulerDialog.setCancle("取消");
            rulerDialog.setConfirm("确认");
            rulerDialog.setTitle("甘油三酯");
            rulerDialog.setUnit("mmol/L");
            rulerDialog.setInitData(1.7F);
            rulerDialog.setMaxData(10);
            rulerDialog.setMinData(0);
            rulerDialog.setGap(20);
            rulerDialog.setScaleCount(10);
            rulerDialog.setScaleLimit(1);
            rulerDialog.setCanceledOnTouchOutside(false);
            rulerDialog.show();
        } else if (view == dateTxt) {
            // myear, mmonth and mday hold today's date, taken once when the dialog opens;
            // onDateChanged below compares against them.
            Calendar c = Calendar.getInstance();
            int myear = c.get(Calendar.YEAR); //获取当前年份
            int mmonth = c.get(Calendar.MONTH);//获取当前月份
            int mday = c.get(Calendar.DAY_OF_MONTH);//获取当日期

            DatePickerDialog dialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker dp, int year,
                                      int month, int dayOfMonth) {
                    String mYear = String.valueOf(year);
                    String mMonth = String.valueOf(month + 1);
                    String mDay = String.valueOf(dayOfMonth);
                    // month is 0-based, so month < 9 covers displayed months 1 to 9: month 8
                    // becomes "09" while month 9 becomes "10".
                    if (month < 9) {
                        mMonth = "0" + mMonth;
                    }
                    if (dayOfMonth < 10) {
                        mDay = "0" + mDay;
                    }
                    dateTxt.setText(mYear + "-" + mMonth + "-" + mDay);
                }
            }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)) {
                @Override
                public void onDateChanged(DatePicker view, int year, int month, int day) {
                    super.onDateChanged(view, year, month, day);
                    // Keeps the picker from moving past today: a later year, a later month in this
                    // year, or a later day in this month each snap back to today, e.g. rolling
                    // from the 15th to the 20th of the current month returns to the 15th. Earlier
                    // dates pass freely.
                    if (year > myear) {
                        view.updateDate(myear, mmonth, mday);
                    }
                    if (month > mmonth && year == myear) {
                        view.updateDate(myear, mmonth, mday);
                    }
                    if (day > mday && month == mmonth && year == myear) {
                        view.updateDate(myear, mmonth, mday);
                    }
                }
            };
            dialog.show();
        } else if (view == timeTxt) {
            Calendar c = Calendar.getInstance();
            int mHour = c.get(Calendar.HOUR_OF_DAY);//时
            int mMinute = c.get(Calendar.MINUTE);//分

            // Opens at the current time in 24-hour mode (true); unlike the date, the time is not
            // limited, so a later hour today can still be chosen.
            TimePickerDialog dialog = new TimePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT,new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                    String hourStr = String.valueOf(hour);
                    if (hour < 10) hourStr = "0" + hour;
                    String minuteStr = String.valueOf(minute);
                    if (minute < 10) minuteStr = "0" + minute;

                    timeTxt.setText(hourStr + ":" + minuteStr);
                }
            }, mHour, mMinute, true);
            dialog.show();
        } else if (view == submitBtn) {
            // Submit is blocked only when both labels still read 未登记; if only one value was
            // picked, the other is sent with its starting 0.0.
            if (inputDanGCTxt.getText().equals("未登记") && inputGanYTxt.getText().equals("未登记")) {
                ToastUtils.show(mContext, "请输入血脂数据");
                return;
            }
            JSONObject obj = new JSONObject();
            try {
                // Both values go as strings; String.valueOf gives, for example, "6.0".
                obj.put("cholesterol", String.valueOf(danGCValue));
                obj.put("triglycerides", String.valueOf(ganYValue));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Date and time are sent as the displayed text, yyyy-MM-dd and HH:mm, so the label
            // formats are part of the request; the result comes back to update.
            HttpTasks.send(this, new SetDiseaseTodayTask(CommonUtils.getSelfInfo().userId, dateTxt.getText().toString(), timeTxt.getText().toString(), obj.toString() ,2));
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }

}
