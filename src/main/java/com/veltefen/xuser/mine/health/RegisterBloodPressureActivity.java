/*
 * Screen for recording a blood-pressure reading and binding a blood-pressure monitor by QR code.
 * onResume fills today's date and the current time, then requests today's summary. update applies
 * that summary, the result of a submitted reading and the result of a bind request, telling them
 * apart by task type. The device serial number is kept in deviceSN and in preferences; it decides
 * whether the bind button starts a scan or opens the device page. The activity is registered as an
 * HTTP observer in onCreate and removed in onDestroy.
 */
package com.veltefen.xuser.mine.health;

import android.app.Activity;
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

import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PmsCallBackListener;
import com.common.core.permission.PmsRequests;
import com.common.core.result.AvoidOnResult;
import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.LocalJumpUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HealthScorePopupUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.equipment.activity.BindSphygmomanometerActivity;
import com.veltefen.xuser.equipment.activity.MySphygmomanometerActivity;
import com.veltefen.xuser.network.http.BindBloodPresserToolTask;
import com.veltefen.xuser.network.http.GetDiseaseTodayTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SetDiseaseTodayTask;
import com.veltefen.xuser.utils.MyToast;
import com.veltefen.xuser.utils.RulerDialog;
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.widget.AnimationDialog;
import com.daltenex.utils.StringUtils;
import com.zxing.activity.TwoDimenScanActivity;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements HttpObserver so finished tasks arrive in update, and View.OnClickListener so a single
 * onClick serves the two pressure fields, the date and time fields and the submit button.
 */
public class RegisterBloodPressureActivity extends FragmentActivity implements HttpObserver,View.OnClickListener{
    private TextView bloodPressureTimeTxt,bloodPressureValueTxt,bloodPressureLevelTxt,hightInputTxt,lowInputTxt,dateTxt,timeTxt,askDietitianTxt;
    private Button submitBtn,btnBind;
    protected Context mContext;
    /**
     * Rounded readings from the ruler dialogs; each stays 0 until its dialog is confirmed, and
     * these ints, not the field texts, are what submit sends.
     */
    private int hightValue = 0;
   private int lowValue = 0;
   /**
    * Date string in yyyy-MM-dd form, set on every onResume; after a successful submit it is
    * compared with the date field to decide whether to reload today's summary.
    */
   private String today = "";
   /**
    * Shared by both pressure pickers; their ok and cancel callbacks dismiss through this field, so
    * it always points at the dialog most recently created.
    */
   private RulerDialog rulerDialog;
    /**
     * An empty serial means no monitor is bound, which makes the bind button start a QR scan.
     */
    private String deviceSN;
    public AnimationDialog animationDialog;
    public IConfirmDialog confirmDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Registered before the layout is set; onDestroy removes it, and the add and remove calls
        // must stay paired.
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_register_blood_pressure);
        AppHeaderUi.setTitle(this, "血压监测");
        AppHeaderUi.setRightBtnTxt(this, "历史");

        // Must come after setContentView, because init looks up views in that layout.
        init();
    }

    private void init(){
        bloodPressureTimeTxt = (TextView)findViewById(R.id.blood_pressure_1);
        bloodPressureValueTxt = (TextView)findViewById(R.id.blood_pressure_2);
        bloodPressureLevelTxt = (TextView)findViewById(R.id.blood_pressure_4);

        hightInputTxt = (TextView)findViewById(R.id.blood_pressure_5);
        hightInputTxt.setOnClickListener(this);
        lowInputTxt = (TextView)findViewById(R.id.blood_pressure_6);
        lowInputTxt.setOnClickListener(this);
        dateTxt = (TextView)findViewById(R.id.blood_pressure_7);
        dateTxt.setOnClickListener(this);
        timeTxt = (TextView)findViewById(R.id.blood_pressure_8);
        timeTxt.setOnClickListener(this);
        submitBtn = (Button)findViewById(R.id.btnSubmit);
        submitBtn.setOnClickListener(this);
        askDietitianTxt = (TextView)findViewById(R.id.blood_pressure_9);

        btnBind=findViewById(R.id.btn_bind_or_see);
        // The label first comes from the cached serial so the button is correct before the server
        // replies; onResume and update set it again later.
        deviceSN = PreferenceHelper.getString("prefs_sphygmomanometer_sn");
        if (StringUtils.isEmpty(deviceSN)) {
            btnBind.setText("绑定血压计");
        } else {
            btnBind.setText("我的血压计");
        }

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so any date or time picked earlier is reset to the current moment
        // when the user comes back to this screen.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day= calendar.get(Calendar.DAY_OF_MONTH);
        int hour =  calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        String dateStr = String.valueOf(year);
        // Zero-pads single digits, so month 3 becomes "-03" and day 12 stays "-12"; time is padded
        // the same way, so 9:05 shows as "09:05".
        if ( month <10){
            dateStr += "-0"+month;
        }else {
            dateStr += "-"+month;
        }

        if (day < 10){
            dateStr += "-0"+day;
        }else {
            dateStr += "-"+day;
        }

        today = dateStr;
        dateTxt.setText(dateStr);
        String hourStr = String.valueOf(hour);
        if (hour < 10){
            hourStr = "0"+hour;
        }
        String minuteStr = String.valueOf(minute);
        if (minute < 10){
            minuteStr = "0"+minute;
        }
        timeTxt.setText(hourStr+":"+minuteStr);
        // Asks the server for today's summary; update handles the reply under GetDiseaseTodayTask.
        HttpTasks.send(this,new GetDiseaseTodayTask(dateStr,
                CommonUtils.getSelfInfo().userId,1));

        deviceSN = PreferenceHelper.getString("prefs_sphygmomanometer_sn");
        if (StringUtils.isEmpty(deviceSN)) {
            btnBind.setText("绑定血压计");
        } else {
            btnBind.setText("我的血压计");
        }
    }

    /**
     * Opens the history list; it takes a View, the usual shape for a click handler attached from a
     * layout.
     */
    public void rightTxtBtnClick(View view){
        Intent intent = new Intent();
        intent.setClass(this,BloodPressureHistoryActivity.class);
        startActivity(intent);
    }

    /**
     * Dispatches on task type; a failed GetDiseaseTodayTask or SetDiseaseTodayTask is ignored,
     * while a bind task is always handled because the progress dialog has to be closed.
     */
    @Override
    public void update(final HttpTask task) {
        if (task instanceof GetDiseaseTodayTask){
            if (task.getResultCode() == HttpTask.ResultCode.OK){
                GetDiseaseTodayTask daseaseTask = (GetDiseaseTodayTask) task;
                deviceSN = daseaseTask.deviceSN;
                if (StringUtils.isEmpty(deviceSN)) {
                    btnBind.setText("绑定血压计");
                } else {
                    btnBind.setText("我的血压计");
                }
                // Overwrites the cached serial with whatever the server returned, including an
                // empty value.
                PreferenceHelper.putString("prefs_sphygmomanometer_sn",deviceSN);
                if (daseaseTask.array != null){
                    try {
                        // The first array element supplies the time, the first value and the level
                        // code; a second element adds its value after a slash, so values "130" and
                        // "85" show as "130/85".
                        if (((GetDiseaseTodayTask) task).array.length() > 0) {
                            JSONObject diseaseObj = ((GetDiseaseTodayTask) task).array.getJSONObject(0);
                            bloodPressureTimeTxt.setText(diseaseObj.getString("time"));
                            bloodPressureValueTxt.setText(diseaseObj.getString("value"));
                            setLevel(diseaseObj.getInt("desc"), bloodPressureLevelTxt);
                        }
                        if (((GetDiseaseTodayTask) task).array.length() > 1) {
                            JSONObject diseaseObj =
                                    ((GetDiseaseTodayTask) task).array.getJSONObject(1);
                            bloodPressureValueTxt.setText(bloodPressureValueTxt.getText() + "/" + diseaseObj.getString("value"));
                        }
                        // If both values were empty strings the text would be just "/", which is
                        // shown as "--"; with only one element there is no slash, so this check
                        // does not apply.
                        if (bloodPressureValueTxt.getText().equals("/")) {
                            bloodPressureValueTxt.setText("--");
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
                // Re-set on every successful load, so the click always follows the jump target
                // from the latest response.
                askDietitianTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LocalJumpUtils.jumpView(RegisterBloodPressureActivity.this, ((GetDiseaseTodayTask) task).jump);
                    }
                });
            }
        }else if (task instanceof SetDiseaseTodayTask){
            if (task.getResultCode() == HttpTask.ResultCode.OK){
                SetDiseaseTodayTask setTask = (SetDiseaseTodayTask) task;
                // The popup's close callback dismisses through the field, which holds the dialog
                // just returned here.
                animationDialog = HealthScorePopupUi.showWriteSuccess(this, setTask.isShowToast, setTask.toastTitle,
                        setTask.toastDetail, () -> {
                    if (animationDialog != null) {
                        animationDialog.dismiss();
                    }
                });

                // Reloads the summary only when the submitted date is today, because the summary
                // request is always made for today's date.
                if (dateTxt.getText().toString().equals(today)) {
                    HttpTasks.send(this, new GetDiseaseTodayTask(today,
                            CommonUtils.getSelfInfo().userId, 1));
                }
            }
        } else if (task instanceof BindBloodPresserToolTask) {
            // Closes the progress dialog that startQrScan opened when it sent this task.
            ActivityProgressUi.cancel(this);
            BindBloodPresserToolTask bindTask = (BindBloodPresserToolTask) task;
            // A code of 0 is treated as success: the new serial is cached, the button switches to
            // the device label and the device page opens; any other code shows the server message
            // and keeps the bind label.
            if (bindTask.getCode()==0) {
                MyToast.showSuccess(this, "绑定成功");
                deviceSN = bindTask.getSN();
                PreferenceHelper.putString("prefs_sphygmomanometer_sn", deviceSN);
                btnBind.setText("我的血压计");
                startActivity(new Intent(this, MySphygmomanometerActivity.class));
            }else {
                MyToast.showError(this, bindTask.getErrorMsg());
                btnBind.setText("绑定血压计");
            }
        }
    }

    /**
     * Maps the level code to a label, a text color and a background: 1, 2 and 3 make the badge
     * visible with a different style each, and any other code, 0 included, hides it.
     */
    private void setLevel(int level,TextView bloodPressureLevelTxt){
        switch (level){
            case 1:{
                bloodPressureLevelTxt.setVisibility(View.VISIBLE);
                bloodPressureLevelTxt.setText("过低");
                bloodPressureLevelTxt.setTextColor(Color.parseColor("#3397FF"));
                bloodPressureLevelTxt.setBackgroundResource(R.drawable.shape_e3f1ff_100_2);
            }
            break;
            case 2:{
                bloodPressureLevelTxt.setVisibility(View.VISIBLE);
                bloodPressureLevelTxt.setText("偏高");
                bloodPressureLevelTxt.setTextColor(Color.parseColor("#FF771D"));
                bloodPressureLevelTxt.setBackgroundResource(R.drawable.shape_ffede1_100_2);
            }
            break;
            case 3:{
                bloodPressureLevelTxt.setVisibility(View.VISIBLE);
                bloodPressureLevelTxt.setText("过高");
                bloodPressureLevelTxt.setTextColor(Color.parseColor("#F53A3A"));
                bloodPressureLevelTxt.setBackgroundResource(R.drawable.shape_ffeeee_100_2);
            }
            break;
            default:{
                bloodPressureLevelTxt.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Opens the systolic ruler, ranging from 80 to 250 and starting at 130; the chosen float
        // is rounded, so 129.6 is stored as 130.
        if (v == hightInputTxt){
            rulerDialog = new RulerDialog(this, new RulerDialog.DialogListener() {
                @Override
                public void ok(Float num) {
                    hightValue = Math.round(num);
                    hightInputTxt.setText(hightValue+" mmHg");
                    rulerDialog.dismiss();
                }

                @Override
                public void cancle() {
                    rulerDialog.dismiss();
                }
            });
            rulerDialog.setCancle("取消");
            rulerDialog.setConfirm("确认");
            rulerDialog.setTitle("高压");
            rulerDialog.setUnit("mmHg");
            rulerDialog.setInitData(130f);
            rulerDialog.setMaxData(250);
            rulerDialog.setMinData(80);
            rulerDialog.setGap(100);
            rulerDialog.setScaleCount(1);
            rulerDialog.setScaleLimit(1);

            rulerDialog.setCanceledOnTouchOutside(false);
            rulerDialog.show();
        }else if (v == lowInputTxt){
            // Opens the diastolic ruler, ranging from 20 to 120 and starting at 90, with the same
            // rounding into lowValue.
            rulerDialog = new RulerDialog(this, new RulerDialog.DialogListener() {
                @Override
                public void ok(Float num) {
                    lowValue = Math.round(num);
                    lowInputTxt.setText(lowValue+" mmHg");
                    rulerDialog.dismiss();
                }

                @Override
                public void cancle() {
                    rulerDialog.dismiss();
                }
            });
            rulerDialog.setCancle("取消");
            rulerDialog.setConfirm("确认");
            rulerDialog.setTitle("低压");
            rulerDialog.setUnit("mmHg");
            rulerDialog.setInitData(90f);
            rulerDialog.setMaxData(120);
            rulerDialog.setMinData(20);
            rulerDialog.setGap(100);
            rulerDialog.setScaleCount(1);
            rulerDialog.setScaleLimit(1);

            rulerDialog.setCanceledOnTouchOutside(false);
            rulerDialog.show();
        }else if (v == dateTxt){
            // Inside this branch the local Calendar named today hides the String field of the same
            // name.
            final Calendar today = Calendar.getInstance();
            final int yearCurr = today.get(Calendar.YEAR);
            final int monthCurr = today.get(Calendar.MONTH);
            final int dayCurr = today.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog dateDialog = new DatePickerDialog(RegisterBloodPressureActivity.this, AlertDialog.THEME_HOLO_LIGHT,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            String dateStr = String.valueOf(year);
                            String monthStr = String.valueOf(monthOfYear+1);
                            String dayStr = String.valueOf(dayOfMonth);
                            // monthOfYear counts from zero, so values below 9 are months one to
                            // nine and need a leading zero: 8 becomes "09" while 9 becomes "10".
                            if (monthOfYear < 9){
                                monthStr = "0"+monthStr;
                            }
                            if (dayOfMonth < 10){
                                dayStr = "0"+dayStr;
                            }
                            dateStr += "-"+monthStr+"-"+dayStr;
                            dateTxt.setText(dateStr);
                        }
                    }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)) {
                @Override
                public void onDateChanged(DatePicker view, int year, int month, int day) {
                    // Snaps the picker back to the current date whenever the user scrolls to a
                    // later year, a later month of this year or a later day of this month, so only
                    // today or earlier can be chosen.
                    super.onDateChanged(view, year, month, day);
                    // 如果大于当前年份
                    if (year >yearCurr){
                        view.updateDate(yearCurr, monthCurr, dayCurr);
                    }
                    // 如果大于当月份
                    if (month > monthCurr && year == yearCurr){
                        view.updateDate(yearCurr, monthCurr, dayCurr);
                    }
                    // 如果大于当日
                    if (day > dayCurr && month == monthCurr && year == yearCurr){
                        view.updateDate(yearCurr, monthCurr, dayCurr);
                    }
                }
            };
            dateDialog.show();
        }else if (v == timeTxt){
            Calendar calendar = Calendar.getInstance();
            int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            int minuteOfHour = calendar.get(Calendar.MINUTE);
            // The final true selects a 24-hour picker, which matches the HH:mm text this callback
            // writes.
            TimePickerDialog dialog = new TimePickerDialog(RegisterBloodPressureActivity.this, AlertDialog.THEME_HOLO_LIGHT,new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hour, int minute) {
                    String hourStr,minuteStr;
                    if (hour <10){
                        hourStr = "0" + hour;
                    }else {
                        hourStr = String.valueOf(hour);
                    }

                    if (minute <10){
                        minuteStr = "0" + minute;
                    }else {
                        minuteStr = String.valueOf(minute);
                    }
                    timeTxt.setText(hourStr+":"+minuteStr);
                }
            },hourOfDay, minuteOfHour, true);
            dialog.show();

        }else if (v == submitBtn){
            // Only checks that the field texts are not empty; the values actually sent are
            // hightValue and lowValue.
            if (TextUtils.isEmpty(hightInputTxt.getText())){
                ToastUtils.show(mContext,"请输入高压值");
                return;
            }
            if (TextUtils.isEmpty(lowInputTxt.getText())){
                ToastUtils.show(mContext,"请输入低压值");
                return;
            }
            // The reading goes to the server as a JSON string with keys high_value and low_value,
            // together with the date and time texts shown on screen.
            JSONObject value = new JSONObject();
            try {
                value.put("high_value",hightValue);
                value.put("low_value",lowValue);
            }catch (JSONException e){
                e.printStackTrace();
            }
            HttpTasks.send(this, new SetDiseaseTodayTask(CommonUtils.getSelfInfo().userId,
                    dateTxt.getText().toString(),
                    timeTxt.getText().toString(),
                    value.toString(),1));

        }
    }

    /**
     * With no bound serial it makes sure the camera permission is granted before scanning, asking
     * for it first if needed; with a serial it opens the device page, using
     * MainTabActivity.instance() as the context.
     */
    public void onBindOrShow(View view) {
        if (StringUtils.isEmpty(deviceSN)) {
            if(!PmsRequests.isGranted(this, android.Manifest.permission.CAMERA)) {
                PmsRequests.request(this, new PmsCallBackListener() {
                    @Override
                    public void onResult() {
                        startQrScan();
                    }
                }, android.Manifest.permission.CAMERA);
            } else {
                startQrScan();
            }
        } else {
            startActivity(new Intent(MainTabActivity.instance(), MySphygmomanometerActivity.class));
        }
    }

    /**
     * returnResult asks the scanner to hand back the decoded text, and cancelLabel sets the text
     * of its alternative manual-entry action.
     */
    private void startQrScan() {
        Intent intent = new Intent(this, TwoDimenScanActivity.class);
        intent.putExtra("returnResult", true);
        intent.putExtra("cancelLabel", "手动输入");
        new AvoidOnResult(this).startForResult(intent, (resultCode, data) -> {
            // A missing intent or a result other than RESULT_OK ends the flow without a message.
            if (data == null) {
                return;
            }

            if (resultCode != Activity.RESULT_OK) {
                return;
            }

            boolean isCancel = data.getBooleanExtra("isCancel", false);
            // isCancel means the user chose manual entry instead of scanning; the bind page opens
            // and its result is ignored.
            if (isCancel) {
                // 手动输入：打开绑定页面
                Intent intent2 = new Intent(MainTabActivity.instance(), BindSphygmomanometerActivity.class);
                new AvoidOnResult(this).startForResult(intent2, (bindResultCode, bindData)->{});
                return;
            }

            String value = data.getStringExtra("result");

            // An empty scan result shows an error toast; otherwise the scanned text is sent as the
            // bind request and a progress dialog stays up until update closes it.
            if (StringUtils.isEmpty(value)) {
                MyToast.showError(this, "扫码失败");
                return;
            }
            HttpTasks.send(this, new BindBloodPresserToolTask(value));
            ActivityProgressUi.show(this, "处理中");
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the superclass teardown, matching the registration made in onCreate.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
