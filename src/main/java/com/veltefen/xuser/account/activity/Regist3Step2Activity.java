/*
 * Second registration step: shows the account passed from step 1, requests a verification code for
 * it at once, and registers it with the code and a password typed twice. Replies reach update
 * while the activity is registered with HttpTaskObserver. A code reply starts a one-second
 * countdown that keeps the resend button disabled. A successful registration opens
 * SetUserDataActivity and closes this screen. validation keeps the register button disabled until
 * the code and both passwords have text.
 */
package com.veltefen.xuser.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.network.http.GetVcodeTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.RegistTask;
import com.veltefen.xuser.network.transport.RegistTransport;
import com.veltefen.xuser.network.transport.VcodeTransport;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.utils.StringUtils;

/**
 * 三期Step2页面
 *
 */
public class Regist3Step2Activity extends FragmentActivity implements
        HttpObserver {
    protected Context mContext;
    private Button registDownBtn, getVcodeBtn;
    private EditText vCodeEditText, pwd1EditText, pwd2EditText;
    private TextView accountTxt;
    /**
     * Set once from the ACCOUNT extra and used for every code request, for the registration and
     * for choosing RegistSign.
     */
    private String account;
    private Handler timeHandler = new Handler();
    /**
     * Countdown seconds; reset to 60 on each successful code reply.
     */
    private int sec = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the first code request below is sent, so its reply reaches update.
        HttpTaskObserver.add(this);
        mContext = this;

        setContentView(R.layout.activity_regist_3_step2);
        AppHeaderUi.setTitle(this, "注册(2/2)");
        TextChangeListener textChangeListener = new TextChangeListener();
        accountTxt = (TextView) findViewById(R.id.account);
        vCodeEditText = (EditText) findViewById(R.id.vCode);
        vCodeEditText.addTextChangedListener(textChangeListener);
        pwd1EditText = (EditText) findViewById(R.id.pwd1);
        pwd1EditText.addTextChangedListener(textChangeListener);
        pwd2EditText = (EditText) findViewById(R.id.pwd2);
        pwd2EditText.addTextChangedListener(textChangeListener);

        registDownBtn = (Button) findViewById(R.id.btnRegist);
        // Starts disabled because all three fields are empty; validation takes over once any text
        // changes.
        registDownBtn.setEnabled(false);
        account = getIntent().getStringExtra("ACCOUNT");
        accountTxt.setText(account);

        // The first code is requested without a tap; getVcodeBtn is then disabled until this reply
        // fails or the countdown ends.
        ActivityProgressUi.show(this, "正在获取验证码");
        GetVcodeTask task = new GetVcodeTask(account);
        task.setCaller(this);
        VcodeTransport.submitAsync(task);
        getVcodeBtn = (Button) findViewById(R.id.getVcodeBtn);
        getVcodeBtn.setEnabled(false);
        // Repeats validation's emptiness rule as a guard and adds the equality check that
        // validation lacks. For example, 1234 and 12345 are both non-empty, so the button is
        // enabled, but the tap stops with a toast.
        registDownBtn.setOnClickListener(v -> {
            if (vCodeEditText.getText().toString().length() == 0) {
                ToastUtils.showLong(mContext, "请输入验证码");
                return;
            }

            if (pwd1EditText.getText().toString().length() == 0
                    || pwd2EditText.getText().toString().length() == 0) {
                ToastUtils.showLong(mContext, "请输入密码");
                return;
            }
            if (!pwd1EditText.getText().toString()
                    .equals(pwd2EditText.getText().toString())) {
                ToastUtils.show(mContext, "两次输入的密码不同");
                return;
            }

            ActivityProgressUi.show(this, "正在注册");
            RegistTask task1 = new RegistTask(account, pwd1EditText.getText().toString(), vCodeEditText.getText().toString());
            task1.setCaller(this);
            RegistTransport.submitAsync(task1);
        });
    }

    /**
     * Click handler for the resend button; it sends the same request that onCreate sends.
     */
    public void getVcode(View v) {
        ActivityProgressUi.show(this, "正在获取验证码");
        getVcodeBtn.setEnabled(false);
        GetVcodeTask task = new GetVcodeTask(account);
        task.setCaller(this);
        VcodeTransport.submitAsync(task);
    }

    @Override
    public void update(HttpTask object) {
        if (object instanceof RegistTask) {
            ActivityProgressUi.cancel(this);
            if (object.getResultCode() == HttpTask.ResultCode.OK) {
                Intent intent = new Intent(mContext, SetUserDataActivity.class);
                // An email sets RegistSign to Email. A mobile number sets it to Phone and stores
                // bind.phone as 1. An account of neither kind sends no RegistSign.
                if (StringUtils.isEmail(account)) {
                    intent.putExtra("RegistSign", "Email");
                } else if (StringUtils.isMobileNo(account)) {
                    PreferenceHelper.putString("bind.phone", "1");
                    intent.putExtra("RegistSign", "Phone");
                }
                // Tells SetUserDataActivity which page it came from.
                intent.putExtra("com.nu.extra.from.page", "Regist3Step2Activity");
                startActivity(intent);
                finish();
            } else {
                ToastUtils.show(mContext, object.getErrorMsg());
            }
        } else if (object instanceof GetVcodeTask) {
            ActivityProgressUi.cancel(this);
            if (object.getResultCode() == HttpTask.ResultCode.OK) {
                sec = 60;
                timeHandler.post(new TimeRunnable());
            } else {
                // Shows a fixed message instead of the error text from the task.
                ToastUtils.show(mContext, "获取验证码失败");
                // 获取失败时允许重新获取
                getVcodeBtn.setEnabled(true);
            }
        }
    }

    /**
     * The first tick is posted on timeHandler, later ticks on the button's own view queue one
     * second apart. The label shows the bare number from 59 down to 1, then the resend text with
     * the button enabled.
     */
    private class TimeRunnable implements Runnable {

        @Override
        public void run() {
            sec--;
            if (sec > 0) {
                getVcodeBtn.setText("" + sec);
                getVcodeBtn.postDelayed(this, 1000);
            } else {
                getVcodeBtn.setText("重发验证码");
                getVcodeBtn.setEnabled(true);
            }

        }
    }

    protected class TextChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            validation();
        }

    }

    /**
     * Checks only that the fields are non-empty: one character in each of the three fields is
     * enough to enable registering.
     */
    public void validation() {
        if (vCodeEditText.getText().toString().length() == 0 || pwd1EditText.getText().toString().length() == 0
                || pwd2EditText.getText().toString().length() == 0) {
            registDownBtn.setEnabled(false);
        } else {
            registDownBtn.setEnabled(true);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDestroy() {
        // After this, replies are no longer delivered to this activity.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
