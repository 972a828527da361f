/*
 * Shows a group's notice and lets the group's creator edit and save it. onCreate shows the notice
 * carried in the intent with editing turned off, then asks GetGroupNoticeTask to sync it. The
 * result arriving in update replaces the text and turns editing on for the creator. The save
 * button sends the current text in an UpdateGroupNoticeTask, and a successful reply closes the
 * screen.
 */
package com.veltefen.xuser.contact.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.BaseActivity;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.model.Group;
import com.veltefen.xuser.network.http.GetGroupNoticeTask;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.UpdateGroupNoticeTask;

public class GroupNoticeActivity extends BaseActivity {

    private Group group;
    private EditText mGroupNotice;
    /**
     * True only when the stored user id equals the group's createUserId; it is checked in every
     * place that enables editing.
     */
    private boolean isOwner = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_notice);
        setHeaderTitle("群公告");
        setRightBtnTxt("保存");

        mGroupNotice = (EditText) findViewById(R.id.groupNotice);
        // The group extra must be present, because its fields are read right after this.
        group = (Group) getIntent().getSerializableExtra("com.nu.extra.group");
        // Editing stays off until the outcome of the sync is known.
        mGroupNotice.setEnabled(false);
        mGroupNotice.setText(group.notice);
        if (PreferenceHelper.getInt("com.veltefen.xuser.userid") == group.createUserId) {
            isOwner = true;
        }
        boolean ret = GetGroupNoticeTask.syncGroupNotice(group.groupId, this);
        // A false return enables editing at once, for the creator only.
        if (!ret && isOwner) {
            mGroupNotice.setEnabled(true);
        }
        mGroupNotice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void update(HttpTask task) {
        if (task instanceof GetGroupNoticeTask) {
            GetGroupNoticeTask t = (GetGroupNoticeTask) task;
            // Enabled for the creator whether or not the fetch succeeded.
            if (isOwner) {
                mGroupNotice.setEnabled(true);
            }
            if (t.getCode() == 0) {
                // The id check keeps a result for a different group from overwriting this group's
                // notice.
                if (group.groupId == t.groupid) {
                    mGroupNotice.setText(t.notice);
                }
            } else {
                toast("群公告获取失败");
            }
        } else if (task instanceof UpdateGroupNoticeTask) {
            UpdateGroupNoticeTask t = (UpdateGroupNoticeTask) task;
            if (t.getCode() == 0) {
                toast("群公告更新成功");
                finish();
            } else {
                toast("群公告更新失败");
            }
        }
    }

    @Override
    public void rightTxtBtnClick(View v) {
        // The text is sent exactly as typed, including an empty notice; non-creators cannot change
        // it because the field stays disabled for them.
        String notice = mGroupNotice.getText().toString();
        UpdateGroupNoticeTask task = new UpdateGroupNoticeTask(group.groupId, notice);
        sendHttpTask(task);
    }
}
