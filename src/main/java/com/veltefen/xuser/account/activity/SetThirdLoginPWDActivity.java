/*
 * Lets a user who arrives with a serialized User extra set a password, then sends them on to the
 * next screen. The submit button checks that both fields are filled and equal before sending a
 * SetPwdTask asynchronously. The activity registers as an HttpObserver in onCreate and unregisters
 * in onDestroy, so the result reaches update. On success, or when the header's right button skips
 * this step, the user goes to MainTabActivity if the profile is complete; otherwise they go to
 * SetUserDataActivity with the user passed along.
 */
package com.veltefen.xuser.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SetPwdTask;
import com.veltefen.xuser.network.transport.SetPwdTransport;
import com.veltefen.xuser.utils.ToastUtils;

public class SetThirdLoginPWDActivity extends FragmentActivity implements HttpObserver {

    /**
     * Kept so the anonymous click listener can show toasts without reaching back to the outer
     * instance.
     */
    protected Context mContext;

    private EditText pwd1Edittext;
    private EditText pwd2Edittext;
    private Button submitBtn;

    private TextView userId;

    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Registered before any request can be sent, so the SetPwdTask result is delivered to
        // update; onDestroy undoes this.
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_regist_third_login_set_pwd);
        AppHeaderUi.hideLeftBtn(this);
        AppHeaderUi.setTitle(this, "设置密码");
        userId = (TextView) findViewById(R.id.userID);
        // The "user" extra must be present, since its userId is shown at once and its fields later
        // decide where the user is routed.
        user = (User) getIntent().getSerializableExtra("user");
        userId.setText(String.valueOf(user.userId));

        pwd1Edittext = (EditText) findViewById(R.id.pwd1);
        pwd2Edittext = (EditText) findViewById(R.id.pwd2);
        submitBtn = findViewById(R.id.btnSubmit);
        submitBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The checks run in order: an empty field is reported first, then a mismatch. For
                // example, "abc" and "abd" pass the first check and fail the second, so only
                // equal, non-empty values reach the request.
                if (pwd1Edittext.getText().toString().length() == 0 || pwd2Edittext.getText().toString().length() == 0) {
                    ToastUtils.show(mContext, "请设置密码");
                } else if (!pwd1Edittext.getText().toString().equals(pwd2Edittext.getText().toString())) {
                    ToastUtils.show(mContext, "两次密码不相同");
                } else {
                    SetPwdTask setPwdTask = new SetPwdTask(pwd1Edittext.getText().toString());
                    setPwdTask.setCaller(SetThirdLoginPWDActivity.this);
                    // Nothing happens here after sending; the outcome arrives asynchronously in
                    // update.
                    SetPwdTransport.submitAsync(setPwdTask);
                }
            }
        });

    }

    /**
     * Header right button. It leaves without setting a password and routes the same way as a
     * successful SetPwdTask.
     */
    public void rightTxtBtnClick(View v) {
        // This is the same completeness test as in update. Weight and height come from static
        // fields on LoginActivity, not from the User object, so the two copies must change
        // together.
        if (user.realName != null && user.birthday != null && LoginActivity.weight > 0 && LoginActivity.height > 0) {
            startActivity(new Intent(this, MainTabActivity.class));
            finish();
        } else {
            Intent intent = new Intent(this, SetUserDataActivity.class);
            // These extras and the bundled user are the same set that update sends, so both exits
            // open SetUserDataActivity in the same state.
            intent.putExtra("RegistSign", "Platform");
            intent.putExtra("com.nu.extra.from.page", "LoginActivity");

            Bundle bundle = new Bundle();
            bundle.putSerializable("user", user);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
    }


    @Override
    public void update(HttpTask task) {
        // Other task types that reach this observer are ignored.
        if (task instanceof SetPwdTask) {
            // A failed request shows why and keeps the screen, so the user can try again.
            if (task.getResultCode() != HttpTask.ResultCode.OK) {
                // If the server gives no error message, a fixed message is shown instead.
                ToastUtils.show(mContext, TextUtils.isEmpty(task.getErrorMsg()) ? "设置密码失败，请重试" : task.getErrorMsg());
                return;
            }
            // For example, with realName and birthday set, weight 60 and height 0, the test fails
            // and the user is sent to SetUserDataActivity.
            if (user.realName != null && user.birthday != null && LoginActivity.weight > 0 && LoginActivity.height > 0) {
                startActivity(new Intent(this, MainTabActivity.class));
                // Finishing keeps the Back button from returning to the password screen once the
                // password is set.
                finish();
            } else {
                Intent intent = new Intent(this, SetUserDataActivity.class);
                intent.putExtra("RegistSign", "Platform");
                intent.putExtra("com.nu.extra.from.page", "LoginActivity");
                Bundle bundle = new Bundle();
                bundle.putSerializable("user", user);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops results from being delivered to an activity that is being destroyed.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
