/*
 * Runs a chat conversation with one user (category 1) or a meeting room (category 2). It finds the
 * peer from intent extras, the local database or a network task, loads stored messages into
 * msgList and a guest-filtered msgList2, and shows them through ChatAdapter and ChatAdapter2.
 * Outgoing messages are built locally, appended to msgList, saved through msgDao and sent with
 * SendMsgTask or MultiMediaSender. update(HttpTask) and DataReceiver patch or append entries as
 * results and pushes arrive. onUserOrGroupObjReady does the one-time view wiring that most
 * handlers rely on, and onPause saves or deletes the typed draft.
 */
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
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import com.veltefen.xuser.message.activity.GroupNoticeViewActivity;
import com.veltefen.xuser.message.activity.HintSelectUserActivity;
import com.veltefen.xuser.network.http.LoginHelper;
import com.veltefen.xuser.utils.NotificationHelper;
import com.umeng.analytics.MobclickAgent;
import org.json.JSONException;
import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.Window;
import android.widget.CheckBox;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.veltefen.xuser.activity.SelectContactActivity;
import com.veltefen.xuser.common.ContactActivityHelper;
import com.veltefen.xuser.message.activity.SingleChatInfoActivity;
import com.veltefen.xuser.model.ContactInfo;
import com.veltefen.xuser.model.MsgDiaryReply;
import com.veltefen.xuser.model.MsgFactory;
import com.veltefen.xuser.model.MsgHtml;
import com.veltefen.xuser.model.MsgReadConfirm;
import com.veltefen.xuser.model.MsgRevoke;
import com.veltefen.xuser.model.MsgVCard;
import com.veltefen.xuser.network.http.AddFavoriteTask;
import com.veltefen.xuser.network.http.SendMsgTask;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import com.google.zxing.Result;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.veltefen.xuser.activity.ScanResultActivity;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.GalleryHelper;
import com.veltefen.xuser.common.GlideEngine;
import com.veltefen.xuser.message.activity.DocLibFromChatActivity;
import com.veltefen.xuser.message.activity.QuickReplyActivity;
import com.veltefen.xuser.mine.FileUtils;
import com.veltefen.xuser.mine.activity.FavoriteActivity;
import com.veltefen.xuser.mine.activity.SelectLocalFileToSendActivity;
import com.veltefen.xuser.mine.activity.SelectRoomFileToSendActivity;
import com.veltefen.xuser.model.MsgImage;
import com.daltenex.utils.StringUtils;
import com.zxing.activity.TwoDimenScanActivity;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.io.InputStream;
import java.net.URL;
import android.content.res.Configuration;
import android.hardware.SensorEvent;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import com.veltefen.xuser.common.LinkMovementClickMethod;
import com.veltefen.xuser.common.MultiMediaSender;
import com.veltefen.xuser.model.MsgText;
import com.veltefen.xuser.model.MsgVideo;
import java.lang.reflect.Method;
import org.json.JSONObject;
import com.veltefen.xuser.model.MsgCalendar;
import java.text.SimpleDateFormat;
import java.util.Locale;
import android.media.MediaMetadataRetriever;
import com.veltefen.xuser.common.FileResManager;
import com.veltefen.xuser.model.MsgDoctorAccept;
import com.daltenex.utils.image.BitmapUtil;
import com.daltenex.utils.imageloader.core.ImageLoader;
import com.daltenex.utils.imageloader.core.assist.FailReason;
import com.daltenex.utils.imageloader.core.listener.ImageLoadingListener;
import java.util.HashMap;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import com.veltefen.xuser.model.DocLibDoc;
import com.veltefen.xuser.model.QuickReplyMsg;
import com.daltenex.utils.net.NetAccess;
import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;
import java.io.IOException;
import java.util.Random;
import java.util.UUID;
import android.content.BroadcastReceiver;
import android.widget.BaseAdapter;
import com.veltefen.xuser.contact.activity.AddFriendMsgActivity;
import com.veltefen.xuser.model.NotifyAcceptGroupInvite;
import com.veltefen.xuser.model.NotifyLeaveGroup;
import com.veltefen.xuser.model.RequestId;
import com.veltefen.xuser.network.http.DelMeetingRoomTask;
import com.veltefen.xuser.network.http.ExitMeetingRoomTask;
import com.veltefen.xuser.network.http.GetGroupNoticeTask;
import com.veltefen.xuser.network.http.GetGroupUsersTask;
import com.veltefen.xuser.network.http.GetHealthMeetingRoomListMineTask;
import com.veltefen.xuser.network.http.GroupSettingTask;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.PushTask;
import com.veltefen.xuser.network.http.UpdateGroupNoticeTask;
import com.veltefen.xuser.network.http.UploadTask;
import com.daltenex.utils.DateUtils;
import java.util.Calendar;
import java.util.Date;
import android.os.Build;
import androidx.core.content.FileProvider;
import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;
import com.veltefen.xuser.activity.PDFReaderActivity;
import com.veltefen.xuser.common.Const;
import com.veltefen.xuser.contact.activity.DietitianInfoActivity;
import com.veltefen.xuser.contact.activity.DoctorInfo3Activity;
import com.veltefen.xuser.contact.activity.UserInfoActivity;
import com.veltefen.xuser.message.activity.DoctorAcceptActivity;

/**
 * Chat screen for health meeting rooms and single users.
 *
 * Chat screen of a health meeting room.
 *
 * Chat screen for a health meeting room. It switches between read mode, with the input area shown,
 * and edit mode, with the multi-select action bar shown. Selected messages collect in selectedList
 * until they are deleted or the screen returns to read mode.
 *
 * Chat screen of the health meeting room. The methods here bind list item views for calendar,
 * contact-card and web or file messages.
 *
 * Chat screen for a single user (category 1) or a health meeting room (category 2); the loaded
 * user or room decides which branches below do anything.
 *
 * Chat screen for the health meeting room. The listeners below handle
 * clicks and long presses on chat messages: opening calendar, diary, document,
 * video, contact and image items, and showing the context menus for them.
 *
 * Chat screen for a health meeting room. ChatAdapter and ChatAdapter2 build the same rows.
 * ChatAdapter reads its own copied list, while ChatAdapter2 reads this activity's msgList2.
 */
public class HealthMeetingRoomChatActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, SoundRecordArea.RecordListener, View.OnTouchListener, SensorEventListener
{
	/**
	 * Switches between the full list (all_radio_button, mChatListView) and the guest-filtered list
	 * (mine_radio_button, mChatListView2). handlePushMsg also reads which button is checked to
	 * decide which list an incoming push goes to.
	 */
	private RadioGroup radioGroup;
	/**
	 * Banner shown when the intent reports more than nine unread messages. Tapping it jumps to the
	 * first unread row, and scrolling far enough slides it out.
	 */
	private RelativeLayout unReadHintLayout;
	private TextView unReadHintTxt;

	/**
	 * Wraps the inflated layout so keyboard show and hide events reach this class through
	 * OnLayoutCallback, and so isKBShow can be asked before toggling the keyboard.
	 */
	private ChatActivityLayout rootLayout;
	private LinearLayout realLayout;
	/**
	 * mChatListView shows msgList through mChatAdapter and mChatListView2 shows msgList2 through
	 * mChatAdapter2. The radio group makes one visible and the other invisible, and doLayout sizes
	 * both to the same height.
	 */
	private ListView mChatListView, mChatListView2;
	/**
	 * 列表适配器
	 */
	private ChatAdapter mChatAdapter;
	/**
	 * Adapter for the guest-filtered list. Its getCount and getView read this activity's msgList2
	 * directly, so msgList2 must be replaced before dataChanged is called on it.
	 */
	private ChatAdapter2 mChatAdapter2;
	/**
	 * Exactly one of room and user is expected to be set once setup is done. They come from intent
	 * extras, from the database, or from the database after GetUserInfoTask or
	 * GetHealthMeetingRoomInfoTask finishes. Many handlers dereference the one that matches
	 * category without a null check.
	 */
	private MeetingRoom room;
	private User user;
	/**
	 * Rebuilt from atListArray by sendTxtMsg each time a text is sent; its string form is stored
	 * in the outgoing MsgText's atList.
	 */
	public JSONArray atList;
	/**
	 * User ids, as strings, mentioned with @ in the current input. They are added by the @ picker
	 * result and by avatar long presses. sendTxtMsg drops ids whose user name is no longer in the
	 * text, and it always keeps the entry "-1".
	 */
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
	/**
	 * Last-message record passed by the caller. Only its type is read, and category is overwritten
	 * again as soon as a user or room is set.
	 */
	private MsgDAOImpl.LastMsg msg;
	/**
	 * Last non-empty text seen by the text watcher. The @ picker result is appended to it, and a
	 * stored draft is restored only while it is still empty.
	 */
	private String saveEdit;
	/**
	 * Peer user id in a single chat or groupId in a room. It keys the message queries, unread
	 * updates, drafts and every outgoing message's destination.
	 */
	private int sessionId;

	/**
	 * Set by compressVideo's onFinish from the compressed output file. Only the path and file_size
	 * are passed on to sendVideoMsg.
	 */
	String fileName;
	String fileSize;
	String fileType;
	long file_size;

	private boolean kbShowingOrHiding = false;// 是否正在被手动控制键盘开启或收起，防止多次响应
	private SensorManager sensorManager;
	/**
	 * 距离感应器
	 */
	private Sensor mProximiny; // 距离传感器
	private float f_proximiny; // 保存手机距离值
	private AudioManager audioManager;
	/**
	 * Messages of the full list, owned by the activity. ChatAdapter keeps its own copy, so a
	 * change here shows only after dataChanged or setData copies it over.
	 */
	private ArrayList<MsgBase> msgList = new ArrayList<MsgBase>();
	/**
	 * Messages sent by room guests (ids in idList). ChatAdapter2 reads this list directly. It is
	 * re-queried in initData and when the mine radio button is chosen.
	 */
	private ArrayList<MsgBase> msgList2 = new ArrayList<MsgBase>();
	/**
	 * True while the text input is the active mode. recBtn uses it to pick which way to toggle,
	 * and the emoji button and touches on the main list flip it too.
	 */
	private boolean isText = true;
	/**
	 * Cleared by toReadMode and by delChat after deleting. In edit mode onItemClick caps it at
	 * five messages. Context menus add a single message to it before calling favorite, forward or
	 * delChat.
	 */
	private ArrayList<MsgBase> selectedList = new ArrayList<MsgBase>();// 保存点击多选的消息

	/**
	 * Grid of attachment actions fed by chatAddAdapter. The grid position picks the action in
	 * onItemClick.
	 */
	private GridView addArea;
	private View moreArea;
	/**
	 * Full height that doLayout shares among header, input bar, panels and lists. Zero means not
	 * measured yet, so doLayout reads rootLayout's height. The keyboard callbacks overwrite it.
	 */
	private int viewHeight = 0;
	/**
	 * Selects multi-select mode. Item views read it when bound to decide between showing
	 * checkboxes and attaching click and long-press listeners, so a mode change needs
	 * notifyDataSetChanged.
	 */
	private boolean isEditMode;
	/**
	 * Screen width minus a 130 dp margin. For example, on a 1080 px wide screen where 130 dp is
	 * 390 px, it is 690 px. getTextItemView clamps wider text bubbles to it so long text wraps.
	 */
	private int maxItemWidth;

	private MsgBase lastAudioMsg;// 用于保存当前正在播放语音的消息对象或者即将播放的语音消息对象
	private ImageView lastAudioView;// 正在播放声音的点击对象，也可能是即将播放音乐的点击对象，需要取消播放时将通过该对象来停止动画
	private ImageButton soundBtn, recBtn;// 音频录制切换按钮
	private SoundRecordArea soundRecordView;// 音频录制按钮
	private LinearLayout chatArea;

	/**
	 * Icons for the grid shown to ordinary users. AddAdapter takes the row count from
	 * chatAddTextsUser, which has six entries, so only the first six icons are displayed.
	 */
	private int[] chatAddImgResIdsUser = { R.drawable.ic_chat_add_image,
			R.drawable.ic_chat_add_video, R.drawable.ic_chat_add_camera,
			R.drawable.ic_chat_add_vcard, R.drawable.ic_chat_add_favorite,
			R.drawable.ic_chat_add_my_file, R.drawable.ic_chat_add_room_file };
	/**
	 * Icons for the grid shown when the stored role is 4 or myid is 4. AddAdapter takes eight rows
	 * from chatAddTextsDoct.
	 */
	private int[] chatAddImgResIdsDoct = { R.drawable.ic_chat_add_image,
			R.drawable.ic_chat_add_video, R.drawable.ic_chat_add_camera,
			R.drawable.ic_chat_add_vcard, R.drawable.ic_chat_add_favorite,
			R.drawable.ic_chat_add_my_file, R.drawable.ic_chat_add_quickreply,
			R.drawable.ic_chat_add_docs, R.drawable.ic_chat_add_room_file };
	/**
	 * Labels must stay in the same order as the switch in onItemClick: 0 gallery, 1 video picker,
	 * 2 camera, 3 contact card, 4 favorites, 5 own files.
	 */
	private String[] chatAddTextsUser = { "照片", "视频", "拍摄", "名片", "收藏",
			"我的文件" };
	/**
	 * Same order as the user labels, plus 6 quick reply and 7 document library, which onItemClick
	 * maps to openQuickReply and openDocs.
	 */
	private String[] chatAddTextsDoct = { "照片", "视频", "拍摄", "名片", "收藏",
			"我的文件", "快捷回复", "资料" };
	private AddAdapter chatAddAdapter = new AddAdapter();

	/**
	 * Local message store. Every read, save, update and delete of messages in this screen goes
	 * through it.
	 */
	private MsgDAOImpl msgDao = DAOFactory.getInstance().getMsgDAO();
	private MsgDraftDAOImpl msgDraftDao = DAOFactory.getInstance()
			.getMsgDraftDao();

	/**
	 * Page index passed to every getMsgBySrcId query. Nothing in this class changes it from zero.
	 */
	private int page = 0;

	/**
	 * Shared audio player. playListener is attached in onCreate, and onDestroy releases the
	 * player.
	 */
	private MicPlayer micPlayer = MicPlayer.getPlayer();

	/**
	 * Starts at 1, is replaced by the msgcategory extra when neither a user nor a room extra is
	 * given, and is fixed by onUserOrGroupObjReady from whichever of user or room is set.
	 */
	private int category = 1;

	/**
	 * Creation time of the last message that got a time header. Both adapters' dataChanged share
	 * it while they scan their lists.
	 */
	private long lastTimeTag = -1;
	private ClipboardManager clipboard;

	/**
	 * User cache. gul is registered in onCreate and released in onDestroy. Both adapters ask it to
	 * fetch senders that are missing from the local user table.
	 */
	private UserDataContainer udc = UserDataContainer.getInstance();

	/**
	 * One field reused by every confirm dialog in this screen. The listeners dismiss through it,
	 * so they act on whichever dialog was created last.
	 */
	private ConfirmDialog confirmDialog;

	private GetUserListener gul = new GetUserListener();

	boolean isLongClick = false;// 是否是长按

	/**
	 * Guards onUserOrGroupObjReady so its view wiring runs once, although onResume and several
	 * update branches call it again.
	 */
	private boolean userOrGroupReady = false;
	private int flag = 0;
	/**
	 * Current user's id from preferences. It decides left or right row layouts, which menu entries
	 * are offered, and the draft owner.
	 */
	private int myid = 0;
	/**
	 * When the caller reports "WebViewActivity", leftBtnClick starts MainTabActivity before
	 * finishing, so going back lands on the main tabs.
	 */
	private String fromPage = "";
	/**
	 * Unread count from the intent. It drives the banner, the scroll test that hides it, and the
	 * row index size - unReadCnt that gets the unread divider.
	 */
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

	/**
	 * Room guest ids parsed from room.roomGuestID in initData and passed to getMsgBySrcId to fill
	 * msgList2. It is cleared at the start of each initData.
	 */
	private ArrayList<Integer> idList = new ArrayList<Integer>();

	/**
	 * 判断是否已监听文本框，防止加了多个监听器
	 */
	private boolean isChatEditTextWatchOn = false;

	private List<Long> downloadingMsg = new ArrayList<Long>();

	/**
	 * Set by onTextChanged when a change inserted no characters, so deleting back to a trailing
	 * "@" does not open the member picker again.
	 */
	private boolean isDelete = false;
	/**
	 * Set when the unread banner is tapped. From then on the adapters show the unread divider
	 * instead of the time on the row at index size - unReadCnt.
	 */
	private boolean isUnReadHintLayoutClicked = false;

	/**
	 * Builds the view tree, reads the extras and shows the unread banner; the rest of the wiring
	 * waits for onUserOrGroupObjReady. Without a user or room extra, category and sessionId come
	 * from extras. For category 1 the user is read from the database or requested with
	 * GetUserInfoTask, and for category 2 GetHealthMeetingRoomInfoTask is sent. update() resumes
	 * setup when the task returns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		finishActivity(ChatActivity.class.getName());
		super.onCreate(savedInstanceState);

		// The inflated layout is wrapped in ChatActivityLayout so keyboard changes can be reported
		// through the callback set at the end of onUserOrGroupObjReady.
		realLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_chat_meeting_room, null);
		rootLayout = new ChatActivityLayout(this);
		rootLayout.addView(realLayout);
		setContentView(rootLayout);
		showRightBtn();

		// Read once here; myid is then compared against createId on nearly every row and menu.
		myid = PreferenceHelper.getInt("com.veltefen.xuser.userid");

		// 注册联系人状态变化监听器
		udc.addUserObserver(gul);

		clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

		maxItemWidth = CommonUtils.getWidth(this)
				- CommonUtils.dip2px(this, 130.0F);

		// The listener is attached before any audio row can be tapped, so playback errors and
		// completions always reach playListener.
		micPlayer.setPlayListener(playListener);
		noticeBar = findViewById(R.id.noticeBar);
		noticeTxt = (TextView) noticeBar.findViewById(R.id.textNotice);
		radioGroup = (RadioGroup) realLayout.findViewById(R.id.radiogroup);
		// Each switch re-reads its list from the database rather than reusing memory. "All"
		// reloads msgList for mChatAdapter. "Mine" reloads msgList2 filtered by idList, or empties
		// it when the room has no guests.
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
					msgList = msgDao.getMsgBySrcId(sessionId, category, page);
					if (msgList != null && mChatAdapter != null)
					{
						mChatAdapter.dataChanged(msgList, false);
					}
					break;
				case R.id.mine_radio_button:
					mChatListView.setVisibility(View.INVISIBLE);
					mChatListView2.setVisibility(View.VISIBLE);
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
						// With no guest ids there is nothing to filter by, so the second list is
						// emptied rather than queried.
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

		// The banner appears only above nine unread messages. For example, UNREADCNT 12 slides it
		// in over 900 ms with the text "12条新消息"; 9 or fewer keeps it hidden.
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

		// Neither a user nor a room was passed, so the conversation is identified by the category
		// and session id extras and resolved here.
		if (user == null && room == null)
		{
			category = getIntent().getIntExtra("com.nu.extra.msgcategory", 0);
			sessionId = getIntent().getIntExtra("com.nu.extra.sessionid", 0);

			if (category == 1)
			{
				user = DAOFactory.getInstance().getUserDAO()
						.getUser(sessionId);
				// A user found locally lets setup continue now. Otherwise a positive sessionId
				// starts GetUserInfoTask, and update() reads the user from the database when it
				// finishes, or closes the screen if it is still missing.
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
				// update() reads the room from the database after this task. It runs
				// onUserOrGroupObjReady if the room is there, or deletes the conversation's
				// last-message record and finishes if it is not.
				sendHttpTask(new GetHealthMeetingRoomInfoTask(sessionId));
			}
		}
	}

	@Override
	protected void onStop()
	{
		super.onStop();

	}

	/**
	 * Saves or deletes the draft the same way onPause does, then finishes. The two mute
	 * placeholders that initData writes into chatEdit count as empty input, so they never become a
	 * saved draft.
	 */
	@Override
	public void leftBtnClick(View v)
	{
		if (fromPage != null && fromPage.equals("WebViewActivity"))
		{
			Intent i = new Intent(this, MainTabActivity.class);
			startActivity(i);
		}

		String s = null;
		// Empty text, or one of the two mute placeholder strings, deletes any stored draft for
		// this peer or room instead of saving one.
		if (chatEdit.getText() == null
				|| chatEdit.getText().toString().length() <= 0
				|| chatEdit.getText().toString().equals("您正在被禁言中")
				|| chatEdit.getText().toString().equals("全员禁言中"))
		{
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
			// The draft is keyed by destination (user id or room id), owner and category, so each
			// conversation keeps one draft per account.
			s = chatEdit.getText().toString();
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
			msgDraft.m_time = String.valueOf(System.currentTimeMillis());
			msgDraft.m_single_or_group = category;
			msgDraft.m_msg_or_diaryreply = 1;
			msgDraftDao.saveOrUpdate(msgDraft);
		}

		finish();
	}

	/**
	 * Reacts to MicPlayer events by matching the reported file path against messages in msgList.
	 */
	private MicPlayer.PlayListener playListener = new MicPlayer.PlayListener()
	{
		// Finds the first received audio message (createId differs from myid) with the failing
		// path. It stops playback, deletes the file, clears filePath and marks the message
		// DOWNLOAD_FAILED in the database. The row then shows the failure icon, and choosing "重收"
		// there sets STATUS_FAILED, so the next bind of getAudioItemView downloads the file again.
		@Override
		public void onException(String strFilePath)
		{
			for (int i = 0; i < msgList.size(); i++)
			{
				MsgBase msg = msgList.get(i);
				if (msg instanceof MsgAudio)
				{
					MsgAudio sound = (MsgAudio) msg;
					if (sound.createId != myid
							&& strFilePath.equals(sound.filePath))
					{
						stopAudio(lastAudioView, lastAudioMsg);
						// 停止播放后，把出错的音频文件删掉，重置对应消息后更新数据库和listview，以便重新下载播放
						File invalid = new File(sound.filePath);
						invalid.delete();
						sound.filePath = "";
						sound.status = MsgBase.STATUS_DOWNLOAD_FAILED;
						msgDao.update(sound);
						mChatAdapter.setData(msgList);
						mChatAdapter.notifyDataSetChanged();

						toast("音频受损，播放失败");
						break;
					}
				}
			}
		}

		// An empty path is ignored. Otherwise the matching message is reset through stopAudio,
		// which restores the icon on the remembered view directly and unregisters the proximity
		// sensor.
		@Override
		public void onCompletion(String strFilePath)
		{
			if (TextUtils.isEmpty(strFilePath))
			{
				return;
			}

			for (int i = 0; i < msgList.size(); i++)
			{
				MsgBase msg = msgList.get(i);
				if (strFilePath.equals(msg.filePath))
				{
					stopAudio(lastAudioView, lastAudioMsg);
					mChatAdapter.setData(msgList);

					break;
				}
			}
		}
	};

	/**
	 * One-shot wiring after the conversation is known. The flag is set at entry, so whichever call
	 * comes first does the wiring, including onResume's call made before a network lookup has
	 * returned. Later calls return at once. It sets the title, finds all views and listeners,
	 * loads data with initData, restores the draft and hooks the layout callbacks.
	 */
	private void onUserOrGroupObjReady() {
		if(!userOrGroupReady) {
			userOrGroupReady = true;
			// The last-message extra can seed category, but the user or room checks below
			// overwrite it.
			msg = (MsgDAOImpl.LastMsg) getIntent().getSerializableExtra("com.veltefen.extra.msg");
			if (msg != null) {
				category = msg.type;
			}
			// A user takes precedence over a room: sessionId becomes the peer id and category 1.
			// Otherwise the room's groupId with category 2 is used.
			if (user != null) {				
				sessionId =  user.userId;
				this.category = 1;
				setHeaderTitle(user.getDisplayName());
				setRightBtnImg(R.drawable.ic_chat_info);
			} else if (room != null) {			
				sessionId = room.groupId;
				this.category = 2;
				// The title shows the member count from the local database, for example
				// "Group(12)", or the bare name when the count is zero. initData, called later in
				// this method, sets the bare room name again, and GetGroupUsersTask in update()
				// writes a counted title.
				int groupMemberCount = DAOFactory.getInstance().getMeetingRoomDAO().getGroupUserCount(room.groupId);
				if (groupMemberCount > 0) {
					setHeaderTitle(room.groupName + "(" + groupMemberCount + ")");
				} else {
					setHeaderTitle(room.groupName);
				}
				setRightBtnImg(R.drawable.ic_room_chat_info);
				if(!TextUtils.isEmpty(room.notice)){
					noticeBar.setVisibility(View.VISIBLE);
					noticeTxt.setText(room.notice);
				}
			}
			// Opening the conversation marks all its stored unread messages as read.
			msgDao.updateUnread2read_user(sessionId , category);
		headerBar = findViewById(R.id.header);
		soundRecordView = (SoundRecordArea) findViewById(R.id.soundRecordArea);
		soundRecordView.setRecordListener(this);
		mChatListView = (ListView) findViewById(R.id.chatList);


		// Both lists use this activity as item click and touch listener. onItemClick and onTouch
		// act only when the source is mChatListView, addArea or chatEdit, so those callbacks do
		// nothing for the second list.
		mChatAdapter = new ChatAdapter(this);
		mChatListView.setAdapter(mChatAdapter);
		mChatListView.setOnItemClickListener(this);
		mChatListView.setOnTouchListener(this);

		mChatListView2 = (ListView) findViewById(R.id.chatList2);
		mChatAdapter2 = new ChatAdapter2(this);
		mChatListView2.setAdapter(mChatAdapter2);
		mChatListView2.setOnItemClickListener(this);
		mChatListView2.setOnTouchListener(this);


		// Slides the banner out once the first unread row is in view, tested as totalItemCount -
		// firstVisibleItem >= unReadCnt. With 50 rows and 12 unread, it fires when the first
		// visible index is 38 or less, because row 38 is the first unread. INVISIBLE is set only
		// when the animation ends.
		mChatListView.setOnScrollListener(new AbsListView.OnScrollListener(){

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				if( (unReadHintLayout.getVisibility() == View.VISIBLE) && ((totalItemCount - firstVisibleItem) >= unReadCnt)){
					Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.out_slide_right);
					animation.setDuration(900);
					unReadHintLayout.startAnimation(animation);
					animation.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							unReadHintLayout.setVisibility(View.INVISIBLE);
						}
					});
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

		});

		// Same hiding rule for the second list, using its own row totals against the same unread
		// count.
		mChatListView2.setOnScrollListener(new AbsListView.OnScrollListener(){

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				if( (unReadHintLayout.getVisibility() == View.VISIBLE) && ((totalItemCount - firstVisibleItem) >= unReadCnt)){
					Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.out_slide_right);
					animation.setDuration(900);
					unReadHintLayout.startAnimation(animation);
					animation.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(Animation animation) {
						}

						@Override
						public void onAnimationRepeat(Animation animation) {
						}

						@Override
						public void onAnimationEnd(Animation animation) {
							unReadHintLayout.setVisibility(View.INVISIBLE);
						}
					});
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

		});


		// The grid adapter and click listener must be in place before any panel toggling can show
		// addArea.
		initChatAddArea();
		// toBottom true switches the main list to always-scroll transcript mode. The dataChanged
		// call in initData, later in this method, sets normal mode again.
		mChatAdapter.dataChanged(msgList,true);


		recBtn = (ImageButton) findViewById(R.id.recBtn);
		soundBtn = (ImageButton) findViewById(R.id.soundBtn);


		chatEdit = (EditText) findViewById(R.id.chatEdit);
		chatEdit.setOnTouchListener(this);

		recBtn.setOnClickListener(this);
		soundBtn.setOnClickListener(this);

		chatArea = (LinearLayout) findViewById(R.id.chatArea);
		moreArea = findViewById(R.id.moreArea);
		btnForward = findViewById(R.id.btnForward);
		btnFavorite = findViewById(R.id.btnFavorite);
		btnSend = (Button) findViewById(R.id.sendBtn);
		btnDel = findViewById(R.id.btnDel);
		btnEmoji = findViewById(R.id.emojiBtn);
		btnChatAdd = findViewById(R.id.chatAddBtn);
		emojiView = (EmojiListView) findViewById(R.id.emojiSwitcher);
		emojiView.bindEdit(chatEdit);

		btnForward.setOnClickListener(this);
		btnFavorite.setOnClickListener(this);
		btnDel.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		btnEmoji.setOnClickListener(this);
		btnChatAdd.setOnClickListener(this);
		imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Plain text input with suggestions turned off and the capital-characters flag set.
		chatEdit.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_CLASS_TEXT);

			// The flag becomes true only inside afterTextChanged, but this block sits in the
			// one-shot section, so it adds the watcher once per activity.
			if(!isChatEditTextWatchOn) {
				chatEdit.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// count is the number of characters inserted by the change, so zero means
						// a pure deletion.
						if (count == 0) {
							isDelete = true;
						} else {
							isDelete = false;
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						isChatEditTextWatchOn = true;

						// Empty input shows the attach button, and any text swaps it for the send
						// button. sendTxtMsg clears the text after sending, which swaps them back.
						if (TextUtils.isEmpty(s)) {
							btnChatAdd.setVisibility(View.VISIBLE);
							btnSend.setVisibility(View.GONE);
						} else {
							btnChatAdd.setVisibility(View.GONE);
							btnSend.setVisibility(View.VISIBLE);

							saveEdit = s.toString();

							// In a room, typing "@" as the last character opens
							// HintSelectUserActivity. Mentioning everyone is allowed for the
							// creator or for a guest whose quoted id appears in roomGuestID; for
							// example, id 42 matches "\"42\"" inside ["42","7"]. The choice comes
							// back in onActivityResult under REQUEST_HINT_GROUP_USER.
							if (category == 2) {
								// 输入 @ 时弹出选人界面
								if (!isDelete && s.toString().substring(s.toString().length() - 1).equals("@")) {
									Intent intent = new Intent(HealthMeetingRoomChatActivity.this, HintSelectUserActivity.class);
									intent.putExtra("GROUPID", room.groupId);
									intent.putExtra("isCanAtALL", myid == room.createUserId || room.roomGuestID.contains("\"" + myid + "\"") ? true : false);
									startActivityForResult(intent, RequestId.REQUEST_HINT_GROUP_USER);
								}
							}
						}
					}
				});
			}
			// Must run after chatEdit and recBtn are found, because initData disables them when
			// the user is muted.
			initData();

		// Scrolls each list to its last row. With an empty list the index is -1.
		mChatListView.setSelection(msgList.size()-1);
		mChatListView2.setSelection(msgList2.size()-1);

		// With unread messages a read confirmation is sent once. The last loaded message is
		// fetched first, so this needs msgList to be non-empty whenever unReadCnt is positive.
		if (unReadCnt > 0) {
			MsgBase message = msgList.get(msgList.size()-1);
			sendReadedMsg(message);
		}

		//获取草稿
		MessageDraft draft = new MessageDraft();
		// The draft is looked up by the peer or room id for the current category; other categories
		// keep an empty MessageDraft.
		if(category == 1){
			if(user != null)
				draft = msgDraftDao.queryMessage(user.userId , myid , category) ;
		}else if(category == 2){
			if(room != null)
				draft = msgDraftDao.queryMessage(room.groupId , myid , category);
		}
		// A stored draft fills the input only when nothing has been typed yet, so it cannot
		// overwrite text already in chatEdit.
		if(null != draft && !TextUtils.isEmpty(draft.m_content) && TextUtils.isEmpty(saveEdit)){
			saveEdit = draft.m_content;
			chatEdit.setText(draft.m_content);
		}
		// Every layout pass of the window recomputes the list heights through doLayout.
		getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				doLayout();
			}
		});
		// Keyboard callbacks record the new full height and clear kbShowingOrHiding. doLayout
		// skips its work while that flag is set.
		rootLayout.setOnLayoutCallback(new ChatActivityLayout.OnLayoutCallback() {

			@Override
			public void onKeyboardShow(int fullHeight , int shrinkHeight) {
				viewHeight = fullHeight;
				kbShowingOrHiding = false;

			}

			@Override
			public void onKeyboardHide(int fullHeight) {
				viewHeight = fullHeight;
				kbShowingOrHiding = false;

			}

		});
		}
	}
	
	/**
	 * Click handler from the layout. It hides the notice bar until initData runs again and shows
	 * it for a non-empty room.notice.
	 */
	public void closeNoticeBar(View v) {
		findViewById(R.id.noticeBar).setVisibility(View.GONE);
	}
	
	/**
	 * Opens the notice viewer with the current text and the room id. Only reached from the room
	 * notice bar, since it reads room without a check.
	 */
	public void showNotice(View v) {
		Intent intent = new Intent(this, GroupNoticeViewActivity.class);
		intent.putExtra("com.veltefen.extra.msg", room.notice);
		intent.putExtra("com.nu.extra.groupid", room.groupId);
		startActivity(intent);
	}

	private boolean isVisible(View view) {
		return view.getVisibility() == View.VISIBLE;
	}

	/**
	 * Hiding the record panel points the volume keys back at the music stream; show points them at
	 * the voice-call stream while the panel is visible. Other views only change visibility.
	 */
	private void hide(View view) {
		if(view == soundRecordView && view.getVisibility() == View.VISIBLE)
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
		view.setVisibility(View.GONE);
	}

	private void show(View view) {
		if(view == soundRecordView && view.getVisibility() != View.VISIBLE)
			setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
		view.setVisibility(View.VISIBLE);
	}
	/**
	 * List height is the full height minus header, input bar and any visible grid, record or emoji
	 * panel. For example, 1800 - 150 - 120 - 600 for a visible emoji panel gives 930. Heights of
	 * 100 or less are ignored. Params are rewritten only on change, because setLayoutParams
	 * triggers another layout pass that calls this method again.
	 */
	private  void  doLayout(){
		if( viewHeight == 0){
			viewHeight = rootLayout.getHeight();
		}
		// While code has just asked the keyboard to show or hide, measured heights are stale, so
		// nothing is resized until a keyboard callback clears the flag.
		if (kbShowingOrHiding)
			return;
		int fullHeight = viewHeight;


		int titleHeight = headerBar.getHeight();
		int inputHeight = chatArea.getHeight();
		int listHeight = fullHeight - titleHeight - inputHeight;
		if (isVisible(addArea)) listHeight -= addArea.getHeight();
		if (isVisible(soundRecordView)) listHeight -= soundRecordView.getHeight();
		if (isVisible(emojiView)) listHeight -= emojiView.getHeight();

		// Clamped at zero so a tall panel on a small screen cannot produce a negative height; the
		// greater-than-100 test below then leaves the old height in place.
		if (listHeight < 0)
			listHeight = 0;

		ViewGroup.LayoutParams params = mChatListView.getLayoutParams();
		if (listHeight != params.height && listHeight>100) {
			params.height = listHeight;
			mChatListView.setLayoutParams(params);
		}

		ViewGroup.LayoutParams params2 = mChatListView2.getLayoutParams();
		if (listHeight != params2.height && listHeight > 100) {
			params2.height = listHeight;
			mChatListView2.setLayoutParams(params2);
		}

	}

	/**
	 * Each resume re-registers the broadcast receiver and fetches the proximity sensor. It runs
	 * the one-shot setup, which does nothing after the first time, and reloads both lists with
	 * initData so changes made while paused show.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HealthMeetingRoomChatActivity");
		LoginHelper.checkIMConn(20);
		NotificationHelper.clearNotify();

		audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

		//初始化距离感应器
		sensorManager = (SensorManager)this.getSystemService(Context.SENSOR_SERVICE);
		// Only looked up here; playAudio registers a listener for it, and stopAudio removes the
		// listener.
		mProximiny = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		registerReceiver();
		onUserOrGroupObjReady();
		initData();
	}

	/**
	 * Stops receiving broadcasts, then saves or deletes the draft as leftBtnClick does. It needs
	 * user for category 1 or room for category 2 to be set, because it reads their ids directly.
	 */
	@Override
    protected void onPause() {
       super.onPause();
		MobclickAgent.onPageEnd("HealthMeetingRoomChatActivity");
       unRegisterReceiver();
		//保存草稿  当且仅当草稿不为空且不是禁言提示
   	if(chatEdit.getText() != null && chatEdit.getText().toString().length()  > 0 &&
   	   		!chatEdit.getText().toString().equals("您正在被禁言中") && !chatEdit.getText().toString().equals("全员禁言中")  ){
   		String temp = chatEdit.getText().toString();
   		MessageDraft draftContent = new MessageDraft();
   		if(category == 1){
   			draftContent.m_dst_id = user.userId;
   		}else if(category == 2) {
   			draftContent.m_dst_id = room.groupId ;
   		}

   		draftContent.m_owner_id = myid;
   		draftContent.m_content = temp;
   		draftContent.m_time = String.valueOf(System.currentTimeMillis());
   		draftContent.m_single_or_group = category;
   		draftContent.m_msg_or_diaryreply = 1;
   		msgDraftDao.saveOrUpdate(draftContent);

   	}else{
   		//删除草稿
   		if(category == 1){
   			msgDraftDao.deleteMessageDraft(user.userId , myid , category);
   		}else if(category == 2) {
   			msgDraftDao.deleteMessageDraft(room.groupId , myid , category);
   		}
   	}
    }



	/**
	 * Grid clicks arrive in onItemClick with parent equal to addArea.
	 */
	private void initChatAddArea() {
		addArea = (GridView) findViewById(R.id.addArea);
		addArea.setAdapter(chatAddAdapter);
		addArea.setOnItemClickListener(this);
	}

	/**
	 * Rebuilds idList, applies the room's notice and mute rules, then reloads both lists from the
	 * database. With roomForbid 1, everyone but the creator and guests gets the disabled input
	 * "全员禁言中". Otherwise checkForbidUser decides a personal mute, shown as "您正在被禁言中". Those
	 * placeholder texts are what the draft code skips.
	 */
	private void initData() {
		idList.clear() ;
		if (room != null) {
			setHeaderTitle(room.groupName);
			if(!TextUtils.isEmpty(room.notice)){
				noticeBar.setVisibility(View.VISIBLE);
				noticeTxt.setText(room.notice);
			}
			// roomForbid 1 mutes the whole room. The creator or a guest, whose quoted id appears
			// in roomGuestID, keeps the input enabled.
			if(room.roomForbid == 1 ){
				if(PreferenceHelper.getInt("com.veltefen.xuser.userid") != room.createUserId && !(room.roomGuestID.contains("\""+PreferenceHelper.getInt("com.veltefen.xuser.userid") + "\"")) ){ //普通user
					chatEdit.setFocusable(false);
					chatEdit.setText("全员禁言中");
					chatEdit.setEnabled(false);
					recBtn.setEnabled(false);
				}else{
					chatEdit.clearComposingText();

					chatEdit.setEnabled(true);
					recBtn.setEnabled(true);
				}
			}else {
				if( DAOFactory.getInstance().getMeetingRoomDAO().checkForbidUser(room.groupId , myid) ){
					chatEdit.setFocusable(false);
					chatEdit.setText("您正在被禁言中");
					chatEdit.setEnabled(false);
					recBtn.setEnabled(false);
				}else {
					chatEdit.setEnabled(true);
					recBtn.setEnabled(true);
				}
			}
			// Lengths of two or less skip an empty "[]". For example, ["42","7"] yields idList
			// [42, 7], which is later passed to the filtered query.
			if( !TextUtils.isEmpty(room.roomGuestID) && room.roomGuestID.length() > 2  ) {
				try {
					JSONArray allowJson = new JSONArray(room.roomGuestID);
					for(int i = 0 ; i < allowJson.length() ; i++ ){
						String temp = allowJson.get(i).toString();
						idList.add( Integer.valueOf(temp) );
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// Both lists are replaced by fresh query results; dataChanged then copies them into the
		// adapters and recomputes time headers.
		msgList = msgDao.getMsgBySrcId(sessionId, category, page);
		msgList2 = msgDao.getMsgBySrcId(sessionId , category , page , idList );
		// In a single chat every message gets the peer User so role signs and names can be drawn
		// without another lookup.
		if (category == 1 && user != null) {
			for (int i = 0; i < msgList.size(); i++) {
				MsgBase msg = msgList.get(i);
				msg.user = user;
			}
		}
		if(null!=msgList && mChatAdapter != null){
			mChatAdapter.dataChanged(msgList , false);
		}
		if(null!=msgList2 && mChatAdapter != null){
			mChatAdapter2.dataChanged(msgList2,false) ;
		}
	}


	/**
	 * Request code 2 comes from onClick's RECORD_AUDIO request. On grant the same toggle as a
	 * recBtn tap runs, so the tap that asked for permission still switches the input mode. Only
	 * the first result is read.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			// 2 为录音权限的请求码
			case 2:
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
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
					isText = !isText;
				} else {
					toast("请打开体重管家录音权限");
				}
				break;
			default: super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Routes taps on the input bar, edit-mode action bar and unread banner; every branch compares
	 * the view by identity.
	 */
	@Override
	public void onClick(View view) {
		// recBtn switches between text and voice. Going to voice (isText true) hides the edit box,
		// shows the record panel and hides the keyboard. Going back shows the edit box and opens
		// the keyboard. kbShowingOrHiding is set whenever the keyboard is toggled so doLayout
		// waits for the callback.
		if (view == recBtn) {
			// Without the permission, the request is sent and the tap ends here;
			// onRequestPermissionsResult completes the toggle.
			if(ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 2);
				return;
			}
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
			isText = !isText;
		} else if (view == soundBtn) {
			startSound();
		} else if (view == btnForward) {
			forward();
		} else if (view == btnDel) {
			// Both branches call delChat, which asks for confirmation before anything is removed.
			if (null != user) {
				delChat(selectedList);
			} else if (null != room) {
				delChat(selectedList);
			}

		} else if (view == btnFavorite) {
			favorite();
		} else if (view == btnSend) {
			// A null argument makes sendTxtMsg read and trim chatEdit's text.
			sendTxtMsg(null);
		} else if (view == btnChatAdd) {
			// The attach button returns to text mode and then toggles between the grid and the
			// keyboard. Opening the grid hides the keyboard, and closing it focuses the edit box
			// and shows the keyboard.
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
		} else if (view == btnEmoji) {
			// Mirrors the attach button for the emoji panel. It also resets the voice icon and
			// flips isText.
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
		} else if(view == unReadHintLayout){
			// Marks the first unread message (index size - unReadCnt) so the adapters draw the
			// unread divider on it, then scrolls there. For 30 loaded messages and 12 unread that
			// is index 18. When fewer messages are loaded than unread, the flag is skipped. The
			// adapters' copies hold the same message objects, so the flag is seen on the next
			// bind.
			isUnReadHintLayoutClicked=true;
			if(msgList.size()-unReadCnt>=0)
				msgList.get(msgList.size()-unReadCnt).showTime=true;
			if(msgList2.size()-unReadCnt>=0)
				msgList2.get(msgList2.size()-unReadCnt).showTime=true;
			mChatListView.setSelection(msgList.size()-unReadCnt);
			mChatListView2.setSelection(msgList2.size()-unReadCnt);

			Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.out_slide_right);
			unReadHintLayout.startAnimation(animation);
			unReadHintLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * A duration under one second is rejected first, even for a cancelled take. Zero bytes means
	 * nothing was recorded, and a cancelled take is dropped. Only a finished, non-empty recording
	 * of at least one second is sent.
	 */
	@Override
	public void recordFinish(String filePath, int duration, long fileLength,boolean isCancel) {
		if (duration < 1) {
			toast("录音时间太短");
		} else if (fileLength == 0) {
			toast("录音失败,请检查录音权限是否被禁用");
		} else if (!isCancel) {
			sendAudioMsg(filePath, fileLength, duration);
		}
	}




	/**
	 * Does nothing with no selection. Every selected message must have status 2, which the
	 * long-press code treats as sent; a single unsent one blocks the whole forward with a toast.
	 * After handing the list to ContactActivityHelper, toReadMode clears the selection.
	 */
	private void forward() {
		if(selectedList.size() == 0)
			return;
		for (MsgBase item : selectedList) {
			if (item.status != 2) {
				toastL("转发失败：选中消息包含一条未发送成功的消息。");
				return;
			}
		}

		ContactActivityHelper.forward(HealthMeetingRoomChatActivity.this, selectedList, 1);
		toReadMode();
	}

	/**
	 * Opens the contact picker, then registers a static listener on SelectContactActivity in slot
	 * 0. For each chosen contact onOK builds a card message, factory type 7 cast to MsgVCard.
	 * Contacts missing from the local user table are skipped. Each card is appended, redrawn,
	 * saved and sent with SendMsgTask.
	 */
	private void openContact() {
		Intent i = new Intent(mContext, SelectContactActivity.class);
		SelectContactActivity.filter(true, false);
		SelectContactActivity.enableSelf();
		startActivity(i);
		SelectContactActivity.setListener(0, new SelectContactActivity.SelectContactListener() {

			@Override
			public boolean onOK(SelectContactActivity activity, ArrayList<ContactInfo> contacts) {
				for (ContactInfo contact: contacts) {
					MsgVCard msg = (MsgVCard) MsgFactory.newMsg(category, 7);
					msg.setDstId(sessionId);
					User u = DAOFactory.getInstance().getUserDAO().getUser(contact.id);
					if(null == u)
						continue;
					msg.setUser(u);
					msg.status = MsgBase.STATUS_SENDING;
					msg.createTime = System.currentTimeMillis();
					msg.createId = myid;
					msg.srcType = category;
					// The same source rule appears in every send path: the own id in a single chat
					// and the room id in a room chat, with createType 1 in both.
					if(category == 1){
						msg.createType = 1;
						msg.srcId = myid;
					}else if(category == 2){
						msg.createType = 1;
						msg.srcId = sessionId;
					}
					msgList.add(msg);
					if(null != msgList)
						mChatAdapter.dataChanged(msgList, false);
					msgDao.save(msg);
					sendHttpTask(new SendMsgTask(msg));
				}
				return false;
			}

			@Override
			public boolean onCancel(SelectContactActivity activity) {
				return false;
			}
		});
	}

	/**
	 * Sends one AddFavoriteTask per selected message and toasts "收藏失败" for each whose sender is
	 * not stored locally. The sender is srcId in a single chat and createId in a room. update()
	 * shows the success toast. The screen returns to read mode at the end whatever the outcome.
	 */
	private void favorite() {
		for (int i = 0; i < selectedList.size(); i++) {
			MsgBase m = selectedList.get(i);
			User su = null;
			if(category == 1){
				su=DAOFactory.getInstance().getUserDAO().getUser(m.srcId);
			}else if(category == 2){
				su=DAOFactory.getInstance().getUserDAO().getUser(m.createId);
			}
			// HTML messages are copied into a fresh MsgHtml with encurl set and only url, title,
			// intro and icon carried over; other types are favorited as they are.
			if (m.msgType == MsgBase.MT_HTML) {
				MsgHtml html = (MsgHtml) MsgFactory.newMsg(m.msgCategory, 5);
				MsgHtml h = (MsgHtml) m;
				html.encurl = true;
				html.url = h.url;
				html.title = h.title;
				html.intro = h.intro;
				html.icon = h.icon;
				if(null != su)
					sendHttpTask(new AddFavoriteTask(html,su));
				else
					toast("收藏失败");
			} else {
				if(null != su)
					sendHttpTask(new AddFavoriteTask(m,su));
				else
					toast("收藏失败");
			}
		}
		toReadMode();
	}

	/**
	 * Toggles the record panel. The arrow points down while the panel is open and up after it
	 * closes, and closing it also hides the keyboard.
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
	 * Opens the single-chat or room info screen. Its result, REQUEST_OPEN_CHAT_INFO, reloads the
	 * user or room and reruns initData whatever the result code.
	 */
	@Override
	public void rightBtnClick(View v) {
		Intent i = new Intent();
		if (category == 1) {
			i.putExtra("com.nu.extra.user", user);
			i.setClass(this, SingleChatInfoActivity.class);
		} else if (category == 2) {
			i.putExtra("com.nu.extra.groupid", room.groupId);
			i.setClass(this, HealthMeetingRoomChatInfoActivity.class);
		}
		startActivityForResult(i, RequestId.REQUEST_OPEN_CHAT_INFO);
	}

	/**
	 * For the main list in edit mode, a diary reply shows a "cannot forward or favorite" dialog
	 * but selection continues below. A sixth item is refused with a toast. A type that canFavorite
	 * rejects shows a dialog instead of toggling, and other types toggle their checkbox and
	 * selectedList entry. For the grid, the position picks the attachment action.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent == mChatListView) {
			if (isEditMode) {
				// 日记回复消息不可转发、收藏
				if(msgList.get(position) instanceof MsgDiaryReply){
					final AlertDialog alertDialog2 = new AlertDialog.Builder(this).create();
					alertDialog2.show();
					alertDialog2.setCanceledOnTouchOutside(false);
					Window window2 = alertDialog2.getWindow();
					window2.setContentView(R.layout.dialog_cannot_be_zf_and_sc);
					Button btn_Ok = (Button) window2.findViewById(R.id.OK);
					btn_Ok.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							alertDialog2.dismiss();
						}
					});
				}
				CheckBox chkBox = (CheckBox) view.findViewById(R.id.chk);
				// Checked before the type test, so with five selected any unchecked row is refused
				// while checked rows can still be unchecked.
				if (!chkBox.isChecked() && selectedList.size() >= 5) {
					toast("一次选中数量过多");
					return;
				}
				if(!canFavorite(msgList.get(position))){
					final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
					alertDialog.show();
					alertDialog.setCanceledOnTouchOutside(false);
					Window window = alertDialog.getWindow();
					window.setContentView(R.layout.dialog_cannot_be_shoucang);
					Button btn_Ok = (Button) window.findViewById(R.id.OK);
					btn_Ok.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							alertDialog.dismiss();
						}
					});
				}else{
					chkBox.setChecked(!chkBox.isChecked());
					if (chkBox.isChecked()) {
						selectedList.add(msgList.get(position));
					} else {
						selectedList.remove(msgList.get(position));
					}
				}
				// The action buttons stay enabled only while at least one message is selected.
				enableMoreMenu(!selectedList.isEmpty());
			}
		} else if (parent == addArea) {
			// Positions 6 and 7 exist only in the doctor grid, which has eight rows; the user grid
			// has positions 0 to 5.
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

	/**
	 * The second argument, named left, means "offer revoke" as the callers pass it. Revoke is
	 * offered only when it is true and the message is the current user's. Each branch's switch
	 * indexes follow its own item array, so the revoke entry shifts delete to index 4 and "更多" to
	 * index 5.
	 */
	private void createTxtMsgMenu(final MsgBase msg, final boolean left) {

		if (!left || msg.createId != PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
			final String[] itemsright = new String[] { "复制", "收藏", "转发","删除", "更多" };
			new AlertDialog.Builder(this)
					.setItems(itemsright, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							switch (arg1) {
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

					}).create().show();
		} else {
			final String[] itemsright = new String[] { "复制", "收藏", "转发", "撤回", "删除", "更多" };
			new AlertDialog.Builder(this)
					.setItems(itemsright, (arg0, arg1) -> {
						switch (arg1) {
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
					}).create().show();
		}
	}

	/**
	 * Sends a revoke control message: a bare MsgBase with the original destination and category,
	 * type MT_REVOKE_MSG, flags 2, and a MsgRevoke body holding the original msgId. Nothing in
	 * msgList changes here; handleSendMsg or handlePushMsg turns the row into a revoke notice when
	 * a revoke comes back.
	 */
	private void revokeMsg(MsgBase msg) {
		MsgRevoke msgRevoke = new MsgRevoke();
		msgRevoke.setMsgid(msg.msgId);
		MsgBase base = new MsgBase(){

			@Override
			protected void onClone(MsgBase o) {

			}
		};
		base.setDstId(msg.getDstId());
		base.msgCategory = msg.msgCategory;
		base.msgType = MsgBase.MT_REVOKE_MSG;
		base.flags = 2;
		base.setBody(msgRevoke.getBody());

		sendHttpTask(new SendMsgTask(base));
	}

	/**
	 * Builds a read confirmation, factory type 15, carrying the current category and sessionId. It
	 * is wrapped in a single-category MT_READ_CONFIRM message addressed to the current user's own
	 * id with flags 2, and sent through SendMsgTask.
	 */
	private void sendReadedMsg(MsgBase msg) {
		MsgReadConfirm readConfirm = (MsgReadConfirm) MsgFactory.newMsg(category, 15);
		readConfirm.setT(category);
		readConfirm.setId(sessionId);
		MsgBase base = new MsgBase(){

			@Override
			protected void onClone(MsgBase o) {

			}
		};
		base.msgCategory = MsgBase.CATEGORY_SINGLE;
		base.setDstId(CommonUtils.getSelfInfo().userId);
		base.msgType = MsgBase.MT_READ_CONFIRM;
		base.flags = 2;
		base.setBody(readConfirm.getBody());

		sendHttpTask(new SendMsgTask(base));
	}

	/**
	 * Only text, image, audio and HTML messages count as favoritable. onItemClick uses this to
	 * allow selection, and the adapters use it to restore checkbox state.
	 */
	private boolean canFavorite(MsgBase msg) {
		switch (msg.msgType) {
			case MsgBase.MT_TEXT:
			case MsgBase.MT_IMAGE:
			case MsgBase.MT_AUDIO:
			case MsgBase.MT_HTML:
				return true;
			default:
				return false;
		}
	}
    /**
     * The flag named isImage is the revoke flag passed by OnMsgLongClickListener. With it set on
     * an own message the menu is delete and revoke; otherwise it offers delete only.
     */
    private void createCalMsgMenu(MsgBase msg, boolean isImage) {
        if (isImage && msg.createId == PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
            final String[] items= {"删除","撤回"};
            new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(which == 0){
                        selectedList.add(msg);
                        delChat(selectedList);
                    } else if(which == 1){
                        revokeMsg(msg);
                        return;
                    }

                }
            }).create().show();
        }else {
            final String[] items= {"删除"};
            new AlertDialog.Builder(this).setItems(items,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(which == 0){
                                selectedList.add(msg);
                                delChat(selectedList);
                            } else if(which == 1){
                                selectedList.add(msg);
                                enableMoreMenu(true);
                                toEditMode();
                            }

                        }
                    }).create().show();
        }
    }
    /**
     * Builds the menu by type: forward, delete and more for image, audio, HTML and card; delete
     * only for diary replies and doctor-accept notices; forward and favorite for other types.
     * Revoke is inserted when the flag is set on an own message, and images also get save and QR
     * scan. Actions are matched by label text, so labels here and in the handler below must stay
     * identical.
     */
    private void createMultiMediaMenu(final MsgBase msg, boolean isImage) {
        ArrayList<String> menuList = new ArrayList<String>();
        switch(msg.msgType){
            case MsgBase.MT_IMAGE:
            case MsgBase.MT_AUDIO:
            case MsgBase.MT_HTML:
            case MsgBase.MT_VCARD:
                menuList.add("转发");
                if (isImage && msg.createId == PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
                    menuList.add("撤回");
                }
                menuList.add("删除");
                menuList.add("更多");
                break;
            case MsgBase.MT_DIARY_REPLY:
            case MsgBase.MT_DOCTOR_ACCEPT:
                menuList.add("删除");
                if (isImage && msg.createId == PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
                    menuList.add("撤回");
                }
                break;
            default:
                menuList.add("转发");
                menuList.add("收藏");
                if (isImage && msg.createId == PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
                    menuList.add("撤回");
                }
                menuList.add("删除");
                menuList.add("更多");
                break;
        }
        if (msg.msgType == MsgBase.MT_IMAGE) {
            menuList.add("保存到相册");
            menuList.add("识别图中二维码");
        }
        int num = menuList.size();
        final String[] items = new String[num];
        for (int i = 0; i < num; i++) {
            items[i] = menuList.get(i);
        }
        new AlertDialog.Builder(this).setItems(items,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String menu = items[which];
                        // The message is added to selectedList before any action except on cards,
                        // so the list helpers receive it; revoke works from msg directly.
                        if (msg.msgType != MsgBase.MT_VCARD) {
                            selectedList.add(msg);
                        }
                        if (menu.equals("删除")) {
                            delChat(selectedList);
                        } else if (menu.equals("转发")) {
                            forward();
                        } else if (menu.equals("收藏")) {
                            favorite();
                        } else if (menu.equals("更多")) {
                            enableMoreMenu(true);
                            toEditMode();
                        } else if (menu.equals("撤回")) {
                            revokeMsg(msg);
                        } else if(menu.equals("保存到相册")) {
                            // Saving needs a local file path; both a missing path and a false
                            // result from GalleryHelper show "保存失败".
                            MsgImage msgImage = (MsgImage) msg;
                            final String filePath = msgImage.filePath;
                            if(TextUtils.isEmpty(filePath)) {
                                toast("保存失败");
                                return;
                            }
                            GalleryHelper galleryHelper = new GalleryHelper();
                            if(!galleryHelper.saveImage2Gallery(HealthMeetingRoomChatActivity.this,filePath,null,"体重管家")){
                                toast("保存失败");
                                return;
                            }
                            toast("保存成功");
                        } else if(menu.equals("识别图中二维码")){
                            //获取图片地址，下载到本地，做二维码识别
                            Observable.just(((MsgImage)msg).url).map(new Function<String, Bitmap>() {
                                // Runs on a new thread: it opens the image URL, decodes the stream
                                // and closes it. Illegal-argument and runtime errors are logged
                                // and leave the bitmap null. A null result or an IOException
                                // reaches onError, which does nothing, so no toast appears in
                                // those cases.
                                @Override
                                public Bitmap apply(String url) throws Exception {
                                    Bitmap bitmap=null;
                                    URL imgurl;
                                    try {
                                        imgurl = new URL(url);
                                        try (InputStream is = imgurl.openStream()) { // 获取输入流
                                            bitmap = BitmapFactory.decodeStream(is);
                                        }
                                    } catch (IllegalArgumentException e) {
                                        e.printStackTrace();
                                    } catch (RuntimeException e){
                                        e.printStackTrace();
                                    }
                                    return bitmap;
                                }
                            }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                // Back on the main thread the bitmap is scanned. No code shows
                                // "没有识别到二维码". Text holding a URL opens WebViewActivity, with
                                // matching hosts first passed through CommonUtils.getAddedUrl, and
                                // any other text opens ScanResultActivity with it under "result".
                                @Override
                                public void onNext(Bitmap bitmap) {
                                    Intent openCameraIntent = new Intent();
                                    TwoDimenScanActivity.instance();
                                    Result result=TwoDimenScanActivity.parseQRcodeBitmap(bitmap);
                                    if (result == null) {
                                        toastL("没有识别到二维码");
                                    }else{
                                        String temp=result.toString();
                                        if( !TextUtils.isEmpty(StringUtils.findUrlByStr(temp))){
                                            openCameraIntent.setClass(getBaseContext(),
                                                    WebViewActivity.class);
                                            if(temp.contains("app.example")){
                                                temp= CommonUtils.getAddedUrl(StringUtils.findUrlByStr(temp));
                                            }
                                            openCameraIntent.putExtra("com.nu.extra.url",
                                                    StringUtils.findUrlByStr(temp));
                                            startActivity(openCameraIntent);
                                        } else {
                                            openCameraIntent.setClass(getBaseContext(),
                                                    ScanResultActivity.class);
                                            Bundle bundle=new Bundle();
                                            bundle.putString("result",temp);
                                            openCameraIntent.putExtras(bundle);
                                            startActivity(openCameraIntent);
                                        }
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {

                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                        }
                    }
                }).create().show();
    }
    /**
     * Passes ChatActivity's simple name as the origin, plus category and sessionId. A picked item
     * returns under REQUEST_OPEN_FAVORITE and is resent as a new message.
     */
    private void openFavorite() {
        Intent intent = new Intent(this, FavoriteActivity.class);
        intent.putExtra("com.nu.extra.from.page", ChatActivity.class.getSimpleName());
        intent.putExtra("com.nu.extra.msgcategory", category);
        intent.putExtra("com.nu.extra.sessionid", sessionId);
        startActivityForResult(intent, RequestId.REQUEST_OPEN_FAVORITE);
    }

    /**
     * Starts the file picker in the Download folder of external storage; the result is sent as an
     * HTML file card that carries its size.
     */
    private void openLocalFile() {
        Intent intent = new Intent(this, SelectLocalFileToSendActivity.class);
        intent.putExtra("path", Environment.getExternalStorageDirectory() + "/Download");
        startActivityForResult(intent, RequestId.REQUEST_OPEN_LOCAL_FILE);
    }

    /**
     * Starts the room file picker at folder id 0 for this room; it reads room, so it applies to
     * room chats only.
     */
    private void openRoomFile() {
        Intent intent = new Intent(this, SelectRoomFileToSendActivity.class);
        intent.putExtra("com.nu.extra.groupid", room.groupId);
        intent.putExtra("pid", 0);
        startActivityForResult(intent, RequestId.REQUEST_OPEN_ROOM_FILE);
    }
    /**
     * The chosen reply returns under REQUEST_OPEN_QUICK_REPLY and is put into the input box rather
     * than sent.
     */
    private void openQuickReply() {
        Intent intent = new Intent(this, QuickReplyActivity.class);
        intent.putExtra("com.nu.extra.from.page", ChatActivity.class.getSimpleName());
        startActivityForResult(intent, RequestId.REQUEST_OPEN_QUICK_REPLY);
    }
    /**
     * The chosen document returns under REQUEST_OPEN_DOC_LIB and is sent as an HTML card with size
     * -1.
     */
    private void openDocs() {
        Intent intent = new Intent(this, DocLibFromChatActivity.class);
        intent.putExtra("com.nu.extra.from.page", ChatActivity.class.getSimpleName());
        startActivityForResult(intent, RequestId.REQUEST_OPEN_DOC_LIB);
    }

    /**
     * Asks for confirmation first. On OK it removes the messages from msgList by equality,
     * redraws, deletes them in the database by category, empties the passed list and returns to
     * read mode. Cancel only closes the dialog and leaves the selection as it was.
     */
    private void delChat(final ArrayList<MsgBase> delList) {
        confirmDialog = new ConfirmDialog(this, new ConfirmDialog.DialogListener() {
            @Override
            public void ok() {
                confirmDialog.dismiss();
                for(MsgBase msgBase : delList) {
                    msgList.remove(msgBase);
                }
                enableMoreMenu(false);
                if (msgList != null) {
                    mChatAdapter.dataChanged(msgList, false);
                }
                toast("删除成功");
                if (category == 1) {
                    msgDao.delSingleMsgs(delList);
                } else if (category == 2) {
                    msgDao.delGroupMsgs(delList);
                }
                // Callers pass selectedList, so this clears the shared selection; toReadMode would
                // clear it again anyway.
                delList.clear();
                toReadMode();
            }

            @Override
            public void cancle() {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setMessage("确定删除消息？");
        confirmDialog.setConfirm("确定");
        confirmDialog.setCancle("取消");
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }


    /**
     * Hides the input bar, shows the forward, favorite and delete bar, and redraws the main list
     * so rows bind with checkboxes. The left header button becomes cancel.
     */
    private void toEditMode() {
        isEditMode = true;
        chatArea.setVisibility(View.GONE);
        moreArea.setVisibility(View.VISIBLE);
        mChatAdapter.notifyDataSetChanged();
        setLeftBtnTxt("取消");
    }

    /**
     * Drops the selection and restores the input bar and normal row listeners. The left header
     * button becomes back.
     */
    private void toReadMode() {
        isEditMode = false;
        selectedList.clear();
        chatArea.setVisibility(View.VISIBLE);
        moreArea.setVisibility(View.GONE);
        mChatAdapter.notifyDataSetChanged();
        setLeftBtnTxt("返回");
    }

    /**
     * Forward, favorite and delete are enabled together; callers pass whether anything is
     * selected.
     */
    private void enableMoreMenu(boolean enable) {
        btnForward.setEnabled(enable);
        btnFavorite.setEnabled(enable);
        btnDel.setEnabled(enable);
    }


    /**
     * After the storage permission is granted, up to nine images can be picked. Paths containing
     * "mp4" go to compressVideo. Others are shrunk with ShrinkJpg to the 720 by 1280 arguments and
     * sent with both the original and scaled paths. A pick with an empty path, or a failed shrink,
     * is skipped.
     */
    public void openGalleryMore() {
        XXPermissions.with(this)
                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        PictureSelector.create(HealthMeetingRoomChatActivity.this)
                                .openGallery(SelectMimeType.ofImage())
                                .setImageEngine(GlideEngine.createGlideEngine())
                                .isDisplayCamera(false)
                                .setMaxSelectNum(9)//set max select num
                                .setMinSelectNum(1)
                                .setImageSpanCount(4)
                                .forResult(new OnResultCallbackListener<LocalMedia>() {
                                    @Override
                                    public void onResult(ArrayList<LocalMedia> result) {
                                        if (result == null || result.size() == 0) {
                                            return;
                                        }
                                        for (LocalMedia media : result) {
                                            if(TextUtils.isEmpty(media.getPath())){
                                                continue;
                                            }
                                            String demoImgPath = CommonUtils.getRealPath(getBaseContext(), media.getPath());
                                            if(demoImgPath.contains("mp4")) {
                                                demoVideoPath = demoImgPath;
                                                compressVideo(demoVideoPath);
                                            } else {
                                                String scaledImagePath = CommonUtils.ShrinkJpg(demoImgPath,720,1280);
                                                if (!TextUtils.isEmpty(scaledImagePath))
                                                    sendImgMsg(demoImgPath, scaledImagePath);
                                            }
                                        }
                                    }
                                    @Override
                                    public void onCancel() {

                                    }
                                });
                    }
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            toast("被永久拒绝授权，请手动授权");
                        } else {
                            toast("获取权限失败");
                        }
                    }
                });
    }


    /**
     * Same flow as the gallery picker but limited to videos; the per-item handling is identical.
     */
    private void openVideoSingle() {
        XXPermissions.with(this)
                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        PictureSelector.create(HealthMeetingRoomChatActivity.this)
                                .openGallery(SelectMimeType.ofVideo())
                                .setImageEngine(GlideEngine.createGlideEngine())
                                .isDisplayCamera(false)
                                .forResult(new OnResultCallbackListener<LocalMedia>() {
                                    @Override
                                    public void onResult(ArrayList<LocalMedia> result) {
                                        if (result == null || result.size() == 0)
                                            return;
                                        for (LocalMedia media : result) {
                                            if(TextUtils.isEmpty(media.getPath())){
                                                continue;
                                            }
                                            String demoImgPath = CommonUtils.getRealPath(getBaseContext(), media.getPath());
                                            if(demoImgPath.contains("mp4")) {
                                                demoVideoPath = demoImgPath;
                                                compressVideo(demoVideoPath);
                                            } else {
                                                String scaledImagePath = CommonUtils.ShrinkJpg(demoImgPath,720,1280);
                                                if (!TextUtils.isEmpty(scaledImagePath))
                                                    sendImgMsg(demoImgPath, scaledImagePath);
                                            }
                                        }
                                    }
                                    @Override
                                    public void onCancel() {

                                    }
                                });
                    }
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            toast("被永久拒绝授权，请手动授权");
                        } else {
                            toast("获取权限失败");
                        }
                    }
                });
    }



    // Menu to take a photo or record a video
    private void openVideo() {
        // Offers photo or video capture. A video is limited to 15 seconds, has a content URI
        // resolved to a file path, and is compressed before sending. A photo is sent with its
        // original and compressed paths, each resolved the same way, and either may be null.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final String[] items = {"拍照","录像"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if(which == 1){

                    PictureSelector.create(HealthMeetingRoomChatActivity.this)
                            .openCamera(SelectMimeType.ofVideo())
                            .setRecordVideoMaxSecond(15)
                            .forResult(new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(ArrayList<LocalMedia> result) {
                                    if (result == null || result.size() == 0) {
                                        return;
                                    }
                                    String path = result.get(0).getPath();
                                    if (path.contains("content://")) {
                                        path = FileUtils.getFilePathByUri_BELOWAPI11(Uri.parse(path), HealthMeetingRoomChatActivity.this);
                                    }
                                    demoVideoPath = path;
                                    compressVideo(path);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                } else if(which == 0){
                    PictureSelector.create(HealthMeetingRoomChatActivity.this)
                            .openCamera(SelectMimeType.ofImage())
                            .forResult(new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(ArrayList<LocalMedia> result) {
                                    if (result == null || result.size() == 0) {
                                        return;
                                    }
                                    String path = result.get(0).getPath();
                                    if(path != null) {
                                        if (path.contains("content://")) {
                                            path = FileUtils.getFilePathByUri_BELOWAPI11(Uri.parse(path), HealthMeetingRoomChatActivity.this);
                                        }
                                    }
                                    String path1 = result.get(0).getCompressPath();
                                    if(path1 != null) {
                                        if (path1.contains("content://")) {
                                            path1 = FileUtils.getFilePathByUri_BELOWAPI11(Uri.parse(path1), HealthMeetingRoomChatActivity.this);
                                        }
                                    }
                                    sendImgMsg(path, path1);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }
            }
        });
        builder.show();
    }





	


	/**
	 * 发送视频消息
	 * 
	 * @param filePath
	 */
	private void sendVideoMsg(final String filePath, long fileSize,
			int vedioDuration) {
		// Factory type 4. sourcePath keeps the picked file from before compression and filePath
		// the compressed output. cv starts empty so getVideoItemView builds a cover. The file size
		// is narrowed to int. The message is saved and handed to MultiMediaSender, which uploads
		// it.
		MsgVideo msg = (MsgVideo) MsgFactory
				.newMsg(category, 4);
		msg.flags = 0;
		msg.setDstId(sessionId);
		msg.status = MsgBase.STATUS_SENDING;
		msg.duration = vedioDuration;
		msg.sourcePath = demoVideoPath;
		msg.filePath = filePath;
		msg.msgCategory = category;
		msg.createTime = System.currentTimeMillis();
		msg.createId = myid;
		msg.cv = "";
		msg.srcType = category;
		msg.filesize = (int) fileSize;
		if(category == 1){
			msg.createType = 1;
			msg.srcId = myid;
		}else if(category == 2){
			msg.createType = 1;
			msg.srcId = sessionId;
		}
		msgList.add(msg);
		if (msgList != null) {
			mChatAdapter.dataChanged(msgList, false);
		}

		msgDao.save(msg);
		MultiMediaSender.newInstance().sendMsg(msg);
	}

	/**
	 * 发送图像消息
	 * 
	 * @param filePath
	 * @param scaledFile
	 */
	private void sendImgMsg(final String filePath, String scaledFile) {
		// Factory type 2, carrying the original path and the scaled file. MultiMediaSender uploads
		// and sends it.
		MsgImage msg = (MsgImage) MsgFactory
				.newMsg(category, 2);
		msg.msgType = MsgBase.MT_IMAGE;
		msg.setDstId(sessionId);
		msg.msgCategory = category;
		msg.status = MsgBase.STATUS_SENDING;
		msg.flags = 0;
		msg.filePath = filePath;
		msg.scaledFile = scaledFile;
		// A missing file gives length 0. The catch covers a null path, since new File(null)
		// throws, and leaves fileSize at its default.
		try {
			File file = new File(msg.filePath);
			msg.fileSize = (int) file.length();
		} catch (Exception e) {
		}

		msg.createTime = System.currentTimeMillis();
		msg.createId = myid;
		msg.srcType = category;
		if(category == 1){
			msg.createType = 1;
			msg.srcId = myid;
		}else if(category == 2){
			msg.createType = 1;
			msg.srcId = sessionId;
		}
		msgList.add(msg);

		if (msgList != null)
			mChatAdapter.dataChanged(msgList, false);
		msgDao.save(msg);

		MultiMediaSender.newInstance().sendMsg(msg);
	}
	
	/**
	 * 发送文字
	 * 
	 * @param content
	 */
	private void sendTxtMsg(String content) {
		// An empty argument falls back to the trimmed input text. Blank content sends nothing.
		if(content == null || content.length() == 0) {
			content = chatEdit.getText().toString().trim();
		}
		if (!TextUtils.isEmpty(content)) {
			MsgText msg = (MsgText) MsgFactory.newMsg(category, 1);
			msg.setDstId(sessionId);
			msg.status = MsgBase.STATUS_SENDING;
			msg.flags = 0;
			// Drops mentioned ids whose user's real name no longer appears in the text; "-1" is
			// always kept. For example, ["42","-1"] with text lacking user 42's name becomes
			// ["-1"]. i-- after a removal keeps the element that slides into slot i from being
			// skipped. Each kept id must resolve to a stored user, since the lookup result is
			// dereferenced.
			for (int i = 0; i < atListArray.size(); i++) {
				String atid = atListArray.get(i);
				if(!atid.equals("-1") && !content.contains(DAOFactory.getInstance().getUserDAO().getUser(Integer.valueOf(atid)).getRealName())){
					atListArray.remove(i);
					i--;
				}
			}
			// The filtered ids become a JSON array string on the message, for example ["-1"].
			atList = new JSONArray();
			for (int i = 0; i < atListArray.size(); i++) {
				atList.put(atListArray.get(i));
			}
			msg.atList = atList.toString();
			
			msg.setBody(content);
			msg.msgCategory = category;
			msg.createTime = System.currentTimeMillis();
			msg.createId = myid;
			msg.srcType = category;
			if(category == 1){
				msg.createType = 1;
				msg.srcId = myid;
			}else if(category == 2){
				msg.createType = 1;
				msg.srcId = sessionId;
			}

			// Clearing the input fires the text watcher, which swaps the send button back to the
			// attach button.
			chatEdit.setText("");
			msgList.add(msg);
			if(msgList != null) {
				mChatAdapter.dataChanged(msgList, false);
			}

			msgDao.save(msg);

			sendHttpTask(new SendMsgTask(msg));
		}
	}

	/**
	 * 发送语音
	 * 
	 * @param filePath
	 */
	private void sendAudioMsg(final String filePath, long fileSize,
			int audioDuration) {
		// Factory type 3 with the recorded file, length and duration in seconds. MultiMediaSender
		// uploads it.
		MsgAudio msg = (MsgAudio) MsgFactory
				.newMsg(category, 3);
		msg.flags = 0;
		msg.setDstId(sessionId);
		msg.status = MsgBase.STATUS_SENDING;
		msg.duration = audioDuration;
		msg.filePath = filePath;
		msg.msgCategory = category;
		msg.createTime = System.currentTimeMillis();
		msg.createId = myid;
		msg.srcType = category;
		msg.filesize = (int) fileSize;
		if(category == 1){
			msg.createType = 1;
			msg.srcId = myid;
		}else if(category == 2){
			msg.createType = 1;
			msg.srcId = sessionId;
		}
		msgList.add(msg);
		if(msgList != null) {
			mChatAdapter.dataChanged(msgList, false);
		}

		msgDao.save(msg);

		MultiMediaSender.newInstance().sendMsg(msg);
	}

	
	/**
	 * Sends a link or file card. An empty pageUrl sends nothing. The factory is called with
	 * category 1, then msgCategory is set to the current category. The size is -1 for
	 * document-library items and the file size for picked files; getHtmlView treats a size above
	 * zero as a file and picks an icon from the title's extension.
	 */
	private void sendHtmlMsg(String imgUrl, String title, String content, String pageUrl, long viewedCount) {
		if(TextUtils.isEmpty(pageUrl)) return;
		MsgHtml msg = (MsgHtml)MsgFactory.newMsg(1, 5);
		msg.setDstId(sessionId);
		msg.status = MsgBase.STATUS_SENDING;
		msg.flags = 0;
		msg.msgCategory = category;
		msg.createTime = System.currentTimeMillis();
		msg.createId = myid;
		msg.srcType = category;
		if(category == 1){
			msg.createType = 1;
			msg.srcId = myid;
		}else if(category == 2){
			msg.createType = 1;
			msg.srcId = sessionId;
		}
		msg.setUrl(pageUrl);
		msg.setTitle(title);
		msg.setIcon(imgUrl);
		msg.setIntro(content);
		msg.setSize(viewedCount);

		msgList.add(msg);
		if(msgList != null) {
			mChatAdapter.dataChanged(msgList, false);
		}

		msgDao.save(msg);

		sendHttpTask(new SendMsgTask(msg));

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int ori = newConfig.orientation;
	}

	
	/**
	 * In edit mode the left button cancels back to read mode. Otherwise it finishes, and onPause
	 * still handles the draft.
	 */
	@Override
	public void leftTxtBtnClick(View view) {
		if(isEditMode){
			toReadMode();
		}else{
			finish();
		}
	}


	/**
	 * Back in edit mode only leaves edit mode and consumes the key. Otherwise normal back handling
	 * runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && isEditMode) {
			toReadMode();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}


	@Override
	protected void onDestroy() {
		// The player, the user listener and the proximity listener are released before the
		// superclass teardown.
		if (micPlayer != null) {
			micPlayer.release();
		}
		if (udc != null) {
			udc.release(gul);
		}
		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}


		super.onDestroy();
	}

	/**
	 * A reading below a tenth of the sensor's range counts as near and routes audio to the
	 * earpiece. For example, with a 5 cm range the threshold is 0.5, so 0 is near and 5 is far.
	 * The listener is registered only while a clip plays.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		f_proximiny = event.values[0];
		if (f_proximiny < mProximiny.getMaximumRange() / 10) {
			setSpeakerphoneOn(false);
		} else
			setSpeakerphoneOn(true);
	}

	/**
	 * The hidden AudioSystem.setForceUse method is looked up by reflection before either branch
	 * runs. If the lookup throws, the catch skips both branches and the routing stays as it was.
	 */
	private void setSpeakerphoneOn(boolean on) {
		try {

			Class<?> audioSystemClass = Class
					.forName("android.media.AudioSystem");

			Method setForceUse = audioSystemClass
					.getMethod("setForceUse", int.class, int.class);

			if (on) {
				audioManager.setMicrophoneMute(false);
				audioManager.setSpeakerphoneOn(true);
				audioManager.setMode(AudioManager.MODE_NORMAL);
			} else {
				// The mode is set to normal, the forced route is reset, and then the mode becomes
				// in-communication, which routes playback to the earpiece while the phone is near.
				audioManager.setSpeakerphoneOn(false);

				audioManager.setMode(AudioManager.MODE_NORMAL);
				setForceUse.invoke(null, 0, 0);
				audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * The text depends on who revoked: "我撤回" for the current user, "对方" for the peer in a single
	 * chat, and in a room the quoted real name or, when the user is not stored, "用户[id]".
	 */
	private View getRevokeView(MsgBase msg, View convertView) {
		if (convertView == null) {
			convertView = LayoutInflater.from(this).inflate(
					R.layout.item_revoke, null);
		}
		
		TextView revoke = (TextView) convertView.findViewById(R.id.revoke);
		if (msg.msgCategory == MsgBase.CATEGORY_SINGLE) {
			if (msg.createId == myid) {
				revoke.setText("我撤回了一条消息");
			} else {
				revoke.setText("对方撤回了一条消息");
			}
		} else if (msg.msgCategory == MsgBase.CATEGORY_GROUP) {
			if (msg.createId == myid) {
				revoke.setText("我撤回了一条消息");
			} else {
				if (DAOFactory.getInstance().getUserDAO().getUser(msg.createId) != null) {
					revoke.setText("\""
							+ DAOFactory
									.getInstance()
									.getUserDAO()
									.getUser(msg.createId)
									.getRealName() + "\"" + "撤回了一条消息");
				} else {
					revoke.setText("用户[" + msg.createId + "]" + "撤回了一条消息");
				}

			}
		}
		return convertView;
	}

	/**
	 * Only turns the time label on. Rows are inflated fresh on each bind, so a message without
	 * showTime keeps the layout's default.
	 */
	private void showMsgTime(View convertView, MsgBase msg) {
		if (msg.showTime) {
			TextView timeTip = (TextView) convertView
					.findViewById(R.id.timeTip);
			timeTip.setVisibility(View.VISIBLE);
			timeTip.setText(formatDate(msg.createTime));
		}
	}
	
	/**
	 * Same label as the time header, but with the unread divider text; the adapters choose it for
	 * the first unread row after the banner is tapped.
	 */
	private void showMsgUnreadhint(View convertView, MsgBase msg) {
		if (msg.showTime) {
			TextView timeTip = (TextView) convertView
					.findViewById(R.id.timeTip);
			timeTip.setVisibility(View.VISIBLE);
			timeTip.setText("------ 以下为未读消息 ------");
		}
	}

	/**
	 * Sending or downloading shows the spinner. Blocked, download-failed, failed and upload-failed
	 * show the failure icon, which offers a retry. Received text, card and calendar messages
	 * addressed to the current user never show either indicator.
	 */
	private void showMsgStatus(View convertView, final MsgBase msg) {
		View msgLoading = convertView.findViewById(R.id.loading);
		View failedIcon = convertView.findViewById(R.id.failedIcon);
		if (msg.status == MsgBase.STATUS_SENDING
				|| msg.status == MsgBase.STATUS_DOWNLOADING) {
			msgLoading.setVisibility(View.VISIBLE);
			failedIcon.setVisibility(View.GONE);
		} else if (msg.status == MsgBase.STATUS_BLACK
				|| msg.status == MsgBase.STATUS_DOWNLOAD_FAILED
				|| msg.status == MsgBase.STATUS_FAILED
				|| msg.status == MsgBase.STATUS_UPLOAD_FAILED) {
			msgLoading.setVisibility(View.GONE);
			failedIcon.setVisibility(View.VISIBLE);
			failedIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// For the current user's messages "重发" resends: an upload failure goes back
					// through MultiMediaSender to upload again, and any other failure is resent
					// with SendMsgTask. The list is redrawn before the status changes.
					if(myid == msg.createId) { // 用户自己发送的信息，弹出对话框
						String[] MENUS = new String[] { "重发", "取消" };
						new AlertDialog.Builder(HealthMeetingRoomChatActivity.this)
								.setItems(MENUS,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												if (which == 0) {
													if (msgList != null) {
														mChatAdapter.dataChanged(
																msgList, false);
													}
													if (msg.status == MsgBase.STATUS_UPLOAD_FAILED) {
														msg.status = MsgBase.STATUS_SENDING;
														MultiMediaSender
																.newInstance()
																.sendMsg(msg);
													} else {
														msg.status = MsgBase.STATUS_SENDING;
														sendHttpTask(new SendMsgTask(
																msg));
													}

												}
											}
										}).show();
					} else { // 用户接收的信息，弹出对话框
						// For received messages "重收" sets STATUS_FAILED and redraws.
						// getAudioItemView and getImgItemView skip only downloading and
						// download-failed messages, so the next bind tries the download again.
						String[] MENUS = new String[] { "重收", "取消" };
						new AlertDialog.Builder(HealthMeetingRoomChatActivity.this)
								.setItems(MENUS,
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												if (which == 0) {
													msg.status = MsgBase.STATUS_FAILED;
													if (msgList != null) {
														mChatAdapter.dataChanged(
																msgList, false);
													}
												} 
											}
										}).show();
					}
					
				}
				
			});

		} else if (msg.status == MsgBase.STATUS_SUCCESS) {
			msgLoading.setVisibility(View.GONE);
			failedIcon.setVisibility(View.GONE);
		}
		
		// 收的消息
		if (msg.getDstId() == myid) {
			if (msg.msgType == MsgBase.MT_TEXT
					|| msg.msgType == MsgBase.MT_VCARD
					|| msg.msgType == MsgBase.MT_CALENDAR) {
				msgLoading.setVisibility(View.GONE);
				failedIcon.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The current user's avatar comes from getSelfInfo and others from the local user table. An
	 * unknown user or an empty avatar leaves the image as inflated.
	 */
	private void setAvatar(ImageView ivAvatar, MsgBase dataItem) {
		if (dataItem.createId == myid) {
			String avatar = CommonUtils.getSelfInfo().avatar;
			if (!TextUtils.isEmpty(avatar)) {
				DisplayImage(ivAvatar, avatar);
			}
		} else {
			User user = DAOFactory.getInstance().getUserDAO()
					.getUser(dataItem.createId);
			if (user != null) {
				String avatar = user.avatar;
				if (!TextUtils.isEmpty(avatar)) {
					DisplayImage(ivAvatar, avatar);
				}
			}
		}
	}

	/**
	 * Dispatches on msgType. Unknown types use the text row. A null convertView is always passed,
	 * so each bind inflates a new row.
	 */
	private View getItemView(MsgBase dataItem) {
		View itemView = null;
		switch(dataItem.msgType) {
			case MsgBase.MT_IMAGE:
				itemView = getImgItemView(dataItem, null);
				break;
			case MsgBase.MT_AUDIO:
				itemView = getAudioItemView(dataItem, null);
				break;
			case MsgBase.MT_VIDEO:
				itemView = getVideoItemView(dataItem, null);
				break;
			case MsgBase.MT_HTML:
				itemView = getHtmlView(dataItem, null);
				break;
			case MsgBase.MT_VCARD:
				itemView = getCvfView(dataItem, null);
				break;
			case MsgBase.MT_CALENDAR:
				itemView = getCalendarView(dataItem, null);
				break;
			case MsgBase.MT_DIARY_REPLY:
				itemView = getDiaryReplyView(dataItem, null);
				break;
			case MsgBase.MT_DOCTOR_ACCEPT:
				itemView = getDoctorAcceptView(dataItem, null);
				break;
			default:
				itemView = getTextItemView(dataItem, null);
		}
		return itemView;
	}

	/**
	 * System-category rows show only the message text in the notice layout.
	 */
	private View getNoticeView(MsgBase dataItem) {
		View itemView = LayoutInflater.from(this).inflate(R.layout.item_chat_notice, null);
		TextView noticeText = (TextView)itemView.findViewById(R.id.noticeTxt);
		noticeText.setText(dataItem.getText());
		return itemView;
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}

	/**
	 * Picks the right layout for the current user's messages and the left one for others. Status 7
	 * shows the failure icon. Status 5 shows it too, plus the tip "对方拒绝接收你发的消息" under the bubble.
	 */
	private View getTextItemView(MsgBase dataItem, View convertView) {
		if (convertView == null) {
			if (dataItem.createId == myid) {
				convertView = LayoutInflater.from(this).inflate(
						R.layout.item_chat_right, null);
			} else {
				convertView = LayoutInflater.from(this).inflate(
						R.layout.item_chat_left, null);
			}

		}
		if (dataItem.status == 7) {
			convertView.findViewById(R.id.failedIcon).setVisibility(View.VISIBLE);
		} else if (dataItem.status == 5) {
			convertView.findViewById(R.id.failedIcon).setVisibility(View.VISIBLE);
			TextView bottomTip = (TextView) convertView.findViewById(R.id.bottomTip);
			bottomTip.setVisibility(View.VISIBLE);
			bottomTip.setText("对方拒绝接收你发的消息");
		}
		View textBg = convertView.findViewById(R.id.txtArea);
		final TextView txtView = (TextView) convertView
				.findViewById(R.id.text);
		View avatar = convertView
				.findViewById(R.id.avatarWithSign);
		ImageView roleSign = (ImageView) avatar.findViewById(R.id.roleSign);
		// Role sign ladder, repeated in other row builders. Role 5 and role 4 have fixed signs.
		// Role 3 with userStyle "161" gets one sign, otherwise noteCustomerType 1 gets the VIP
		// sign, otherwise a first tag entry with tag_id "80" gets the support sign.
		if(dataItem.user != null){
			switch (dataItem.user.userRole) {
			case 3:
				if(dataItem.user.userStyle != null){
					if(dataItem.user.userStyle.equals("161")){
						roleSign.setImageResource(R.drawable.ic_role_sing_ylw_small);
					}else{
						if(dataItem.user.noteCustomerType == 1){
							roleSign.setImageResource(R.drawable.ic_role_sing_vip_small);
						}else{
							// A length of two or less skips an empty "[]"; malformed JSON is
							// logged and leaves no sign.
							if(dataItem.user.tagId != null && dataItem.user.tagId.length() > 2){
								try {
									JSONArray groupArray = new JSONArray(
											dataItem.user.tagId);
									if(groupArray.length() > 0){
										JSONObject Obj = groupArray.getJSONObject(0);
										if(Obj.getString("tag_id").equals("80")){
											roleSign.setImageResource(R.drawable.ic_role_sing_support_small);
										}
									}
											
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
				break;
			case 5:
				roleSign.setImageResource(R.drawable.ic_role_sing_doctor_small);
				break;
			case 4:
				roleSign.setImageResource(R.drawable.ic_role_sing_dietitian_small);
				break;
			default:
				break;
			}
		}
		// Edit mode turns off link handling and clicks so a row tap reaches onItemClick. Read mode
		// adds the long-press menu and the timed touch handler.
		if (isEditMode) { // 编辑模式

			txtView.setFocusable(false);
			txtView.setMovementMethod(null);
			txtView.setClickable(false);

		} else {
			txtView.setFocusable(true);
			txtView.setMovementMethod(LinkMovementClickMethod.getInstance());
			textBg.setOnLongClickListener(new OnMsgLongClickListener(dataItem));
			// A one-element array lets the anonymous listener write the press time back. It starts
			// at bind time and is reset on every ACTION_DOWN.
			final long[] downTime = new long[] { System.currentTimeMillis() };
			convertView.findViewById(R.id.text).setOnTouchListener(
					new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							int action = event.getAction();
							switch (action) {
							case MotionEvent.ACTION_DOWN:
								downTime[0] = System.currentTimeMillis();
								break;
							case MotionEvent.ACTION_UP:
								long diff = System.currentTimeMillis()
										- downTime[0];
								// A press longer than 500 ms opens the menu, for example down at t
								// and up at t+600. Revoke is offered only for status 2 within the
								// isShowRevoke window. A shorter tap opens the first URL found in
								// the text, if any, in WebViewActivity.
								if (diff > 500) {
									if (dataItem.status != 2) {
										createTxtMsgMenu(dataItem, false);
									} else {
										createTxtMsgMenu(dataItem,
												isShowRevoke(dataItem));
									}
								} else {
									String url = dataItem.getText();
									if(!TextUtils.isEmpty(StringUtils.findUrlByStr(url))){
										Intent intent = new Intent(getBaseContext(), WebViewActivity.class);
										if (url.contains("chatapp.example")) {
											url = CommonUtils.getAddedUrl(StringUtils.findUrlByStr(url));
										}
										intent.putExtra("com.nu.extra.url", StringUtils.findUrlByStr(url));
										startActivity(intent);
									}
								}
								break;
							}
							// Returning true consumes every touch on the text view, so its own
							// touch handling, including the movement method set above, does not
							// receive them.
							return true;
						}
					});
		}

		txtView.setText(dataItem.getBody());
		// The body's pixel width is measured with the view's paint. Wider text makes the bubble
		// exactly maxItemWidth so it wraps, and narrower text keeps the layout's width.
		if(txtView.getPaint().measureText(dataItem.getBody()) > maxItemWidth){
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)textBg.getLayoutParams();
			params.width = maxItemWidth;
			textBg.setLayoutParams(params);
		}

		return convertView;
	}

    /**
     * An empty btn uses the plain card, where the whole area opens the calendar detail. A
     * non-empty btn uses the second layout: the button opens it, and an empty title or content is
     * hidden. The read state is shown only when the viewer's role is 4 or 5, and it is visible
     * when otherReadState is 1. Times use the pattern yy/MM/dd HH:mm.
     */
    private View getCalendarView(MsgBase msg, View convertView) {
        final MsgCalendar msgCalendar = (MsgCalendar) msg;
        if (msgCalendar.btn.isEmpty()) {

            if (convertView == null)
                convertView = LayoutInflater.from(this).inflate(
                        R.layout.item_chat_left_calendar, null);

            View area = convertView.findViewById(R.id.calendarArea);

            TextView title = (TextView) convertView.findViewById(R.id.title);
            title.setText(msgCalendar.title);

            TextView time = (TextView) convertView.findViewById(R.id.fa_item_time);
            time.setText(new SimpleDateFormat("yy/MM/dd HH:mm", Locale.getDefault()).format(msgCalendar.date));

            TextView content = (TextView) convertView.findViewById(R.id.text);
            content.setText(msgCalendar.content);

            ImageView image = (ImageView) convertView.findViewById(R.id.image);
            if (!TextUtils.isEmpty(msgCalendar.img))
                DisplayImage(image, msgCalendar.img);

            ImageView roleSign = (ImageView) convertView.findViewById(R.id.avatarWithSign).findViewById(R.id.roleSign);
            TextView readState = (TextView) convertView.findViewById(R.id.readState);
            if (CommonUtils.getSelfInfo().userRole == 4 || CommonUtils.getSelfInfo().userRole == 5) {

                if (msg.otherReadState == 1) {
                    readState.setVisibility(View.VISIBLE);
                } else {
                    readState.setVisibility(View.GONE);
                }
            }

            if (msg.user != null) {
                switch (msg.user.userRole) {
                    case 5:
                        roleSign.setImageResource(R.drawable.ic_role_sing_doctor_small);
                        break;
                    case 4:
                        roleSign.setImageResource(R.drawable.ic_role_sing_dietitian_small);
                        break;
                    case 3:
                        if (msg.user.userStyle != null) {
                            if (msg.user.userStyle.equals("161")) {
                                roleSign.setImageResource(R.drawable.ic_role_sing_ylw_small);
                            } else if (msg.user.noteCustomerType == 1) {
                                roleSign.setImageResource(R.drawable.ic_role_sing_vip_small);
                            } else {
                                if (msg.user.tagId != null && msg.user.tagId.length() > 2) {
                                    try {
                                        JSONArray tag = new JSONArray(msg.user.tagId);
                                        if (tag.length() > 0 && tag.getJSONObject(0).getString("tag_id").equals("80")) {
                                            roleSign.setImageResource(R.drawable.ic_role_sing_support_small);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        break;
                }

            }

            if (isEditMode) {
                area.setClickable(false);
            } else {
                // Tap and long press both go through the shared message listeners, which pick the
                // action by msgType.
                area.setOnClickListener(new OnMsgClickListener(msg));
                area.setOnLongClickListener(new OnMsgLongClickListener(
                        msg));
            }

            return convertView;

        } else {

            if (convertView == null)
                convertView = LayoutInflater.from(this).inflate(
                        R.layout.item_chat_left_calendar_2, null);

            View area = convertView.findViewById(R.id.calendarArea);

            TextView title = (TextView) convertView.findViewById(R.id.title);
            if (msgCalendar.title.isEmpty()) {
                title.setVisibility(View.GONE);
            } else {
                title.setVisibility(View.VISIBLE);
                title.setText(msgCalendar.title);
            }

            TextView time = (TextView) convertView.findViewById(R.id.fa_item_time);
            time.setText(new SimpleDateFormat("yy/MM/dd HH:mm", Locale.getDefault()).format(msgCalendar.date));

            TextView content = (TextView) convertView.findViewById(R.id.text);
            TextView btnCheck = (TextView) convertView.findViewById(R.id.btn_check);
            btnCheck.setText(msgCalendar.btn);
            if (msgCalendar.content.isEmpty()) {
                content.setVisibility(View.GONE);
            } else {
                content.setVisibility(View.VISIBLE);
                content.setText(msgCalendar.content);
            }

            ImageView image = (ImageView) convertView.findViewById(R.id.image);
            if (!TextUtils.isEmpty(msgCalendar.img))
                DisplayImage(image, msgCalendar.img);

            ImageView roleSign = (ImageView) convertView.findViewById(R.id.avatarWithSign).findViewById(R.id.roleSign);
            TextView readState = (TextView) convertView.findViewById(R.id.readState);
            if (CommonUtils.getSelfInfo().userRole == 4 || CommonUtils.getSelfInfo().userRole == 5) {
                if (msg.otherReadState == 1) {
                    readState.setVisibility(View.VISIBLE);
                } else {
                    readState.setVisibility(View.GONE);
                }
            }

            if (msg.user != null) {
                switch (msg.user.userRole) {
                    case 5:
                        roleSign.setImageResource(R.drawable.ic_role_sing_doctor_small);
                        break;
                    case 4:
                        roleSign.setImageResource(R.drawable.ic_role_sing_dietitian_small);
                        break;
                    case 3:
                        if (msg.user.userStyle != null) {
                            if (msg.user.userStyle.equals("161")) {
                                roleSign.setImageResource(R.drawable.ic_role_sing_ylw_small);
                            } else if (msg.user.noteCustomerType == 1) {
                                roleSign.setImageResource(R.drawable.ic_role_sing_vip_small);
                            } else {
                                if (msg.user.tagId != null && msg.user.tagId.length() > 2) {
                                    try {
                                        JSONArray tag = new JSONArray(msg.user.tagId);
                                        if (tag.length() > 0 && tag.getJSONObject(0).getString("tag_id").equals("80")) {
                                            roleSign.setImageResource(R.drawable.ic_role_sing_support_small);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        break;
                }

            }

            if (isEditMode) {
                area.setClickable(false);
            } else {
                // In the button layout only the button opens the detail; the area keeps only the
                // long-press menu.
                btnCheck.setOnClickListener(new OnMsgClickListener(msg));
                area.setOnLongClickListener(new OnMsgLongClickListener(
                        msg));
            }

            return convertView;
        }
    }

    /**
     * Left layout for others' cards and right for the current user's. The card shows the photo,
     * real name and "健康号：" plus the id, with a sign from the card's roleId: 3 VIP, 4 dietitian, 5
     * doctor. The sender's avatar sign follows the usual role ladder.
     */
    private View getCvfView(MsgBase msg, View convertView) {
        if (convertView == null) {
            if (myid != msg.createId)
                convertView = LayoutInflater.from(this).inflate(
                        R.layout.item_chat_left_cvf, null);
            else
                convertView = LayoutInflater.from(this).inflate(
                        R.layout.item_chat_right_cvf, null);
        }

        View area = convertView.findViewById(R.id.cvfArea);

        MsgVCard msgCVF = (MsgVCard) msg;
        ImageView cvfAvatar = (ImageView) area.findViewById(R.id.cvfAvatar);
        TextView cvfName = (TextView) area.findViewById(R.id.name);
        TextView cvfUserID = (TextView) area.findViewById(R.id.roleName);

        ImageView msgRoleSign = (ImageView) convertView.findViewById(R.id.avatarWithSign).findViewById(R.id.roleSign);
        ImageView cvfRoleSign = (ImageView) convertView.findViewById(R.id.cvfAvatarWithSign).findViewById(R.id.cvfAvatarRoleSign);
        if (msg.user != null) {
            switch (msg.user.userRole) {
                case 5:
                    msgRoleSign.setImageResource(R.drawable.ic_role_sing_doctor_small);
                    break;
                case 4:
                    msgRoleSign.setImageResource(R.drawable.ic_role_sing_dietitian_small);
                    break;
                case 3:
                    if (msg.user.userStyle != null) {
                        if (msg.user.userStyle.equals("161")) {
                            msgRoleSign.setImageResource(R.drawable.ic_role_sing_ylw_small);
                        } else if (msg.user.noteCustomerType == 1) {
                            msgRoleSign.setImageResource(R.drawable.ic_role_sing_vip_small);
                        } else {
                            if (msg.user.tagId != null && msg.user.tagId.length() > 2) {
                                try {
                                    JSONArray tag = new JSONArray(msg.user.tagId);
                                    if (tag.length() > 0 && tag.getJSONObject(0).getString("tag_id").equals("80")) {
                                        msgRoleSign.setImageResource(R.drawable.ic_role_sing_support_small);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    break;
            }

        }

        if (!TextUtils.isEmpty(msgCVF.photo))
            DisplayImage(cvfAvatar, msgCVF.photo);
        cvfName.setText(msgCVF.realName);
        cvfUserID.setText("健康号：" + msgCVF.userId);
        switch (msgCVF.roleId) {
            case 3:
                cvfRoleSign.setImageResource(R.drawable.ic_role_sing_vip_small);
                break;
            case 4:
                cvfRoleSign.setImageResource(R.drawable.ic_role_sing_dietitian_small);
                break;
            case 5:
                cvfRoleSign.setImageResource(R.drawable.ic_role_sing_doctor_small);
                break;
        }

        if (isEditMode) {
            area.setClickable(false);
        } else {
            area.setOnClickListener(new OnMsgClickListener(msg));
            area.setOnLongClickListener(new OnMsgLongClickListener(msg));
        }

        return convertView;
    }

    /**
     * Chooses the left or right web layout by sender, and the "_2" layouts when btn is non-empty.
     * A size above zero marks a file. Its icon comes from the text after the last dot of the
     * title: "report.pdf" gives "pdf", and a title with no dot yields the whole title, which falls
     * to the unknown icon. Image extensions load the file URL itself as the preview.
     */
    private View getHtmlView(MsgBase msg, View convertView) {
        final MsgHtml hmsg = (MsgHtml) msg;
        if (hmsg.btn.isEmpty()) {

            if (convertView == null)
                if (myid != msg.createId)
                    convertView = LayoutInflater.from(this).inflate(
                            R.layout.item_chat_left_web, null);
                else
                    convertView = LayoutInflater.from(this).inflate(
                            R.layout.item_chat_right_web, null);

            View area = convertView.findViewById(R.id.body);

            ImageView img = (ImageView) area.findViewById(R.id.icon);
            TextView title = (TextView) area.findViewById(R.id.title);
            TextView desc = (TextView) area.findViewById(R.id.desc);

            if (hmsg.title != null && hmsg.title.length() > 0)
                title.setText(hmsg.title);
            if (hmsg.intro != null && hmsg.intro.length() > 0)
                desc.setText(hmsg.intro);

            // A size above zero needs a non-null title, because the extension is cut from it
            // directly.
            if (hmsg.getSize() > 0) {
                String fileType = hmsg.title.substring(
                        hmsg.title.lastIndexOf(".") + 1, hmsg.title.length());
                switch (fileType) {
                    case "html":
                        img.setImageResource(R.drawable.ic_file_html);
                        break;
                    case "doc":
                    case "docx":
                        img.setImageResource(R.drawable.ic_file_word);
                        break;
                    case "xls":
                    case "xlsx":
                        img.setImageResource(R.drawable.ic_file_excel);
                        break;
                    case "jpg":
                    case "bmp":
                    case "png":
                    case "jpeg":
                        DisplayImage(img, hmsg.url);
                        break;
                    case "mp3":
                        img.setImageResource(R.drawable.ic_file_mp3);
                        break;
                    case "mp4":
                        img.setImageResource(R.drawable.ic_file_mp4);
                        break;
                    case "pdf":
                        img.setImageResource(R.drawable.ic_file_pdf);
                        break;
                    case "ppt":
                    case "pptx":
                        img.setImageResource(R.drawable.ic_file_ppt);
                        break;
                    case "rar":
                    case "zip":
                        img.setImageResource(R.drawable.ic_file_rar);
                        break;
                    case "txt":
                        img.setImageResource(R.drawable.ic_file_txt);
                        break;
                    default:
                        img.setImageResource(R.drawable.ic_file_unknow);
                        break;
                }
            } else {
                DisplayImage(img, hmsg.icon);
            }

            ImageView roleSign = (ImageView) convertView.findViewById(R.id.avatarWithSign).findViewById(R.id.roleSign);
            TextView readState = (TextView) convertView.findViewById(R.id.readState);
            if (CommonUtils.getSelfInfo().userRole == 4 || CommonUtils.getSelfInfo().userRole == 5) {

                if (msg.otherReadState == 1) {
                    readState.setVisibility(View.VISIBLE);
                } else {
                    readState.setVisibility(View.GONE);
                }
            }

            if (msg.user != null) {
                switch (msg.user.userRole) {
                    case 5:
                        roleSign.setImageResource(R.drawable.ic_role_sing_doctor_small);
                        break;
                    case 4:
                        roleSign.setImageResource(R.drawable.ic_role_sing_dietitian_small);
                        break;
                    case 3:
                        if (msg.user.userStyle != null) {
                            if (msg.user.userStyle.equals("161")) {
                                roleSign.setImageResource(R.drawable.ic_role_sing_ylw_small);
                            } else if (msg.user.noteCustomerType == 1) {
                                roleSign.setImageResource(R.drawable.ic_role_sing_vip_small);
                            } else {
                                if (msg.user.tagId != null && msg.user.tagId.length() > 2) {
                                    try {
                                        JSONArray tag = new JSONArray(msg.user.tagId);
                                        if (tag.length() > 0 && tag.getJSONObject(0).getString("tag_id").equals("80")) {
                                            roleSign.setImageResource(R.drawable.ic_role_sing_support_small);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        break;
                }

            }

            if (isEditMode) {
                area.setClickable(false);
            } else {
                area.setOnLongClickListener(new OnMsgLongClickListener(
                        msg));
                area.setOnClickListener(new OnMsgClickListener(msg));
            }

            return convertView;

        } else {

            if (convertView == null)
                if (myid != msg.createId)
                    convertView = LayoutInflater.from(this).inflate(
                            R.layout.item_chat_left_web_2, null);
                else
                    convertView = LayoutInflater.from(this).inflate(
                            R.layout.item_chat_right_web_2, null);

            View area = convertView.findViewById(R.id.body);

            ImageView img = (ImageView) area.findViewById(R.id.icon);
            TextView title = (TextView) area.findViewById(R.id.title);
            TextView desc = (TextView) area.findViewById(R.id.desc);
            TextView btnCheck = (TextView) area.findViewById(R.id.btn_check);

            btnCheck.setText(hmsg.btn);
            // The button opens the message URL in WebViewActivity. In this layout the area itself
            // gets only the long-press menu.
            btnCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(getBaseContext(), WebViewActivity.class);
                    intent.putExtra("com.nu.extra.url", hmsg.url);
                    startActivity(intent);
                }
            });

            if (hmsg.title != null && hmsg.title.length() > 0) {
                title.setVisibility(View.VISIBLE);
                title.setText(hmsg.title);
            } else {
                title.setVisibility(View.GONE);
            }
            if (hmsg.intro != null && hmsg.intro.length() > 0) {
                desc.setVisibility(View.VISIBLE);
                desc.setText(hmsg.intro);
            } else {
                desc.setVisibility(View.GONE);
            }

            if (hmsg.getSize() > 0) {
                String fileType = hmsg.title.substring(
                        hmsg.title.lastIndexOf(".") + 1, hmsg.title.length());

                switch (fileType) {
                    case "html":
                        img.setImageResource(R.drawable.ic_file_html);
                        break;
                    case "doc":
                    case "docx":
                        img.setImageResource(R.drawable.ic_file_word);
                        break;
                    case "xls":
                    case "xlsx":
                        img.setImageResource(R.drawable.ic_file_excel);
                        break;
                    case "jpg":
                    case "bmp":
                    case "png":
                    case "jpeg":
                        DisplayImage(img, hmsg.url);
                        break;
                    case "mp3":
                        img.setImageResource(R.drawable.ic_file_mp3);
                        break;
                    case "mp4":
                        img.setImageResource(R.drawable.ic_file_mp4);
                        break;
                    case "pdf":
                        img.setImageResource(R.drawable.ic_file_pdf);
                        break;
                    case "ppt":
                    case "pptx":
                        img.setImageResource(R.drawable.ic_file_ppt);
                        break;
                    case "rar":
                    case "zip":
                        img.setImageResource(R.drawable.ic_file_rar);
                        break;
                    case "txt":
                        img.setImageResource(R.drawable.ic_file_txt);
                        break;
                    default:
                        img.setImageResource(R.drawable.ic_file_unknow);
                        break;
                }
            } else {
                DisplayImage(img, hmsg.icon);
            }

            ImageView roleSign = (ImageView) convertView.findViewById(R.id.avatarWithSign).findViewById(R.id.roleSign);
            TextView readState = (TextView) convertView.findViewById(R.id.readState);
            if (CommonUtils.getSelfInfo().userRole == 4 || CommonUtils.getSelfInfo().userRole == 5) {

                if (msg.otherReadState == 1) {
                    readState.setVisibility(View.VISIBLE);
                } else {
                    readState.setVisibility(View.GONE);
                }
            }

            if (msg.user != null) {
                switch (msg.user.userRole) {
                    case 5:
                        roleSign.setImageResource(R.drawable.ic_role_sing_doctor_small);
                        break;
                    case 4:
                        roleSign.setImageResource(R.drawable.ic_role_sing_dietitian_small);
                        break;
                    case 3:
                        if (msg.user.userStyle != null) {
                            if (msg.user.userStyle.equals("161")) {
                                roleSign.setImageResource(R.drawable.ic_role_sing_ylw_small);
                            } else if (msg.user.noteCustomerType == 1) {
                                roleSign.setImageResource(R.drawable.ic_role_sing_vip_small);
                            } else {
                                if (msg.user.tagId != null && msg.user.tagId.length() > 2) {
                                    try {
                                        JSONArray tag = new JSONArray(msg.user.tagId);
                                        if (tag.length() > 0 && tag.getJSONObject(0).getString("tag_id").equals("80")) {
                                            roleSign.setImageResource(R.drawable.ic_role_sing_support_small);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        break;
                }

            }

            if (isEditMode) {
                area.setClickable(false);
            } else {
                area.setOnLongClickListener(new OnMsgLongClickListener(msg));
            }

            return convertView;
        }

    }

    /**
     * Reuses convertView when given; getItemView always passes null. A local file is shown
     * directly. With no local file and a thumbnail URL, the thumbnail is downloaded and decoded,
     * and the message is updated. The image area then gets the tap and long-press listeners unless
     * in edit mode.
     */
    private View getImgItemView(final MsgBase msg, View convertView) {
        View hhView = null;

        if(convertView == null){
            if(myid != msg.createId){
                hhView = LayoutInflater.from(HealthMeetingRoomChatActivity.this)
                        .inflate(R.layout.item_chat_left_img, null);
            }else{
                hhView = LayoutInflater.from(HealthMeetingRoomChatActivity.this)
                        .inflate(R.layout.item_chat_right_img, null);
            }
        }else{
            hhView = convertView;
        }

        final MsgImage image = (MsgImage) msg;

        final View imgArea = hhView.findViewById(R.id.imgArea);
        final ImageView imageView = (ImageView) hhView.findViewById(R.id.imageView);
        TextView hint = (TextView) hhView.findViewById(R.id.hint);

        View avatar = hhView.findViewById(R.id.avatarWithSign);
        ImageView signView = (ImageView)avatar.findViewById(R.id.roleSign);

        if(msg.user != null){
            switch (msg.user.userRole) {
                case 3:
                    if(msg.user.noteCustomerType == 1 && msg.user.userStyle != null){
                        if(msg.user.userStyle.equals("161")){
                            signView.setImageResource(R.drawable.ic_role_sing_ylw_small);
                        }else{
                            signView.setImageResource(R.drawable.ic_role_sing_vip_small);
                        }
                    }
                    break;
                case 4:
                    signView.setImageResource(R.drawable.ic_role_sing_dietitian_small);
                    break;
                case 5:
                    signView.setImageResource(R.drawable.ic_role_sing_doctor_small);
                    break;
            }
        }

        // Decodes only the bounds to test the aspect ratio. A hint appears when either side is
        // more than 2.5 times the other: 1000x300 (3.33) shows it, and 800x600 does not.
        if (!TextUtils.isEmpty(msg.filePath)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(msg.filePath, options);
            int bw = options.outWidth;
            int bh = options.outHeight;

            if((double)bw > 2.5*(double)bh || 2.5*(double)bw < (double)bh){
                hint.setVisibility(View.VISIBLE);
            }else {
                hint.setVisibility(View.GONE);
            }
            // The bitmap is loaded from the file with the size argument 300, and the image area is
            // set to the bitmap's own width and height.
            Bitmap bitmap = BitmapUtil.getBitmap(msg.filePath, 300);

            if (bitmap != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgArea
                        .getLayoutParams();
                layoutParams.width = bitmap.getWidth();
                layoutParams.height = bitmap.getHeight();
                imageView.setImageBitmap(bitmap);
                imgArea.setLayoutParams(layoutParams);
                imageView.invalidate();
            } else {
                // An undecodable file clears filePath in memory and in the database, so a later
                // bind takes the thumbnail download path.
                msg.filePath = "";
                msgDao.update(msg);
            }
        } else if (!TextUtils.isEmpty(image.thUrl)
                && msg.status != MsgBase.STATUS_DOWNLOAD_FAILED && msg.status != MsgBase.STATUS_DOWNLOADING) {
            // Marking the message downloading stops later binds from starting a second download.
            // Failure sets DOWNLOAD_FAILED, which the condition above also excludes, so no
            // automatic retry follows.
            msg.status = MsgBase.STATUS_DOWNLOADING;
            imageView.setTag(image.thUrl);
            FileResManager.getInstance().get(image.thUrl, new FileResManager.DownloadListener() {
                @Override
                public void onDownloadEnd(int result, final String filepath) {
                    if (result != 0) {
                        msg.status = MsgBase.STATUS_DOWNLOAD_FAILED;
                        msgDao.update(msg);
                        if (msgList != null && msgList != null) {
                            mChatAdapter.dataChanged(msgList,false);
                        }
                        return;
                    }
                    // The downloaded file is loaded through ImageLoader with imgOpts. Success
                    // stores the path, marks the message successful, saves it and redraws the
                    // list.
                    String imgUri = "file://" + filepath;
                    ImageLoader.getInstance().loadImage(imgUri, imgOpts, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                            msg.status = MsgBase.STATUS_DOWNLOAD_FAILED;
                            msgDao.update(msg);
                            if (msgList != null) {
                                mChatAdapter.dataChanged(msgList,false);
                            }
                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imgArea
                                    .getLayoutParams();
                            layoutParams.width = bitmap.getWidth();
                            layoutParams.height = bitmap.getHeight();
                            imageView.setImageBitmap(bitmap);
                            imgArea.setLayoutParams(layoutParams);
                            // The update also runs when a path was returned, so filePath is stored
                            // even for a message already marked successful.
                            if (msg.status != MsgBase.STATUS_SUCCESS || filepath.length() > 0) {
                                if (filepath.length() > 0) {
                                    msg.filePath = filepath;
                                }
                                msg.status = MsgBase.STATUS_SUCCESS;
                                msgDao.update(msg);
                                if (msgList != null) {
                                    mChatAdapter.dataChanged(msgList,false);
                                }
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {
                            if (msg.status != MsgBase.STATUS_SUCCESS || filepath.length() > 0) {
                                if (filepath.length() > 0) {
                                    msg.filePath = filepath;
                                }
                                msg.status = MsgBase.STATUS_SUCCESS;
                                msgDao.update(msg);
                                if (msgList != null) {
                                    mChatAdapter.dataChanged(msgList,false);
                                }
                            }
                        }
                    });
                }
            });
        }
        if (isEditMode) {
            imgArea.setClickable(false);
        } else {
            imgArea.setOnLongClickListener(new OnMsgLongClickListener(msg));
            imgArea.setOnClickListener(new OnMsgClickListener(msg));
        }
        return hhView;
    }

    /**
     * Inflated fresh on every bind. The diary link is stored as a view tag, and taps open it
     * through OnMsgClickListener.
     */
    View getDiaryReplyView(MsgBase msg, View convertView) {
        View hhView = LayoutInflater.from(HealthMeetingRoomChatActivity.this)
                .inflate(R.layout.item_chat_diary_reply, null);
        MsgDiaryReply msgDiaryReply = (MsgDiaryReply) msg;
        View body = hhView.findViewById(R.id.body);
        TextView title = (TextView) hhView.findViewById(R.id.title);
        TextView date = (TextView) hhView.findViewById(R.id.date);
        TextView content = (TextView) hhView.findViewById(R.id.content);
        ImageView imgCls = (ImageView)hhView.findViewById(R.id.roleSign);

        title.setText(msgDiaryReply.title);
        date.setText(msgDiaryReply.date);
        content.setText(msgDiaryReply.content);
        // The tag under view_tag_url keeps the diary link on the row view.
        hhView.setTag(R.id.view_tag_url, msgDiaryReply.href);

        if (isEditMode) {
            body.setClickable(false);
        } else {
            body.setOnLongClickListener(new OnMsgLongClickListener(msg));
            body.setOnClickListener(new OnMsgClickListener(msg));
        }
        return hhView;
    }

    /**
     * Shows the notice title, content and icon, and uses logo64 when no icon URL is given. A tap
     * opens DoctorAcceptActivity through OnMsgClickListener.
     */
    private View getDoctorAcceptView(MsgBase msg, View convertView) {
        View hhView = LayoutInflater.from(HealthMeetingRoomChatActivity.this)
                .inflate(R.layout.item_chat_doctor_accept, null);

        MsgDoctorAccept doctorAccept = (MsgDoctorAccept) msg;
        View body = hhView.findViewById(R.id.body);
        ImageView icon = (ImageView) hhView.findViewById(R.id.icon);
        TextView title = (TextView) hhView.findViewById(R.id.title);
        TextView desc = (TextView) hhView.findViewById(R.id.desc);

        title.setText(doctorAccept.title);
        desc.setText(doctorAccept.content);
        if (!TextUtils.isEmpty(doctorAccept.icon)) {
            DisplayImage(icon, doctorAccept.icon);
        } else {
            icon.setImageResource(R.drawable.logo64);
        }

        if (isEditMode) {
            body.setClickable(false);
        } else {
            body.setOnLongClickListener(new OnMsgLongClickListener(msg));
            body.setOnClickListener(new OnMsgClickListener(msg));
        }
        return hhView;
    }

    /**
     * Builds a video row and makes sure it has a cover. An existing cover file is shown directly.
     * With no local video, one frame is pulled from the URL in the background. With a local video,
     * the frame is pulled on the calling thread. The duration label and listeners are set at the
     * end.
     */
    private View getVideoItemView(final MsgBase msg, View convertView) {

        final View videoArea;//视频区域
        final ImageView videoImg;//图片
        ImageView videoPlay;//播放按钮
        final TextView videoTime;//视频时长
        View hhView = convertView;

        if(convertView == null){
            if(myid != msg.createId){
                hhView = LayoutInflater.from(HealthMeetingRoomChatActivity.this)
                        .inflate(R.layout.item_chat_left_video, null);
            }else{
                hhView = LayoutInflater.from(HealthMeetingRoomChatActivity.this)
                        .inflate(R.layout.item_chat_right_video, null);
            }
        }else{
            hhView = convertView;
        }


        final MsgVideo vmsg = (MsgVideo) msg;
        videoArea = hhView.findViewById(R.id.videoArea);
        videoImg = (ImageView) hhView.findViewById(R.id.videoCv);
        videoPlay = (ImageView) hhView.findViewById(R.id.videoPlay);
        videoTime = (TextView) hhView.findViewById(R.id.videoTime);

        View avatar = hhView.findViewById(R.id.avatarWithSign);
        ImageView signView = (ImageView)avatar.findViewById(R.id.roleSign);


        if(msg.user != null){
            switch (msg.user.userRole) {
                case 3:
                    if(msg.user.noteCustomerType == 1 && msg.user.userStyle != null){
                        if(msg.user.userStyle.equals("161")){
                            signView.setImageResource(R.drawable.ic_role_sing_ylw_small);
                        }else{
                            signView.setImageResource(R.drawable.ic_role_sing_vip_small);
                        }
                    }
                    break;
                case 4:
                    signView.setImageResource(R.drawable.ic_role_sing_dietitian_small);
                    break;
                case 5:
                    signView.setImageResource(R.drawable.ic_role_sing_doctor_small);
                    break;
            }
        }

        // The condition reduces to a non-empty cv whose file exists; any other case builds a cover
        // below.
        if (!TextUtils.isEmpty(vmsg.cv) && (TextUtils.isEmpty(vmsg.cv) || new File(vmsg.cv).exists())) {
            DisplayImage(videoImg, "file://" + vmsg.cv);
        } else {
            if (TextUtils.isEmpty(msg.filePath)) {

                // downloadingMsg holds the ids of messages whose cover is being extracted. It
                // stops repeated binds from launching parallel extractions for one message. An id
                // is removed in onNext or onError.
                if (!new File(vmsg.cv).exists() && !downloadingMsg.contains(msg.id)) {
                    downloadingMsg.add(msg.id);
                    Observable.just(vmsg.url)
                            .map(new Function<String, Bitmap>() {
                                @Override
                                public Bitmap apply(String s) throws Exception {
                                    Bitmap bitmap = null;
                                    // Reads a frame from the remote URL with empty headers and
                                    // shrinks it with extractThumbBitmap; the retriever is
                                    // released even when reading fails.
                                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                    try {
                                        HashMap<String, String> headers = new HashMap<String, String>();

                                        retriever.setDataSource(vmsg.url, headers);

                                        bitmap = BitmapUtil.extractThumbBitmap(retriever.getFrameAtTime());
                                    } catch (IllegalArgumentException e) {
                                        e.printStackTrace();
                                    } catch (RuntimeException e) {
                                        e.printStackTrace();
                                    } finally {
                                        try {
                                            retriever.release();
                                        } catch (RuntimeException ex) {
                                            ex.printStackTrace();
                                        }
                                    }
                                    return bitmap;
                                }
                            }).subscribeOn(Schedulers.newThread()) //这句是说将上边的代码放到子线程中执行
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Bitmap>() {
                                //因为要更新ui，必须在主线程中，所以，设置在主线程中执行。
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(Bitmap bitmap) {
                                    // The frame is saved to the cache. Its path is stored in cv
                                    // and the message updated, so the next bind takes the first
                                    // branch. The id is then removed from downloadingMsg.
                                    videoImg.setImageBitmap(bitmap);
                                    videoTime.setText(CommonUtils.changeDuration(vmsg.duration));
                                    GalleryHelper galleryHelper = new GalleryHelper();
                                    ((MsgVideo) msg).cv = galleryHelper.saveBitmap2Cache(getBaseContext(), bitmap);
                                    msgDao.update(msg);
                                    downloadingMsg.remove(msg.id);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    downloadingMsg.remove(msg.id);
                                }

                                // Redrawing after completion rebinds the row, which then reads the
                                // saved cover file.
                                @Override
                                public void onComplete() {
                                    if (msgList != null) {
                                        mChatAdapter.dataChanged(msgList,false);
                                    }
                                }
                            });
                }

            } else {
                // The local file is used if it exists, otherwise the URL. The frame is extracted
                // on the calling thread, saved with saveBitmap2GalleryHH, and the message updated.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();

                if (new File(msg.filePath).exists()) {
                    retriever.setDataSource(msg.filePath);
                } else if (!TextUtils.isEmpty(vmsg.url)) {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    retriever.setDataSource(vmsg.url, headers);
                }
                if (retriever.getFrameAtTime() != null) {
                    Bitmap bitmap = BitmapUtil.extractThumbBitmap(retriever.getFrameAtTime());
                    if (bitmap != null) {
                        videoImg.setImageBitmap(bitmap);
                        vmsg.cv = new GalleryHelper().saveBitmap2GalleryHH(getBaseContext(), bitmap);
                        msgDao.update(msg);
                    }
                }
                try {
                    retriever.release();
                } catch (IOException e) {
                }
            }
        }
        videoTime.setText(CommonUtils.changeDuration(vmsg.duration));
        if (isEditMode) {
            videoArea.setClickable(false);
        } else {
            videoArea.setOnLongClickListener(new OnMsgLongClickListener(msg));
            videoArea.setOnClickListener(new OnMsgClickListener(msg));
        }
        return hhView;
    }


    /**
     * Bubble width is 200 + 10 px per second, capped at three fifths of the stored screen width.
     * For example, 30 s gives 500, and 60 s gives 800, which is capped to 648 on a 1080 px width.
     * Received clips show an unplayed dot while audioPlayState is 0.
     */
    private View getAudioItemView(final MsgBase msg, View convertView) {
        final MsgAudio amsg = (MsgAudio) msg;

        int len = 200 + amsg.duration * 10;
        int max_len = PreferenceHelper.getInt("com.veltefen.width") * 3 / 5;
        if (len > max_len)
            len = max_len;

        final View isPlayed;
        View view;
        if (myid != msg.createId) {
            if (convertView == null) {
                view = View.inflate(this, R.layout.item_chat_left_audio, null);
            } else {
                view = convertView;
            }
            isPlayed = view.findViewById(R.id.isPlayed);
            if (msg.audioPlayState == 0) {
                isPlayed.setVisibility(View.VISIBLE);
            } else {
                isPlayed.setVisibility(View.INVISIBLE);
            }
        } else {

            if (convertView == null) {
                view = View.inflate(this, R.layout.item_chat_right_audio, null);
            } else {
                view = convertView;
            }
            isPlayed = null;
        }


        ///身份标签

        View roleImageContainer = view.findViewById(R.id.avatarWithSign);
        ImageView roleSignImage = roleImageContainer.findViewById(R.id.roleSign);

        if (msg.user != null) {
           int role = msg.user.userRole;
           switch (role) {
               case 3: {
                   if (msg.user.userStyle != null) {
                       if (msg.user.userStyle.equals("161")) {
                           roleSignImage.setImageResource(R.drawable.ic_role_sing_ylw_small);
                       } else {
                           if (msg.user.noteCustomerType == 1) {
                               roleSignImage.setImageResource(R.drawable.ic_role_sing_vip_small);
                           } else {
                               if (msg.user.tagId != null && msg.user.tagId.length() > 2 ) {
                                   try {
                                       JSONArray jsonArray = new JSONArray(msg.user.tagId);
                                       if (jsonArray.length() > 0) {
                                           JSONObject tadInfoJson = jsonArray.getJSONObject(0); ///80 营养支持员
                                           String tagId = tadInfoJson.getString("tag_id");
                                           if (tagId.equals("80")) {
                                               roleSignImage.setImageResource(R.drawable.ic_role_sing_support_small);
                                           }
                                       }
                                   } catch (JSONException e) {
                                       e.printStackTrace();
                                   }

                               }
                           }
                       }
                   }
               }
               break;
               case 4: {
                   roleSignImage.setImageResource(R.drawable.ic_role_sing_dietitian_small);

               }
               break;
               case 5: {///医生
                   roleSignImage.setImageResource(R.drawable.ic_role_sing_doctor_small);
               }
               break;
               default:

                   break;
           }
        }



        View area = view.findViewById(R.id.audioArea);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) area
                .getLayoutParams();
        lp.width = len;

        final ImageView audioView = (ImageView) view.findViewById(R.id.ic_audio);
        area.setLayoutParams(lp);

        // 3: downloading, 7: download failed
        if (TextUtils.isEmpty(msg.filePath)
                && (msg.status != MsgBase.STATUS_DOWNLOADING && msg.status != MsgBase.STATUS_DOWNLOAD_FAILED)) {
            // Starts a download once for a clip with no local file, skipping clips already
            // downloading or marked download-failed. The result is saved and the list redrawn.
            msg.status = MsgBase.STATUS_DOWNLOADING;
            FileResManager.getInstance().get(amsg.url,
                    new FileResManager.DownloadListener() {

                        @Override
                        public void onDownloadEnd(int result, String url) {
                            if (result == 0) {
                                msg.filePath = url;
                                msg.status = MsgBase.STATUS_SUCCESS;
                            } else {
                                msg.status = MsgBase.STATUS_DOWNLOAD_FAILED;
                            }
                            msgDao.update(msg);
                            if (msgList != null) {
                                mChatAdapter.dataChanged(msgList, false);
                            }
                        }
                    });
        }

        TextView timeText = (TextView) view.findViewById(R.id.duration);
        timeText.setText(amsg.duration + "\"");

        if (isEditMode) {
            area.setClickable(false);
        } else {
            area.setOnLongClickListener(new OnMsgLongClickListener(msg));
            area.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A tap does nothing until a local file exists. For received clips the first
                    // play marks the message read in the database and hides the dot, then play or
                    // stop is toggled.
                    if (!TextUtils.isEmpty(msg.filePath)) {
                        if (isPlayed != null) {
                            if (amsg.audioPlayState == 0) {
                                msgDao.updateUnread2read_msgid(msg.msgId, category);
                                msgDao.updateAudioUnread2read_msgid(msg.msgId, category);
                            }
                            isPlayed.setVisibility(View.GONE);
                            amsg.audioPlayState = 1;
                        }
                        onAudioClick(audioView, msg);
                    }
                }
            });
        }

        return view;
    }

    /**
     * STATUS_PLAYING on the message decides between stopping and starting playback.
     */
    private void onAudioClick(ImageView audioView, MsgBase msg) {
        // 4: playing
        if (msg.status == MsgBase.STATUS_PLAYING) {
            stopAudio(audioView, msg);
        } else {
            playAudio(audioView, msg);
        }
    }

    /**
     * Plays an existing file, or downloads it first. Only one clip plays at a time because the
     * previous one is stopped before lastAudioMsg and lastAudioView are replaced. With no network
     * it only toasts.
     */
    private void playAudio(final ImageView audioView, final MsgBase msg) {
        File file = new File(msg.filePath);
        if (file.exists()) {
            stopAudio(lastAudioView, lastAudioMsg);
            lastAudioMsg = msg;
            lastAudioView = audioView;
            msg.status = MsgBase.STATUS_PLAYING;
            if (myid != msg.createId) {
                audioView.setImageResource(R.drawable.left_audio_play);
            } else {
                audioView.setImageResource(R.drawable.right_audio_play);
            }
            AnimationDrawable ad = (AnimationDrawable) audioView.getDrawable();
            ad.start();
            // The proximity sensor is registered only for the playing clip, and stopAudio
            // unregisters it.
            sensorManager.registerListener(this, mProximiny, SensorManager.SENSOR_DELAY_NORMAL);
            micPlayer.play(msg.filePath);

        } else if (NetAccess.getNetMode(getBaseContext()) == 0) {
            toast("网络异常，请检查网络情况");
        } else {
            // After a successful download, playback is tried again through this method; a failed
            // download only marks the message.
            msg.status = MsgBase.STATUS_DOWNLOADING;
            final MsgAudio amsga = (MsgAudio) msg;
            FileResManager.getInstance().get(amsga.url,
                    new FileResManager.DownloadListener() {

                        @Override
                        public void onDownloadEnd(int result, String url) {
                            if (result == 0) {
                                amsga.filePath = url;
                                amsga.status = MsgBase.STATUS_SUCCESS;
                            } else {
                                amsga.status = MsgBase.STATUS_DOWNLOAD_FAILED;
                            }
                            msgDao.update(amsga);
                            if (msgList != null) {
                                mChatAdapter.dataChanged(msgList, false);
                            }
                            // After a successful download, playback is tried again through the
                            // same path, so the file that now exists starts playing at once.
                            if (result == 0) {
                                playAudio(audioView, msg);
                            }
                        }
                    });
        }
    }

    /**
     * Acts only on a message that is currently playing. It sets the message back to success, stops
     * the animation, restores the icon, unregisters the sensor and stops the player. The current
     * user's clips get ic_chat_in_audio, and others get ic_chat_out_audio.
     */
    private void stopAudio(ImageView audioView, MsgBase msg) {
        if (audioView != null && msg != null && msg.status == MsgBase.STATUS_PLAYING) {
            msg.status = MsgBase.STATUS_SUCCESS;
            try {
                AnimationDrawable ad = (AnimationDrawable) audioView.getDrawable();
                ad.stop();
            } catch (Exception e) {
                // the icon is reset below either way
            } finally {
                if (myid == msg.createId) {
                    audioView.setImageResource(R.drawable.ic_chat_in_audio);
                } else {
                    audioView.setImageResource(R.drawable.ic_chat_out_audio);
                }
                sensorManager.unregisterListener(this);
                micPlayer.stop();
            }
        }
    }




    /**
     * Handles results from the pickers and info screens started in this class. Most cases act only
     * on RESULT_OK. The chat info case always reloads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case RequestId.REQUEST_OPEN_DOC_LIB: {
                if (resultCode == Activity.RESULT_OK) {
                    // Document-library items are sent with size -1, so they render and open as
                    // link cards.
                    DocLibDoc doc = (DocLibDoc) data.getSerializableExtra("com.veltefen.extra.msg");
                    sendHtmlMsg(doc.icon, doc.title, doc.desc, doc.url, -1L);
                }
                break;
            }
            case RequestId.REQUEST_FORWARD_CHAT:
                if (resultCode == Activity.RESULT_OK) {
                    toReadMode();
                }
                break;

            case RequestId.REQUEST_OPEN_QUICK_REPLY: {
                // A non-empty quick reply fills the input and closes the panels. It focuses the
                // end of the text, toggles the keyboard and records the use with
                // msgDao.useQuickReply.
                if (resultCode != Activity.RESULT_OK) {
                    break;
                }
                QuickReplyMsg msg = (QuickReplyMsg) data.getSerializableExtra("com.veltefen.extra.msg");
                if (msg.content.length() > 0) {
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
                break;
            }

            case RequestId.REQUEST_OPEN_LOCAL_FILE: {
                if (resultCode == Activity.RESULT_OK) {
                    // The "size" extra becomes the card size, which marks it as a file in
                    // getHtmlView.
                    long money = data.getLongExtra("size", 0);
                    sendHtmlMsg("", data.getStringExtra("title"), data.getStringExtra("desc"), data.getStringExtra("url"), money);
                }
                break;
            }
            case RequestId.REQUEST_OPEN_ROOM_FILE: {
                if (resultCode == Activity.RESULT_OK) {
                    long money = data.getLongExtra("size", 0);
                    sendHtmlMsg("", data.getStringExtra("title"), data.getStringExtra("desc"), data.getStringExtra("url"), money);
                }
                break;
            }
            case RequestId.REQUEST_OPEN_CHAT_INFO: {
                // The user or room is re-read from the database whatever the result code, and
                // initData re-applies the notice, mute state and guest filter.
                if (user != null && user.userId > 0) {
                    user = DAOFactory.getInstance().getUserDAO().getUser(user.userId);
                }
                if (room != null) {
                    room = DAOFactory.getInstance().getMeetingRoomDAO().getGroup(room.groupId);
                }
                initData();
                break;
            }
            case RequestId.REQUEST_HINT_GROUP_USER: {
                if (resultCode == Activity.RESULT_OK) {
                    String atUserName = data.getStringExtra("NAME");
                    String atUserId = data.getStringExtra("ID");
                    // saveEdit already ends with the typed "@", so "hi @" plus the name "Ann"
                    // gives "hi @Ann ". The id is added to atListArray once.
                    String text = saveEdit + atUserName + " ";
                    chatEdit.setText(text);
                    chatEdit.setSelection(chatEdit.getText().toString().length());
                    if (!TextUtils.isEmpty(atUserId) && !atListArray.contains(atUserId)) {
                        atListArray.add(atUserId);
                    }
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            }
            case RequestId.REQUEST_OPEN_FAVORITE: {
                if (resultCode == Activity.RESULT_OK) {
                    MsgBase card = (MsgBase) data.getSerializableExtra("com.veltefen.extra.msg");
                    if (card == null) {
                        break;
                    }

                    // Builds a new message of the favorite's type from its body. Unknown types or
                    // a missing extra end the case without sending.
                    MsgBase msg = MsgFactory.newMsg(category, card.msgType);
                    if (msg == null) {
                        break;
                    }
                    msg.setDstId(sessionId);
                    msg.setBody(card.getBody());
                    msg.parseMsgBody();
                    msg.status = MsgBase.STATUS_SENDING;
                    msg.flags = 0;
                    msg.msgCategory = category;
                    msg.createTime = System.currentTimeMillis();
                    msg.createId = myid;
                    msg.srcType = category;
                    msg.ownerId = myid;
                    // The local msgId is the current time plus a random int, which may be
                    // negative.
                    msg.msgId = System.currentTimeMillis();
                    msg.msgId += new Random().nextInt();
                    if (category == 1) {
                        msg.createType = 1;
                        msg.srcId = myid;
                    } else if (category == 2) {
                        msg.createType = 1;
                        msg.srcId = sessionId;
                    }


                    chatEdit.setText("");
                    msgList.add(msg);
                    if (msgList != null) {
                        mChatAdapter.dataChanged(msgList, false);
                    }
                    msgDao.save(msg);
                    sendHttpTask(new SendMsgTask(msg));
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * 转码 ，压缩视频
     * @param path
     */
    public void compressVideo(String path) {
        // The command is later split on single spaces, and the input path is then put in whole, so
        // it may contain spaces. Each run writes to its own output file, and -y overwrites a file
        // already at that path.
        final String outPath = "/storage/emulated/0/PictureSelector/" + "体重管家" + "/abc_" + UUID.randomUUID().toString() + ".mp4";
        // Output settings: AAC audio at 48000 bps, two channels at 44100 Hz, mpeg4 video scaled to
        // 960x540 at 29.97 fps and 1000k bitrate.
        String str_output = "ffmpeg -y -i input -c:a aac -strict -2 -ab 48000 -ac 2 -ar 44100 -vcodec mpeg4 -s 960x540 -r 29.97 -b:v 1000k " + outPath;

        String[] argv = str_output.split(" "); ///把原来在终端上执行的命令以空格为关键字进行字符串拆分
        // Index 3 is the token after "-i" ("ffmpeg", "-y", "-i", "input"), so it is replaced by
        // the source path.
        argv[3] = path;

        final ProgressDialog mProgressDialog = new ProgressDialog(HealthMeetingRoomChatActivity.this);

        mProgressDialog.show();

        // The progress dialog is closed on finish, cancel and error; only finish sends a message.
        RxFFmpegInvoke.getInstance().runCommandRxJava(argv).subscribe(new RxFFmpegSubscriber() {
            @Override
            public void onFinish() {

                if (null != mProgressDialog) {
                    mProgressDialog.cancel();
                }
                // The output path is measured once the command finishes.
                File video_file = new File(outPath);
                String videoFilePath = video_file.getAbsolutePath();
                System.out.println("===========>>>> filePath = "+videoFilePath);
                // This gives the generated output file name, and the type below gives
                // "mp4".
                fileName = videoFilePath.substring(videoFilePath.lastIndexOf("/")+1, videoFilePath.length());
                System.out.println("===========>>>> fileName = "+fileName);
                file_size = FileUtils.getFileSize(video_file);
                System.out.println("===========>>>> file_size = "+file_size);
                fileType = videoFilePath.substring(videoFilePath.lastIndexOf(".")+1, videoFilePath.length());
                System.out.println("===========>>>> fileType = "+fileType);
                MediaPlayer mp = new MediaPlayer();
                try {
                    mp.setDataSource(videoFilePath);
                    mp.prepare();
                    System.out.println("压缩后 size = "+FileUtils.formatFileSize(file_size) + "; time = "+mp.getDuration());


                    // MediaPlayer reports milliseconds, so the duration is passed in whole
                    // seconds: 15400 ms becomes 15. If preparing fails, the exception is logged
                    // and nothing is sent.
                    sendVideoMsg(videoFilePath, file_size, mp.getDuration()/1000);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    mp.release();
                }


            }

            @Override
            public void onProgress(int progress, long progressTime) {
                if (null != mProgressDialog) {
                    mProgressDialog.setProgress(progress);
                    mProgressDialog.setMessage("视频压缩中，请稍后");
                }
            }

            @Override
            public void onCancel() {
                if (null != mProgressDialog) {
                    mProgressDialog.cancel();
                }
            }

            @Override
            public void onError(String message) {
                if (null != mProgressDialog) {
                    mProgressDialog.cancel();
                }
            }
        });


    }

    /**
     * 注册receiver
     */
    private void registerReceiver() {
        // Registers only when no receiver is held. unRegisterReceiver drops the reference, so the
        // next onResume registers a fresh one.
        if (dataReceiver == null) {
            dataReceiver = new DataReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.veltefen.xuser.extra.new.msg");
            registerReceiver(dataReceiver, filter);
        }
    }

    private void unRegisterReceiver() {
        if (dataReceiver != null) {
            unregisterReceiver(dataReceiver);
            dataReceiver = null;
        }
    }

    /**
     * Dispatches finished HTTP tasks by type. Sends update message status, lookups finish setup or
     * close the screen, pushes reach handlePushMsg, and room tasks refresh the title, notice and
     * nickname.
     */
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
            // Runs only while the user is still missing in a single chat. The stored user finishes
            // setup, and a missing user closes the screen with a toast.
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
                    // An empty room list is taken as the user no longer being in the room: the
                    // conversation's last-message record is deleted. Any other list gives a
                    // generic failure toast. The screen closes in both cases.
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
            if (null == this.room && category == 2) {
                this.room = DAOFactory.getInstance().getMeetingRoomDAO().getGroup(sessionId);
                if (this.room != null) {
                    onUserOrGroupObjReady();
                } else {
                    // The room is still absent after the info fetch, so the conversation's
                    // last-message record is deleted and the screen closes.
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
            // A kick push shows a dialog whose only button closes the screen.
            if (pTask.isGroupKick) {
                showGroupKickDialog(pTask.groupKickMsg);
            }

        } else if (task instanceof UploadTask) {
            // A failed upload only redraws the list so showMsgStatus can show the failure icon.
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
            // The notice text changes only for this room, on code 0, and only while the notice bar
            // is visible.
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
            // A positive member count rewrites the room title as name plus the count in
            // parentheses.
            if (returnTask.count>0) {
                if (null != this.room) {
                    setHeaderTitle(this.room.groupName + "(" + returnTask.count + ")");
                }
            }
        } else if (null != this.room && task instanceof GroupSettingTask){
            GroupSettingTask rTask = (GroupSettingTask)task;
            // The nickname returned by a group setting task is kept on the room object.
            if (null != rTask.nickname) {
                this.room.mynick = rTask.nickname;
            }
        }
    }

    /**
     * The dialog can only be confirmed, which closes the screen. Touching outside does not dismiss
     * it.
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
     * Copies the returned status and server msgId onto the list entry with the same local id and
     * saves it. For a revoke, entries whose msgId equals the returned one become revoke rows, and
     * the last-message record is updated when that row is last. Result code 8 prompts for a friend
     * request unless the message is blocked.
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
        if (msg.msgType == MsgBase.MT_REVOKE_MSG) {
            for (int i = 0; i < msgList.size(); i++) {
                if (msgList.get(i).msgId == msg.msgId) {
                    MsgBase m = msgList.get(i);
                    m.msgType = msg.msgType;
                    msgDao.update(m);
                    if (i == msgList.size() - 1) {
                        msgDao.updateLastMessage(m);
                    }
                }
            }
        }
        if (msgList != null)
            mChatAdapter.dataChanged(msgList, false);
        if (task.getResultCode().getCode() == 8) {// not your friend
            if (msg.status != MsgBase.STATUS_BLACK) {
                needAuth();
            }
        }
    }

    /**
     * Single chats only. It offers to open AddFriendMsgActivity for the peer, using the text shown
     * for a friend-verification requirement.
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
     * Routes a pushed message to whichever list is showing. With "all", the last nine entries are
     * checked for the same msgId (a list of five checks all five). Messages from another category
     * are ignored, and the conversation is marked read. Then it applies the category rules below.
     * With "mine", only room messages from this room are appended to msgList2, after the same
     * duplicate check.
     */
    private void handlePushMsg(MsgBase msg) {
        if (radioGroup.getCheckedRadioButtonId() == com.veltefen.xuser.R.id.all_radio_button) {
            // skip messages already among the last few shown
            int len = msgList.size();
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
            msgDao.updateUnread2read_user(sessionId, category);
            if (msg.msgCategory == MsgBase.CATEGORY_SINGLE) {
                // A single message belongs here when it is a note to oneself (session, sender and
                // target all the current user) or when the peer is its sender or target.
                if ((myid == sessionId && msg.getDstId() == myid && msg.createId == myid)
                        || (myid != sessionId && (msg.createId == sessionId || msg.getDstId() == sessionId))) {
                    // 14: recalled message
                    if (msg.msgType == MsgBase.MT_REVOKE_MSG) {
                        for (int i = 0; i < msgList.size(); i++) {
                            try {
                                // A pushed revoke carries the revoked id in its body under
                                // "msgid". The matching row becomes a revoke row, the last-message
                                // record follows if it was the last row, and nothing is appended.
                                // A body that is not JSON is logged for each row checked.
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
            } else if (msg.msgCategory == MsgBase.CATEGORY_GROUP && msg.srcId == sessionId) {
                // Room revokes are handled the same way as single ones, for pushes whose srcId is
                // this room.
                if (msg.msgType == MsgBase.MT_REVOKE_MSG) {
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

            } else if (msg.msgCategory == MsgBase.CATEGORY_SYSTEM
                    && category == 2 && msg.srcId == sessionId) {
                // Of system messages only invite-accepted and member-left notices for this room
                // are appended; they render as notice rows.
                if (msg instanceof NotifyAcceptGroupInvite
                        || msg instanceof NotifyLeaveGroup) {
                    msgList.add(msg);
                    if (msgList != null) {
                        mChatAdapter.dataChanged(msgList, false);
                    }
                }
            }
        } else if (radioGroup.getCheckedRadioButtonId() == com.veltefen.xuser.R.id.mine_radio_button) {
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
            if (msg.msgCategory == MsgBase.CATEGORY_GROUP && msg.srcId == sessionId) {
                msgList2.add(msg);
                if (msgList2 != null) {
                    mChatAdapter2.dataChanged(msgList2, false);
                }
            }
        }
    }

    /**
     * Today's messages show only HH:mm. Older ones show the full year, month and day pattern. The
     * comparison uses the device's calendar fields.
     */
    private String formatDate(long timeInMillis) {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH);
        int day = now.get(Calendar.DAY_OF_MONTH);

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
     * Touching the main list hides the keyboard and every panel and flips isText. Touching the
     * input box hides the panels and sets kbShowingOrHiding because the keyboard is about to show.
     * Returning false lets the views handle the touch normally.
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
        return false;
    }

    /**
     * Receives new-message broadcasts while resumed. A message is taken only when its createId
     * equals sessionId and its category matches; that row is marked read and appended.
     */
    private class DataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.veltefen.xuser.extra.new.msg".equals(intent.getAction())) {
                MsgBase m = (MsgBase) intent.getSerializableExtra("com.veltefen.extra.msg");
                if (m.createId != sessionId || category != m.msgCategory) {
                    return;
                }
                msgDao.updateUnread2read_rowid(m.id, category);
                msgList.add(m);

                if (msgList != null) {
                    mChatAdapter.dataChanged(msgList, false);
                }


            }
        }
    }

    /**
     * Picks the doctor grid when the stored role is 4 or myid is 4, and the user grid otherwise.
     * getView inflates a fresh cell each time and takes the icon and label from the same position
     * of the chosen arrays.
     */
    private class AddAdapter extends BaseAdapter {

        @Override
        public int getCount() {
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
     * In a room chat the room creator may always revoke; others get 2 * 60 * 1000 =
     * 120000 ms from createTime.
     */
    private boolean isShowRevoke(MsgBase msg) {
        // For example, a message created 90000 ms ago can still be revoked, and one created 130000
        // ms ago cannot unless the viewer created the room.
        if (room != null && myid == room.createUserId) {
            return true;
        }
        // others may revoke only within two minutes
        return (System.currentTimeMillis() - msg.createTime) <= 2 * 60 * 1000;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
	
    /**
     * Opens the message by type: an image gallery, the video player, a profile for a contact card,
     * a file or web page for HTML, the diary or calendar page, or the doctor-accept screen. Types
     * not listed do nothing.
     */
    private class OnMsgClickListener implements View.OnClickListener {
        private MsgBase msg;

        public OnMsgClickListener(MsgBase msg) {
            this.msg = msg;
        }
        @Override
        public void onClick(View v) {
            switch (msg.msgType) {
	            case MsgBase.MT_IMAGE:
	                MsgImage msgImg = (MsgImage) msg;
	                ImageInfo imageInfo;
	                int index = 0; 
	            	List<ImageInfo> infoList = new ArrayList<ImageInfo>();
	            	int i = 0;
	            	
	            	// Collects every image in msgList for the preview, using the local file when
	            	// no URL exists. For images A, B (clicked) and C, index becomes 1.
	            	for(MsgBase msgBase : msgList){
	            		if(msgBase.msgType == MsgBase.MT_IMAGE){
	            			MsgImage images = (MsgImage) msgBase;
	            			imageInfo = new ImageInfo();
	            			if(TextUtils.isEmpty(images.url)){
	    	                	imageInfo.setOriginUrl("file://" + images.filePath);
	    	                	imageInfo.setThumbnailUrl("file://" + images.filePath);
	    	                }
	    	                else{
	    	                	imageInfo.setOriginUrl(images.url);
	    	                	imageInfo.setThumbnailUrl(images.thUrl);
	    	                }
	            			infoList.add(imageInfo);
	            			// the counter is not advanced for the clicked image
	            			if(msgImg.msgId == msgBase.msgId){
	            				index = i;
	            			} else {
	            				i++;
	            			}
	            		}
	            	}
	            	
	            	ImagePreview
	                .getInstance()
	                .setContext(HealthMeetingRoomChatActivity.this)
	                .setIndex(index)
	                .setImageInfoList(infoList)
	                .setShowDownButton(true)
	                .setFolderName("体重管家")
	                .setZoomTransitionDuration(300)
	                .setEnableClickClose(false)
	                .setEnableDragClose(true)
	                .setEnableClickClose(true)
	                .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)
	                .start();
	                
	                break;
	            case MsgBase.MT_VIDEO:
	            	// A local file opens in the system video viewer: through FileProvider with
	            	// read permission from Android N on, and as a file URI before that.
	            	if(!TextUtils.isEmpty(msg.filePath) && new File(msg.filePath).exists()){
		                Intent intent = new Intent(Intent.ACTION_VIEW);
		                File file = new File(msg.filePath);
		                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
		                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		                    Uri contentUri = FileProvider.getUriForFile(getBaseContext(), "com.veltefen.xuser.provider", file);
		                    intent.setDataAndType(contentUri, "video/*");
		                } else {
		                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		                    intent.setDataAndType(Uri.fromFile(file), "video/*");
		                }
		                startActivity(intent);
		                return;
	            	}
	            	
	                int netType2 = NetAccess.getNetMode(getBaseContext());
	                
	                // 1: wifi, download right away
	                if (netType2 == 1) {
	                	// Wi-Fi (mode 1) downloads at once and opens the file when done. No
	                	// network (mode 0) only toasts, and any other mode asks before using
	                	// mobile data.
	                	msg.status = MsgBase.STATUS_DOWNLOADING;

	                	FileResManager.getInstance().get(((MsgVideo)msg).url,
	                			new FileResManager.DownloadListener() {
	                				@Override
	                				public void onDownloadEnd(int code, String filePath) {
	                					if (code == 0) {
	                						msg.filePath = filePath;
	                						msg.status = MsgBase.STATUS_SUCCESS;

	                						Intent intent = new Intent(Intent.ACTION_VIEW);
	                		                File file = new File(msg.filePath);
	                		                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
	                		                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	                		                    Uri contentUri = FileProvider.getUriForFile(getBaseContext(), "com.veltefen.xuser.provider", file);
	                		                    intent.setDataAndType(contentUri, "video/*");
	                		                } else {
	                		                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                		                    intent.setDataAndType(Uri.fromFile(file), "video/*");
	                		                }
	                		                startActivity(intent);
		                				} else {
		                					msg.status = MsgBase.STATUS_DOWNLOAD_FAILED;
		                					toast("视频下载失败");
		                				}
		                			}
		                		});
	                } else{
	                	// 0: no network; otherwise ask before using mobile data
	                	if (netType2 == 0) {
	                		toast("当前无网络");
	                	} else {
	                		confirmDialog = new ConfirmDialog(HealthMeetingRoomChatActivity.this, new ConfirmDialog.DialogListener() {
	            				
	            				@Override
	            				public void ok() {
	            					confirmDialog.dismiss();
	            					
	            					msg.status = MsgBase.STATUS_DOWNLOADING;

	    	                		FileResManager.getInstance().get(((MsgVideo)msg).url,
	    	                    			new FileResManager.DownloadListener() {
	    	                    				@Override
	    	                    				public void onDownloadEnd(int code, String filePath) {
	    	                    					if (code == 0) {
	    	                    						msg.filePath = filePath;
	    	                    						msg.status = MsgBase.STATUS_SUCCESS;

	    	                    						Intent intent = new Intent(Intent.ACTION_VIEW);
	    	                    		                File file = new File(msg.filePath);
	    	                    		                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
	    	                    		                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	    	                    		                    Uri contentUri = FileProvider.getUriForFile(getBaseContext(), "com.veltefen.xuser.provider", file);
	    	                    		                    intent.setDataAndType(contentUri, "video/*");
	    	                    		                } else {
	    	                    		                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	                    		                    intent.setDataAndType(Uri.fromFile(file), "video/*");
	    	                    		                }
	    	                    		                startActivity(intent);
	    	                    					} else {
	    	                    						msg.status = MsgBase.STATUS_DOWNLOAD_FAILED;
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
	            case MsgBase.MT_VCARD:
	            	MsgVCard cardMsg = (MsgVCard) msg;
	            	
	            	Intent intentUserInfo = null;
	            	
	            	User tmpUser = DAOFactory.getInstance().getUserDAO().getUser(cardMsg.getUserId());
	            	// role 4: dietitian, role 5: doctor
	            	if (tmpUser != null && tmpUser.userRole == 4) {
	            		// A dietitian card opens DietitianInfoActivity and a doctor card opens
	            		// DoctorInfo3Activity, with SHOWDELBTN true only for the room creator.
	            		// Anyone else, including users not stored locally, opens UserInfoActivity.
	            		intentUserInfo = new Intent(getBaseContext(), DietitianInfoActivity.class);
	            		if(room != null && room.createUserId == PreferenceHelper.getInt("com.veltefen.xuser.userid")){
	            			intentUserInfo.putExtra("SHOWDELBTN", true);
	            		}
	            		else
	            			intentUserInfo.putExtra("SHOWDELBTN", false);
	                }
	            	else if(tmpUser != null && tmpUser.userRole == 5){
	        			intentUserInfo = new Intent(getBaseContext(), DoctorInfo3Activity.class);
	        			if(room != null && room.createUserId == PreferenceHelper.getInt("com.veltefen.xuser.userid")){
	            			intentUserInfo.putExtra("SHOWDELBTN", true);
	            		}
	            		else
	            			intentUserInfo.putExtra("SHOWDELBTN", false);
	        		}
	        		else{
	            		intentUserInfo = new Intent(getBaseContext(), UserInfoActivity.class);
	            	}
	            	// Every profile gets the origin page, the room flag and the card's user id.
	            	// The room id and the stored User are added when known.
	            	intentUserInfo.putExtra("com.nu.extra.from.page", "HealthMeetingRoomChatActivity");
	            	intentUserInfo.putExtra("ISFROMROOM", true);
	            	intentUserInfo.putExtra("com.nu.extra.userid", cardMsg.getUserId());
	            	if (room != null)
	            		intentUserInfo.putExtra("com.nu.extra.groupid", room.groupId);
	            	
	            	if(tmpUser != null)
	                	intentUserInfo.putExtra("com.nu.extra.user", tmpUser);
	                startActivity(intentUserInfo);
	            	break;
	                
	            case MsgBase.MT_HTML:
	            	MsgHtml msgHtml = (MsgHtml) msg;
	            	Intent intentWeb = new Intent();
	            	// A size above zero marks a file, whose extension is taken after the first dot
	            	// of the title. "pdf" opens PDFReaderActivity, office extensions open
	            	// HealthMeetingRoomWebViewActivity with type and size, and anything else opens
	            	// WebViewActivity. A size of zero or less opens the URL in WebViewActivity.
	            	if (msgHtml.size > 0) {
	            		if(!TextUtils.isEmpty(msgHtml.title)){
	            			String endFix = msgHtml.title.substring(msgHtml.title.indexOf(".") + 1);
	            			if(endFix.equals("pdf")){
	            				intentWeb.setClass(getBaseContext(), PDFReaderActivity.class);
			            		intentWeb.putExtra("com.nu.extra.url", msgHtml.url);
			            		intentWeb.putExtra("TITLE", "文件");
			            		intentWeb.putExtra("ID", msgHtml.title);
				    		}
				    		else if(endFix.equals("doc") || endFix.equals("docx") || endFix.equals("xls") 
				    				|| endFix.equals("xlsx") || endFix.equals("ppt") || endFix.equals("pptx")){
				    			intentWeb.setClass(getBaseContext(), HealthMeetingRoomWebViewActivity.class);
			            		intentWeb.putExtra("com.nu.extra.url", msgHtml.url);
			            		intentWeb.putExtra("com.nu.extra.title", msgHtml.title);
			            		intentWeb.putExtra("FILETYPE", endFix);
			            		intentWeb.putExtra("SIZE", msgHtml.size);
				    		} else{
				    			intentWeb.setClass(getBaseContext(), WebViewActivity.class);
				                intentWeb.putExtra("SIZE", msgHtml.size);
				                intentWeb.putExtra("TITLE", msgHtml.title);
				    			intentWeb.putExtra("com.nu.extra.url", msgHtml.url);
				    		} 
	            		}
	            	}
	            	else{
	            		intentWeb.setClass(getBaseContext(), WebViewActivity.class);
	                    intentWeb.putExtra("SIZE", msgHtml.size);
	                    intentWeb.putExtra("TITLE", msgHtml.title);
	            		intentWeb.putExtra("com.nu.extra.url", msgHtml.url);
	            	} 
	            	
	            	startActivity(intentWeb);
	            	
	            	break;
	            case MsgBase.MT_DIARY_REPLY:
	            	MsgDiaryReply diaryMsg = (MsgDiaryReply) msg;
	            	
	            	Intent intentDR = new Intent(getBaseContext(), WebViewActivity.class);
	            	intentDR.putExtra("com.nu.extra.title", diaryMsg.title);
	            	intentDR.putExtra("com.nu.extra.url", diaryMsg.href);
	                startActivity(intentDR);
	                 
	            	break;
	            case MsgBase.MT_CALENDAR:
	            	// The calendar detail URL is Const.CALENDAR_DETAIL_URL with the message's
	            	// calendar_id as a query parameter.
	            	MsgCalendar calendarMsg = (MsgCalendar) msg;

	            	Intent intentCd = new Intent(getBaseContext(), WebViewActivity.class);
	            	intentCd.putExtra("com.nu.extra.title", "日程提醒内容");
	            	intentCd.putExtra("com.nu.extra.url", Const.CALENDAR_DETAIL_URL + "?calendar_id=" + calendarMsg.calendar_id);
	                startActivity(intentCd);
	                 
	            	break;
	            case MsgBase.MT_DOCTOR_ACCEPT:
	            	Intent intentAccept = new Intent(getBaseContext(), DoctorAcceptActivity.class);
	            	intentAccept.putExtra("com.veltefen.extra.msg", msg.genMsgBody());
	            	startActivity(intentAccept);
	            	break;
	            default:
	            	break;
            }
        }

    } //OnMsgClickListener end

    /**
     * Sets isLongClick and opens the menu for the message type. Revoke is offered only when the
     * message has STATUS_SUCCESS and isShowRevoke allows it. Returning true consumes the long
     * press so no click follows.
     */
    private class OnMsgLongClickListener implements View.OnLongClickListener {
        private MsgBase msg;

        public OnMsgLongClickListener(MsgBase msg) {
            this.msg = msg;
        }

		@Override
		public boolean onLongClick(View v) {
			isLongClick = true;
			
			// status 2: sent, so revoking may be offered
			switch (msg.msgType) {
            case MsgBase.MT_TEXT:
                if(msg.status != MsgBase.STATUS_SUCCESS)
                	createTxtMsgMenu(msg, false);
                else
                	createTxtMsgMenu(msg, isShowRevoke(msg));
                break;
            case MsgBase.MT_CALENDAR:
            	if(msg.status != MsgBase.STATUS_SUCCESS)
                	createCalMsgMenu(msg, false);
                else
                	createCalMsgMenu(msg, isShowRevoke(msg));
                break;
            default:
            	if(msg.status != MsgBase.STATUS_SUCCESS)
                	createMultiMediaMenu(msg, false);
                else{
                	createMultiMediaMenu(msg, isShowRevoke(msg));
                }
                break;
            }
            return true;
		}
		
    }

    /**
     * Rows for the guest-filtered list. dataChanged copies the list into the private msgList, sets
     * transcript mode, marks time headers and notifies, but getCount and getView read the
     * activity's msgList2. Row building matches ChatAdapter.
     */
    public class ChatAdapter2 extends BaseAdapter
    {
        private Context context;
        private ArrayList<MsgBase> msgList = new ArrayList<MsgBase>();

    	public ChatAdapter2(Context context)
    	{
    		this.context = context;
    	}

        /**
         * Time headers: for messages at 0, 2, 6 and 8 minutes, the headers fall on 0 and 6,
         * because 2 and 8 are less than five minutes after the last header. showTime is only ever
         * set to true here, so a flag set earlier stays.
         */
        public void dataChanged(ArrayList<MsgBase> msgList, boolean toBottom)
        {
            this.msgList.clear();
            this.msgList.addAll(msgList);
            if(toBottom)
            {
				mChatListView2.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            } else
            {
            	mChatListView2.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
            }
            
            // Show a time header on the first message and after every gap of five minutes or more
            for(int i = 0; i < msgList.size(); i++)
            {
                MsgBase msg = msgList.get(i);
                if(i == 0)
                {
                    lastTimeTag = msg.createTime;
                    msg.showTime = true;
                } else
                {
                    long delt = msg.createTime - lastTimeTag;
                    if(delt >= 5 * 60 * 1000)
                    {
                        lastTimeTag = msg.createTime;
                        msg.showTime = true;
                    }
                }
            }
            this.notifyDataSetChanged();
        }

        /**
         * Copies the list without notifying, so the rows change only at the next redraw.
         */
        public void setData(ArrayList<MsgBase> msgList)
        {
            this.msgList.clear();
            this.msgList.addAll(msgList);
        }

        @Override
        public int getCount()
        {
            return msgList2.size();
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View ret;
            // Sender lookup uses srcId in a single chat and createId in a room; system messages
            // return a notice row before the sender is used.
            MsgBase msg = msgList2.get(position);

            User user = null;

            if (category == 1) {
                user = DAOFactory.getInstance().getUserDAO().getUser(msg.srcId);

            }
            else if (category == 2) {
                user = DAOFactory.getInstance().getUserDAO().getUser(msg.createId);

            }

            // Category 0 is a notice
            if(msg.msgCategory == MsgBase.CATEGORY_SYSTEM) {
                return getNoticeView(msg);
            }

            if (user != null) {
                msg.user = user;
            }
            // A sender missing locally is requested through the user cache; that does not redraw
            // the list.
            if(msg.createId != myid && user == null) {
            	if(category == 1) {
            		udc.getUser(msg.createId);
            	} else if(category == 2) {
            		udc.getUser(msg.createId);
            	}
            }
            // Type 14 is a revoked message
            if(msg.msgType == MsgBase.MT_REVOKE_MSG)
            {
            	ret = getRevokeView(msg, null);
            }
            else {
                ret = getItemView(msg);
                // Room rows show the sender's name only when the room has show_name set, colored
                // by sex values 1, 2 and 3. Other values keep the layout color.
                TextView username = (TextView)ret.findViewById(R.id.username);
                if(msg.msgCategory == MsgBase.CATEGORY_GROUP) {
                    if(room != null && room.show_name) {
                        if (username != null && user != null) {
                            username.setVisibility(View.VISIBLE);
                            if (user.sex == 1) {
                                username.setTextColor(0xff21aeba);
                            } else if (user.sex == 2) {
                                username.setTextColor(0xfffb008a);
                            } else if (user.sex == 3) {
                                username.setTextColor(0xff7a7a7a);
                            }
                            username.setText(user.getDisplayName());
                        }
                    } else {
                        if(username != null) {
                            username.setVisibility(View.GONE);
                        }
                    }
                }
                ret.setTag(new Long(msg.msgId));
                // After the banner is tapped, the row at size - unReadCnt shows the unread divider
                // instead of its time. For 30 rows and 12 unread that is row 18.
                if(position == (msgList2.size() - unReadCnt) && isUnReadHintLayoutClicked) {
                    showMsgUnreadhint(ret, msg);
                }else{
                    showMsgTime(ret, msg);
                }
                ImageView iv = (ImageView) ret.findViewById(R.id.avatar);
                setAvatar(iv, msg);
                if(msg.msgCategory == MsgBase.CATEGORY_GROUP) {
                    if(msg.createId != myid) {
                        final User user2 = user;
                        // Long-pressing another member's avatar inserts " @name " at the cursor,
                        // moves the cursor to the end and records the id for the next text
                        // message.
                        iv.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                if(user2 == null) {
                                    return true;
                                }
                                int index = chatEdit.getSelectionStart();
                                chatEdit.getText().insert(index, " @" + user2.getRealName() + " ");
                                chatEdit.setSelection(chatEdit.getText().length());
                                if(user2 != null && !atListArray.contains(String.valueOf(user2.userId))) {
                                    atListArray.add(String.valueOf(user2.userId));
                                }
                                return true;
                            }
                        });
                    }
                }

                CheckBox chk = (CheckBox) ret.findViewById(R.id.chk);
                // In edit mode a row is checked only when its message is in selectedList by id and
                // is favoritable. The avatar loses its click listener.
                if(isEditMode) {
                    chk.setVisibility(View.VISIBLE);
                    chk.setChecked(false);
                    for(MsgBase ms : selectedList) {
                        if(ms.id == msg.id && canFavorite(msg)) {
                            chk.setChecked(true);
                            break;
                        }
                    }
                        iv.setOnClickListener(null);
                } else {
                    chk.setVisibility(View.GONE);
                    final User user2 = user;
                    // In read mode a tap on the avatar opens the sender's profile: the dietitian
                    // or doctor screen with SHOWDELBTN for the room creator, or the room user info
                    // screen. A double tap appends "@name " to the input.
                    View.OnClickListener clickListener = new View.OnClickListener(){
                        @Override
                        public void onClick(View v) {
                            if(user2 == null) {
                                return;
                            }
                            Intent intent = null;
                            if(user2.userRole == 4) {
                                intent = new Intent(getBaseContext(), DietitianInfoActivity.class);
                                if(room != null && room.createUserId == PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
                                    intent.putExtra("SHOWDELBTN", true);
                                } else {
                                    intent.putExtra("SHOWDELBTN", false);
                                }
                            } else if(user2.userRole == 5) {
                                intent = new Intent(getBaseContext(), DoctorInfo3Activity.class);
                                if(room != null && room.createUserId == PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
                                    intent.putExtra("SHOWDELBTN", true);
                                } else {
                                    intent.putExtra("SHOWDELBTN", false);
                                }
                            } else {
                                intent = new Intent(getBaseContext(), HealthMeetingRoomUserInfoActivity.class);
                            }
                            intent.putExtra("com.nu.extra.from.page", "HealthMeetingRoomChatActivity");
                            intent.putExtra("com.nu.extra.userid", user2.userId);
                            intent.putExtra("ISFROMROOM", true);
                            intent.putExtra("com.nu.extra.groupid", room.groupId);
                            if (user2 != null) {
                                intent.putExtra("com.nu.extra.user", user2);
                            }
                            startActivity(intent);
                        }
                    };
                    setClickListener(iv, clickListener);
                    setDBClickListener(iv, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(user2 != null) {
                                chatEdit.append("@" + user2.getDisplayName() + " ");
                                chatEdit.requestFocus();
                                chatEdit.setSelection(chatEdit.getText().length());
                            }
                        }
                    });
                }
                // Status indicators are applied last, on the fully built row; revoke and notice
                // rows never get them.
                showMsgStatus(ret, msg);
            }

            return ret;
        }
    }

	/**
	 * Rows for the full list. Unlike ChatAdapter2, it counts and binds from its own copy, so
	 * msgList changes appear only after dataChanged or setData copies them in.
	 */
	public class ChatAdapter extends BaseAdapter
	{
		private Context context;
		private ArrayList<MsgBase> msgList = new ArrayList<MsgBase>();

    	public ChatAdapter(Context context)
    	{
    		this.context = context;
    	}

		/**
		 * Copies the new list, sets transcript mode, marks time headers with the same five-minute
		 * rule as ChatAdapter2, and notifies the list. toBottom true keeps the list pinned to the
		 * newest row.
		 */
		public void dataChanged(ArrayList<MsgBase> msgList, boolean toBottom)
		{
            this.msgList.clear();
            this.msgList.addAll(msgList);
			if(toBottom)
			{
                mChatListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			} else
			{
				mChatListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
			}

			// Show a time header on the first message and after every gap of five minutes or more
			for(int i = 0; i < msgList.size(); i++)
			{
                MsgBase msg = msgList.get(i);
				if(i == 0)
				{
					lastTimeTag = msg.createTime;
                    msg.showTime = true;
				} else
				{
					long delt = msg.createTime - lastTimeTag;
					if(delt >= 5 * 60 * 1000)
					{
						lastTimeTag = msg.createTime;
                        msg.showTime = true;
					}
				}
			}
			this.notifyDataSetChanged();
		}

		/**
		 * Copies without notifying. playListener calls it, and the rows change on the next redraw.
		 */
		public void setData(ArrayList<MsgBase> msgList)
		{
            this.msgList.clear();
            this.msgList.addAll(msgList);

		}

		@Override
		public int getCount()
		{
			return msgList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View ret;
            // Builds the row from the adapter's own copy. The bind steps match ChatAdapter2:
            // sender lookup, notice and revoke rows, room names, divider or time, avatar actions,
            // checkbox and status.
            MsgBase msg = msgList.get(position);

			User user = null;
			
			if (category == 1) {
				user = DAOFactory.getInstance().getUserDAO().getUser(msg.srcId);
				
			}
			else if (category == 2) {
				user = DAOFactory.getInstance().getUserDAO().getUser(msg.createId);
				
			} 

            // Category 0 is a notice
            if(msg.msgCategory == MsgBase.CATEGORY_SYSTEM) {
                return getNoticeView(msg);
            }
			
			if (user != null) {
				msg.user = user;
			}
			if(msg.createId != myid && user == null) {
				if(category == 1) {
					udc.getUser(msg.createId);
				} else if(category == 2) {
					udc.getUser(msg.createId);
				}
			}
			// Type 14 is a revoked message
			if(msg.msgType == MsgBase.MT_REVOKE_MSG)
			{
				ret = getRevokeView(msg, null);
			}
			else {
                ret = getItemView(msg);
                TextView username = (TextView)ret.findViewById(R.id.username);
                if(msg.msgCategory == MsgBase.CATEGORY_GROUP) {
                    if(room != null && room.show_name) {
                        if (username != null && user != null) {
                            username.setVisibility(View.VISIBLE);
                            if (user.sex == 1) {
                                username.setTextColor(0xff21aeba);
                            } else if (user.sex == 2) {
                                username.setTextColor(0xfffb008a);
                            } else if (user.sex == 3) {
                                username.setTextColor(0xff7a7a7a);
                            }
                            username.setText(user.getDisplayName());
                        }
                    } else {
                        if(username != null) {
                            username.setVisibility(View.GONE);
                        }
                    }
                }
				ret.setTag(new Long(msg.msgId));
				// The unread divider index is measured against this adapter's copy: with 40 rows
				// and 5 unread it is row 35.
				if(position == (msgList.size() - unReadCnt) && isUnReadHintLayoutClicked) {
					showMsgUnreadhint(ret, msg);
				}else{
					showMsgTime(ret, msg);
				}
                ImageView iv = (ImageView) ret.findViewById(R.id.avatar);
                setAvatar(iv, msg);
				if(msg.msgCategory == MsgBase.CATEGORY_GROUP) {
					if(msg.createId != myid) {
						final User user2 = user;
						iv.setOnLongClickListener(new View.OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) {
								if(user2 == null) {
									return true;
								}
								int index = chatEdit.getSelectionStart();
								chatEdit.getText().insert(index, " @" + user2.getRealName() + " ");
								chatEdit.setSelection(chatEdit.getText().length());
								if(user2 != null && !atListArray.contains(String.valueOf(user2.userId))) {
									atListArray.add(String.valueOf(user2.userId));
								}
								return true;
							}
						});
					}
				}
                
                // The checkbox reflects selectedList when the row is bound, so toEditMode and
                // toReadMode redraw the list to show or hide it.
                CheckBox chk = (CheckBox) ret.findViewById(R.id.chk);
                if(isEditMode) {
					chk.setVisibility(View.VISIBLE);
					chk.setChecked(false);
					for(MsgBase ms : selectedList) {
                        if(ms.id == msg.id && canFavorite(msg)) {
							chk.setChecked(true);
                        	break;
                        }
                    }
                    	iv.setOnClickListener(null);
                } else {
					chk.setVisibility(View.GONE);
					final User user2 = user;
					View.OnClickListener clickListener = new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							if(user2 == null) {
								return;
							}
							Intent intent = null;
							if(user2.userRole == 4) {
                                intent = new Intent(getBaseContext(), DietitianInfoActivity.class);
								if(room != null && room.createUserId == PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
									intent.putExtra("SHOWDELBTN", true);
								} else {
									intent.putExtra("SHOWDELBTN", false);
								}
							} else if(user2.userRole == 5) {
                                intent = new Intent(getBaseContext(), DoctorInfo3Activity.class);
								if(room != null && room.createUserId == PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
									intent.putExtra("SHOWDELBTN", true);
								} else {
									intent.putExtra("SHOWDELBTN", false);
								}
							} else {
								intent = new Intent(getBaseContext(), HealthMeetingRoomUserInfoActivity.class);
							}
							intent.putExtra("com.nu.extra.from.page", "HealthMeetingRoomChatActivity");
							intent.putExtra("com.nu.extra.userid", user2.userId);
							intent.putExtra("ISFROMROOM", true);
							intent.putExtra("com.nu.extra.groupid", room.groupId);
							if (user2 != null) {
								intent.putExtra("com.nu.extra.user", user2);
							}
							startActivity(intent);
						}
					};
					setClickListener(iv, clickListener);
					setDBClickListener(iv, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(user2 != null) {
                                chatEdit.append("@" + user2.getDisplayName() + " ");
								chatEdit.requestFocus();
								chatEdit.setSelection(chatEdit.getText().length());
							}
						}
					});
				}
                    showMsgStatus(ret, msg);
            }

			return ret;
		}
	}
}
