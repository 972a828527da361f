/*
 * Shows another member's profile inside a meeting room and lets the room's creator manage that
 * member. onCreate reads the room id, user id and an optional User from the Intent, and loads the
 * room from the local DAO. It then fills the page from the passed User, from the local user table,
 * or from a GetUserInfoTask. Server replies reach update() because the activity registers with
 * HttpTaskObserver in onCreate and unregisters in onDestroy. refreshPage and onResume merge local
 * friend state and redraw the fields through refreshData. They then ask
 * UserProfileRelationCoordinator for the friend relation, which decides the send-message button.
 * The guest switch, the mute dialog and the delete button either send room tasks or hand the user
 * back to the caller.
 */
package com.veltefen.xuser.discovery.HealthMeetingRoom;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.common.core.picture.PicturePicker;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.DataContainer;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.contact.UserFriendStateHelper;
import com.veltefen.xuser.contact.UserProfileRelationCoordinator;
import com.veltefen.xuser.contact.activity.AddFriendMsgActivity;
import com.veltefen.xuser.contact.activity.CheckDaileRemindActivity;
import com.veltefen.xuser.contact.activity.UserInfoSettingActivity;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.discovery.activity.PersonalFriendCircleActivity;
import com.veltefen.xuser.guide.activity.UserDataInputWebViewActivity;
import com.veltefen.xuser.im.nav.VeltefenImNav;
import com.veltefen.xuser.mine.activity.RemindActivity;
import com.veltefen.xuser.mine.customer.CustomerDetail2Activity;
import com.veltefen.xuser.model.Customer;
import com.veltefen.xuser.model.MeetingRoom;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.AddFriendTask;
import com.veltefen.xuser.network.http.DelFriendTask;
import com.veltefen.xuser.network.http.GetFriendPhotoTask;
import com.veltefen.xuser.network.http.GetHealthMeetingRoomInfoTask;
import com.veltefen.xuser.network.http.GetUserInfoTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SendPhoneTxtMsgTask;
import com.veltefen.xuser.network.http.SetHealthMeetingRoomForbidTask;
import com.veltefen.xuser.network.http.SetHealthMeetingRoomGuestTask;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.widget.SwitchButton;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * As an HttpObserver this receives finished tasks in update(), which tells them apart with
 * instanceof checks and, for the add-friend request, by task id.
 */
public class HealthMeetingRoomUserInfoActivity extends FragmentActivity implements HttpObserver, View.OnClickListener {
    /**
     * The profile being shown. It is null until a User extra, a local row or a server reply
     * supplies it, and it is replaced on resume when the local table has a row for the same id.
     */
    private User user;
    protected Context mContext;

    private LinearLayout manageLayout;
    private TextView userName;
    private TextView remarkName;
    private TextView area;
    private TextView intro;
    private TextView roleID;
    private TextView noPhotoNotice;
    private ImageView roleSign;
    private ImageView sexImg;
    private ImageView img1, img2, img3, img4, avatar;
    private LinearLayout friendSignLayout;
    private LinearLayout remindLayout;
    private LinearLayout addRemindLayout;
    private LinearLayout addUserDataLayout;

    private Button btnSendMsg, btnDelFromGroup;
    /**
     * The signed-in user's info, read once in onCreate. Only updateFriendActionButtons reads it,
     * to show the remind layout for roles 4 and 8.
     */
    private User defaultUser;
    /**
     * Copied from user.isFriend in refreshData and again after the IM relation is applied. onClick
     * reads it to choose between opening a chat and adding a friend.
     */
    private boolean isFriend;
    /** 权威服务端好友列表就绪前，保持隐藏发消息，避免按钮闪动 */
    private boolean friendRelationResolved = false;
    private TextView prmoCode;
    private TextView forbidStatus;
    private SwitchButton setGuestBtn;
    /**
     * Taken from the Intent, and 0 when the extra is missing. The guest, mute and room-info tasks
     * are all built with this id.
     */
    private int roomId;
    private MeetingRoom room;
    /**
     * The id passed in the Intent. The guest switch, the mute calls and the local mute check use
     * this value, not user.userId.
     */
    private int userId;
    /**
     * Kept so update() can match the add-friend reply by task id rather than by type.
     */
    private AddFriendTask addFriendTask;
    /**
     * Kept in a field so the listener callbacks created in setUserForbid can dismiss the same
     * dialog.
     */
    public IConfirmDialog confirmDialog;
    /**
     * Gate for the guest switch listener. Code that calls setChecked sets it to false first and
     * back to true afterwards, so only a user's toggle sends a SetHealthMeetingRoomGuestTask.
     */
    private boolean isSwitchBtnInit = false;
    /**
     * Records whether the last mute dialog opened was for muting (true) or unmuting (false).
     * update() reads it to pick the toast and the local DAO change for a
     * SetHealthMeetingRoomForbidTask reply.
     */
    private boolean isForbid = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Registering before any task is sent below ensures that replies to those tasks reach
        // update(). onDestroy removes the registration.
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_meeting_room_user_info);
        AppHeaderUi.setTitle(this, "详细资料");
        roomId = getIntent().getIntExtra("com.nu.extra.groupid", 0);
        room = DAOFactory.getInstance().getMeetingRoomDAO().getGroup(roomId);
        // With no locally stored room for this id, nothing below runs: no views are bound and no
        // task is sent.
        if (room == null) return;
        userId = getIntent().getIntExtra("com.nu.extra.userid", 0);

        userName = (TextView) findViewById(R.id.fa_item_userName);
        area = (TextView) findViewById(R.id.area);
        intro = (TextView) findViewById(R.id.intro);
        roleID = (TextView) findViewById(R.id.roleID);
        sexImg = (ImageView) findViewById(R.id.sexImg);
        avatar = (ImageView) findViewById(R.id.avatar);
        roleSign = (ImageView) findViewById(R.id.roleSign);
        prmoCode = (TextView) findViewById(R.id.promocode);

        img1 = (ImageView) findViewById(R.id.user_info_img1);
        img2 = (ImageView) findViewById(R.id.user_info_img2);
        img3 = (ImageView) findViewById(R.id.user_info_img3);
        img4 = (ImageView) findViewById(R.id.user_info_img4);

        manageLayout = (LinearLayout) findViewById(R.id.manageLayout);
        friendSignLayout = (LinearLayout) findViewById(R.id.user_info_messageLayout);
        remindLayout = (LinearLayout) findViewById(R.id.user_info_remindLayout);
        addRemindLayout = (LinearLayout) findViewById(R.id.user_info_add_remind);
        addUserDataLayout = (LinearLayout) findViewById(R.id.user_info_add_user_data);
        setGuestBtn = (SwitchButton) findViewById(R.id.check);
        setGuestBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // A toggle made by the user sends level 2 to make the member a guest and level 0
                // to clear it. For example, switching on sends
                // SetHealthMeetingRoomGuestTask(roomId, userId, 2).
                if (isSwitchBtnInit) {
                    if (b) {
                        HttpTasks.send(HealthMeetingRoomUserInfoActivity.this, new SetHealthMeetingRoomGuestTask(roomId, userId, 2));
                    } else {
                        HttpTasks.send(HealthMeetingRoomUserInfoActivity.this, new SetHealthMeetingRoomGuestTask(roomId, userId, 0));
                    }
                }

            }
        });
        forbidStatus = (TextView) findViewById(R.id.fobidStatus);
        noPhotoNotice = (TextView) findViewById(R.id.user_info_notice);
        remarkName = (TextView) findViewById(R.id.remark);
        btnSendMsg = (Button) findViewById(R.id.btnSendMsg);
        String fromPage = getIntent().getStringExtra("com.nu.extra.from.page");
        btnDelFromGroup = (Button) findViewById(R.id.btnDel);
        btnDelFromGroup.setOnClickListener(this);


        // Only the room's creator gets the delete button. The check compares the room's
        // createUserId with the signed-in user id kept in preferences.
        if (room.createUserId == PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
            btnDelFromGroup.setVisibility(View.VISIBLE);
        } else {
            btnDelFromGroup.setVisibility(View.GONE);
        }
        defaultUser = CommonUtils.getSelfInfo();
        btnSendMsg.setOnClickListener(this);
        // Stays hidden until updateFriendActionButtons has a resolved friend relation.
        btnSendMsg.setVisibility(View.GONE);

        Serializable userObj = getIntent().getSerializableExtra("com.nu.extra.user");
        // Sources are tried in this order. A passed User is drawn at once and then refreshed from
        // the server. Otherwise a positive userId is looked up in the local table, and the server
        // is asked only if that finds nothing. With neither a User nor a positive id, user stays
        // null and the views keep their layout defaults.
        if (userObj != null && userObj instanceof User) {
            user = (User) userObj;
            refreshPage();
            HttpTasks.send(this, new GetUserInfoTask(user));
        } else if (userId > 0) {
            user = (User) userObj;
            // 先查本地库，没有再从服务端拉取用户信息
            User u = DAOFactory.getInstance().getUserDAO().getUser(userId);
            user = u;
            if (u != null) {
                refreshPage();
            } else {
                // Re-enabled by updateFriendActionButtons once a profile has arrived and the
                // relation is resolved.
                btnSendMsg.setEnabled(false);
                HttpTasks.send(this, new GetUserInfoTask(userId));
            }
        }
        // Photos are requested here when a user with a positive id is known at this point, else
        // once the server's profile arrives.
        requestPhotos();
    }

    /**
     * Sends GetFriendPhotoTask for the shown user with photo types 2 and 12. It does nothing while
     * user is null or its id is not positive, which is why update() calls it again when the first
     * profile arrives from the server.
     */
    private void requestPhotos() {
        JSONArray photoType = new JSONArray();
        photoType.put(2);
        photoType.put(12);
        if(user != null && user.userId > 0){
            HttpTasks.send(this,new GetFriendPhotoTask(user.userId,0,0,10,photoType));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate. It returns early until a user with a positive
        // id is known.
        if (user == null || user.userId <= 0) {
            return;
        }
        // Prefers the current local row for this id. When there is none, only the local friend
        // state is merged into the object already held.
        User u2 = DAOFactory.getInstance().getUserDAO().getUser(user.userId);
        if (u2 != null) {
            user = u2;
        } else {
            com.veltefen.xuser.contact.UserFriendStateHelper.mergeFromDb(user);
        }
        refreshData();
        refreshFriendRelationFromTim();
    }

    /**
     * A common redraw path: merge local friend state, redraw the fields, then start the relation
     * lookup that may override isFriend.
     */
    private void refreshPage() {
        if (user == null) {
            return;
        }
        com.veltefen.xuser.contact.UserFriendStateHelper.mergeFromDb(user);
        refreshData();
        refreshFriendRelationFromTim();
    }

    /**
     * 从腾讯 IM 权威好友列表解析关系；在 refreshData 之后调用以覆盖本地 isFriend，并触发 UI 更新
     */
    private void refreshFriendRelationFromTim() {
        // Viewing oneself, or having no valid id, skips the IM lookup. The relation is marked
        // resolved so the buttons are drawn from the current isFriend.
        if (user == null || user.userId <= 0 || UserFriendStateHelper.isViewingSelf(user)) {
            friendRelationResolved = true;
            updateFriendActionButtons();
            return;
        }
        // uid is captured so that a callback arriving after user was replaced by a different id is
        // dropped. The isFinishing check keeps a closing activity from being updated.
        // runOnUiThread moves the view work onto the UI thread.
        final int uid = user.userId;
        UserProfileRelationCoordinator.refreshFriendRelation(uid, user, (timFriend, black, imErr) -> runOnUiThread(() -> {
            if (user == null || user.userId != uid || isFinishing()) {
                return;
            }
            // applyTimRelation writes the lookup result into user, and isFriend is then copied
            // back from it. The labels and buttons are redrawn from the updated object.
            UserFriendStateHelper.applyTimRelation(user, timFriend, black, imErr);
            isFriend = user.isFriend;
            friendRelationResolved = true;
            updateProfileLabels();
            updateFriendActionButtons();
        }));
    }

    /**
     * When a remark exists it becomes the title and the real name moves to a second line. For
     * example, remark "A" and realName "B" give the title "A" and the line "姓名：B". Without a
     * remark the title is the real name and the second line is hidden and cleared.
     */
    private void updateProfileLabels() {
        if (user == null) return;
        if (!TextUtils.isEmpty(user.remark)) {
            userName.setText(user.remark);
            remarkName.setVisibility(View.VISIBLE);
            remarkName.setText("姓名：" + user.realName);
        } else {
            userName.setText(user.realName);
            remarkName.setVisibility(View.GONE);
            remarkName.setText("");
        }
    }

    /**
     * The send button stays hidden while the relation is unresolved. A friend sees "发消息", with the
     * friend-sign layout shown for isForFriendSign 1 and hidden for 0; other values leave it as it
     * was. For a non-friend, the service account still gets "发消息", a viewer with role 3 sees no
     * button, and everyone else gets "添加到联系人".
     */
    private void updateFriendActionButtons() {
        if (user == null || !friendRelationResolved) {
            btnSendMsg.setVisibility(View.GONE);
            return;
        }
        // Undoes the disable applied in onCreate while the profile was still loading.
        btnSendMsg.setEnabled(true);
        if (isFriend) {
            btnSendMsg.setVisibility(View.VISIBLE);
            btnSendMsg.setText("发消息");
            com.veltefen.xuser.contact.UserFriendStateHelper.updateContactSettingNavButton(HealthMeetingRoomUserInfoActivity.this, user, true);
            if (user.isForFriendSign == 0) {
                friendSignLayout.setVisibility(View.GONE);
            } else if (user.isForFriendSign == 1) {
                friendSignLayout.setVisibility(View.VISIBLE);
            }
            if (defaultUser.userRole == 4 || defaultUser.userRole == 8) {
                remindLayout.setVisibility(View.VISIBLE);
            } else {
                remindLayout.setVisibility(View.GONE);
            }
        } else {
            com.veltefen.xuser.contact.UserFriendStateHelper.updateContactSettingNavButton(HealthMeetingRoomUserInfoActivity.this, user, false);
            remindLayout.setVisibility(View.GONE);
            friendSignLayout.setVisibility(View.GONE);
            if (user.userId == User.SERVICE_ID) {
                btnSendMsg.setVisibility(View.VISIBLE);
                btnSendMsg.setText("发消息");
            } else if (CommonUtils.getSelfInfo().userRole == 3) {
                btnSendMsg.setVisibility(View.GONE);
            } else {
                btnSendMsg.setVisibility(View.VISIBLE);
                btnSendMsg.setText("添加到联系人");
            }
        }
    }

    /**
     * Opens a preview only when the user has a non-empty avatar URL.
     */
    public void clickAvatar(View v) {
        if (user != null && !TextUtils.isEmpty(user.avatar)) {
            PicturePicker.previewImage(this, user.avatar);
        }
    }

    /**
     * Redraws every field from user and room. It finishes with updateProfileLabels and
     * updateFriendActionButtons, so the title and buttons follow the isFriend value that is reset
     * here from user.isFriend.
     */
    private void refreshData() {
        if (user == null) return;
        if (room.createUserId == PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
            manageLayout.setVisibility(View.VISIBLE);
        } else {
            manageLayout.setVisibility(View.GONE);
        }
        if (user != null) {
            isFriend = user.isFriend;
            userName.setText(user.realName);
            // Only set when a dietitian name exists, so otherwise the view keeps whatever text it
            // had.
            if (!TextUtils.isEmpty(user.dietitianName)) {
                roleID.setText("营养师：" + user.dietitianName);
            }
            // INVISIBLE rather than GONE keeps the promo code's space in the layout.
            if (TextUtils.isEmpty(user.promoCode)) {
                prmoCode.setVisibility(View.INVISIBLE);
            } else {
                prmoCode.setText("公益码：" + user.promoCode);
                prmoCode.setVisibility(View.VISIBLE);
            }
            intro.setText(user.intro);
            area.setText(DataContainer.getAreaName(user.provinceCode, user.cityCode, user.areaCode));
            // Sex code 2 shows the female icon, 1 the male icon, and any other value the neutral
            // icon.
            if (user.sex == 2) {
                sexImg.setImageResource(R.drawable.ic_female);
            } else if (user.sex == 1) {
                sexImg.setImageResource(R.drawable.ic_male);
            } else {
                sexImg.setImageResource(R.drawable.ic_no_sex);
            }

            if (CommonUtils.getSelfInfo().userRole == 4 || CommonUtils.getSelfInfo().userRole == 5) {
                // 仅角色 4、5 可添加提醒与用户档案
                addRemindLayout.setVisibility(View.VISIBLE);
                addUserDataLayout.setVisibility(View.VISIBLE);
            } else {
                addRemindLayout.setVisibility(View.GONE);
                addUserDataLayout.setVisibility(View.GONE);
            }


            // Picks the role badge. Roles 4 and 5 get fixed images. Role 3 checks userStyle "161",
            // then a noteCustomerType of 1, then whether the first tag is "80". Any other role
            // leaves the image unchanged.
            switch (user.userRole) {
                case 3:
                    if ("161".equals(user.userStyle)) {
                        roleSign.setImageResource(R.drawable.ic_role_sing_ylw_big);
                    } else if (user.noteCustomerType == 1) {
                        roleSign.setImageResource(R.drawable.ic_role_sing_vip_big);
                    } else {
                        // A length above 2 skips short strings such as an empty array before
                        // parsing. Only the first tag object is examined. A malformed string or a
                        // missing "tag_id" throws JSONException, which is caught and only logged.
                        if (user.tagId != null && user.tagId.length() > 2) {
                            try {
                                JSONArray tags = new JSONArray(user.tagId);
                                if (tags.length() > 0) {
                                    if (tags.getJSONObject(0).getString("tag_id").equals("80")) {
                                        roleSign.setImageResource(R.drawable.ic_role_sing_support_big);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 4:
                    roleSign.setImageResource(R.drawable.ic_role_sing_dietitian_big);
                    break;
                case 5:
                    roleSign.setImageResource(R.drawable.ic_role_sing_doctor_big);
                    break;
            }

            if (!TextUtils.isEmpty(user.avatar)) {
                ImageDisplay.display(avatar, user.avatar);
            }

            // The switch is set with the gate closed so no task is sent. The id is matched with
            // its surrounding quotes, so for userId 7 the text must contain the 7 in quotes, and
            // an entry for 17 does not match. A null roomGuestID leaves the switch unchanged.
            isSwitchBtnInit = false;
            if (room.roomGuestID != null) {
                if (room.roomGuestID.contains("\"" + userId + "\"")) {
                    setGuestBtn.setChecked(true);
                } else {
                    setGuestBtn.setChecked(false);
                }
            }
            isSwitchBtnInit = true;

            // The mute state comes from the local DAO. The resulting text, "禁言中" or empty, is also
            // what setUserForbid reads to decide between muting and unmuting.
            if (DAOFactory.getInstance().getMeetingRoomDAO().checkForbidUser(room.groupId, userId)) {
                forbidStatus.setText("禁言中");
            } else {
                forbidStatus.setText("");
            }

            updateProfileLabels();
            updateFriendActionButtons();
        }
    }


    @Override
    public void onClick(View v) {
        // A friend or the service account opens a one-to-one chat. Otherwise, a user with
        // isAddAuth set leads to a screen for writing a request. If it is not set, a request with
        // the greeting "我是" plus the signed-in user's real name is sent at once.
        if (v == btnSendMsg) {
            if (isFriend || user.userId == User.SERVICE_ID) {
                VeltefenImNav.openC2CChat(this, user);
            } else {
                if (user.isAddAuth) {
                    Intent i = new Intent(this, AddFriendMsgActivity.class);
                    i.putExtra("com.nu.extra.userid", user.userId);
                    startActivity(i);
                } else {
                    addFriendTask = new AddFriendTask(user.userId, "我是" + CommonUtils.getSelfInfo().realName);
                    HttpTasks.send(HealthMeetingRoomUserInfoActivity.this, addFriendTask);
                }
            }
        } else if (v == btnDelFromGroup) {
            // No request is sent from here. The user goes back in the result Intent under "USER"
            // with RESULT_OK, and the activity finishes.
            Intent delIntent = new Intent();
            delIntent.putExtra("USER", user);
            setResult(RESULT_OK, delIntent);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For request code 4 a call to the user's mobile number starts only if CALL_PHONE is
        // granted at this moment. The check reads the current permission state, not grantResults.
        if (requestCode == 4) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + user.mobile)));
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Opens the settings screen with the user object held at the moment of the click.
     */
    public void rightBtnClick2(View v) {
        Intent intent = new Intent(this, UserInfoSettingActivity.class);
        intent.putExtra("com.nu.extra.user", user);
        startActivity(intent);
    }

    @Override
    public void update(HttpTask task) {
        // The progress indicator is cancelled for every reply, whatever its type.
        ActivityProgressUi.cancel(this);
        if (addFriendTask != null && addFriendTask.getTaskId() == task.getTaskId()) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                ToastUtils.show(mContext, "好友请求已发送");
            } else {
                ToastUtils.show(mContext, task.getErrorMsg());
            }
        } else if (task instanceof DelFriendTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) finish();
        } else if (task instanceof GetUserInfoTask) {
            User loaded = ((GetUserInfoTask) task).user;
            // Compares against the shown user's id, or against the Intent id while nothing is
            // loaded. A failed reply, an empty reply or a reply for another id is ignored.
            int shownId = user != null ? user.userId : userId;
            if (task.getResultCode() == HttpTask.ResultCode.OK && loaded != null && loaded.userId == shownId) {
                // When user was still null, the requestPhotos call in onCreate sent nothing, so
                // photos are requested once this first profile is in place.
                boolean photosPending = user == null;
                user = loaded;
                refreshPage();
                if (photosPending) {
                    requestPhotos();
                }
            }
        } else if (task instanceof GetFriendPhotoTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                GetFriendPhotoTask gtask = (GetFriendPhotoTask) task;
                boolean isHavePhoto = false;
                // Indices 0 to 3 fill the four image views, so imgString must hold at least four
                // entries. The no-photo notice appears only when all four are null, and nothing
                // here hides it again.
                if (gtask.imgString[0] != null) {
                    isHavePhoto = true;
                    ImageDisplay.display(img1, gtask.imgString[0]);
                }
                if (gtask.imgString[1] != null) {
                    isHavePhoto = true;
                    ImageDisplay.display(img2, gtask.imgString[1]);
                }

                if (gtask.imgString[2] != null) {
                    isHavePhoto = true;
                    ImageDisplay.display(img3, gtask.imgString[2]);
                }
                if (gtask.imgString[3] != null) {
                    isHavePhoto = true;
                    ImageDisplay.display(img4, gtask.imgString[3]);
                }
                if(!isHavePhoto){
                    noPhotoNotice.setVisibility(View.VISIBLE);
                }
            }
        } else if (task instanceof SendPhoneTxtMsgTask) {
            // The task's message is shown whether the send succeeded or failed.
            ToastUtils.show(mContext, task.getErrorMsg());
        } else if (task instanceof SetHealthMeetingRoomGuestTask) {
            // On success the room info is fetched again. On failure the switch is flipped back
            // with the gate closed, so the revert does not send another guest task.
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                HttpTasks.send(HealthMeetingRoomUserInfoActivity.this, new GetHealthMeetingRoomInfoTask(roomId));
                ToastUtils.show(mContext, "设置成功");
            } else {
                ToastUtils.show(mContext, task.getErrorMsg());
                isSwitchBtnInit = false;
                setGuestBtn.setChecked(!setGuestBtn.isChecked());
                isSwitchBtnInit = true;
            }
        } else if (task instanceof SetHealthMeetingRoomForbidTask) {
            // The local mute table is changed before refreshData, so the redraw shows the new
            // status text. A mute stores the task's toTime, and an unmute removes the entry.
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                if (isForbid) {
                    ToastUtils.show(mContext, "禁言成功");
                    DAOFactory.getInstance().getMeetingRoomDAO().forbidUser(roomId, userId, ((SetHealthMeetingRoomForbidTask) task).toTime);
                } else {
                    ToastUtils.show(mContext, "解禁成功");
                    DAOFactory.getInstance().getMeetingRoomDAO().unForbidUser(roomId, userId);
                }

                refreshData();
            }

        }
    }

    /**
     * Empty status text means the member is not muted, so a list offers 10, 30 or 60 minutes.
     * Otherwise a confirm dialog offers to unmute by sending a duration of 0. isForbid is set
     * before either dialog appears, so update() reads the choice made most recently.
     */
    public void setUserForbid(View view) {
        if (TextUtils.isEmpty(forbidStatus.getText().toString())) {
            isForbid = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("禁言" + user.realName + "？");
            // The task is built once, before a choice is made. The chosen index maps to minutes,
            // for example index 1 gives 30. Any other index falls back to 10.
            final String[] Ages = {"10分钟", "30分钟", "60分钟"};

            final SetHealthMeetingRoomForbidTask task = new SetHealthMeetingRoomForbidTask(roomId);
            task.setUserId(user.userId);
            builder.setItems(Ages, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // which表示选中列表的下标
                    switch (which) {
                        case 0:
                            task.setDuration(10);
                            break;
                        case 1:
                            task.setDuration(30);
                            break;
                        case 2:
                            task.setDuration(60);
                            break;
                        default:
                            task.setDuration(10);
                            break;
                    }
                    HttpTasks.send(HealthMeetingRoomUserInfoActivity.this, task);
                }
            });
            builder.show();
        } else {
            isForbid = false;
            // The field is assigned before show(), so the ok and cancle callbacks can dismiss this
            // same dialog.
            confirmDialog = PermissionUi.createConfirmDialog(HealthMeetingRoomUserInfoActivity.this,
                    new ConfirmDialogListener() {
                        @Override
                        public void ok() {
                            confirmDialog.dismiss();
                            final SetHealthMeetingRoomForbidTask task = new SetHealthMeetingRoomForbidTask(roomId);
                            task.setUserId(user.userId);
                            task.setDuration(0);
                            HttpTasks.send(HealthMeetingRoomUserInfoActivity.this, task);
                        }

                        @Override
                        public void cancle() {
                            confirmDialog.dismiss();
                        }
                    });
            confirmDialog.setTitle("提示");
            confirmDialog.setMessage("解除" + user.realName + "的禁言？");
            confirmDialog.setConfirm("确定");
            confirmDialog.setCancle("取消");
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.show();
        }
    }

    public void goSelfFriendCircle(View view) {
        Intent intent = new Intent();
        intent.setClass(this, PersonalFriendCircleActivity.class);
        intent.putExtra("USERID", user.userId);
        this.startActivity(intent);
    }

    /**
     * Opens customer detail with a Customer that carries only the user id. ISDOC is "yes" when the
     * role stored in preferences is 5, and "no" otherwise.
     */
    public void goCustomerDetail(View view) {
        Intent intent = new Intent();
        intent.setClass(this, CustomerDetail2Activity.class);
        intent.putExtra("com.nu.extra.from.page", "UserInfoActivity");
        Customer cus = new Customer();
        cus.userId=user.userId;
        intent.putExtra("com.veltefen.extra.customer", cus);
        int role = PreferenceHelper.getInt("com.veltefen.xuser.role");
        if(5 == role){
            intent.putExtra("ISDOC","yes");
        }else{
            intent.putExtra("ISDOC","no");
        }
        this.startActivity(intent);
    }

    /**
     * Passes the shown user's id and real name to the daily remind screen.
     */
    public void goRemind(View view) {
        Intent intent = new Intent();
        intent.setClass(this, CheckDaileRemindActivity.class);
        intent.putExtra("USERID", user.userId);
        intent.putExtra("USERNAME", user.realName);
        this.startActivity(intent);
    }

    /**
     * The target user is passed to RemindActivity through preferences, under "info_activity" and
     * "info_userid", rather than through Intent extras.
     */
    public void addRemind(View view) {
        PreferenceHelper.putString("info_activity", "true");
        PreferenceHelper.putString("info_userid", "" + user.userId);
        Intent intent = new Intent(HealthMeetingRoomUserInfoActivity.this, RemindActivity.class);
        startActivity(intent);
    }

    /**
     * Builds the profile-files page address by appending user.userId as the userid query parameter
     * and opens it in a web view titled "用户档案".
     */
    public void addUserData(View view) {
        Intent i = new Intent(getApplicationContext(), UserDataInputWebViewActivity.class);
        String userDataUrl = "https://api.health-app.example/userinfo/fileslist?userid=" + user.userId;
        i.putExtra("com.nu.extra.url", userDataUrl);
        i.putExtra("TITLE", "用户档案");
        startActivity(i);
    }

    /**
     * Unregisters before super.onDestroy so replies arriving after this no longer reach update().
     */
    protected void onDestroy() {
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }


}
