/*
 * Runs one conversation screen. It first works out the peer from the intent extras, using the
 * local database when the record is there or an HTTP task whose answer comes back through
 * update(). Only then does onUserOrGroupObjReady bind the views, load the stored messages and mark
 * them read. msgList is the working list: sends, pushes, broadcasts and status changes all edit it
 * and then hand it to ChatAdapter.dataChanged. Each outgoing message is shown, saved through
 * msgDao, and then passed to SendMsgTask or MultiMediaSender. onClick and onTouch switch the input
 * panels, and doLayout resizes the list to the space that is left.
 */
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
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.veltefen.xuser.mine.FileUtils;
import com.veltefen.xuser.network.http.GetChatActivityChatStateTask;
import com.veltefen.xuser.network.http.GetGroupNoticeTask;
import com.veltefen.xuser.network.http.GetGroupUsersTask;
import com.veltefen.xuser.network.http.LoginHelper;
import com.veltefen.xuser.utils.NotificationHelper;
import android.Manifest;
import android.view.Window;
import android.widget.CheckBox;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.veltefen.xuser.activity.SelectContactActivity;
import com.veltefen.xuser.common.ContactActivityHelper;
import com.veltefen.xuser.model.ContactInfo;
import com.veltefen.xuser.model.MsgDiaryReply;
import com.veltefen.xuser.model.MsgFactory;
import com.veltefen.xuser.model.MsgHtml;
import com.veltefen.xuser.model.MsgVCard;
import com.veltefen.xuser.network.http.AddFavoriteTask;
import com.veltefen.xuser.network.http.SendMsgTask;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import androidx.annotation.NonNull;
import com.google.zxing.Result;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.veltefen.xuser.activity.ScanResultActivity;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.GalleryHelper;
import com.veltefen.xuser.common.GlideEngine;
import com.veltefen.xuser.mine.activity.FavoriteActivity;
import com.veltefen.xuser.mine.activity.SelectLocalFileToSendActivity;
import com.veltefen.xuser.model.MsgImage;
import com.veltefen.xuser.model.MsgReadConfirm;
import com.veltefen.xuser.model.MsgReadState;
import com.veltefen.xuser.model.MsgRevoke;
import com.daltenex.utils.StringUtils;
import com.zxing.activity.TwoDimenScanActivity;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.net.URL;
import android.content.res.Configuration;
import android.hardware.SensorEvent;
import android.view.KeyEvent;
import com.veltefen.xuser.common.MultiMediaSender;
import com.veltefen.xuser.model.MsgText;
import com.veltefen.xuser.model.MsgVideo;
import com.veltefen.xuser.network.http.SendKeFuAITask;
import java.lang.reflect.Method;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.webkit.WebView;
import com.veltefen.xuser.common.LinkMovementClickMethod;
import com.veltefen.xuser.message.ChatMarkdownRender;
import com.veltefen.xuser.model.MsgCalendar;
import com.veltefen.xuser.utils.MarkWonManager;
import java.text.SimpleDateFormat;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;
import android.media.MediaMetadataRetriever;
import com.veltefen.xuser.common.FileResManager;
import com.veltefen.xuser.model.MsgDoctorAccept;
import com.daltenex.utils.image.BitmapUtil;
import com.daltenex.utils.imageloader.core.ImageLoader;
import com.daltenex.utils.imageloader.core.assist.FailReason;
import com.daltenex.utils.imageloader.core.listener.ImageLoadingListener;
import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import com.veltefen.xuser.contact.activity.AddFriendMsgActivity;
import com.veltefen.xuser.model.DocLibDoc;
import com.veltefen.xuser.model.QuickReplyMsg;
import com.veltefen.xuser.network.http.DelGroupTask;
import com.veltefen.xuser.network.http.ExitGroupTask;
import com.veltefen.xuser.network.http.GroupSettingTask;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.PushTask;
import com.veltefen.xuser.network.http.UpdateGroupNoticeTask;
import com.veltefen.xuser.network.http.UploadTask;
import com.daltenex.utils.net.NetAccess;
import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.UUID;
import android.widget.BaseAdapter;
import androidx.core.content.FileProvider;
import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;
import com.veltefen.xuser.activity.PDFReaderActivity;
import com.veltefen.xuser.common.Const;
import com.veltefen.xuser.contact.activity.DietitianInfoActivity;
import com.veltefen.xuser.contact.activity.DoctorInfo3Activity;
import com.veltefen.xuser.contact.activity.UserInfoActivity;
import com.veltefen.xuser.discovery.HealthMeetingRoom.HealthMeetingRoomWebViewActivity;
import com.veltefen.xuser.model.NotifyAcceptGroupInvite;
import com.veltefen.xuser.model.NotifyLeaveGroup;
import com.veltefen.xuser.model.RequestId;
import com.daltenex.utils.DateUtils;
import java.util.Calendar;
import java.util.Date;

/**
 * Chat screen for one conversation, either with a friend (category 1) or a group (category 2). It
 * handles switching between text, voice, emoji and attachment input, multi-select edit mode, and
 * the long-press menus on messages.
 *
 * Chat screen that builds list rows by message type. A row takes the right-hand layout only when
 * the message's createId equals myid. myid starts at 0, so until it is assigned, every message
 * from a nonzero createId gets the left-hand layout.
 *
 * Chat screen for one conversation, keyed by sessionId and category (1 for one-to-one with a user,
 * 2 for a group). It plays voice messages, takes results from picker screens and reacts to HTTP
 * task results through update().
 */
public class ChatManagerActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		SoundRecordArea.RecordListener, View.OnTouchListener,
		SensorEventListener {

	// 接收新消息广播，属于当前会话的消息直接加入列表并标记为已读
	private class DataReceiver extends BroadcastReceiver {
		/**
		 * Only the new-message broadcast is handled. A message is taken when its creator id equals
		 * sessionId and its category matches this screen. It is marked read in the database by row
		 * id before it is appended. The whole list then goes back through dataChanged, so time
		 * headers are worked out again without forcing a scroll. The receiver exists only between
		 * onResume and onPause, so broadcasts sent while the screen is in the background are not
		 * picked up here.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.veltefen.xuser.extra.new.msg".equals(intent.getAction())) {
				MsgBase newMsg = (MsgBase) intent
						.getSerializableExtra("com.veltefen.extra.msg");
				if (newMsg.createId == sessionId
						&& category == newMsg.msgCategory) {
					msgDao.updateUnread2read_rowid(newMsg.id, category);
					msgList.add(newMsg);
					if (msgList != null) {
						mChatAdapter.dataChanged(msgList, false, false);
					}
				}
			}
		}
	}

	/**
	 * Registered with udc in onCreate and released in onDestroy. Its callback is empty, so a
	 * lookup started by udc.getUser in ChatAdapter.getView triggers no refresh from this class
	 * when it finishes.
	 */
	private class GetUserListener implements UserDataContainer.UserObserver {
		@Override
		public void getFinish(User user) {
		}
	}

	private GridView addArea;
	/**
	 * Rebuilt from atListArray on every text send, and its string form is stored in the message's
	 * atList field. Between sends it still holds the list from the previous message.
	 */
	public JSONArray atList;
	/**
	 * Ids of the mentioned members, kept as strings. They come from the member picker result and
	 * from long-pressing a member's avatar, and each id is added only once. sendTxtMsg prunes the
	 * list against the text just before sending.
	 */
	public ArrayList<String> atListArray;
	/**
	 * Fetched in onResume and used only by setSpeakerphoneOn to route voice playback.
	 */
	private AudioManager audioManager;
	private View btnChatAdd;
	private View btnDel;
	private View btnEmoji;
	private View btnFavorite;
	private View btnForward;
	private Button btnSend;
	private LinearLayout chatArea;
	private EditText chatEdit;
	/**
	 * The text clipboard; the copy item of the text menu puts the message's display text here.
	 */
	private ClipboardManager clipboard;
	/**
	 * Holds whichever confirm dialog is showing at the moment. Each dialog's callbacks read this
	 * field to dismiss it, so opening a new dialog replaces the reference.
	 */
	private ConfirmDialog confirmDialog;
	/**
	 * Non-null exactly while the receiver is registered. registerReceiver and unRegisterReceiver
	 * both test it, so repeated resumes or pauses do not register or unregister twice.
	 */
	private DataReceiver dataReceiver;
	private EmojiListView emojiView;
	/**
	 * Last proximity reading, compared in onSensorChanged against a tenth of the sensor's maximum
	 * range.
	 */
	private float f_proximiny;
	/**
	 * fileName, fileType and file_size describe the compressed video. They are filled in
	 * compressVideo's finish callback, and only file_size is passed on to sendVideoMsg.
	 */
	String fileName;
	String fileSize;
	String fileType;
	long file_size;
	private Group group;
	private View headerBar;
	private InputMethodManager imm;
	/**
	 * Multi-select mode. While it is true, rows draw a checkbox, and a row tap toggles that row in
	 * selectedList. The input bar gives way to the forward/favourite/delete bar. Row builders also
	 * attach no click or long-click handlers to message areas.
	 */
	private boolean isEditMode;
	/**
	 * The voice message that is playing, together with its icon. playAudio stops this pair before
	 * starting another, and playListener uses it to reset the icon, so at most one voice message
	 * animates at a time.
	 */
	private MsgBase lastAudioMsg;
	private ImageView lastAudioView;
	private ChatAdapter mChatAdapter;
	private ListView mChatListView;
	/**
	 * Proximity sensor fetched in onResume. It is registered in playAudio and unregistered in
	 * stopAudio, so it only reports readings while a voice message plays.
	 */
	private Sensor mProximiny;
	/**
	 * Widest a bubble may grow, set in onCreate as the screen width less 130 dp. For example, with
	 * a 1080 px screen where 130 dp comes to 390 px, the cap is 690 px. Text rows, the markdown
	 * estimate and the markdown renderer all use it.
	 */
	private int maxItemWidth;
	private View moreArea;
	/**
	 * Last-message record from the intent. Only its type is read, and category is overwritten
	 * right after whenever a user or group is known.
	 */
	private MsgDAOImpl.LastMsg msg;
	private View noticeBar;
	private TextView noticeTxt;
	private ImageButton recBtn;
	/**
	 * Input text after the last non-empty change. When the member picker returns, the input is
	 * rebuilt as this text plus the picked name and a space.
	 */
	private String saveEdit;
	private SensorManager sensorManager;
	/**
	 * Peer user id or group id. It keys message queries, drafts and read receipts, and it is the
	 * destination of every outgoing message.
	 */
	private int sessionId;
	private ImageButton soundBtn;
	/**
	 * Voice recording panel. It reports finished recordings through recordFinish, and
	 * show()/hide() switch the volume stream whenever its visibility changes.
	 */
	private SoundRecordArea soundRecordView;
	private RelativeLayout unReadHintLayout;
	private TextView unReadHintTxt;
	private User user;
	/**
	 * Set when this code asks the keyboard to open or close, and cleared by rootLayout's keyboard
	 * callbacks. While it is set, doLayout returns early, so the list is not sized against a
	 * height that is about to change.
	 */
	private boolean kbShowingOrHiding = false;
	/**
	 * Working message list. The adapter keeps a separate copy, so a change here shows only after
	 * dataChanged, or after setData followed by a notify.
	 */
	private ArrayList<MsgBase> msgList = new ArrayList<MsgBase>();
	/**
	 * True while the text box is the active input. recBtn flips it, and btnEmoji sets it.
	 */
	private boolean isText = true;
	/**
	 * Messages picked in edit mode, or added by a long-press menu item before its action runs.
	 * onItemClick refuses a sixth checked row, and toReadMode empties the list.
	 */
	private ArrayList<MsgBase> selectedList = new ArrayList<MsgBase>();
	/**
	 * Height available to the layout. The first doLayout takes it from rootLayout while it is
	 * still 0, and each keyboard show or hide then replaces it with the height that is reported.
	 */
	private int viewHeight = 0;

	/**
	 * Icons of the attachment grid, index-aligned with chatAddTextsUser. A grid position is
	 * handled by the switch in onItemClick, so position 0 opens the gallery and position 5 the
	 * local file picker.
	 */
	private int[] chatAddImgResIdsUser = { R.drawable.ic_chat_add_image,
			R.drawable.ic_chat_add_video, R.drawable.ic_chat_add_camera,
			R.drawable.ic_chat_add_vcard, R.drawable.ic_chat_add_favorite,
			R.drawable.ic_chat_add_my_file };
	/**
	 * Doctor-side grid: the same six entries, then quick reply at position 6 and the document
	 * library at position 7.
	 */
	private int[] chatAddImgResIdsDoct = { R.drawable.ic_chat_add_image,
			R.drawable.ic_chat_add_video, R.drawable.ic_chat_add_camera,
			R.drawable.ic_chat_add_vcard, R.drawable.ic_chat_add_favorite,
			R.drawable.ic_chat_add_my_file, R.drawable.ic_chat_add_quickreply,
			R.drawable.ic_chat_add_docs };
	/**
	 * Labels matching chatAddImgResIdsUser position by position. AddAdapter indexes both arrays
	 * with one position, so they must stay the same length.
	 */
	private String[] chatAddTextsUser = { "照片", "视频", "拍摄", "名片", "收藏", "我的文件" };
	/**
	 * Labels for chatAddImgResIdsDoct. AddAdapter uses this pair when the stored role is 4 or myid
	 * is 4.
	 */
	private String[] chatAddTextsDoct = { "照片", "视频", "拍摄", "名片", "收藏", "我的文件",
			"快捷回复", "资料" };

	/**
	 * Grid adapter created with the activity. It checks the role each time it counts or draws
	 * cells, so the grid follows the role stored at drawing time.
	 */
	private AddAdapter chatAddAdapter = new AddAdapter();
	private MsgDAOImpl msgDao = DAOFactory.getInstance().getMsgDAO();
	private MsgDraftDAOImpl msgDraftDao = DAOFactory.getInstance().getMsgDraftDao();
	/**
	 * Page index passed to getMsgBySrcId. Nothing here changes it, so initData loads page 0 each
	 * time.
	 */
	private int page = 0;
	/**
	 * Player obtained through getPlayer. onCreate sets playListener on it, and onDestroy releases
	 * it.
	 */
	private MicPlayer micPlayer = MicPlayer.getPlayer();
	/**
	 * Conversation kind, 1 or 2. It starts at 1 and is replaced from the intent extras or when the
	 * peer is resolved; layouts, sends, drafts and menus branch on it.
	 */
	private int category = 1;
	/**
	 * Rendered markdown heights keyed by message id. The map is handed to
	 * ChatMarkdownRender.bindMarkdownWebView on each bind, and a positive entry becomes the row's
	 * height hint in place of the estimate.
	 */
	private final HashMap<Long, Integer> chatMarkdownRenderedHeightMap = new HashMap<Long, Integer>();
	/**
	 * Creation time of the last row that was given a time header during the current dataChanged
	 * pass.
	 */
	private long lastTimeTag = -1L;
	/**
	 * Shared user data container. getView asks it for unknown senders, and this class observes it
	 * through gul.
	 */
	private UserDataContainer udc = UserDataContainer.getInstance();
	private GetUserListener gul = new GetUserListener();
	boolean isLongClick = false;
	/**
	 * Lets the body of onUserOrGroupObjReady run only once, although onCreate and several task
	 * results in update() all call it.
	 */
	private boolean userOrGroupReady = false;
	/**
	 * True when the last text change inserted nothing, that is, it only deleted. Deleting back
	 * onto an "@" therefore does not reopen the member picker.
	 */
	private boolean isDelete = false;
	private int flag = 0;
	/**
	 * Own user id from preferences. Comparing it with a message's createId decides the side, the
	 * menus, the revoke rights and the avatar source.
	 */
	private int myid = 0;
	private String fromPage = "";
	/**
	 * Set when the unread hint is tapped. From then on the row at index size − unReadCnt shows the
	 * unread divider instead of its time.
	 */
	private boolean isUnReadHintLayoutClicked = false;
	/**
	 * Unread count passed in under "UNREADCNT". Above 9 the jump hint is shown, and any positive
	 * value sends one read confirmation on open.
	 */
	private int unReadCnt = 0;
	String workFolder = null;
	String demoVideoFolder = null;
	/**
	 * Original path of the last picked or recorded video, kept before compression; sendVideoMsg
	 * stores it as sourcePath.
	 */
	String demoVideoPath = null;
	String vkLogPath = null;
	private boolean commandValidationFailedFlag = false;
	/**
	 * Ids of video messages whose cover extraction is running; added before the work starts and
	 * removed once a bitmap arrives or the extraction fails.
	 */
	private List<Long> downloadingMsg = new ArrayList<Long>();
	/**
	 * Set from the chat-state task. When it is false, neither the input bar nor the edit-mode bar
	 * is shown, whichever mode is active.
	 */
	private boolean showIM = true;

	/**
	 * Shared player callbacks. On completion the row whose file path matches is found, and
	 * stopAudio resets the last played pair. setData then refreshes the adapter's copy without a
	 * notify, because stopAudio has already changed the icon directly.
	 */
	private MicPlayer.PlayListener playListener = new MicPlayer.PlayListener() {
		@Override
		public void onCompletion(String path) {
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

		// Only a received voice message is handled; own recordings are left alone. The status
		// becomes STATUS_DOWNLOAD_FAILED rather than blank, because getAudioItemView skips its
		// automatic download for that status. A redraw therefore does not fetch the broken file
		// again.
		@Override
		public void onException(String path) {
			// 收到的语音文件损坏时删除文件并标记状态
			for (int i = 0; i < msgList.size(); i++) {
				MsgBase base = msgList.get(i);
				if (base instanceof MsgAudio) {
					MsgAudio audio = (MsgAudio) base;
					if (audio.createId != myid && path.equals(audio.filePath)) {
						stopAudio(lastAudioView, lastAudioMsg);
						new File(audio.filePath).delete();
						audio.filePath = "";
						audio.status = MsgBase.STATUS_DOWNLOAD_FAILED;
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

	/**
	 * Wraps the inflated layout and reports keyboard show and hide through OnLayoutCallback. The
	 * input toggles read isKBShow before asking the keyboard to change.
	 */
	private ChatActivityLayout rootLayout;
	private LinearLayout realLayout;

	/**
	 * The peer can arrive in three ways: as a User extra, as a Group extra, or as a category plus
	 * a session id. A record already in the database leads straight to onUserOrGroupObjReady.
	 * Otherwise a fetch task is sent with a progress dialog, and update() completes the setup when
	 * the task returns. Until then only the header, notice bar and unread hint are bound.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		finishActivity(ChatManagerActivity.class.getName());
		super.onCreate(savedInstanceState);
		realLayout = (LinearLayout) getLayoutInflater().inflate(
				R.layout.activity_chat, null);
		rootLayout = new ChatActivityLayout(this);
		rootLayout.addView(realLayout);
		setContentView(rootLayout);

		showRightBtn();

		// Read before anything compares message creators with it.
		myid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
		udc.addUserObserver(gul);
		clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		// Used as the bubble cap by text rows and the markdown estimate.
		maxItemWidth = CommonUtils.getWidth(this) - CommonUtils.dip2px(this, 130);
		// getPlayer hands back a shared player, so this listener replaces whatever listener it
		// held before.
		micPlayer.setPlayListener(playListener);
		noticeBar = findViewById(R.id.noticeBar);
		noticeTxt = (TextView) noticeBar.findViewById(R.id.textNotice);

		
		// The unread hint is looked up in realLayout, the inflated content that sits inside
		// rootLayout.
		unReadHintLayout = (RelativeLayout) realLayout
				.findViewById(R.id.unReadHintLayout);
		
		unReadHintLayout.setOnClickListener(this);
		unReadHintTxt = (TextView) realLayout
				.findViewById(R.id.unReadHintTxt);

		atListArray = new ArrayList<String>();// 集合 @的朋友

		// Extras use the "com.nu.extra" keys; FLAG and UNREADCNT default to 0 when absent.
		fromPage = getIntent().getStringExtra("com.nu.extra.from.page");
		user = (User) getIntent().getSerializableExtra("com.nu.extra.user");
		group = (Group) getIntent().getSerializableExtra("com.nu.extra.group");
		flag = getIntent().getIntExtra("FLAG", 0);
		unReadCnt = getIntent().getIntExtra("UNREADCNT", 0);

		// For example, an unread count of 12 slides the hint in over 900 ms with the label
		// "12条新消息". With 9 or fewer the hint is invisible but still takes up its space.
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

		// A user extra serves only as a key. The stored record replaces it when present; otherwise
		// GetUserInfoTask fetches it, and update() reloads it by userId.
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

		// A group extra missing locally triggers GetGroupsTask. When that task returns, update()
		// sees a non-null group and carries on with the extra's object.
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
		if (user == null && group == null) {// 单聊和群聊的 User 和 Group 都是 null
			// category and sessionId come straight from the extras here. A group is always fetched
			// through GetGroupsTask, and update() looks it up by sessionId afterwards.
			category = getIntent().getIntExtra("com.nu.extra.msgcategory", 0);
			sessionId = getIntent().getIntExtra("com.nu.extra.sessionid", 0);
			if (category == 1) { // 单聊
				user = DAOFactory.getInstance().getUserDAO().getUser(sessionId);
				if (user != null) {
					onUserOrGroupObjReady();
				} else {
					if (sessionId > 0) { // 如果session id 大于零，那么该用户不在本地缓存中
						User tmp = new User();
						tmp.userId = sessionId;
						sendHttpTask(new GetUserInfoTask(tmp));
						showPd("获取用户信息");
					}
				}
			} else if (category == 2) { // 群聊
				sendHttpTask(new GetGroupsTask());
				this.showPd("获取群信息");
			}
		}
	}

	/**
	 * Leaving through the header button. A caller that came from WebViewActivity gets the main
	 * tabs started first. The input is then kept as a draft for this peer, or the stored draft is
	 * deleted when the input is empty, before the screen finishes.
	 */
	@Override
	public void leftBtnClick(View v) {
		if (fromPage != null && fromPage.equals("WebViewActivity")) {
			Intent intent = new Intent(ChatManagerActivity.this,
					MainTabActivity.class);
			startActivity(intent);
		}
		if (chatEdit != null && chatEdit.getText() != null
				&& chatEdit.getText().toString().length() > 0) {
			// The draft is keyed by peer id, own id and category, the same key onPause and the
			// restore in onUserOrGroupObjReady use.
			String content = chatEdit.getText().toString();
			MessageDraft messageDraft = new MessageDraft();
			if (category == 1) {
				messageDraft.m_dst_id = user.userId;

			} else if (category == 2) {
				messageDraft.m_dst_id = group.groupId;

			}
			messageDraft.m_owner_id = myid;
			messageDraft.m_content = content;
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
	 * Runs once after the peer is known. It fixes sessionId and category, sets the header and
	 * starts the background syncs. It then confirms unread messages, marks the session read, binds
	 * every view and listener, loads the stored messages and restores a saved draft. mChatAdapter,
	 * chatEdit, btnSend and the panels stay null until this has run.
	 */
	private void onUserOrGroupObjReady() {

		if (userOrGroupReady == false) {
			userOrGroupReady = true;
		} else {
			return;
		}

		msg = (MsgDAOImpl.LastMsg) getIntent().getSerializableExtra("com.veltefen.extra.msg");
		if (msg != null) {
			// Only used when neither user nor group is set, since both branches below overwrite
			// category.
			category = msg.type;

		}
		if (user != null) {
			sessionId = user.userId;
			category = 1;
			setHeaderTitle(user.getDisplayName());
			setRightBtnImg(R.drawable.ic_chat_info);

		} else if (group != null) {
			sessionId = group.groupId;
			category = 2;
			// Group header with the stored member count when it is positive: a group named Runners
			// with 6 members reads "Runners(6)". A GetGroupUsersTask result can rewrite the count
			// later in update().
			int usersCountInGroup = DAOFactory.getInstance().getGroupDAO()
					.getGroupUserCount(sessionId);
			if (usersCountInGroup > 0) {
				setHeaderTitle(group.groupName + "(" + usersCountInGroup + ")");
			} else {
				setHeaderTitle(group.groupName);
			}

			setRightBtnImg(R.drawable.ic_group_chat_info);
			if (!TextUtils.isEmpty(group.notice)) {
				noticeBar.setVisibility(View.VISIBLE);
				noticeTxt.setText(group.notice);
			}
			// Both syncs report through update(). The notice text is refreshed there if the bar is
			// showing, and the header count is rewritten from the member count.
			GetGroupNoticeTask.syncGroupNotice(group.groupId, this);

			GetGroupUsersTask.syncGroupUsers(group.groupId, this);
		}

		// The chat-state task decides whether the input bar may show. It carries the user id in a
		// one-to-one chat and the group id otherwise.
		GetChatActivityChatStateTask task = new GetChatActivityChatStateTask();
		if (category == 1) {
			// Unread ids are collected and confirmed to the peer before updateUnread2read_user
			// marks the whole session read.
			int unReadMsgNum = msgDao.getUnreadMsg(sessionId, category);
			if (unReadMsgNum > 0) {
				List<Long> unReadMsgsList = msgDao.getSingleUnreadMsgsMsgid(sessionId,
						category);
				confirmReadedMsg(unReadMsgsList);
			}
			task.setUserId(user.userId);
		} else {

			task.setGroupId(group.groupId);
		}
		sendHttpTask(task);
		msgDao.updateUnread2read_user(sessionId, category);
		headerBar = findViewById(R.id.header);

		soundRecordView = (SoundRecordArea) findViewById(R.id.soundRecordArea);
		// 设置回调
		soundRecordView.setRecordListener(this);
		mChatListView = (ListView) findViewById(R.id.chatList);

		// The adapter is created only now, and every later dataChanged call goes through it.
		mChatAdapter = new ChatAdapter(this);

		mChatListView.setAdapter(mChatAdapter);
		mChatListView.setOnItemClickListener(this);
		mChatListView.setOnTouchListener(this);
		mChatListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Slide the unread hint away once the unread messages are in view
				if (unReadHintLayout.getVisibility() == View.VISIBLE) {
					// The hint leaves once the rows from the first visible one to the end cover
					// the unread count. With 50 rows, 12 unread and row 38 at the top, 50 − 38 =
					// 12 meets the count. The visibility change waits for the slide-out animation
					// to end.
					if (totalItemCount - firstVisibleItem >= unReadCnt) {
						Animation anim = AnimationUtils.loadAnimation(
								ChatManagerActivity.this.getBaseContext(), R.anim.out_slide_right);
						anim.setDuration(900);
						unReadHintLayout.startAnimation(anim);

						anim.setAnimationListener(new Animation.AnimationListener() {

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

			}
		});

		// ///////////// chat add area//////////////

		initChatAddArea();

		recBtn = (ImageButton) findViewById(R.id.recBtn);
		soundBtn = (ImageButton) findViewById(R.id.soundBtn);
		chatEdit = (EditText) findViewById(R.id.chatEdit);
		// The list and the input share onTouch. Touching the input closes the side panels and
		// flags the coming keyboard change.
		chatEdit.setOnTouchListener(this);
		recBtn.setOnClickListener(this);
		soundBtn.setOnClickListener(this);
		chatArea = (LinearLayout) findViewById(R.id.chatArea);

		// chat add
		moreArea = findViewById(R.id.moreArea);
		btnForward = findViewById(R.id.btnForward);
		btnFavorite = findViewById(R.id.btnFavorite);
		btnSend = (Button) findViewById(R.id.sendBtn);
		btnDel = findViewById(R.id.btnDel);
		btnEmoji = findViewById(R.id.emojiBtn);
		btnChatAdd = findViewById(R.id.chatAddBtn);
		emojiView = (EmojiListView) findViewById(R.id.emojiSwitcher);
		// The emoji panel writes straight into chatEdit.
		emojiView.bindEdit(chatEdit);

		btnForward.setOnClickListener(this);
		btnFavorite.setOnClickListener(this);
		btnDel.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		btnEmoji.setOnClickListener(this);
		btnChatAdd.setOnClickListener(this);

		// Used to hide the keyboard without the flag, and to toggle it after a picker returns.
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		chatEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// count is the number of characters just inserted, so 0 means the change only
				// removed text.
				if (count == 0) {
					isDelete = true;
				} else {
					isDelete = false;
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// With empty input the attachment button replaces the send button; as soon as
				// anything is typed the send button returns.
				if (TextUtils.isEmpty(s)) {
					btnChatAdd.setVisibility(View.VISIBLE);
					btnSend.setVisibility(View.GONE);
				} else {
					btnChatAdd.setVisibility(View.GONE);
					btnSend.setVisibility(View.VISIBLE);

					// Kept after every non-empty change, so it ends with the "@" that opens the
					// picker.
					saveEdit = s.toString();

					// Typing "@" in a group chat opens the member picker
					if (category == 2 && !isDelete) {
						// Only the last character is checked, so an "@" inserted in the middle of
						// earlier text opens nothing. isCanAtALL is true only for the group's
						// creator.
						if (s.toString().substring(s.toString().length() - 1)
								.equals("@")) {
							Intent intent = new Intent(ChatManagerActivity.this,
									HintSelectUserActivity.class);
							intent.putExtra("GROUPID", group.groupId);
							intent.putExtra("isCanAtALL", myid == group.createUserId);

							startActivityForResult(intent,
									RequestId.REQUEST_HINT_GROUP_USER);
						}
					}
				}
			}
		});

		initData();

		// Starts the list at the newest loaded message.
		mChatListView.setSelection(msgList.size() - 1);

		// Any positive unread count sends one read confirmation for this session through
		// sendReadedMsg.
		if (unReadCnt > 0) {
			sendReadedMsg(msgList.get(msgList.size() - 1));
		}

		// The draft is restored through setText, so it passes through the TextWatcher like typed
		// text and swaps the send button in.
		MessageDraft msgDraft = null;
		if (category == 1) {
			if (user != null) {
				msgDraft = msgDraftDao.queryMessage(user.userId, myid, category);
			}

		} else if (category == 2) {
			if (group != null) {
				msgDraft = msgDraftDao.queryMessage(group.groupId, myid, category);
			}
		}

		if (msgDraft != null && !TextUtils.isEmpty(msgDraft.m_content)) {

			chatEdit.setText(msgDraft.m_content);
		}

		// doLayout runs on every global layout pass of the window, which keeps the list height in
		// step with the panels as they show or hide.
		getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				doLayout();

			}
		});

		// Each keyboard change reports the new available height for doLayout and ends the wait
		// started by kbShowingOrHiding.
		rootLayout.setOnLayoutCallback(new ChatActivityLayout.OnLayoutCallback() {

			@Override
			public void onKeyboardShow(int height, int oldH) {
				viewHeight = height;
				kbShowingOrHiding = false;

			}

			@Override
			public void onKeyboardHide(int height) {
				viewHeight = height;
				kbShowingOrHiding = false;
			}
		});

	}


	private boolean isVisible(View v) {
		return v.getVisibility() == View.VISIBLE;
	}

	/**
	 * Hiding the voice panel gives the volume keys back to the music stream; showing it in show()
	 * hands them to the voice-call stream.
	 */
	private void hide(View v) {
		if (v == soundRecordView && isVisible(v))
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
		v.setVisibility(View.GONE);
	}

	private void show(View v) {
		if (v == soundRecordView && !isVisible(v))
			setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
		v.setVisibility(View.VISIBLE);
	}

	public void closeNoticeBar(View v) {
		findViewById(R.id.noticeBar).setVisibility(View.GONE);
	}

	/**
	 * Opens the full notice screen with the group's notice text and id.
	 */
	public void showNotice(View v) {
		Intent intent = new Intent(this, GroupNoticeViewActivity.class);
		intent.putExtra("com.veltefen.extra.msg", group.notice);
		intent.putExtra("com.nu.extra.groupid", group.groupId);
		startActivity(intent);
	}

	/**
	 * List height = available height − header − input bar − each visible panel, floored at 0. For
	 * example, 1800 − 150 − 140 with a 600 px emoji panel gives 910. The list is resized only when
	 * the value changes and exceeds 100, so a tiny or passing value does not collapse it.
	 */
	private void doLayout() {

		if (viewHeight == 0) {
			viewHeight = rootLayout.getHeight();
		}

		if (kbShowingOrHiding)
			return;

		int headerHeight = headerBar.getHeight();
		int chatInputeHeight = chatArea.getHeight();
		int targetChatListHeight = viewHeight - headerHeight - chatInputeHeight;
		if (isVisible(addArea))
			targetChatListHeight -= addArea.getHeight();
		if (isVisible(soundRecordView))
			targetChatListHeight -= soundRecordView.getHeight();
		if (isVisible(emojiView))
			targetChatListHeight -= emojiView.getHeight();

		if (targetChatListHeight < 0) {
			targetChatListHeight = 0;
		}
		ViewGroup.LayoutParams lp = mChatListView.getLayoutParams();
		if (targetChatListHeight != lp.height && targetChatListHeight > 100) {
			lp.height = targetChatListHeight;
			mChatListView.setLayoutParams(lp);
		}
	}

	/**
	 * The IM connection check and notification clearing run on every return to the screen. The
	 * audio and sensor services are fetched here, but the proximity listener is registered only
	 * while a voice message plays.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		LoginHelper.checkIMConn(20);
		NotificationHelper.clearNotify();

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mProximiny = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

		registerReceiver();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Keep unsent input as a draft, or drop the old draft when the input is empty
		MessageDraft draft;
		// Same draft rule as leftBtnClick, applied on every pause, so text left in the box
		// survives when the screen is covered or closed.
		if (chatEdit != null && chatEdit.getText() != null
				&& chatEdit.getText().toString().length() > 0) {
			String chatContent = chatEdit.getText().toString();
			draft = new MessageDraft();
			if (category == 1) {
				draft.m_dst_id = user.userId;
			} else if (category == 2) {
				draft.m_dst_id = group.groupId;
			}
			draft.m_owner_id = this.myid;
			draft.m_content = chatContent;
			draft.m_time = String.valueOf(System.currentTimeMillis());
			draft.m_single_or_group = category;
			draft.m_msg_or_diaryreply = 1;
			msgDraftDao.saveOrUpdate(draft);
		} else {
			if (category == 1 && user != null) {
				msgDraftDao.deleteMessageDraft(user.userId, myid, category);

			} else if (category == 2 && group != null) {
				msgDraftDao.deleteMessageDraft(group.groupId, myid, category);
			}

		}
		System.gc();
		// The receiver is removed here and added back in onResume, so new-message broadcasts reach
		// this screen only while it is in front.
		unRegisterReceiver();
	}

	private void initChatAddArea() {
		// The grid uses the activity's onItemClick, which tells it apart from the list through the
		// parent argument.
		addArea = (GridView) findViewById(R.id.addArea);
		addArea.setAdapter(chatAddAdapter);
		addArea.setOnItemClickListener(this);
	}

	/**
	 * Reloads page 0 of this session, replacing msgList with the list object the DAO returns. In a
	 * one-to-one chat it attaches the peer record to every message, so the row builders can read
	 * the role and badge data.
	 */
	private void initData() {
		msgList = msgDao.getMsgBySrcId(sessionId, category, page);
		if (category == 1 && user != null) {
			for (int i = 0; i < msgList.size(); i++) {
				msgList.get(i).user = user;
			}
		}

		for (int i = 0; i < msgList.size(); i++) {
			MsgBase baseMsg = msgList.get(i);
			if (category == 1 && user != null) {
				baseMsg.user = user;
			}

		}
		if (msgList != null && mChatAdapter != null)
			mChatAdapter.dataChanged(msgList, false, false);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {

		// Request code 2 is the record-audio request made from onClick. Once it is granted, this
		// performs the same text/voice switch a tap on recBtn does; a refusal only shows a toast.
		if (requestCode == 2) {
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

					// The keyboard is hidden and the wait flag set only when it is actually
					// showing. Otherwise doLayout would wait for a keyboard callback that never
					// comes.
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
				// Flipped last, so the branches above test the mode being left.
				isText = !isText;
			} else {
				toast("请打开体重管家录音权限");
			}
			return;
		}else if (requestCode == 7) {

			// Request code 7 offers photo or video capture. A photo goes to sendImgMsg; a video
			// goes through compressVideo.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setItems(new String[]{"拍照", "录像"}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					switch (i) {
						case 0:
							PictureSelector.create(ChatManagerActivity.this)
									.openCamera(SelectMimeType.ofImage())
									.forResult(new OnResultCallbackListener<LocalMedia>() {
										@Override
										public void onResult(ArrayList<LocalMedia> result) {
											if (result != null && result.size() != 0) {
												String tempPath = result.get(0).getPath();
												String fullPath = null;
												if (tempPath != null && tempPath.contains("content://")) {
													fullPath = FileUtils.getFilePathByUri_BELOWAPI11(
															Uri.parse(tempPath), ChatManagerActivity.this);
												} else {
													fullPath = tempPath;
												}

												String smallPath = result.get(0).getCompressPath();
												if (smallPath != null && smallPath.contains("content://")) {
													smallPath = FileUtils.getFilePathByUri_BELOWAPI11(
															Uri.parse(smallPath), ChatManagerActivity.this);
												}
												sendImgMsg(fullPath, smallPath);
											}
										}
										@Override
										public void onCancel() {
										}
									});
							break;
						case 1:
							// Recording stops at 15 seconds. The result is compressed before
							// sending, and demoVideoPath keeps the uncompressed path.
							PictureSelector.create(ChatManagerActivity.this)
									.openCamera(SelectMimeType.ofVideo())
									.setRecordVideoMaxSecond(15)
									.forResult(new OnResultCallbackListener<LocalMedia>() {
										@Override
										public void onResult(ArrayList<LocalMedia> result) {
                                            if (result == null || result.size() == 0) return;
											String demoTempPath = result.get(0)
													.getPath();
											String videoFullPath = demoTempPath;
											if (demoTempPath.contains("content://")) {
												videoFullPath = FileUtils.getFilePathByUri_BELOWAPI11(Uri.parse(demoTempPath), ChatManagerActivity.this);
											}
											demoVideoPath = videoFullPath;
											compressVideo(videoFullPath);
										}

										@Override
										public void onCancel() {

										}
									});
							break;
					}
				}
			});
			builder.show();
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

    @Override
    public void onClick(View v) {
        if (v == recBtn) {
            // Without record permission a confirm dialog asks first. The actual switch then
            // happens in onRequestPermissionsResult once code 2 is granted.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                confirmDialog = new ConfirmDialog(this, new ConfirmDialog.DialogListener() {
                    @Override
                    public void ok() {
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
            // Text and voice input share the bar. In voice mode the edit box hides, soundBtn
            // shows, the record panel opens and the other panels close. Switching back focuses the
            // input and raises the keyboard.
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
        } else if (v == soundBtn) {
            startSound();
        } else if (v == btnForward) {// 转发按钮
            forward();
        } else if (v == btnDel) {// 删除按钮
            // Both branches delete the same selection; nothing happens when user and group are
            // both null.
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
            // The attachment button forces text input visible, then toggles the grid. Opening the
            // grid hides the keyboard and the other panels; closing it refocuses the input and
            // raises the keyboard.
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
            // Opening emoji always returns to text input, resetting recBtn's icon and isText. A
            // second tap on the emoji button swaps the panel back for the keyboard.
            show(chatEdit);
            hide(soundBtn);
            recBtn.setBackgroundResource(R.drawable.ic_toggle_audio);
            isText = true;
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
            // The first unread row sits at index size − unReadCnt: with 30 loaded and 12 unread
            // that is 18. Its showTime is set on the message object the adapter shares. Because
            // isUnReadHintLayoutClicked is now true, that row draws the unread divider.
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

    /**
     * Rejects recordings shorter than one second and empty files; a filename error drops the
     * recording without a message.
     */
    @Override
    public void recordFinish(String filename, int recTime, long fileSize, boolean filenameError) {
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

    /**
     * Nothing is forwarded if any selected message is not in STATUS_SUCCESS. Otherwise the
     * selection goes to the forward helper and edit mode ends.
     */
    private void forward() {
        if (selectedList.size() == 0) {
            return;
        }
        for (MsgBase msg : selectedList) {
            if (msg.status != MsgBase.STATUS_SUCCESS) {
                toastL("转发失败：选中消息包含一条未发送成功的消息。");
                return;
            }
        }

        ContactActivityHelper.forward(this, selectedList, 1);

        toReadMode();
    }

    /**
     * The picker's listener is static on SelectContactActivity and is set right after the screen
     * starts. Each picked contact becomes its own business-card message to this session. Contacts
     * missing from the local user table are skipped without notice.
     */
    private void openContact() {
        Intent contactIntent = new Intent(this, SelectContactActivity.class);
        SelectContactActivity.filter(true, false);
        SelectContactActivity.enableSelf();
        startActivity(contactIntent);
        SelectContactActivity.setListener(0, new SelectContactActivity.SelectContactListener() {
            @Override
            public boolean onOK(SelectContactActivity parent, ArrayList<ContactInfo> userList) {
                for (ContactInfo userTmp : userList) {
                    MsgVCard msg = (MsgVCard) MsgFactory.newMsg(ChatManagerActivity.this.category, 7);
                    msg.setDstId(sessionId);
                    User user = DAOFactory.getInstance().getUserDAO().getUser(userTmp.id);
                    if (user == null) {
                        continue;
                    }
                    msg.setUser(user);
                    msg.status = MsgBase.STATUS_SENDING;
                    msg.createTime = System.currentTimeMillis();
                    msg.createId = myid;
                    // srcId is the own id in a one-to-one chat and the group id in a group chat,
                    // while createType is 1 in both. The same pattern appears in every send method
                    // here.
                    msg.srcType = category;
                    if (category == 1) {
                        msg.createType = 1;
                        msg.srcId = myid;
                    } else if (category == 2) {
                        msg.createType = 1;
                        msg.srcId = sessionId;
                    }
                    msgList.add(msg);
                    if (msgList != null) {
                        mChatAdapter.dataChanged(msgList, false, false);
                    }
                    // The row is shown and saved before the task is sent, so a slow or failed send
                    // still leaves a visible row whose status handleSendMsg updates.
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

    /**
     * Each selected message becomes its own AddFavoriteTask. The owner is looked up by srcId in a
     * one-to-one chat and by createId in a group. A message whose owner is missing from the local
     * table only shows a failure toast, and update() toasts once for each task that succeeds.
     */
    private void favorite() {
        for (int i = 0; i < selectedList.size(); i++) {
            MsgBase msg = selectedList.get(i);
            User user = null;
            if (category == 1) {
                user = DAOFactory.getInstance().getUserDAO().getUser(msg.srcId);
            } else if (category == 2) {
                user = DAOFactory.getInstance().getUserDAO().getUser(msg.createId);
            }

            // A link message is copied into a fresh MsgHtml with encurl set, keeping its url,
            // title, intro and icon.
            if (msg.msgType == MsgBase.MT_HTML) {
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

        toReadMode();
    }

    /**
     * Toggles the voice panel and flips the arrow icon; the attachment grid is hidden either way.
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
     * The info screen is opened for a result. On return, onActivityResult rereads the user or
     * group and reloads the messages.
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
        startActivityForResult(intent, RequestId.REQUEST_OPEN_CHAT_INFO);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // In edit mode a row tap can select it. On the attachment grid the position picks the
        // action, in the same order as the label arrays.
        if (parent == mChatListView) {
            if (isEditMode) {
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
                // Only checking a sixth row is refused; unchecking is always allowed, so the
                // checked count stays at five or fewer.
                if (!checkBox.isChecked() && selectedList.size() >= 5) {
                    toast("一次选中数量过多");
                    return;
                }
                // Rows that canFavorite rejects cannot be checked here; the dialog explains
                // instead.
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
                    // The selection follows the checkbox, and enableMoreMenu greys out the action
                    // bar while nothing is chosen.
                    checkBox.setChecked(!checkBox.isChecked());
                    if (checkBox.isChecked()) {
                        selectedList.add(msgList.get(position));
                    } else {
                        selectedList.remove(msgList.get(position));
                    }
                }
                enableMoreMenu(!selectedList.isEmpty());
            }
        } else if (parent == addArea) {

            // Positions 6 and 7 exist only in the doctor-side grid, so a user-side grid never
            // reaches them.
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
     * Long-press menu for text. When isSend is true and the message is one's own, a revoke item
     * sits at index 3 and pushes delete and more down, which is why the two switches are written
     * separately. Each action first puts the message into selectedList so the shared forward,
     * favourite and delete paths act on it.
     */
    private void createTxtMsgMenu(final MsgBase msg, boolean isSend) {
        if (isSend && msg.createId == PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
            String[] items = new String[]{"复制", "收藏", "转发", "撤回", "删除", "更多"};
            AlertDialog.Builder builder = new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case 0:
                            // Copying uses the message's display text, not the raw body.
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
                }
            });
            builder.create().show();
        } else {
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
     * Only text, image, audio and link messages pass. The result gates checking in edit mode and
     * decides whether a selected row draws checked.
     */
    private boolean canFavorite(MsgBase msg) {
        if (msg.msgType == MsgBase.MT_TEXT || msg.msgType ==
                MsgBase.MT_IMAGE || msg.msgType ==
                MsgBase.MT_AUDIO || msg.msgType ==
                MsgBase.MT_HTML) {
            return true;
        }
        return false;
    }

    /**
     * Calendar menu: delete is always offered, and revoke is added only when allowed and the
     * message is one's own.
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
	
	/**
	 * The item list depends on the message type, so the same action can sit at different
	 * positions. The click handler therefore matches the label text, not the index. Images also
	 * get save-to-gallery and QR recognition, while diary replies and doctor-accept messages offer
	 * only delete and, when allowed, revoke.
	 */
	private void createMultiMediaMenu(final MsgBase _msg, boolean canRevoke)
	{
		final ArrayList<String> items = new ArrayList<String>();
		switch (_msg.msgType)
		{
			case MsgBase.MT_IMAGE:
			case MsgBase.MT_AUDIO:
				items.add("转发");
				if (canRevoke && _msg.createId == PreferenceHelper.getInt("com.veltefen.xuser.userid"))
					items.add("撤回");
				items.add("删除");
				items.add("更多");
				if (_msg.msgType == MsgBase.MT_IMAGE) 
				{
					items.add("保存到相册");
					items.add("识别图中二维码");
				}
				break;
			case MsgBase.MT_HTML:
			case MsgBase.MT_VCARD:
				items.add("转发");
				if (canRevoke && _msg.createId == PreferenceHelper.getInt("com.veltefen.xuser.userid"))
					items.add("撤回");
				items.add("删除");
				items.add("更多");
				break;
			case MsgBase.MT_DIARY_REPLY:
			case MsgBase.MT_DOCTOR_ACCEPT:
				items.add("删除");
				if (canRevoke && _msg.createId == PreferenceHelper.getInt("com.veltefen.xuser.userid"))
					items.add("撤回");
				break;
			default:
				items.add("转发");
				items.add("收藏");
				if (canRevoke && _msg.createId == PreferenceHelper.getInt("com.veltefen.xuser.userid"))
					items.add("撤回");
				items.add("删除");
				items.add("更多");
				break;
		}
		
		// Copies the list into an array because AlertDialog.Builder.setItems takes an array.
		final String[] _items = new String[items.size()];
		for (int i = 0; i < _items.length; i++)
			_items[i] = items.get(i);
		AlertDialog dialog = new AlertDialog.Builder(this).setItems(_items, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				String item = _items[which];
				// The tapped message is added to selectedList before any action runs, so delete,
				// forward, favourite and the edit mode opened by "更多" all act on it; the other actions
				// drop it again below.
				selectedList.add(_msg);
				if (item.equals("删除"))
				{
					delChat(selectedList);
				}
				else if (item.equals("转发"))
				{
					forward();
				}
				else if (item.equals("收藏"))
				{
					favorite();
				}
				else if (item.equals("更多"))
				{
					enableMoreMenu(true);
					toEditMode();
				}
				else if (item.equals("撤回"))
				{
					revokeMsg(_msg);
				}
				else if (item.equals("保存到相册"))
				{
					// Saving needs a local file; without a file path it reports failure and does
					// not try.
					MsgImage msgImage = (MsgImage)_msg;
					if (TextUtils.isEmpty(msgImage.filePath))
					{
						toast("保存失败");
					}
					else
					{
						GalleryHelper galleryHelper = new GalleryHelper();
						if (!galleryHelper.saveImage2Gallery(ChatManagerActivity.this, msgImage.filePath, null, "体重管家"))
						{
							toast("保存失败");
						}
						else
						{
							toast("保存成功");
						}
					}
				}
				else if (item.equals("识别图中二维码"))
				{
					MsgImage msgImage = (MsgImage)_msg;

					// download the image off the main thread, then decode a QR code from it
					Observable.just(msgImage.url)
							.map(new Function<String, Bitmap>() {
								@Override
								public Bitmap apply(@NonNull String urlString) throws Exception {
									// If decodeStream yields no bitmap, map returns null, which
									// RxJava 2 rejects with an error. The user then sees the
									// load-failure toast instead of a scan.
									Bitmap bitmap = null;
									try {
										URL url = new URL(urlString);
										try (InputStream is = url.openStream()) {
											bitmap = BitmapFactory.decodeStream(is);
										}
									} catch (IllegalArgumentException e) {
										e.printStackTrace();
									} catch (RuntimeException e) {
										e.printStackTrace();
									}
									return bitmap;
								}
							}).subscribeOn(Schedulers.newThread())
							.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {
						@Override
						public void onSubscribe(@NonNull Disposable d) {
						}

						@Override
						public void onNext(@NonNull Bitmap bitmap) {
							Intent intent = new Intent();
							TwoDimenScanActivity.instance();
							// A null result means no QR code was found in the bitmap.
							Result _Result = TwoDimenScanActivity.parseQRcodeBitmap(bitmap);
							if (_Result == null)
							{
								toastL("没有识别到二维码");
							}
							else
							{
								String strResultQR = _Result.toString();
								// A result containing a URL opens in the web view, and a result
								// containing "chatapp.example" is first passed through
								// getAddedUrl. Any other text goes to the scan result screen as
								// plain text.
								if (!TextUtils.isEmpty(StringUtils.findUrlByStr(strResultQR)))
								{
									intent.setClass(getBaseContext(), WebViewActivity.class);
									String strUrlQR = strResultQR;
									if (strResultQR.contains("chatapp.example"))
										strUrlQR = CommonUtils.getAddedUrl(StringUtils.findUrlByStr(strResultQR));
									intent.putExtra("com.nu.extra.url", StringUtils.findUrlByStr(strUrlQR));
									startActivity(intent);
								}
								else
								{
									intent.setClass(getBaseContext(), ScanResultActivity.class);
									Bundle bundle = new Bundle();
									bundle.putString("result", strResultQR);
									intent.putExtras(bundle);
									startActivity(intent);
								}
							}
						}

						@Override
						public void onError(@NonNull Throwable e) {
							toastL("图片加载失败，无法识别二维码");
						}

						@Override
						public void onComplete() {
						}
					});
				}
				if (!item.equals("删除") && !item.equals("更多"))
				{
					selectedList.remove(_msg);
				}
			}
		}).create();
		dialog.show();
	}
	
	private void openFavorite()
	{
		Intent intent = new Intent(this, FavoriteActivity.class);	
		intent.putExtra("com.nu.extra.from.page", ChatManagerActivity.class.getSimpleName());
		intent.putExtra("com.nu.extra.msgcategory", category);
		intent.putExtra("com.nu.extra.sessionid", sessionId);
		// The favourite picker returns a message, which onActivityResult sends again into this
		// session.
		startActivityForResult(intent, RequestId.REQUEST_OPEN_FAVORITE);
	}

	private void openLocalFile()
	{
		Intent intent = new Intent(this, SelectLocalFileToSendActivity.class);
		// The local file picker starts in the Download folder of external storage.
		intent.putExtra("path", Environment.getExternalStorageDirectory() + "/Download");
		startActivityForResult(intent, RequestId.REQUEST_OPEN_LOCAL_FILE);
	}

	private void openQuickReply()
	{
		Intent intent = new Intent(this, QuickReplyActivity.class);
		intent.putExtra("com.nu.extra.from.page", ChatManagerActivity.class.getSimpleName());
		startActivityForResult(intent, RequestId.REQUEST_OPEN_QUICK_REPLY);
	}

	private void openDocs()
	{
		Intent intent = new Intent(this, DocLibFromChatActivity.class);
		intent.putExtra("channel", "" + category);
		// The library receives the category as text and the peer or group id: a group chat passes
		// "2" and the group id.
		intent.putExtra("id", (category == 1 ? "" + user.userId : "" + group.groupId));
		intent.putExtra("com.nu.extra.from.page", ChatManagerActivity.class.getSimpleName());
		startActivityForResult(intent, RequestId.REQUEST_OPEN_DOC_LIB);
	}

	private void delChat(final ArrayList<MsgBase> delList)
	{
		(confirmDialog = new ConfirmDialog(this, new ConfirmDialog.DialogListener()
		{
			@Override
			public void ok()
			{
				// On confirm the messages leave msgList, the adapter refreshes, and the rows are
				// deleted from the single or group table. The session's last message is
				// recomputed, and the list is emptied before edit mode ends. Every call shown
				// passes selectedList itself as delList.
				confirmDialog.dismiss();
				for (MsgBase msg : delList) {
					msgList.remove(msg);
				}
				enableMoreMenu(false);
				if (msgList != null)
				mChatAdapter.dataChanged(msgList, false,false);
				toast("删除成功");
				if (category == 1) {
					msgDao.delSingleMsgs(delList);
				} else if (category == 2) {
					msgDao.delGroupMsgs(delList);
				}
				msgDao.updateLastMessage(sessionId, category);
				delList.clear();
				toReadMode();
			}

			@Override
			public void cancle()
			{
				confirmDialog.dismiss();
				// A cancelled long-press delete leaves no message selected; in edit mode the
				// selection is kept.
				if (!isEditMode) {
					delList.clear();
				}
			}
		})).setMessage("确定删除消息？");
		confirmDialog.setConfirm("确定");
		confirmDialog.setCancle("取消");
		confirmDialog.setCanceledOnTouchOutside(false);
		confirmDialog.show();
	}

	private void revokeMsg(MsgBase _msg)
	{
		MsgRevoke rvkMsg = new MsgRevoke();
		// The revoke body names the original message by its server msgId.
		rvkMsg.setMsgid(_msg.msgId);
		// A bare message of type MT_REVOKE_MSG is sent and is neither added to msgList nor saved.
		// Its result returns to handleSendMsg through update().
		MsgBase msg = new MsgBase()
		{
			@Override
			protected void onClone(MsgBase o)
			{
			}
		};
		msg.setDstId(_msg.getDstId());
		msg.msgCategory = _msg.msgCategory;
		msg.msgType = MsgBase.MT_REVOKE_MSG;
		msg.flags = 2;
		msg.setBody(rvkMsg.getBody());
		sendHttpTask(new SendMsgTask(msg));
	}

	private void confirmReadedMsg(List<Long> msgIdList)
	{
		// Tells the peer which messages were read. The ids go into a MsgReadState body sent as
		// type 16 with otherReadState 1, always in the single category to sessionId. handlePushMsg
		// reads type 16 the same way.
		MsgReadState msg = new MsgReadState();
		msg.setMsgList(msgIdList);
		MsgBase msgReadState = new MsgBase()
		{
			@Override
			protected void onClone(MsgBase o)
			{
			}
		};
		msgReadState.otherReadState = 1;
		msgReadState.setDstId(sessionId);
		msgReadState.msgCategory = MsgBase.CATEGORY_SINGLE;
		msgReadState.msgType = 16;
		msgReadState.flags = 2;

		msgReadState.setBody(msg.getBody());
		sendHttpTask(new SendMsgTask(msgReadState));
	}
	
	/**
	 * Same receipt for one message, but the category is the message's own. handlePushMsg calls it
	 * for each incoming one-to-one message.
	 */
	private void confirmReadedMsg(MsgBase _msg)
	{
		List<Long> msgIdList = new ArrayList<Long>();
		msgIdList.add(Long.valueOf(_msg.msgId));
		MsgReadState msg = new MsgReadState();
		msg.setMsgList(msgIdList);
		MsgBase msgReadState = new MsgBase()
		{
			@Override
			protected void onClone(MsgBase o)
			{
			}
		};
		msgReadState.otherReadState = 1;
		msgReadState.setDstId(sessionId);
		msgReadState.msgCategory = _msg.msgCategory;
		msgReadState.msgType = 16;
		msgReadState.flags = 2;
		
		msgReadState.setBody(msg.getBody());
		sendHttpTask(new SendMsgTask(msgReadState));
	}
	
	private void sendReadedMsg(MsgBase _msg)
	{
		// Sends a read confirmation naming this chat by category and sessionId, addressed to the
		// user's own id; the message argument is not used.
		MsgReadConfirm msg = (MsgReadConfirm) MsgFactory.newMsg(category, 15);
		msg.setT(category);
		msg.setId(sessionId);
		MsgBase readMsg = new MsgBase()
		{
			@Override
			protected void onClone(MsgBase o)
			{
			}
		};
		readMsg.msgCategory = MsgBase.CATEGORY_SINGLE;
		readMsg.setDstId(CommonUtils.getSelfInfo().userId);
		readMsg.msgType = MsgBase.MT_READ_CONFIRM;
		readMsg.flags = 2;
		
		readMsg.setBody(msg.getBody());
		sendHttpTask(new SendMsgTask(readMsg));
	}
	
	private void toEditMode()
	{
		// Edit mode hides the input bar and shows the action bar only when showIM allows it; the
		// notify makes rows redraw with checkboxes.
		isEditMode = true;
		if(showIM) {
			chatArea.setVisibility(View.GONE);
			moreArea.setVisibility(View.VISIBLE);
		}
		else {
			chatArea.setVisibility(View.GONE);
			moreArea.setVisibility(View.GONE);
		}
		mChatAdapter.notifyDataSetChanged();
		setLeftBtnTxt("取消");
	}

	private void toReadMode()
	{
		// Leaving edit mode always empties selectedList, so a menu action that added one message
		// and then ends here leaves nothing behind.
		isEditMode = false;
		selectedList.clear();
		if(showIM) {
			chatArea.setVisibility(View.VISIBLE);
			moreArea.setVisibility(View.GONE);
		}
		else {
			chatArea.setVisibility(View.GONE);
			moreArea.setVisibility(View.GONE);
		}
		mChatAdapter.notifyDataSetChanged();
		setLeftBtnTxt("返回");
	}
	
	private void enableMoreMenu(boolean flag)
	{
		btnForward.setEnabled(flag);
		btnFavorite.setEnabled(flag);
		btnDel.setEnabled(flag);
	}

	/**
	 * Needs write-storage permission; without it, a confirm dialog leads to XXPermissions and then
	 * the same picker. Up to 9 items may be picked. A path containing "mp4" goes to compressVideo.
	 * Anything else is shrunk to fit 720×1280 and sent as original plus scaled copy, and items
	 * that could not be shrunk are skipped.
	 */
	public void openGalleryMore() {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			(confirmDialog = new ConfirmDialog(this, new ConfirmDialog.DialogListener()
			{
				@Override
				public void ok()
				{
					XXPermissions.with(ChatManagerActivity.this).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).request(new OnPermissionCallback() { @Override public void onGranted(List<String> permissions, boolean all) {
						PictureSelector.create(ChatManagerActivity.this).openGallery(SelectMimeType.ofImage()).setImageEngine(GlideEngine.createGlideEngine()).isDisplayCamera(false).setMaxSelectNum(9).setMinSelectNum(1).setImageSpanCount(4).forResult(new OnResultCallbackListener<LocalMedia>() {
							public void onResult(ArrayList<LocalMedia> result)
							{
								if (result == null || result.size() == 0)
								{
									return;
								}
								for (LocalMedia m : result)
								{
									if (TextUtils.isEmpty(m.getPath()))
										continue;
									String strPath = CommonUtils.getRealPath(ChatManagerActivity.this.getBaseContext(), m.getPath());
									if (strPath.contains("mp4"))
									{
										demoVideoPath = strPath;
										compressVideo(strPath);
									}
									else
									{
										String scrFilePath = CommonUtils.ShrinkJpg(strPath, 720, 1280);
										if (!TextUtils.isEmpty(scrFilePath)) {
											sendImgMsg(strPath, scrFilePath);
										}
									}
								}
							}

							public void onCancel()
							{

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
					confirmDialog.dismiss();
				}

				@Override
				public void cancle()
				{
					confirmDialog.dismiss();
				}
			})).setMessage("从相册选择照片需要使用数据存储权限。是否开启数据存储权限？");
			confirmDialog.setConfirm("开启");
			confirmDialog.setCancle("取消");
			confirmDialog.setCanceledOnTouchOutside(false);
			confirmDialog.show();
		} else {
			PictureSelector.create(this).openGallery(SelectMimeType.ofImage()).setImageEngine(GlideEngine.createGlideEngine()).isDisplayCamera(false).setMaxSelectNum(9).setMinSelectNum(1).setImageSpanCount(4).forResult(new OnResultCallbackListener<LocalMedia>() {
				public void onResult(ArrayList<LocalMedia> result) {
					if (result == null || result.size() == 0) {
						return;
					}
					for (LocalMedia m : result) {
						if (TextUtils.isEmpty(m.getPath()))
							continue;
						String strPath = CommonUtils.getRealPath(ChatManagerActivity.this.getBaseContext(), m.getPath());
						if (strPath.contains("mp4")) {
							demoVideoPath = strPath;
							compressVideo(strPath);
						} else {
							String scrFilePath = CommonUtils.ShrinkJpg(strPath, 720, 1280);
							if (!TextUtils.isEmpty(scrFilePath)) {
								sendImgMsg(strPath, scrFilePath);
							}
						}
					}
				}

				public void onCancel() {

				}
			});
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The orientation is read but not used.
		int orientation=newConfig.orientation;
	}

	/**
	 * In edit mode the header's text button cancels the selection. Otherwise it finishes at once
	 * without leftBtnClick's draft step, though onPause still saves the draft.
	 */
	@Override
	public void leftTxtBtnClick(View v) {
		if(isEditMode){
			toReadMode();
		}else{
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back in edit mode only leaves edit mode and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && isEditMode){
			toReadMode();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Releases the shared player, the udc observer and any proximity listener registration.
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
	//发送视频消息
	private void sendVideoMsg(String demoVideoPath, long fileSize, int duration) {
		// The parameter (the compressed file) becomes filePath, and the field this.demoVideoPath
		// (the original) becomes sourcePath. The empty cv makes getVideoItemView extract a cover
		// from the local file. The row is shown and saved before MultiMediaSender takes it.
		MsgVideo video = (MsgVideo) MsgFactory.newMsg(category, 4);
		video.flags = 0;
		video.setDstId(sessionId);
		video.status = MsgBase.STATUS_SENDING;
		video.duration = duration;
		video.sourcePath = this.demoVideoPath;
		video.filePath = demoVideoPath;
		video.msgCategory = category;
		video.createTime = System.currentTimeMillis();
		video.createId = myid;
		video.cv = "";
		video.srcType = category;
		video.filesize = (int) fileSize;
		if (category == 1) {
			video.createType = 1;
			video.srcId = myid;
		} else if (category == 2) {
			video.createType = 1;
			video.srcId = sessionId;
		}
		msgList.add(video);
		if (msgList != null) {
			mChatAdapter.dataChanged(msgList, false, false);
		}
		msgDao.save(video);
		MultiMediaSender.newInstance().sendMsg(video);
	}

	private void openVideoSingle() {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			confirmDialog = new ConfirmDialog(this, new ConfirmDialog.DialogListener() {
				@Override
				public void ok() {
					XXPermissions.with(ChatManagerActivity.this).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).request(new OnPermissionCallback() {
						@Override
						public void onGranted(List<String> permissions, boolean all) {
							// Same pick-and-send rules as openGalleryMore, but opened on videos; a
							// picked item without "mp4" in its path is still sent as an image.
							PictureSelector.create(ChatManagerActivity.this).openGallery(SelectMimeType.ofVideo()).setImageEngine(GlideEngine.createGlideEngine()).isDisplayCamera(false).isDisplayCamera(false).forResult(new OnResultCallbackListener<LocalMedia>(){
								@Override
								public void onResult(ArrayList<LocalMedia> result) {
									if(result != null && result.size() != 0) {
										for (LocalMedia localMedia : result) {
											if (!TextUtils.isEmpty(localMedia.getPath())) {
												String localPath = CommonUtils.getRealPath(ChatManagerActivity.this.getBaseContext(), localMedia.getPath());
												if (localPath.contains("mp4")) {
													demoVideoPath = localPath;
													compressVideo(localPath);
												} else {
													String compress = CommonUtils.ShrinkJpg(localPath, 720, 1280);
													if (TextUtils.isEmpty(compress)) {
														continue;
													}
													sendImgMsg(localPath, compress);
												}
											}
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
					confirmDialog.dismiss();
				}

				@Override
				public void cancle() {
					confirmDialog.dismiss();
				}
			});
			confirmDialog.setMessage("从相册选择视频需要使用数据存储权限。是否开启数据存储权限？");
			confirmDialog.setConfirm("开启");
			confirmDialog.setCancle("取消");
			confirmDialog.setCanceledOnTouchOutside(false);
			confirmDialog.show();
		} else {
			PictureSelector.create(this).openGallery(SelectMimeType.ofVideo()).setImageEngine(GlideEngine.createGlideEngine()).isDisplayCamera(false).isDisplayCamera(false).forResult(new OnResultCallbackListener<LocalMedia>(){
				@Override
				public void onResult(ArrayList<LocalMedia> result) {
					if(result != null && result.size() != 0) {
						for (LocalMedia localMedia : result) {
							if (!TextUtils.isEmpty(localMedia.getPath())) {
								String localPath = CommonUtils.getRealPath(ChatManagerActivity.this.getBaseContext(), localMedia.getPath());
								if (localPath.contains("mp4")) {
									demoVideoPath = localPath;
									compressVideo(localPath);
								} else {
									String compress = CommonUtils.ShrinkJpg(localPath, 720, 1280);
									if (TextUtils.isEmpty(compress)) {
										continue;
									}
									sendImgMsg(localPath, compress);
								}
							}
						}
					}
				}

				@Override
				public void onCancel() {

				}
			});
		}
	}

	private void openVideo() {
		// Capture needs both camera and storage permission. With both granted the photo/video
		// choice shows at once; otherwise it shows after the confirm dialog and XXPermissions.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setItems(new String[]{"拍照", "录像"}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
						case 0:
							PictureSelector.create(ChatManagerActivity.this).openCamera(SelectMimeType.ofImage()).forResult(new OnResultCallbackListener<LocalMedia>() {
								@Override
								public void onResult(ArrayList<LocalMedia> result) {
									if(result != null && result.size() != 0) {
										String localPath = result.get(0).getPath();
										if (localPath != null && localPath.contains("content://")) {
											localPath = FileUtils.getFilePathByUri_BELOWAPI11(Uri.parse(localPath), ChatManagerActivity.this);
										}

										String compressPath = result.get(0).getCompressPath();
										if(compressPath!=null&&compressPath.contains("content://")){
											compressPath = FileUtils.getFilePathByUri_BELOWAPI11(Uri.parse(compressPath), ChatManagerActivity.this);
										}
										sendImgMsg(localPath, compressPath);
									}
								}

								@Override
								public void onCancel() {

								}
							});
							break;
						case 1:
							// A video is capped at 15 seconds and compressed before sending.
							PictureSelector.create(ChatManagerActivity.this).openCamera(SelectMimeType.ofVideo()).setRecordVideoMaxSecond(15).forResult(new OnResultCallbackListener<LocalMedia>() {
								@Override
								public void onResult(ArrayList<LocalMedia> result) {
									if(result != null && result.size() != 0) {
										String path = result.get(0).getPath();
										if (path.contains("content://")) {
											path = FileUtils.getFilePathByUri_BELOWAPI11(Uri.parse(path), ChatManagerActivity.this);
										}
										demoVideoPath = path;
										compressVideo(path);
									}


								}

								@Override
								public void onCancel() {

								}
							});
							break;
					}
				}
			});
			alertDialog.show();
		} else {
			confirmDialog = new ConfirmDialog(this, new ConfirmDialog.DialogListener() {
				@Override
				public void ok() {
					XXPermissions.with(ChatManagerActivity.this).permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).request(new OnPermissionCallback() {
						@Override
						public void onGranted(List<String> permissions, boolean all) {
							AlertDialog.Builder alertDialog = new AlertDialog.Builder(ChatManagerActivity.this);
							alertDialog.setItems(new String[]{"拍照","录像"},new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch(which){
										case 0:
											PictureSelector.create(ChatManagerActivity.this).openCamera(SelectMimeType.ofImage()).forResult(new OnResultCallbackListener<LocalMedia>() {
												@Override
												public void onResult(ArrayList<LocalMedia> result) {
													if(result != null && result.size() != 0) {
														String localPath = result.get(0).getPath();
														if (localPath != null && localPath.contains("content://")) {
															localPath = FileUtils.getFilePathByUri_BELOWAPI11(Uri.parse(localPath), ChatManagerActivity.this);
														}

														String compressPath = result.get(0).getCompressPath();
														if(compressPath!=null&&compressPath.contains("content://")){
															compressPath = FileUtils.getFilePathByUri_BELOWAPI11(Uri.parse(compressPath), ChatManagerActivity.this);
														}
														sendImgMsg(localPath, compressPath);
													}
												}

												@Override
												public void onCancel() {

												}
											});
											break;
										case 1:
											PictureSelector.create(ChatManagerActivity.this).openCamera(SelectMimeType.ofVideo()).setRecordVideoMaxSecond(15).forResult(new OnResultCallbackListener<LocalMedia>() {
												@Override
												public void onResult(ArrayList<LocalMedia> result) {
													if(result != null && result.size() != 0) {
														String path = result.get(0).getPath();
														if (path.contains("content://")) {
															path = FileUtils.getFilePathByUri_BELOWAPI11(Uri.parse(path), ChatManagerActivity.this);
														}
														demoVideoPath = path;
														compressVideo(path);
													}


												}

												@Override
												public void onCancel() {

												}
											});
											break;
									}
								}
							});
							alertDialog.show();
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

					confirmDialog.dismiss();
				}

				@Override
				public void cancle() {
					confirmDialog.dismiss();
				}
			});
			confirmDialog.setMessage("用相机拍摄照片或录像需同时开启相机权限和数据读取权限。是否开启这两项权限？");
			confirmDialog.setConfirm("开启");
			confirmDialog.setCancle("取消");
			confirmDialog.setCanceledOnTouchOutside(false);
			confirmDialog.show();
		}
	}

	/**
	 * 发送图片
	 */
	private void sendImgMsg(String sourcePath, String filePath) {
		// The original file becomes filePath and the shrunk copy scaledFile. The size comes from
		// the original and stays unset if reading it throws.
		MsgImage imgMsg = (MsgImage) MsgFactory.newMsg(category, 2);
		imgMsg.msgType = MsgBase.MT_IMAGE;
		imgMsg.setDstId(sessionId);
		imgMsg.msgCategory = category;
		imgMsg.status = MsgBase.STATUS_SENDING;
		imgMsg.flags = 0;
		imgMsg.filePath = sourcePath;
		imgMsg.scaledFile = filePath;
		try {
			imgMsg.fileSize = (int) (new File(imgMsg.filePath).length());
		} catch (Exception ignored) {

		}
		imgMsg.createTime = System.currentTimeMillis();
		imgMsg.createId = myid;
		imgMsg.srcType = category;
		if (category == 1) {
			imgMsg.createType = 1;
			imgMsg.srcId = myid;
		} else if (category == 2) {
			imgMsg.createType = 1;
			imgMsg.srcId = sessionId;
		}
		// The row shows first in STATUS_SENDING, then it is saved and MultiMediaSender takes over
		// the upload and send.
		msgList.add(imgMsg);
		if (msgList != null) {
			mChatAdapter.dataChanged(msgList, false, false);
		}
		msgDao.save(imgMsg);
		MultiMediaSender.newInstance().sendMsg(imgMsg);
	}

	/**
	 * 发送本文信息
	 *
	 * @param content
	 *            为null时，取输入框中的数据
	 */
	private void sendTxtMsg(String content) {
		// A null or empty argument means the trimmed input is sent; empty text sends nothing and
		// leaves the input as it is.
		if (content == null || content.length() == 0) {
			content = chatEdit.getText().toString().trim();//输入框数据
		}
		if (TextUtils.isEmpty(content)) {
			return;
		}
		MsgText txtMsg = (MsgText) MsgFactory.newMsg(category, 1);
		txtMsg.setDstId(sessionId);
		txtMsg.status = MsgBase.STATUS_SENDING;
		txtMsg.flags = 0;
		// 去掉正文中已不再出现其名字的 @ 对象
		for (int i = 0 ; i < atListArray.size();i++){
			// Example: with ["12", "-1"] and the text "hi @Li", where user 12's real name is Wang,
			// "12" is removed. i steps back so the next entry is not skipped. "-1" is kept without
			// a check, giving atList ["-1"].
			String item = atListArray.get(i);
			String name = "";
			if (!item.equals("-1")){
				name = DAOFactory.getInstance().getUserDAO().getUser(Integer.valueOf(item)).getRealName();
				if (!(content.contains(name))){
					atListArray.remove(i);
					i--;
				}
			}
		}
		atList = new JSONArray();
		for (int i = 0 ; i < atListArray.size();i++){
			atList.put(atListArray.get(i));
		}
		// The mention list travels as JSON text in the message's atList field.
		txtMsg.atList = atList.toString();
		txtMsg.setBody(content);
		txtMsg.msgCategory = category;
		txtMsg.createTime = System.currentTimeMillis();
		txtMsg.createId = myid;
		txtMsg.srcType = category;
		if (category == 1) {
			txtMsg.createType = 1;
			txtMsg.srcId = myid;
		} else if (category == 2) {
			txtMsg.createType = 1;
			txtMsg.srcId = sessionId;
		}
		// Clearing the input also swaps the attachment button back in through the TextWatcher.
		chatEdit.setText("");
		msgList.add(txtMsg);
		if (msgList != null) {
			mChatAdapter.dataChanged(msgList, false, false);
		}
		msgDao.save(txtMsg);
		sendHttpTask(new SendMsgTask(txtMsg));

		// For one fixed peer id, the text also goes through SendKeFuAITask with that id.
		if (user != null && "189245".equals("" +user.userId)){
			sendHttpTask(new SendKeFuAITask("1",content,""+user.userId));
		}

	}

	/**
	 * 发送语音信息
	 *
	 * @param audioFile
	 *            语音文件
	 * @param size
	 *            语音文件大小
	 * @param timeLen
	 *            时长
	 */
	private void sendAudioMsg(String audioFile, long size, int timeLen) {
		// timeLen is in whole seconds as reported by the recorder. The row shows and is saved
		// before MultiMediaSender sends the file.
		MsgAudio audioMsg = (MsgAudio) MsgFactory.newMsg(category, 3);
		audioMsg.flags = 0;
		audioMsg.setDstId(sessionId);
		audioMsg.status = MsgBase.STATUS_SENDING;
		audioMsg.duration = timeLen;
		audioMsg.filePath = audioFile;
		audioMsg.msgCategory = category;
		audioMsg.createTime = System.currentTimeMillis();
		audioMsg.createId = myid;
		audioMsg.srcType = category;
		audioMsg.filesize = (int) size;
		if (category == 1) {
			audioMsg.createType = 1;
			audioMsg.srcId = myid;
		} else if (category == 2) {
			audioMsg.createType = 1;
			audioMsg.srcId = sessionId;
		}
		msgList.add(audioMsg);
		if (msgList != null) {
			mChatAdapter.dataChanged(msgList, false, false);
		}
		msgDao.save(audioMsg);
		MultiMediaSender.newInstance().sendMsg(audioMsg);
	}

	/**
	 * 发送HTML
	 */
	private void sendHtmlMsg(String icon, String title, String intro, String url, long size) {
		// An empty URL sends nothing. The factory is called with category 1, and the real category
		// is set afterwards. A negative size is stored as -1, marking a link card; a positive size
		// makes getHtmlView and the click handler treat the message as a file.
		if (TextUtils.isEmpty(url)){
			return;
		}
		MsgHtml htmlMsg = (MsgHtml) MsgFactory.newMsg(1,
				5);
		htmlMsg.setDstId(sessionId);
		htmlMsg.status = MsgBase.STATUS_SENDING;
		htmlMsg.flags = 0;
		htmlMsg.msgCategory = category;
		htmlMsg.createTime = System.currentTimeMillis();
		htmlMsg.createId = myid;
		htmlMsg.srcType = category;
		if (category == 1) {
			htmlMsg.createType = 1;
			htmlMsg.srcId = myid;
		} else if (category == 2) {
			htmlMsg.createType = 1;
			htmlMsg.srcId = sessionId;
		}
		htmlMsg.setUrl(url);
		htmlMsg.setTitle(title);
		htmlMsg.setIcon(icon);
		htmlMsg.setIntro(intro);
		if (size < 0) {
			htmlMsg.setSize(-1L);
		} else {
			htmlMsg.setSize(size);
		}
		msgList.add(htmlMsg);
		if (msgList != null && mChatAdapter != null) {
			mChatAdapter.dataChanged(msgList, false, false);
		}
		msgDao.save(htmlMsg);
		sendHttpTask(new SendMsgTask(htmlMsg));
	}

	/**
	 * A near reading routes playback to the earpiece. The threshold is a tenth of the maximum
	 * range: with a 5 cm range, 0 counts as near and switches the speaker off, while 5 switches it
	 * on. Readings arrive only while a voice message plays.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		f_proximiny = event.values[0]; //获取接近传感器的值
		if(f_proximiny< mProximiny.getMaximumRange()/10){
			setSpeakerphoneOn(false);
		}else{
			setSpeakerphoneOn(true);
		}
	}

	/**
	 * 设置扬声器
	 *
	 * @param onOff
	 *            true 时使用扬声器外放
	 */
	private void setSpeakerphoneOn(boolean onOff) {
		// The hidden AudioSystem.setForceUse is found by reflection before the branch. If the
		// lookup fails, neither route changes and the exception is only printed.
		try {
			Class<?> audioSystemClass = Class.forName("android.media.AudioSystem");
			Method mSetForceUse = audioSystemClass.getMethod("setForceUse", int.class, int.class);
			if(onOff){
				audioManager.setMicrophoneMute(false);
				audioManager.setSpeakerphoneOn(true);
				audioManager.setMode(AudioManager.MODE_NORMAL);
			}else{
				// Earpiece mode turns the speaker off, clears forced routing with (0, 0) in normal
				// mode, then switches to in-communication mode.
				audioManager.setSpeakerphoneOn(false);
				audioManager.setMode(AudioManager.MODE_NORMAL);
				mSetForceUse.invoke(null, 0, 0);
				audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
			}
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	private void showMsgTime(View v, MsgBase msg) {
		// The header text comes from formatDate and shows only on rows whose showTime was set by
		// dataChanged or by the unread hint.
		TextView timeTip = (TextView) v.findViewById(R.id.timeTip);
		if (msg.showTime) {
			timeTip.setVisibility(View.VISIBLE);
			timeTip.setText(formatDate(msg.createTime));
		} else {
			timeTip.setVisibility(View.GONE);
		}
	}

	private void showMsgUnreadhint(View v, MsgBase msg) {
		// Reuses the time header view to show the unread divider instead of a time.
		TextView timeTip = (TextView) v.findViewById(R.id.timeTip);
		if (msg.showTime) {
			timeTip.setVisibility(View.VISIBLE);
			timeTip.setText("------ 以下为未读消息 ------");
		} else {
			timeTip.setVisibility(View.GONE);
		}
	}

	private void showMsgStatus(View itemView, final MsgBase msg){
		// A spinner shows for sending or downloading. A failed icon shows for blocked, send-failed
		// or download-failed rows. Tapping it on one's own message offers resend: an upload
		// failure goes back through MultiMediaSender, and any other failure through SendMsgTask.
		final View loading = itemView.findViewById(R.id.loading);
		final View failedIcon = itemView.findViewById(R.id.failedIcon);
		if (msg.status == MsgBase.STATUS_DOWNLOADING || msg.status == MsgBase.STATUS_SENDING) {
			loading.setVisibility(View.VISIBLE);
			failedIcon.setVisibility(View.GONE);
		} else {
			if (msg.status == MsgBase.STATUS_BLACK || msg.status == MsgBase.STATUS_DOWNLOAD_FAILED || msg.status == MsgBase.STATUS_FAILED || msg.status == MsgBase.STATUS_UPLOAD_FAILED) {
				loading.setVisibility(View.GONE);
				failedIcon.setVisibility(View.VISIBLE);
				failedIcon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (myid == msg.createId) {
							String[] items = { "重发", "取消" };
							AlertDialog.Builder builder = new AlertDialog.Builder(ChatManagerActivity.this);
							builder.setItems(items, new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (which == 0) {
										if (msgList != null) {
											mChatAdapter.dataChanged(msgList,false,false);
										}
										if (msg.status == MsgBase.STATUS_UPLOAD_FAILED) {
											msg.status = MsgBase.STATUS_SENDING;
											MultiMediaSender.newInstance().sendMsg(msg);
										}else{
											msg.status = MsgBase.STATUS_SENDING;
											sendHttpTask(new SendMsgTask(msg));
										}
									}
								}
							});
							builder.show();
						} else {
							// On a received message the retry item only sets STATUS_FAILED and
							// redraws.
							String[] items = { "重收", "取消" };
							AlertDialog.Builder builder = new AlertDialog.Builder(ChatManagerActivity.this);
							builder.setItems(items, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (which == 0) {
										msg.status = MsgBase.STATUS_FAILED;
										if (msgList != null) {
											mChatAdapter.dataChanged(msgList,false,false);
										}
									}
								}
							});
							builder.show();
						}
					}
				});
			} else if (msg.status == MsgBase.STATUS_SUCCESS) {
				loading.setVisibility(View.GONE);
				failedIcon.setVisibility(View.GONE);
			}
		}
		// Text, card and calendar messages addressed to oneself show neither spinner nor failed
		// icon, whatever their status.
		if(msg.getDstId() == myid){
			if(msg.msgType == MsgBase.MT_TEXT || msg.msgType == MsgBase.MT_VCARD || msg.msgType == MsgBase.MT_CALENDAR){
				loading.setVisibility(View.GONE);
				failedIcon.setVisibility(View.GONE);
			}
		}
	}

	private void setAvatar(ImageView sign,MsgBase msg){
		// The own avatar comes from the own profile and others from the local user table. Nothing
		// is set when the record or avatar is missing, so the layout's default image stays.
		if (msg.createId == myid) {
			User user = CommonUtils.getSelfInfo();
			String portrait = user.avatar;
			if(!TextUtils.isEmpty(portrait)){
				DisplayImage(sign, portrait);
			}
		} else {
			User user = DAOFactory.getInstance().getUserDAO().getUser(msg.createId);
			if (user != null) {
				String portrait = user.avatar;
				if(!TextUtils.isEmpty(portrait)){
					DisplayImage(sign, portrait);
				}
			}
		}
	}
	private View getItemView(MsgBase msg){
		// Picks the row builder by type, always with a null convertView, so each row is inflated
		// fresh with its side chosen anew. Unknown types fall back to the text row.
		switch (msg.msgType) {
        case MsgBase.MT_IMAGE:
            return getImgItemView(msg, null);
        case MsgBase.MT_AUDIO:
            return getAudioItemView(msg, null);
        case MsgBase.MT_VIDEO:
            return getVideoItemView(msg, null);
            case MsgBase.MT_HTML:
                return getHtmlView(msg, null);
            case MsgBase.MT_VCARD:
                return getCvfView(msg, null);
            case MsgBase.MT_CALENDAR:
                return getCalendarView(msg, null);
            case MsgBase.MT_DIARY_REPLY:
                return getDiaryReplyView(msg, null);
            case MsgBase.MT_DOCTOR_ACCEPT:
                return getDoctorAcceptView(msg, null);
        default:
            return getTextItemView(msg, null);
		}
	}
	private View getNoticeView(MsgBase base) {
		// System messages get a plain notice line with their text, with no avatar, status or
		// checkbox.
		View convertView = LayoutInflater.from(this).inflate(R.layout.item_chat_notice, null);
		TextView noticeTxt = (TextView) convertView.findViewById(R.id.noticeTxt);
		noticeTxt.setText(base.getText());
		return convertView;
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}

	private int estimateChatMarkdownHeightForChatList(String md) {
		// Guesses a markdown row's height from plain text laid out at 17 sp, in the bubble width
		// less 20 dp (at least 1 px). The laid-out height is floored at 20 dp and padded by 30 %,
		// so a 300 px layout gives 390 px. Empty text gives 20 dp.
		if (TextUtils.isEmpty(md)) {
			return CommonUtils.dip2px(ChatManagerActivity.this, 20);
		}
		TextView probe = new TextView(this);
		probe.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		TextPaint paint = probe.getPaint();
		int padDp = 20;
		int width = Math.max(1, maxItemWidth - CommonUtils.dip2px(ChatManagerActivity.this, padDp));
		StaticLayout layout = new StaticLayout(md, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
		int textHeight = Math.max(layout.getHeight(), CommonUtils.dip2px(ChatManagerActivity.this, 20));
		int padded = (int) (textHeight * 1.3f);
		return Math.max(padded, CommonUtils.dip2px(ChatManagerActivity.this, 20));
	}

	private View getTextItemView(final MsgBase msg, View convertView) {
		// Text row. Markdown bodies render in the WebView, and plain ones in the TextView with its
		// own tap handling. Blocked messages also get a refusal note under the bubble. Badge, read
		// state and width are set last.
		if(convertView == null){
			if (msg.createId == myid) {
				convertView = LayoutInflater.from(this).inflate(R.layout.item_chat_right, null);
			}else{
				convertView = LayoutInflater.from(this).inflate(R.layout.item_chat_left, null);
			}
		}
		if(msg.status == MsgBase.STATUS_DOWNLOAD_FAILED){
			convertView.findViewById(R.id.failedIcon).setVisibility(View.VISIBLE);
		} else if (msg.status == MsgBase.STATUS_BLACK) {
			convertView.findViewById(R.id.failedIcon).setVisibility(View.VISIBLE);
			TextView bottomTip = (TextView) convertView.findViewById(R.id.bottomTip);
			bottomTip.setVisibility(View.VISIBLE);
			bottomTip.setText("对方拒绝接收你发的消息");
		}
		TextView readState = (TextView) convertView.findViewById(R.id.readState);
		final View txtArea = convertView.findViewById(R.id.txtArea);
		TextView textView = (TextView) convertView.findViewById(R.id.text);
		WebView markdownView = (WebView) convertView.findViewById(R.id.markdown_view);

		// The body is preprocessed once; the same string decides markdown and is what gets shown.
		final String body = MarkWonManager.preprocessForDisplay(msg.getBody());
		final boolean markdown = MarkWonManager.isMarkdown(body);
		final String content = body;
		if (markdown) {
			textView.setVisibility(View.GONE);
			if (markdownView != null) {
				markdownView.setVisibility(View.VISIBLE);
			}
		} else {
			textView.setVisibility(View.VISIBLE);
			if (markdownView != null) {
				markdownView.setVisibility(View.GONE);
			}
		}
		ImageView role_type = (ImageView)convertView.findViewById(R.id.avatarWithSign).findViewById(R.id.roleSign);
		if (msg.user != null) {
			// Sender badge for text rows. Role 3 takes the style badge when userStyle equals the
			// fixed style value. Failing that it takes the VIP badge when noteCustomerType is 1,
			// else the support badge when the first tagId entry has the fixed tag_id. A null
			// userStyle leaves role 3 unbadged. Roles 4 and 5 get their own badges.
			switch (msg.user.userRole) {
				case 3:
					if(msg.user.userStyle != null) {
						if (msg.user.userStyle.equals("161")) {
							role_type.setImageResource(R.drawable.ic_role_sing_ylw_small);
						} else {
							if(msg.user.noteCustomerType == 1){
								role_type.setImageResource(R.drawable.ic_role_sing_vip_small);
							} else if(msg.user.tagId != null && msg.user.tagId.length() > 2) {
								try {
									JSONArray jsonArray = new JSONArray(msg.user.tagId);
									if(jsonArray.length() > 0) {
										JSONObject tagName = jsonArray.getJSONObject(0);
										String tagIdStr = tagName.getString("tag_id");
										if(tagIdStr.equals("80")) {
											role_type.setImageResource(R.drawable.ic_role_sing_support_small);
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}
					break;
				case 4:
					role_type.setImageResource(R.drawable.ic_role_sing_dietitian_small);//营养师
					break;
				case 5:
					role_type.setImageResource(R.drawable.ic_role_sing_doctor_small);//医主任
					break;
				default:
					break;
			}
		}

		// In edit mode links are switched off, so a tap falls through to the list's item click.
		if (isEditMode) {
			if (!markdown) {
				textView.setFocusable(false);
				textView.setMovementMethod(null);
				textView.setClickable(false);
			}
		} else {
			// The bubble area also opens the long-press menu, besides the text view's own timing
			// below.
			txtArea.setOnLongClickListener(new OnMsgLongClickListener(msg));
			if (!markdown) {
				textView.setFocusable(true);
				textView.setMovementMethod(LinkMovementClickMethod.getInstance());
				// The press time is kept in a one-element array so the listener can update it. The
				// listener returns true and consumes every event, so both the press timing and the
				// link opening happen here. 500 ms or more counts as a long press.
				final long[] timeMillis = {System.currentTimeMillis()};
				textView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
							case MotionEvent.ACTION_DOWN: {
								timeMillis[0] = System.currentTimeMillis();
								break;
							}
							case MotionEvent.ACTION_UP: {
								// long press opens the menu, a short tap opens a contained link
								if (System.currentTimeMillis() - timeMillis[0] > 500L) {
									// A message not sent successfully never offers revoke.
									if (msg.status != MsgBase.STATUS_SUCCESS) {
										createTxtMsgMenu(msg, false);
									} else {
										createTxtMsgMenu(msg, isShowRevoke(msg));
									}
								} else {
									String target;
									target = msg.getText();
									// A short tap opens a URL found in the text; text containing
									// "chatapp.example" is first passed through getAddedUrl.
									if (!TextUtils.isEmpty(StringUtils.findUrlByStr(target))) {
										Intent intent = new Intent(getBaseContext(), WebViewActivity.class);
										String url = target.contains("chatapp.example")
												? CommonUtils.getAddedUrl(StringUtils.findUrlByStr(target)) : target;
										intent.putExtra("com.nu.extra.url", StringUtils.findUrlByStr(url));
										startActivity(intent);
									}
								}
								break;
							}
							default:
								break;
						}
						return true;
					}
				});
			} else if (markdownView != null) {
				markdownView.setOnLongClickListener(v -> {
					if (msg.status != MsgBase.STATUS_SUCCESS) {
						createTxtMsgMenu(msg, false);
					} else {
						createTxtMsgMenu(msg, isShowRevoke(msg));
					}
					return true;
				});
				// A cached rendered height takes priority over the estimate. The last argument
				// posts notifyDataSetChanged to the list, so rows can take their new height.
				Integer cached = chatMarkdownRenderedHeightMap.get(msg.msgId);
				int minHint = (cached != null && cached > 0) ? cached : estimateChatMarkdownHeightForChatList(content);
				ChatMarkdownRender.bindMarkdownWebView(
						markdownView,
						this,
						content,
						msg.msgId,
						chatMarkdownRenderedHeightMap,
						minHint,
						maxItemWidth,
						() -> {
							if (mChatAdapter != null && mChatListView != null) {
								mChatListView.post(() -> mChatAdapter.notifyDataSetChanged());
							}
						});
			}
		}
		if (!markdown) {
			textView.setText(content);
		}
		// The read marker is updated only when the own role is 4 or 5; for other roles it keeps
		// the layout's default.
		if(CommonUtils.getSelfInfo().userRole == 4 || CommonUtils.getSelfInfo().userRole == 5){
			if (msg.otherReadState == 1) {
				readState.setVisibility(View.VISIBLE);
			} else {
				readState.setVisibility(View.GONE);
			}
		}
		// Markdown bubbles always take the full width; plain text takes it only when it measures
		// wider than maxItemWidth.
		if (markdown || textView.getPaint().measureText(content) > maxItemWidth) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) txtArea.getLayoutParams();
			lp.width = maxItemWidth;
			txtArea.setLayoutParams(lp);
		}
		return convertView;
	}

	private View getCalendarView(MsgBase base, View convertView) {
		// A reminder without a button label uses the first layout, where tapping the whole card
		// opens it. With a label, the second layout hides an empty title or content, and only the
		// button opens it. Both layouts are left-side only.
		MsgCalendar calendarBase = (MsgCalendar) base;
		if (calendarBase.btn.isEmpty()) {
			if (convertView == null) {
				convertView = LayoutInflater.from(this).inflate(R.layout.item_chat_left_calendar, null);
			}
			View calendarArea = convertView.findViewById(R.id.calendarArea);
			TextView title = (TextView) convertView.findViewById(R.id.title);
			title.setText(calendarBase.title);
			TextView date = (TextView) convertView.findViewById(R.id.fa_item_time);
			// Dates show as yy/MM/dd HH:mm in the device locale.
			date.setText(new SimpleDateFormat("yy/MM/dd HH:mm", Locale.getDefault()).format(calendarBase.date));
			TextView text = (TextView) convertView.findViewById(R.id.text);
			text.setText(calendarBase.content);
			ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
			if (!TextUtils.isEmpty(calendarBase.img)) {
				DisplayImage(imageView, calendarBase.img);
			}
			ImageView role_type = (ImageView)convertView.findViewById(R.id.avatarWithSign).findViewById(R.id.roleSign);
			TextView readState = (TextView) convertView.findViewById(R.id.readState);
            if(CommonUtils.getSelfInfo().userRole == 4 || CommonUtils.getSelfInfo().userRole == 5){
                if (base.otherReadState == 1) {
                    readState.setVisibility(View.VISIBLE);
                } else {
                    readState.setVisibility(View.GONE);
                }
            }
            // Same badge rules as text rows.
            if (base.user != null) {
    			switch (base.user.userRole) {
    				case 3:
    					if(base.user.userStyle != null) {
    						if (base.user.userStyle.equals("161")) {
    							role_type.setImageResource(R.drawable.ic_role_sing_ylw_small);
    						} else {
    							if(base.user.noteCustomerType == 1){
    								role_type.setImageResource(R.drawable.ic_role_sing_vip_small);
    							} else if(base.user.tagId != null && base.user.tagId.length() > 2) {
    								try {
    									JSONArray jsonArray = new JSONArray(base.user.tagId);
    									if(jsonArray.length() > 0) {
    										JSONObject tagName = jsonArray.getJSONObject(0);
    										String tagIdStr = tagName.getString("tag_id");
    										if(tagIdStr.equals("80")) {
    											role_type.setImageResource(R.drawable.ic_role_sing_support_small);
    										}
    									}
    								} catch (JSONException e) {
    									e.printStackTrace();
    								}
    							}
    						}
    					}
    					break;
    				case 4:
    					role_type.setImageResource(R.drawable.ic_role_sing_dietitian_small);//营养师
    					break;
    				case 5:
    					role_type.setImageResource(R.drawable.ic_role_sing_doctor_small);//医主任
    					break;
    				default:
    					break;
    			}
            }
			// In edit mode the card is made not clickable, so the row tap reaches the list.
			if (isEditMode) {
				calendarArea.setClickable(false);
			} else {
				calendarArea.setOnClickListener(new OnMsgClickListener(base));
				calendarArea.setOnLongClickListener(new OnMsgLongClickListener(base));
			}
		} else {
			if (convertView == null) {
				convertView = LayoutInflater.from(this).inflate(R.layout.item_chat_left_calendar_2, null);
			}
			View calendarArea = convertView.findViewById(R.id.calendarArea);
			TextView title = (TextView) convertView.findViewById(R.id.title);
			if (calendarBase.title.isEmpty()) {
				title.setVisibility(View.GONE);
			} else {
				title.setVisibility(View.VISIBLE);
				title.setText(calendarBase.title);
			}
			TextView date = (TextView) convertView.findViewById(R.id.fa_item_time);
			date.setText(new SimpleDateFormat("yy/MM/dd HH:mm", Locale.getDefault()).format(calendarBase.date));
			TextView text = (TextView) convertView.findViewById(R.id.text);
			TextView btn_check = (TextView) convertView.findViewById(R.id.btn_check);
			btn_check.setText(calendarBase.btn);
			if (calendarBase.content.isEmpty()) {
				text.setVisibility(View.GONE);
			} else {
				text.setVisibility(View.VISIBLE);
				text.setText(calendarBase.content);
			}
			ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
			if (!TextUtils.isEmpty(calendarBase.img)) {
				DisplayImage(imageView, calendarBase.img);
			}
			ImageView role_type = (ImageView)convertView.findViewById(R.id.avatarWithSign).findViewById(R.id.roleSign);
			TextView readState = (TextView) convertView.findViewById(R.id.readState);
            if(CommonUtils.getSelfInfo().userRole == 4 || CommonUtils.getSelfInfo().userRole == 5){
                if (base.otherReadState == 1) {
                    readState.setVisibility(View.VISIBLE);
                } else {
                    readState.setVisibility(View.GONE);
                }
            }
            if (base.user != null) {
    			switch (base.user.userRole) {
    				case 3:
    					if(base.user.userStyle != null) {
    						if (base.user.userStyle.equals("161")) {
    							role_type.setImageResource(R.drawable.ic_role_sing_ylw_small);
    						} else {
    							if(base.user.noteCustomerType == 1){
    								role_type.setImageResource(R.drawable.ic_role_sing_vip_small);
    							} else if(base.user.tagId != null && base.user.tagId.length() > 2) {
    								try {
    									JSONArray jsonArray = new JSONArray(base.user.tagId);
    									if(jsonArray.length() > 0) {
    										JSONObject tagName = jsonArray.getJSONObject(0);
    										String tagIdStr = tagName.getString("tag_id");
    										if(tagIdStr.equals("80")) {
    											role_type.setImageResource(R.drawable.ic_role_sing_support_small);
    										}
    									}
    								} catch (JSONException e) {
    									e.printStackTrace();
    								}
    							}
    						}
    					}
    					break;
    				case 4:
    					role_type.setImageResource(R.drawable.ic_role_sing_dietitian_small);//营养师
    					break;
    				case 5:
    					role_type.setImageResource(R.drawable.ic_role_sing_doctor_small);//医主任
    					break;
    				default:
    					break;
    			}
            }
			if (isEditMode) {
				calendarArea.setClickable(false);
			} else {
				btn_check.setOnClickListener(new OnMsgClickListener(base));
				calendarArea.setOnLongClickListener(new OnMsgLongClickListener(base));
			}
		}
		return convertView;
	}

    // Business card message item
    private View getCvfView(MsgBase msg, View convertView) {
        // Card row. The sender's badge follows its own order here: for role 3, noteCustomerType 1
        // is checked first, and userStyle only then picks between the style and VIP badges.
        // Otherwise the tag check runs.
        View itemView;
        if (convertView == null) {
            itemView = myid != msg.createId
                    ? LayoutInflater.from(this).inflate(R.layout.item_chat_left_cvf, null)
                    : LayoutInflater.from(this).inflate(R.layout.item_chat_right_cvf, null);
        } else {
            itemView = convertView;
        }
        View cvfArea = itemView.findViewById(R.id.cvfArea);
        MsgVCard card = (MsgVCard) msg;
        ImageView cvfAvatar = (ImageView) cvfArea.findViewById(R.id.cvfAvatar);
        TextView nameView = (TextView) cvfArea.findViewById(R.id.name);
        TextView roleNameView = (TextView) cvfArea.findViewById(R.id.roleName);
        ImageView roleSign = (ImageView) itemView.findViewById(R.id.avatarWithSign)
                .findViewById(R.id.roleSign);
        ImageView cvfRoleSign = (ImageView) itemView.findViewById(R.id.cvfAvatarWithSign)
                .findViewById(R.id.cvfAvatarRoleSign);
        TextView readState = (TextView) itemView.findViewById(R.id.readState);
        if (CommonUtils.getSelfInfo().userRole == 4 || CommonUtils.getSelfInfo().userRole == 5) {
            if (msg.otherReadState == 1) {
                readState.setVisibility(View.VISIBLE);
            } else {
                readState.setVisibility(View.GONE);
            }
        }
        // Role badge of the sender
        if (msg.user != null) {
            int userRole = msg.user.userRole;
            if (userRole != 3) {
                if (userRole != 4) {
                    if (userRole == 5) {
                        roleSign.setImageResource(R.drawable.ic_role_sing_doctor_small);
                    }
                } else {
                    roleSign.setImageResource(R.drawable.ic_role_sing_dietitian_small);
                }
            } else if (msg.user.noteCustomerType == 1) {
                if (msg.user.userStyle != null) {
                    if (msg.user.userStyle.equals("161")) {
                        roleSign.setImageResource(R.drawable.ic_role_sing_ylw_small);
                    } else {
                        roleSign.setImageResource(R.drawable.ic_role_sing_vip_small);
                    }
                }
            } else if (msg.user.tagId != null && msg.user.tagId.length() > 2) {
                try {
                    JSONArray array = new JSONArray(msg.user.tagId);
                    if (array.length() > 0 && array.getJSONObject(0).getString("tag_id").equals("80")) {
                        roleSign.setImageResource(R.drawable.ic_role_sing_support_small);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // The card shows the shared person's photo, name and id. Its badge comes from the card's
        // roleId: 3 gives the VIP badge, 4 and 5 their own, anything else none.
        if (!TextUtils.isEmpty(card.photo)) {
            DisplayImage(cvfAvatar, card.photo);
        }
        nameView.setText(card.realName);
        roleNameView.setText("健康号：" + card.userId);
        // Role badge of the shared card
        int roleId = card.roleId;
        if (roleId != 3) {
            if (roleId != 4) {
                if (roleId == 5) {
                    cvfRoleSign.setImageResource(R.drawable.ic_role_sing_doctor_small);
                }
            } else {
                cvfRoleSign.setImageResource(R.drawable.ic_role_sing_dietitian_small);
            }
        } else {
            cvfRoleSign.setImageResource(R.drawable.ic_role_sing_vip_small);
        }
        // In edit mode the card takes no taps; otherwise a tap opens the shared profile and a long
        // press the menu.
        if (isEditMode) {
            cvfArea.setClickable(false);
        } else {
            cvfArea.setOnClickListener(new OnMsgClickListener(msg));
            cvfArea.setOnLongClickListener(new OnMsgLongClickListener(msg));
        }
        return itemView;
    }

    // Web/file message item; a message with a button uses the second layout
    private View getHtmlView(MsgBase msg, View convertView) {
        // The size decides the icon: above 0 the message is a file, shown by the title's
        // extension, and image extensions load the file itself from url. Otherwise the message's
        // own icon is shown. In this layout the whole body opens the link or file.
        MsgHtml html = (MsgHtml) msg;
        if (html.btn.isEmpty()) {
            View itemView;
            if (convertView == null) {
                if (myid != msg.createId) {
                    itemView = LayoutInflater.from(this).inflate(R.layout.item_chat_left_web, null);
                } else {
                    itemView = LayoutInflater.from(this).inflate(R.layout.item_chat_right_web, null);
                }
            } else {
                itemView = convertView;
            }
            View body = itemView.findViewById(R.id.body);
            ImageView icon = (ImageView) body.findViewById(R.id.icon);
            TextView title = (TextView) body.findViewById(R.id.title);
            TextView desc = (TextView) body.findViewById(R.id.desc);
            if (html.title != null && html.title.length() > 0) {
                title.setText(html.title);
            }
            if (html.intro != null && html.intro.length() > 0) {
                desc.setText(html.intro);
            }
            if (html.getSize() > 0L) {
                // File message: icon by extension of the file name
                String ext = html.title.substring(html.title.lastIndexOf(".") + 1, html.title.length());
                // For "plan.docx" the extension is "docx", which picks the word icon. The match is
                // case-sensitive, so "PLAN.DOCX" falls to the unknown icon.
                switch (ext) {
                    case "bmp":
                    case "jpg":
                    case "png":
                    case "jpeg":
                        DisplayImage(icon, html.url);
                        break;
                    case "doc":
                    case "docx":
                        icon.setImageResource(R.drawable.ic_file_word);
                        break;
                    case "mp3":
                        icon.setImageResource(R.drawable.ic_file_mp3);
                        break;
                    case "mp4":
                        icon.setImageResource(R.drawable.ic_file_mp4);
                        break;
                    case "pdf":
                        icon.setImageResource(R.drawable.ic_file_pdf);
                        break;
                    case "ppt":
                    case "pptx":
                        icon.setImageResource(R.drawable.ic_file_ppt);
                        break;
                    case "rar":
                    case "zip":
                        icon.setImageResource(R.drawable.ic_file_rar);
                        break;
                    case "txt":
                        icon.setImageResource(R.drawable.ic_file_txt);
                        break;
                    case "xls":
                    case "xlsx":
                        icon.setImageResource(R.drawable.ic_file_excel);
                        break;
                    case "html":
                        icon.setImageResource(R.drawable.ic_file_html);
                        break;
                    default:
                        icon.setImageResource(R.drawable.ic_file_unknow);
                        break;
                }
            } else {
                DisplayImage(icon, html.icon);
            }
            ImageView roleSign = (ImageView) itemView.findViewById(R.id.avatarWithSign)
                    .findViewById(R.id.roleSign);
            TextView readState = (TextView) itemView.findViewById(R.id.readState);
            if (CommonUtils.getSelfInfo().userRole == 4 || CommonUtils.getSelfInfo().userRole == 5) {
                if (msg.otherReadState == 1) {
                    readState.setVisibility(View.VISIBLE);
                } else {
                    readState.setVisibility(View.GONE);
                }
            }
            if (msg.user != null) {
                int userRole = msg.user.userRole;
                if (userRole != 3) {
                    if (userRole != 4) {
                        if (userRole == 5) {
                            roleSign.setImageResource(R.drawable.ic_role_sing_doctor_small);
                        }
                    } else {
                        roleSign.setImageResource(R.drawable.ic_role_sing_dietitian_small);
                    }
                } else if (msg.user.userStyle != null) {
                    if (msg.user.userStyle.equals("161")) {
                        roleSign.setImageResource(R.drawable.ic_role_sing_ylw_small);
                    } else if (msg.user.noteCustomerType == 1) {
                        roleSign.setImageResource(R.drawable.ic_role_sing_vip_small);
                    } else if (msg.user.tagId != null && msg.user.tagId.length() > 2) {
                        try {
                            JSONArray array = new JSONArray(msg.user.tagId);
                            if (array.length() > 0 && array.getJSONObject(0).getString("tag_id").equals("80")) {
                                roleSign.setImageResource(R.drawable.ic_role_sing_support_small);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // In edit mode the body takes no taps; otherwise a tap opens the link or file and a
            // long press opens the menu.
            if (isEditMode) {
                body.setClickable(false);
            } else {
                body.setOnLongClickListener(new OnMsgLongClickListener(msg));
                body.setOnClickListener(new OnMsgClickListener(msg));
            }
            return itemView;
        }
        View itemView;
        if (convertView == null) {
            if (myid != msg.createId) {
                itemView = LayoutInflater.from(this).inflate(R.layout.item_chat_left_web_2, null);
            } else {
                itemView = LayoutInflater.from(this).inflate(R.layout.item_chat_right_web_2, null);
            }
        } else {
            itemView = convertView;
        }
        View body = itemView.findViewById(R.id.body);
        ImageView icon = (ImageView) body.findViewById(R.id.icon);
        TextView title = (TextView) body.findViewById(R.id.title);
        TextView desc = (TextView) body.findViewById(R.id.desc);
        TextView btnCheck = (TextView) body.findViewById(R.id.btn_check);
        // Button variant: the button opens url in the web view, while the body takes only long
        // presses.
        btnCheck.setText(html.btn);
        btnCheck.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(getBaseContext(), WebViewActivity.class);
            intent.putExtra("com.nu.extra.url", html.url);
            startActivity(intent);
        });
        if (html.title != null && html.title.length() > 0) {
            title.setVisibility(View.VISIBLE);
            title.setText(html.title);
        } else {
            title.setVisibility(View.GONE);
        }
        if (html.intro != null && html.intro.length() > 0) {
            desc.setVisibility(View.VISIBLE);
            desc.setText(html.intro);
        } else {
            desc.setVisibility(View.GONE);
        }
        if (html.getSize() > 0L) {
            String ext = html.title.substring(html.title.lastIndexOf(".") + 1, html.title.length());
            switch (ext) {
                case "bmp":
                case "jpg":
                case "png":
                case "jpeg":
                    DisplayImage(icon, html.url);
                    break;
                case "doc":
                case "docx":
                    icon.setImageResource(R.drawable.ic_file_word);
                    break;
                case "mp3":
                    icon.setImageResource(R.drawable.ic_file_mp3);
                    break;
                case "mp4":
                    icon.setImageResource(R.drawable.ic_file_mp4);
                    break;
                case "pdf":
                    icon.setImageResource(R.drawable.ic_file_pdf);
                    break;
                case "ppt":
                case "pptx":
                    icon.setImageResource(R.drawable.ic_file_ppt);
                    break;
                case "rar":
                case "zip":
                    icon.setImageResource(R.drawable.ic_file_rar);
                    break;
                case "txt":
                    icon.setImageResource(R.drawable.ic_file_txt);
                    break;
                case "xls":
                case "xlsx":
                    icon.setImageResource(R.drawable.ic_file_excel);
                    break;
                case "html":
                    icon.setImageResource(R.drawable.ic_file_html);
                    break;
                default:
                    icon.setImageResource(R.drawable.ic_file_unknow);
                    break;
            }
        } else {
            DisplayImage(icon, html.icon);
        }
        ImageView roleSign = (ImageView) itemView.findViewById(R.id.avatarWithSign)
                .findViewById(R.id.roleSign);
        TextView readState = (TextView) itemView.findViewById(R.id.readState);
        if (CommonUtils.getSelfInfo().userRole == 4 || CommonUtils.getSelfInfo().userRole == 5) {
            if (msg.otherReadState == 1) {
                readState.setVisibility(View.VISIBLE);
            } else {
                readState.setVisibility(View.GONE);
            }
        }
        if (msg.user != null) {
            int userRole = msg.user.userRole;
            if (userRole != 3) {
                if (userRole != 4) {
                    if (userRole == 5) {
                        roleSign.setImageResource(R.drawable.ic_role_sing_doctor_small);
                    }
                } else {
                    roleSign.setImageResource(R.drawable.ic_role_sing_dietitian_small);
                }
            } else if (msg.user.userStyle != null) {
                if (msg.user.userStyle.equals("161")) {
                    roleSign.setImageResource(R.drawable.ic_role_sing_ylw_small);
                } else if (msg.user.noteCustomerType == 1) {
                    roleSign.setImageResource(R.drawable.ic_role_sing_vip_small);
                } else if (msg.user.tagId != null && msg.user.tagId.length() > 2) {
                    try {
                        JSONArray array = new JSONArray(msg.user.tagId);
                        if (array.length() > 0 && array.getJSONObject(0).getString("tag_id").equals("80")) {
                            roleSign.setImageResource(R.drawable.ic_role_sing_support_small);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        if (isEditMode) {
            body.setClickable(false);
        } else {
            body.setOnLongClickListener(new OnMsgLongClickListener(msg));
        }
        return itemView;
    }

    private View getRevokeView(MsgBase msg, View convertView) {
        // Own revokes read the same in both categories. In a group another member is named from
        // the local user table, or shown by id when unknown.
        if (convertView == null) {
            convertView = LayoutInflater.from(this).inflate(R.layout.item_revoke, null);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.revoke);
        if (msg.msgCategory == MsgBase.CATEGORY_SINGLE) {
            if (msg.createId == myid) {
                tv.setText("我撤回了一条消息");
            } else {
                tv.setText("对方撤回了一条消息");
            }
        } else if (msg.msgCategory == MsgBase.CATEGORY_GROUP) {
            if (msg.createId == myid) {
                tv.setText("我撤回了一条消息");
            } else if (DAOFactory.getInstance().getUserDAO().getUser(msg.createId) != null) {
                tv.setText("\"" + DAOFactory.getInstance().getUserDAO().getUser(msg.createId).getRealName()
                        + "\"撤回了一条消息");
            } else {
                tv.setText("用户[" + msg.createId + "]撤回了一条消息");
            }
        }
        return convertView;
    }

    private View getImgItemView(MsgBase msg, View view) {
        // Image row. A local file is decoded, and the image area is sized to the bitmap. With no
        // local file but a url, a download starts; the status is set to downloading first, so
        // redraws during the download skip this branch.
        if (view == null) {
            int viewId;
            if (myid != msg.createId) {
                viewId = R.layout.item_chat_left_img;
            } else {
                viewId = R.layout.item_chat_right_img;
            }
            view = LayoutInflater.from(this).inflate(viewId, null);
        }

        final MsgImage msgImg = (MsgImage) msg;
        View imgArea = view.findViewById(R.id.imgArea);
        final ImageView imageView = view.findViewById(R.id.imageView);
        TextView hintView = view.findViewById(R.id.hint);
        View avatarWithSign = view.findViewById(R.id.avatarWithSign);
        ImageView roleSign = avatarWithSign.findViewById(R.id.roleSign);
        TextView readStateView = view.findViewById(R.id.readState);
        if (CommonUtils.getSelfInfo().userRole == 4 || CommonUtils.getSelfInfo().userRole == 5) {
            if (msg.otherReadState == 1) {
                readStateView.setVisibility(View.VISIBLE);
            } else {
                readStateView.setVisibility(View.GONE);
            }
        }

        // Image rows badge role 3 only when noteCustomerType is 1, picking the style or VIP badge;
        // there is no tag check.
        if (msg.user != null) {
            switch (msg.user.userRole) {
                case 3:
                    if (msg.user.noteCustomerType == 1) {
                        if (msg.user.userStyle != null) {
                            if (msg.user.userStyle.equals("161")) {
                                roleSign.setImageResource(R.drawable.ic_role_sing_ylw_small);
                            } else {
                                roleSign.setImageResource(R.drawable.ic_role_sing_vip_small);
                            }
                        }
                    }
                    break;
                case 4:
                    roleSign.setImageResource(R.drawable.ic_role_sing_dietitian_small);
                    break;
                case 5:
                    roleSign.setImageResource(R.drawable.ic_role_sing_doctor_small);
                    break;
            }
        }

        // read_status is set on the object only; nothing saves it here.
        msg.read_status = 1;
        if (!TextUtils.isEmpty(msg.filePath)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(msg.filePath, options);
            int width = options.outWidth;
            int height = options.outHeight;
            // The hint shows for images more than 2.5 times wider than high, or the reverse.
            // 3000×1000 shows it (3000 > 2500); 2000×1000 does not.
            if (width > height * 2.5
                    || width * 2.5 < height) {
                hintView.setVisibility(View.VISIBLE);
            } else {
                hintView.setVisibility(View.GONE);
            }

            // The area takes the bitmap's own size. A file that yields no bitmap has its path
            // cleared and saved, so the next build goes down the download branch.
            Bitmap bitmap = BitmapUtil.getBitmap(msg.filePath, 300);
            if (bitmap != null) {
                RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) imgArea.getLayoutParams();
                params.width = bitmap.getWidth();
                params.height = bitmap.getHeight();

                imageView.setImageBitmap(bitmap);
                imgArea.setLayoutParams(params);

                imageView.invalidate();
            } else {
                msg.filePath = "";
                msgDao.update(msg);
            }
        } else {
            if (!TextUtils.isEmpty(msgImg.url) && msg.status != MsgBase.STATUS_DOWNLOAD_FAILED && msg.status != MsgBase.STATUS_DOWNLOADING) {
                msg.status = MsgBase.STATUS_DOWNLOADING;
                imageView.setTag(msgImg.url);
                FileResManager.getInstance().get(msgImg.url, new FileResManager.DownloadListener() {
                    @Override
                    public void onDownloadEnd(final int code, final String filepath) {
                        // Code 0 means the file is on disk. It is then loaded through ImageLoader;
                        // on completion or cancel the path and STATUS_SUCCESS are stored and the
                        // list is refreshed.
                        if (code == 0) {
                            ImageLoader.getInstance().loadImage("file://" + filepath, imgOpts, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {
                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    msg.status = MsgBase.STATUS_DOWNLOAD_FAILED;
                                    msgDao.update(msg);

                                    if (msgList != null) {
                                        mChatAdapter.dataChanged(msgList, false, false);
                                    }
                                }

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) imgArea.getLayoutParams();
                                    params.width = loadedImage.getWidth();
                                    params.height = loadedImage.getHeight();
                                    imageView.setImageBitmap(loadedImage);
                                    imgArea.setLayoutParams(params);
                                    if (msg.status != MsgBase.STATUS_SUCCESS || filepath.length() > 0) {
                                        if (filepath.length() > 0)
                                            msg.filePath = filepath;
                                        msg.status = MsgBase.STATUS_SUCCESS;
                                        msgDao.update(msg);

                                        if (msgList != null) {
                                            mChatAdapter.dataChanged(msgList, false, false);
                                        }
                                    }
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {
                                    if (msg.status != MsgBase.STATUS_SUCCESS || filepath.length() > 0) {
                                        if (filepath.length() > 0)
                                            msg.filePath = filepath;
                                        msg.status = MsgBase.STATUS_SUCCESS;
                                        msgDao.update(msg);
                                        if (msgList != null) {
                                            mChatAdapter.dataChanged(msgList, false, false);
                                        }
                                    }
                                }
                            });
                        } else {
                            // Any other code marks the message download-failed, which stops
                            // further automatic attempts from this builder.
                            msg.status = MsgBase.STATUS_DOWNLOAD_FAILED;
                            msgDao.update(msg);
                            if (msgList != null) {
                                if (msgList != null) {
                                    mChatAdapter.dataChanged(msgList, false, false);
                                }
                            }
                        }
                    }
                });
            }
        }
        // In edit mode the image takes no taps; otherwise a tap opens the preview and a long press
        // the menu.
        if (isEditMode) {
            imgArea.setClickable(false);
        } else {
            imgArea.setOnLongClickListener(new OnMsgLongClickListener(msg));
            imgArea.setOnClickListener(new OnMsgClickListener(msg));
        }

        return view;

    }

    View getDiaryReplyView(MsgBase msg, View view) {
        // Always inflates a new view, ignoring the passed one. The reply link is kept as a view
        // tag, and OnMsgClickListener opens it.
        view = LayoutInflater.from(this).inflate(R.layout.item_chat_diary_reply, null);

        final MsgDiaryReply dr = (MsgDiaryReply) msg;
        View body = view.findViewById(R.id.body);
        TextView titleView = (TextView) view.findViewById(R.id.title);
        TextView dateView = (TextView) view.findViewById(R.id.date);
        TextView contentView = (TextView) view.findViewById(R.id.content);
        ImageView roleSign = view.findViewById(R.id.roleSign);

        titleView.setText(dr.title);
        dateView.setText(dr.date);
        contentView.setText(dr.content);
        view.setTag(R.id.view_tag_url, dr.href);

        if (isEditMode) {
            body.setClickable(false);
        } else {
            body.setOnLongClickListener(new OnMsgLongClickListener(msg));
            body.setOnClickListener(new OnMsgClickListener(msg));
        }

        return view;
    }

    private View getDoctorAcceptView(MsgBase msg, View view) {
        // Doctor acceptance card; logo64 stands in when the message has no icon.
        view = LayoutInflater.from(this).inflate(R.layout.item_chat_doctor_accept, null);

        final MsgDoctorAccept da = (MsgDoctorAccept) msg;
        View body = view.findViewById(R.id.body);
        ImageView iconView = (ImageView) view.findViewById(R.id.icon);
        TextView titleView = (TextView) view.findViewById(R.id.title);
        TextView descView = (TextView) view.findViewById(R.id.desc);

        titleView.setText(da.title);
        descView.setText(da.content);
        if (!TextUtils.isEmpty(da.icon)) {
            DisplayImage(iconView, da.icon);
        } else {
            iconView.setImageResource(R.drawable.logo64);
        }
        if (isEditMode) {
            body.setClickable(false);
        } else {
            body.setOnLongClickListener(new OnMsgLongClickListener(msg));
            body.setOnClickListener(new OnMsgClickListener(msg));
        }

        return view;
    }

    private View getAudioItemView(final MsgBase msg, View view) {
        // Voice row. Bubble width is 200 px plus 10 px per second, capped at three fifths of the
        // stored screen width. 15 s gives 350 px; with a stored width of 1080 the cap is 648, so a
        // 60 s message (800 px) is cut to 648.
        final MsgAudio amsg = (MsgAudio) msg;
        amsg.read_status = 1;
        int per_duration = 10;
        int normal_height = 200;
        int duration_length = amsg.duration * per_duration;
        int length = normal_height + duration_length;

        int swidth = PreferenceHelper.getInt("com.veltefen.width");
        int maxWidth = (int) (3 * swidth / 5f);
        if (length > maxWidth) {
            length = maxWidth;
        }
        final ImageView audioView;
        final View isPlayed;
        // Received messages show an unplayed dot while audioPlayState is 0; own messages have no
        // dot.
        if (myid != msg.createId) {
            if (view == null) {
                view = LayoutInflater.from(this).inflate(R.layout.item_chat_left_audio, null);
            }

            isPlayed = view.findViewById(R.id.isPlayed);
            if (msg.audioPlayState == 0) {
                isPlayed.setVisibility(View.VISIBLE);
            } else {
                isPlayed.setVisibility(View.INVISIBLE);
            }
        } else {
            isPlayed = null;
            if (view == null) {
                view = LayoutInflater.from(this).inflate(R.layout.item_chat_right_audio, null);
            }
        }

        View avatarWithSign = view.findViewById(R.id.avatarWithSign);
        ImageView roleSign = avatarWithSign.findViewById(R.id.roleSign);
        TextView readStateView = view.findViewById(R.id.readState);
        if (CommonUtils.getSelfInfo().userRole == 4 || CommonUtils.getSelfInfo().userRole == 5) {
            if (msg.otherReadState == 1) {
                readStateView.setVisibility(View.VISIBLE);
            } else {
                readStateView.setVisibility(View.GONE);
            }
        }

        // Same badge rule as image rows, plus the tag check for role 3 users whose
        // noteCustomerType is not 1.
        if (msg.user != null) {
            switch (msg.user.userRole) {
                case 3:
                    if (msg.user.noteCustomerType == 1) {
                        if (msg.user.userStyle != null) {
                            if (msg.user.userStyle.equals("161")) {
                                roleSign.setImageResource(R.drawable.ic_role_sing_ylw_small);
                            } else {
                                roleSign.setImageResource(R.drawable.ic_role_sing_vip_small);
                            }
                        }
                    } else {
                        if (msg.user.tagId != null && msg.user.tagId.length() > 2) {
                            try {
                                if (msg.user.tagId != null) {
                                    JSONArray jsonArray = new JSONArray(msg.user.tagId);
                                    if (jsonArray.length() > 0 && jsonArray.getJSONObject(0).getString("tag_id").equals("80")) {
                                        roleSign.setImageResource(R.drawable.ic_role_sing_support_small);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 4:
                    roleSign.setImageResource(R.drawable.ic_role_sing_dietitian_small);
                    break;
                case 5:
                    roleSign.setImageResource(R.drawable.ic_role_sing_doctor_small);
                    break;
            }
        }

        View audioAreaView = view.findViewById(R.id.audioArea);
        RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) audioAreaView.getLayoutParams();
        params.width = length;
        audioView = (ImageView) view.findViewById(R.id.ic_audio);
        audioAreaView.setLayoutParams(params);

        // A voice message with no local file is fetched once. Rows already downloading or
        // download-failed are skipped, so redraws do not restart the fetch.
        if (TextUtils.isEmpty(msg.filePath) && msg.status != MsgBase.STATUS_DOWNLOADING && msg.status != MsgBase.STATUS_DOWNLOAD_FAILED) {
            msg.status = MsgBase.STATUS_DOWNLOADING;
            FileResManager.getInstance().get(amsg.url, new FileResManager.DownloadListener() {
                @Override
                public void onDownloadEnd(int code, String filePath) {
                    if (code == 0) {
                        msg.filePath = filePath;
                        msg.status = MsgBase.STATUS_SUCCESS;
                    } else {
                        msg.status = MsgBase.STATUS_DOWNLOAD_FAILED;
                    }

                    msgDao.update(msg);
                    if (msgList != null) {
                        mChatAdapter.dataChanged(msgList, false, false);
                    }
                }
            });
        }

        TextView timeView = view.findViewById(R.id.duration);
        timeView.setText(amsg.duration + "\"");
        if (isEditMode) {
            audioAreaView.setClickable(false);
        } else {
            audioAreaView.setOnLongClickListener(new OnMsgLongClickListener(msg));
            audioAreaView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Taps do nothing until a local file exists. The first play of a received
                    // message marks it read and played in the database and hides the dot.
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

    private View getVideoItemView(MsgBase msg, View view) {
        // checked exceptions (e.g. from MediaMetadataRetriever.release()) are rethrown unchecked
        try {
            // Video row. The cover comes from the saved cover file when one exists. Otherwise a
            // frame is taken from the local file, or, without one, from the url on a background
            // thread. downloadingMsg allows one extraction per message at a time.
            if (view == null) {
                if (myid != msg.createId) {
                    view = LayoutInflater.from(this).inflate(R.layout.item_chat_left_video, null);
                } else {
                    view = LayoutInflater.from(this).inflate(R.layout.item_chat_right_video, null);
                }
            }

            final MsgVideo vmsg = (MsgVideo) msg;
            vmsg.read_status = 1;
            View videoArea = view.findViewById(R.id.videoArea);
            ImageView videoCv = view.findViewById(R.id.videoCv);
            ImageView videoPlay = view.findViewById(R.id.videoPlay);
            TextView videoTime = view.findViewById(R.id.videoTime);
            View avatarWithSign = view.findViewById(R.id.avatarWithSign);
            ImageView roleSign = avatarWithSign.findViewById(R.id.roleSign);
            TextView readStateView = view.findViewById(R.id.readState);
            if (CommonUtils.getSelfInfo().userRole == 4 || CommonUtils.getSelfInfo().userRole == 5) {
                if (msg.otherReadState == 1) {
                    readStateView.setVisibility(View.VISIBLE);
                } else {
                    readStateView.setVisibility(View.GONE);
                }
            }

            if (msg.user != null) {
                switch (msg.user.userRole) {
                    case 3:
                        if (msg.user.noteCustomerType == 1) {
                            if (msg.user.userStyle != null) {
                                if (msg.user.userStyle.equals("161")) {
                                    roleSign.setImageResource(R.drawable.ic_role_sing_ylw_small);
                                } else {
                                    roleSign.setImageResource(R.drawable.ic_role_sing_vip_small);
                                }
                            }
                        }
                        break;
                    case 4:
                        roleSign.setImageResource(R.drawable.ic_role_sing_dietitian_small);
                        break;
                    case 5:
                        roleSign.setImageResource(R.drawable.ic_role_sing_doctor_small);
                        break;
                }
            }

            if (!TextUtils.isEmpty(vmsg.cv) && !TextUtils.isEmpty(vmsg.cv) && new File(vmsg.cv).exists()) {
                DisplayImage(videoCv, "file://" + vmsg.cv);
            } else {
                if (!TextUtils.isEmpty(msg.filePath) && new File(msg.filePath).exists()) {
                    // Only an existing local file is read here; otherwise the cover is taken from
                    // the url in the background below.
                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    // A local frame is reduced with extractThumbBitmap, shown, and saved through
                    // GalleryHelper. Its path goes into cv, so later builds use the first branch.
                    try {
                        media.setDataSource(msg.filePath);

                        Bitmap bitmap = media.getFrameAtTime();
                        if (bitmap != null) {
                            bitmap = BitmapUtil.extractThumbBitmap(bitmap);
                            if (bitmap != null) {
                                videoCv.setImageBitmap(bitmap);
                                GalleryHelper helper = new GalleryHelper();
                                vmsg.cv = helper.saveBitmap2GalleryHH(getBaseContext(), bitmap);
                                msgDao.update(msg);
                            }
                        }
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    } finally {
                        media.release();
                    }
                } else if ((TextUtils.isEmpty(vmsg.cv) || !new File(vmsg.cv).exists()) && !downloadingMsg.contains(msg.id)) {
                    downloadingMsg.add(msg.id);
                    // When extraction fails, apply returns null, which RxJava 2 reports to
                    // onError. The id is removed so a later build may try again. On success the
                    // cover is saved to cache and stored, and onComplete refreshes the list.
                    Observable.just(vmsg.url).map(new Function<String, Bitmap>() {
                        @Override
                        public Bitmap apply(String s) throws Exception {
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            try {
                                retriever.setDataSource(((MsgVideo) msg).url, new HashMap<String, String>());
                                // 获取视频缩略图
                                Bitmap img = BitmapUtil.extractThumbBitmap(retriever.getFrameAtTime());
                                return img;
                            } catch (IllegalArgumentException ex) {
                                ex.printStackTrace();
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                            } finally {
                                try {
                                    retriever.release();
                                } catch (RuntimeException e) {
                                    e.printStackTrace();
                                }
                            }
                            return null;
                        }
                    }).subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Bitmap>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                }

                                @Override
                                public void onNext(Bitmap bitmap) {
                                    videoCv.setImageBitmap(bitmap);
                                    videoTime.setText(CommonUtils.changeDuration(vmsg.duration));
                                    GalleryHelper helper = new GalleryHelper();
                                    ((MsgVideo) msg).cv = helper.saveBitmap2Cache(getBaseContext(), bitmap);
                                    msgDao.update(msg);
                                    downloadingMsg.remove(Long.valueOf(msg.id));
                                }

                                @Override
                                public void onError(Throwable e) {
                                    downloadingMsg.remove(Long.valueOf(msg.id));
                                }

                                @Override
                                public void onComplete() {
                                    if (msgList != null) {
                                        mChatAdapter.dataChanged(msgList, false, false);
                                    }
                                }
                            });
                }
            }

            // The duration label is set on every build, including builds whose cover comes from
            // the background path.
            videoTime.setText(CommonUtils.changeDuration(vmsg.duration));
            if (isEditMode) {
                videoArea.setClickable(false);
            } else {
                videoArea.setOnLongClickListener(new OnMsgLongClickListener(msg));
                videoArea.setOnClickListener(new OnMsgClickListener(msg));
            }
            return view;
        } catch (Throwable thrown) {
            // Any throwable, checked ones included, is rethrown unchanged through sneakyThrow.
            throw lombok.Lombok.sneakyThrow(thrown);
        }
    }
	private void onAudioClick(ImageView audioView, MsgBase msg){
		// The status decides: a message marked playing stops, any other one starts.
		if(msg.status == MsgBase.STATUS_PLAYING){
			stopAudio(audioView, msg);
		}else{
			playAudio(audioView, msg);
		}
	}
	private void playAudio(ImageView audioView, MsgBase msg){
		// Starting stops the previous pair first and marks this one playing. It picks the side's
		// animated icon and registers the proximity listener for earpiece switching before the
		// player starts.
		if (new File(msg.filePath).exists()) {
			stopAudio(lastAudioView, lastAudioMsg);
			lastAudioMsg = msg;
			lastAudioView = audioView;
			msg.status = MsgBase.STATUS_PLAYING;
			if(myid!=msg.createId){
				audioView.setImageResource(R.drawable.left_audio_play);
			}else{
				audioView.setImageResource(R.drawable.right_audio_play);
			}
			
			AnimationDrawable animation = (AnimationDrawable) audioView.getDrawable(); 
			animation.start();  
			sensorManager.registerListener(ChatManagerActivity.this, mProximiny, SensorManager.SENSOR_DELAY_NORMAL);  
			micPlayer.play(msg.filePath);
		}else{
			// Without a local file, network mode 0 only toasts. Any other mode downloads the file,
			// saves the outcome and redraws before playing.
			if (NetAccess.getNetMode(getBaseContext())==0) {
				toast("网络异常，请检查网络情况");
			}else{
				msg.status = MsgBase.STATUS_DOWNLOADING;
				final MsgAudio amsg = (MsgAudio)msg;
				FileResManager.getInstance().get(amsg.url, new FileResManager.DownloadListener() {
					
					@Override
					public void onDownloadEnd(int resultCode, String filePath) {
						if(resultCode==0){
							amsg.filePath = filePath;
							amsg.status=MsgBase.STATUS_SUCCESS;
						}else{
							amsg.status=MsgBase.STATUS_DOWNLOAD_FAILED;
						}
						msgDao.update(amsg);
						if(msgList!=null){
							mChatAdapter.dataChanged(msgList,false,false);
						}	
						// only retry playback once the file is actually there
						if(resultCode==0){
							playAudio(audioView, msg);
						}
					}
				});
			}
		}
	}

	
	private void stopAudio(ImageView audioView, MsgBase msg){
		// Does nothing without a view and message. Only a message in STATUS_PLAYING is reset, to
		// STATUS_SUCCESS, with its icon, sensor listener and player stopped in finally.
		if(audioView==null || msg==null){
			return;
		}
		
		if(msg.status == MsgBase.STATUS_PLAYING){
			msg.status = MsgBase.STATUS_SUCCESS;
			try{
				AnimationDrawable animation = (AnimationDrawable) audioView.getDrawable();
				animation.stop();
			}catch (Exception e) {
				// the drawable may not be an animation; the icon is reset below anyway
			} finally{
				
				if(myid==msg.createId){
					audioView.setImageResource(R.drawable.ic_chat_in_audio);
				}else{
					audioView.setImageResource(R.drawable.ic_chat_out_audio);
				}
				sensorManager.unregisterListener(ChatManagerActivity.this);
				micPlayer.stop();
			}
		}
	}

	private void registerReceiver() {
		// A single receiver instance. From Android 13 (TIRAMISU) it is registered as not exported,
		// so other apps cannot deliver the broadcast to it.
		if (dataReceiver == null) {
			dataReceiver = new DataReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.veltefen.xuser.extra.new.msg");

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(dataReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(dataReceiver, intentFilter);
			}
		}
	}

	private void unRegisterReceiver() {
		if (dataReceiver != null) {
			unregisterReceiver(dataReceiver);
			dataReceiver = null;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case RequestId.REQUEST_OPEN_QUICK_REPLY:
			if (resultCode == RESULT_OK) {
				QuickReplyMsg qr = (QuickReplyMsg) data.getSerializableExtra("com.veltefen.extra.msg");
				// The quick reply replaces the input, the cursor moves to the end and the keyboard
				// is toggled. Its use is then recorded with the reply's server id and type.
				if (qr.content.length()>0) {
					chatEdit.setText(qr.content);
					kbShowingOrHiding = true;
					hide(addArea);
					hide(soundRecordView);
					hide(emojiView);
					chatEdit.requestFocus(); 
					chatEdit.setSelection(chatEdit.getText().length());
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					msgDao.useQuickReply(qr.svr_id, qr.type);
				}
			}
			break;
		case RequestId.REQUEST_OPEN_FAVORITE:
			if(resultCode==RESULT_OK){
				MsgBase msg = (MsgBase)data.getSerializableExtra("com.veltefen.extra.msg");
				if (msg==null) {
					return;
				}
				// The favourite is sent again as a new message of the same type, with the body
				// copied and parsed. The random int may be negative, so the msgId can fall below
				// the current time.
				MsgBase newMsg = MsgFactory.newMsg(category, msg.msgType);
				if (newMsg==null) {
					return;
				}
				newMsg.setDstId(sessionId);
				newMsg.setBody(msg.getBody());
				newMsg.parseMsgBody();
				newMsg.status = MsgBase.STATUS_SENDING;
				newMsg.flags = 0; 
				newMsg.msgCategory = category;
				newMsg.createTime = System.currentTimeMillis();
				newMsg.createId = myid;
				newMsg.srcType = category;
				newMsg.ownerId = myid;
				newMsg.msgId = System.currentTimeMillis();
				newMsg.msgId += new Random().nextInt();// 消息ID用时间戳 + 随机数的方式
				if(category==1){
					newMsg.createType = 1;
					newMsg.srcId = myid;
				}else if(category==2){
					newMsg.createType = 1;
					newMsg.srcId = sessionId;
				}
				chatEdit.setText("");
				msgList.add(newMsg);
				if(msgList!=null){
					mChatAdapter.dataChanged(msgList,false,false);
				}
				msgDao.save(newMsg);
				sendHttpTask(new SendMsgTask(newMsg));
			}
			break;
		case RequestId.REQUEST_OPEN_CHAT_INFO:
			// After the info screen, the peer and group are reread and the list reloaded, whatever
			// the result code.
			if (user != null && user.userId>0) {
				user = DAOFactory.getInstance().getUserDAO().getUser(user.userId);
			}
			if (group != null) {
				group = DAOFactory.getInstance().getGroupDAO().getGroup(group.groupId);
			}
			initData();
			break;
		case RequestId.REQUEST_FORWARD_CHAT:
			if (resultCode == RESULT_OK) {
				toReadMode();
			}
			break;
		case RequestId.REQUEST_OPEN_DOC_LIB: {
			if (resultCode == RESULT_OK) {
				DocLibDoc doc = (DocLibDoc) data.getSerializableExtra("com.veltefen.extra.msg");
				// Documents go out as link cards with size -1.
				sendHtmlMsg(doc.icon, doc.title, doc.desc, doc.url, -1L);//文档库文档
			}
			break;
		}
		case RequestId.REQUEST_OPEN_LOCAL_FILE: {
			if (resultCode == RESULT_OK) {
				// A local file goes out as a link with its size, so getHtmlView shows it as a
				// file.
				long filesize = data.getLongExtra("size", 0L);
				String path = data.getStringExtra("url");
				String title = data.getStringExtra("title");
				String desc = data.getStringExtra("desc");
				sendHtmlMsg("", title, desc, path, filesize);
				break;
			}
		}
		case RequestId.REQUEST_HINT_GROUP_USER:
			if (RESULT_OK == resultCode) {
				String name = data.getStringExtra("NAME");
				String userId = data.getStringExtra("ID");
				// The input is rebuilt from saveEdit, which ends with the typed "@": "hi @" plus
				// the name "Li" gives "hi @Li ". The member id is added only if not already
				// listed.
				chatEdit.setText(saveEdit + name + " ");
				chatEdit.setSelection(chatEdit.getText().length());
				if (!TextUtils.isEmpty(userId) && !atListArray.contains(userId)) {
					atListArray.add(userId);
				}
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;
		}

	}

	/**
	 * Each run writes to its own output file. The command is split on single spaces, so each token
	 * becomes one ffmpeg argument; the input path is then put in whole, spaces and all.
	 */
	public void compressVideo(String path) {
		// The UUID in the output name keeps runs from overwriting each other. Token 3 of the split
		// command is the placeholder after "-i" (ffmpeg, -y, -i, input), which is why it is
		// replaced. Video becomes mpeg4 at 960×540, 29.97 fps and 1000 kbit/s; audio becomes 48
		// kbit/s stereo AAC at 44.1 kHz.
		String filePath = "/storage/emulated/0/android/data/com.veltefen.xuser/abc_" + UUID.randomUUID() + ".mp4";
		String cmd = "ffmpeg -y -i input -c:a aac -strict -2 -ab 48000 -ac 2 -ar 44100 -vcodec mpeg4 -s 960x540 -r 29.97 -b:v 1000k " + filePath;
		String[] commands = cmd.split(" ");
		commands[3] = path;
		// The progress dialog cannot be dismissed by an outside touch; it closes on finish, cancel
		// or error.
		ProgressDialog mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.show();
		RxFFmpegInvoke.getInstance()
				.runCommandRxJava(commands)
				.subscribe(new RxFFmpegSubscriber() {
					@Override
					public void onFinish() {
						if (mProgressDialog != null) {
							mProgressDialog.cancel();
						}

						// The output's name, size and type are recorded. MediaPlayer reads the
						// duration in milliseconds, which is passed in whole seconds (15 400 ms →
						// 15). If the file cannot be prepared, nothing is sent.
						File file = new File(filePath);
						String absolutePath = file.getAbsolutePath();
						//文件路径
						System.out.println("===========>>>> filePath = " + absolutePath);
						//文件名
						fileName = absolutePath.substring(absolutePath.lastIndexOf("/")+1, absolutePath.length());
						System.out.println("===========>>>> fileName = " + fileName);
						// 文件总大小
						file_size = FileUtils.getFileSize(file);
						System.out.println("===========>>>> file_size = " + file_size);

						//文件类型
						fileType = absolutePath.substring(absolutePath.lastIndexOf(".")+1, absolutePath.length());
						System.out.println("===========>>>> fileType = " + fileType);

						MediaPlayer mediaPlayer = new MediaPlayer();
						try {
							mediaPlayer.setDataSource(absolutePath);
							mediaPlayer.prepare();
							System.out.println("压缩后 size = " + FileUtils.formatFileSize(file_size) + "; time = " + mediaPlayer.getDuration());
							sendVideoMsg(absolutePath, file_size, mediaPlayer.getDuration()/1000);
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							mediaPlayer.release();
						}
					}

					@Override
					public void onProgress(int progress, long progressTime) {
						if (mProgressDialog != null) {
							mProgressDialog.setProgress(progress);
							mProgressDialog.setMessage("视频压缩中，请耐心等待。");
						}
					}

					@Override
					public void onCancel() {
						if (mProgressDialog != null) {
							mProgressDialog.cancel();
						}
					}

					@Override
					public void onError(String msg) {
						if (mProgressDialog != null) {
							mProgressDialog.cancel();
						}
						toast("视频压缩失败");
					}
				});
	}

	@Override
	public void update(HttpTask httpTask) {
		super.update(httpTask);
		// Routes finished HTTP tasks by type after the base class has handled them.
		if(httpTask instanceof SendMsgTask){
			handleSendMsg((SendMsgTask) httpTask);
		}else if(httpTask instanceof GetUserInfoTask && category==1){
			// When the user was requested by session id, it completes setup once the record is
			// found; if it is still unknown, the screen closes with a toast.
			cancelPd();
			if(user==null){
				user = DAOFactory.getInstance().getUserDAO().getUser(sessionId);
				if(user!=null){
					onUserOrGroupObjReady();
				}
				if(user==null){
					toastL("用户信息获取失败");
					finish();
				}
			}else{
				// For a user extra, the fetched record replaces it when found, and setup continues
				// either way.
				User loaded = DAOFactory.getInstance().getUserDAO().getUser(user.userId);
				if(loaded!=null){
					user = loaded;
				}
				onUserOrGroupObjReady();
			}
		}else if(httpTask instanceof GetGroupsTask && (category==2 || group!=null)){
			cancelPd();
			// A lookup by session id. An empty group list means the user is no longer a member, so
			// the conversation's last-message entry is deleted before the screen closes.
			if(group == null){
				group = DAOFactory.getInstance().getGroupDAO().getGroup(sessionId);
				if(group!=null){
					onUserOrGroupObjReady();
				}
				if(group==null){
					if(((GetGroupsTask)httpTask).groupList.size()==0){
						toastL("你已经不在这个群里");
						msgDao.delLastMessage(sessionId, 2);

					}else{
						toastL("群信息获取失败");
					}
					finish();
				}
			}else{
				onUserOrGroupObjReady();
			}
			
		}else if(httpTask instanceof PushTask){
			// Pushed messages from a blacklisted sender are dropped, while senders missing from
			// the local table are still handled. A kick notice opens a dialog that closes the
			// screen.
			PushTask pushTask = (PushTask)httpTask;
			if(pushTask.msg!=null){
				User user = DAOFactory.getInstance().getUserDAO().getUser(pushTask.msg.createId);
				if(user==null || !user.inBlack){
					handlePushMsg(pushTask.msg);
				}
			}
			if(pushTask.isGroupKick){
				showGroupKickDialog(pushTask.groupKickMsg);
			}
		}else if(httpTask instanceof UploadTask){
			// A failed upload only redraws the list.
			if(httpTask.getResultCode()!=HttpTask.ResultCode.OK){
				if(msgList!=null){
					mChatAdapter.dataChanged(msgList,false,false);
				}
			}
			
		}else if(httpTask instanceof DelGroupTask || httpTask instanceof ExitGroupTask){
			// Deleting or leaving the group closes the screen once the server confirms.
			if(httpTask.getResultCode()==HttpTask.ResultCode.OK){
				finish();
			}
		}else if(httpTask instanceof AddFavoriteTask){
			if(httpTask.getResultCode()==HttpTask.ResultCode.OK){
				toast("收藏成功");
			}
		}
		else if(httpTask instanceof  GetGroupNoticeTask)
		{
			// A notice result for this group updates the text only while the bar is showing; a
			// hidden bar stays hidden.
			GetGroupNoticeTask task =(GetGroupNoticeTask)httpTask;
			if (group!=null&&group.groupId==task.groupid)
			{
				if (task.getCode()==0)
				{
					if (noticeBar.getVisibility()==View.VISIBLE)
					{
						noticeTxt.setText(task.notice);
					}
				}
			}

		}
		else if(httpTask instanceof  UpdateGroupNoticeTask)
		{
			UpdateGroupNoticeTask task =(UpdateGroupNoticeTask)httpTask;
			if (group!=null&&group.groupId==task.groupid)
			{
				if (((UpdateGroupNoticeTask) httpTask).getCode()==0)
				{
					if (noticeBar.getVisibility()==View.VISIBLE)
					{
						noticeTxt.setText(task.mNotice);
					}
				}
			}

		}
		else if(httpTask instanceof GetGroupUsersTask)
		{
			// A positive member count rewrites the group header as name plus count.
			GetGroupUsersTask task=(GetGroupUsersTask)httpTask;
			if (task.count>0&&group!=null)
			{
				setHeaderTitle(group.groupName+"("+task.count+")");
			}
		}
		else if(httpTask instanceof GroupSettingTask)
		{
			// Keeps the group's own nickname in step with settings saved elsewhere.
			if (group!=null)
			{
				GroupSettingTask task=(GroupSettingTask)httpTask;
				if (task.nickname != null)
				{
					group.mynick = task.nickname;
				}
			}
		}
		else if(httpTask instanceof GetChatActivityChatStateTask)
		{
			// imState 1 shows the input bar, 0 hides it together with the edit bar, and any other
			// value keeps showIM as it was. A failed request only toasts its error.
			if(httpTask.getResultCode() == HttpTask.ResultCode.OK){
				GetChatActivityChatStateTask chatStateTask = (GetChatActivityChatStateTask)httpTask;
				if(chatStateTask.imState == 1){
					showIM = true;
				}else if(chatStateTask.imState == 0){
					showIM = false;
				}
				if(showIM){
					chatArea.setVisibility(View.VISIBLE);
				}else{
					chatArea.setVisibility(View.GONE);
					moreArea.setVisibility(View.GONE);
				}

			}else{
				toastL(httpTask.getErrorMsg());
			}
		}
	}

	
	private void showGroupKickDialog(String msg){
		// Only the confirm button acts: it closes the dialog and the screen. Outside touches do
		// not dismiss it, and the cancel callback is empty.
		confirmDialog = new ConfirmDialog(ChatManagerActivity.this, new ConfirmDialog.DialogListener() {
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
		// The sent message is matched to its row by local id, and the server status and msgId are
		// copied onto the row and saved.
		MsgBase msg = task.msg;
		for (MsgBase item : msgList) {
			if(item.id!=msg.id){
				continue;
			}
			item.status = msg.status;
			item.msgId = msg.msgId;
			msgDao.update(item);
		}
		// For a revoke, the row with the same msgId turns into a revoke row, and it also updates
		// the last-message entry when it is the last row.
		if(msg.msgType == MsgBase.MT_REVOKE_MSG){
			for (int i = 0; i < msgList.size(); i++) {
				if (msgList.get(i).msgId == msg.msgId) {
					MsgBase item = msgList.get(i);
					item.msgType = msg.msgType;
					msgDao.update(item);
					if (i == msgList.size()-1) {
						msgDao.updateLastMessage(item);
					}					
				}
			}
		}
		if(msgList!=null){
			mChatAdapter.dataChanged(msgList,false,false);
		}
		
		// Result code 8 opens needAuth's friend-request prompt, unless the message came back
		// blocked.
		if(task.getResultCode().getCode()==8 && msg.status!=MsgBase.STATUS_BLACK){
			needAuth();
		}	
	}
	
	private void needAuth() {
		// Only in a one-to-one chat: offers to open the friend-request screen for the peer.
		if(user!=null){
			confirmDialog = new ConfirmDialog(this, new ConfirmDialog.DialogListener() {
	            @Override
	            public void ok() {
					confirmDialog.dismiss();
	                Intent intent = new Intent(getBaseContext(), AddFriendMsgActivity.class);
	                intent.putExtra("com.nu.extra.userid", user.userId);
	                ChatManagerActivity.this.startActivity(intent);
	            }
	
	            @Override
	            public void cancle() {
		    		confirmDialog.dismiss();	
	            }
	        });
			confirmDialog.setMessage(user.realName+"开启了好友验证请求，你还不是对方的好友，请先发送好友验证请求，对方通过后，才能聊天。是否加对方为好友?");
			confirmDialog.setConfirm("添加");
			confirmDialog.setCancle("取消");
			confirmDialog.setCanceledOnTouchOutside(false);
			confirmDialog.show();
		}
	}

    private void handlePushMsg(MsgBase msg) {
        // Ignores a message whose msgId matches one of the last nine rows: with 20 rows, indices
        // 19 down to 11 are checked.
        int size = msgList.size();
        for (int i = 1; i < 10 && size >= i; i++) {
            if (msgList.get(size - i).msgId == msg.msgId)
                return;// 滤重
        }
        if (mChatAdapter != null) {
            // Only messages of this screen's category are considered, and the session is marked
            // read in the database before the checks below.
            if (category == msg.msgCategory) {
                msgDao.updateUnread2read_user(sessionId, category);
                if (msg.msgCategory == MsgBase.CATEGORY_SINGLE) {
                    // 私聊的消息
                    if ((myid == sessionId && msg.getDstId() == myid && msg.createId == myid)
                            || (myid != sessionId && (msg.createId == sessionId || msg.getDstId() == sessionId))) {
                        // A one-to-one message belongs here when both ends are oneself in a self
                        // chat, or else when its creator or destination is the peer. A revoke
                        // finds the original through the body's "msgid" and changes its type,
                        // updating the last-message entry when it is the last row.
                        if (msg.msgType == MsgBase.MT_REVOKE_MSG) {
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
                                // Rows named in the receipt text are marked as read by the other
                                // side and saved.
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
                            // Appended rows animate in, and each gets a read receipt through
                            // confirmReadedMsg.
                            if (msgList != null) {
                                mChatAdapter.dataChanged(msgList, false, true);
                            }
                        }
                    }
                } else if (msg.msgCategory == MsgBase.CATEGORY_GROUP) {
                    // 群聊的消息
                    if (msg.srcId == sessionId) {
                        // Group messages belong here when srcId is the group id. Revokes are
                        // applied as in one-to-one chats; other messages are appended with
                        // animation but without a read receipt.
                        if (msg.msgType == MsgBase.MT_REVOKE_MSG) {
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
                } else if (msg.msgCategory == MsgBase.CATEGORY_SYSTEM && category == 2
                        && (msg.srcId == sessionId)) {
                    // 群成员变动的通知
                    if (msg instanceof NotifyAcceptGroupInvite || msg instanceof NotifyLeaveGroup) {
                        // Join and leave notices are shown only in a group chat and only for this
                        // group.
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
        // Today's messages show only HH:mm. Any other day adds the year, month and day in the
        // "yyyy年M月d日" form.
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
        // Touching the list closes the keyboard and every panel; touching the input closes the
        // panels and flags the keyboard change. Returning false lets scrolling and editing go on.
        if (v == mChatListView) {
            imm.hideSoftInputFromWindow(chatEdit.getWindowToken(), 0);
            hide(addArea);
            hide(soundRecordView);
            hide(emojiView);
        } else if (v == chatEdit) {
            kbShowingOrHiding = true;
            hide(addArea);
            hide(soundRecordView);
            hide(emojiView);
        }
        return false;
    }

    private boolean isShowRevoke(MsgBase base) {
        // In a group the creator may always revoke, and others within two minutes of creation
        // (1000 × 60 × 2 = 120 000 ms). In a one-to-one chat only one's own messages qualify, with
        // no time limit.
        if (category == 2) {
            if (myid == group.createUserId)
                return true;
            else {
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

    private class AddAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The doctor-side set is chosen when the stored role is 4 or myid equals 4; otherwise
            // the user set. getView inflates a new cell every time.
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

    private class OnMsgClickListener implements View.OnClickListener {
        private MsgBase msg;

        public OnMsgClickListener(MsgBase msg) {
            super();
            this.msg = msg;
        }

        @Override
        public void onClick(View v) {
            // Tap handler per message, chosen by type.
            switch (msg.msgType) {
                // 图片
                case MsgBase.MT_IMAGE: {
                    // The preview gets every image in the list. i counts the images before the
                    // tapped one. For images A, B and C with B tapped, A raises i to 1, and B sets
                    // clickIndex to 1 without raising it.
                    final MsgImage msgImage = (MsgImage) msg;
                    List<ImageInfo> imageInfoList = new ArrayList<>();
                    int clickIndex = 0;
                    int i = 0;
                    for (MsgBase base : msgList) {
                        if (base.msgType != MsgBase.MT_IMAGE) {
                            continue;
                        } else {
                            MsgImage image = (MsgImage) base;
                            ImageInfo info = new ImageInfo();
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
                case MsgBase.MT_VCARD: {
                    // The card opens a dietitian, doctor or plain profile by the role stored
                    // locally. The delete option is offered only in a group created by oneself.
                    MsgVCard vcard = (MsgVCard) msg;
                    User user = DAOFactory.getInstance().getUserDAO().getUser(vcard.getUserId());
                    Intent intent = null;
                    if (user != null && user.userRole == 4) {
                        intent = new Intent(getBaseContext(), DietitianInfoActivity.class);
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
                    if (user != null)
                        intent.putExtra("com.nu.extra.user", user);
                    startActivity(intent);
                    break;
                }
                // video
                case MsgBase.MT_VIDEO: {
                    // A local file plays through a FileProvider content URI on Android 7 (N) and
                    // later, and through a file URI before that.
                    if (!TextUtils.isEmpty(msg.filePath) && new File(msg.filePath).exists()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        File file = new File(msg.filePath);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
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
                            // Without a local file, the video downloads straight away on Wi-Fi. On
                            // any mode other than Wi-Fi or none, it downloads only after the user
                            // confirms mobile data use.
                            msg.status = MsgBase.STATUS_DOWNLOADING;// 下载中

                            FileResManager.getInstance().get(((MsgVideo) msg).url, new FileResManager.DownloadListener() {
                                @Override
                                public void onDownloadEnd(int error, String filePath) {
                                    if (error == 0) {
                                        msg.filePath = filePath;
                                        msg.status = MsgBase.STATUS_SUCCESS;// 下载成功

                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        File file = new File(msg.filePath);
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                            Uri apkUri = FileProvider.getUriForFile(getBaseContext(), "com.veltefen.xuser.provider", file);
                                            intent.setDataAndType(apkUri, "video/*");
                                        } else {
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.setDataAndType(Uri.fromFile(file), "video/*");
                                        }
                                        startActivity(intent);
                                    } else {
                                        msg.status = MsgBase.STATUS_DOWNLOAD_FAILED;// 下载失败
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
                                    msg.status = MsgBase.STATUS_DOWNLOADING;// 下载中

                                    FileResManager.getInstance().get(((MsgVideo) msg).url, new FileResManager.DownloadListener() {
                                        @Override
                                        public void onDownloadEnd(int error, String filePath) {
                                            if (error == 0) {
                                                msg.filePath = filePath;
                                                msg.status = MsgBase.STATUS_SUCCESS;// 下载成功

                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                File file = new File(msg.filePath);
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                    Uri apkUri = FileProvider.getUriForFile(getBaseContext(), "com.veltefen.xuser.provider", file);
                                                    intent.setDataAndType(apkUri, "video/*");
                                                } else {
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    intent.setDataAndType(Uri.fromFile(file), "video/*");
                                                }
                                                startActivity(intent);
                                            } else {
                                                msg.status = MsgBase.STATUS_DOWNLOAD_FAILED;// 下载失败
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
                case MsgBase.MT_HTML: {
                    MsgHtml html = (MsgHtml) msg;
                    Intent it = new Intent();
                    // A link with a positive size is a file, opened by type: pdf in the reader,
                    // office formats in the meeting-room web view, anything else in the plain web
                    // view.
                    if (html.size > 0) {
                        if (!TextUtils.isEmpty(html.title)) {
                            // The type is the text after the last dot. "a.pdf" gives "pdf", and a
                            // title without a dot is taken whole, since lastIndexOf returns -1.
                            String s = html.title.substring(html.title.lastIndexOf(".") + 1);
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
                case MsgBase.MT_DOCTOR_ACCEPT: {
                    // Doctor acceptance opens its detail screen with the message body.
                    Intent it = new Intent(getBaseContext(), DoctorAcceptActivity.class);
                    it.putExtra("com.veltefen.extra.msg", msg.genMsgBody());
                    startActivity(it);
                    break;
                }
                // 日记回复
                case MsgBase.MT_DIARY_REPLY:
                    // Diary replies open their link in the web view with the reply's title.
                    MsgDiaryReply diaryReply = (MsgDiaryReply) msg;
                    Intent it = new Intent(getBaseContext(), WebViewActivity.class);
                    it.putExtra("com.nu.extra.title", diaryReply.title);
                    it.putExtra("com.nu.extra.url", diaryReply.href);
                    startActivity(it);
                    break;
                // 日程提醒
                case MsgBase.MT_CALENDAR:
                    // Calendar reminders open their detail page by calendar_id.
                    MsgCalendar c = (MsgCalendar) msg;
                    it = new Intent(getBaseContext(), WebViewActivity.class);
                    it.putExtra("com.nu.extra.title", "日程提醒内容");
                    it.putExtra("com.nu.extra.url", Const.CALENDAR_DETAIL_URL + "?calendar_id=" + c.calendar_id);
                    startActivity(it);
                    break;
            }
        }
    }

	public class ChatAdapter extends BaseAdapter{
		/**
		 * Adapter holding its own copy of the messages. dataChanged copies and marks time headers,
		 * while setData only copies, so callers of setData redraw separately.
		 */
		private ArrayList<MsgBase> msgList = new ArrayList<>();
		private Context context;
		private boolean isShowAnimation = false;
		public ChatAdapter(Context context){
			this.context = context;
		}

		public void dataChanged(ArrayList<MsgBase> listFromDAO,boolean scrollToBottom,boolean isShowAnimation){
			this.isShowAnimation = isShowAnimation;
			msgList.clear();
			msgList.addAll(listFromDAO);
			if(scrollToBottom){
				mChatListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL); // 新消息，自动滚到底
			}else{
				mChatListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL); // 仅当已在底部时才随新消息滚动
			}
			// Headers go on the first row and then on each row at least five minutes after the
			// last header. For 10:00, 10:03 and 10:06 the headers fall on 10:00 and 10:06. Flags
			// are only ever set here, so a flag set earlier, such as by the unread hint, stays.
			for (int i = 0; i < msgList.size(); i++) {
				MsgBase base = msgList.get(i);
				if(i==0){
					lastTimeTag = base.createTime;
					base.showTime = true;
				}else{
					long timeDiff = base.createTime - lastTimeTag;
					if(timeDiff>=1000*60*5){
						lastTimeTag = base.createTime;
						base.showTime = true;
					}
				}
			}
			this.notifyDataSetChanged();
		}

		public void setData(ArrayList<MsgBase> listFromDAO){
			msgList.clear();
			msgList.addAll(listFromDAO);
		}

		@Override
		public int getCount() {
			return msgList.size();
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
			// The sender is srcId in a one-to-one chat and createId in a group. A sender other
			// than oneself that is unknown locally is requested from udc.
			final MsgBase base = msgList.get(position);
			User getUser = null;
			if(category == 1){
				getUser = DAOFactory.getInstance().getUserDAO().getUser(base.srcId);
			}else if(category == 2){
				getUser = DAOFactory.getInstance().getUserDAO().getUser(base.createId);
			}
			final User user = getUser;
			if (base.msgCategory == MsgBase.CATEGORY_SYSTEM) {
				return getNoticeView(base);

			}else{
				if(user!=null){
					base.user = user;
				}
				if (base.createId != myid) {
					if(user==null){
						if(category == 1){
							udc.getUser(base.createId);
						}else if(category == 2){
							udc.getUser(base.createId);
						}
					}
				}
			}
			final View v;
			// Revoked messages get only the notice view, with no name, tag, avatar or status.
			if (base.msgType == MsgBase.MT_REVOKE_MSG) { // 撤回消息
				v = getRevokeView(base, null);
			} else {
				v = getItemView(base);
				TextView mTextView = v.findViewById(R.id.username);
				// In a group with name display on, the sender's name shows in a colour picked by
				// sex value 1, 2 or 3.
				if (base.msgCategory == MsgBase.CATEGORY_GROUP) {
					if(group!=null && group.show_name){
						if (mTextView != null && (user != null)) {
							mTextView.setVisibility(View.VISIBLE);
							if(user.sex == 1){
								mTextView.setTextColor(0xff21aeba);
							}else if(user.sex ==2){
								mTextView.setTextColor(0xfffb008a);
							}else if(user.sex == 3){
								mTextView.setTextColor(0xff7a7a7a);
							}
							mTextView.setText(user.getDisplayName());
						}
					}else {
						if (mTextView != null ) {
							mTextView.setVisibility(View.GONE);
						}
					}
				}
				// The row's tag is its server msgId.
				v.setTag(new Long(base.msgId));

				// Once the hint was tapped, the unread divider replaces the time on the row at
				// size − unReadCnt.
				if(position == msgList.size() - unReadCnt && isUnReadHintLayoutClicked){
					showMsgUnreadhint(v, base);
				}else{
					showMsgTime(v, base);
				}

				final ImageView img = v.findViewById(R.id.avatar);
				if(base.msgCategory==MsgBase.CATEGORY_GROUP&&base.createId!=myid){
					// 长按头像：在输入框中 @ 该成员
					img.setOnLongClickListener(new View.OnLongClickListener() {
						// Long-pressing another member's avatar inserts " @Name " at the cursor
						// and records the id once for the mention list.
						@Override
						public boolean onLongClick(View v) {
							if(user==null){
								return true;
							}
							int index = chatEdit.getSelectionStart();
							Editable editable = chatEdit.getText();
							StringBuilder sb = new StringBuilder();
							sb.append(" @");
							sb.append(user.getRealName());
							sb.append(" ");
							editable.insert(index, sb.toString());
							chatEdit.setSelection(chatEdit.getText().length());
							if(user!=null&&!atListArray.contains(String.valueOf(user.userId))){
								atListArray.add(String.valueOf(user.userId));
							}
							return true;
						}
					});

				}

				setAvatar(img, base);

				final CheckBox chk = v.findViewById(R.id.chk);
				// In edit mode the checkbox is checked when the row's local id is in selectedList
				// and the type can be favourited; avatar taps are switched off.
				if(isEditMode){
					chk.setVisibility(View.VISIBLE);
					chk.setChecked(false);
					for(MsgBase selectedBase: selectedList){
						if(selectedBase.id == base.id && canFavorite(base)){
							chk.setChecked(true);
							break;
						}
					}
					img.setOnClickListener(null);
				}else{
					chk.setVisibility(View.GONE);
					// An avatar tap opens a profile chosen by the sender's role, with the delete
					// option only in a group created by oneself. A double tap appends "@Name " to
					// the input.
					setClickListener(img, view -> {
						Intent intent;
						if(user != null && user.userRole==4){
							intent= new Intent(getBaseContext(), DietitianInfoActivity.class);
							if(group != null &&(group.createUserId == (PreferenceHelper.getInt("com.veltefen.xuser.userid")))){
								intent.putExtra("SHOWDELBTN", true);
							}else{
								intent.putExtra("SHOWDELBTN", false);
							}
						}else if(user != null && user.userRole==5){
							intent = new Intent(getBaseContext(), DoctorInfo3Activity.class);
							if(group != null &&(group.createUserId == (PreferenceHelper.getInt("com.veltefen.xuser.userid")))){
								intent.putExtra("SHOWDELBTN", true);
							}else{
								intent.putExtra("SHOWDELBTN", false);
							}
						}
						else{
							intent= new Intent(getBaseContext(), UserInfoActivity.class);
						}
						intent.putExtra("com.nu.extra.from.page", "ChatActivity");
						if(myid == base.createId){
							intent.putExtra("com.nu.extra.user", CommonUtils.getSelfInfo());
							startActivity(intent);
						}else {
							if (user != null) {
								intent.putExtra("com.nu.extra.user", user);
								startActivity(intent);
							}
						}
					});
					setDBClickListener(img, view -> {
						if(user!=null){
							chatEdit.append("@" + user.getDisplayName() + " ");
							chatEdit.requestFocus();
							chatEdit.setSelection(chatEdit.getText().length());
						}
					});
				}
				// Status indicators come last, after the layout and avatar are set.
				showMsgStatus(v, base);

				// Only the last row, from someone else, animates, and only on the first build
				// after dataChanged asked for animation.
				if(position == msgList.size()-1&&base.createId!=myid&&isShowAnimation){
					Animation animation=AnimationUtils.loadAnimation(ChatManagerActivity.this, R.anim.chat_msg_anim);
					v.startAnimation(animation);
					isShowAnimation = false;
				}
			}
			return v;
		}
	}

	private class OnMsgLongClickListener implements View.OnLongClickListener {
		private MsgBase msg;
		public OnMsgLongClickListener(MsgBase base){
			msg = base;
		}

		/**
		 * The menu is picked by type. Revoke is offered only for messages in STATUS_SUCCESS that
		 * isShowRevoke allows. isLongClick is set on every long press.
		 */
		@Override
		public boolean onLongClick(View v) {
			isLongClick = true;
			// 仅状态为 2 的消息才可能提供撤回
			switch (msg.msgType) {
				case MsgBase.MT_TEXT:
					if (msg.status == MsgBase.STATUS_SUCCESS) {
						createTxtMsgMenu(msg, isShowRevoke(msg));
					} else {
						createTxtMsgMenu(msg, false);
					}
					break;
				case MsgBase.MT_CALENDAR:
					if (msg.status == MsgBase.STATUS_SUCCESS) {
						createCalMsgMenu(msg, isShowRevoke(msg));
					} else {
						createCalMsgMenu(msg, false);
					}
					break;
				default:
					if (msg.status == MsgBase.STATUS_SUCCESS) {
						createMultiMediaMenu(msg, isShowRevoke(msg));
					} else {
						createMultiMediaMenu(msg, false);
					}
					break;
			}
			return true;
		}

	}

}
