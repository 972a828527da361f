/*
 * Shows one meeting room's settings screen and lets the user change them. The room is loaded from
 * the local store by the id in the intent, and a network fetch is started when the store has none.
 * Names, counts, join mode, avatar and switches are then drawn from it. Switch changes and dialog
 * choices send server tasks, and the new values wait in fields until update() sees a successful
 * state task. Only then are they copied into the room, saved and redrawn through freshView(). The
 * isSwitchBtnInit flag keeps switch updates made during a redraw from sending tasks.
 */
package com.veltefen.xuser.discovery.HealthMeetingRoom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.common.core.picture.PicturePicker;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.ComplaintActivity;
import com.veltefen.xuser.common.AvatarPickUpload;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.mine.activity.UpdateUserNameActivity;
import com.veltefen.xuser.model.MeetingRoom;
import com.veltefen.xuser.network.http.DelMeetingRoomTask;
import com.veltefen.xuser.network.http.ExitMeetingRoomTask;
import com.veltefen.xuser.network.http.GetHealthMeetingRoomInfoTask;
import com.veltefen.xuser.network.http.GroupSettingTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SetHealthMeetingRoomStateTask;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.widget.SwitchButton;

/**
 * Observes HTTP task results for its whole lifetime and is the one checked-change listener for all
 * seven switches, telling them apart by reference in onCheckedChanged().
 */
public class HealthMeetingRoomChatInfoActivity extends FragmentActivity implements
        HttpObserver, CompoundButton.OnCheckedChangeListener {
    protected Context mContext;
    /**
     * Stays null until the local store returns the room; most click handlers return early while it
     * is null.
     */
    private MeetingRoom room;
    private ImageView roomAvatar;
    private TextView roomDesc;
    private TextView roomIdShow;
    private TextView roomNameShow;
    private TextView guestCnt;
    private TextView memberCnt;
    private TextView roomJoinState;
    private SwitchButton roomOnlineCheck;
    private TextView roomOnlineState;
    private TextView roomForbidState;

    private SwitchButton shareCheck;
    private SwitchButton updateCheck;
    private SwitchButton addCheck;
    private LinearLayout manageLayout;

    // delete_btn
    private Button delBtn;
    /**
     * True only when the room's creator id equals the stored user id; it gates renaming, editing
     * the intro and picking an avatar.
     */
    private boolean isSelfCreate;
    // check switch btn init state
    private boolean isSwitchBtnInit = false;
    private int roomId;
    /**
     * Pending values: each is set when the user changes a control, sent in a task, and copied into
     * room only when a state task succeeds. rState uses 1 for online and 0 for closed, while the
     * share, upload and add states use 1 for on and 2 for off, so their start value 2 means off.
     */
    private int rState = 0;
    private int shareState = 2;
    private int updateState = 2;
    private int addState = 2;
    /**
     * Join-mode code: 0 means anyone may join, 1 needs verification and 2 means closed, matching
     * the labels drawn in freshView().
     */
    private int rAuth = 0;
    private String rAvator = "";
    /**
     * Replaced on each change; every new task carries only the one attribute being changed,
     * alongside the room id.
     */
    private SetHealthMeetingRoomStateTask setHealthMeetingRoomStateTask;
    private SwitchButton swStick;
    private SwitchButton swSilence;
    private SwitchButton swShowName;
    /**
     * Kept in a field so the listener callbacks can dismiss the dialog they belong to.
     */
    public IConfirmDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Registered before freshView() so the result of a room-info fetch started there reaches
        // update(); onDestroy() removes it again.
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_meeting_room_chat_info);
        AppHeaderUi.setTitle(this, "会议室资料");
        // Defaults to 0 when the extra is absent.
        roomId = getIntent().getIntExtra("com.nu.extra.groupid", 0);
        init();
        freshView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void init() {
        // Only binds views and attaches listeners; freshView() applies the data afterwards, so
        // every listener is already in place before any setChecked call there.
        manageLayout = (LinearLayout) findViewById(R.id.manageLayout);
        roomOnlineState = (TextView) findViewById(R.id.onLineState);
        roomForbidState = (TextView) findViewById(R.id.hintTxt);
        roomOnlineCheck = (SwitchButton) findViewById(R.id.check);
        roomOnlineCheck.setOnCheckedChangeListener(this);
        shareCheck = (SwitchButton) findViewById(R.id.shareCheck);
        shareCheck.setOnCheckedChangeListener(this);
        updateCheck = (SwitchButton) findViewById(R.id.updateCheck);
        updateCheck.setOnCheckedChangeListener(this);
        addCheck = (SwitchButton) findViewById(R.id.addCheck);
        addCheck.setOnCheckedChangeListener(this);
        roomJoinState = (TextView) findViewById(R.id.state);
        roomAvatar = (ImageView) findViewById(R.id.roomAvatar);
        roomDesc = (TextView) findViewById(R.id.roomDesc);
        roomIdShow = (TextView) findViewById(R.id.roomId);
        roomNameShow = (TextView) findViewById(R.id.groupName);
        guestCnt = (TextView) findViewById(R.id.guestCnt);
        memberCnt = (TextView) findViewById(R.id.memberNum);

        swStick = (SwitchButton) findViewById(R.id.swStick);
        swSilence = (SwitchButton) findViewById(R.id.swSilence);
        swShowName = (SwitchButton) findViewById(R.id.swShowName);
        swStick.setOnCheckedChangeListener(this);
        swSilence.setOnCheckedChangeListener(this);
        swShowName.setOnCheckedChangeListener(this);

        delBtn = (Button) findViewById(R.id.delBtn);
    }

    // fresh view
    private void freshView() {

        // Read from the store on every redraw; after a successful fetch, update() calls
        // freshView() again, which repeats this lookup.
        room = DAOFactory.getInstance().getMeetingRoomDAO().getGroup(roomId);

        // With no cached room nothing is drawn, and room stays null until a later call finds it.
        if (room == null) {
            // pull from http
            HttpTasks.send(this, new GetHealthMeetingRoomInfoTask(roomId));

        } else {

            // Seeds the pending fields from the room, because a successful state task copies all
            // of them back; without this, unrelated attributes would be overwritten with the
            // defaults.
            rState = room.roomState;
            rAuth = room.roomAuth;
            rAvator = room.groupAvatar;
            shareState = room.roomShareState;
            updateState = room.roomUploadState;
            addState = room.roomAddState;

            if (room == null) {
                return;
            }

            // Ownership picks both the manage section's visibility and the bottom button's
            // wording: dissolve for the creator, exit for everyone else.
            if (room.createUserId == PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
                isSelfCreate = true;
                manageLayout.setVisibility(View.VISIBLE);
                delBtn.setText("解散该会议室");
            } else {
                isSelfCreate = false;
                manageLayout.setVisibility(View.GONE);
                delBtn.setText("退出该会议室");
            }
            // A state other than 0 or 1 leaves the switch and its label as they were.
            if (room.roomState == 1) {
                roomOnlineCheck.setChecked(true);
                roomOnlineState.setText("在线");
            } else if (room.roomState == 0) {
                roomOnlineCheck.setChecked(false);
                roomOnlineState.setText("关闭");
            }

            if (room.roomShareState == 1) {
                shareCheck.setChecked(true);
            } else {
                shareCheck.setChecked(false);
            }

            if (room.roomUploadState == 1) {
                updateCheck.setChecked(true);
            } else {
                updateCheck.setChecked(false);
            }

            if (room.roomAddState == 1) {
                addCheck.setChecked(true);
            } else {
                addCheck.setChecked(false);
            }

            // Set only after the four server-backed switches are populated, so their setChecked
            // calls above send no tasks. It is cleared only before the rebuild after a failed state
            // task, so other later freshView() calls run with it already true.
            isSwitchBtnInit = true;

            guestCnt.setText(String.valueOf(room.roomGuestCnt));
            memberCnt.setText("共" + room.userCnt + "人");

            // An unknown auth code leaves the join-mode label unchanged.
            int roomAuth = room.roomAuth;
            switch (roomAuth) {
                case 0:
                    roomJoinState.setText("任何人可以加入");
                    break;
                case 1:
                    roomJoinState.setText("需要身份验证");
                    break;
                case 2:
                    roomJoinState.setText("不可加入");
                    break;
                default:
                    break;
            }

            rAuth = room.roomAuth;

            ImageDisplay.display(roomAvatar, room.groupAvatar);

            // A new listener is set on each redraw, and it reads room.groupAvatar when clicked, so
            // the preview shows the latest avatar.
            roomAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PicturePicker.previewImage(HealthMeetingRoomChatInfoActivity.this, room.groupAvatar);
                }
            });

            if (TextUtils.isEmpty(room.groupIntro)) {
                roomDesc.setText("暂无简介");
            } else {
                roomDesc.setText(room.groupIntro);
            }

            // The arrow marks the intro as editable and is shown only to the creator.
            if (CommonUtils.getSelfInfo().userId == room.createUserId) {
                Drawable drawable = ContextCompat.getDrawable(getBaseContext(), R.drawable.ic_arrow);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                roomDesc.setCompoundDrawables(null, null, drawable,
                        null);
            }
            roomIdShow.setText(String.valueOf(room.groupId));
            roomNameShow.setText(room.groupName);

            if (room.roomForbid == 1) {
                roomForbidState.setText("全员禁言中");
            } else if (room.roomForbid == 0) {
                roomForbidState.setText("全员可发言");
            }

            // These three switches are not gated by isSwitchBtnInit. onCheckedChanged() compares
            // against room's own value, which equals isChecked here, so setting them causes no
            // write and no request.
            swStick.setChecked(room.stick);
            swSilence.setChecked(room.silence);
            swShowName.setChecked(room.show_name);
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Changes are ignored until a room is loaded.
        if (room == null) {
            return;
        }
        // Example: turning the online switch on sets rState to 1 and sends a task with open state
        // 1; room.roomState changes only when update() sees OK.
        if (buttonView == roomOnlineCheck && isSwitchBtnInit) {
            if (isChecked) {
                rState = 1;
            } else {
                rState = 0;
            }
            setHealthMeetingRoomStateTask = new SetHealthMeetingRoomStateTask(
                    room.groupId);
            setHealthMeetingRoomStateTask.setOpenState(rState);
            HttpTasks.send(this, setHealthMeetingRoomStateTask);
        }

        // The pending value is stored as 1 or 2, but the task receives the boolean itself.
        if (buttonView == shareCheck && isSwitchBtnInit) {
            if (isChecked) {
                shareState = 1;
            } else {
                shareState = 2;
            }
            setHealthMeetingRoomStateTask = new SetHealthMeetingRoomStateTask(
                    room.groupId);
            setHealthMeetingRoomStateTask.setShareState(isChecked);
            HttpTasks.send(this, setHealthMeetingRoomStateTask);
        }

        if (buttonView == updateCheck && isSwitchBtnInit) {
            if (isChecked) {
                updateState = 1;
            } else {
                updateState = 2;
            }
            setHealthMeetingRoomStateTask = new SetHealthMeetingRoomStateTask(
                    room.groupId);
            setHealthMeetingRoomStateTask.setUpdateState(isChecked);
            HttpTasks.send(this, setHealthMeetingRoomStateTask);
        }

        if (buttonView == addCheck && isSwitchBtnInit) {
            if (isChecked) {
                addState = 1;
            } else {
                addState = 2;
            }
            setHealthMeetingRoomStateTask = new SetHealthMeetingRoomStateTask(
                    room.groupId);
            setHealthMeetingRoomStateTask.setCreateState(isChecked);
            HttpTasks.send(this, setHealthMeetingRoomStateTask);
        }

        // Stick is local only: it is written straight to the store with no request, in the third
        // updateParams argument, with null in the other slots.
        if (buttonView == swStick) {
            if (room.stick != isChecked) {
                room.stick = isChecked;
                DAOFactory.getInstance().getMeetingRoomDAO().updateParams(room.groupId, null, room.stick, null, null);
            }
        } else if (buttonView == swSilence) {
            if (room.silence != isChecked) {
                GroupSettingTask task = new GroupSettingTask(room.groupId);
                task.setSilence(isChecked);
                HttpTasks.send(this, task);
            }
        } else if (buttonView == swShowName) {
            if (room.show_name != isChecked) {
                GroupSettingTask task = new GroupSettingTask(room.groupId);
                task.setShowName(isChecked);
                HttpTasks.send(this, task);
            }
        }
    }

    public void updateGroupName(View view) {
        if (isSelfCreate) {
            Intent intent = new Intent(this,
                    HealthMeetingRoomNameUpdateActivity.class);
            intent.putExtra("com.nu.extra.group", room.groupId);
            startActivity(intent);
        }
    }

    public void setForbidAll(View view) {
        if (room == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, HealthMeetingRoomForbidAllActivity.class);
        intent.putExtra("com.nu.extra.groupid", room.groupId);
        startActivity(intent);
    }

    public void setGuest(View view) {
        if (room == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, HealthMeetingRoomGuestShowActivity.class);
        intent.putExtra("com.nu.extra.groupid", room.groupId);
        startActivity(intent);
    }

    public void SelectJoinMode(View view) {
        if (room == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请设置会议室加入方式");
        final String[] selects = {"需要身份验证", "任何人可以加入", "不可加入"};
        builder.setItems(selects, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setHealthMeetingRoomStateTask = new SetHealthMeetingRoomStateTask(
                        room.groupId);

                // The dialog order differs from the auth codes: index 0 sends 1, index 1 sends 0
                // and index 2 sends 2. Example: picking the first item sets rAuth to 1 and shows
                // that item's text.
                switch (which) {
                    case 0:
                        setHealthMeetingRoomStateTask.setAuth(1);
                        // The label changes at once, before the reply; if the task fails,
                        // freshView() redraws it from room.roomAuth.
                        roomJoinState.setText(selects[0]);
                        rAuth = 1;
                        break;
                    case 1:
                        setHealthMeetingRoomStateTask.setAuth(0);
                        roomJoinState.setText(selects[1]);
                        rAuth = 0;
                        break;
                    case 2:
                        setHealthMeetingRoomStateTask.setAuth(2);
                        roomJoinState.setText(selects[2]);
                        rAuth = 2;
                        break;
                    default:
                        setHealthMeetingRoomStateTask.setAuth(0);
                        roomJoinState.setText(selects[1]);
                        rAuth = 0;
                        break;
                }
                HttpTasks.send(HealthMeetingRoomChatInfoActivity.this,
                        setHealthMeetingRoomStateTask);
            }
        });
        builder.show();
    }

    public void SelectFile(View view) {
        if (room == null) {
            return;
        }
        Intent intent=new Intent(this,HealthMeetingRoomUploadFilesActivity.class);
        intent.putExtra("com.nu.extra.groupid",room.groupId);
        intent.putExtra("pid",0);
        startActivity(intent);
    }

    public void SelectPicture(View view) {
        if (room == null) {
            return;
        }
    Intent intent=new Intent(this,HealthMeetingRoomPictureShowActivity.class);
    intent.putExtra("com.nu.extra.groupid",room.groupId);
    startActivity(intent);
    }


    public void avatarClick(View v) {
        if (isSelfCreate) {
            getImage(v);
        }
    }

    public void nameClick(View v) {
        startActivity(new Intent(this, UpdateUserNameActivity.class));
    }

    public void updateGroupIntro(View view) {
        if (isSelfCreate) {
            Intent intent = new Intent(this, HealthMeetingRoomIntroActivity.class);
            intent.putExtra("com.nu.extra.group", room.groupId);
            startActivity(intent);
        }
    }

    public void twoDimenClick(View v) {
        if (room == null) {
            return;
        }
        Intent intent = new Intent(this, HealthMeetingRoomTwoDimenActivity.class);
        intent.putExtra("com.nu.extra.group", room.groupId);
        startActivity(intent);
    }

    public void groupMember(View view) {
        if (room == null) {
            return;
        }
        Intent intent = new Intent(this, HealthMeetingRoomGuestSetActivity.class);
        intent.putExtra("headtitle", "会议室成员");
        intent.putExtra("com.nu.extra.groupid", room.groupId);
        startActivity(intent);
    }

    public void clearMsg(View v) {
        if (room == null) {
            return;
        }
        confirmDialog = PermissionUi.createConfirmDialog(this, new ConfirmDialogListener() {
            @Override
            public void ok() {
                confirmDialog.dismiss();
                // Both calls pass the room id with type 2; the cleanup is local, and no request is
                // sent.
                DAOFactory.getInstance().getMsgDAO().delMsgBySrcId(room.groupId, 2);
                DAOFactory.getInstance().getMsgDAO().delLastMessage(room.groupId, 2);
            }

            @Override
            public void cancle() {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setMessage("确定删除会议记录吗？");
        confirmDialog.setConfirm("清空");
        confirmDialog.setCancle("取消");
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();

    }

    public void complaint(View view) {
        startActivity(new Intent(this, ComplaintActivity.class));
    }

    public void delGroup(View view) {
        if (room == null) {
            return;
        }
        // Only the dialog text and the progress label differ by ownership. Both confirm paths send
        // an ExitMeetingRoomTask for the room, and update() cancels the progress indicator when
        // the result arrives.
        if (room.createUserId == CommonUtils.getSelfInfo().userId) {
            confirmDialog = PermissionUi.createConfirmDialog(this, new ConfirmDialogListener() {
                @Override
                public void ok() {
                    confirmDialog.dismiss();
                    ActivityProgressUi.show(HealthMeetingRoomChatInfoActivity.this, "正在解散");
                    HttpTasks.send(HealthMeetingRoomChatInfoActivity.this, new ExitMeetingRoomTask(room));
                }

                @Override
                public void cancle() {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setMessage("确定解散该会议室？会议室解散后不可恢复。");
            confirmDialog.setConfirm("确定");
            confirmDialog.setCancle("取消");
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.show();
        } else {
            confirmDialog = PermissionUi.createConfirmDialog(this, new ConfirmDialogListener() {
                @Override
                public void ok() {
                    confirmDialog.dismiss();
                    ActivityProgressUi.show(HealthMeetingRoomChatInfoActivity.this, "正在退出");
                    HttpTasks.send(HealthMeetingRoomChatInfoActivity.this, new ExitMeetingRoomTask(room));
                }

                @Override
                public void cancle() {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setMessage("确定退出该会议室？");
            confirmDialog.setConfirm("确定");
            confirmDialog.setCancle("取消");
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.show();
        }
    }

    public void groupNotice(View v) {
        if (room == null) {
            return;
        }
        Intent intent = new Intent(this, HealthMeetingRoomNoticeSetActivity.class);
        intent.putExtra("com.nu.extra.group", room.groupId);
        startActivity(intent);
    }

    @Override
    public void update(HttpTask task) {
        // On success every pending field, plus the server's update time, is copied into room at
        // once. The room is then saved and redrawn, so the one changed attribute lands together
        // with the unchanged ones.
        if (task instanceof SetHealthMeetingRoomStateTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                room.roomState = rState;
                room.roomUpdateTime = ((SetHealthMeetingRoomStateTask) task).updatetime;
                room.roomAuth = rAuth;
                room.groupAvatar = rAvator;
                room.roomShareState = shareState;
                room.roomUploadState = updateState;
                room.roomAddState = addState;
                DAOFactory.getInstance().getMeetingRoomDAO().update(room);
                freshView();
            } else {
                // Clearing the flag lets the redraw restore the four server-backed switches from
                // room's unchanged values without each setChecked sending another task.
                isSwitchBtnInit = false;
                freshView();
            }
        } else if (task instanceof GroupSettingTask) {
            GroupSettingTask groupSettingTask = (GroupSettingTask) task;
            ActivityProgressUi.cancel(this);
            if (groupSettingTask.getCode() == 0) {
                // Only 0 and 1 change the cached flags; any other value leaves them as they were.
                if (groupSettingTask.silence == 0) {
                    room.silence = false;
                } else if (groupSettingTask.silence == 1) {
                    room.silence = true;
                }
                if (groupSettingTask.showName == 0) {
                    room.show_name = false;
                } else if (groupSettingTask.showName == 1) {
                    room.show_name = true;
                }
                if (groupSettingTask.nickname != null) {
                    room.mynick = groupSettingTask.nickname;
                }
                // Saves silence, show-name and any returned nickname, with null in the stick slot.
                DAOFactory.getInstance().getMeetingRoomDAO().updateParams(room.groupId, room.silence, null, room.show_name, groupSettingTask.nickname);
            } else {
                ToastUtils.show(mContext, "请求失败");
                // The redraw puts the switch back to room's unchanged value; because that value
                // now equals room's, onCheckedChanged() sends no new request.
                freshView();
            }
        } else if (task instanceof DelMeetingRoomTask || task instanceof ExitMeetingRoomTask) {
            ActivityProgressUi.cancel(this);
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                // The toast depends on ownership, and the screen closes only on OK; on failure the
                // server's error message is shown and the screen stays open.
                if (room.createUserId == CommonUtils.getSelfInfo().userId) {
                    ToastUtils.showLong(mContext, "你已成功解散会议室");
                } else {
                    ToastUtils.showLong(mContext, "你已成功退出会议室");
                }
                finish();
            } else {
                ToastUtils.show(mContext, task.getErrorMsg());
            }
        } else if (task instanceof GetHealthMeetingRoomInfoTask) {
            // Only a successful fetch triggers a redraw; on failure the screen stays empty and
            // room stays null.
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                freshView();
            }
        }
    }

    public void getImage(View view) {
        // Avatar picking is reached only through avatarClick(), which allows it just for the
        // creator.
        AvatarPickUpload.pickUserAvatar(this,
                new AvatarPickUpload.Listener() {

                    @Override
                    public void onUploaded(String photoUrl) {
                        // Shows the new image at once and records it in rAvator, so the commit
                        // after a successful state task keeps it instead of the value seeded from
                        // room.
                        room.groupAvatar = photoUrl;
                        ImageDisplay.display(roomAvatar, photoUrl);
                        setHealthMeetingRoomStateTask = new SetHealthMeetingRoomStateTask(
                                room.groupId);
                        setHealthMeetingRoomStateTask.setAvator(photoUrl);
                        rAvator = photoUrl;
                        HttpTasks.send(HealthMeetingRoomChatInfoActivity.this, setHealthMeetingRoomStateTask);
                    }

                    @Override
                    public void onFailed(String msg) {
                        // No toast is shown for an empty message or for the
                        // insufficient-permission message.
                        if (!TextUtils.isEmpty(msg) && !"权限不足".equals(msg)) {
                            ToastUtils.show(mContext, msg);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate().
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
