/*
 * Third registration step: collects an account (mobile number or email) and a password. Next
 * checks the format, then sends an existence check; if the account is free, it either requests a
 * new code or goes straight to step 4. The static getVcodeTime and registInfo.account limit code
 * requests: the same account within 60 seconds of the last request skips the code request.
 * isMoreThan60s carries that choice from the click to the later result in update.
 */
package com.veltefen.xuser.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.BaseActivity;
import com.veltefen.xuser.network.http.CheckUserExist;
import com.veltefen.xuser.network.http.GetVcodeTask;
import com.veltefen.xuser.network.http.HttpTask;
import com.daltenex.utils.StringUtils;

public class RegistStep3Activity extends BaseActivity {

    private EditText mAccount;
    private EditText mPassword;
    /**
     * Decided in rightTxtBtnClick and read in update when the existence check returns.
     */
    private boolean isMoreThan60s = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_step3);

        mAccount = (EditText) findViewById(R.id.account);
        mPassword = (EditText) findViewById(R.id.password);
        setHeaderTitle("注册(3/4)");
        setRightBtnTxt("下一步");
        enableRightTxtBtn(false);

        TextChangeListener tcl = new TextChangeListener();
        mAccount.addTextChangedListener(tcl);
        mPassword.addTextChangedListener(tcl);
    }

    @Override
    public void rightTxtBtnClick(View v) {
        String account = mAccount.getText().toString();

        // Format is checked before any request, so a bad account sends nothing.
        if (!StringUtils.isEmail(account) && !StringUtils.isMobileNo(account)) {
            toastL("账号必须是手机号或邮箱");
        } else {
            // A new code is requested only for a new account or when the last request is over a minute old.
            if (mAccount.getText().toString().equals(RegistStep1Activity.registInfo.account)) {
                RegistStep1Activity.registInfo.pwd = mPassword.getText().toString();
                // Example: last request at time t. A click at t+30s gives 30000, not over 60000,
                // so no new code is requested. A click at t+61s requests one and resets the time.
                // The time is recorded at click time, before the request succeeds.
                if (System.currentTimeMillis() - RegistStep1Activity.getVcodeTime > 60 * 1000) {
                    isMoreThan60s = true;
                    RegistStep1Activity.getVcodeTime = System.currentTimeMillis();
                } else {
                    isMoreThan60s = false;
                }
            } else {
                // A different account counts as a fresh request. Time, account and password are
                // recorded now; for the same account, the stored password is updated as well.
                isMoreThan60s = true;
                RegistStep1Activity.getVcodeTime = System.currentTimeMillis();
                RegistStep1Activity.registInfo.account = mAccount.getText().toString();
                RegistStep1Activity.registInfo.pwd = mPassword.getText().toString();
            }
            // Sent in both branches. The code decision waits until the account is known to be
            // free.
            sendHttpTask(new CheckUserExist(mAccount.getText().toString()));
        }

    }

    private void validation() {
        if (!TextUtils.isEmpty(mAccount.getText()) && !TextUtils.isEmpty(mPassword.getText())) {
            enableRightTxtBtn(true);
        } else {
            enableRightTxtBtn(false);
        }
    }

    @Override
    public void update(HttpTask task) {
        if (task instanceof CheckUserExist) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                CheckUserExist cue = (CheckUserExist) task;
                // A taken account only shows a toast and stays on this screen.
                if (cue.isExist) {
                    String account = mAccount.getText().toString();
                    if (StringUtils.isEmail(account)) {
                        toast("该邮箱已被注册");
                    } else if (StringUtils.isMobileNo(account)) {
                        toast("该手机号已被注册");
                    }
                } else {
                    // A recent code for this account is reused by going straight to step 4.
                    if (isMoreThan60s) {
                        sendHttpTask(new GetVcodeTask(mAccount.getText().toString()));
                    } else {
                        startActivity(new Intent(getBaseContext(), RegistStep4Activity.class));
                    }
                }
            } else {
                toast("检查账号失败");
            }
        } else if (task instanceof GetVcodeTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                // Step 4 opens only once the new code has been sent.
                startActivity(new Intent(getBaseContext(), RegistStep4Activity.class));
            } else {
                toast("获取验证码失败");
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
        public void afterTextChanged(Editable arg0) {
            validation();
        }
    }
}
