/*
 * Lets the creator of a meeting room edit the room's notice and save it to the server. onCreate
 * looks the room up in the local DAO by the group id extra and shows its notice. It enables the
 * text field and the header save button only when the stored user id equals the room's creator id.
 * Tapping save sends a SetHealthMeetingRoomStateTask with the current text. update() then receives
 * finished tasks through the observer registration made in onCreate and removed in onDestroy. A
 * successful save starts a GetHealthMeetingRoomInfoTask for the same group, and the screen closes
 * only when that fetch also succeeds.
 */
package com.veltefen.xuser.discovery.HealthMeetingRoom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.model.MeetingRoom;
import com.veltefen.xuser.network.http.GetHealthMeetingRoomInfoTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SetHealthMeetingRoomStateTask;
import com.veltefen.xuser.utils.ToastUtils;

public class HealthMeetingRoomNoticeSetActivity extends FragmentActivity implements HttpObserver{
    private EditText mGroupNotice;
    protected Context mContext;
    private MeetingRoom room;
    private boolean isOwner = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext= this;
        // Registers this activity for task callbacks that arrive in update(); onDestroy undoes the
        // registration.
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_group_notice);
        AppHeaderUi.setTitle(this, "群公告");
        AppHeaderUi.setRightBtnTxt(this, "保存");
        mGroupNotice = (EditText) findViewById(R.id.groupNotice);
        Intent intent = getIntent();
        // When the extra is absent, group id 0 is passed to the DAO unchanged.
        int group_id = intent.getIntExtra("com.nu.extra.group", 0);
        room = DAOFactory.getInstance().getMeetingRoomDAO().getGroup(group_id);
        // Without a stored room, the save button is hidden and this returns before any text,
        // enable state or owner handling is applied.
        if(room == null) {
            AppHeaderUi.hideRightTxtBtn(this);
            return;
        }
        // The field starts read-only and is opened only after the ownership check below.
        mGroupNotice.setEnabled(false);
        mGroupNotice.setText(room.notice);

        // Ownership is an exact match of the stored user id with room.createUserId; for example,
        // user 15 and creator 15 make the field editable and show save, and any other id keeps it
        // read-only.
        int userid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        if(userid == room.createUserId)
            isOwner = true;
        if(isOwner){
            mGroupNotice.setEnabled(true);
            AppHeaderUi.showRightTxtBtn(this);
        }
        else{
            mGroupNotice.setEnabled(false);
            AppHeaderUi.hideRightTxtBtn(this);
        }
        mGroupNotice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void update(HttpTask task) {
        // update() dispatches on the task's class, and only the two room tasks are handled here.
        if (task instanceof SetHealthMeetingRoomStateTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                ToastUtils.show(mContext, "群公告更新成功");
                // After a successful save, the room info is fetched again. finish() waits for that
                // fetch to succeed, so a failed fetch leaves the screen open with the toast
                // already shown.
                HttpTasks.send(this, new GetHealthMeetingRoomInfoTask(room.groupId));
            } else {
                ToastUtils.show(mContext, "群公告更新失败");
            }
        }
        else if(task instanceof GetHealthMeetingRoomInfoTask){
            if(task.getResultCode() == HttpTask.ResultCode.OK){
                finish();
            }
        }
    }

    /**
     * The field's text is sent exactly as typed, so an empty field sends an empty notice. onCreate
     * shows the save button only for a loaded room owned by the current user.
     */
    public void rightTxtBtnClick(View v) {
        String notice = mGroupNotice.getText().toString();
        SetHealthMeetingRoomStateTask task = new SetHealthMeetingRoomStateTask(room.groupId);
        task.setNotice(notice);
        HttpTasks.send(this, task);
    }
    @Override
    protected void onDestroy() {
        // The observer is removed before super.onDestroy(), so update() stops receiving tasks for
        // this screen.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
