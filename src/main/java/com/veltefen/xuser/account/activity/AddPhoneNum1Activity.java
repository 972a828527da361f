/*
 * First step of binding a phone number: the user types a number, and the button checks its format
 * and compares it with the number already stored in CommonUtils.selfInfo. A number equal to the
 * current one only shows a notice dialog; any other valid number is sent to the server in an
 * asynchronous CheckUserExist task. The result comes back through update, which works only because
 * the activity registers with HttpTaskObserver in onCreate and unregisters in onDestroy. If the
 * number is already taken, a dialog explains that it cannot be bound. Otherwise
 * AddPhoneNum2Activity starts with the number and the forwarded FLAG.
 */
package com.veltefen.xuser.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.network.http.CheckUserExist;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.transport.UserExistTransport;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.utils.StringUtils;

public class AddPhoneNum1Activity extends FragmentActivity implements HttpObserver {

    private EditText phoneEdit;
    private Button addPhoneBtn;
    private TextView hintTxt;
    /**
     * Read from the FLAG extra and forwarded unchanged to the second step; its value is not
     * examined here.
     */
    private String flag;
    /**
     * Shared by both dialogs; their listeners dismiss through this field, so it must point at the
     * dialog currently shown.
     */
    public IConfirmDialog confirmDialog;
    /**
     * Used only to decide whether the hint text is shown.
     */
    private String fromPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be registered before any task is submitted, or update never receives the
        // CheckUserExist result.
        HttpTaskObserver.add(this);

        setContentView(R.layout.activity_regist_add_phone_1);
        AppHeaderUi.setTitle(this, "绑定手机号");

        flag = getIntent().getStringExtra("FLAG");
        fromPage = getIntent().getStringExtra("com.nu.extra.from.page");

        addPhoneBtn = (Button) findViewById(R.id.addPhone);
        // Starts disabled and is enabled by the text watcher once anything is typed.
        addPhoneBtn.setEnabled(false);
        hintTxt = (TextView) findViewById(R.id.hintTxt);
        // The null check keeps a missing extra from throwing. The hint is hidden only for the
        // three listed pages; any other value, or no value, shows it.
        if(fromPage!=null&&(fromPage.equals("PhoneBindAlreadyActivity")||fromPage.equals("MyInfoActivity")||fromPage.equals("MainTabActivity"))){
            hintTxt.setVisibility(View.INVISIBLE);
        }else{
            hintTxt.setVisibility(View.VISIBLE);
        }
        phoneEdit = (EditText) findViewById(R.id.phoneNum);
        phoneEdit.addTextChangedListener(new TextWatcher() {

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
                // Only ever enables the button. If the field is cleared, the button stays enabled
                // and the isMobileNo check in the click handler rejects the empty text.
                if (s.length() > 0)
                    addPhoneBtn.setEnabled(true);
            }
        });
        addPhoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Format is checked first, so neither the comparison nor the server request sees
                // an invalid number.
                if (!StringUtils.isMobileNo(phoneEdit.getText().toString())) {
                    ToastUtils.showLong(AddPhoneNum1Activity.this, "必须填写手机号");
                    return;
                }

                // A number equal to the currently bound one gets a notice and no network request.
                if(CommonUtils.selfInfo.mobile.equals(phoneEdit.getText().toString())){
                    confirmDialog = PermissionUi.createConfirmDialog(AddPhoneNum1Activity.this, new ConfirmDialogListener() {
                        @Override
                        public void ok() {
                            confirmDialog.dismiss();
                        }

                        @Override
                        public void cancle() {
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.setMessage("你更换的手机号与当前绑定的手机号相同");
                    confirmDialog.setConfirm("知道了");
                    confirmDialog.setCanceledOnTouchOutside(false);
                    confirmDialog.show();
                }else{
                    // The caller set here is how update later recognises this task's result.
                    CheckUserExist checkTask = new CheckUserExist(phoneEdit.getText().toString());
                    checkTask.setCaller(AddPhoneNum1Activity.this);
                    UserExistTransport.submitAsync(checkTask);
                }
            }
        });
    }

    @Override
    public void update(HttpTask task) {

        // Updates for other task types are ignored, and a CheckUserExist result that is not OK is
        // dropped without any message.
        if (task instanceof CheckUserExist) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                CheckUserExist checkTask = (CheckUserExist) task;
                if (checkTask.isExist) {
                    // Reads the field at callback time, which may differ from the number that was
                    // checked; the dialog appears only if the current text is still a valid
                    // number.
                    if (StringUtils.isMobileNo(phoneEdit.getText().toString())) {
                        confirmDialog = PermissionUi.createConfirmDialog(AddPhoneNum1Activity.this, new ConfirmDialogListener() {
                            @Override
                            public void ok() {
                                confirmDialog.dismiss();
                            }

                            @Override
                            public void cancle() {
                                confirmDialog.dismiss();
                            }
                        });
                        confirmDialog.setMessage("你输入的手机号已被体重管家其他账号绑定，暂时不能绑定该手机号。");
                        confirmDialog.setConfirm("知道了");
                        confirmDialog.setCanceledOnTouchOutside(false);
                        confirmDialog.show();
                    }
                } else {
                    // The number passed on is the field's text at response time, not the text
                    // captured when the request was sent.
                    Intent intent = new Intent();
                    intent.setClass(getBaseContext(), AddPhoneNum2Activity.class);
                    intent.putExtra("FLAG", flag);
                    intent.putExtra("PhoneNum", phoneEdit.getText().toString());
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so a destroyed activity no longer receives task
        // results.
        HttpTaskObserver.remove(this);

        super.onDestroy();
    }

}
