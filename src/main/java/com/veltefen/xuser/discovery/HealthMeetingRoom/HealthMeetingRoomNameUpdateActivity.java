/*
 * Edits a meeting room's name. The room is loaded from the local MeetingRoom DAO using the
 * "com.nu.extra.group" extra, and its current name is pre-filled. Saving sends
 * SetHealthMeetingRoomStateTask with the new name, and the local record is written back only after
 * the server returns OK. validation() runs after every edit and keeps the save button enabled only
 * while the text is non-empty.
 */
package com.veltefen.xuser.discovery.HealthMeetingRoom;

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
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.model.MeetingRoom;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SetHealthMeetingRoomStateTask;

public class HealthMeetingRoomNameUpdateActivity extends FragmentActivity implements HttpObserver {

    private EditText editText;
    private MeetingRoom room;

    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        HttpTaskObserver.add(this);
        int groupId = getIntent().getIntExtra("com.nu.extra.group", 0);
        // The room must exist locally, because its groupName is read a few lines below without a
        // null check.
        room = DAOFactory.getInstance().getMeetingRoomDAO().getGroup(groupId);
        setContentView(R.layout.activity_update_group_name);
        AppHeaderUi.setLeftBtnTxt(this, "取消");
        AppHeaderUi.setRightBtnTxt(this, "保存");
        AppHeaderUi.setTitle(this, "会议室名称");
        this.editText = findViewById(R.id.editText);
        editText.setText(room.groupName);
        // Places the cursor after the pre-filled name.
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
        // Sets the initial button state for the pre-filled text, since the watcher only fires on
        // later edits.
        validation();
    }

    public void leftTxtBtnClick(View v) {
        finish();
    }

    public void rightTxtBtnClick(View v) {
        ActivityProgressUi.show(this, "正在保存");
        // The in-memory room takes the new name right away. The DAO copy changes only when
        // update() receives OK.
        room.groupName = editText.getText().toString();
        SetHealthMeetingRoomStateTask task= new SetHealthMeetingRoomStateTask(room.groupId);
        task.setRoomName(room.groupName);
        HttpTasks.send(this, task);
    }

    @Override
    public void update(HttpTask task) {
        // The progress indicator is closed for every result. On failure the screen stays open and
        // shows no message.
        ActivityProgressUi.cancel(this);
        if (task instanceof SetHealthMeetingRoomStateTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                DAOFactory.getInstance().getMeetingRoomDAO().update(this.room);
                finish();
            }
        }
    }

    private void validation() {
        // The button is disabled first and re-enabled only past the empty check, so an empty name
        // always leaves it disabled.
        AppHeaderUi.enableRightTxtBtn(this, false);
        if (TextUtils.isEmpty(editText.getText())) {
            return;
        }
        AppHeaderUi.enableRightTxtBtn(this, true);
    }

    @Override
    protected void onDestroy() {
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
