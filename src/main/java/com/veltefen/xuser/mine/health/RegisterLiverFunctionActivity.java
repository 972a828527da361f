/*
 * Collects three numeric readings in U/L, plus a measurement date and time, and submits them as
 * one JSON record through SetDiseaseTodayTask. Each reading comes from a RulerDialog opened by
 * tapping its text view. Confirming a dialog stores the value in a float field, and for the first
 * two readings it also refreshes the derived ratio. onResume stamps the date and time views with
 * the current moment, the pickers can overwrite them, and submit reads them back as text. The
 * activity is registered with HttpTaskObserver from onCreate to onDestroy, so update can answer
 * the submit result with a success popup or an error toast.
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
import com.veltefen.xuser.utils.RulerDialog;
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.widget.AnimationDialog;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the HTTP result observer and the click listener for every tappable view, so
 * onClick dispatches on the view and update dispatches on the task type.
 */
public class RegisterLiverFunctionActivity extends FragmentActivity implements HttpObserver, View.OnClickListener {

    protected Context mContext;

    private TextView guCaoTxt;
    private TextView guBingTxt;
    private TextView guAnTxt;
    private TextView rateTxt;
    private TextView dateTxt;
    private TextView timeTxt;
    private Button   submitBtn;

    /**
     * The readings start at 0 and stay 0 until their dialog is confirmed, so submitting without
     * touching a dialog sends "0.0" for that key.
     */
    private float ast = 0;
    private float alt = 0;
    /**
     * Derived from ast and alt. It is recomputed only when AST or ALT is confirmed, never when GGT
     * is.
     */
    private float rate = 0;
    private float ggt = 0;
    /**
     * Holds the success popup so that the popup's own close callback can dismiss it; each
     * successful submit replaces it.
     */
    public AnimationDialog animationDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the remove call in onDestroy, so this activity is registered only for its
        // own lifetime.
        HttpTaskObserver.add(this);
        this.mContext = this;

        setContentView(R.layout.activity_register_liver_function);
        AppHeaderUi.setTitle(this, "肝功能");
        AppHeaderUi.setRightBtnTxt(this, "历史");
        // init must run after setContentView, because findViewById searches the layout that call
        // inflates.
        init();
    }

    private void init(){
        guCaoTxt = (TextView) findViewById(R.id.liver_function_1);
        guCaoTxt.setOnClickListener(this);
        guBingTxt = (TextView) findViewById(R.id.liver_function_2);
        guBingTxt.setOnClickListener(this);
        // The ratio view gets no click listener: it only displays the value that the first two
        // dialogs compute.
        rateTxt = (TextView) findViewById(R.id.liver_function_3);
        guAnTxt = (TextView) findViewById(R.id.liver_function_4);
        guAnTxt.setOnClickListener(this);

        dateTxt = (TextView) findViewById(R.id.liver_function_5);
        dateTxt.setOnClickListener(this);
        timeTxt = (TextView) findViewById(R.id.liver_function_6);
        timeTxt.setOnClickListener(this);
        submitBtn = (Button) findViewById(R.id.btnSubmit);
        submitBtn.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, so the date and time views are reset to now even
        // if the user had picked other values before leaving, for example by visiting the history
        // screen.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, hence the +1; month 3 and day 7 come out as "-03-07" through
        // the padding below.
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

    @Override
    public void update(HttpTask task) {
        // Only submit results are handled; any other task type that reaches this observer is
        // ignored.
        if (task instanceof SetDiseaseTodayTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                SetDiseaseTodayTask task1 = (SetDiseaseTodayTask) task;
                animationDialog = HealthScorePopupUi.showWriteSuccess(RegisterLiverFunctionActivity.this,task1.isShowToast,task1.toastTitle,task1.toastDetail,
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

    /**
     * Opens LiverFunctionHistoryActivity with an explicit intent built from mContext.
     */
    public void rightTxtBtnClick(View v) {
        Intent intent = new Intent();
        intent.setClass(mContext,LiverFunctionHistoryActivity.class);
        startActivity(intent);
    }

    /**
     * Shared by all three reading dialogs. Each tap replaces it, and every listener dismisses
     * through the field, so the listeners act on the most recently created dialog.
     */
    private RulerDialog rulerDialog;

    @Override
    public void onClick(View v) {
        // Dispatch compares view references, so only the exact views wired in init match.
        if(v == guCaoTxt) {
            rulerDialog = new RulerDialog(mContext, new RulerDialog.DialogListener() {
                @Override
                public void ok(Float f) {
                    ast = f;
                    guCaoTxt.setText(f + " U/L");
                    // The guard keeps the division from running against an unset ALT of 0. For
                    // example, AST 40 with ALT 20 gives the quotient 2, which passes through
                    // CommonUtils.getTwo before it is stored and shown.
                    if(alt>0){
                        rate = CommonUtils.getTwo(ast/CommonUtils.getTwo(alt));
                        rateTxt.setText(String.valueOf(CommonUtils.getTwo(ast/CommonUtils.getTwo(alt))));
                    }
                    rulerDialog.dismiss();
                }

                @Override
                public void cancle() {
                    rulerDialog.dismiss();

                }
            });
            // Each dialog is configured after construction and before show. The ruler runs 0 to
            // 100 here, 0 to 200 for the second reading and 0 to 100 for the third, and all three
            // start at 40.
            rulerDialog.setCancle("取消");
            rulerDialog.setConfirm("确认");
            rulerDialog.setTitle("谷草转氨酶");
            rulerDialog.setUnit("U/L");
            rulerDialog.setInitData(40F);
            rulerDialog.setMaxData(100);
            rulerDialog.setMinData(0);
            rulerDialog.setGap(20);
            rulerDialog.setScaleCount(10);
            rulerDialog.setScaleLimit(1);
            rulerDialog.setCanceledOnTouchOutside(false);
            rulerDialog.show();
        }else if(v == guBingTxt){
            rulerDialog = new RulerDialog(this, new RulerDialog.DialogListener() {
                @Override
                public void ok(Float f) {
                    alt = f;
                    guBingTxt.setText(f + "U/L");
                    // If AST is still 0, this stores a ratio computed as 0 divided by the new ALT.
                    if(alt>0){
                        rate = CommonUtils.getTwo(ast/CommonUtils.getTwo(alt));
                        rateTxt.setText(String.valueOf(CommonUtils.getTwo(ast/CommonUtils.getTwo(alt))));
                    }
                    rulerDialog.dismiss();
                }

                @Override
                public void cancle() {
                    rulerDialog.dismiss();

                }
            });
            rulerDialog.setCancle("取消");
            rulerDialog.setConfirm("确认");
            rulerDialog.setTitle("谷丙转氨酶");
            rulerDialog.setUnit("U/L");
            rulerDialog.setInitData(40F);
            rulerDialog.setMaxData(200);
            rulerDialog.setMinData(0);
            rulerDialog.setGap(20);
            rulerDialog.setScaleCount(10);
            rulerDialog.setScaleLimit(1);
            rulerDialog.setCanceledOnTouchOutside(false);
            rulerDialog.show();
        }else if(v == guAnTxt){
            rulerDialog = new RulerDialog(this, new RulerDialog.DialogListener() {
                @Override
                public void ok(Float f) {
                    ggt = f;
                    guAnTxt.setText(f + "U/L");
                    rulerDialog.dismiss();
                }

                @Override
                public void cancle() {
                    rulerDialog.dismiss();

                }
            });
            rulerDialog.setCancle("取消");
            rulerDialog.setConfirm("确认");
            rulerDialog.setTitle("γ-谷氨酰转肽酶");
            rulerDialog.setUnit("U/L");
            rulerDialog.setInitData(40F);
            rulerDialog.setMaxData(100);
            rulerDialog.setMinData(0);
            rulerDialog.setGap(20);
            rulerDialog.setScaleCount(10);
            rulerDialog.setScaleLimit(1);
            rulerDialog.setCanceledOnTouchOutside(false);
            rulerDialog.show();
        }else if (v == dateTxt) {
            // Today's year, 0-based month and day are captured once per dialog and serve as the
            // upper bound in onDateChanged.
            Calendar calendar = Calendar.getInstance();
            int myear = calendar.get(Calendar.YEAR);
            int mmonth = calendar.get(Calendar.MONTH);
            int mday = calendar.get(Calendar.DATE);
            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    DatePickerDialog.THEME_HOLO_DARK, new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker dp, int year,
                                      int monthOfYear, int dayOfMonth) {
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
                }
            },
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)) {
                // keeps the picked date from going past today
                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                    super.onDateChanged(view, year, monthOfYear, dayOfMonth);
                    // Each check snaps the picker back to today: a later year, a later month of
                    // this year, or a later day of this month. For example, if today is day 15 of
                    // month index 5, scrolling to day 20 of the same month fails only the third
                    // check and resets to day 15.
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
            // All four values go in as strings. Because the request reads the date and time back
            // from the views, whatever those views show, set by onResume or by a picker, is what
            // gets submitted.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("ast",String.valueOf(ast));
                jsonObject.put("alt",String.valueOf(alt));
                jsonObject.put("liver_ratio",String.valueOf(rate));
                jsonObject.put("ygt ",String.valueOf(ggt));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The user id comes straight from CommonUtils.getSelfInfo(); the last constructor
            // argument is 3 here and 4 in the other register screen.
            HttpTasks.send(this, new SetDiseaseTodayTask(CommonUtils.getSelfInfo().userId, dateTxt.getText().toString(), timeTxt.getText().toString(),jsonObject.toString() ,3));
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate before the activity is torn down.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
