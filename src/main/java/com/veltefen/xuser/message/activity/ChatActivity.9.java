package com.veltefen.xuser.message.activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.hardware.SensorEventListener;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.veltefen.xuser.activity.BaseActivity;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.MsgDAOImpl;
import com.veltefen.xuser.mine.FileUtils;
import com.veltefen.xuser.model.DocLibDoc;
import com.veltefen.xuser.model.Group;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.MsgFactory;
import com.veltefen.xuser.model.MsgImage;
import com.veltefen.xuser.model.MsgReadState;
import com.veltefen.xuser.model.NotifyAcceptGroupInvite;
import com.veltefen.xuser.model.NotifyLeaveGroup;
import com.veltefen.xuser.model.QuickReplyMsg;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.AddFavoriteTask;
import com.veltefen.xuser.network.http.DelGroupTask;
import com.veltefen.xuser.network.http.ExitGroupTask;
import com.veltefen.xuser.network.http.GetChatActivityChatStateTask;
import com.veltefen.xuser.network.http.GetGroupNoticeTask;
import com.veltefen.xuser.network.http.GetGroupUsersTask;
import com.veltefen.xuser.network.http.GetGroupsTask;
import com.veltefen.xuser.network.http.GetUserInfoTask;
import com.veltefen.xuser.network.http.GroupSettingTask;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.PushTask;
import com.veltefen.xuser.network.http.SendKeFuAITask;
import com.veltefen.xuser.network.http.SendMsgTask;
import com.veltefen.xuser.network.http.UpdateGroupNoticeTask;
import com.veltefen.xuser.network.http.UploadTask;
import com.veltefen.xuser.utils.ConfirmDialog;
import com.veltefen.xuser.widget.EmojiListView;
import com.veltefen.xuser.widget.SoundRecordArea;
import com.daltenex.utils.LogUtil;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * category 1 is a single chat and 2 is a group. sessionId is the peer's user id in a single chat,
 * or the group id in a group.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener, SensorEventListener {
    /** messages */
    ArrayList<MsgBase> msgList = new ArrayList<MsgBase>();
    /**
     * Ids mentioned with @ in the current draft, with no empty or repeated entries.
     */
    public ArrayList<String> atListArray;

    /** dao */
    MsgDAOImpl msgDao = DAOFactory.getInstance().getMsgDAO();

    /** params */
    private int category = 1;//1 是单聊,2 是群
    private int sessionId;
    private User user;
    private Group group;
    private int myid = 0;

    /** views */
    private GridView addArea;
    private LinearLayout chatArea;
    private EditText chatEdit;
    private EmojiListView emojiView;
    private SoundRecordArea soundRecordView;
    private View moreArea;
    private View noticeBar;
    private TextView noticeTxt;
    private InputMethodManager imm;
    ChatAdapter mChatAdapter;

    private String saveEdit;
    private boolean kbShowingOrHiding = false;
    private boolean showIM = true;

    /** compressed video info */
    String fileName;
    String fileType;
    long file_size;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 110:
                if(resultCode == RESULT_OK){
                    //转发消息
                    MsgBase msgForward = (MsgBase) data.getSerializableExtra("com.veltefen.extra.msg");
                    if(msgForward == null){
                        return;
                    }

                    // The forwarded message is rebuilt with this chat's category and destination.
                    // If the factory knows no such type, nothing is shown or sent.
                    MsgBase msg = MsgFactory.newMsg(category, msgForward.msgType);
                    if (msg == null) {
                        return;
                    }
                    msg.setDstId(sessionId);
                    msg.setBody(msgForward.getBody());
                    msg.parseMsgBody();
                    msg.status = 0;
                    msg.flags = 0;
                    msg.msgCategory = category;
                    msg.createTime = System.currentTimeMillis();
                    msg.createId = myid;
                    msg.srcType = category;
                    msg.ownerId = myid;
                    // The temporary msgId is the current time in ms plus a random int, which may
                    // be negative. handleSendMsg finds the entry by id and copies back the msgId
                    // and status from the task.
                    msg.msgId = System.currentTimeMillis();
                    msg.msgId += new Random().nextInt();
                    // createType 1 marks the message as my own. In single chat the source is me;
                    // in a group the source is the group (sessionId).
                    if (category == 1) {
                        msg.createType = 1;
                        msg.srcId = myid;
                    } else if (category == 2) {
                        msg.createType = 1;//是自己发的消息,
                        msg.srcId = sessionId;//我所在的群是srcId
                    }

                    //显示在界面上
                    chatEdit.setText("");
                    msgList.add(msg);
                    if(null != msgList){
                        mChatAdapter.dataChanged(msgList, false, false);
                    }

                    // The message is saved locally before the send task starts, and is shown
                    // before either.
                    msgDao.save(msg);
                    sendHttpTask(new SendMsgTask(msg));
                }
                break;
            case 113:
                if (resultCode == RESULT_OK) {
                    toReadMode();
                }
                break;
            case 114:
                if (resultCode == RESULT_OK) {
                    QuickReplyMsg msg = (QuickReplyMsg) data.getSerializableExtra("com.veltefen.extra.msg");
                    // Empty quick-reply content inserts nothing and records no use. Otherwise the
                    // panels are closed so only the keyboard shows, and the use is recorded.
                    if(msg.content.length()>0){
                        chatEdit.setText(msg.content);
                        kbShowingOrHiding = true;
                        hide(addArea);
                        hide(soundRecordView);
                        hide(emojiView);
                        chatEdit.requestFocus();
                        chatEdit.setSelection(chatEdit.getText().length());
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        msgDao.useQuickReply(msg.svr_id, msg.type);
                    }
                }
                break;
            // The user and group are reloaded from the database whatever the result code was, then
            // the screen is rebuilt.
            case 112:
                if (user != null && user.userId > 0) {
                    user = DAOFactory.getInstance().getUserDAO().getUser(user.userId);
                }
                if (group != null) {
                    group = DAOFactory.getInstance().getGroupDAO().getGroup(group.groupId);
                }
                initData();
                break;
            case 205:
                if (resultCode == RESULT_OK) {
                    String name = data.getStringExtra("NAME");
                    String id = data.getStringExtra("ID");
                    // saveEdit holds the text from before the picker opened. The chosen name and a
                    // space are appended to it. Each non-empty id is stored once.
                    chatEdit.setText(saveEdit + name + " ");
                    chatEdit.setSelection(chatEdit.getText().length());
                    if(! TextUtils.isEmpty(id) && !atListArray.contains(id) )
                            atListArray.add(id);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                }
                break;
            case 121:
                if (resultCode == RESULT_OK) {
                    String title = data.getStringExtra("title");
                    String desc = data.getStringExtra("desc");
                    String fileUrl = data.getStringExtra("url");
                    // A missing size is read as 0. Documents from the library are always sent with
                    // size -1.
                    long fileSize = data.getLongExtra("size", 0);
                    sendHtmlMsg("", title, desc, fileUrl, fileSize);
                }
                break;
            case 117:
                if (resultCode == RESULT_OK) {
                    DocLibDoc doc = (DocLibDoc) data.getSerializableExtra("com.veltefen.extra.msg");
                    sendHtmlMsg(doc.icon, doc.title, doc.desc, doc.url, -1);
                }
                break;
            default:
                break;
        }

    }

    /**
     * The command is split on single spaces into arguments, so filePath must not contain spaces.
     * The output path is fixed and -y overwrites it, so each run replaces the previous result.
     * Audio becomes AAC at 48 kbps, stereo, 44.1 kHz. Video becomes mpeg4 at 960x540, 29.97 fps,
     * 1000 kbps.
     */
    public void compressVideo(String filePath){
        // c:a 表示选择音频格式
        String cmd = "ffmpeg -y -i "+ filePath +
                " -c:a aac -strict -2 -ab 48000 -ac 2 -ar 44100" +
                " -vcodec mpeg4" +
                " -s 960x540" +
                " -r 29.97" +
                " -b:v 1000k" +
                " /storage/emulated/0/android/data/com.veltefen.xuser/abc.mp4";

        String[] commands = cmd.split(" ");
        ProgressDialog mProgressDialog = new ProgressDialog(ChatActivity.this);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(commands).subscribe(new RxFFmpegSubscriber() {
            @Override
            public void onFinish() {
                if (mProgressDialog != null) {
                    mProgressDialog.cancel();
                }
                String outputFilePath = "/storage/emulated/0/android/data/com.veltefen.xuser/abc.mp4";
                File outFile = new File(outputFilePath);
                String filePath = outFile.getAbsolutePath();
                System.out.println("===========>>>> filePath = " + filePath );

                // Name and type come from the output path. ".../abc.mp4" gives fileName "abc.mp4"
                // and fileType "mp4".
                int sub = filePath.lastIndexOf("/");
                fileName = filePath.substring(sub + 1, filePath.length());
                System.out.println("===========>>>> fileName = " + fileName );

                file_size = FileUtils.getFileSize(outFile);
                System.out.println("===========>>>> file_size = " + file_size );

                int pointe = filePath.lastIndexOf(".");
                fileType = filePath.substring(pointe + 1, filePath.length());
                System.out.println("===========>>>> fileType = " + fileType );

                MediaPlayer mediaPlayer = null;
                try {
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(filePath);
                    mediaPlayer.prepare();
                    System.out.println("压缩后 size = " + FileUtils.formatFileSize(file_size) + "; time = " + mediaPlayer.getDuration());

                    // getDuration is in ms and is cut down to whole seconds: 12750 ms becomes 12.
                    // If prepare throws, no message is sent.
                    sendVideoMsg(filePath, file_size, mediaPlayer.getDuration() / 1000);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(int progress, long progressTime) {
                if(mProgressDialog != null){
                    mProgressDialog.setProgress(progress);
                    mProgressDialog.setMessage("视频压缩中，请耐心等待。");
                }
            }

            // On cancel or error the dialog closes and nothing is sent.
            @Override
            public void onCancel() {
                if (mProgressDialog != null) {
                    mProgressDialog.cancel();
                }
            }

            @Override
            public void onError(String message) {
                if (mProgressDialog != null) {
                    mProgressDialog.cancel();
                }
            }
        });
    }

    @Override
    public void update(HttpTask task) {
        super.update(task);
        if (task instanceof SendMsgTask) {
            handleSendMsg((SendMsgTask) task);
        } else if (task instanceof GetUserInfoTask && category == 1) {// 这是获取单聊用户信息
            cancelPd();
            if (user == null) {
                user = DAOFactory.getInstance().getUserDAO().getUser(sessionId);
                if (user != null) {
                    onUserOrGroupObjReady();
                }
                if (user == null) {
                    toastL("用户信息获取失败");
                    finish();
                }
            } else {
                user = DAOFactory.getInstance().getUserDAO().getUser(sessionId);
                onUserOrGroupObjReady();
            }
        } else if (task instanceof GetGroupsTask && category == 2) {
            cancelPd();
            if (group == null) {
                group = DAOFactory.getInstance().getGroupDAO().getGroup(sessionId);
                if (group != null) {
                    onUserOrGroupObjReady();
                }
                if (group == null) {
                    if(((GetGroupsTask)task).groupList.size() == 0){
                        toastL("你已经不在这个群里");
                        msgDao.delLastMessage(sessionId, 2);
                    } else {
                        toastL("群信息获取失败");
                    }
                    finish();
                }
            } else {
                onUserOrGroupObjReady();
            }
        } else if (task instanceof PushTask) {
            PushTask pt = (PushTask) task;
            if (pt.msg != null) {
                User blackUser = DAOFactory.getInstance().getUserDAO().getUser(pt.msg.createId);
                // Messages from blacklisted senders are dropped. A sender not in the database is
                // still shown.
                if (blackUser == null || !blackUser.inBlack) {
                    LogUtil.e("收消息888-", pt.msg.createId + "");
                    handlePushMsg(pt.msg);
                    if(pt.msg.createId == 189245){
                        if((null != group) && (group.co_management > 0)){
                            int role = PreferenceHelper.getInt("com.veltefen.xuser.role");
                            // 角色 3 和 5 不加载
                            if((role != 3) && (role != 5)){
                                loadChatFollow();
                            }
                        }
                    }
                }
            }
            // The kick dialog is shown even when the push carries no message.
            if (pt.isGroupKick) {
                showGroupKickDialog(pt.groupKickMsg);
            }
        } else if (task instanceof UploadTask) {
            // When an upload fails, the list is redrawn and nothing else happens.
            if (task.getResultCode() != HttpTask.ResultCode.OK) {
                if (msgList != null) {
                    mChatAdapter.dataChanged(msgList, false, false);
                }
                return;
            }
            UploadTask tt = (UploadTask) task;
            if(tt.isFromAi){
                cancelPd();//隐藏dialog

                // The flag is cleared before the page opens, so a later upload is not sent to the
                // web page again.
                tt.setFromAi(false);
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("com.nu.extra.url", "https://h5.diet.example/app/#/diet/index?image=" + tt.url);
                startActivity(intent);
            }

        } else if (task instanceof DelGroupTask || task instanceof ExitGroupTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                finish();
            }
        } else if (task instanceof AddFavoriteTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                toast("收藏成功");
            }
        } else if (task instanceof GetGroupNoticeTask) {
            GetGroupNoticeTask t = (GetGroupNoticeTask) task;
            // A notice result is ignored if it belongs to another group, has a non-zero code, or
            // arrives while the bar is hidden.
            if (group != null && group.groupId == t.groupid && t.getCode() == 0) {
				if(noticeBar.getVisibility() == View.VISIBLE){
					noticeTxt.setText(t.notice);
				}
            }
        } else if (task instanceof UpdateGroupNoticeTask) {
            UpdateGroupNoticeTask t = (UpdateGroupNoticeTask) task;
            if (group != null && group.groupId == t.groupid && t.getCode() == 0) {
				if(noticeBar.getVisibility() == View.VISIBLE){
					noticeTxt.setText(t.mNotice);
				}
            }
        }else if (task instanceof GetGroupUsersTask) {
            GetGroupUsersTask t = (GetGroupUsersTask) task;
            // The member count is added to the title only when it is above zero.
            if (t.count > 0 && group != null) {
                setHeaderTitle(group.groupName + "(" + t.count + ")");
            }
        } else if (group != null && task instanceof GroupSettingTask) {
            GroupSettingTask setTask = (GroupSettingTask) task;
            if (setTask.nickname != null) {
                group.mynick = setTask.nickname;
            }
        } else if (task instanceof GetChatActivityChatStateTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                GetChatActivityChatStateTask temp = (GetChatActivityChatStateTask) task;
                // Any imState other than 0 or 1 keeps the previous value, which starts as true.
                // When hidden, both the input area and the more panel are gone.
                if (temp.imState == 1) {
                    showIM = true;
                } else if (temp.imState == 0) {
                    showIM = false;
                }
                if (showIM) {
                    chatArea.setVisibility(View.VISIBLE);
                } else {
                    chatArea.setVisibility(View.GONE);
                    moreArea.setVisibility(View.GONE);
                }
            } else {
                toastL(task.getErrorMsg());
            }
        }
    }




    private void handlePushMsg(MsgBase msg) {

        // 最近的消息中已有相同 msgId 则忽略
        for (int i = 1, size = msgList.size(); i < 10 && i <= size; i++) {
            if (msgList.get(size - i).msgId == msg.msgId) {
                return;
            }
        }
        // Pushes for the other category are ignored. Stored unread messages for this session are
        // marked read before any push is applied.
        if (mChatAdapter != null && category == msg.msgCategory) {

            msgDao.updateUnread2read_user(sessionId, category);

            if (msg.msgCategory == 1) {//收到单聊消息
                // In a chat with yourself (myid == sessionId), only messages both created by and
                // sent to me belong here. In any other single chat, a message belongs if the peer
                // created it or it is addressed to the peer.
                if ((myid == sessionId && msg.getDstId() == myid && msg.createId == myid) ||
                        (myid != sessionId && (msg.createId == sessionId || msg.getDstId() == sessionId))) {

                // A recall body is JSON whose "msgid" names the recalled message. Only the first
                // matching entry is changed. If that entry is last in the list, the stored
                // last-message record is updated too, so the conversation preview shows the
                // recall. A body that fails to parse is logged and the loop goes on.
                if (msg.msgType == 14) {//收回

                    for (int i = 0; i < msgList.size(); i++) {
                        try {
                            if (msgList.get(i).msgId == new JSONObject(msg.getBody()).getLong("msgid")) {
                                msgList.get(i).msgType = msg.msgType;
                                if(i ==msgList.size() - 1){
                                    MsgBase temp = msgList.get(i);
                                    temp.msgType = msg.msgType;
                                    msgDao.updateLastMessage(temp);
                                }
                                break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (msgList != null) {
                        mChatAdapter.dataChanged(msgList, false, false);
                    }
                } else if (msg.msgType == 16) {//已读回执
                    for (int i = 0; i < msgList.size(); i++) {
                        // A read receipt lists msgIds in its text. Each list entry whose msgId
                        // appears there is marked read by the other side and saved.
                        if (((MsgReadState) msg).getText().contains(String.valueOf(msgList.get(i).msgId))) {
                            MsgBase temp = msgList.get(i);
                            temp.otherReadState = 1;
                            msgDao.update(temp);
                        }
                    }
                    if (msgList != null) {
                        mChatAdapter.dataChanged(msgList, false, false);
                    }
                } else {
                    // Only appended incoming messages pass true as the third argument. A read
                    // confirmation goes out for each new single-chat message.
                    msgList.add(msg);
                    confirmReadedMsg(msg);
                    if (msgList != null) {
                        mChatAdapter.dataChanged(msgList, false, true);
                    }
                }
            }
            } else if (msg.msgCategory == 2 && msg.srcId == sessionId) {////收到群消息
                if (msg.msgType == 14) {//收回
                    for (int i = 0; i < msgList.size(); i++) {
                        try {
                            if (msgList.get(i).msgId == new JSONObject(msg.getBody()).getLong("msgid")) {
                                msgList.get(i).msgType = msg.msgType;
                                if(i ==msgList.size() - 1){
                                    MsgBase temp = msgList.get(i);
                                    temp.msgType = msg.msgType;
                                    msgDao.updateLastMessage(temp);
                                }
                                break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (msgList != null) {
                        mChatAdapter.dataChanged(msgList, false, false);
                    }
                } else {
                    msgList.add(msg);
                    if (msgList != null) {
                        mChatAdapter.dataChanged(msgList, false, true);
                    }
                }
            } else if (msg.msgCategory == 0 && category == 2 && msg.srcId == sessionId && ((msg instanceof NotifyAcceptGroupInvite) || (msg instanceof NotifyLeaveGroup))) {
                msgList.add(msg);
                if (msgList != null) {
                    mChatAdapter.dataChanged(msgList, false, false);
                }
            }
        }
    }

    private ConfirmDialog confirmDialog;

    private void showGroupKickDialog(String msg) {
        confirmDialog = new ConfirmDialog(mContext, new ConfirmDialog.DialogListener() {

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

    private void handleSendMsg(SendMsgTask task) {
        MsgBase msg = task.msg;
        for (MsgBase tmp : msgList) {
            if (tmp.id == msg.id) {
                tmp.status = msg.status;
                tmp.msgId = msg.msgId;
                msgDao.update(tmp);
            }
        }
        // A role-3 user's image (msgType 2) in a co-managed group is also passed to the AI task
        // with its URL and group id. msgType 2 must be a MsgImage, or the cast throws.
        if(CommonUtils.getSelfInfo().userRole == 3 && msg.msgType == 2){//表示需要智能调用群AI把图片信息发到群
            MsgImage msgImage = (MsgImage) msg;

            if((null != group) && (group.co_management > 0)){
                sendHttpTask(new SendKeFuAITask("2",msgImage.url,group.groupId+""));
            }
        }
        // Every entry with the recalled msgId gets the recall type and is saved. If it is the last
        // entry, the last-message record is updated as well.
        if (msg.msgType == 14) {//收回
            for (int i = 0; i < msgList.size(); i++) {
                if (msgList.get(i).msgId == msg.msgId) {
                    MsgBase temp = msgList.get(i);
                    temp.msgType = msg.msgType;
                    msgDao.update(temp);
                    if(i ==msgList.size() - 1){
                        msgDao.updateLastMessage(temp);
                    }
                }
            }
        }
        if (msgList != null) {
            mChatAdapter.dataChanged(msgList, false, false);
        }
        // Result code 8 asks for authorization unless the message status is 5.
        if (task.getResultCode().getCode() == 8 && msg.status != 5) {
            needAuth();
        }
    }

}
