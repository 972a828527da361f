/*
 * Registration screen for an account (email or mobile number) and a verification code. Getting a
 * code takes two requests in a row: an existence check, then a code request if the account is
 * free. A sent code starts a 60-second countdown on the obtain button through a Handler. The
 * register button sends the code to the server for checking, and a good result opens the next step
 * with the account and code. update routes each finished task by its type. The codeBusy flag is
 * shared by validation, update and the countdown, and keeps the obtain button disabled while a
 * request or countdown is running.
 */
package com.veltefen.xuser.account.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.BaseActivity;
import com.veltefen.xuser.network.http.CheckCodeTask;
import com.veltefen.xuser.network.http.CheckUserExist;
import com.veltefen.xuser.network.http.GetVcodeTask;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.RegistTask;
import com.daltenex.utils.StringUtils;

public class RegistActivity extends BaseActivity {

    private EditText mAccount;
    private EditText mCode;
    private Button mObtainCode;
    private EditText mPassword;
    private Button mRegist;
    private TextView mCodeTip;
    private Dialog pd;
    /**
     * Seconds left in the resend countdown. It is reset to 60 each time a code is sent, and
     * TimeRunnable decrements before showing it, so the first label shown is "(59)".
     */
    private int sec = 60;
    /**
     * Runs TimeRunnable on the thread that created the activity, so the countdown can update the
     * button directly. onDestroy clears it.
     */
    private Handler timeHandler = new Handler();
    /**
     * Handed on to the next step unchanged.
     */
    private String fromPage;
    /**
     * Set when the code request chain starts. It is cleared when a request fails, the account
     * turns out to be taken, or the countdown ends. While it is true, validation keeps the obtain
     * button disabled, so typing cannot re-enable it mid-request.
     */
    private boolean codeBusy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        setHeaderTitle(R.string.label_regist);

        fromPage = getIntent().getStringExtra("com.nu.extra.from.page");

        mAccount = (EditText) findViewById(R.id.account);
        mPassword = (EditText) findViewById(R.id.password);
        mCode = (EditText) findViewById(R.id.code);
        mObtainCode = (Button) findViewById(R.id.btnObtainCode);
        mRegist = (Button) findViewById(R.id.btnRegist);
        mCodeTip = (TextView) findViewById(R.id.codeTip);

        TextChangeListener tcl = new TextChangeListener();
        mAccount.addTextChangedListener(tcl);
        mCode.addTextChangedListener(tcl);
        mPassword.addTextChangedListener(tcl);
        // Run once so both buttons match the initial fields, because the watchers fire only on
        // later edits.
        validation();
    }

    /**
     * Only verifies the code with the server. The CheckCodeTask branch of update closes the dialog
     * and decides whether to move on.
     */
    public void regist(View v) {
        showPd("加载中");
        sendHttpTask(new CheckCodeTask(mAccount.getText().toString(), mCode.getText().toString()));
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown posts so TimeRunnable cannot touch the button after the activity
        // is destroyed.
        timeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public void obtainCode(View v) {

        String account = mAccount.getText().toString();

        // Emptiness is checked before format. An empty account gets the hint toast, and a
        // non-empty one that is neither email nor mobile gets the format toast.
        if (TextUtils.isEmpty(mAccount.getText())) {
            Toast.makeText(this, R.string.hint_login_account, Toast.LENGTH_SHORT).show();
        } else {

            if (StringUtils.isEmail(account) || StringUtils.isMobileNo(account)) {
                showPd("正在获取验证码");
                // Only the existence check goes out here. The code request follows from update
                // once the server reports the account is free.
                sendHttpTask(new CheckUserExist(mAccount.getText().toString()));
                // Disabled while the requests run. It is re-enabled if the account already exists,
                // a request fails, or when the countdown reaches zero.
                mObtainCode.setEnabled(false);
                codeBusy = true;
            } else {
                toast("账号格式不正确，请检查");
            }
        }
    }

    /**
     * The obtain button needs a non-blank account and no request or countdown in progress. The
     * register button needs both the account and the code non-blank after trimming, so an account
     * of "   " disables both.
     */
    private void validation() {
        String account = mAccount.getText().toString().trim();
        String code = mCode.getText().toString().trim();

        if (TextUtils.isEmpty(account) || codeBusy) {
            mObtainCode.setEnabled(false);
        } else {
            mObtainCode.setEnabled(true);
        }

        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(code)) {
            mRegist.setEnabled(true);
        } else {
            mRegist.setEnabled(false);
        }
    }

    /**
     * If the account text matches neither pattern by the time the code arrives, the tip becomes
     * visible but its text is left unchanged.
     */
    private void showCodeTip()
    {
        String account = mAccount.getText().toString();
        mCodeTip.setVisibility(View.VISIBLE);
        if(StringUtils.isEmail(account)) {
            mCodeTip.setText("验证码已发送至你的" + account + "邮箱中,请查收");
        } else if(StringUtils.isMobileNo(account)) {
            mCodeTip.setText("验证码已发送至你的" + account + "号码短信中,请查收");
        }
    }
    @Override
    public void update(HttpTask task) {
        super.update(task);

        if (task instanceof GetVcodeTask) {
            cancelPd();
            // A failed code request clears codeBusy and reruns validation, so the button comes
            // back only if the account field is still non-empty.
            if (task.getResultCode() != HttpTask.ResultCode.OK) {
                codeBusy = false;
                validation();
                toast(task.getErrorMsg());
                return;
            }
            showCodeTip();
            // Posted at once rather than delayed, so the label changes immediately.
            sec = 60;
            timeHandler.post(new TimeRunnable());
        } else if (task instanceof RegistTask) {
            // Only a successful registration result closes this screen; this method does nothing
            // else for it.
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                finish();
            }
        } else if (task instanceof CheckUserExist) {
            if(task.getResultCode() == HttpTask.ResultCode.OK) {
                CheckUserExist cue = (CheckUserExist)task;
                // A taken account ends the chain here, so the dialog is closed and the button
                // re-enabled directly.
                if(cue.isExist) {
                    cancelPd();
                    codeBusy = false;
                    mObtainCode.setEnabled(true);
                    String account = mAccount.getText().toString();
                    if(StringUtils.isEmail(account)) {
                        toast("该邮箱已被注册");
                    } else if(StringUtils.isMobileNo(account)) {
                        toast("该手机号已被注册");
                    }
                } else {
                    // The dialog stays open, and the GetVcodeTask branch closes it when the code
                    // request finishes.
                    sendHttpTask(new GetVcodeTask(mAccount.getText().toString()));
                }
            } else {
                codeBusy = false;
                validation();
            }
        }
        else if(task instanceof CheckCodeTask) {
            cancelPd();
            if(task.getResultCode() == HttpTask.ResultCode.OK) {

                // The next step reads these three extras.
                Intent intent = new Intent(RegistActivity.this, RegistStep2Activity.class);
                intent.putExtra("account", mAccount.getText().toString());
                intent.putExtra("code", mCode.getText().toString());
                intent.putExtra("com.nu.extra.from.page", fromPage);
                startActivity(intent);
            } else {
                toast(task.getErrorMsg());
            }
        }
    }

    // Counts down the resend delay on the obtain-code button once per second.
    private class TimeRunnable implements Runnable {

        @Override
        public void run() {
            // Example: sec is 60, so the first run shows "(59)" and reposts. The 60th run, about
            // 59 seconds later, brings sec to 0, restores the plain label and frees the button.
            sec--;
            if (sec > 0) {
                mObtainCode.setText(getString(R.string.label_obtain_code) + "(" + sec + ")");
                timeHandler.postDelayed(this, 1000);
            } else {
                mObtainCode.setText(R.string.label_obtain_code);
                codeBusy = false;
                mObtainCode.setEnabled(true);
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
            // Any edit in any of the three watched fields reruns validation.
            validation();
        }
    }
}
