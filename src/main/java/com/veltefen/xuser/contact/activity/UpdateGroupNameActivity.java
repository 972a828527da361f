/*
 * Edits a group's name and saves it through an HTTP task. The Group comes from the launching
 * intent and prefills the text field. Each text change re-runs validation, which enables the
 * header's save button only when the field is non-empty. Saving shows a progress UI, writes the
 * name into the Group and sends an UpdateGroupTask. The update callback then closes the screen on
 * success or shows the error message. The activity is registered with HttpTaskObserver from
 * onCreate until onDestroy.
 */
package com.veltefen.xuser.contact.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.model.Group;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.UpdateGroupTask;
import com.veltefen.xuser.utils.ToastUtils;

public class UpdateGroupNameActivity extends FragmentActivity implements HttpObserver {

    private EditText editText;
    private Group group;
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        HttpTaskObserver.add(this);
        // The launching intent must carry a Group under this key; without it group is null and the
        // setText call below throws.
        group = (Group) getIntent().getSerializableExtra("com.nu.extra.group");
        setContentView(R.layout.activity_update_group_name);
        AppHeaderUi.setLeftBtnTxt(this, "\u53d6\u6d88");
        AppHeaderUi.setRightBtnTxt(this, "\u4fdd\u5b58");
        AppHeaderUi.setTitle(this, "\u7fa4\u540d\u79f0");
        editText = (EditText) findViewById(R.id.editText);
        editText.setText(group.groupName);
        // Puts the cursor after the prefilled name.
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
                validation();
            }
        });

        // Runs once up front so the save button matches the prefilled text before any edit; an
        // empty group name leaves it disabled.
        validation();
    }

    public void leftTxtBtnClick(View v) {
        finish();
    }

    public void rightTxtBtnClick(View v) {
        ActivityProgressUi.show(this, "\u6b63\u5728\u4fdd\u5b58");
        // The name is written into the Group before the task is built, so the request carries the
        // edited value.
        group.groupName = editText.getText().toString();
        HttpTasks.send(this, new UpdateGroupTask(group));
    }

    @Override
    public void update(HttpTask task) {
        // Progress is dismissed before the type check, for every task this observer receives.
        ActivityProgressUi.cancel(this);
        if (task instanceof UpdateGroupTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                finish();
            } else {
                ToastUtils.show(mContext, task.getErrorMsg());
            }
        }
    }

    private void validation() {
        // Disabled first, then enabled only for non-empty text; whitespace-only text still counts
        // as non-empty.
        AppHeaderUi.enableRightTxtBtn(this, false);
        if (!TextUtils.isEmpty(editText.getText())) {
            AppHeaderUi.enableRightTxtBtn(this, true);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters so the destroyed activity stops receiving task callbacks.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
