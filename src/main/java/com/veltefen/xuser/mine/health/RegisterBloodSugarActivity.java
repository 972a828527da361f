/*
 * Lets the user record one blood sugar reading and shows today's readings. onCreate registers the
 * activity with HttpTaskObserver and wires the views, and onDestroy undoes that registration.
 * onResume resets the date and time labels to now and requests today's records. update handles two
 * kinds of result: the fetch result fills the first and second reading slots, and the save result
 * shows a popup and then refetches. onClick routes each tapped view to its picker dialog or to
 * submit, and the values those dialogs set become the request that submit sends.
 */
package com.veltefen.xuser.mine.health;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.LocalJumpUtils;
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
 * Implementing HttpObserver lets update receive task results once this activity is registered. A
 * single onClick serves every view wired in init, and it tells them apart by reference equality.
 */
public class RegisterBloodSugarActivity extends FragmentActivity implements HttpObserver, View.OnClickListener {
    protected Context mContext;
    public AnimationDialog animationDialog;
    private TextView emptySugarTxt, sugarValueTxt, sugarLevelTxt, afterLuncnTxt, lunchSelectTxt, signDayTxt, signTimeTxt, askDietitianTxt, afterLuncnLevelTxt;
    /**
     * Holds the index (0 to 4) of the period chosen in the list dialog and is sent as "stage". It
     * stays 0 until a pick is made, but submit refuses to send while the period label still reads
     * 请选择.
     */
    private int lunchStage = 0;
    private RulerDialog rulerDialog;
    private TextView sugarInputEdit;
    private Button submitBtn;
    /**
     * Holds the yyyy-MM-dd date from the last onResume. It is empty until then, and after a save
     * it decides whether today's view needs refreshing.
     */
    private String today = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Registration happens before any request is sent so that its result reaches update.
        // onDestroy removes it again.
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_register_blood_sugar);
        AppHeaderUi.setTitle(this, "血糖监测");
        AppHeaderUi.setRightBtnTxt(this, "血糖曲线");
        // init has to run after setContentView, because findViewById only finds views once the
        // layout is inflated.
        init();
    }

    /**
     * Looks up the views and makes this activity the click listener for the five interactive ones.
     * askDietitianTxt gets its listener only after a successful fetch in update.
     */
    private void init() {
        emptySugarTxt = (TextView) findViewById(R.id.sugar_text_1);
        sugarValueTxt = (TextView) findViewById(R.id.sugar_text_2);
        sugarLevelTxt = (TextView) findViewById(R.id.sugar_text_4);
        afterLuncnTxt = (TextView) findViewById(R.id.sugar_text_5);
        lunchSelectTxt = (TextView) findViewById(R.id.sugar_text_6);
        lunchSelectTxt.setOnClickListener(this);
        signDayTxt = (TextView) findViewById(R.id.sugar_text_7);
        signDayTxt.setOnClickListener(this);
        signTimeTxt = (TextView) findViewById(R.id.sugar_text_8);
        signTimeTxt.setOnClickListener(this);
        askDietitianTxt = (TextView) findViewById(R.id.sugar_text_9);
        afterLuncnLevelTxt = (TextView) findViewById(R.id.sugar_text_10);
        sugarInputEdit = (TextView) findViewById(R.id.edit_blood_sugar);
        sugarInputEdit.setOnClickListener(this);
        submitBtn = (Button) findViewById(R.id.btnSubmit);
        submitBtn.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs every time the screen returns to the foreground. That overwrites any date or
        // time the user picked earlier, and it reloads today's records.
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1;
        int day = now.get(Calendar.DAY_OF_MONTH);
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        // Calendar.MONTH is zero-based, hence the +1. Month and day are zero-padded to two digits,
        // so month 3 and day 7 give "-03-07".
        String nowTime = String.valueOf(year);
        if (month < 10) {
            nowTime += "-0" + month;
        } else {
            nowTime += "-" + month;
        }

        if (day < 10) {
            nowTime += "-0" + day;
        } else {
            nowTime += "-" + day;
        }
        today = nowTime;
        signDayTxt.setText(today);

        // The same padding applies to the time, so hour 9 and minute 5 become "09:05".
        String nowTimeStr = null;

        if (hour < 10) {
            nowTimeStr = "0" + hour;
        } else {
            nowTimeStr = String.valueOf(hour);
        }


        if (minute < 10) {
            nowTimeStr += ":0" + minute;
        } else {
            nowTimeStr += ":" + minute;
        }
        signTimeTxt.setText(nowTimeStr);

        // The result of this request is delivered to update.
        HttpTasks.send(this, new GetDiseaseTodayTask(today, CommonUtils.getSelfInfo().userId, 0));

    }

    /**
     * Starts BloodSugarLineActivity with an explicit intent.
     */
    public void rightTxtBtnClick(View view) {
        Intent intent = new Intent();
        intent.setClass(mContext, BloodSugarLineActivity.class);
        startActivity(intent);
    }

    /**
     * For the fetch result, array element 0 fills the first slot (time, title, value and level
     * tag) and element 1 fills the second slot. An empty value shows "--". The second slot's level
     * tag is only updated when its value is non-empty.
     */
    @Override
    public void update(HttpTask task) {
        if (task instanceof GetDiseaseTodayTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                if (((GetDiseaseTodayTask) task).array != null) {
                    try {
                        // If a key is missing, getString or getInt throws JSONException. That
                        // skips the rest of the parsing and leaves those views as they were, but
                        // the listener below is still attached.
                        if (((GetDiseaseTodayTask) task).array.length() > 0) {
                            JSONObject obj = ((GetDiseaseTodayTask) task).array.getJSONObject(0);
                            emptySugarTxt.setText("今天" + obj.getString("time"));
                            if (!TextUtils.isEmpty(obj.getString("title"))) {
                                TextView sugar_text_13 = (TextView) findViewById(R.id.sugar_text_13);
                                sugar_text_13.setText(obj.getString("title"));
                            }
                            if (TextUtils.isEmpty(obj.getString("value"))) {
                                sugarValueTxt.setText("--");
                            } else {
                                sugarValueTxt.setText(obj.getString("value"));

                            }
                            // The numeric "desc" is mapped to a coloured tag by setLevel.
                            setLevel(obj.getInt("desc"), sugarLevelTxt);
                        }
                        if (((GetDiseaseTodayTask) task).array.length() > 1) {
                            JSONObject obj = ((GetDiseaseTodayTask) task).array.getJSONObject(1);
                            if (!TextUtils.isEmpty(obj.getString("title"))) {
                                TextView sugar_text_12 = (TextView) findViewById(R.id.sugar_text_12);
                                sugar_text_12.setText(obj.getString("title"));
                            }
                            if (TextUtils.isEmpty(obj.getString("value"))) {
                                afterLuncnTxt.setText("--");
                            } else {
                                afterLuncnTxt.setText(obj.getString("value"));
                                setLevel(obj.getInt("desc"), afterLuncnLevelTxt);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // The listener is reattached after each successful fetch, even when array is null.
                // It captures the latest task, so a tap uses the newest response's jump value.
                askDietitianTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LocalJumpUtils.jumpView(RegisterBloodSugarActivity.this, ((GetDiseaseTodayTask) task).jump);
                    }
                });

            } else {
                // A failed fetch only shows the task's error message, so the slots keep their
                // previous content.
                ToastUtils.show(mContext, task.getErrorMsg());
            }
        } else if (task instanceof SetDiseaseTodayTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                SetDiseaseTodayTask sdt = (SetDiseaseTodayTask) task;
                // The dismiss callback reads the field rather than a local, because the lambda
                // runs only after showWriteSuccess has returned and the field has been assigned.
                animationDialog = HealthScorePopupUi.showWriteSuccess(this, sdt.isShowToast, sdt.toastTitle, sdt.toastDetail, () -> {
                    if (animationDialog != null) {
                        animationDialog.dismiss();
                    }
                });
                // The fetch only covers today's date. Saving a reading dated to another day
                // therefore cannot change what this screen shows, and no refresh is sent.
                if (signDayTxt.getText().toString().equals(today)) {
                    HttpTasks.send(RegisterBloodSugarActivity.this, new GetDiseaseTodayTask(today, CommonUtils.getSelfInfo().userId, 0));
                }
            } else {
                ToastUtils.show(mContext, task.getErrorMsg());
            }
        }

    }

    /**
     * Each case sets visibility, text, colour and background together, so a reused view never
     * mixes two states. For example, 2 shows an orange tag and 0 hides it. GONE also removes the
     * tag's space from the layout.
     */
    private void setLevel(int level, TextView targetV) {
        // 1 过低, 2 偏高, 3 过高, other values hide the tag
        switch (level) {
            case 1:
                targetV.setVisibility(View.VISIBLE);
                targetV.setText("过低");
                targetV.setTextColor(Color.parseColor("#3397FF"));
                targetV.setBackgroundResource(R.drawable.shape_e3f1ff_100_2);
                break;
            case 2:
                targetV.setVisibility(View.VISIBLE);
                targetV.setText("偏高");
                targetV.setTextColor(Color.parseColor("#FF771D"));
                targetV.setBackgroundResource(R.drawable.shape_ffede1_100_2);
                break;
            case 3:
                targetV.setVisibility(View.VISIBLE);
                targetV.setText("过高");
                targetV.setTextColor(Color.parseColor("#F53A3A"));
                targetV.setBackgroundResource(R.drawable.shape_ffeeee_100_2);
                break;
            default:
                targetV.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == lunchSelectTxt) {
            final String[] select = {"晨起空腹血糖", "早餐后2小时血糖", "午餐后2小时血糖", "晚餐后2小时血糖", "睡前血糖"};

            AlertDialog.Builder listDialog = new AlertDialog.Builder(this);
            listDialog.setItems(select, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // which is the tapped item's index into select, so choosing the third item
                    // stores 2.
                    lunchStage = which;
                    lunchSelectTxt.setText(select[which]);
                }
            });
            listDialog.show();
        } else if (v == signDayTxt) {
            // These final copies are captured by the anonymous dialog subclass below, which uses
            // them to clamp future dates.
            Calendar calendar = Calendar.getInstance();
            final int currentYear = calendar.get(Calendar.YEAR);
            final int currentMonth = calendar.get(Calendar.MONTH);
            final int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    String dateText = String.valueOf(year);
                    String mon = String.valueOf(month + 1);
                    String day = String.valueOf(dayOfMonth);
                    // month is zero-based, so a test of month < 9 means the displayed month is
                    // below 10. Month index 8 becomes "09", and day 5 becomes "05".
                    if (month < 9) {
                        mon = "0" + mon;
                    }
                    if (dayOfMonth < 10) {
                        day = "0" + day;
                    }
                    // Because mon is a String, '-' + mon concatenates instead of adding character
                    // codes, which gives text such as "2024-09-05".
                    dateText += '-' + mon + '-' + day;
                    signDayTxt.setText(dateText);
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)) {
                @Override
                public void onDateChanged(DatePicker view, int year, int month, int day) {
                    super.onDateChanged(view, year, month, day);
                    // Dates after today are reset to today
                    if (year > currentYear) {
                        view.updateDate(currentYear, currentMonth, currentDay);
                    }
                    if (month > currentMonth && year == currentYear) {
                        view.updateDate(currentYear, currentMonth, currentDay);
                    }
                    if (day > currentDay && month == currentMonth && year == currentYear) {
                        view.updateDate(currentYear, currentMonth, currentDay);
                    }
                }
            };
            datePickerDialog.show();
        } else if (v == signTimeTxt) {
            Calendar calendar = Calendar.getInstance();

            int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
            int nowMinute = calendar.get(Calendar.MINUTE);
            // The true argument selects a 24-hour clock. Unlike the date picker, times later than
            // now are not clamped.
            TimePickerDialog timePickerDialog = new TimePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, (view, hourOfDay, minute) -> {
                String sH = String.valueOf(hourOfDay);
                String sM = String.valueOf(minute);
                if (hourOfDay < 10) {
                    sH = "0" + sH;
                }

                if (minute < 10) {
                    sM = "0" + sM;
                }
                String value = sH + ":" + sM;

                signTimeTxt.setText(value);
            }, nowHour, nowMinute, true);
            timePickerDialog.show();
        } else if (v == sugarInputEdit) {
            // Both callbacks dismiss through the field. It is assigned here, before show, so it is
            // non-null when the callbacks fire.
            rulerDialog = new RulerDialog(this, new RulerDialog.DialogListener() {

                @Override
                public void ok(Float data) {
                    sugarInputEdit.setText(String.valueOf(data));
                    rulerDialog.dismiss();

                }

                @Override
                public void cancle() {
                    rulerDialog.dismiss();
                }
            });
            rulerDialog.setCancle("取消");
            rulerDialog.setConfirm("确认");
            rulerDialog.setTitle("血糖值");
            rulerDialog.setUnit("mmol/L");
            // The ruler starts at 7.0 and spans 1 to 40 mmol/L. The chosen Float is written back
            // as text, for example "7.5".
            rulerDialog.setInitData(7.0F);
            rulerDialog.setMaxData(40);
            rulerDialog.setMinData(1);
            rulerDialog.setGap(20);
            rulerDialog.setScaleCount(10);
            rulerDialog.setScaleLimit(1);
            rulerDialog.setCanceledOnTouchOutside(false);
            rulerDialog.show();
        } else if (v == submitBtn) {
            // Submitting needs a value and a period, checked in that order, and it stops at the
            // first one that is missing.
            if (TextUtils.isEmpty(sugarInputEdit.getText())) {
                ToastUtils.show(mContext, "请输入血糖值");
                return;
            }

            if (lunchSelectTxt.getText().equals("请选择")) {
                ToastUtils.show(mContext, "请选择时间段");
                return;
            }
            // The payload is {"value": text, "stage": index}, and the value is sent as the
            // displayed string.
            JSONObject temp = new JSONObject();
            try {
                temp.put("value", sugarInputEdit.getText().toString());
                temp.put("stage", lunchStage);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The date and time come from the labels as shown. The response is handled in the
            // SetDiseaseTodayTask branch of update.
            HttpTasks.send(this, new SetDiseaseTodayTask(CommonUtils.getSelfInfo().userId, signDayTxt.getText().toString(), signTimeTxt.getText().toString(), temp.toString(), 0));
        }


    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops late results from reaching a destroyed
        // activity.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
