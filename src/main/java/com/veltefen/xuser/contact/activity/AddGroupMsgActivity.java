/*
 * Screen for asking to join a group, which arrives in the intent as a serialized Group, together
 * with a free-text message. The right header button starts disabled and is enabled only while the
 * message is not empty. Pressing it sends an AddGroupTask, and update shows a success toast or the
 * error message and then closes the screen.
 */
package com.veltefen.xuser.contact.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.model.Group;
import com.veltefen.xuser.network.http.AddGroupTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.ToastUtils;

public class AddGroupMsgActivity extends FragmentActivity implements HttpObserver {

    private EditText addGroupMsgEdit;
    private Group group;
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        HttpTaskObserver.add(this);
        group = (Group) getIntent().getSerializableExtra("com.nu.extra.group");
        setContentView(R.layout.activity_add_group_msg);
        AppHeaderUi.setTitle(this, "加群请求");
        AppHeaderUi.setRightBtnTxt(this, "申请");
        AppHeaderUi.enableRightTxtBtn(this, false);
        addGroupMsgEdit = (EditText) findViewById(R.id.addGroupMsg);
        // The check runs again after every edit, so clearing the text disables the button again.
        addGroupMsgEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                AppHeaderUi.enableRightTxtBtn(AddGroupMsgActivity.this, s.length() > 0);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    public void rightTxtBtnClick(View view) {
        ActivityProgressUi.show(this, "正在申请加入");
        AddGroupTask task = new AddGroupTask(group, addGroupMsgEdit.getText().toString());
        HttpTasks.send(this, task);
    }

    @Override
    public void update(HttpTask httpTask) {
        // The type check comes before the progress indicator is dismissed, so updates from
        // unrelated tasks leave it showing.
        if (!(httpTask instanceof AddGroupTask)) {
            return;
        }
        ActivityProgressUi.cancel(this);
        if (httpTask.getResultCode() == HttpTask.ResultCode.OK) {
            ToastUtils.show(mContext, "申请已发送成功");
        } else {
            ToastUtils.show(mContext, httpTask.getErrorMsg());
        }
        // This runs on both success and failure, so a failed request cannot be retried without
        // reopening the screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
