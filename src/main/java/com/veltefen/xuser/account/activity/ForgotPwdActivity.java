/*
 * Lets a user reset a forgotten password using an email or mobile account, a verification code and
 * a new password typed twice. The activity registers with HttpTaskObserver in onCreate and leaves
 * it in onDestroy, and update sorts each finished task by its type. Getting a code takes two
 * requests: a CheckUserExist lookup first, then a GetVcodeTask only if the account exists. A
 * successful code reply starts a one-second countdown on timeHandler. Every text edit reruns
 * validation, which decides whether the code button and the submit button are enabled.
 */
package com.veltefen.xuser.account.activity;

import android.content.Context;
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

import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.network.http.CheckUserExist;
import com.veltefen.xuser.network.http.GetVcodeTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.ResetPwdTask;
import com.veltefen.xuser.network.transport.ResetPwdTransport;
import com.veltefen.xuser.network.transport.UserExistTransport;
import com.veltefen.xuser.network.transport.VcodeTransport;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.utils.StringUtils;

/**
 * 找回密码
 */
public class ForgotPwdActivity extends FragmentActivity implements HttpObserver {

    // 提交按钮
    private Button submit;
    protected Context mContext;
    private EditText mAccount;
    private EditText mCode;
    // 发送短信
    private Button mObtainCode;
    private TextView mCodeTip;
    private EditText mPassword;
    private EditText confirmPwd;
    /**
     * Seconds left on the resend countdown. It is reset to 60 on every successful code reply and counted down
     * by TimeRunnable.
     */
    private int sec = 60;
    /**
     * Created with no arguments while the activity is being built, so TimeRunnable runs on that
     * thread and may touch the views; onDestroy clears its queue so the countdown dies with the
     * activity.
     */
    private Handler timeHandler = new Handler();
    /**
     * Kept in a field so the listener callbacks in showRegistDialog can dismiss the same dialog
     * they belong to; each call replaces it.
     */
    public IConfirmDialog confirmDialog;
    /**
     * One watcher is shared by all four inputs; it does not look at which field changed and
     * rechecks every field.
     */
    private TextChangeListener textChangeListener = new TextChangeListener();

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Registered before any request can be sent, so no reply is missed; onDestroy removes it
        // again.
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_forgot_pwd);

        AppHeaderUi.setTitle(this, "找回密码");

        mAccount = (EditText) findViewById(R.id.account);
        mPassword = (EditText) findViewById(R.id.pwd1);
        confirmPwd = (EditText) findViewById(R.id.pwd2);
        mCode = (EditText) findViewById(R.id.code);
        mObtainCode = (Button) findViewById(R.id.btnObtainCode);
        mCodeTip = (TextView) findViewById(R.id.codeTip);
        mAccount.addTextChangedListener(textChangeListener);
        mPassword.addTextChangedListener(textChangeListener);
        confirmPwd.addTextChangedListener(textChangeListener);
        mCode.addTextChangedListener(textChangeListener);
        submit = (Button) findViewById(R.id.btnSubmit);

        // Run once while the fields are still empty, so both buttons start disabled.
        validation();
    }

    /**
     * Only compares the two password fields, because validation already keeps this button disabled
     * until all four fields have text.
     */
    public void submit(View v) {
        if (mPassword.getText().toString().equals(confirmPwd.getText().toString())) {
            ActivityProgressUi.show(this, "正在提交数据");
            ResetPwdTask task = new ResetPwdTask(mAccount.getText().toString(), mPassword.getText().toString(), mCode.getText().toString());
            task.setCaller(this);
            ResetPwdTransport.submitAsync(task);
        } else {
            ToastUtils.show(mContext, "两次密码输入不一致");
        }


    }

    /**
     * The code is requested only after the server confirms the account exists (see update). The
     * button stays disabled until the countdown ends, a request fails or the account turns out to be unregistered.
     */
    public void obtainCode(View v) {
        String account = mAccount.getText().toString().trim();
        // Tests the raw field text, while the format check below uses the trimmed account.
        if (TextUtils.isEmpty(mAccount.getText())) {
            Toast.makeText(this, R.string.hint_login_account, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!StringUtils.isEmail(account) && !StringUtils.isMobileNo(account)) {
            ToastUtils.show(mContext, "账号格式不正确，请检查");
            return;
        }
        ActivityProgressUi.show(this, "正在获取验证码");
        CheckUserExist checkUserExist = new CheckUserExist(account);
        checkUserExist.setCaller(this);
        UserExistTransport.submitAsync(checkUserExist);
        // Disabled at once so a second lookup cannot start while this one runs; update enables it
        // again on every failure path.
        mObtainCode.setEnabled(false);
    }

    /**
     * The code button is enabled only when there is an account and no countdown is running. sec is
     * 60 before any reply and 0 after a finished countdown, so 1 to 59 means a countdown is live.
     * For example, sec 42 keeps the button off even if the account is edited.
     */
    private void validation() {
        String account = mAccount.getText().toString().trim();
        String code = mCode.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            mObtainCode.setEnabled(false);
        } else {
            mObtainCode.setEnabled(sec <= 0 || sec >= 60);
        }

        // Submit needs all four fields to be non-empty; the account and the code are checked after
        // trimming, the passwords as typed.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(mPassword.getText())
                || TextUtils.isEmpty(code) || TextUtils.isEmpty(confirmPwd.getText())) {
            submit.setEnabled(false);
        } else {
            submit.setEnabled(true);
        }
    }

    /**
     * Chooses the wording by account type and reads the field again, untrimmed; an account of
     * neither kind shows the tip with whatever text it already had.
     */
    private void showCodeTip() {
        String account = mAccount.getText().toString();
        mCodeTip.setVisibility(View.VISIBLE);
        if (StringUtils.isEmail(account)) {
            mCodeTip.setText("验证码已发送至你的" + account + "邮箱中,请查收");
        } else if (StringUtils.isMobileNo(account)) {
            mCodeTip.setText("验证码已发送至你的" + account + "号码短信中,请查收");
        }
    }

    @Override
    public void update(HttpTask object) {
        // Closes the progress dialog opened in obtainCode, which stayed up through the existence
        // check.
        if (object instanceof GetVcodeTask) {
            ActivityProgressUi.cancel(this);
            if (object.getResultCode() != HttpTask.ResultCode.OK) {
                ToastUtils.show(mContext, object.getErrorMsg());
                mObtainCode.setEnabled(true);
                return;
            }
            showCodeTip();
            // Reset before posting, so the first run, which is immediate, shows 59 and later runs
            // follow every second.
            sec = 60;
            timeHandler.post(new TimeRunnable());
        } else if (object instanceof ResetPwdTask) {
            ActivityProgressUi.cancel(this);
            if (object.getResultCode() == HttpTask.ResultCode.OK) {
                ToastUtils.show(mContext, "重置密码成功");
                this.finish();
            } else {
                ToastUtils.show(mContext, object.getErrorMsg());
            }
        } else if (object instanceof CheckUserExist) {
            // On the success path the progress dialog stays open, because the code request follows
            // straight away.
            if (object.getResultCode() == HttpTask.ResultCode.OK) {
                CheckUserExist uet = (CheckUserExist) object;
                if (uet.isExist) {
                    GetVcodeTask task = new GetVcodeTask(mAccount.getText().toString().trim());
                    task.setCaller(this);
                    VcodeTransport.submitAsync(task);
                } else {
                    ActivityProgressUi.cancel(this);
                    mObtainCode.setEnabled(true);
                    showRegistDialog();
                }
            } else {
                ActivityProgressUi.cancel(this);
                mObtainCode.setEnabled(true);
                ToastUtils.show(mContext, object.getErrorMsg());
            }
        }
    }

    /**
     * Offers registration for an unknown account. Confirming opens Regist3Step1Activity and closes
     * this screen; cancelling only closes the dialog. Touches outside the dialog are ignored, so
     * the user must pick one of the two buttons.
     */
    public void showRegistDialog() {
        confirmDialog = PermissionUi.createConfirmDialog(this, new ConfirmDialogListener() {

            @Override
            public void ok() {
                confirmDialog.dismiss();
                //跳转到注册界面
                startActivity(new Intent(getBaseContext(), Regist3Step1Activity.class));
                ForgotPwdActivity.this.finish();
            }

            @Override
            public void cancle() {
                confirmDialog.dismiss();

            }
        });
        confirmDialog.setMessage("填写的手机号/邮箱未注册");

        confirmDialog.setConfirm("注册");
        confirmDialog.setCancle("取消");
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();

    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDestroy() {
        HttpTaskObserver.remove(this);
        // Drops pending TimeRunnable posts so no tick reaches the views after destroy.
        timeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Each run takes one second off and posts itself again until sec reaches 0. Starting from 60
     * that gives labelled ticks from (59) down to (1), then the plain label and an enabled button.
     */
    private class TimeRunnable implements Runnable {

        @Override
        public void run() {
            sec--;
            if (sec > 0) {
                mObtainCode.setText(getString(R.string.label_obtain_code) + "(" + sec + ")");
                timeHandler.postDelayed(this, 1000);
            } else {
                mObtainCode.setText(R.string.label_obtain_code);
                mObtainCode.setEnabled(true);
            }
        }

    }

    /**
     * Only afterTextChanged does any work: it reruns validation after each edit.
     */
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

}
