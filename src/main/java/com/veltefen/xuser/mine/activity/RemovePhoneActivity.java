/*
 * Lets the user unbind the phone number passed in the "PhoneNum" extra. It requests a verification
 * code for that number as soon as the screen opens, then counts down sixty seconds before the
 * resend button unlocks, and submits the number with the typed code as an unbind request. Requests
 * go out through the transports' submitAsync calls, and their results come back through update().
 * Results arrive because the activity registers with HttpTaskObserver in onCreate and removes
 * itself in onDestroy. After a successful unbind, the stored user's mobile is replaced with "@"
 * plus the user id, MyInfoActivity is started and this screen finishes.
 */
package com.veltefen.xuser.mine.activity;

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
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.GetVcodeTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.UnBindPhoneTask;
import com.veltefen.xuser.network.transport.UnBindPhoneTransport;
import com.veltefen.xuser.network.transport.VcodeTransport;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.utils.StringUtils;

public class RemovePhoneActivity extends FragmentActivity implements HttpObserver {

    protected Context mContext;

    private TextView showPhoneNum;
    private String phoneNumber;
    private EditText vCodeEditText;
    private Button addPhoneBtn;
    private Button moreVCode;

    /**
     * Only starts a countdown; each later tick is reposted through moreVCode.postDelayed.
     */
    private Handler timeHandler = new Handler();
    /**
     * Seconds left before resend unlocks, shared by every TimeRunnable. It is reset to 60 before
     * each countdown, and the runnable decrements before displaying, so the first value shown is
     * 59.
     */
    private int sec = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        // Registered before any task is submitted, so the code request sent at the end of onCreate
        // can report back to update().
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_remove_phone);

        AppHeaderUi.setTitle(this, "解绑手机号");

        showPhoneNum = (TextView) findViewById(R.id.account);
        phoneNumber = getIntent().getStringExtra("PhoneNum");
        showPhoneNum.setText(phoneNumber);


        addPhoneBtn = (Button) findViewById(R.id.addPhone);
        // Stays disabled until the code field holds text, as enforced by the watcher below.
        addPhoneBtn.setEnabled(false);
        addPhoneBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The number comes only from the launching intent, so a missing or malformed extra
                // never sends a request and shows a toast instead.
                if (StringUtils.isMobileNo(phoneNumber)) {

                    // vCodeEditText is assigned later in onCreate, but a click can only arrive
                    // after onCreate returns, so it is set by then.
                    UnBindPhoneTask task = new UnBindPhoneTask(phoneNumber, vCodeEditText.getText().toString());
                    task.setCaller(RemovePhoneActivity.this);
                    UnBindPhoneTransport.submitAsync(task);

                } else {
                    ToastUtils.showLong(mContext, "必须填写手机号");
                }
            }
        });

        moreVCode = (Button) findViewById(R.id.getVcodeBtn);
        // Locked until the countdown reaches zero.
        moreVCode.setEnabled(false);
        vCodeEditText = (EditText) findViewById(R.id.vCode);
        vCodeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The unbind button is enabled only while the code field holds at least one character.
                addPhoneBtn.setEnabled(s.length() > 0);
            }
        });

        // The first code request is sent automatically; its progress dialog is cancelled in
        // update() when the GetVcodeTask result arrives.
        ActivityProgressUi.show(this, "正在获取验证码");
        GetVcodeTask task = new GetVcodeTask(phoneNumber);
        task.setCaller(this);
        VcodeTransport.submitAsync(task);
    }

    public void getVcode(View view) {
        ActivityProgressUi.show(this, "正在获取验证码");
        // Disabled before submitting so repeated taps cannot fire another request while this one
        // or its countdown is running.
        moreVCode.setEnabled(false);
        GetVcodeTask getTask = new GetVcodeTask(phoneNumber);
        getTask.setCaller(this);
        VcodeTransport.submitAsync(getTask);
    }

    @Override
    public void update(HttpTask task) {
        if (task instanceof GetVcodeTask) { // 获取验证码
            ActivityProgressUi.cancel(this);

            // Both outcomes restart the countdown at 60, so resend stays locked for about a minute
            // even after a failed request.
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                sec = 60;
                timeHandler.post(new TimeRunnable());
            } else {
                sec = 60;
                timeHandler.post(new TimeRunnable());
            }

        } else if (task instanceof UnBindPhoneTask) {

            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                ToastUtils.show(mContext,"解绑成功");
                Intent intent = new Intent();
                intent.setClass(getBaseContext(), MyInfoActivity.class);
                User user = CommonUtils.getSelfInfo();
                // The mobile is overwritten with "@" and the user id, e.g. user id 1234 is stored
                // as "@1234".
                DAOFactory.getInstance().getUserDAO().updateMobile(user,"@" + user.userId);
                startActivity(intent);
                finish();
            }else{
                ToastUtils.show(mContext,"解绑失败");
            }
        }
    }

    @Override
    protected void onDestroy() {
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }

    /**
     * Each run decrements sec. While sec is positive, it shows the number and reposts itself after
     * 1000 ms; at zero, it shows the resend text and enables the button. From 60, the first run
     * shows 59 at once, and the button unlocks on the run about 59 seconds later.
     */
    private class TimeRunnable implements Runnable {
        @Override
        public void run() {
            --sec;
            if (sec > 0) {
                moreVCode.setText(sec + "");
                moreVCode.postDelayed(this, 1000);
            } else {
                moreVCode.setText("重发验证码");
                moreVCode.setEnabled(true);
            }
        }
    }
}
