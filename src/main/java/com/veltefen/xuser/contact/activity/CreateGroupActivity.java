/*
 * Collects a group name, description and avatar and submits them in a CreateGroupTask, then opens
 * the group's chat. onCreate fills the fields from a Group passed in the intent, or starts a new
 * Group owned by the stored user id. Text watchers keep the header's submit button enabled only
 * while the name is non-empty. Submitting copies the fields into group and sends the task; update
 * looks the group up in the local database, opens its chat if found and finishes. The avatar is
 * uploaded separately, and its URL is stored on group before submission.
 */
package com.veltefen.xuser.contact.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.IConfirmDialog;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.AvatarPickUpload;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.im.nav.VeltefenImNav;
import com.veltefen.xuser.model.Group;
import com.veltefen.xuser.network.http.CreateGroupTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;

public class CreateGroupActivity extends FragmentActivity implements HttpObserver, View.OnClickListener {

    public IConfirmDialog confirmDialog;

    protected Context mContext;

    /**
     * Its name and intro are written from the inputs only at submit time, while the avatar URL is
     * set as soon as an upload finishes.
     */
    private Group group;
    private ImageView groupAvatar;
    private EditText groupName;
    private EditText groupDesc;

    private OnTextChange onTextChange = new OnTextChange();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_create_group);
        AppHeaderUi.setTitle(this, "创建群组");

        groupName = (EditText) findViewById(R.id.groupName);
        groupDesc = (EditText) findViewById(R.id.groupDesc);
        // Both fields trigger validation, though only the name decides whether submit is enabled.
        groupName.addTextChangedListener(onTextChange);
        groupDesc.addTextChangedListener(onTextChange);
        groupAvatar = (ImageView) findViewById(R.id.groupAvatar);
        groupAvatar.setOnClickListener(this);

        // 编辑已有群组时回填名称和简介
        group = (Group) getIntent().getSerializableExtra("com.nu.extra.group");
        if (group != null) {
            groupName.setText(group.groupName);
            groupDesc.setText(group.groupIntro);
        } else {
            group = new Group();
            // A new group is owned by the user id stored in preferences.
            group.createUserId = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        }

        AppHeaderUi.setRightBtnTxt(this, "提交");
        // Run once here so the button matches the initial text; for a new group no text change
        // fires to do it.
        validation();
    }

    public void leftBtnClick(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard only when an input method is active; this handler does not
        // finish the screen.
        if (imm.isActive()) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void rightTxtBtnClick(View view) {
        // The progress indicator stays up until update cancels it when a task result arrives.
        ActivityProgressUi.show(this, "正在创建群组");
        group.groupName = groupName.getText().toString();
        group.groupIntro = groupDesc.getText().toString();
        HttpTasks.send(this, new CreateGroupTask(group));
    }

    private boolean validation() {
        // Disabling first means any early return leaves submit off; an empty name returns false
        // with the button disabled.
        AppHeaderUi.enableRightTxtBtn(this, false);
        if (TextUtils.isEmpty(groupName.getText())) {
            return false;
        }
        AppHeaderUi.enableRightTxtBtn(this, true);
        return true;
    }

    @Override
    public void update(HttpTask task) {
        // Cancelled for any task result, before the type check, so a failed request clears the
        // indicator too.
        ActivityProgressUi.cancel(this);
        if (task instanceof CreateGroupTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                CreateGroupTask createTask = (CreateGroupTask) task;
                // The group is read back from the local database by the id on the task's group; if
                // it is not found, no chat opens, but the screen still finishes.
                Group createdGroup = DAOFactory.getInstance().getGroupDAO().getGroup(createTask.group.groupId);
                if (createdGroup != null) {
                    VeltefenImNav.openGroupChat(this, createdGroup);
                }
                finish();
            } else {
                // On failure the screen stays open with the inputs intact, so the user can submit
                // again.
                ToastUtils.show(mContext, task.getErrorMsg());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The avatar view is the only view given this listener, so any click here starts picking
        // an avatar.
        AvatarPickUpload.pickUserAvatar(this, new AvatarPickUpload.Listener() {
            @Override
            public void onUploaded(String url) {
                group.groupAvatar = url;
                ImageDisplay.display(groupAvatar, url);
            }

            @Override
            public void onFailed(String msg) {
                // Empty messages and the insufficient-permission message are not shown as toasts.
                if (!TextUtils.isEmpty(msg) && !"权限不足".equals(msg)) {
                    ToastUtils.show(mContext, msg);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }

    /**
     * Only afterTextChanged acts, re-running validation after each edit to either field.
     */
    private class OnTextChange implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            validation();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
