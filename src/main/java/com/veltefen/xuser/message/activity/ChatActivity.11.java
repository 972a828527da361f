package com.veltefen.xuser.message.activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.Const;
import com.veltefen.xuser.common.FileResManager;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.UserDataContainer;
import com.veltefen.xuser.contact.activity.DietitianInfoActivity;
import com.veltefen.xuser.contact.activity.DoctorInfo3Activity;
import com.veltefen.xuser.contact.activity.UserInfoActivity;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.MsgDAOImpl;
import com.veltefen.xuser.discovery.HealthMeetingRoom.HealthMeetingRoomWebViewActivity;
import com.veltefen.xuser.message.ChatUtil;
import com.veltefen.xuser.model.Group;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.MsgCalendar;
import com.veltefen.xuser.model.MsgDiaryReply;
import com.veltefen.xuser.model.MsgHtml;
import com.veltefen.xuser.model.MsgImage;
import com.veltefen.xuser.model.MsgVCard;
import com.veltefen.xuser.model.MsgVideo;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.utils.ConfirmDialog;
import com.daltenex.utils.net.NetAccess;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, View.OnTouchListener, SensorEventListener {

    ArrayList<MsgBase> msgList = new ArrayList<>();

    private ArrayList<MsgBase> selectedList = new ArrayList<>();

    private boolean isEditMode;

    private EditText chatEdit;
    private ListView mChatListView;

    private User user;
    private Group group;
    private int category = 1;

    private ConfirmDialog confirmDialog;
    public ArrayList<String> atListArray;

    private MsgDAOImpl.LastMsg msg;

    private long lastTimeTag = -1;
    private UserDataContainer udc = UserDataContainer.getInstance();

    boolean isLongClick = false;
    private int myid = 0;
    private boolean isUnReadHintLayoutClicked = false;
    private int unReadCnt = 0;

    private class GetUserListener implements UserDataContainer.UserObserver {

        @Override
        public void getFinish(User user) {
        }
    }

    public class ChatAdapter extends BaseAdapter {

        private Context context;
        /**
         * The adapter keeps its own copy, so changes to the activity's list show up only after
         * dataChanged or setData.
         */
        private ArrayList<MsgBase> msgList = new ArrayList<>();
        private boolean isShowAnimation = false;


        public ChatAdapter(Context context) {
            this.context = context;
        }

        public void dataChanged(ArrayList<MsgBase> list, boolean scrollbottom, boolean playAnim) {
            isShowAnimation = playAnim;
            msgList.clear();
            msgList.addAll(list);
            // ALWAYS_SCROLL jumps to the newest row on this refresh even if the user has scrolled
            // up. NORMAL scrolls only when the list is already at the bottom.
            if (scrollbottom) {
                mChatListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            } else {
                mChatListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
            }
            // Only ever sets showTime to true. The first message always gets a time stamp, and
            // later ones get one once five minutes have passed since the last stamp.
            for (int i = 0, len = msgList.size(); i < len; i++) {
                MsgBase msg = msgList.get(i);
                if (i == 0) {
                    lastTimeTag = msg.createTime;
                    msg.showTime = true;
                } else {
                    final int timeDuration = 5 * 60 * 1000; // 五分钟间隔显示
                    // The gap is measured from the last shown stamp, not from the previous
                    // message. Messages at 0, 2 and 6 minutes show stamps at 0 and 6, because 6 -
                    // 0 is at least 300000 ms.
                    if (msg.createTime - lastTimeTag >= timeDuration) {
                        lastTimeTag = msg.createTime;
                        msg.showTime = true;
                    }
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Unlike dataChanged, this does not recompute time stamps, set the scroll mode or notify
         * the list, so the caller must refresh the list itself.
         */
        public void setData(ArrayList<MsgBase> msgList) {
            this.msgList.clear();
            this.msgList.addAll(msgList);
        }

        @Override
        public int getCount() {
            return msgList.size();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            MsgBase msg = msgList.get(position);
            User user = null;
            // In category 1 the sender is looked up by srcId and in category 2 by createId, the
            // way the two categories record who sent a message.
            if (ChatActivity.this.category == 1) {
                user = DAOFactory.getInstance().getUserDAO().getUser(msg.srcId);
            } else if (ChatActivity.this.category == 2) {
                user = DAOFactory.getInstance().getUserDAO().getUser(msg.createId);
            }
            // System notices take their own layout before any user is attached, so no avatar, name
            // or listeners are set for them.
            if (msg.msgCategory == 0) {  //系统消息
                return getNoticeView(msg);
            }
            if (user != null) {
                msg.user = user;
            }
            // For someone else's message whose user is not stored locally, ask UserDataContainer
            // to fetch it. A later refresh can then show the name and avatar.
            if (msg.createId != myid) {
                if (user == null) {
                    if (ChatActivity.this.category == 1) {
                        udc.getUser(msg.createId);
                    } else if (ChatActivity.this.category == 2) {
                        udc.getUser(msg.createId);
                    }
                }
            }
            // Type 14 is shown with the revoke layout, and none of the avatar, checkbox, status or
            // animation steps below run for it.
            if (msg.msgType == 14) {
                convertView = getRevokeView(msg, null);
            } else {
                // The recycled convertView is ignored and every row is inflated again, so no
                // listener or visibility state carries over from another message.
                convertView = getItemView(msg);

                final User cur_user = user;
                //群聊显示用户名字
                final TextView usernameTxt = (TextView) convertView.findViewById(R.id.username);
                // Names appear in group chats only when the group allows it and the sender is
                // known. If the user is still unknown, the name view keeps its layout visibility.
                if (msg.msgCategory == 2) {
                    if (ChatActivity.this.group != null && ChatActivity.this.group.show_name) {
                        if (usernameTxt != null) {
                            if (user != null) {
                                usernameTxt.setVisibility(View.VISIBLE);
                                usernameTxt.setTextColor(Color.GRAY);
                                usernameTxt.setText(user.getDisplayName());
                            }
                        }
                    } else {
                        if (usernameTxt != null) {
                            usernameTxt.setVisibility(View.GONE);
                        }
                    }
                }


                convertView.setTag(msg.msgId);
                // Marks the first unread row. With 20 messages and 3 unread, position 17 gets the
                // hint. It applies only after the unread hint bar has been tapped, and that row
                // then skips the normal time tip.
                if (position == (msgList.size() - unReadCnt) && isUnReadHintLayoutClicked) {
                    showMsgUnreadhint(convertView, msg);
                } else {
                    TextView timeTip = (TextView) convertView.findViewById(R.id.timeTip);
                    ChatUtil.showMsgTime(timeTip, msg);
                }
                ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
                if (msg.msgCategory == 2) {
                    if (msg.createId != myid) {
                        // Long-pressing another member's avatar inserts " @name " at the cursor
                        // and records that member's id once. atListArray must be non-null before
                        // group rows are built.
                        avatar.setOnLongClickListener((v) -> {
                            if (cur_user == null) {
                                return true;
                            }
                            int index = chatEdit.getSelectionStart();
                            String content = " @" + cur_user.getRealName() + " ";
                            chatEdit.getText().insert(index, content);
                            chatEdit.setSelection(chatEdit.getText().length());
                            if (cur_user != null && !ChatActivity.this.atListArray.contains(String.valueOf(cur_user.userId))) {
                                ChatActivity.this.atListArray.add(String.valueOf(cur_user.userId));
                            }

                            return true;
                        });
                    }
                }
                ChatUtil.setAvatar(mContext, avatar, msg, myid);
                CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.chk);
                // In edit mode every box starts unchecked and is ticked only for a selected
                // message that can be favorited. Avatar clicks are turned off while selecting.
                if (isEditMode) {
                    checkBox.setVisibility(View.VISIBLE);
                    checkBox.setChecked(false);
                    for (MsgBase selected : selectedList) {
                        if (selected.id == msg.id && canFavorite(msg)) {
                            checkBox.setChecked(true);
                            break;
                        }
                    }
                    avatar.setOnClickListener(null);
                } else {
                    checkBox.setVisibility(View.GONE);
                    setClickListener(avatar, (v) -> {
                        Intent intent = null;
                        // Role 4 opens the dietitian page and role 5 the doctor page. The delete
                        // button is offered only when the current user created the group.
                        if (cur_user != null && cur_user.userRole == 4) {
                            intent = new Intent(getBaseContext(), DietitianInfoActivity.class);
                            if (ChatActivity.this.group != null
                                    && ChatActivity.this.group.createUserId == PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
                                intent.putExtra("SHOWDELBTN", true);
                            } else {
                                intent.putExtra("SHOWDELBTN", false);
                            }
                        } else if (cur_user != null && cur_user.userRole == 5) {
                            intent = new Intent(getBaseContext(), DoctorInfo3Activity.class);
                            if (ChatActivity.this.group != null
                                    && ChatActivity.this.group.createUserId == PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
                                intent.putExtra("SHOWDELBTN", true);
                            } else {
                                intent.putExtra("SHOWDELBTN", false);
                            }
                        } else {
                            intent = new Intent(getBaseContext(), UserInfoActivity.class);
                        }
                        intent.putExtra("com.nu.extra.from.page", "ChatActivity");

                        // Your own messages open your own profile. For others the page opens only
                        // when their user record is known, otherwise the tap does nothing.
                        if (ChatActivity.this.myid == msg.createId) {
                            intent.putExtra("com.nu.extra.user", CommonUtils.getSelfInfo());
                            startActivity(intent);
                        } else {
                            if (cur_user != null) {
                                intent.putExtra("com.nu.extra.user", cur_user);
                                startActivity(intent);
                            }
                        }
                    });

                    // The double tap appends the mention at the end of the input, unlike the long
                    // press, which inserts it at the cursor.
                    setDBClickListener(avatar, (v) -> {
                        if (cur_user != null) {
                            chatEdit.append("@" + cur_user.getDisplayName() + " ");
                            chatEdit.requestFocus();
                            chatEdit.setSelection(chatEdit.getText().length());
                        }
                    });
                }

                showMsgStatus(convertView, msg);

                // Only the newest row, and only when someone else sent it, animates. The flag is
                // cleared so rebinding the row does not replay the animation until the next
                // dataChanged(…, true).
                if (position == (msgList.size() - 1) && msg.createId != myid) {
                    if (isShowAnimation) {
                        Animation anim = AnimationUtils.loadAnimation(ChatActivity.this, R.anim.chat_msg_anim);
                        convertView.startAnimation(anim);
                        isShowAnimation = false;
                    }
                }
            }
            return convertView;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }

    private class OnMsgLongClickListener implements View.OnLongClickListener {
        private MsgBase msg;

        public OnMsgLongClickListener(MsgBase msg) {
            this.msg = msg;
        }

        @Override
        public boolean onLongClick(View v) {
            isLongClick = true;
            switch (msg.msgType) {
                case 1:
                    // Revoke is offered only for messages in status 2, and ChatUtil.isShowRevoke
                    // decides it further from chat category, user and group. Text (1) and calendar
                    // (9) messages get their own menus, and every other type gets the media menu.
                    if (msg.status == 2) {
                        createTxtMsgMenu(msg, ChatUtil.isShowRevoke(
                                ChatActivity.this.category, ChatActivity.this.myid,
                                ChatActivity.this.group, msg), v);
                    } else {
                        createTxtMsgMenu(msg, false, v);
                    }
                    break;
                case 9:
                    if (msg.status == 2) {
                        createCalMsgMenu(msg, ChatUtil.isShowRevoke(
                                ChatActivity.this.category, ChatActivity.this.myid,
                                ChatActivity.this.group, msg));
                    } else {
                        createCalMsgMenu(msg, false);
                    }
                    break;
                default:
                    if (msg.status == 2) {
                        createMultiMediaMenu(msg, ChatUtil.isShowRevoke(
                                ChatActivity.this.category, ChatActivity.this.myid,
                                ChatActivity.this.group, msg));
                    } else {
                        createMultiMediaMenu(msg, false);
                    }
                    break;
            }
            return true;
        }
    }

    private class OnMsgClickListener implements View.OnClickListener {
        private MsgBase msg;

        public OnMsgClickListener(MsgBase msg) {
            this.msg = msg;
        }

        @Override
        public void onClick(View v) {
            switch (msg.msgType) {
                case 2:
                    MsgImage image = (MsgImage) msg;
                    List<ImageInfo> urls = new ArrayList<ImageInfo>();
                    int index = 0;
                    int len = 0;
                    // This walks the activity's own msgList, not the adapter's copy, so the
                    // gallery holds every image message in the chat, in list order.
                    for (MsgBase msgBase : msgList) {
                        if (msgBase.msgType != 2) {
                            continue;
                        }

                        MsgImage imgMsg = (MsgImage) msgBase;
                        ImageInfo info = new ImageInfo();
                        if (TextUtils.isEmpty(imgMsg.url)) {
                            info.setOriginUrl("file://" + imgMsg.filePath);
                            info.setThumbnailUrl("file://" + imgMsg.filePath);
                        } else {
                            info.setOriginUrl(imgMsg.url);
                            info.setThumbnailUrl(imgMsg.thUrl);
                        }
                        urls.add(info);
                        // The index counts only image messages. For images A, B, C with B tapped:
                        // A raises len to 1, then B sets index to 1. This matches B's slot in
                        // urls.
                        if (image.msgId == msgBase.msgId) {
                            index = len;
                        } else {
                            len++;
                        }
                    }

                    ImagePreview.getInstance()
                            .setContext(ChatActivity.this)
                            // 设置从第几张开始看（索引从0开始）
                            .setIndex(index)
                            .setImageInfoList(urls)
                            .setShowDownButton(true)
                            // 保存的文件夹名称
                            .setFolderName("体重管家")
                            // 缩放动画时长，单位ms
                            .setZoomTransitionDuration(300)
                            // 是否启用点击图片关闭
                            .setEnableClickClose(false)
                            // 是否启用上拉、下拉关闭
                            .setEnableDragClose(true)
                            // 是否启用点击图片关闭
                            .setEnableClickClose(true)
                            .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)
                            .start();
                    break;
                case 7:
                    MsgVCard msgVCard = (MsgVCard) msg;
                    // The role from the local user record wins over the role carried in the card.
                    // The user id is always passed, but the full user object only when it is
                    // stored locally.
                    User vcardUser = DAOFactory.getInstance().getUserDAO().getUser(msgVCard.getUserId());
                    int roleId = 0;
                    if (vcardUser != null) {
                        roleId = vcardUser.userRole;
                    } else {
                        roleId = msgVCard.getRoleId();
                    }

                    Intent intent = null;
                    if (roleId == 4) {
                        intent = new Intent(getBaseContext(), DietitianInfoActivity.class);
                        if (ChatActivity.this.group != null
                                && ChatActivity.this.group.createUserId == PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
                            intent.putExtra("SHOWDELBTN", true);
                        } else {
                            intent.putExtra("SHOWDELBTN", false);
                        }
                    } else if (roleId == 5) {
                        intent = new Intent(getBaseContext(), DoctorInfo3Activity.class);
                        if (ChatActivity.this.group != null
                                && ChatActivity.this.group.createUserId == PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
                            intent.putExtra("SHOWDELBTN", true);
                        } else {
                            intent.putExtra("SHOWDELBTN", false);
                        }
                    } else {
                        intent = new Intent(getBaseContext(), UserInfoActivity.class);
                    }
                    intent.putExtra("com.nu.extra.userid", msgVCard.getUserId());
                    if (vcardUser != null) {
                        intent.putExtra("com.nu.extra.user", vcardUser);
                    }
                    startActivity(intent);
                    break;
                case 5:
                    MsgHtml msgHtml = (MsgHtml) msg;
                    Intent intentHtml = new Intent();
                    // Messages with a size are treated as file attachments: pdf opens the PDF
                    // reader, office formats the meeting room viewer, and anything else a web
                    // view. An attachment without a title opens nothing.
                    if (msgHtml.size > 0) {
                        if (TextUtils.isEmpty(msgHtml.title)) {
                            break;
                        }
                        // The extension is everything after the first dot, so "plan.pdf" gives
                        // "pdf". A title with no dot gives the whole title, because indexOf
                        // returns -1 and -1 + 1 is 0.
                        String sub = msgHtml.title.substring(msgHtml.title.indexOf(".") + 1);
                        if (sub.equals("pdf")) {
                            intentHtml.setClass(getBaseContext(), PDFReaderActivity.class);
                            intentHtml.putExtra("com.nu.extra.url", msgHtml.url);
                            intentHtml.putExtra("TITLE", "文件");
                            intentHtml.putExtra("ID", msgHtml.title);
                        } else if (sub.equals("doc") || sub.equals("docx") || sub.equals("xls") || sub.equals("xlsx") ||
                                sub.equals("ppt") || sub.equals("pptx")) {
                            intentHtml.setClass(getBaseContext(), HealthMeetingRoomWebViewActivity.class);
                            intentHtml.putExtra("com.nu.extra.url", msgHtml.url);
                            intentHtml.putExtra("com.nu.extra.title", msgHtml.title);
                            intentHtml.putExtra("FILETYPE", sub);
                            intentHtml.putExtra("SIZE", msgHtml.size);
                        } else {
                            intentHtml.setClass(getBaseContext(), WebViewActivity.class);
                            intentHtml.putExtra("SIZE", msgHtml.size);
                            intentHtml.putExtra("TITLE", msgHtml.title);
                            intentHtml.putExtra("com.nu.extra.url", msgHtml.url);
                        }
                    } else {
                        intentHtml.setClass(getBaseContext(), WebViewActivity.class);
                        intentHtml.putExtra("SIZE", msgHtml.size);
                        intentHtml.putExtra("TITLE", msgHtml.title);
                        intentHtml.putExtra("com.nu.extra.url", msgHtml.url);
                    }

                    startActivity(intentHtml);
                    break;
                case 4:
                    if (!TextUtils.isEmpty(msg.filePath) && (new File(msg.filePath)).exists()) {
                        Intent intent2 = new Intent(Intent.ACTION_VIEW);
                        File file = new File(msg.filePath);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            //provider authorities
                            Uri apkUri = FileProvider.getUriForFile(getBaseContext(), "com.veltefen.xuser.provider", file);
                            //Granting Temporary Permissions to a URI
                            intent2.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent2.setDataAndType(apkUri, "video/*");
                        } else {
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent2.setDataAndType(Uri.fromFile(file), "video/*");
                        }

                        startActivity(intent2);
                        return;
                    } else {
                        // Net mode 1 downloads at once, 0 means no network, and any other mode
                        // asks before using mobile data. Status is 3 while downloading, 2 once the
                        // file is saved and 7 on failure.
                        if (NetAccess.getNetMode(getBaseContext()) == 1) {

                            msg.status = 3;
                            FileResManager resManager = FileResManager.getInstance();
                            // The callback stores the downloaded path on the message, so the next
                            // tap finds the local file and plays it without downloading again.
                            resManager.get(((MsgVideo) msg).url, (code, filepath) -> {
                                if (code == 0) {
                                    msg.filePath = filepath;
                                    msg.status = 2;
                                    Intent intent2 = new Intent(Intent.ACTION_VIEW);
                                    File file = new File(msg.filePath);
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        //provider authorities
                                        Uri apkUri = FileProvider.getUriForFile(getBaseContext(), "com.veltefen.xuser.provider", file);
                                        //Granting Temporary Permissions to a URI
                                        intent2.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        intent2.setDataAndType(apkUri, "video/*");
                                    } else {
                                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent2.setDataAndType(Uri.fromFile(file), "video/*");
                                    }
                                    startActivity(intent2);
                                } else {
                                    msg.status = 7;
                                    toast("视频下载失败");
                                }
                            });

                        } else if (NetAccess.getNetMode(getBaseContext()) == 0) {
                            toast("当前无网络");
                        } else {
                            confirmDialog = new ConfirmDialog(ChatActivity.this, new ConfirmDialog.DialogListener() {

                                @Override
                                public void ok() {
                                    confirmDialog.dismiss();
                                    msg.status = 3;
                                    FileResManager resManager = FileResManager.getInstance();
                                    resManager.get(((MsgVideo) msg).url, (code, filepath) -> {
                                        if (code == 0) {
                                            msg.filePath = filepath;
                                            msg.status = 2;
                                            Intent intent2 = new Intent(Intent.ACTION_VIEW);
                                            File file = new File(msg.filePath);
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                //provider authorities
                                                Uri apkUri = FileProvider.getUriForFile(getBaseContext(), "com.veltefen.xuser.provider", file);
                                                //Granting Temporary Permissions to a URI
                                                intent2.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                intent2.setDataAndType(apkUri, "video/*");
                                            } else {
                                                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent2.setDataAndType(Uri.fromFile(file), "video/*");
                                            }
                                            startActivity(intent2);
                                        } else {
                                            msg.status = 7;
                                            toast("视频下载失败");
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
                            // Returns here because playback or download waits on the dialog.
                            return;
                        }
                    }
                    break;
                case 9:
                    MsgCalendar msgCalendar = (MsgCalendar) msg;
                    Intent mIntent = new Intent(getBaseContext(), WebViewActivity.class);
                    mIntent.putExtra("com.nu.extra.title", "日程提醒内容");
                    // The calendar detail page is chosen by calendar_id in the query string.
                    mIntent.putExtra("com.nu.extra.url", Const.CALENDAR_DETAIL_URL + "?calendar_id=" + msgCalendar.calendar_id);
                    startActivity(mIntent);
                    break;

                case 10: {
                    MsgDiaryReply msgDiaryReply = (MsgDiaryReply) msg;
                    Intent diaryIntent = new Intent(getBaseContext(), WebViewActivity.class);
                    diaryIntent.putExtra("com.nu.extra.title", msgDiaryReply.title);
                    diaryIntent.putExtra("com.nu.extra.url", msgDiaryReply.href);
                    startActivity(diaryIntent);

                    break;
                }

                case 11:

                    Intent unbindIntent = new Intent(getBaseContext(), DoctorAcceptActivity.class);
                    // The whole message body is passed on, and DoctorAcceptActivity reads the
                    // details from it.
                    unbindIntent.putExtra("com.veltefen.extra.msg", msg.genMsgBody());
                    startActivity(unbindIntent);
                    break;
                default:
                    break;
            }
        }
    }
}
