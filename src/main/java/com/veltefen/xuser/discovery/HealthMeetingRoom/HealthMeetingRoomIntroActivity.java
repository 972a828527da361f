/*
 * Lets the user edit a meeting room's introduction and saves each change as it is typed. The room
 * is loaded from the local DAO by the group id in the intent, and its intro is shown in a text
 * field. Every text change sends a SetHealthMeetingRoomStateTask with the full new intro. The
 * activity registers as an HttpObserver in onCreate and removes itself in onDestroy. In between,
 * update() gets task results and writes the room to the local DAO on success.
 */
package com.veltefen.xuser.discovery.HealthMeetingRoom;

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
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.model.MeetingRoom;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SetHealthMeetingRoomStateTask;

public class HealthMeetingRoomIntroActivity extends FragmentActivity implements HttpObserver {
    private MeetingRoom room;
    private EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HttpTaskObserver.add(this);
        // A missing extra gives group id 0, which is still passed to getGroup.
        int groupId = getIntent().getIntExtra("com.nu.extra.group", 0);
        room = DAOFactory.getInstance().getMeetingRoomDAO().getGroup(groupId);
        setContentView(R.layout.activity_meeting_room_update_intro);
        AppHeaderUi.setTitle(this, "会议室简介");
        editText = findViewById(R.id.editText);
        editText.setText(room.groupIntro);
        // Puts the cursor after the last character of the loaded intro.
        editText.setSelection(editText.getText().length());
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Every edit is sent to the server right away
            @Override
            public void afterTextChanged(Editable s) {
                // Changes the in-memory room at once, before the server replies; the stored copy
                // changes only in update().
                room.groupIntro = s.toString();
                SetHealthMeetingRoomStateTask task = new SetHealthMeetingRoomStateTask(room.groupId);
                task.setRoomDesc(room.groupIntro);
                HttpTasks.send(HealthMeetingRoomIntroActivity.this, task);
            }
        });
    }

    public void leftBtnClick(View view) {
        finish();
    }

    @Override
    public void update(HttpTask task) {
        // Runs for every reported task, whatever its type or result.
        ActivityProgressUi.cancel(this);
        if ((task instanceof SetHealthMeetingRoomStateTask)
                && task.getResultCode() == HttpTask.ResultCode.OK) {
            // Saves the room as it is now, which can include edits typed after this task was sent.
            DAOFactory.getInstance().getMeetingRoomDAO().update(room);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the add() in onCreate.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
