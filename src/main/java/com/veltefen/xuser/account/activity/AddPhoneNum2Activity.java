/*
 * Second step of binding a phone number: it shows the number passed in, requests a verification
 * code at once, and binds the number with the code the user types. Both the code request and the
 * bind run as asynchronous tasks whose results arrive in update, through the HttpTaskObserver
 * registration that onCreate adds and onDestroy removes. Each code result restarts a 60-second
 * countdown on the resend button. After a successful bind, the flag from step one chooses the next
 * screen: "1" and "3" also store the new mobile locally, and "2" hands the number to
 * SetUserDataActivity.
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

import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.mine.activity.MyInfoActivity;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.BindPhoneTask;
import com.veltefen.xuser.network.http.GetVcodeTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.transport.BindPhoneTransport;
import com.veltefen.xuser.network.transport.VcodeTransport;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.utils.StringUtils;

public class AddPhoneNum2Activity extends FragmentActivity implements HttpObserver {

    private EditText vCodeEditText;
    private Button addPhoneBtn;
    private TextView showPhoneNum;
    private Button moreVCode;
    /**
     * Phone number from the PhoneNum extra; both the code request and the bind use it.
     */
    private String acc;
    private String flag;
    protected Context mContext;
    /**
     * User snapshot taken in onCreate and passed to updateMobile after a successful bind.
     */
    private User user;
    private Handler timeHandler = new Handler();
    /**
     * Seconds left in the resend countdown. It is reset to 60 before each run and decremented
     * before display, so the first value shown is 59.
     */
    private int sec = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;

        HttpTaskObserver.add(this);

        setContentView(R.layout.activity_regist_add_phone_2);
        AppHeaderUi.setTitle(this, "绑定手机号");

        user = CommonUtils.getSelfInfo();
        showPhoneNum = (TextView) findViewById(R.id.account);
        acc = getIntent().getStringExtra("PhoneNum");
        flag = getIntent().getStringExtra("FLAG");
        showPhoneNum.setText(acc);

        addPhoneBtn = (Button) findViewById(R.id.addPhone);
        // Stays disabled until a code is typed; the watcher below disables it again if the field
        // is emptied.
        addPhoneBtn.setEnabled(false);
        addPhoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!StringUtils.isMobileNo(acc)) {
                    ToastUtils.showLong(mContext, "必须填写手机号");
                    return;
                }
                // The code text is sent as typed, with no format check.
                BindPhoneTask task = new BindPhoneTask(acc, vCodeEditText.getText().toString());
                task.setCaller(AddPhoneNum2Activity.this);
                BindPhoneTransport.submitAsync(task);
            }
        });

        moreVCode = (Button)findViewById(R.id.getVcodeBtn);
        // Starts disabled because a code request is sent at the end of onCreate; only the
        // countdown's final tick enables it.
        moreVCode.setEnabled(false);
        vCodeEditText = (EditText) findViewById(R.id.vCode);
        vCodeEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                addPhoneBtn.setEnabled(s.length() > 0);
            }
        });

        // Opening the screen requests a code automatically; the progress indicator is cancelled in
        // update.
        ActivityProgressUi.show(AddPhoneNum2Activity.this, "正在获取验证码");
        GetVcodeTask task = new GetVcodeTask(acc);
        task.setCaller(this);
        VcodeTransport.submitAsync(task);
    }

    /**
     * Disables the button before resending, so it stays locked until the countdown that the result
     * starts has run out.
     */
    public void getVcode(View v) {

        ActivityProgressUi.show(AddPhoneNum2Activity.this, "正在获取验证码");
        moreVCode.setEnabled(false);
        GetVcodeTask vcodeTask = new GetVcodeTask(acc);
        vcodeTask.setCaller(this);
        VcodeTransport.submitAsync(vcodeTask);
    }

    @Override
    public void update(HttpTask task) {

        if (task instanceof GetVcodeTask) {
            ActivityProgressUi.cancel(this);
            // Both branches start the countdown, so a failed request still locks resending for the
            // full period.
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                sec = 60;
                // Trace: the first tick runs at once and shows 59, then repeats every second down
                // to 1. The next tick reaches 0, so resending is enabled after about 59 seconds.
                timeHandler.post(new TimeRunnable());
            } else {
                sec = 60;
                timeHandler.post(new TimeRunnable());
            }
        } else if (task instanceof BindPhoneTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                ToastUtils.show(mContext, "绑定成功");
                // Records that a phone is bound and when, whichever flag branch follows.
                PreferenceHelper.putString("bind.phone", "1");
                PreferenceHelper.putLong("bind.phone.remind", System.currentTimeMillis());
                // For any flag other than "1", "2" or "3", the success toast and preferences are
                // written but the activity stays open.
                if (flag.equals("1")) {
                    Intent intent = new Intent();
                    intent.setClass(getBaseContext(), MyInfoActivity.class);
                    // The local database and the in-memory user both get the new mobile before
                    // navigating; the "2" branch skips this and passes the number on instead.
                    DAOFactory.getInstance().getUserDAO().updateMobile(user, acc);
                    CommonUtils.setUserMobile(acc);
                    startActivity(intent);
                    finish();
                } else if (flag.equals("2")) {
                    Intent intent = new Intent();
                    intent.setClass(getBaseContext(), SetUserDataActivity.class);
                    intent.putExtra("PhoneNum", acc);
                    intent.putExtra("RegistSign", "AddPhone");
                    startActivity(intent);
                    finish();
                } else if (flag.equals("3")) {
                    Intent intent = new Intent();
                    intent.setClass(getBaseContext(), MainTabActivity.class);
                    DAOFactory.getInstance().getUserDAO().updateMobile(user, acc);
                    CommonUtils.setUserMobile(acc);
                    startActivity(intent);
                    finish();
                }
            } else {
                // On failure only a toast appears; the screen stays, so the user can edit the code
                // and press bind again.
                ToastUtils.show(mContext, "绑定失败");
            }
        }
    }

    /** Counts down the resend button once per second until it can be pressed again. */
    private class TimeRunnable implements Runnable {
        @Override
        public void run() {
            sec--;
            if (sec > 0) {
                moreVCode.setText("" + sec);
                // Reposts itself on the button's message queue rather than through timeHandler.
                moreVCode.postDelayed(this, 1 * 1000);
            } else {
                moreVCode.setText("重发验证码");
                moreVCode.setEnabled(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Without this, the observer keeps delivering task results to the destroyed activity.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
