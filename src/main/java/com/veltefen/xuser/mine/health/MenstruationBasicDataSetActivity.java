/*
 * Lets a user enter a menstrual cycle length, a period duration and, if none is stored yet, the
 * date of the last period, then sends them to the server for the user id passed in the launching
 * Intent. Stored preference values prefill the screen. Each number comes from a dialog whose OK
 * handler checks the range, updates the matching field and label and re-evaluates the save button.
 * saveData sends a SetMenstruationBasicDataTask, and update, called back through the
 * HttpTaskObserver registration made in onCreate, stores the values and moves on to
 * MenstruationSetActivity when the request succeeds.
 */
package com.veltefen.xuser.mine.health;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SetMenstruationBasicDataTask;
import com.veltefen.xuser.utils.ToastUtils;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

/*
    1.月经周期：选择区间15天到90天
    2.经期持续：选择区间1天到15天
 */
public class MenstruationBasicDataSetActivity extends FragmentActivity implements HttpObserver {
    /**
     * Kept for the dialog callbacks, where this refers to the anonymous listener rather than the
     * activity, so toasts use this field instead.
     */
    protected Context mContext;
    private TextView cycleTxt,daysTxt,lastTimeTxt;
    private Button saveBtn;
    /**
     * Stays empty until a date is picked in setLastDate; saveData then falls back to the stored
     * date.
     */
    private String lastTimeValue = "";//最近一次月经日期
    /**
     * All three start at 0; cycleValue and daysValue stay 0 unless a preference or a valid dialog
     * entry sets them, and 0 keeps the save button disabled.
     */
    private int cycleValue,daysValue,userID;//月经周期，经期持续，用户ID
    /**
     * Only visible when no last date has been stored, so the date is asked for once and later
     * saves reuse the stored one.
     */
    private LinearLayout lastMenstruationDateLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Registers for request results delivered to update; onDestroy removes the registration.
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_menstruation_basic_data_set);
        AppHeaderUi.setTitle(this,"经期记录");

        lastMenstruationDateLayout = findViewById(R.id.lastTimeLayout);
        if(TextUtils.isEmpty(PreferenceHelper.getString("prefs_menstruation_last_date"))){
            lastMenstruationDateLayout.setVisibility(View.VISIBLE);
        }else{
            lastMenstruationDateLayout.setVisibility(View.GONE);
        }
        // Falls back to 0 when the launching Intent has no id extra; the same id is sent to the
        // server and passed on to the next screen.
        userID = getIntent().getIntExtra("com.nu.extra.id", 0);
        cycleTxt = (TextView) findViewById(R.id.cycleTxt);
        daysTxt = (TextView) findViewById(R.id.daysTxt);
        lastTimeTxt = (TextView) findViewById(R.id.lastTimeTxt);
        saveBtn = (Button) findViewById(R.id.saveBtn);
        // Save stays disabled until an input dialog is confirmed with both cycle and duration set.
        saveBtn.setEnabled(false);
        // A stored value of -1 is treated as unset, leaving cycleValue at 0 and the label at its
        // layout default.
        if(PreferenceHelper.getInt("prefs_menstruation_cycle") != -1){
            cycleValue = PreferenceHelper.getInt("prefs_menstruation_cycle");
            cycleTxt.setText(String.valueOf(PreferenceHelper.getInt("prefs_menstruation_cycle")) + "天");
        }
        if(PreferenceHelper.getInt("prefs_menstruation_days") != -1){
            daysValue = PreferenceHelper.getInt("prefs_menstruation_days");
            daysTxt.setText(String.valueOf(PreferenceHelper.getInt("prefs_menstruation_days")) + "天");
        }


    }
    @Override
    public void onResume(){
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics page timing covers exactly the time
        // the screen is in the foreground.
        UmengRegistry.analytics().onPageStart("MenstruationBasicDataSetActivity");
    }
    @Override
    public void onPause(){
        super.onPause();
        UmengRegistry.analytics().onPageEnd("MenstruationBasicDataSetActivity");
    }

    /**
     * Turns a parse failure into Integer.MAX_VALUE so it fails every range check; a digits-only
     * entry too large for an int, such as 99999999999, lands here, falls outside 15–90 and shows
     * the range toast.
     */
    private static int parseDays(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Called from the layout to show a numeric input dialog for the cycle length;
     * DigitsKeyListener(false, true) allows unsigned digits and a decimal point, so the OK handler
     * still has to reject decimals.
     */
    public void setCycle(View view){
        final EditText inputServer = new EditText(this);
        inputServer.setFocusable(true);
        inputServer.setHint("15天到90天之间");
        inputServer.setHintTextColor(Color.parseColor("#999999"));
        inputServer.setKeyListener(new DigitsKeyListener(false,true));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请输入月经周期(单位：天)").setView(inputServer).setNegativeButton(
                        getString(R.string.cancel), null);
        builder.setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The digits-only check keeps parseDays from seeing a decimal point
                        // or an empty string.
                        if(inputServer.getText().toString().length() > 0 && inputServer.getText().toString().matches("\\d+")){
                            // Accepts 15 to 90 inclusive: 28 sets cycleValue to 28 and the label
                            // to 28天, while 14 or 91 resets the label to 请选择 and shows a toast.
                            if (parseDays(inputServer.getText().toString()) <= 90 && parseDays(inputServer.getText().toString()) >= 15) {
                                cycleValue = parseDays(inputServer.getText().toString());
                                cycleTxt.setText(cycleValue + "天");
                            }else{
                                cycleTxt.setText("请选择");
                                ToastUtils.show(mContext, "月经周期应在15天到90天之间");
                            }
                            // Save is enabled once both cycle and duration hold a value.
                            saveBtn.setEnabled(cycleValue > 0 && daysValue > 0);
                        }else{
                            ToastUtils.show(mContext, "请输入整天数");
                        }
                    }
                });
        builder.show();
        // One-shot delay: after 100 ms the task toggles the soft keyboard, giving the freshly
        // shown dialog time to appear, then cancels its own Timer so the timer thread does not
        // linger.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask()
        {
            public void run()
            {
                InputMethodManager inputManager =
                        (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                timer.cancel();
            }
        }, 100);
    }

    /**
     * Same flow as setCycle, with an accepted range of 1 to 15 days for the period duration.
     */
    public void setDays(View view){
        final EditText inputServer = new EditText(this);
        inputServer.setFocusable(true);
        inputServer.setKeyListener(new DigitsKeyListener(false,true));
        inputServer.setHint("1天到15天之间");
        inputServer.setHintTextColor(Color.parseColor("#999999"));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请输入经期持续天数(单位：天)").setView(inputServer).setNegativeButton(
                getString(R.string.cancel), null);
        builder.setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(inputServer.getText().toString().length() > 0 && inputServer.getText().toString().matches("\\d+")){
                            // For example, 5 sets daysValue to 5, while 0 or 16 resets the label
                            // to 请选择 and shows the range toast.
                            if (parseDays(inputServer.getText().toString()) <= 15 && parseDays(inputServer.getText().toString()) >= 1) {
                                daysValue = parseDays(inputServer.getText().toString());
                                daysTxt.setText(daysValue + "天");
                            }else{
                                daysTxt.setText("请选择");
                                ToastUtils.show(mContext, "经期持续天数应在1天到15天之间");
                            }
                            // Re-evaluated on every confirmed entry, so the button is enabled only
                            // once both numbers are positive, whichever dialog is used first.
                            saveBtn.setEnabled(cycleValue > 0 && daysValue > 0);
                        }else{
                            ToastUtils.show(mContext, "请输入整天数");
                        }
                    }
                });
        builder.show();
        final Timer timer = new Timer();
        timer.schedule(new TimerTask()
        {
            public void run()
            {
                InputMethodManager inputManager =
                        (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                timer.cancel();
            }
        }, 100);
    }

    /**
     * Opens a date picker preset to today; the chosen date becomes lastTimeValue and is shown in
     * its label.
     */
    public void setLastDate(View view){
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(this,
                3,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String timeYear = String.valueOf(year);
                        // DatePicker months are zero-based, so 1 is added; the test below compares
                        // the zero-based value, so monthOfYear 2 becomes "3" and is padded to
                        // "03".
                        String timeMonth = String.valueOf(monthOfYear + 1);
                        String timeDay = String.valueOf(dayOfMonth);
                        if (monthOfYear < 9) {
                            timeMonth = "0" + timeMonth;
                        }
                        if (dayOfMonth < 10) {
                            timeDay = "0" + timeDay;
                        }
                        // Produces a yyyy-MM-dd string; for example, monthOfYear 2 and dayOfMonth
                        // 5 give the month and day parts "03" and "05".
                        lastTimeValue = timeYear + "-"
                                + timeMonth + "-" + timeDay;
                        lastTimeTxt.setText(lastTimeValue);
                    }
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    public void saveData(View view){
        // With no new date picked, the stored date is sent; a newly picked date is stored right
        // away, before the server has answered.
        if(TextUtils.isEmpty(lastTimeValue)){
            lastTimeValue = PreferenceHelper.getString("prefs_menstruation_last_date");
        }else{
            PreferenceHelper.putString("prefs_menstruation_last_date",lastTimeValue);
        }
        // The result arrives asynchronously in update, which persists cycle and duration only on
        // success.
        HttpTasks.send(this,
                new SetMenstruationBasicDataTask(
                        userID,
                        cycleValue,
                        daysValue,
                        lastTimeValue
                ));
    }

    @Override
    public void update(HttpTask httpTask) {
        // Every finished HttpTask reaches registered observers, so only results of this screen's
        // request type are handled.
        if (httpTask instanceof SetMenstruationBasicDataTask) {
            if (httpTask.getResultCode() == HttpTask.ResultCode.OK) {
                // The last date was already stored in saveData; cycle and duration are stored only
                // after the server accepts them, so the next visit prefills the saved values.
                PreferenceHelper.putInt("prefs_menstruation_cycle",cycleValue);
                PreferenceHelper.putInt("prefs_menstruation_days",daysValue);
                Intent helpValue = new Intent();
                helpValue.setClass(this, MenstruationSetActivity.class);
                // Forwards the same user id under the same extra key, then closes this screen so
                // the back button does not return to it.
                helpValue.putExtra("com.nu.extra.id", userID);
                startActivity(helpValue);
                finish();
            } else {
                // Shows the task's error message and leaves all entered values in place, so the
                // user can press save again.
                ToastUtils.show(mContext, httpTask.getErrorMsg());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the activity goes away, so later task results are no longer delivered
        // to update here.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
