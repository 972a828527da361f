package com.veltefen.xuser.discovery.HealthMeetingRoom;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.veltefen.xuser.activity.BaseActivity;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.contact.activity.AddFriendMsgActivity;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.MsgDAOImpl;
import com.veltefen.xuser.model.MeetingRoom;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.NotifyAcceptGroupInvite;
import com.veltefen.xuser.model.NotifyLeaveGroup;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.AddFavoriteTask;
import com.veltefen.xuser.network.http.DelMeetingRoomTask;
import com.veltefen.xuser.network.http.ExitMeetingRoomTask;
import com.veltefen.xuser.network.http.GetGroupNoticeTask;
import com.veltefen.xuser.network.http.GetGroupUsersTask;
import com.veltefen.xuser.network.http.GetHealthMeetingRoomInfoTask;
import com.veltefen.xuser.network.http.GetHealthMeetingRoomListMineTask;
import com.veltefen.xuser.network.http.GetUserInfoTask;
import com.veltefen.xuser.network.http.GroupSettingTask;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.PushTask;
import com.veltefen.xuser.network.http.SendMsgTask;
import com.veltefen.xuser.network.http.UpdateGroupNoticeTask;
import com.veltefen.xuser.network.http.UploadTask;
import com.veltefen.xuser.utils.ConfirmDialog;
import com.veltefen.xuser.widget.EmojiListView;
import com.veltefen.xuser.widget.SoundRecordArea;
import com.daltenex.utils.DateUtils;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat screen for a single user (category 1) or a health meeting room (category 2); the loaded
 * user or room decides which branches below do anything.
 */
public class HealthMeetingRoomChatActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SoundRecordArea.RecordListener, View.OnTouchListener, SensorEventListener {

    private ListView mChatListView;
    private EditText chatEdit;
    private GridView addArea;
    private InputMethodManager imm;

    private ChatAdapter mChatAdapter;
    private ChatAdapter2 mChatAdapter2;

    private boolean kbShowingOrHiding = false;

    /**
     * Backs the "all" tab; push messages are only appended here while all_radio_button is checked.
     */
    private ArrayList<MsgBase> msgList = new ArrayList<MsgBase>();

    /**
     * Backs the "mine" tab; only room messages from this session are appended, and recalls are not
     * applied here.
     */
    private ArrayList<MsgBase> msgList2 = new ArrayList<MsgBase>();

    private boolean isText = true;

    private SoundRecordArea soundRecordView;
    private EmojiListView emojiView;
    private View noticeBar;
    private TextView noticeTxt;
    private User user;

    private MeetingRoom room;

    /**
     * Index-aligned with chatAddImgResIdsUser; AddAdapter reads both at the same position, so the
     * lengths must stay equal.
     */
    private String[] chatAddTextsUser = {"照片", "视频", "拍摄", "名片", "收藏", "我的文件"};

    /**
     * Index-aligned with chatAddImgResIdsDoct, with the same length rule as the user list.
     */
    private String[] chatAddTextsDoct = {"照片", "视频", "拍摄", "名片", "收藏", "我的文件", "快捷回复", "资料"};
    private ConfirmDialog confirmDialog;
    private int sessionId;
    private RadioGroup radioGroup;

    @Override
    public void update(HttpTask task) {
        super.update(task);
        if (task instanceof SendMsgTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                handleSendMsg((SendMsgTask) task);
            } else {
                toast(task.getErrorMsg());
            }
        } else if (task instanceof GetUserInfoTask) {
            // The null check keeps onUserOrGroupObjReady from running again when a later
            // GetUserInfoTask arrives; if the user is still missing, the screen closes.
            if (null == user && category == 1) {
                user = DAOFactory.getInstance().getUserDAO().getUser(sessionId);
                if (user != null) {
                    onUserOrGroupObjReady();
                }
                if (user == null) {
                    toastL("用户信息获取失败");
                    finish();
                }
            }

        } else if (task instanceof GetHealthMeetingRoomListMineTask) {
            if (null == this.room && category == 2) {
                this.room = DAOFactory.getInstance().getMeetingRoomDAO().getGroup(sessionId);
                if (this.room != null) {
                    onUserOrGroupObjReady();
                }
                if (this.room == null) {
                    // An empty room list means the account no longer belongs to any room, so this
                    // session's last-message entry is dropped; a non-empty list means only the
                    // lookup failed.
                    if (((GetHealthMeetingRoomListMineTask) task).roomList.size() == 0) {
                        toastL("你已经不在这个会议室里了");
                        msgDao.delLastMessage(sessionId, 2);
                    } else {
                        toastL("会议室信息获取失败");
                    }
                    finish();
                }
            }

        } else if (task instanceof GetHealthMeetingRoomInfoTask) {
            // Here a missing room is always treated as lost membership, with no check on the list.
            if (null == this.room && category == 2) {
                this.room = DAOFactory.getInstance().getMeetingRoomDAO().getGroup(sessionId);
                if (this.room != null) {
                    onUserOrGroupObjReady();
                } else {
                    toastL("你已经不在这个会议室里了");
                    msgDao.delLastMessage(sessionId, 2);
                    finish();
                }
            }

        } else if (task instanceof PushTask) {
            PushTask pTask = (PushTask) task;
            if (pTask.msg != null) {
                handlePushMsg(pTask.msg);
            }
            // A push can carry both a message and a kick, so both are handled independently.
            if (pTask.isGroupKick) {
                showGroupKickDialog(pTask.groupKickMsg);
            }

        } else if (task instanceof UploadTask) {
            // On a failed upload, a redraw lets the list show the message's current status.
            if (task.getResultCode() != HttpTask.ResultCode.OK) {
                if (msgList != null)
                    mChatAdapter.dataChanged(msgList, false);
            }
        } else if (task instanceof DelMeetingRoomTask || task instanceof ExitMeetingRoomTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                finish();
            }
        } else if (task instanceof AddFavoriteTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                toast("收藏成功");
            }
        } else if (task instanceof GetGroupNoticeTask){
            GetGroupNoticeTask returnTask = (GetGroupNoticeTask)task;
            // Replies for another group, or arriving while the notice bar is hidden, are ignored.
            if (null != this.room && this.room.groupId==returnTask.groupid) {
                if(returnTask.getCode()==0 && noticeBar.getVisibility()==View.VISIBLE){
                    noticeTxt.setText(returnTask.notice);
                }
            }
        } else if (task instanceof UpdateGroupNoticeTask){
            UpdateGroupNoticeTask returnTask = (UpdateGroupNoticeTask)task;
            if (null != this.room && this.room.groupId==returnTask.groupid) {
                if(returnTask.getCode()==0 && noticeBar.getVisibility()==View.VISIBLE){
                    noticeTxt.setText(returnTask.mNotice);
                }
            }
        }else if (task instanceof GetGroupUsersTask){
            GetGroupUsersTask returnTask = (GetGroupUsersTask)task;
            if (returnTask.count>0) {
                if (null != this.room) {
                    setHeaderTitle(this.room.groupName + "(" + returnTask.count + ")");
                }
            }
        } else if (null != this.room && task instanceof GroupSettingTask){
            GroupSettingTask rTask = (GroupSettingTask)task;
            if (null != rTask.nickname) {
                this.room.mynick = rTask.nickname;
            }
        }
    }

    /**
     * The dialog has only a confirm button and ignores outside touches, so the only way out is to
     * close the chat.
     */
    private void showGroupKickDialog(String msg) {
        confirmDialog = new ConfirmDialog(this, new ConfirmDialog.DialogListener() {

            @Override
            public void ok() {
                confirmDialog.dismiss();
                finish();
            }

            @Override
            public void cancle() {
            }
        });
        confirmDialog.setMessage(msg);
        confirmDialog.setConfirm("确定");
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }

    /**
     * Matches the local row by its local id and copies in the server status and msgId. The recall
     * pass below must run after this, because it matches on the msgId just copied.
     */
    private void handleSendMsg(SendMsgTask task) {
        MsgBase msg = task.msg;
        for (MsgBase m : msgList) {
            if (m.id != msg.id)
                continue;
            m.status = msg.status;
            m.msgId = msg.msgId;
            msgDao.update(m);
        }
        // 14: recalled message
        if (msg.msgType == 14) {
            for (int i = 0; i < msgList.size(); i++) {
                if (msgList.get(i).msgId == msg.msgId) {
                    MsgBase m = msgList.get(i);
                    m.msgType = msg.msgType;
                    msgDao.update(m);
                    // When the recalled message is the newest one, the session's last-message
                    // summary must change too.
                    if (i == msgList.size() - 1) {
                        msgDao.updateLastMessage(m);
                    }
                }
            }
        }
        if (msgList != null)
            mChatAdapter.dataChanged(msgList, false);
        if (task.getResultCode().getCode() == 8) {// not your friend
            // When the status is already 5, the add-friend prompt is not shown again.
            if (msg.status != 5) {
                needAuth();
            }
        }
    }

    /**
     * Does nothing in a room chat, where user stays null.
     */
    private void needAuth() {
        if (null != user) {
            confirmDialog = new ConfirmDialog(this, new ConfirmDialog.DialogListener() {

                @Override
                public void ok() {
                    confirmDialog.dismiss();
                    Intent intent = new Intent(getBaseContext(), AddFriendMsgActivity.class);
                    intent.putExtra("com.nu.extra.userid", user.userId);
                    startActivity(intent);
                }

                @Override
                public void cancle() {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog
                    .setMessage(user.realName + "开启了好友验证请求，你还不是对方的好友，请先发送好友验证请求，对方通过后，才能聊天。是否加对方为好友?");
            confirmDialog.setConfirm("添加");
            confirmDialog.setCancle("取消");
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.show();
        }
    }

    /**
     * Appends or applies a pushed message to the list of the checked tab. Duplicates, foreign
     * categories and messages for other sessions are dropped before anything is added.
     */
    private void handlePushMsg(MsgBase msg) {
        if (radioGroup.getCheckedRadioButtonId() == com.veltefen.xuser.R.id.all_radio_button) {
            // skip messages already among the last few shown
            int len = msgList.size();
            // Checks only the last 9 entries (i = 1..9), and fewer when the list is shorter. An
            // older duplicate would still be appended.
            for (int i = 1; i < 10; i++) {
                if (len < i)
                    break;
                MsgBase m = msgList.get(len - i);
                if (m.msgId == msg.msgId)
                    return;
            }
            if (mChatAdapter == null)
                return;
            if (category != msg.msgCategory) {
                return;

            }
            // The session is marked read before the message is shown, even if it is filtered out
            // below.
            msgDao.updateUnread2read_user(sessionId, category);
            if (msg.msgCategory == 1) {
                // First case: chatting with yourself, so only self-to-self messages count. Second
                // case: any message from or to the peer.
                if ((myid == sessionId && msg.getDstId() == myid && msg.createId == myid)
                        || (myid != sessionId && (msg.createId == sessionId || msg.getDstId() == sessionId))) {
                    // 14: recalled message
                    if (msg.msgType == 14) {
                        for (int i = 0; i < msgList.size(); i++) {
                            try {
                                // The recall body holds the target's id under "msgid". A body that
                                // fails to parse only logs, and the list is left unchanged.
                                if (msgList.get(i).msgId == new JSONObject(msg.getBody()).getLong("msgid")) {
                                    msgList.get(i).msgType = msg.msgType;
                                    if (i == msgList.size() - 1) {
                                        MsgBase m = msgList.get(i);
                                        m.msgType = msg.msgType;
                                        msgDao.updateLastMessage(m);
                                    }
                                    break;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (msgList != null) {
                            mChatAdapter.dataChanged(msgList, false);
                        }
                        return;
                    }
                    msgList.add(msg);
                    if (msgList != null) {
                        mChatAdapter.dataChanged(msgList, false);
                    }
                }
            } else if (msg.msgCategory == 2 && msg.srcId == sessionId) {
                if (msg.msgType == 14) {
                    for (int i = 0; i < msgList.size(); i++) {
                        try {
                            if (msgList.get(i).msgId == new JSONObject(msg.getBody()).getLong("msgid")) {
                                msgList.get(i).msgType = msg.msgType;
                                if (i == msgList.size() - 1) {
                                    MsgBase m = msgList.get(i);
                                    m.msgType = msg.msgType;
                                    msgDao.updateLastMessage(m);
                                }
                                break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (msgList != null) {
                        mChatAdapter.dataChanged(msgList, false);
                    }
                    return;
                }
                msgList.add(msg);
                if (msgList != null) {
                    mChatAdapter.dataChanged(msgList, false);
                }

            } else if (msg.msgCategory == 0
                    && category == 2 && msg.srcId == sessionId) {
                if (msg instanceof NotifyAcceptGroupInvite
                        || msg instanceof NotifyLeaveGroup) {
                    msgList.add(msg);
                    if (msgList != null) {
                        mChatAdapter.dataChanged(msgList, false);
                    }
                }
            }
        } else if (radioGroup.getCheckedRadioButtonId() == com.veltefen.xuser.R.id.mine_radio_button) {
            // Same 9-entry duplicate check as above, applied to the "mine" list.
            int len = msgList2.size();
            for (int i = 1; i < 10; i++) {
                if (len < i)
                    break;
                MsgBase m = msgList2.get(len - i);
                if (m.msgId == msg.msgId)
                    return;
            }
            if (mChatAdapter2 == null)
                return;
            if (category != msg.msgCategory) {
                return;

            }
            msgDao.updateUnread2read_user(sessionId, category);
            if (msg.msgCategory == 2 && msg.srcId == sessionId) {
                msgList2.add(msg);
                if (msgList2 != null) {
                    mChatAdapter2.dataChanged(msgList2, false);
                }
            }
        }
    }

    private MsgDAOImpl msgDao = DAOFactory.getInstance().getMsgDAO();

    /**
     * Same calendar day in the device's time zone gives "HH:mm", for example "09:05". Any other
     * day, including yesterday, gets the full date with the year.
     */
    private String formatDate(long timeInMillis) {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DAY_OF_MONTH);

        // Reuses the Calendar after reading today's fields; those reads must come before this
        // line.
        now.setTimeInMillis(timeInMillis);
        int y = now.get(Calendar.YEAR);
        int m = now.get(Calendar.MONTH);
        int d = now.get(Calendar.DAY_OF_MONTH);
        if (year == y && month == m && day == d) {
            return DateUtils.dateFormat(new Date(timeInMillis), "HH:mm");
        }
        return DateUtils.dateFormat(new Date(timeInMillis), "yyyy年M月d日 HH:mm");
    }

    /**
     * Touching the list closes the keyboard and every input panel. Touching the text field closes
     * the panels so the keyboard can take their place.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == mChatListView) {
            imm.hideSoftInputFromWindow(chatEdit.getWindowToken(), 0);
            hide(addArea);
            hide(soundRecordView);
            hide(emojiView);
            isText = !isText;
        } else if (v == chatEdit) {
            kbShowingOrHiding = true;
            hide(addArea);
            hide(soundRecordView);
            hide(emojiView);
        }
        // Returning false lets the view still scroll or take focus as usual.
        return false;
    }

    private class DataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.veltefen.xuser.extra.new.msg".equals(intent.getAction())) {
                MsgBase m = (MsgBase) intent.getSerializableExtra("com.veltefen.extra.msg");
                // Accepts only messages created by the session peer in this chat's category.
                if (m.createId != sessionId || category != m.msgCategory) {
                    return;
                }
                // Marks just this row read, by its local id.
                msgDao.updateUnread2read_rowid(m.id, category);
                msgList.add(m);

                if (msgList != null) {
                    mChatAdapter.dataChanged(msgList, false);
                }


            }
        }
    }

    private int myid = 0;

    private class AddAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Role 4, or myid 4, picks the 8-item list. getView must test the same condition, or a
            // position could run past the 6-item arrays.
            if (PreferenceHelper.getInt("com.veltefen.xuser.role") == 4 || myid == 4) {
                return chatAddTextsDoct.length;
            }
            return chatAddTextsUser.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            // Inflates a new view every time and ignores the recycled one.
            contentView = LayoutInflater.from(getBaseContext()).inflate(com.veltefen.xuser.R.layout.item_chat_add, null);
            ImageView imgView = (ImageView) contentView.findViewById(com.veltefen.xuser.R.id.image);
            TextView textView = (TextView) contentView.findViewById(com.veltefen.xuser.R.id.text);

            if (PreferenceHelper.getInt("com.veltefen.xuser.role") == 4 || myid == 4) {
                imgView.setImageResource(chatAddImgResIdsDoct[position]);
                textView.setText(chatAddTextsDoct[position]);
            } else {
                imgView.setImageResource(chatAddImgResIdsUser[position]);
                textView.setText(chatAddTextsUser[position]);
            }

            return contentView;
        }

    }

    /**
     * Needs room to be loaded. The room creator may always revoke; others get 2 * 60 * 1000 =
     * 120000 ms from createTime.
     */
    private boolean isShowRevoke(MsgBase msg) {
        if (myid == room.createUserId) {
            return true;
        }
        // others may revoke only within two minutes
        return (System.currentTimeMillis() - msg.createTime) <= 2 * 60 * 1000;
    }

    /**
     * 1 is a single-user chat and 2 is a meeting room; handlePushMsg and the receiver compare it
     * with msgCategory.
     */
    private int category = 1;

    /**
     * Required by SensorEventListener; accuracy changes are not used.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
