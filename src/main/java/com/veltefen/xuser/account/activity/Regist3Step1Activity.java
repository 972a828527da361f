/*
 * First registration step: takes an email or mobile account, asks the server whether it is already
 * registered and, if it is not, opens Regist3Step2Activity with that account. The activity is
 * registered with HttpTaskObserver from onCreate to onDestroy, and update acts only on
 * CheckUserExist replies.
 */
package com.veltefen.xuser.account.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.network.http.CheckUserExist;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.transport.UserExistTransport;
import com.veltefen.xuser.utils.ToastUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.daltenex.utils.StringUtils;

/**
 * 三期注册第一步
 */
public class Regist3Step1Activity extends FragmentActivity implements HttpObserver {
    /**
     * 登录账号 手机号/邮箱地址
     */
    private EditText mAccount;
    protected Context mContext;

    public static float weight;
    public static int height;
    private Button nextBtn;
    private Dialog pd;
    private IWXAPI wxApi;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_regist_3_step1);
        mAccount = (EditText) findViewById(R.id.account);
        nextBtn = (Button) this.findViewById(R.id.nextBtn);
        wxApi = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        wxApi.registerApp("WX_APP_ID_PLACEHOLDER");
        AppHeaderUi.showLeftBtn(this);
        AppHeaderUi.setTitle(this, "注册(1/2)");

        nextBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String account = mAccount.getText().toString();
                // Either format is accepted; anything else stops here with a toast and sends no
                // request.
                if (!StringUtils.isEmail(account) && !StringUtils.isMobileNo(account)) {
                    ToastUtils.showLong(mContext, "账号必须是手机号或邮箱");
                    return;
                }

                // Each tap sends its own lookup; nothing here disables the button or shows
                // progress, so update handles every reply separately.
                CheckUserExist checkUserExist = new CheckUserExist(mAccount
                        .getText().toString());
                checkUserExist.setCaller(Regist3Step1Activity.this);
                UserExistTransport.submitAsync(checkUserExist);
            }
        });

    }

    /**
     * An OK reply for an account that is not registered yet opens step 2; a registered one only
     * shows a toast and the user stays here.
     */
    @Override
    public void update(HttpTask object) {
        // A non-OK reply shows a fixed network message, not the error text from the task.
        if (object instanceof CheckUserExist) {
            if (object.getResultCode() == HttpTask.ResultCode.OK) {
                CheckUserExist uet = (CheckUserExist) object;
                if (uet.isExist) {
                    // The wording depends on the account stored in the returned task: an email
                    // gets the email message, anything else gets the phone one.
                    ToastUtils.showLong(mContext, StringUtils.isEmail(uet.account) ? "该邮箱已被注册" : "该手机号已被注册");
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(getBaseContext(), Regist3Step2Activity.class);
                // Passes the current field text under ACCOUNT, which Regist3Step2Activity reads in
                // its onCreate; this activity stays on the back stack.
                intent.putExtra("ACCOUNT", mAccount.getText().toString());
                startActivity(intent);
            } else {
                ToastUtils.showLong(mContext, "网络或服务器异常，请稍后重试");
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDestroy() {
        // Unregisters so replies no longer reach a destroyed screen.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
