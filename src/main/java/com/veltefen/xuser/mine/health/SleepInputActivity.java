/*
 * Collects one sleep record (a date, a bedtime and a duration in hours) and posts it to the
 * server. The date starts as today and can be changed with a date picker capped at the current
 * time, and the bedtime comes from a 24-hour time picker. Both pickers write into the date and
 * time fields that the save handler reads later. The duration box takes numeric input and is
 * normalised when it loses focus. Saving checks the fields in a fixed order, then sends the record
 * and reports each outcome as a toast.
 */
package com.veltefen.xuser.mine.health;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.common.core.net.def.H5Urls;
import com.google.gson.Gson;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.network.transport.CgmJsonTransport;
import com.veltefen.xuser.network.transport.LegacyJsonCallback;
import com.veltefen.xuser.network.transport.LifecycleJsonCallbacks;
import com.veltefen.xuser.utils.DecimalDigitsInputFilter;
import com.veltefen.xuser.utils.JsonUtil;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.utils.DateUtils;
import com.daltenex.utils.StringUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SleepInputActivity extends FragmentActivity {

	protected Context mContext;
	private LinearLayout dateLayout;
	private TextView dateTime;
	private TextView startTime;
	private EditText durationTime;
	private Button saveBtn;
	
	/**
	 * Kept as yyyy-MM-dd because the save handler compares it with today in that same format and
	 * joins it with the bedtime.
	 */
	private String date = "";
	/**
	 * Stays empty until a bedtime is picked, and saving is refused while it is empty.
	 */
	private String time = "";
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_sleep_input);
        
        AppHeaderUi.setTitle(this, "睡眠登记");
        
        dateLayout=(LinearLayout) findViewById(R.id.date_layout);
        dateTime=(TextView) findViewById(R.id.date);
        
        date = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
        dateTime.setText("登记日期 " + date);
        
        startTime=(TextView) findViewById(R.id.time);
        durationTime=(EditText) findViewById(R.id.duration);
        saveBtn=(Button) findViewById(R.id.saveBtn);
       
        dateLayout.setOnClickListener(view -> {
            Calendar calendar = Calendar.getInstance();
            DatePickerDialog dialog = new DatePickerDialog(SleepInputActivity.this, DatePickerDialog.THEME_HOLO_LIGHT,
                    new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker view, int year,
                                              int month, int dayOfMonth) {
                            String y = String.valueOf(year);
                            String m = String.valueOf(month + 1);
                            String d = String.valueOf(dayOfMonth);
                            // The picker's month is zero-based, so values 0 to 8 become 1 to 9 and
                            // need a leading zero: month 2 gives "3" and then "03", while month 11
                            // gives "12" unchanged.
                            if (month < 9) {
                                m = "0" + m;
                            }
                            if (dayOfMonth < 10) {
                                d = "0" + d;
                            }
                            date = y + "-" + m + "-" + d;
                            dateTime.setText("登记日期 " + date);
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            DatePicker datePicker = dialog.getDatePicker();
            // Future days cannot be picked here; the save handler still compares the date with
            // today before sending.
            datePicker.setMaxDate(System.currentTimeMillis());
            dialog.show();
        });
        
        startTime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Calendar calendar = Calendar.getInstance();
				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				int minute = calendar.get(Calendar.MINUTE);
				TimePickerDialog timePicker = new TimePickerDialog(SleepInputActivity.this, DatePickerDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {
					
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						StringBuilder sb = new StringBuilder();
						// Pads both parts to two digits, so 7 and 5 give "07:05", while 22 and 30
						// give "22:30".
						sb.append(hourOfDay < 10 ? "0" + hourOfDay : hourOfDay);
						sb.append(":");
						sb.append(minute < 10 ? "0" + minute : minute);
						time = sb.toString();
						startTime.setText(sb.toString());
					}
				}, hour, minute, true);
				timePicker.show();
			}
		});
        
        
        saveBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String duration = durationTime.getText().toString();
				// An empty box or a lone dot is rejected first, because Double.parseDouble would
				// throw on either of them.
				if (StringUtils.isEmpty(duration) || duration.trim().equals(".")) {
					ToastUtils.showLong(mContext, "请输入睡眠时长～");
					return;
				}
				
				// The checks run in this order: duration present, date not after today, bedtime
				// chosen, duration above zero. Only the first failing one is shown.
				double d = Double.parseDouble(duration);
				
				if(DateUtils.getSpaceDays(date, DateUtils.dateFormat(new Date(), "yyyy-MM-dd")) > 0){//登记日期超过今天
					ToastUtils.showLong(mContext, "登记日期超过今天啦～");
					return;
				}
				
				if (StringUtils.isEmpty(time)) {
					ToastUtils.showLong(mContext, "请选择入睡时间");
					return;
				}
				// Text such as "0" or "0.0" passes the presence check and is stopped here.
				if (d <= 0) {
					ToastUtils.showLong(mContext, "睡眠时长不可为0");
					return;
				}
				Gson gson = new Gson();
				Map<String, String> record = new HashMap<>();
				record.put("sleepTime", date + " " + time);
				// Sends the box's text rather than the parsed double, so the server gets whatever
				// formatOnBlur left, or the raw text if it has not run yet.
				record.put("sleepHour", durationTime.getText().toString());
												
				// onToast shows only non-empty messages. Success and failure each show a fixed
				// toast and leave the form filled in.
				CgmJsonTransport.addGlpSleep(JsonUtil.toJsonObject(record), LifecycleJsonCallbacks.bindOwner(SleepInputActivity.this, new LegacyJsonCallback() {
					
					@Override
					public void onToast(String msg) {
						if (!StringUtils.isEmpty(msg)) {
							ToastUtils.showLong(mContext, msg);
						}
					}
					
					@Override
					public void onSuccess(JSONObject dataObj) {
						ToastUtils.show(mContext, "登记成功");
					}
					
					@Override
					public void onFail(Throwable t) {
						ToastUtils.showLong(mContext, "登记失败，请稍后重试");
					}
				}));
			}
		});
        
        initListener();
    }
    
    
	/**
	 * Restricts the duration box to numeric decimal input, adds the decimal filter, and normalises
	 * the text whenever the box loses focus.
	 */
	private void initListener() {
		// 限制只能输入数字和小数点
		durationTime.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

		// 限制小数位数为一位
		durationTime.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(1)});

		durationTime.setOnFocusChangeListener((v, hasFocus) -> {
			if (!hasFocus) {
				formatOnBlur();
			}
		});
	}
	
	/**
	 * Takes a View, matching the signature of a layout onClick handler. It opens WebViewActivity
	 * on the sleep list page built by H5Urls.ntapp.
	 */
	public void checkSleepHistory(View view) {
		Intent intent = new Intent(mContext, WebViewActivity.class);
		intent.putExtra("com.nu.extra.url", H5Urls.ntapp("/glp/sleep/list"));
		startActivity(intent);
	}
	
	/**
	 * The trailing-dot branch returns before formatNumber runs, so "07." becomes "07" and not "7".
	 * The text is rewritten and the cursor moved to the end only when the value changed.
	 */
	private void formatOnBlur() {
		String input = durationTime.getText().toString().trim();
		if (input.isEmpty()) {
			durationTime.setText("");
			return;
		}

		// 如果只有小数点，则清空
		if (input.equals(".")) {
			durationTime.setText("");
			return;
		}

		// 如果以小数点结尾（在输入过程中），移除小数点
		if (input.endsWith(".")) {
			String value = input.substring(0, input.length() - 1);
			durationTime.setText(value);
			durationTime.setSelection(durationTime.getText().length());
			return;
		}

		// 直接处理 0 开头的数字
		String formattedValue = formatNumber(input);
		if (!formattedValue.equals(input)) {
			durationTime.setText(formattedValue);
			durationTime.setSelection(formattedValue.length());
		}
	}


	/**
	 * Strips leading zeros only when there is more than one character and no "0." prefix: "007"
	 * gives "7", "0" and "0.5" stay unchanged, and "00" is stripped to empty and so returns "0".
	 */
	private String formatNumber(String input) {
		// 如果输入以 0 开头，并且不是 "0." 格式
		if (input.startsWith("0") && !input.startsWith("0.") && input.length() > 1) {
			String formatted = input.replaceFirst("^0+", "");

			// 如果去掉0后为空，则返回0
			if (formatted.isEmpty()) {
				return "0";
			}
			return formatted;
		}
		return input;
	}
	
}
