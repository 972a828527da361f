package com.veltefen.xuser.message.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.SensorEventListener;
import android.text.ClipboardManager;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.BaseActivity;
import com.veltefen.xuser.activity.SelectContactActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.ContactActivityHelper;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.MsgDAOImpl;
import com.veltefen.xuser.model.ContactInfo;
import com.veltefen.xuser.model.Group;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.MsgDiaryReply;
import com.veltefen.xuser.model.MsgFactory;
import com.veltefen.xuser.model.MsgHtml;
import com.veltefen.xuser.model.MsgVCard;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.AddFavoriteTask;
import com.veltefen.xuser.network.http.SendMsgTask;
import com.veltefen.xuser.utils.ConfirmDialog;
import com.veltefen.xuser.widget.EmojiListView;
import com.veltefen.xuser.widget.SoundRecordArea;
import java.util.ArrayList;

/**
 * Chat screen for one conversation, either with a friend (category 1) or a group (category 2). It
 * handles switching between text, voice, emoji and attachment input, multi-select edit mode, and
 * the long-press menus on messages.
 */
public class ChatManagerActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SoundRecordArea.RecordListener, View.OnTouchListener, SensorEventListener {
    private View btnChatAdd;
    private View btnEmoji;
    private View btnForward;
    private View btnFavorite;
    private View btnDel;

    private RelativeLayout unReadHintLayout;
    /**
     * Set to true each time this class itself asks the soft keyboard to show or hide.
     */
    private boolean kbShowingOrHiding = false;
    private ConfirmDialog confirmDialog;

    private InputMethodManager imm;
    private EditText chatEdit;
    private GridView addArea;
    private EmojiListView emojiView;
    private ListView mChatListView;
    private SoundRecordArea soundRecordView;
    private Button btnSend;
    private ImageButton soundBtn;
    private ImageButton recBtn;
    private ChatAdapter mChatAdapter;
    private ChatActivityLayout rootLayout;
    private boolean isEditMode;

    private ArrayList<MsgBase> msgList = new ArrayList<>();
    /**
     * True while the text box is the active input. recBtn flips it, and so does btnEmoji.
     */
    private boolean isText = true;
    /**
     * Messages picked for forward, favorite or delete. Tapping items in edit mode caps this at 5,
     * but the long-press menus add to it without that check.
     */
    private ArrayList<MsgBase> selectedList = new ArrayList<>();
    private MsgDAOImpl msgDao = DAOFactory.getInstance().getMsgDAO();
    private User user;
    private Group group;
    private int category = 1;// 1=好友，2=群组
    private int sessionId;// 好友或群组的ID
    private int myid = 0;
    private ClipboardManager clipboard;
    private boolean isUnReadHintLayoutClicked = false;

    private int unReadCnt = 0;

    @Override
    public void onClick(View v) {
        if (v == recBtn) {
            // Without RECORD_AUDIO the dialog explains why first, and the method returns early.
            // The input mode and isText stay as they were until the user taps again after
            // granting.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                confirmDialog = new ConfirmDialog(this, new ConfirmDialog.DialogListener() {
                    @Override
                    public void ok() {
                        // Request code 2 identifies this request in the permission result
                        // callback.
                        ActivityCompat.requestPermissions(ChatManagerActivity.this,
                                new String[]{Manifest.permission.RECORD_AUDIO}, 2);
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void cancle() {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.setMessage("录音需要使用手机录音权限。是否开启此权限？");
                confirmDialog.setConfirm("开启");
                confirmDialog.setCancle("取消");
                confirmDialog.setCanceledOnTouchOutside(false);
                confirmDialog.show();
                return;
            }
            // These read isText before it is flipped at the end of this branch. True here means
            // the user is switching from text to voice.
            chatEdit.setVisibility(isText ? View.GONE : View.VISIBLE);
            soundBtn.setVisibility(isText ? View.VISIBLE : View.GONE);
            if (isText) {
                recBtn.setBackgroundResource(R.drawable.ic_toggle_input);
                show(soundRecordView);
                hide(addArea);
                hide(emojiView);
                btnChatAdd.setVisibility(View.VISIBLE);
                btnSend.setVisibility(View.GONE);
                soundBtn.setImageResource(R.drawable.ic_sound_arrow_down);
                // Only hide the keyboard if it is actually up.
                if (rootLayout.isKBShow()) {
                    CommonUtils.hideSoftInput(this, chatEdit);
                    kbShowingOrHiding = true;
                }
            } else {
                recBtn.setBackgroundResource(R.drawable.ic_toggle_audio);
                hide(soundRecordView);
                hide(addArea);
                hide(emojiView);
                btnChatAdd.setVisibility(View.GONE);
                btnSend.setVisibility(View.VISIBLE);
                chatEdit.requestFocus();
                if (!rootLayout.isKBShow()) {
                    kbShowingOrHiding = true;
                    CommonUtils.showSoftInput(this, chatEdit);
                }
            }
            // Flip last, so both branches above see the old value.
            isText = !isText;
        } else if (v == soundBtn) {
            startSound();
        } else if (v == btnForward) {// 转发按钮
            forward();
        } else if (v == btnDel) {// 删除按钮
            // Both branches call the same method. Nothing happens when neither user nor group is
            // set.
            if (user != null) {
                delChat(selectedList);
            } else if (group != null) {
                delChat(selectedList);
            }
        } else if (v == btnFavorite) {// 收藏按钮
            favorite();
        } else if (v == btnSend) {
            sendTxtMsg(null);
        } else if (v == btnChatAdd) {
            soundBtn.setVisibility(View.GONE);
            chatEdit.setVisibility(View.VISIBLE);
            show(chatEdit);
            hide(soundBtn);
            if (!isVisible(addArea)) {
                imm.hideSoftInputFromWindow(chatEdit.getWindowToken(), 0);
                show(addArea);
                hide(soundRecordView);
                hide(emojiView);
            } else {
                chatEdit.requestFocus();
                hide(addArea);
                hide(soundRecordView);
                hide(emojiView);
                kbShowingOrHiding = true;
                CommonUtils.showSoftInput(this, chatEdit);
            }
        } else if (v == btnEmoji) {
            show(chatEdit);
            hide(soundBtn);
            recBtn.setBackgroundResource(R.drawable.ic_toggle_audio);
            isText = !isText;
            if (isVisible(emojiView)) {
                chatEdit.requestFocus();
                hide(addArea);
                hide(soundRecordView);
                hide(emojiView);
                kbShowingOrHiding = true;
                CommonUtils.showSoftInput(this, chatEdit);
            } else {
                imm.hideSoftInputFromWindow(chatEdit.getWindowToken(), 0);
                hide(addArea);
                hide(soundRecordView);
                show(emojiView);
            }
        } else if (v == unReadHintLayout) {
            isUnReadHintLayoutClicked = true;
            // The first unread message sits at size minus the unread count. For example, 20
            // messages with 3 unread gives index 17. Its timestamp is forced visible before
            // scrolling to it.
            if (msgList.size() - unReadCnt >= 0) {
                msgList.get(msgList.size() - unReadCnt).showTime = true;
            }
            mChatListView.setSelection(msgList.size() - unReadCnt);
            Animation mAnimation = AnimationUtils.loadAnimation(getBaseContext(),
                    R.anim.out_slide_right);
            unReadHintLayout.startAnimation(mAnimation);
            unReadHintLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void recordFinish(String filename, int recTime, long fileSize, boolean filenameError) {
        // Recordings shorter than 1 second are rejected. A zero-byte file is reported as a likely
        // permission problem. A bad filename is dropped without any message.
        if (recTime < 1) {
            toast("录音时间太短");
        } else if (fileSize == 0) {
            toast("录音失败,请检查录音权限是否被禁用");
        } else {
            if (!filenameError) {
                sendAudioMsg(filename, fileSize, recTime);
            }
        }
    }

    private void forward() {
        // An empty selection does nothing and stays in edit mode.
        if (selectedList.size() == 0) {
            return;
        }
        for (MsgBase msg : selectedList) {
            // Only messages with status 2 can be forwarded. One message with any other status
            // aborts the whole forward, and the selection and mode are kept.
            if (msg.status != 2) {
                toastL("转发失败：选中消息包含一条未发送成功的消息。");
                return;
            }
        }

        ContactActivityHelper.forward(this, selectedList, 1);

        toReadMode();
    }

    private void openContact() {
        Intent contactIntent = new Intent(this, SelectContactActivity.class);
        // These static settings on SelectContactActivity are applied before it starts. The result
        // comes back through listener slot 0.
        SelectContactActivity.filter(true, false);
        SelectContactActivity.enableSelf();
        startActivity(contactIntent);
        SelectContactActivity.setListener(0, new SelectContactActivity.SelectContactListener() {
            @Override
            public boolean onOK(SelectContactActivity parent, ArrayList<ContactInfo> userList) {
                for (ContactInfo userTmp : userList) {
                    // Each chosen contact becomes its own vCard message (type 7) in this chat's
                    // category. Contacts missing from the local user table are skipped.
                    MsgVCard msg = (MsgVCard) MsgFactory.newMsg(ChatManagerActivity.this.category, 7);
                    msg.setDstId(sessionId);
                    User user = DAOFactory.getInstance().getUserDAO().getUser(userTmp.id);
                    if (user == null) {
                        continue;
                    }
                    msg.setUser(user);
                    // New messages start at status 0. forward() rejects them until their status
                    // becomes 2.
                    msg.status = 0;
                    msg.createTime = System.currentTimeMillis();
                    msg.createId = myid;
                    msg.srcType = category;
                    // In a private chat the source is this user. In a group chat the source is the
                    // group.
                    if (category == 1) {
                        msg.createType = 1;
                        msg.srcId = myid;
                    } else if (category == 2) {
                        msg.createType = 1;
                        msg.srcId = sessionId;
                    }
                    // The message is shown in the list before it is saved and sent, so it appears
                    // right away.
                    msgList.add(msg);
                    if (msgList != null) {
                        mChatAdapter.dataChanged(msgList, false, false);
                    }
                    msgDao.save(msg);
                    sendHttpTask(new SendMsgTask(msg));
                }
                return false;
            }

            @Override
            public boolean onCancel(SelectContactActivity parent) {
                return false;
            }
        });
    }

    private void favorite() {
        for (int i = 0; i < selectedList.size(); i++) {
            MsgBase msg = selectedList.get(i);
            User user = null;
            // The owner is looked up by srcId in private chats and by createId in group chats. If
            // the lookup fails, that message gets a failure toast and the rest are still
            // processed.
            if (category == 1) {
                user = DAOFactory.getInstance().getUserDAO().getUser(msg.srcId);
            } else if (category == 2) {
                user = DAOFactory.getInstance().getUserDAO().getUser(msg.createId);
            }

            // HTML messages (type 5) are copied into a new MsgHtml with encurl set, rather than
            // passing the original object.
            if (msg.msgType == 5) {
                MsgHtml msgHtml = (MsgHtml) MsgFactory.newMsg(msg.msgCategory, 5);
                MsgHtml baseMsg = (MsgHtml) msg;
                msgHtml.encurl = true;
                msgHtml.url = baseMsg.url;
                msgHtml.title = baseMsg.title;
                msgHtml.intro = baseMsg.intro;
                msgHtml.icon = baseMsg.icon;
                if (user != null) {
                    sendHttpTask(new AddFavoriteTask(msgHtml, user));
                } else {
                    toast("收藏失败");
                }
            } else {
                if (user != null) {
                    sendHttpTask(new AddFavoriteTask(msg, user));
                } else {
                    toast("收藏失败");
                }
            }
        }

        // Edit mode ends after the loop even if some favorites failed.
        toReadMode();
    }

    /**
     * Always closes the attachment grid. Then it toggles the record panel and flips the arrow icon
     * to match.
     */
    private void startSound() {
        addArea.setVisibility(View.GONE);

        if (soundRecordView.getVisibility() == View.VISIBLE) {
            hide(soundRecordView);
            imm.hideSoftInputFromWindow(chatEdit.getWindowToken(), 0);
            soundBtn.setImageResource(R.drawable.ic_sound_arrow_up);
        } else {
            soundBtn.setImageResource(R.drawable.ic_sound_arrow_down);
            show(soundRecordView);
        }
    }

    /**
     * The category decides which info screen opens. Its result returns under request code 112.
     */
    @Override
    public void rightBtnClick(View view) {
        Intent intent = new Intent();
        if (category == 1) {
            intent.putExtra("com.nu.extra.user", user);
            intent.setClass(this, SingleChatInfoActivity.class);
        } else if (category == 2) {
            intent.putExtra("com.nu.extra.groupid", group.groupId);
            intent.setClass(mContext, GroupChatInfoActivity.class);
        }
        startActivityForResult(intent, 112);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        if (parent == mChatListView) {
            if (isEditMode) {
                // The notice for diary replies does not stop the selection; the checks below still
                // run.
                if (msgList.get(position) instanceof MsgDiaryReply) {
                    final AlertDialog dialog = new AlertDialog.Builder(ChatManagerActivity.this).create();
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(false);
                    Window window = dialog.getWindow();
                    window.setContentView(R.layout.dialog_cannot_be_zf_and_sc);
                    Button ok = (Button) window.findViewById(R.id.OK);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.chk);
                // The limit of 5 applies only when checking a box. Unchecking is always allowed.
                if (!checkBox.isChecked() && selectedList.size() >= 5) {
                    toast("一次选中数量过多");
                    return;
                }
                // Only types accepted by canFavorite can be selected at all, so edit mode never
                // collects other types.
                if (!canFavorite(msgList.get(position))) {
                    final AlertDialog dialog = new AlertDialog.Builder(ChatManagerActivity.this).create();
                    dialog.show();
                    dialog.setCanceledOnTouchOutside(false);
                    Window window = dialog.getWindow();
                    window.setContentView(R.layout.dialog_cannot_be_shoucang);
                    Button ok = (Button) window.findViewById(R.id.OK);
                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    checkBox.setChecked(!checkBox.isChecked());
                    if (checkBox.isChecked()) {
                        selectedList.add(msgList.get(position));
                    } else {
                        selectedList.remove(msgList.get(position));
                    }
                }
                // The bottom menu is enabled only while at least one message is selected.
                enableMoreMenu(!selectedList.isEmpty());
            }
        } else if (parent == addArea) {

            // Positions must match the order of the items in the attachment grid.
            switch (position) {
                case 0:
                    openGalleryMore();
                    break;
                case 1:
                    openVideoSingle();
                    break;
                case 2:
                    openVideo();
                    break;
                case 3:
                    openContact();
                    break;
                case 4:
                    openFavorite();
                    break;
                case 5:
                    openLocalFile();
                    break;
                case 6:
                    openQuickReply();
                    break;
                case 7:
                    openDocs();
                    break;
                default:
                    break;
            }
        }
    }

    private void createTxtMsgMenu(final MsgBase msg, boolean isSend) {
        // The revoke entry appears only when the message was sent by the logged-in user, i.e. its
        // createId equals the stored user id.
        if (isSend && msg.createId == PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
            // The switch cases below follow this array's order. Adding or reordering items means
            // renumbering the cases.
            String[] items = new String[]{"复制", "收藏", "转发", "撤回", "删除", "更多"};
            AlertDialog.Builder builder = new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            clipboard.setText(msg.getText());
                            break;
                        case 1:
                            // These entries add the message to the shared selection and then reuse
                            // the multi-select actions.
                            selectedList.add(msg);
                            favorite();
                            break;
                        case 2:
                            selectedList.add(msg);
                            forward();
                            break;
                        case 3:
                            revokeMsg(msg);
                            break;
                        case 4:
                            selectedList.add(msg);
                            delChat(selectedList);
                            break;
                        case 5:
                            selectedList.add(msg);
                            enableMoreMenu(true);
                            toEditMode();
                            break;
                        default:
                            break;
                    }
                }
            });
            builder.create().show();
        } else {
            // The same menu without revoke, so every index from 3 on shifts down by one compared
            // with the list above.
            String[] items = new String[]{"复制", "收藏", "转发", "删除", "更多"};
            AlertDialog.Builder builder = new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            clipboard.setText(msg.getText());
                            break;
                        case 1:
                            selectedList.add(msg);
                            favorite();
                            break;
                        case 2:
                            selectedList.add(msg);
                            forward();
                            break;
                        case 3:
                            selectedList.add(msg);
                            delChat(selectedList);
                            break;
                        case 4:
                            selectedList.add(msg);
                            enableMoreMenu(true);
                            toEditMode();
                            break;
                        default:
                            break;
                    }
                }
            });
            builder.create().show();
        }
    }

    /**
     * Text-like types 1, 2, 3 and 5 can be selected and favorited. Every other type is refused.
     */
    private boolean canFavorite(MsgBase msg) {
        if (msg.msgType == 1 || msg.msgType ==
                2 || msg.msgType ==
                3 || msg.msgType ==
                5) {
            return true;
        }
        return false;
    }

    /**
     * Menu for messages that can only be deleted or revoked. Revoke is again limited to the user's
     * own messages.
     */
    private void createCalMsgMenu(final MsgBase msg, boolean isSend) {
        if (isSend && msg.createId == PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
            String[] items = new String[]{"删除", "撤回"};
            AlertDialog.Builder builder = new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            selectedList.add(msg);
                            delChat(selectedList);
                            break;
                        case 1:
                            revokeMsg(msg);
                            break;
                        default:
                            break;
                    }
                }
            });
            builder.create().show();
        } else {
            String[] items = new String[]{"删除"};
            AlertDialog.Builder builder = new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            selectedList.add(msg);
                            delChat(selectedList);
                            break;
                        case 1:
                            selectedList.add(msg);
                            enableMoreMenu(true);
                            toEditMode();
                            break;
                        default:
                            break;
                    }
                }
            });
            builder.create().show();
        }
    }

}
