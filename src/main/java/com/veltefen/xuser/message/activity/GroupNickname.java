/*
 * Lets the user set the nickname they show inside one group and returns the saved name to the
 * caller. The screen starts with the group's own nickname or, if that is empty, the user's display
 * name, and enables Save only once the text differs from the stored nickname. Save sends a
 * GroupSettingTask, and update, which runs because the activity registers with HttpTaskObserver
 * for its lifetime, finishes with RESULT_OK on success or re-enables Save on failure.
 */
package com.veltefen.xuser.message.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.model.Group;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.GroupSettingTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.ToastUtils;

/**
 * 群内我的昵称
 */
public class GroupNickname extends FragmentActivity implements HttpObserver, TextWatcher {
    /**
     * Read from the "com.nu.extra.group" extra; when it is null nothing is prefilled, text changes
     * never enable Save and Save does nothing.
     */
    private Group group;
    private EditText nickname;
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Registration is what routes finished tasks to update; onDestroy removes it again.
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_group_nickname);
        AppHeaderUi.setLeftBtnTxt(this, "取消");
        AppHeaderUi.setRightBtnTxt(this, "保存");
        AppHeaderUi.setTitle(this, "我在本群的昵称");
        group = (Group) getIntent().getSerializableExtra("com.nu.extra.group");
        nickname = (EditText) findViewById(R.id.nickname);
        // The watcher is attached before the prefill below, so the setText calls go through
        // onTextChanged.
        nickname.addTextChangedListener(this);

        // Save starts disabled and only the prefill can turn it on: a stored nickname is set back
        // unchanged and keeps it off, while a display-name fallback differs from the empty
        // nickname and turns it on.
        AppHeaderUi.enableRightTxtBtn(this, false);
        if (group != null) {
            if (TextUtils.isEmpty(group.mynick)) {
                User user = CommonUtils.getSelfInfo();
                if (user != null) {
                    nickname.setText(user.getDisplayName());
                }
            } else {
                nickname.setText(group.mynick);
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (group == null)
            return;
        // Only enables: editing the text back to the stored nickname leaves Save enabled.
        if (!TextUtils.equals(group.mynick, s)) {
            AppHeaderUi.enableRightTxtBtn(this, true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the activity from showing an options menu.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    /**
     * Sends whatever is in the field, empty text included, for the group's id.
     */
    public void rightTxtBtnClick(View view) {
        if (group == null)
            return;
        String nickname_str = nickname.getText().toString();
        GroupSettingTask groupSettingTask = new GroupSettingTask(group.groupId);
        groupSettingTask.setNickname(nickname_str);
        HttpTasks.send(this, groupSettingTask);
        // Disabled while the request is in flight so a second tap cannot send it again; update
        // re-enables it on failure.
        AppHeaderUi.enableRightTxtBtn(this, false);
    }

    public void leftTxtBtnClick(View view) {
        finish();
    }

    @Override
    public void update(HttpTask task) {
        // update receives every observed task, so only GroupSettingTask results are handled here.
        if (task instanceof GroupSettingTask) {
            // A code of 0 is treated as success; any other code keeps the screen open.
            if (((GroupSettingTask) task).getCode() == 0) {
                Intent data = new Intent();
                // Returns the nickname that was sent with the request, which the caller
                // receives as the "nickname" extra.
                data.putExtra("nickname", ((GroupSettingTask) task).nickname);
                setResult(Activity.RESULT_OK, data);
                finish();
            } else {
                AppHeaderUi.enableRightTxtBtn(this, true);
                ToastUtils.show(mContext, "请求失败");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the activity goes away so update is not called on a destroyed
        // screen.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
