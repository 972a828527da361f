/*
 * Popup-style activity for picking a start date and an end date. Each date view opens a
 * DatePickerDialog seeded with today; the chosen date is formatted yyyy-MM-dd into sTime or eTime,
 * shown in the view, and that view and its underline take the highlight color. Confirm stores both
 * shown texts in the start_time and end_time preferences and closes. Cancel sets both to empty and
 * closes, so these preferences are the only result handed back.
 */
package com.veltefen.xuser.guide.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.utils.ToastUtils;

import java.util.Calendar;

public class SelectPatientsTimePopActivity extends FragmentActivity implements View.OnClickListener {

    protected Context mContext;
    private String eTime;
    private String sTime;
    private TextView startTime;
    private TextView endTime;
    private TextView confirmTxt;
    private TextView cancleTxt;
    private View startLine;
    private View endLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        View view = LayoutInflater.from(this).inflate(R.layout.view_select_patients_time_pop, null);
        // The size comes from stored screen dimensions, multiplied before the integer division: a
        // stored width of 1080 and height of 1920 give a popup of 864 by 768.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(PreferenceHelper.getInt("com.veltefen.width") * 4 / 5, PreferenceHelper.getInt("com.veltefen.height") * 2 / 5);
        rlp.addRule(RelativeLayout.ALIGN_BOTTOM, -1);
        setContentView(view, rlp);

        startTime = (TextView) findViewById(R.id.startDate);
        startTime.setOnClickListener(this);
        endTime = (TextView) findViewById(R.id.endDate);
        endTime.setOnClickListener(this);
        startLine = findViewById(R.id.startView);
        endLine = findViewById(R.id.endView);
        confirmTxt = (TextView) findViewById(R.id.confirm);
        confirmTxt.setOnClickListener(this);
        cancleTxt = (TextView) findViewById(R.id.cancel);
        cancleTxt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields assigned in onCreate.
        if (v == startTime) {
            // Calendar.MONTH is zero-based, the same as the monthOfYear the picker passes back.
            Calendar calendar = Calendar.getInstance();
            new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    String y = String.valueOf(year);
                    String m = String.valueOf(monthOfYear + 1);
                    String d = String.valueOf(dayOfMonth);
                    // monthOfYear below 9 means a displayed month of 1 to 9, which gets a leading
                    // zero: monthOfYear 2 with day 7 gives "03" and "07", while monthOfYear 9
                    // gives "10" unpadded.
                    if (monthOfYear < 9) {
                        m = "0" + m;
                    }
                    if (dayOfMonth < 10) {
                        d = "0" + d;
                    }
                    // sTime is kept in a field, but confirm reads the text from the view.
                    sTime = y + "-" + m + "-" + d;
                    startTime.setText(sTime);
                    startTime.setTextColor(Color.parseColor("#bc9f75"));
                    startLine.setBackgroundColor(Color.parseColor("#bc9f75"));
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE)).show();

        } else if (v == endTime) {
            Calendar calendar = Calendar.getInstance();
            new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    String y = String.valueOf(year);
                    String m = String.valueOf(monthOfYear + 1);
                    String d = String.valueOf(dayOfMonth);
                    // Same zero-padding as the start date: monthOfYear 0 gives "01".
                    if (monthOfYear < 9) {
                        m = "0" + m;
                    }
                    if (dayOfMonth < 10) {
                        d = "0" + d;
                    }
                    eTime = y + "-" + m + "-" + d;
                    endTime.setText(eTime);
                    endTime.setTextColor(Color.parseColor("#bc9f75"));
                    endLine.setBackgroundColor(Color.parseColor("#bc9f75"));
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE)).show();
        } else if (v == confirmTxt) {

            // Confirm is refused while the start view's text still equals "开始时间" or the end view's
            // text still equals "结束时间".
            if (startTime.getText().equals("开始时间") || endTime.getText().equals("结束时间")) {
                ToastUtils.show(mContext, "请设置好起始时间");
            } else {
                // Once both dates are picked, the view texts are the same yyyy-MM-dd strings built
                // above.
                PreferenceHelper.putString("start_time", startTime.getText().toString());
                PreferenceHelper.putString("end_time", endTime.getText().toString());
                finish();
            }
        } else if (v == cancleTxt) {
            // The keys are set to empty strings rather than removed, so readers find "" after a
            // cancel.
            PreferenceHelper.putString("start_time", "");
            PreferenceHelper.putString("end_time", "");
            finish();
        }
    }
}
