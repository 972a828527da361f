/*
 * Lets the user turn a meeting room's mute-all setting on or off with a switch. onCreate loads the
 * room from the local DAO by the group id extra and copies its roomForbid into the switch and hint
 * text. A toggle stores the wanted state in forbidState and sends a SetHealthMeetingRoomStateTask.
 * When that task reports back, update either applies the state to the room, its stored row and the
 * UI, or rolls the switch back. The activity is registered with HttpTaskObserver from onCreate
 * until onDestroy.
 */
package com.veltefen.xuser.discovery.HealthMeetingRoom;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.model.MeetingRoom;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SetHealthMeetingRoomStateTask;
import com.veltefen.xuser.widget.SwitchButton;

public class HealthMeetingRoomForbidAllActivity extends FragmentActivity implements HttpObserver,
        CompoundButton.OnCheckedChangeListener {

    private int roomId;
    private MeetingRoom room;
    /**
     * 全员禁言
     */
    private SwitchButton changeForbid;
    private TextView hintText;
    /**
     * 1 means muted for all and 0 means anyone may speak. Between a toggle and the server's answer
     * this holds the requested state; otherwise it equals room.roomForbid.
     */
    private int forbidState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before anything else so that update receives task results.
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_meeting_room_forbid_all);
        // If the extra is missing, the id is 0.
        roomId = getIntent().getIntExtra("com.nu.extra.groupid", 0);
        room = DAOFactory.getInstance().getMeetingRoomDAO().getGroup(roomId);
        // With no stored room, the method returns before the views are bound and the listener is
        // set, so the switch never sends a request.
        if (null == room) {
            return;
        }
        hintText = (TextView) findViewById(R.id.hintTxt);
        changeForbid = (SwitchButton) findViewById(R.id.check);
        forbidState = room.roomForbid;
        if (forbidState == 1) {
            hintText.setText("全员禁言中");
            changeForbid.setChecked(true);
        } else if (forbidState == 0) {
            hintText.setText("全员可发言");
            changeForbid.setChecked(false);
        }
        // The listener is attached only after the stored state is applied, so setting up the
        // switch cannot send a request.
        changeForbid.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == changeForbid) {
            // The request is keyed by the room's groupId, not by the roomId extra.
            SetHealthMeetingRoomStateTask sisttask = new SetHealthMeetingRoomStateTask(room.groupId);
            sisttask.setForbid(isChecked);
            if (isChecked == true) {
                // forbidState changes before the server answers, while room.roomForbid keeps the
                // confirmed value that update rolls back to.
                forbidState = 1;
            } else {
                forbidState = 0;
            }
            HttpTasks.send(this, sisttask);
        }
    }

    @Override
    public void update(HttpTask task) {
        if (task instanceof SetHealthMeetingRoomStateTask) {
            // On failure room.roomForbid and the stored row keep their old value, and the switch
            // and forbidState are set back to it without sending a request.
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                // A value other than 0 or 1 leaves the hint and the switch unchanged.
                if (forbidState == 1) {
                    hintText.setText("全员禁言中");
                    changeForbid.setChecked(true);
                } else if (forbidState == 0) {
                    hintText.setText("全员可发言");
                    changeForbid.setChecked(false);
                }
                // The new state is saved to the room and the database only after the server
                // returns OK.
                room.roomForbid = forbidState;
                DAOFactory.getInstance().getMeetingRoomDAO().update(room);
            } else {
                forbidState = room.roomForbid;
                changeForbid.setOnCheckedChangeListener(null);
                changeForbid.setChecked(forbidState == 1);
                changeForbid.setOnCheckedChangeListener(this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
