/*
 * Second registration step: collects the birthday from a date picker, the sex from a list dialog,
 * and height and weight as text. Birthday and sex go into the shared registInfo as soon as they
 * are chosen; height and weight are copied on Next, which then opens step 3. validation enables
 * Next only when all four are filled. It also reads account, code and source-page extras, and
 * handles a RegistTask result: success opens the main tabs and finishes this screen, failure shows
 * the server error.
 */
package com.veltefen.xuser.account.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.BaseActivity;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.Const;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.RegistTask;

public class RegistStep2Activity extends BaseActivity {

    private TextView birthday;
    private TextView sex;
    private EditText height;
    private EditText weight;

    private EditText mName;
    private EditText mPwd;
    private TextView agreement;
    private Button mRegist;

    private String account;
    private String code;
    /**
     * The order matters, because the chosen index plus one is stored: 男 becomes "1", 女 "2" and 保密
     * "3".
     */
    private String[] sexs = {"男", "女", "保密"};
    private String fromPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_step2);
        setHeaderTitle("注册(2/4)");
        setRightBtnTxt("下一步");
        enableRightTxtBtn(false);

        birthday = (TextView) findViewById(R.id.birthday);
        birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBirthdayDialog();
            }
        });

        sex = (TextView) findViewById(R.id.sex);
        sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(RegistStep2Activity.this)
                        .setItems(sexs, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int index) {
                                // Example: picking the third item stores "3" and shows 保密.
                                RegistStep1Activity.registInfo.sex = String.valueOf(index + 1);
                                sex.setText(sexs[index]);
                                validation();
                            }
                        })
                        .show();
            }
        });

        height = (EditText) findViewById(R.id.height);
        weight = (EditText) findViewById(R.id.weight);
        TextChangeListener tcl = new TextChangeListener();
        height.addTextChangedListener(tcl);
        weight.addTextChangedListener(tcl);

        // These extras are set when RegistActivity opens this screen; the plain intent from step 1
        // carries none, so they are null then.
        fromPage = getIntent().getStringExtra("com.nu.extra.from.page");
        account = getIntent().getStringExtra("account");
        code = getIntent().getStringExtra("code");


        mName = (EditText) findViewById(R.id.name);
        mPwd = (EditText) findViewById(R.id.password);
        mRegist = (Button) findViewById(R.id.btnRegist);
        agreement = (TextView) findViewById(R.id.agreement);
        String text = "<<示例软件许可及服务协议>>";
        agreement.setText(text);

        mName.addTextChangedListener(tcl);
        mPwd.addTextChangedListener(tcl);
    }

    private void showBirthdayDialog() {
        DatePickerDialog dpd = new DatePickerDialog(RegistStep2Activity.this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String startYear = String.valueOf(year);
                        // DatePicker months start at 0, hence the +1. Month and day are
                        // zero-padded, so 1987, 0, 5 becomes "1987-01-05".
                        String startMonth = String.valueOf(monthOfYear + 1);
                        String startDay = String.valueOf(dayOfMonth);
                        if (monthOfYear + 1 < 10) {
                            startMonth = "0" + startMonth;
                        }
                        if (dayOfMonth < 10) {
                            startDay = "0" + startDay;
                        }
                        birthday.setText(startYear + "-" + startMonth + "-" + startDay);
                        // Read back from the TextView, so the stored string matches what is shown.
                        RegistStep1Activity.registInfo.birthday = birthday.getText().toString();
                        validation();
                    }
                }, 1987, 0, 1);
        dpd.show();
    }

    @Override
    public void rightTxtBtnClick(View v) {

        // Copied as typed. validation guarantees only that they are non-empty, not that they are
        // numeric.
        RegistStep1Activity.registInfo.height = height.getText().toString();
        RegistStep1Activity.registInfo.weight = weight.getText().toString();

        startActivity(new Intent(this, RegistStep3Activity.class));

    }

    public void regist(View v) {
        showPd("正在注册");
    }

    public void toAgreement(View v) {
        Intent intent = new Intent(RegistStep2Activity.this, WebViewActivity.class);
        intent.putExtra("com.nu.extra.title", "注册协议");
        // The WebView screen gets its title and agreement address through these two extras.
        intent.putExtra("com.nu.extra.url", Const.AGREEMENT);
        startActivity(intent);
    }

    @Override
    public void update(HttpTask task) {
        super.update(task);
        if (task instanceof RegistTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                Intent intent = new Intent(RegistStep2Activity.this, MainTabActivity.class);
                // The main tabs are told the user came from the login screen's class name.
                intent.putExtra("com.nu.extra.from.page", LoginActivity.class.getSimpleName());
                startActivity(intent);
                finish();
            } else {
                cancelPd();
                toast(task.getErrorMsg());
            }
        }
    }

    private void validation() {
        // Birthday and sex gain text only through their dialogs, which call this themselves.
        // Height and weight are covered by the watcher. The name and password watchers also call
        // it, but those fields do not affect the result.
        if (!TextUtils.isEmpty(birthday.getText()) && !TextUtils.isEmpty(sex.getText()) && !TextUtils.isEmpty(height.getText()) && !TextUtils.isEmpty(weight.getText())) {
            enableRightTxtBtn(true);
        } else {
            enableRightTxtBtn(false);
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
