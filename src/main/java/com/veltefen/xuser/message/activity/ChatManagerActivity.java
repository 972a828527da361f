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
import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.BaseActivity;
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
import com.veltefen.xuser.utils.ConfirmDialog;
import com.veltefen.xuser.widget.EmojiListView;
import com.veltefen.xuser.widget.SoundRecordArea;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class ChatManagerActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		SoundRecordArea.RecordListener, View.OnTouchListener,
		SensorEventListener {

	// 接收新消息广播，属于当前会话的消息直接加入列表并标记为已读
	private class DataReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.veltefen.xuser.extra.new.msg".equals(intent.getAction())) {
				MsgBase newMsg = (MsgBase) intent
						.getSerializableExtra("com.veltefen.extra.msg");
				// A broadcast message joins this screen only when both its sender and its category
				// match the open conversation. Messages for other chats are ignored here.
				if (newMsg.createId == sessionId
						&& category == newMsg.msgCategory) {
					// The row is marked read before it is shown, so the stored unread state agrees
					// with what is on screen.
					msgDao.updateUnread2read_rowid(newMsg.id, category);
					msgList.add(newMsg);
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

	private GridView addArea;
	public JSONArray atList;
	public ArrayList<String> atListArray;
	private AudioManager audioManager;
	private View btnChatAdd;
	private View btnDel;
	private View btnEmoji;
	private View btnFavorite;
	private View btnForward;
	private Button btnSend;
	private LinearLayout chatArea;
	private EditText chatEdit;
	private ClipboardManager clipboard;
	private ConfirmDialog confirmDialog;
	private DataReceiver dataReceiver;
	private EmojiListView emojiView;
	private float f_proximiny;
	String fileName;
	String fileSize;
	String fileType;
	long file_size;
	private Group group;
	private View headerBar;
	private InputMethodManager imm;
	private boolean isEditMode;
	private MsgBase lastAudioMsg;
	private ImageView lastAudioView;
	private ChatAdapter mChatAdapter;
	private ListView mChatListView;
	private Sensor mProximiny;
	private int maxItemWidth;
	private View moreArea;
	private MsgDAOImpl.LastMsg msg;
	private View noticeBar;
	private TextView noticeTxt;
	private ImageButton recBtn;
	private String saveEdit;
	private SensorManager sensorManager;
	private int sessionId;
	private ImageButton soundBtn;
	private SoundRecordArea soundRecordView;
	private RelativeLayout unReadHintLayout;
	private TextView unReadHintTxt;
	private User user;
	private boolean kbShowingOrHiding = false;
	private ArrayList<MsgBase> msgList = new ArrayList<MsgBase>();
	private boolean isText = true;
	private ArrayList<MsgBase> selectedList = new ArrayList<MsgBase>();
	private int viewHeight = 0;

	private int[] chatAddImgResIdsUser = { R.drawable.ic_chat_add_image,
			R.drawable.ic_chat_add_video, R.drawable.ic_chat_add_camera,
			R.drawable.ic_chat_add_vcard, R.drawable.ic_chat_add_favorite,
			R.drawable.ic_chat_add_my_file };
	private int[] chatAddImgResIdsDoct = { R.drawable.ic_chat_add_image,
			R.drawable.ic_chat_add_video, R.drawable.ic_chat_add_camera,
			R.drawable.ic_chat_add_vcard, R.drawable.ic_chat_add_favorite,
			R.drawable.ic_chat_add_quickreply, R.drawable.ic_chat_add_docs,
			R.drawable.ic_chat_add_my_file };
	/**
	 * Labels pair with chatAddImgResIdsUser by index, so both arrays must keep the same length and
	 * order.
	 */
	private String[] chatAddTextsUser = { "照片", "视频", "拍摄", "名片", "收藏", "我的文件" };
	private String[] chatAddTextsDoct = { "照片", "视频", "拍摄", "名片", "收藏", "我的文件",
			"快捷回复", "资料" };

	private AddAdapter chatAddAdapter = new AddAdapter();
	private MsgDAOImpl msgDao = DAOFactory.getInstance().getMsgDAO();
	private MsgDraftDAOImpl msgDraftDao = DAOFactory.getInstance().getMsgDraftDao();
	private int page = 0;
	private MicPlayer micPlayer = MicPlayer.getPlayer();
	private int category = 1;
	private final HashMap<Long, Integer> chatMarkdownRenderedHeightMap = new HashMap<Long, Integer>();
	private long lastTimeTag = -1L;
	private UserDataContainer udc = UserDataContainer.getInstance();
	private GetUserListener gul = new GetUserListener();
	boolean isLongClick = false;
	private boolean userOrGroupReady = false;
	private boolean isDelete = false;
	private int flag = 0;
	private int myid = 0;
	private String fromPage = "";
	private boolean isUnReadHintLayoutClicked = false;
	private int unReadCnt = 0;
	String workFolder = null;
	String demoVideoFolder = null;
	String demoVideoPath = null;
	String vkLogPath = null;
	private boolean commandValidationFailedFlag = false;
	private List<Long> downloadingMsg = new ArrayList<Long>();
	private boolean showIM = true;

	private MicPlayer.PlayListener playListener = new MicPlayer.PlayListener() {
		@Override
		public void onCompletion(String path) {
			// An empty path cannot match any message, so it is ignored.
			if (TextUtils.isEmpty(path)) {
				return;
			}
			for (int i = 0; i < msgList.size(); i++) {
				// The UI is reset only when the finished file belongs to this conversation, and
				// the first match is enough.
				if (path.equals(msgList.get(i).filePath)) {
					stopAudio(lastAudioView, lastAudioMsg);
					mChatAdapter.setData(msgList);
					break;
				}
			}
		}

		@Override
		public void onException(String path) {
			// 收到的语音文件损坏时删除文件并标记状态
			for (int i = 0; i < msgList.size(); i++) {
				MsgBase base = msgList.get(i);
				if (base instanceof MsgAudio) {
					MsgAudio audio = (MsgAudio) base;
					// Only received voice files are deleted. The user's own recordings (createId
					// equal to myid) are kept even when playback fails. The message is saved with
					// an empty path and status 7 so the failed state survives a reload, and the
					// loop stops at the first match.
					if (audio.createId != myid && path.equals(audio.filePath)) {
						stopAudio(lastAudioView, lastAudioMsg);
						new File(audio.filePath).delete();
						audio.filePath = "";
						audio.status = 7;
						msgDao.update(audio);
						mChatAdapter.setData(msgList);
						mChatAdapter.notifyDataSetChanged();
						toast("音频受损，播放失败");
						return;
					}
				}
			}
		}
	};

	private ChatActivityLayout rootLayout;
	private LinearLayout realLayout;

	protected void onCreate(Bundle savedInstanceState) {
		finishActivity(ChatManagerActivity.class.getName());
		super.onCreate(savedInstanceState);
		realLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.activity_chat, null);
		rootLayout = new ChatActivityLayout(this);
		rootLayout.addView(realLayout);
		setContentView(rootLayout);

		showRightBtn();

		myid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
		udc.addUserObserver(gul);
		clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		// This is the widest a chat bubble may be: screen width less 130dp. For example, on a
		// 1080px screen where 130dp is 390px, this gives 690px.
		maxItemWidth = CommonUtils.getWidth(this) - CommonUtils.dip2px(this, 130);
		micPlayer.setPlayListener(playListener);
		noticeBar = findViewById(R.id.noticeBar);
		noticeTxt = (TextView) noticeBar.findViewById(R.id.textNotice);

		
		unReadHintLayout = (RelativeLayout) realLayout
				.findViewById(R.id.unReadHintLayout);
		
		unReadHintLayout.setOnClickListener(this);
		unReadHintTxt = (TextView) realLayout
				.findViewById(R.id.unReadHintTxt);

		atListArray = new ArrayList<String>();// 集合 @的朋友

		fromPage = getIntent().getStringExtra("com.nu.extra.from.page");
		user = (User) getIntent().getSerializableExtra("com.nu.extra.user");
		group = (Group) getIntent().getSerializableExtra("com.nu.extra.group");
		flag = getIntent().getIntExtra("FLAG", 0);
		unReadCnt = getIntent().getIntExtra("UNREADCNT", 0);

		// The quick-jump bar appears only for 10 or more unread messages. With the default of 0 it
		// stays invisible but still keeps its layout space.
		if (unReadCnt > 9) {// 未读消息数量大于9时,显示快速定位栏.

			unReadHintLayout.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(
					getBaseContext(), R.anim.in_slide_right);
			animation.setDuration(900);
			unReadHintLayout.startAnimation(animation);
			unReadHintTxt.setText(unReadCnt + "条新消息");
		} else {
			unReadHintLayout.setVisibility(View.INVISIBLE);
		}

		// A user not yet stored locally is fetched from the server behind a progress dialog.
		// Otherwise the stored copy replaces the one passed in the intent before the screen is set
		// up.
		if (user != null) {
			boolean exist = DAOFactory.getInstance().getUserDAO()
					.exist(user.userId);
			if (!exist) {
				sendHttpTask(new GetUserInfoTask(user));
				showPd("获取用户信息");
			} else {
				user = DAOFactory.getInstance().getUserDAO()
						.getUser(user.userId);
				onUserOrGroupObjReady();
			}
		}

		if (group != null) {
			boolean exist = DAOFactory.getInstance().getGroupDAO()
					.exist(group.groupId);
			if (!exist) {
				sendHttpTask(new GetGroupsTask());
				showPd("获取群信息");
			} else {
				group = DAOFactory.getInstance().getGroupDAO()
						.getGroup(group.groupId);
				onUserOrGroupObjReady();
			}
		}
		// With neither a user nor a group extra, the conversation comes from the category and
		// session id extras, both 0 when absent. Category 1 is single chat and 2 is group chat.
		// Any other value loads nothing and shows no progress dialog.
		if (user == null && group == null) {// 单聊和群聊的 User 和 Group 都是 null
			category = getIntent().getIntExtra("com.nu.extra.msgcategory", 0);
			sessionId = getIntent().getIntExtra("com.nu.extra.sessionid", 0);
			if (category == 1) { // 单聊
				user = DAOFactory.getInstance().getUserDAO().getUser(sessionId);
				if (user != null) {
					onUserOrGroupObjReady();
				} else {
					// A session id of 0 or less with no local user sends no request, so the screen
					// stays without a user.
					if (sessionId > 0) { // 如果session id 大于零，那么该用户不在本地缓存中
						User tmp = new User();
						tmp.userId = sessionId;
						sendHttpTask(new GetUserInfoTask(tmp));
						showPd("获取用户信息");
					}
				}
			} else if (category == 2) { // 群聊
				// Group chat always refreshes the group list from the server and does not check
				// the local database first.
				sendHttpTask(new GetGroupsTask());
				this.showPd("获取群信息");
			}
		}
	}

	@Override
	public void leftBtnClick(View v) {
		// When opened from WebViewActivity, the chat starts the main tab screen instead of only
		// closing.
		if (fromPage != null && fromPage.equals("WebViewActivity")) {
			Intent intent = new Intent(ChatManagerActivity.this,
					MainTabActivity.class);
			startActivity(intent);
		}
		// Non-empty input is stored as a draft keyed by destination, owner and category. Empty
		// input removes any existing draft for this chat.
		if (chatEdit != null && chatEdit.getText() != null
				&& chatEdit.getText().toString().length() > 0) {
			String content = chatEdit.getText().toString();
			MessageDraft messageDraft = new MessageDraft();
			// For a category other than 1 or 2, m_dst_id keeps its default value.
			if (category == 1) {
				// Category 1 requires user to be non-null at this point.
				messageDraft.m_dst_id = user.userId;

			} else if (category == 2) {
				messageDraft.m_dst_id = group.groupId;

			}
			messageDraft.m_owner_id = myid;
			messageDraft.m_content = content;
			// The draft time is stored as milliseconds since the epoch, in text form.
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
		// The screen closes whatever happened to the draft.
		finish();
	}

}
