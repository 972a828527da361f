/*
 * Account-security screen that writes fixed text into the mobile and email fields and opens
 * ModifyPwdActivity from the modifyPwd handler; the mobile and email handlers have empty bodies.
 */
package com.veltefen.xuser.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.account.activity.ModifyPwdActivity;
import com.veltefen.xuser.common.ui.AppHeaderUi;

public class AccountSecurityActivity extends FragmentActivity{
    private TextView mobileNo;
    private TextView email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_security);
        AppHeaderUi.setTitle(this,"账号安全");
        mobileNo = (TextView)findViewById(R.id.mobileNo);
        email = (TextView)findViewById(R.id.email);
        initData();
    }

    private void initData(){
        // Both values are constant strings, not read from any stored account data.
        mobileNo.setText("1000000000");
        email.setText("user@mail.example");
    }

    /**
     * Takes a View so it can serve as a layout click handler; the View itself is not used.
     */
    public void modifyPwd(View v){
        startActivity(new Intent(this, ModifyPwdActivity.class));
    }

    public void mobileClick(View v){
    }

    public void emailClick(View v){
    }
}
