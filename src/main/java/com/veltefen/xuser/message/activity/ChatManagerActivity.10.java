package com.veltefen.xuser.message.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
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
import android.widget.TextView;
import androidx.core.content.FileProvider;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.BaseActivity;
import com.veltefen.xuser.activity.PDFReaderActivity;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.Const;
import com.veltefen.xuser.common.FileResManager;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.contact.activity.DietitianInfoActivity;
import com.veltefen.xuser.contact.activity.DoctorInfo3Activity;
import com.veltefen.xuser.contact.activity.UserInfoActivity;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.MsgDAOImpl;
import com.veltefen.xuser.discovery.HealthMeetingRoom.HealthMeetingRoomWebViewActivity;
import com.veltefen.xuser.model.Group;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.MsgCalendar;
import com.veltefen.xuser.model.MsgDiaryReply;
import com.veltefen.xuser.model.MsgHtml;
import com.veltefen.xuser.model.MsgImage;
import com.veltefen.xuser.model.MsgReadState;
import com.veltefen.xuser.model.MsgVCard;
import com.veltefen.xuser.model.MsgVideo;
import com.veltefen.xuser.model.NotifyAcceptGroupInvite;
import com.veltefen.xuser.model.NotifyLeaveGroup;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.utils.ConfirmDialog;
import com.veltefen.xuser.widget.EmojiListView;
import com.veltefen.xuser.widget.SoundRecordArea;
import com.daltenex.utils.DateUtils;
import com.daltenex.utils.net.NetAccess;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatManagerActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        SoundRecordArea.RecordListener, View.OnTouchListener, SensorEventListener {
    private Group group;

    // For chat
    private ListView mChatListView;
    private ChatAdapter mChatAdapter;
    private GridView addArea;
    private EditText chatEdit;
    private SoundRecordArea soundRecordView;
    private EmojiListView emojiView;

    private MsgDAOImpl.LastMsg msg;
    // 用到KeyBoard与表情菜单转换的效果
    // false = hiding, true = showing
    private boolean kbShowingOrHiding = false;

    private InputMethodManager imm;
    /**
     * Oldest first; new messages are appended at the end, which the duplicate check relies on.
     */
    private ArrayList<MsgBase> msgList = new ArrayList<>();// 消息集合
    private boolean isText = true;// 文字和语音状态切换标识

    private String[] chatAddTextsUser = {"照片", "视频", "拍摄", "名片", "收藏", "我的文件"};

    /**
     * The first six entries match the user list position for position; the last two exist only for
     * this role.
     */
    private String[] chatAddTextsDoct = {"照片", "视频", "拍摄", "名片", "收藏", "我的文件", "快捷回复", "资料"};

    private ConfirmDialog confirmDialog;
    /**
     * category 1 is a private chat and 2 a group. sessionId is the peer's id or the group's id
     * accordingly.
     */
    private int sessionId, category = 1;
    private int myid = 0;
    private User user;

    private MsgDAOImpl msgDao = DAOFactory.getInstance().getMsgDAO();

    private void handlePushMsg(MsgBase msg) {
        int size = msgList.size();
        // Only the last nine messages are checked for a repeated msgId, since a pushed duplicate
        // is expected near the end of the list. With 20 messages, indices 19 down to 11 are
        // checked; the `size >= i` bound stops the scan early on short lists.
        for (int i = 1; i < 10 && size >= i; i++) {
            if (msgList.get(size - i).msgId == msg.msgId)
                return;// 滤重
        }
        if (mChatAdapter != null) {
            if (category == msg.msgCategory) {
                // This runs for any push in the open chat's category, before the session filters
                // below, so the whole session is marked read even when the message belongs to
                // another chat.
                msgDao.updateUnread2read_user(sessionId, category);
                if (msg.msgCategory == 1) {
                    // 私聊的消息
                    if ((myid == sessionId && msg.getDstId() == myid && msg.createId == myid)
                            || (myid != sessionId && (msg.createId == sessionId || msg.getDstId() == sessionId))) {
                        // A recall (type 14) carries the recalled id under "msgid" in its JSON
                        // body. Only the first matching entry is retyped. If it is the newest one,
                        // the stored last message of the conversation is updated too. A body that
                        // fails to parse is logged and the scan goes on.
                        if (msg.msgType == 14) {
                            // 撤回
                            for (int i = 0; i < msgList.size(); i++) {
                                try {
                                    if (msgList.get(i).msgId == (new JSONObject(msg.getBody()).getLong("msgid"))) {
                                        msgList.get(i).msgType = msg.msgType;
                                        if (i == msgList.size() - 1) {
                                            MsgBase base = msgList.get(i);
                                            base.msgType = msg.msgType;
                                            msgDao.updateLastMessage(base);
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
                            return;
                        } else if (msg.msgType == 16) {
                            // 已读回执
                            for (int i = 0; i < msgList.size(); i++) {
                                // A read receipt lists the read ids in its text; each message
                                // counts as read when its decimal msgId occurs in that text. Every
                                // match is saved at once.
                                if (((MsgReadState) msg).getText().contains(String.valueOf(msgList.get(i).msgId))) {
                                    MsgBase base = msgList.get(i);
                                    base.otherReadState = 1;
                                    msgDao.update(base);
                                }
                            }
                            if (msgList != null) {
                                mChatAdapter.dataChanged(msgList, false, false);
                            }
                        } else {
                            msgList.add(msg);
                            // append message to adapter.
                            confirmReadedMsg(msg);
                            if (msgList != null) {
                                // A newly appended message passes true as the last argument.
                                // In-place changes such as recalls and receipts pass false.
                                mChatAdapter.dataChanged(msgList, false, true);
                            }
                        }
                    }
                } else if (msg.msgCategory == 2) {
                    // 群聊的消息
                    if (msg.srcId == sessionId) {
                        if (msg.msgType == 14) {
                            // 撤回
                            for (int i = 0; i < msgList.size(); i++) {
                                try {
                                    if (msgList.get(i).msgId == (new JSONObject(msg.getBody()).getLong("msgid"))) {
                                        msgList.get(i).msgType = msg.msgType;
                                        if (i == msgList.size() - 1) {
                                            MsgBase base = msgList.get(i);
                                            base.msgType = msg.msgType;
                                            msgDao.updateLastMessage(base);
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
                            return;
                        } else {
                            msgList.add(msg);
                            if (msgList != null) {
                                mChatAdapter.dataChanged(msgList, false, true);
                            }
                        }
                    }
                } else if (msg.msgCategory == 0 && category == 2
                        && (msg.srcId == sessionId)) {
                    // 群成员变动的通知
                    if (msg instanceof NotifyAcceptGroupInvite || msg instanceof NotifyLeaveGroup) {
                        msgList.add(msg);
                        if (msgList != null) {
                            mChatAdapter.dataChanged(msgList, false, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * 格式化日期文本
     */
    private String formatDate(long time) {
        Calendar current = Calendar.getInstance();
        int currentYear = current.get(Calendar.YEAR);
        int currentMonth = current.get(Calendar.MONTH);
        int currentDate = current.get(Calendar.DATE);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int date = calendar.get(Calendar.DAY_OF_MONTH);

        if (currentYear == year && currentMonth == month && currentDate == date) {
            // 今天的消息
            return DateUtils.dateFormat(new Date(time), "HH:mm");
        } else {
            // 以前的消息
            return DateUtils.dateFormat(new Date(time), "yyyy年M月d日 HH:mm");
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == mChatListView) {
            imm.hideSoftInputFromWindow(chatEdit.getWindowToken(), 0);
            hide(addArea);
            hide(soundRecordView);
            hide(emojiView);
            // Each touch on the list flips the text/voice flag, so two touches restore it.
            isText = !isText;
        } else if (v == chatEdit) {
            // Set before the keyboard appears so the panel switch logic knows it is showing.
            kbShowingOrHiding = true;
            hide(addArea);
            hide(soundRecordView);
            hide(emojiView);
        }
        return false;
    }

    private boolean isShowRevoke(MsgBase base) {
        // In a group, the creator may revoke any message at any time. In a private chat only one's
        // own messages qualify, with no time limit.
        if (category == 2) {
            if (myid == group.createUserId)
                return true;
            else {
                // A group member who did not create the group may revoke only within 2 minutes:
                // 1000 * 60 * 2 = 120000 ms after createTime. The sender is not checked here.
                if (System.currentTimeMillis() - base.createTime <= 1000 * 60 * 2) {
                    return true;
                }
            }
        } else {
            if (myid == base.createId) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Receives new-message broadcasts while this screen is registered.
     */
    private class DataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.veltefen.xuser.extra.new.msg".equals(action)) {
                MsgBase msg = (MsgBase) intent.getSerializableExtra("com.veltefen.extra.msg");
                // Only messages sent by the peer in the open category are taken. Just that row is
                // marked read, by its row id. Unlike pushed messages, these are appended without a
                // duplicate check.
                if (msg.createId == sessionId && category == msg.msgCategory) {
                    msgDao.updateUnread2read_rowid(msg.id, category);
                    msgList.add(msg);
                    if (msgList != null) {
                        mChatAdapter.dataChanged(msgList, false, false);
                    }
                }
            }
        }
    }

    private class AddAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A role of 4, or myid of 4, selects the longer list. The same test is repeated in
            // getView, so both places must stay in step.
            if (PreferenceHelper.getInt("com.veltefen.xuser.role") == 4 || myid == 4) {
                return chatAddTextsDoct.length;
            } else {
                return chatAddTextsUser.length;
            }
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated for every call; convertView is not reused.
            View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_chat_add, null);
            if (PreferenceHelper.getInt("com.veltefen.xuser.role") == 4 || myid == 4) {
                ((ImageView) view.findViewById(R.id.image)).setImageResource(chatAddImgResIdsDoct[position]);
                ((TextView) view.findViewById(R.id.text)).setText(chatAddTextsDoct[position]);
            } else {
                ((ImageView) view.findViewById(R.id.image)).setImageResource(chatAddImgResIdsUser[position]);
                ((TextView) view.findViewById(R.id.text)).setText(chatAddTextsUser[position]);
            }
            return view;
        }
    }

    /**
     * Each message view gets its own listener bound to that message; clicks are dispatched by
     * msgType.
     */
    private class OnMsgClickListener implements View.OnClickListener {
        private MsgBase msg;

        public OnMsgClickListener(MsgBase msg) {
            super();
            this.msg = msg;
        }

        @Override
        public void onClick(View v) {
            switch (msg.msgType) {
                // 图片
                case 2: {
                    final MsgImage msgImage = (MsgImage) msg;
                    List<ImageInfo> imageInfoList = new ArrayList<>();
                    int clickIndex = 0;
                    int i = 0;
                    // Builds the gallery from every image message in list order, so the preview
                    // can swipe through the whole conversation. For images A, B (clicked), C the
                    // list is [A, B, C] and clickIndex is 1.
                    for (MsgBase base : msgList) {
                        if (base.msgType != 2) {
                            continue;
                        } else {
                            MsgImage image = (MsgImage) base;
                            ImageInfo info = new ImageInfo();
                            // An image with no url yet has not been uploaded, so its local file
                            // serves as both original and thumbnail.
                            if (TextUtils.isEmpty(image.url)) {
                                // 未上传的图片使用本地文件
                                info.setOriginUrl("file://" + image.filePath);
                                info.setThumbnailUrl("file://" + image.filePath);
                            } else {
                                info.setOriginUrl(image.url);
                                info.setThumbnailUrl(image.thUrl);
                            }
                            imageInfoList.add(info);
                            if (msgImage.msgId == base.msgId) {
                                clickIndex = i;
                                continue;
                            }
                            i++;
                        }
                    }
                    ImagePreview.getInstance()
                            // 上下文，必须是activity
                            .setContext(ChatManagerActivity.this)
                            // 设置从第几张开始看（索引从0开始）
                            .setIndex(clickIndex)
                            .setImageInfoList(imageInfoList)
                            .setShowDownButton(true)
                            .setFolderName("体重管家")
                            .setZoomTransitionDuration(300)
                            .setEnableClickClose(false)
                            //是否启用下拉关闭
                            .setEnableDragClose(true)
                            //是否启用点击图片关闭
                            .setEnableClickClose(true)
                            // 加载原图
                            .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)
                            .start(); // 最后的启动方法
                }
                break;
                // vcard
                case 7: {
                    MsgVCard vcard = (MsgVCard) msg;
                    User user = DAOFactory.getInstance().getUserDAO().getUser(vcard.getUserId());
                    Intent intent = null;
                    // Role 4 opens the dietitian page and role 5 the doctor page. Any other role,
                    // or a user absent from the local database, falls back to the plain user page.
                    if (user != null && user.userRole == 4) {
                        intent = new Intent(getBaseContext(), DietitianInfoActivity.class);
                        // The delete button is offered only inside a group created by the current
                        // user.
                        if (group != null && group.createUserId == PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
                            intent.putExtra("SHOWDELBTN", true);
                        } else {
                            intent.putExtra("SHOWDELBTN", false);
                        }
                    } else if (user != null && user.userRole == 5) {
                        intent = new Intent(getBaseContext(), DoctorInfo3Activity.class);
                        if (group != null && group.createUserId == PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
                            intent.putExtra("SHOWDELBTN", true);
                        } else {
                            intent.putExtra("SHOWDELBTN", false);
                        }
                    } else {
                        intent = new Intent(getBaseContext(), UserInfoActivity.class);
                    }
                    intent.putExtra("com.nu.extra.userid", vcard.getUserId());
                    // The user object is attached only when found locally; the id alone is always
                    // sent.
                    if (user != null)
                        intent.putExtra("com.nu.extra.user", user);
                    startActivity(intent);
                    break;
                }
                // video
                case 4: {
                    if (!TextUtils.isEmpty(msg.filePath) && new File(msg.filePath).exists()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        File file = new File(msg.filePath);
                        if (Build.VERSION.SDK_INT >= 24) {
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            Uri apkUri = FileProvider.getUriForFile(getBaseContext(), "com.veltefen.xuser.provider", file);
                            intent.setDataAndType(apkUri, "video/*");
                        } else {
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setDataAndType(Uri.fromFile(file), "video/*");
                        }
                        startActivity(intent);
                    } else {
                        // 1: WiFi, 0: 无网络
                        if (NetAccess.getNetMode(getBaseContext()) == 1) {
                            // Status 3 marks the message as downloading. On completion it becomes
                            // 2, or 7 on error.
                            msg.status = 3;// 下载中

                            FileResManager.getInstance().get(((MsgVideo) msg).url, new FileResManager.DownloadListener() {
                                @Override
                                public void onDownloadEnd(int error, String filePath) {
                                    if (error == 0) {
                                        msg.filePath = filePath;
                                        msg.status = 2;// 下载成功

                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        File file = new File(msg.filePath);
                                        if (Build.VERSION.SDK_INT >= 24) {
                                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            Uri apkUri = FileProvider.getUriForFile(getBaseContext(), "com.veltefen.xuser.provider", file);
                                            intent.setDataAndType(apkUri, "video/*");
                                        } else {
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.setDataAndType(Uri.fromFile(file), "video/*");
                                        }
                                        startActivity(intent);
                                    } else {
                                        msg.status = 7;// 下载失败
                                        toast("视频下载失败");
                                    }
                                }
                            });
                        } else if (NetAccess.getNetMode(getBaseContext()) == 0) {
                            toast("当前无网络");
                        } else {
                            confirmDialog = new ConfirmDialog(ChatManagerActivity.this, new ConfirmDialog.DialogListener() {
                                @Override
                                public void ok() {
                                    confirmDialog.dismiss();
                                    msg.status = 3;// 下载中

                                    FileResManager.getInstance().get(((MsgVideo) msg).url, new FileResManager.DownloadListener() {
                                        @Override
                                        public void onDownloadEnd(int error, String filePath) {
                                            if (error == 0) {
                                                msg.filePath = filePath;
                                                msg.status = 2;// 下载成功

                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                File file = new File(msg.filePath);
                                                if (Build.VERSION.SDK_INT >= 24) {
                                                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                    Uri apkUri = FileProvider.getUriForFile(getBaseContext(), "com.veltefen.xuser.provider", file);
                                                    intent.setDataAndType(apkUri, "video/*");
                                                } else {
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    intent.setDataAndType(Uri.fromFile(file), "video/*");
                                                }
                                                startActivity(intent);
                                            } else {
                                                msg.status = 7;// 下载失败
                                                toast("视频下载失败");
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void cancle() {
                                    confirmDialog.dismiss();
                                }
                            });
                            confirmDialog.setMessage("确定使用流量下载观看此视频吗？");
                            confirmDialog.setConfirm("确定");
                            confirmDialog.setCancle("取消");
                            confirmDialog.setCanceledOnTouchOutside(false);
                            confirmDialog.show();
                        }
                    }
                    break;
                }
                // html
                case 5: {
                    MsgHtml html = (MsgHtml) msg;
                    Intent it = new Intent();
                    // A positive size marks an attached file; zero or less is treated as a plain
                    // link.
                    if (html.size > 0) {
                        if (!TextUtils.isEmpty(html.title)) {
                            // The type is the text after the first dot. "a.pdf" gives "pdf", and a
                            // title without a dot is taken whole, since indexOf returns -1.
                            String s = html.title.substring(html.title.indexOf(".") + 1);
                            if (s.equals("pdf")) {
                                it.setClass(getBaseContext(), PDFReaderActivity.class);
                                it.putExtra("com.nu.extra.url", html.url);
                                it.putExtra("TITLE", "文件");
                                it.putExtra("ID", html.title);
                            } else if (s.equals("doc") || s.equals("docx") || s.equals("xls") || s.equals("xlsx")
                                    || s.equals("ppt") || s.equals("pptx")) {
                                it.setClass(getBaseContext(), HealthMeetingRoomWebViewActivity.class);
                                it.putExtra("com.nu.extra.url", html.url);
                                it.putExtra("com.nu.extra.title", html.title);
                                it.putExtra("FILETYPE", s);
                                it.putExtra("SIZE", html.size);
                            } else {
                                it.setClass(getBaseContext(), WebViewActivity.class);
                                it.putExtra("SIZE", html.size);
                                it.putExtra("TITLE", html.title);
                                it.putExtra("com.nu.extra.url", html.url);
                            }
                        }
                    } else {
                        it.setClass(getBaseContext(), WebViewActivity.class);
                        it.putExtra("SIZE", html.size);
                        it.putExtra("TITLE", html.title);
                        it.putExtra("com.nu.extra.url", html.url);
                    }
                    startActivity(it);
                    break;
                }
                // 要不要查看我的个人介绍
                case 11: {
                    Intent it = new Intent(getBaseContext(), DoctorAcceptActivity.class);
                    it.putExtra("com.veltefen.extra.msg", msg.genMsgBody());
                    startActivity(it);
                    break;
                }
                // 日记回复
                case 10:
                    MsgDiaryReply diaryReply = (MsgDiaryReply) msg;
                    Intent it = new Intent(getBaseContext(), WebViewActivity.class);
                    it.putExtra("com.nu.extra.title", diaryReply.title);
                    it.putExtra("com.nu.extra.url", diaryReply.href);
                    startActivity(it);
                    break;
                // 日程提醒
                case 9:
                    MsgCalendar c = (MsgCalendar) msg;
                    it = new Intent(getBaseContext(), WebViewActivity.class);
                    it.putExtra("com.nu.extra.title", "日程提醒内容");
                    // The schedule page is located only by calendar_id in the query string.
                    it.putExtra("com.nu.extra.url", Const.CALENDAR_DETAIL_URL + "?calendar_id=" + c.calendar_id);
                    startActivity(it);
                    break;
            }
        }
    }
}
