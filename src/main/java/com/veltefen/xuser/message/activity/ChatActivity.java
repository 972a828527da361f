package com.veltefen.xuser.message.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;
import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.BaseActivity;
import com.veltefen.xuser.adapter.AddAdapter;
import com.veltefen.xuser.adapter.ItemChatFollowDoAdapter;
import com.veltefen.xuser.audio.MicPlayer;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.UserDataContainer;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.MsgDAOImpl;
import com.veltefen.xuser.database.dao.impl.MsgDraftDAOImpl;
import com.veltefen.xuser.model.Group;
import com.veltefen.xuser.model.MessageDraft;
import com.veltefen.xuser.model.MsgAudio;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.GetGroupsTask;
import com.veltefen.xuser.network.http.GetUserInfoTask;
import com.veltefen.xuser.network.http.UploadTask;
import com.veltefen.xuser.retrofit.beans.ItemFollowDoListModel;
import com.veltefen.xuser.utils.ConfirmDialog;
import com.veltefen.xuser.widget.EmojiListView;
import com.veltefen.xuser.widget.SoundRecordArea;
import com.daltenex.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

/**
 * Chat screen for one conversation, either with a single user (category 1) or with a group
 * (category 2).
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, View.OnTouchListener, SensorEventListener {

    private ChatActivityLayout rootLayout;
    private LinearLayout realLayout;
    private View headerBar;
    private View noticeBar;
    private TextView tvJieName;
    private TextView tvJieNum;
    private TextView noticeTxt;
    private ConfirmDialog confirmDialog;
    private RelativeLayout unReadHintLayout;
    private TextView unReadHintTxt;
    private ListView mChatListView;
    private LinearLayout llManager;
    private LinearLayout llChatManager;
    private View btnFavorite;
    private View btnDel;
    private View btnForward;
    private View btnChatAdd;
    private View btnEmoji;
    private LinearLayout chatArea;
    private EditText chatEdit;
    private ImageButton soundBtn;
    private ImageButton recBtn;
    private Button btnSend;
    private GridView addArea;
    private View moreArea;
    private EmojiListView emojiView;
    private SoundRecordArea soundRecordView;
    private InputMethodManager imm;
    private boolean kbShowingOrHiding = false;
    ChatAdapter mChatAdapter;
    ArrayList<MsgBase> msgList = new ArrayList<MsgBase>();
    private boolean isText = true;
    private ClipboardManager clipboard;
    private ArrayList<MsgBase> selectedList = new ArrayList<MsgBase>();
    private int viewHeight = 0;
    private int page = 0;
    private int maxItemWidth;
    MsgDAOImpl msgDao = DAOFactory.getInstance().getMsgDAO();
    private MsgDraftDAOImpl msgDraftDao = DAOFactory.getInstance()
            .getMsgDraftDao();
    private MicPlayer micPlayer = MicPlayer.getPlayer();
    private int category = 1;
    private int sessionId;
    private final HashMap<Long, Integer> chatMarkdownRenderedHeightMap = new HashMap<Long, Integer>();
    private MsgDAOImpl.LastMsg msg;
    private String saveEdit;

    private UploadTask uploadTask;
    private DataReceiver dataReceiver;
    private long lastTimeTag = -1;

    private UserDataContainer udc = UserDataContainer.getInstance();
    private GetUserListener gul = new GetUserListener();

    private User user;
    private Group group;
    public JSONArray atList;
    public ArrayList<String> atListArray;
    boolean isLongClick = false;
    private boolean userOrGroupReady = false;
    private boolean isDelete = false;
    private int flag = 0;
    private int myid = 0;
    private String fromPage = "";
    private String studyIsDone = "0";
    private boolean isUnReadHintLayoutClicked = false;
    private int unReadCnt = 0;
    private int doNum = 0;
    private int allFollowNum = 0;

    String fileName;
    String fileSize;
    String fileType;
    long file_size;
    String workFolder = null;
    String demoVideoFolder = null;
    String demoVideoPath = null;
    String vkLogPath = null;
    private boolean commandValidationFailedFlag = false;
    private List<Long> downloadingMsg = new ArrayList<Long>();
    private boolean showIM = true;

    private AudioManager audioManager;
    private SensorManager sensorManager;
    private Sensor mProximiny;
    private float f_proximiny;
    private MsgBase lastAudioMsg;
    private ImageView lastAudioView;
    private boolean isEditMode;
    private TextView tvCloseDo;
    private RecyclerView rvDoList;
    private RelativeLayout rlFollowMe;
    private AddAdapter chatAddAdapter;
    private ItemChatFollowDoAdapter adapterDo;
    private ShapeConstraintLayout scDoEmpty;
    private ShapeConstraintLayout scFollowMe;
    private ShapeConstraintLayout scFollowStudy;
    private ShapeTextView stAi;
    private ShapeTextView stImNum;
    private TextView tvStudyEmpty;
    private TextView tv_study_content;
    private TextView tv_study_state;

    private final ArrayList<ItemFollowDoListModel> mFollowDoList = new ArrayList<ItemFollowDoListModel>();
    private ArrayList<ItemFollowDoListModel> recommendQuestionList = new ArrayList<ItemFollowDoListModel>();
    private final ArrayList<ItemFollowDoListModel> mQuickToolsList = new ArrayList<ItemFollowDoListModel>();
    private ArrayList<ItemFollowDoListModel> doList = new ArrayList<ItemFollowDoListModel>();

    /**
     * Reacts to MicPlayer events for the audio messages in this list.
     */
    private MicPlayer.PlayListener playListener = new MicPlayer.PlayListener() {
        @Override
        public void onCompletion(String path) {
            // A completion with no path is ignored. Otherwise playback stops and the list is
            // redrawn only when the path belongs to a message on this screen.
            if (TextUtils.isEmpty(path)) {
                return;
            }
            for (int i = 0; i < msgList.size(); i++) {
                if (path.equals(msgList.get(i).filePath)) {
                    stopAudio(lastAudioView, lastAudioMsg);
                    mChatAdapter.setData(msgList);
                    break;
                }
            }
        }

        @Override
        public void onException(String path) {
            for (int i = 0; i < msgList.size(); i++) {
                MsgBase base = msgList.get(i);
                if (base instanceof MsgAudio) {
                    MsgAudio audio = (MsgAudio) base;
                    // Only audio from other senders is discarded; a file this user recorded is
                    // never deleted here. The cleared path and status 7 are written back through
                    // msgDao.
                    if (audio.createId != myid && path.equals(audio.filePath)) {
                        stopAudio(lastAudioView, lastAudioMsg);
                        // the damaged file is removed so it can be fetched again
                        new File(audio.filePath).delete();
                        audio.filePath = "";
                        audio.status = 7;
                        msgDao.update(audio);
                        mChatAdapter.setData(msgList);
                        mChatAdapter.notifyDataSetChanged();
                        toast("音频受损，播放失败");
                        // Stops at the first matching message, so a later entry with the same path
                        // is left unchanged.
                        return;
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 关闭其他ChatActivity
        finishActivity(ChatActivity.class.getName());
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        realLayout = (LinearLayout) inflater.inflate(
                R.layout.activity_chat, null);
        rootLayout = new ChatActivityLayout(this);
        rootLayout.addView(realLayout);
        setContentView(rootLayout);
        this.showRightBtn();
        EventBus.getDefault().register(this);
        myid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        chatAddAdapter = new AddAdapter(mContext, myid);
        udc.addUserObserver(gul);
        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        int width = CommonUtils.getWidth(ChatActivity.this);
        // Widest a chat item may be: screen width less 130dp. For example, a 1080px screen at
        // density 3 gives 1080 - 390 = 690px.
        maxItemWidth = width - CommonUtils.dip2px(ChatActivity.this, 130.0F);

        micPlayer.setPlayListener(playListener);

        noticeBar = findViewById(R.id.noticeBar);
        noticeTxt = (TextView) noticeBar.findViewById(R.id.textNotice);

        unReadHintLayout = (RelativeLayout) realLayout
                .findViewById(R.id.unReadHintLayout);
        unReadHintLayout.setOnClickListener(this);
        unReadHintTxt = (TextView) realLayout
                .findViewById(R.id.unReadHintTxt);
        atListArray = new ArrayList<String>();

        fromPage = getIntent().getStringExtra("com.nu.extra.from.page");

        user = (User) getIntent().getSerializableExtra("com.nu.extra.user");
        group = (Group) getIntent().getSerializableExtra("com.nu.extra.group");
        flag = getIntent().getIntExtra("FLAG", 0);
        unReadCnt = getIntent().getIntExtra("UNREADCNT", 0);
        // The hint appears only for 10 or more unread messages. INVISIBLE rather than GONE keeps
        // its space in the layout.
        if (unReadCnt > 9) {
            unReadHintLayout.setVisibility(View.VISIBLE);
            Animation shake = AnimationUtils.loadAnimation(getBaseContext(),
                    R.anim.in_slide_right);
            // Overrides the duration set in the animation resource.
            shake.setDuration(900);
            unReadHintLayout.startAnimation(shake);
            unReadHintTxt.setText(unReadCnt + "条新消息");
        } else {
            unReadHintLayout.setVisibility(View.INVISIBLE);
        }

        if (user != null) {
            // A user already stored locally is reloaded from the database and marked ready at
            // once. An unknown user is fetched first, behind a progress dialog.
            if (DAOFactory.getInstance().getUserDAO().exist(user.userId) == false) {
                sendHttpTask(new GetUserInfoTask(user));
                showPd("获取用户信息");
            } else {
                user = DAOFactory.getInstance().getUserDAO().getUser(user.userId);
                onUserOrGroupObjReady();
            }
        }

        if (group != null) {
            LogUtil.e("单聊群聊-", (group != null) + "");
            // Groups follow the same rule, but an unknown group starts GetGroupsTask instead of a
            // single lookup.
            if (DAOFactory.getInstance().getGroupDAO().exist(group.groupId) == false) {
                sendHttpTask(new GetGroupsTask());
                showPd("获取群信息");
            } else {
                group = DAOFactory.getInstance().getGroupDAO().getGroup(group.groupId);
                onUserOrGroupObjReady();
            }
        }

        if (user == null && group == null) {
            // If the category extra is missing, this reads 0 and neither branch below runs, so no
            // user or group is resolved. The field default of 1 stays in place only when a user or
            // group extra was passed.
            category = getIntent().getIntExtra("com.nu.extra.msgcategory", 0);
            sessionId = getIntent().getIntExtra("com.nu.extra.sessionid", 0);

            if (category == 1) {
                user = DAOFactory.getInstance().getUserDAO().getUser(sessionId);
                if (user != null) {
                    onUserOrGroupObjReady();
                } else {
                    // A missing or non-positive session id starts no fetch and shows no progress
                    // dialog.
                    if (sessionId > 0) {
                        // This local hides the field, so the field user stays null here. Only a
                        // User holding the session id is passed to the fetch.
                        User user = new User();
                        user.userId = sessionId;
                        sendHttpTask(new GetUserInfoTask(user));
                        showPd("获取用户信息");
                    }
                }
            } else if (category == 2) {
                sendHttpTask(new GetGroupsTask());
                showPd("获取群信息");
            }
        }

    }

    @Override
    public void leftBtnClick(View view) {
        // When the chat was opened from WebViewActivity, the main tab is started before this
        // screen finishes, so leaving the chat lands there.
        if (fromPage != null && fromPage.equals("WebViewActivity")) {
            startActivity(new Intent(mContext, MainTabActivity.class));
        }
        // Non-empty input is kept as a draft for this conversation. Empty input removes any stored
        // draft, which is keyed by destination id, own id and category.
        if (this.chatEdit != null && this.chatEdit.getText() != null
                && this.chatEdit.getText().toString().length() > 0) {
            String draft = this.chatEdit.getText().toString();
            MessageDraft messageDraft = new MessageDraft();
            if (category == 1) {
                messageDraft.m_dst_id = this.user.userId;
            } else if (category == 2) {
                messageDraft.m_dst_id = this.group.groupId;
            }

            messageDraft.m_owner_id = myid;
            messageDraft.m_content = draft;
            // Milliseconds since the epoch, stored as a string.
            messageDraft.m_time = String.valueOf(System.currentTimeMillis());
            messageDraft.m_single_or_group = category;
            messageDraft.m_msg_or_diaryreply = 1;
            msgDraftDao.saveOrUpdate(messageDraft);

        } else {

            if (category == 1) {
                if (user != null)
                    msgDraftDao.deleteMessageDraft(user.userId, myid, category);
            } else if (category == 2) {
                if (group != null)
                    msgDraftDao.deleteMessageDraft(group.groupId, myid, category);
            }

        }

        finish();
    }

    /**
     * Appends incoming messages to the conversation while this screen is open.
     */
    private class DataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.veltefen.xuser.extra.new.msg".equals(action)) {
                MsgBase msg = (MsgBase) intent
                        .getSerializableExtra("com.veltefen.extra.msg");
                // Only messages from the current session's peer and of the same category are
                // appended. Each one is marked read in the database by its row id before it is
                // shown.
                if ((msg.createId == ChatActivity.this.sessionId)
                        && (ChatActivity.this.category == msg.msgCategory)) {
                    msgDao.updateUnread2read_rowid(msg.id, category);
                    msgList.add(msg);
                    if (msgList != null) {
                        mChatAdapter.dataChanged(msgList, false, false);
                    }
                }
            }
        }

    }

    private class GetUserListener implements UserDataContainer.UserObserver {
        @Override
        public void getFinish(User user) {
        }

    }

}
