/*
 * Edits the user's personal intro with no save button. Each text change copies the whole field
 * into the self-info User's intro and sends an UpdateUserInfoTask at once. The activity observes
 * HTTP results between onCreate and onDestroy. update() reports only failures, as a toast, and
 * leaves the local intro as typed.
 */
package com.veltefen.xuser.mine.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.UpdateUserInfoTask;
import com.veltefen.xuser.utils.ToastUtils;

public class UpdatePmsgActivity extends FragmentActivity implements HttpObserver {

    private EditText editText;
    protected Context mContext;
    private User user;

    public UpdatePmsgActivity() {
        super();
        user = CommonUtils.getSelfInfo();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_update_pmsg);
        AppHeaderUi.setTitle(this, "个人简介");

        editText = findViewById(R.id.editText);
        // The field starts with the stored intro, and the cursor is placed after its last
        // character.
        editText.setText(user.intro);
        editText.setSelection(editText.getText().length());
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so typing five characters sends five requests, each
                // carrying the full text at that moment.
                CommonUtils.getSelfInfo().intro = editText.getText().toString();
                HttpTasks.send(UpdatePmsgActivity.this, new UpdateUserInfoTask(CommonUtils.getSelfInfo()));
            }
        });
    }

    /**
     * Handler for the header's left button; it closes the screen without waiting for requests
     * already sent.
     */
    public void leftBtnClick(View view) {
        finish();
    }

    @Override
    public void update(HttpTask task) {
        if (task instanceof UpdateUserInfoTask) {
            // Success needs no action, since the local intro already holds the sent text.
            if (task.getResultCode() != HttpTask.ResultCode.OK) {
                ToastUtils.show(mContext, task.getErrorMsg());
            }
        }
    }

    @Override
    protected void onDestroy() {
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
