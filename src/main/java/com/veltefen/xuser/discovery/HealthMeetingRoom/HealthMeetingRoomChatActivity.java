package com.veltefen.xuser.discovery.HealthMeetingRoom;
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
import android.widget.RadioGroup;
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
import com.veltefen.xuser.message.activity.ChatActivity;
import com.veltefen.xuser.message.activity.ChatActivityLayout;
import com.veltefen.xuser.model.MeetingRoom;
import com.veltefen.xuser.model.MessageDraft;
import com.veltefen.xuser.model.MsgAudio;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.GetHealthMeetingRoomInfoTask;
import com.veltefen.xuser.network.http.GetUserInfoTask;
import com.veltefen.xuser.utils.ConfirmDialog;
import com.veltefen.xuser.widget.EmojiListView;
import com.veltefen.xuser.widget.SoundRecordArea;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Chat screen for health meeting rooms and single users.
 */
public class HealthMeetingRoomChatActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, SoundRecordArea.RecordListener, View.OnTouchListener, SensorEventListener
{
	private RadioGroup radioGroup;
	private RelativeLayout unReadHintLayout;
	private TextView unReadHintTxt;

	private ChatActivityLayout rootLayout;
	private LinearLayout realLayout;
	private ListView mChatListView, mChatListView2;
	private ChatAdapter mChatAdapter;
	private ChatAdapter2 mChatAdapter2;
	private MeetingRoom room;
	private User user;
	public JSONArray atList;
	public ArrayList<String> atListArray;
	private View headerBar, noticeBar;
	private EditText chatEdit;
	private View btnChatAdd;// 添加图片 名片，文件等按钮
	private View btnFavorite;
	private View btnEmoji;
	private View btnForward;
	private View btnDel;
	private Button btnSend;// 发送按钮
	private TextView noticeTxt;
	private EmojiListView emojiView;
	private InputMethodManager imm;
	private DataReceiver dataReceiver;
	private MsgDAOImpl.LastMsg msg;
	private String saveEdit;
	private int sessionId;

	String fileName;
	String fileSize;
	String fileType;
	long file_size;

	private boolean kbShowingOrHiding = false;// 是否正在被手动控制键盘开启或收起，防止多次响应
	private SensorManager sensorManager;
	private Sensor mProximiny; // 距离传感器
	private float f_proximiny; // 保存手机距离值
	private AudioManager audioManager;
	private ArrayList<MsgBase> msgList = new ArrayList<MsgBase>();
	private ArrayList<MsgBase> msgList2 = new ArrayList<MsgBase>();
	private boolean isText = true;
	private ArrayList<MsgBase> selectedList = new ArrayList<MsgBase>();// 保存点击多选的消息

	private GridView addArea;
	private View moreArea;
	private int viewHeight = 0;
	private boolean isEditMode;
	private int maxItemWidth;

	private MsgBase lastAudioMsg;// 用于保存当前正在播放语音的消息对象或者即将播放的语音消息对象
	private ImageView lastAudioView;// 正在播放声音的点击对象，也可能是即将播放音乐的点击对象，需要取消播放时将通过该对象来停止动画
	private ImageButton soundBtn, recBtn;// 音频录制切换按钮
	private SoundRecordArea soundRecordView;// 音频录制按钮
	private LinearLayout chatArea;

	private int[] chatAddImgResIdsUser = { R.drawable.ic_chat_add_image,
			R.drawable.ic_chat_add_video, R.drawable.ic_chat_add_camera,
			R.drawable.ic_chat_add_vcard, R.drawable.ic_chat_add_favorite,
			R.drawable.ic_chat_add_my_file, R.drawable.ic_chat_add_room_file };
	private int[] chatAddImgResIdsDoct = { R.drawable.ic_chat_add_image,
			R.drawable.ic_chat_add_video, R.drawable.ic_chat_add_camera,
			R.drawable.ic_chat_add_vcard, R.drawable.ic_chat_add_favorite,
			R.drawable.ic_chat_add_quickreply, R.drawable.ic_chat_add_docs,
			R.drawable.ic_chat_add_my_file, R.drawable.ic_chat_add_room_file };
	private String[] chatAddTextsUser = { "照片", "视频", "拍摄", "名片", "收藏",
			"我的文件" };
	private String[] chatAddTextsDoct = { "照片", "视频", "拍摄", "名片", "收藏",
			"我的文件", "快捷回复", "资料" };
	private AddAdapter chatAddAdapter = new AddAdapter();

	private MsgDAOImpl msgDao = DAOFactory.getInstance().getMsgDAO();
	private MsgDraftDAOImpl msgDraftDao = DAOFactory.getInstance()
			.getMsgDraftDao();

	private int page = 0;

	private MicPlayer micPlayer = MicPlayer.getPlayer();

	private int category = 1;

	private long lastTimeTag = -1;
	private ClipboardManager clipboard;

	private UserDataContainer udc = UserDataContainer.getInstance();

	private ConfirmDialog confirmDialog;

	private GetUserListener gul = new GetUserListener();

	boolean isLongClick = false;// 是否是长按

	private boolean userOrGroupReady = false;
	private int flag = 0;
	private int myid = 0;
	private String fromPage = "";
	private int unReadCnt = 0;

	String workFolder = null;
	String demoVideoFolder = null;
	String demoVideoPath = null;
	String vkLogPath = null;
	private boolean commandValidationFailedFlag = false;

	private class GetUserListener implements UserDataContainer.UserObserver
	{
		@Override
		public void getFinish(User user)
		{
		}
	}

	private ArrayList<Integer> idList = new ArrayList<Integer>();

	private boolean isChatEditTextWatchOn = false;

	private List<Long> downloadingMsg = new ArrayList<Long>();

	private boolean isDelete = false;
	private boolean isUnReadHintLayoutClicked = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		finishActivity(ChatActivity.class.getName());
		super.onCreate(savedInstanceState);

		realLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_chat_meeting_room, null);
		rootLayout = new ChatActivityLayout(this);
		rootLayout.addView(realLayout);
		setContentView(rootLayout);
		showRightBtn();

		myid = PreferenceHelper.getInt("com.veltefen.xuser.userid");

		// 注册联系人状态变化监听器
		udc.addUserObserver(gul);

		clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

		// Widest a chat item may be: screen width minus 130dp. For example, 1080px at density 3
		// gives 1080 - 390 = 690px.
		maxItemWidth = CommonUtils.getWidth(this)
				- CommonUtils.dip2px(this, 130.0F);

		micPlayer.setPlayListener(playListener);
		noticeBar = findViewById(R.id.noticeBar);
		noticeTxt = (TextView) noticeBar.findViewById(R.id.textNotice);
		radioGroup = (RadioGroup) realLayout.findViewById(R.id.radiogroup);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				switch (checkedId)
				{
				case R.id.all_radio_button:
					mChatListView.setVisibility(View.VISIBLE);
					mChatListView2.setVisibility(View.INVISIBLE);
					// The "all" tab reloads the current page from the database each time it is
					// selected, so it shows messages stored while the other tab was showing.
					msgList = msgDao.getMsgBySrcId(sessionId, category, page);
					if (msgList != null && mChatAdapter != null)
					{
						mChatAdapter.dataChanged(msgList, false);
					}
					break;
				case R.id.mine_radio_button:
					mChatListView.setVisibility(View.INVISIBLE);
					mChatListView2.setVisibility(View.VISIBLE);
					// The filtered query runs only when idList holds ids. With none, the second
					// list is emptied instead of queried.
					if (idList.size() > 0)
					{
						msgList2 = msgDao.getMsgBySrcId(sessionId, category,
								page, idList);
						if (msgList2 != null && mChatAdapter != null)
						{
							mChatAdapter2.dataChanged(msgList2, false);
						}
					}
					else
					{
						msgList2.clear();
						mChatAdapter2.dataChanged(msgList2, false);
					}
					break;
				default:
					break;
				}
			}
		});
		unReadHintLayout = (RelativeLayout) realLayout
				.findViewById(R.id.unReadHintLayout);
		unReadHintLayout.setOnClickListener(this);
		unReadHintTxt = (TextView) realLayout.findViewById(R.id.unReadHintTxt);

		atListArray = new ArrayList<String>();

		fromPage = getIntent().getStringExtra("com.nu.extra.from.page");

		user = (User) getIntent().getSerializableExtra("com.nu.extra.user");
		room = (MeetingRoom) getIntent().getSerializableExtra("com.nu.extra.room");

		flag = getIntent().getIntExtra("FLAG", 0);
		unReadCnt = getIntent().getIntExtra("UNREADCNT", 0);

		// The unread hint appears only for 10 or more unread messages. Fewer leave it hidden.
		if (unReadCnt > 9)
		{
			unReadHintLayout.setVisibility(View.VISIBLE);
			Animation anim = AnimationUtils.loadAnimation(getBaseContext(),
					R.anim.in_slide_right);// 动画
			anim.setDuration(900);
			unReadHintLayout.startAnimation(anim);
			unReadHintTxt.setText(unReadCnt + "条新消息");
		}
		else
		{
			unReadHintLayout.setVisibility(View.INVISIBLE);
		}

		// Without a User or MeetingRoom extra, the conversation comes from the category and
		// session id extras. Here category defaults to 0, which matches neither branch below.
		if (user == null && room == null)
		{
			category = getIntent().getIntExtra("com.nu.extra.msgcategory", 0);
			sessionId = getIntent().getIntExtra("com.nu.extra.sessionid", 0);

			if (category == 1)
			{
				// The local copy is tried first. When it is missing, only a positive session id is
				// requested from the server, and onUserOrGroupObjReady is called here only for the
				// local copy.
				user = DAOFactory.getInstance().getUserDAO()
						.getUser(sessionId);
				if (user != null)
				{
					onUserOrGroupObjReady();
				}
				else
				{
					if (sessionId > 0)
					{
						User requested = new User();
						requested.userId = sessionId;
						sendHttpTask(new GetUserInfoTask(requested));
					}
				}
			}
			else if (category == 2)
			{
				// Rooms are not read locally; they are always requested by session id.
				sendHttpTask(new GetHealthMeetingRoomInfoTask(sessionId));
			}
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();

	}

	@Override
	public void leftBtnClick(View v)
	{
		// When opened from the web view page, the main tabs are started before this screen
		// finishes.
		if (fromPage != null && fromPage.equals("WebViewActivity"))
		{
			Intent i = new Intent(this, MainTabActivity.class);
			startActivity(i);
		}

		String s = null;
		// Empty input and the two mute notices shown in the edit box are never saved as drafts.
		// Any existing draft for this conversation is deleted instead.
		if (chatEdit.getText() == null
				|| chatEdit.getText().toString().length() <= 0
				|| chatEdit.getText().toString().equals("您正在被禁言中")
				|| chatEdit.getText().toString().equals("全员禁言中"))
		{
			// Needs user for category 1 and room for category 2; the other may be null.
			if (category == 1)
			{
				msgDraftDao.deleteMessageDraft(user.userId, myid, category);
			}
			else if (category == 2)
			{
				msgDraftDao.deleteMessageDraft(room.groupId, myid, category);
			}
		}
		else
		{
			s = chatEdit.getText().toString();
			// The draft carries the same peer id, owner and category used for deletion above, so
			// both paths address one conversation.
			MessageDraft msgDraft = new MessageDraft();
			if (category == 1)
			{
				msgDraft.m_dst_id = user.userId;
			}
			else if (category == 2)
			{
				msgDraft.m_dst_id = room.groupId;
			}

			msgDraft.m_owner_id = myid;
			msgDraft.m_content = s;
			// Stored as a string of epoch milliseconds.
			msgDraft.m_time = String.valueOf(System.currentTimeMillis());
			msgDraft.m_single_or_group = category;
			msgDraft.m_msg_or_diaryreply = 1;
			msgDraftDao.saveOrUpdate(msgDraft);
		}

		// The screen finishes whether the draft was saved, deleted or left alone.
		finish();
	}

	private MicPlayer.PlayListener playListener = new MicPlayer.PlayListener()
	{
		@Override
		public void onException(String strFilePath)
		{
			for (int i = 0; i < msgList.size(); i++)
			{
				MsgBase msg = msgList.get(i);
				if (msg instanceof MsgAudio)
				{
					MsgAudio sound = (MsgAudio) msg;
					// Only received audio is treated as damaged. The user's own recordings are
					// never deleted here.
					if (sound.createId != myid
							&& strFilePath.equals(sound.filePath))
					{
						// Playback and its animation are stopped before the file being played is
						// deleted.
						stopAudio(lastAudioView, lastAudioMsg);
						// 停止播放后，把出错的音频文件删掉，重置对应消息后更新数据库和listview，以便重新下载播放
						File invalid = new File(sound.filePath);
						invalid.delete();
						sound.filePath = "";
						sound.status = 7;
						msgDao.update(sound);
						mChatAdapter.setData(msgList);
						mChatAdapter.notifyDataSetChanged();

						toast("音频受损，播放失败");
						// Only the first message with the failing path is reset.
						break;
					}
				}
			}
		}

		@Override
		public void onCompletion(String strFilePath)
		{
			// An empty path could equal the path of messages with no downloaded file, so it is
			// ignored.
			if (TextUtils.isEmpty(strFilePath))
			{
				return;
			}

			for (int i = 0; i < msgList.size(); i++)
			{
				MsgBase msg = msgList.get(i);
				// Any message with the finished file, sent or received, ends the current playback.
				// The list data is set again without notifyDataSetChanged.
				if (strFilePath.equals(msg.filePath))
				{
					stopAudio(lastAudioView, lastAudioMsg);
					mChatAdapter.setData(msgList);

					break;
				}
			}
		}
	};
}
