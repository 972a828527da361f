/*
 * Collects one value typed into a text field, plus a measurement date and time, and submits them
 * as a one-key JSON record through SetDiseaseTodayTask. onResume stamps the date and time views
 * with the current moment, and tapping either view opens a picker that overwrites it. Submit reads
 * all three back as text. The activity is registered with HttpTaskObserver from onCreate to
 * onDestroy, so update can answer the submit result with a success popup or an error toast.
 */
package com.veltefen.xuser.mine.health;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HealthScorePopupUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SetDiseaseTodayTask;
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.widget.AnimationDialog;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the HTTP result observer and the click listener; onClick dispatches on the view
 * and update dispatches on the task type.
 */
public class RegisterUricAcidActivity extends FragmentActivity implements HttpObserver, View.OnClickListener {

    protected Context mContext;

    private EditText mUricAcidInputEdit;
    private TextView dateTxt;
    private TextView timeTxt;
    private Button   submitBtn;
    /**
     * Holds the success popup so that the popup's own close callback can dismiss it; each
     * successful submit replaces it.
     */
    public AnimationDialog animationDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_register_uric_acid);
        AppHeaderUi.setTitle(this, "尿酸");
        AppHeaderUi.setRightBtnTxt(this, "历史");

        // The input field gets no listener; its text is read only when submit is pressed.
        mUricAcidInputEdit = (EditText) findViewById(R.id.uric_acid_1);

        dateTxt = (TextView) findViewById(R.id.uric_acid_2);
        dateTxt.setOnClickListener(this);
        timeTxt = (TextView) findViewById(R.id.uric_acid_3);
        timeTxt.setOnClickListener(this);
        submitBtn = (Button) findViewById(R.id.btnSubmit);
        submitBtn.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so any date or time picked before leaving is
        // reset to now. Single digits are zero-padded, for example hour 9 and minute 5 become
        // "09:05".
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        String dateStr = String.valueOf(year);

        String monthStr;
        if (month < 10) {
            monthStr = dateStr + "-" + "0" + month;
        } else {
            monthStr = dateStr + "-" + month;
        }

        if (day < 10) {
            dateStr = monthStr + "-" + "0" + day;
        } else {
            dateStr = monthStr + "-" + day;
        }
        dateTxt.setText(dateStr);

        String hourStr;
        if (hour < 10) {
            hourStr = "0" + hour;
        } else {
            hourStr = String.valueOf(hour);
        }
        String minuteStr;
        if (minute < 10) {
            minuteStr = "0" + minute;
        } else {
            minuteStr = String.valueOf(minute);
        }
        timeTxt.setText(hourStr+":"+minuteStr);
    }

    public void rightTxtBtnClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this,UricAcidHistoryActivity.class);
        startActivity(intent);
    }

    @Override
    public void update(HttpTask task) {
        // Only submit results are handled; any other task type that reaches this observer is
        // ignored.
        if (task instanceof SetDiseaseTodayTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                SetDiseaseTodayTask task1 = (SetDiseaseTodayTask) task;
                animationDialog = HealthScorePopupUi.showWriteSuccess(RegisterUricAcidActivity.this,task1.isShowToast,task1.toastTitle,task1.toastDetail,
                        () -> {
                            if (animationDialog != null) {
                                animationDialog.dismiss();
                            }
                        });
            } else {
                ToastUtils.show(mContext, task.getErrorMsg());
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (v == dateTxt) {
            Calendar calendar = Calendar.getInstance();
            // Today's year, 0-based month and day are captured once per dialog and serve as the
            // upper bound in onDateChanged.
            int myear = calendar.get(Calendar.YEAR);
            int mmonth = calendar.get(Calendar.MONTH);
            int mday = calendar.get(Calendar.DATE);
            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    DatePickerDialog.THEME_HOLO_DARK, (dp, year, monthOfYear, dayOfMonth) -> {
                String yearStr = String.valueOf(year);
                String monthStr = String.valueOf(monthOfYear + 1);
                String dayStr = String.valueOf(dayOfMonth);
                // monthOfYear is 0-based, so "< 9" pads the displayed months 1 to 9: index 8
                // becomes "09", and index 9 becomes "10".
                if (monthOfYear < 9) {
                    monthStr = "0" + monthStr;
                }
                if (dayOfMonth < 10) {
                    dayStr = "0" + dayStr;
                }
                dateTxt.setText(yearStr + "-" + monthStr + "-" + dayStr);
            },
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)) {
                // keeps the picked date from going past today
                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                    super.onDateChanged(view, year, monthOfYear, dayOfMonth);
                    // Each check snaps the picker back to today: a later year, a later month of
                    // this year, or a later day of this month. A day past today in the current
                    // month fails only the third check.
                    if(year > myear){
                        view.updateDate(myear,mmonth,mday);
                    }
                    if (monthOfYear > mmonth && year == myear) {
                        view.updateDate(myear,mmonth,mday);
                    }
                    if ( dayOfMonth > mday && year == myear && monthOfYear == mmonth) {
                        view.updateDate(myear,mmonth,mday);
                    }
                }
            };
            datePickerDialog.show();
        } else if (v == timeTxt) {
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            // The trailing true selects 24-hour mode, which matches the HH:mm text built in
            // onResume.
            new TimePickerDialog(this, TimePickerDialog.THEME_HOLO_DARK, new TimePickerDialog.OnTimeSetListener() {
                public void onTimeSet(TimePicker tp, int hour, int minute) {
                    String hourStr;
                    if (hour < 10) {
                        hourStr = "0" + hour;
                    } else {
                        hourStr = String.valueOf(hour);
                    }
                    String minuteStr;
                    if (minute < 10) {
                        minuteStr = "0" + minute;
                    } else {
                        minuteStr = String.valueOf(minute);
                    }
                    timeTxt.setText(hourStr+":"+minuteStr);
                }
            }, hour, minute, true).show();
        } else if (v == submitBtn) {
            // Only emptiness is checked, so any non-empty text is sent exactly as typed.
            if(mUricAcidInputEdit.getText().toString().length() == 0){
                ToastUtils.show(mContext,"请输入尿酸值");
                return;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                // The value goes into the JSON as the raw input string, not as a parsed number.
                jsonObject.put("uric_acid",mUricAcidInputEdit.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The date and time are read back from their views, so whatever onResume or a picker
            // last wrote there is what gets submitted.
            HttpTasks.send(this, new SetDiseaseTodayTask(CommonUtils.getSelfInfo().userId, dateTxt.getText().toString(), timeTxt.getText().toString(),jsonObject.toString() ,4));
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate before the activity is torn down.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
