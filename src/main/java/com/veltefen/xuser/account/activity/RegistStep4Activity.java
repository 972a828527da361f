/*
 * Final registration step: it shows where the verification code was sent and runs a countdown
 * before a new code can be requested. It then submits the account and password from
 * RegistStep1Activity.registInfo together with the typed code. The one handler drives the
 * countdown, and update() reacts to both network tasks. A successful registration opens
 * MainTabActivity and closes this screen.
 */
package com.veltefen.xuser.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.BaseActivity;
import com.veltefen.xuser.network.http.GetVcodeTask;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.RegistTask;
import com.daltenex.utils.StringUtils;

public class RegistStep4Activity extends BaseActivity {
	private EditText vCode;
	private TextView vCodeTip;
	private Button getVcodeBtn;
	/**
	 * Posts the countdown ticks on the thread that built the activity; onDestroy removes them all.
	 */
	private Handler timeHandler = new Handler();
	/**
	 * Seconds left before a resend is allowed; TimeRunnable decrements it before showing it, so
	 * the first tick displays 59.
	 */
	private int sec = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_step4);
		vCode = (EditText) findViewById(R.id.vCode);
		vCodeTip = (TextView) findViewById(R.id.vcodeTip);
		getVcodeBtn = (Button) findViewById(R.id.getVcodeBtn);
		// Stays disabled until the first countdown ends, since the code counts as already sent
		// when this screen opens.
		getVcodeBtn.setEnabled(false);
		setHeaderTitle("注册(4/4)");
		setRightBtnTxt("完成");
		// Finish stays off until the code field holds at least one character; TextChangeListener
		// switches it.
		enableRightTxtBtn(false);
		TextChangeListener l = new TextChangeListener();
		vCode.addTextChangedListener(l);
		timeHandler.post(new TimeRunnable());
		setCodeTip();
	}
	private void setCodeTip(){
		String account = RegistStep1Activity.registInfo.account;
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		String str = "";
		if(StringUtils.isEmail(account)){
			str = "验证邮件已发送到:";
		}
		else if(StringUtils.isMobileNo(account)){
			str = "验证短信已发送到:";
		}
		ssb.append(str);
		ssb.append(account);
		ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.bg_header));
		ssb.setSpan(fcs, str.length(), str.length() + account.length(), 0);
		vCodeTip.setText(ssb);
		
	}
	public void getVcode(View v) {
		showPd("正在获取验证码");
		// Blocks repeat taps while the request is running; TimeRunnable re-enables the button when
		// the countdown ends.
		getVcodeBtn.setEnabled(false);
		sendHttpTask(new GetVcodeTask(RegistStep1Activity.registInfo.account));
	}

	@Override
	public void rightTxtBtnClick(View v) {
		showPd("正在注册");
		sendHttpTask(new RegistTask(RegistStep1Activity.registInfo.account, RegistStep1Activity.registInfo.pwd,
				vCode.getText().toString()));
	}

	@Override
	public void update(HttpTask task) {
		super.update(task);
		if (task instanceof RegistTask) {
			cancelPd();
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				Intent intent = new Intent(this, MainTabActivity.class);
				// Tells MainTabActivity which page it was opened from, given as LoginActivity's
				// simple name.
				intent.putExtra("com.nu.extra.from.page", LoginActivity.class.getSimpleName());
				startActivity(intent);
				finish();
			} else {
				toast(task.getErrorMsg());
			}
		} else if (task instanceof GetVcodeTask) {
			cancelPd();
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				// Restarts a full countdown for the new code; the button was disabled in getVcode,
				// so no earlier tick chain is still running.
				sec = 60;
				timeHandler.post(new TimeRunnable());
			} else {
				toast("获取验证码失败");
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Drops pending ticks so TimeRunnable never touches the button after the activity is gone.
		timeHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private class TimeRunnable implements Runnable {
		@Override
		public void run() {
			sec -= 1;
			// Reposts itself only while time is left, so one chain ends after 59 one-second ticks
			// and then restores the plain label.
			if (sec > 0) {
				getVcodeBtn.setText(getString(R.string.label_obtain_code) + "(" + sec + ")");
				timeHandler.postDelayed(this, 1000);
			} else {
				getVcodeBtn.setText(R.string.label_obtain_code);
				getVcodeBtn.setEnabled(true);
			}
		}
	}

	protected class TextChangeListener implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable editable) {
			enableRightTxtBtn(editable.length() > 0);
		}
	}
}
