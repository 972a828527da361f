/*
 * Runs one chat conversation, either with a single user or with a group, from start to finish.
 * onCreate resolves the peer or group from the intent, fetching it with an HTTP task when the
 * local DAO lacks it, and onUserOrGroupObjReady then builds the screen, loads stored messages into
 * msgList and binds the inner ChatAdapter. Each outgoing message follows the same order: build it,
 * append it to msgList, refresh the adapter, save it through msgDao, then send it with SendMsgTask
 * or MultiMediaSender; results return through update(HttpTask), which also routes pushed messages
 * and user and group lookups. ChatAdapter keeps its own copy of the list, so a change to msgList
 * shows only after dataChanged or setData. At most one voice clip plays through the shared
 * MicPlayer, and the proximity sensor switches between speaker and earpiece while it plays.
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
import com.veltefen.xuser.model.cgm.ItemFollowDoListModel;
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
import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.veltefen.xuser.AddUserNormalDataActivity;
import com.veltefen.xuser.ble.activity.WScale2Activity;
import com.veltefen.xuser.ble.activity.WScale4Activity;
import com.veltefen.xuser.common.Const;
import com.veltefen.xuser.dialog.ProblemDialogFragment;
import com.veltefen.xuser.network.http.GetChatActivityChatStateTask;
import com.veltefen.xuser.network.http.GetGroupNoticeTask;
import com.veltefen.xuser.network.http.GetGroupUsersTask;
import com.veltefen.xuser.network.http.LoginHelper;
import com.veltefen.xuser.utils.NotificationHelper;
import com.qclCopy.BlurBehind;
import com.daltenex.utils.DialogUitl;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.Window;
import android.widget.CheckBox;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.veltefen.xuser.activity.SelectContactActivity;
import com.veltefen.xuser.audio.AudioPlaybackManager;
import com.veltefen.xuser.common.ContactActivityHelper;
import com.veltefen.xuser.common.CropHelper;
import com.veltefen.xuser.common.GalleryHelper;
import com.veltefen.xuser.eventbus.AudioEntity;
import com.veltefen.xuser.eventbus.MainThreadEvent;
import com.veltefen.xuser.eventbus.EventBusConfig;
import com.veltefen.xuser.model.ContactInfo;
import com.veltefen.xuser.model.MsgDiaryReply;
import com.veltefen.xuser.model.MsgFactory;
import com.veltefen.xuser.model.MsgHtml;
import com.veltefen.xuser.model.MsgImage;
import com.veltefen.xuser.model.MsgVCard;
import com.veltefen.xuser.model.MsgVideo;
import com.veltefen.xuser.network.http.AddFavoriteTask;
import com.veltefen.xuser.network.http.SendMsgTask;
import com.veltefen.xuser.utils.ActivityJumpUtil;
import com.veltefen.xuser.widget.CustomOperateDialog;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import java.net.URL;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.Manifest;
import android.os.Environment;
import androidx.core.content.ContextCompat;
import com.google.zxing.Result;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.veltefen.xuser.activity.ScanResultActivity;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.GlideEngine;
import com.veltefen.xuser.mine.activity.FavoriteActivity;
import com.veltefen.xuser.mine.activity.SelectLocalFileToSendActivity;
import com.veltefen.xuser.model.MsgReadConfirm;
import com.veltefen.xuser.model.MsgReadState;
import com.veltefen.xuser.model.MsgRevoke;
import com.daltenex.utils.StringUtils;
import com.zxing.activity.TwoDimenScanActivity;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import android.content.res.Configuration;
import android.hardware.SensorEvent;
import android.net.Uri;
import android.view.KeyEvent;
import com.veltefen.xuser.common.MultiMediaSender;
import com.veltefen.xuser.mine.FileUtils;
import com.veltefen.xuser.model.MsgText;
import com.veltefen.xuser.network.http.SendKeFuAITask;
import com.daltenex.utils.DateUtils;
import java.lang.reflect.Method;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.webkit.WebView;
import com.veltefen.xuser.common.LinkMovementClickMethod;
import com.veltefen.xuser.message.ChatMarkdownRender;
import com.veltefen.xuser.message.ChatUtil;
import com.veltefen.xuser.utils.NiaoTongUtil;
import com.veltefen.xuser.model.MsgCalendar;
import com.veltefen.xuser.utils.MarkWonManager;
import java.text.SimpleDateFormat;
import java.util.Locale;
import org.json.JSONException;
import org.json.JSONObject;
import com.veltefen.xuser.common.FileResManager;
import com.veltefen.xuser.model.MsgDoctorAccept;
import com.daltenex.utils.image.BitmapUtil;
import com.daltenex.utils.imageloader.core.ImageLoader;
import com.daltenex.utils.imageloader.core.assist.FailReason;
import com.daltenex.utils.imageloader.core.listener.ImageLoadingListener;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import com.daltenex.utils.net.NetAccess;
import android.app.ProgressDialog;
import android.media.MediaPlayer;
import com.veltefen.xuser.model.DocLibDoc;
import com.veltefen.xuser.model.NotifyAcceptGroupInvite;
import com.veltefen.xuser.model.NotifyLeaveGroup;
import com.veltefen.xuser.model.QuickReplyMsg;
import com.veltefen.xuser.model.RequestId;
import com.veltefen.xuser.network.http.DelGroupTask;
import com.veltefen.xuser.network.http.ExitGroupTask;
import com.veltefen.xuser.network.http.GroupSettingTask;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.PushTask;
import com.veltefen.xuser.network.http.UpdateGroupNoticeTask;
import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.UUID;
import android.graphics.Color;
import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.veltefen.xuser.contact.activity.AddFriendMsgActivity;
import com.veltefen.xuser.retrofit.ObserverManager;
import com.veltefen.xuser.retrofit.beans.BaseBean;
import com.veltefen.xuser.utils.EmptyUtils;
import android.widget.BaseAdapter;
import androidx.core.content.FileProvider;
import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;
import com.veltefen.xuser.activity.PDFReaderActivity;
import com.veltefen.xuser.contact.activity.DietitianInfoActivity;
import com.veltefen.xuser.contact.activity.DoctorInfo3Activity;
import com.veltefen.xuser.contact.activity.UserInfoActivity;
import com.veltefen.xuser.discovery.HealthMeetingRoom.HealthMeetingRoomWebViewActivity;

/**
 * Chat screen for one conversation, either with a single user (category 1) or with a group
 * (category 2).
 *
 * Chat screen for one session. category 1 is a one-to-one chat with user; category 2 is a group
 * chat with group; sessionId identifies the peer or the group.
 *
 * 消息(IM)
 *
 * Chat screen for a single session. It builds outgoing text, image, audio, video and link
 * messages, shows their send status, and switches playback between speaker and earpiece using the
 * proximity sensor.
 *
 * Chat screen that builds one row view per message, picks a layout per message type and sender,
 * and caches rendered Markdown heights per message id so rows keep their size when rebuilt.
 *
 * Chat screen. Each message type has its own row builder, and a message counts as the user's own
 * when its createId equals myid.
 *
 * Chat screen for one session. Rows come from msgList and new messages arrive by local broadcast.
 * At most one voice message plays at a time, tracked through lastAudioMsg and lastAudioView.
 *
 * category 1 is a single chat and 2 is a group. sessionId is the peer's user id in a single chat,
 * or the group id in a group.
 */
@SuppressLint("ClickableViewAccessibility")
public class ChatActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, View.OnTouchListener, SensorEventListener {

    /**
     * Wraps realLayout so the screen can detect the soft keyboard; its show and hide callbacks
     * feed viewHeight and clear kbShowingOrHiding.
     */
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
    /**
     * Set to true just before this code shows or hides the keyboard itself, and set back to false
     * by rootLayout's keyboard callbacks; doLayout skips resizing while it is true, because
     * viewHeight still holds the height from before the change.
     */
    private boolean kbShowingOrHiding = false;
    /**
     * Created only inside onUserOrGroupObjReady, so it is null until the user or group is
     * resolved; initData, sendHtmlMsg and handlePushMsg check for null before using it.
     */
    ChatAdapter mChatAdapter;
    /**
     * The activity's working list of messages. The adapter copies it in dataChanged and setData
     * rather than sharing it, so changing this list alone does not change what is on screen.
     */
    ArrayList<MsgBase> msgList = new ArrayList<MsgBase>();
    /**
     * In the permission branch for request 10000, true means the text editor is showing and the
     * next toggle switches to voice; the emoji button resets it to true.
     */
    private boolean isText = true;
    private ClipboardManager clipboard;
    /**
     * Messages chosen in edit mode or added by a long-press menu item; forward, favorite and
     * delChat act on this list, and toReadMode empties it.
     */
    private ArrayList<MsgBase> selectedList = new ArrayList<MsgBase>();
    /**
     * Pixel height available to the whole screen, read from rootLayout on the first doLayout and
     * then replaced by the keyboard callbacks; doLayout subtracts the header, input bar and open
     * panels from it.
     */
    private int viewHeight = 0;
    /**
     * Page index passed to getMsgBySrcId; it stays 0 in this class, so only the first page is
     * loaded.
     */
    private int page = 0;
    /**
     * Widest a message bubble may be, set in onCreate to screen width minus 130 dp; for example,
     * if dip2px returns 390 px for 130 dp, a 1080 px screen gives 690.
     */
    private int maxItemWidth;
    /**
     * Message DAO used to load, save, update and delete rows and to mark messages read.
     */
    MsgDAOImpl msgDao = DAOFactory.getInstance().getMsgDAO();
    private MsgDraftDAOImpl msgDraftDao = DAOFactory.getInstance()
            .getMsgDraftDao();
    /**
     * Shared player instance; onCreate registers playListener on it, and onDestroy releases it.
     */
    private MicPlayer micPlayer = MicPlayer.getPlayer();
    /**
     * 1 for a single chat and 2 for a group; onUserOrGroupObjReady overwrites it once the peer or
     * group is known, and the intent can also set it.
     */
    private int category = 1;
    /**
     * Peer user id in a single chat or group id in a group, assigned in onUserOrGroupObjReady or
     * read from the intent.
     */
    private int sessionId;
    /**
     * Rendered Markdown heights keyed by msgId; ChatMarkdownRender fills it, and getTextItemView
     * reuses a cached height so a rebuilt row starts at its final size.
     */
    private final HashMap<Long, Integer> chatMarkdownRenderedHeightMap = new HashMap<Long, Integer>();
    /**
     * Last-message record passed in the intent; its type sets category before the user or group
     * checks decide it.
     */
    private MsgDAOImpl.LastMsg msg;
    /**
     * Last non-empty editor text; after the @ member picker returns, the editor is rebuilt from it
     * plus the chosen name.
     */
    private String saveEdit;

    private UploadTask uploadTask;
    private DataReceiver dataReceiver;
    /**
     * createTime of the last message that was given a timestamp; dataChanged compares each later
     * message against it.
     */
    private long lastTimeTag = -1;

    private UserDataContainer udc = UserDataContainer.getInstance();
    private GetUserListener gul = new GetUserListener();

    private User user;
    private Group group;
    /**
     * JSON array of mentioned user ids, rebuilt by sendTxtMsg for each text message.
     */
    public JSONArray atList;
    /**
     * Ids of members mentioned in the current draft; "-1" is kept as it stands by sendTxtMsg,
     * other ids are dropped if their name has left the text.
     */
    public ArrayList<String> atListArray;
    /**
     * Set to true by OnMsgLongClickListener.
     */
    boolean isLongClick = false;
    /**
     * Guards the one-time part of onUserOrGroupObjReady, which several callback paths can reach
     * more than once.
     */
    private boolean userOrGroupReady = false;
    /**
     * Set by the text watcher: true when the last edit inserted no characters, so deleting back to
     * a trailing "@" does not reopen the member picker.
     */
    private boolean isDelete = false;
    /**
     * Read from the "FLAG" intent extra.
     */
    private int flag = 0;
    private int myid = 0;
    private String fromPage = "";
    private String studyIsDone = "0";
    /**
     * Set when the unread hint is tapped; from then on getView draws the unread divider on the
     * first unread row instead of its timestamp.
     */
    private boolean isUnReadHintLayoutClicked = false;
    /**
     * Unread count from the intent; the hint shows for more than 9, and the first unread row is at
     * msgList.size() - unReadCnt.
     */
    private int unReadCnt = 0;
    /**
     * Number of finished follow-up items; loadChatFollow resets it and the two loaders add to it.
     */
    private int doNum = 0;
    /**
     * Total follow-up items; loadDoWithMe sets it from the list size and loadLearnWithMe adds one
     * study item.
     */
    private int allFollowNum = 0;

    /**
     * Filled by compressVideo's onFinish with details of the compressed output file.
     */
    String fileName;
    String fileSize;
    String fileType;
    long file_size;
    String workFolder = null;
    String demoVideoFolder = null;
    /**
     * Path of the last picked or recorded video; sendVideoMsg stores it as the message's
     * sourcePath next to the compressed file.
     */
    String demoVideoPath = null;
    String vkLogPath = null;
    private boolean commandValidationFailedFlag = false;
    /**
     * Local ids of video messages whose cover frame is being pulled from the remote URL, so a
     * rebind does not start a second extraction.
     */
    private List<Long> downloadingMsg = new ArrayList<Long>();
    /**
     * Whether the input bar may show; set from GetChatActivityChatStateTask and read by toEditMode
     * and toReadMode.
     */
    private boolean showIM = true;

    /**
     * Obtained in onResume; setSpeakerphoneOn routes playback through it.
     */
    private AudioManager audioManager;
    private SensorManager sensorManager;
    /**
     * Proximity sensor obtained in onResume; it is listened to only while a voice clip plays.
     */
    private Sensor mProximiny;
    /**
     * Last proximity reading, stored by onSensorChanged.
     */
    private float f_proximiny;
    /**
     * The clip that is playing, or last played, with the icon that shows it; playAudio stops this
     * pair before starting another, so at most one clip plays.
     */
    private MsgBase lastAudioMsg;
    private ImageView lastAudioView;
    /**
     * True while the list shows checkboxes for multi-select; row builders then disable clicks and
     * long presses.
     */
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

    /**
     * Backing list for adapterDo; loadDoWithMe replaces its contents in place, because the adapter
     * holds this same list.
     */
    private final ArrayList<ItemFollowDoListModel> mFollowDoList = new ArrayList<ItemFollowDoListModel>();
    private ArrayList<ItemFollowDoListModel> recommendQuestionList = new ArrayList<ItemFollowDoListModel>();
    private final ArrayList<ItemFollowDoListModel> mQuickToolsList = new ArrayList<ItemFollowDoListModel>();
    /**
     * Follow-up items last parsed by loadDoWithMe before being copied into mFollowDoList.
     */
    private ArrayList<ItemFollowDoListModel> doList = new ArrayList<ItemFollowDoListModel>();

    /**
     * Listener on the shared player that resets the playing row when a clip ends and deals with a
     * clip that fails to play.
     */
    private MicPlayer.PlayListener playListener = new MicPlayer.PlayListener() {
        @Override
        public void onCompletion(String path) {
            // A completion without a path cannot be matched to a row.
            if (TextUtils.isEmpty(path)) {
                return;
            }
            // Only a path that belongs to a message in this chat resets the playing icon; a clip
            // from elsewhere on the shared player is ignored.
            for (int i = 0; i < msgList.size(); i++) {
                if (path.equals(msgList.get(i).filePath)) {
                    stopAudio(lastAudioView, lastAudioMsg);
                    // setData refreshes the adapter's copy without notifyDataSetChanged; the
                    // visible icon was already reset by stopAudio.
                    mChatAdapter.setData(msgList);
                    break;
                }
            }
        }

        @Override
        public void onException(String path) {
            // Only received clips are handled here (createId differs from myid); a failing clip
            // the user sent is left as it is.
            for (int i = 0; i < msgList.size(); i++) {
                MsgBase base = msgList.get(i);
                if (base instanceof MsgAudio) {
                    MsgAudio audio = (MsgAudio) base;
                    if (audio.createId != myid && path.equals(audio.filePath)) {
                        stopAudio(lastAudioView, lastAudioMsg);
                        // the damaged file is removed so it can be fetched again
                        new File(audio.filePath).delete();
                        // With the path cleared and status download-failed, getAudioItemView does
                        // not download it again by itself; the failed icon from showMsgStatus
                        // offers re-receive, which sets status 1, and the next bind then fetches
                        // the file afresh.
                        audio.filePath = "";
                        audio.status = MsgBase.STATUS_DOWNLOAD_FAILED;
                        // The cleared path and failed status are written to the database so a
                        // reopened chat shows the same state.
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
     * Resolves the peer or group from the intent and either finishes setup right away or starts
     * the lookup that later calls onUserOrGroupObjReady.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 关闭其他ChatActivity
        finishActivity(ChatActivity.class.getName());
        // finishActivity closes any other open ChatActivity first, so only one chat screen exists
        // at a time.
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        // The real layout is inflated without a parent and placed inside ChatActivityLayout, which
        // reports keyboard show and hide through its callbacks.
        realLayout = (LinearLayout) inflater.inflate(
                R.layout.activity_chat, null);
        rootLayout = new ChatActivityLayout(this);
        rootLayout.addView(realLayout);
        setContentView(rootLayout);
        this.showRightBtn();
        // Registered for the sticky recording event handled by onEventMainThread; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        // The current user's id; every row builder treats a message as the user's own when
        // createId equals this value.
        myid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        // The add-panel adapter is built here, and initChatAddArea attaches it to the grid once
        // the views exist.
        chatAddAdapter = new AddAdapter(mContext, myid);
        // Observer added to the shared user container; onDestroy releases it.
        udc.addUserObserver(gul);
        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        int width = CommonUtils.getWidth(ChatActivity.this);
        // Bubble width cap used by the text, Markdown and HTML row builders.
        maxItemWidth = width - CommonUtils.dip2px(ChatActivity.this, 130.0F);

        // Must be set before any clip plays so completion and failure reach this screen.
        micPlayer.setPlayListener(playListener);

        noticeBar = findViewById(R.id.noticeBar);
        noticeTxt = (TextView) noticeBar.findViewById(R.id.textNotice);

        // The unread hint layout is bound here, before the user or group is known, because
        // onCreate decides its visibility right away.
        unReadHintLayout = (RelativeLayout) realLayout
                .findViewById(R.id.unReadHintLayout);
        unReadHintLayout.setOnClickListener(this);
        unReadHintTxt = (TextView) realLayout
                .findViewById(R.id.unReadHintTxt);
        atListArray = new ArrayList<String>();

        // Caller page name; leftBtnClick checks it to decide where back leads.
        fromPage = getIntent().getStringExtra("com.nu.extra.from.page");

        // A User or a Group in the intent selects the chat type; when both are absent, the
        // category and session id extras are used instead.
        user = (User) getIntent().getSerializableExtra("com.nu.extra.user");
        group = (Group) getIntent().getSerializableExtra("com.nu.extra.group");
        flag = getIntent().getIntExtra("FLAG", 0);
        // Unread count passed by the caller; for 12 unread the hint slides in showing "12条新消息",
        // while 9 or fewer leave it invisible.
        unReadCnt = getIntent().getIntExtra("UNREADCNT", 0);
        if (unReadCnt > 9) {
            unReadHintLayout.setVisibility(View.VISIBLE);
            Animation shake = AnimationUtils.loadAnimation(getBaseContext(),
                    R.anim.in_slide_right);
            shake.setDuration(900);
            unReadHintLayout.startAnimation(shake);
            unReadHintTxt.setText(unReadCnt + "条新消息");
        } else {
            unReadHintLayout.setVisibility(View.INVISIBLE);
        }

        // A user not stored locally is fetched with GetUserInfoTask; update() calls
        // onUserOrGroupObjReady when the task returns, and the progress dialog covers the wait.
        if (user != null) {
            // The stored copy is preferred over the intent's copy because it carries the full user
            // record.
            if (DAOFactory.getInstance().getUserDAO().exist(user.userId) == false) {
                sendHttpTask(new GetUserInfoTask(user));
                showPd("获取用户信息");
            } else {
                user = DAOFactory.getInstance().getUserDAO().getUser(user.userId);
                onUserOrGroupObjReady();
            }
        }

        // Same as the user path: an unknown group triggers a fetch of all groups, and update()
        // picks the group out of the DAO afterwards.
        if (group != null) {
            LogUtil.e("单聊群聊-", (group != null) + "");
            if (DAOFactory.getInstance().getGroupDAO().exist(group.groupId) == false) {
                sendHttpTask(new GetGroupsTask());
                showPd("获取群信息");
            } else {
                group = DAOFactory.getInstance().getGroupDAO().getGroup(group.groupId);
                onUserOrGroupObjReady();
            }
        }

        // Fallback when only ids were passed. A category other than 1 or 2, or a single chat whose
        // id is 0 or less, starts no lookup, so setup does not run.
        if (user == null && group == null) {
            category = getIntent().getIntExtra("com.nu.extra.msgcategory", 0);
            sessionId = getIntent().getIntExtra("com.nu.extra.sessionid", 0);

            // Single chat from ids: set up at once if the user is stored, otherwise fetch the user
            // and finish setup in update().
            if (category == 1) {
                user = DAOFactory.getInstance().getUserDAO().getUser(sessionId);
                if (user != null) {
                    onUserOrGroupObjReady();
                } else {
                    // A temporary User carries only the id to the lookup task.
                    if (sessionId > 0) {
                        User user = new User();
                        user.userId = sessionId;
                        sendHttpTask(new GetUserInfoTask(user));
                        showPd("获取用户信息");
                    }
                }
            } else if (category == 2) {
                // For a group given by id, update() later resolves it through getGroup(sessionId)
                // once GetGroupsTask returns.
                sendHttpTask(new GetGroupsTask());
                showPd("获取群信息");
            }
        }

    }

    /**
     * Back button: saves or deletes the draft for this chat, then closes the screen.
     */
    @Override
    public void leftBtnClick(View view) {
        // When opened from WebViewActivity, the main tab screen is started before this one
        // finishes.
        if (fromPage != null && fromPage.equals("WebViewActivity")) {
            startActivity(new Intent(mContext, MainTabActivity.class));
        }
        // Non-empty editor text is kept as a draft keyed by target id, owner id and category, the
        // same key that onUserOrGroupObjReady uses to restore it.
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
            messageDraft.m_time = String.valueOf(System.currentTimeMillis());
            messageDraft.m_single_or_group = category;
            // Written as 1 here and in onPause.
            messageDraft.m_msg_or_diaryreply = 1;
            msgDraftDao.saveOrUpdate(messageDraft);

        } else {

            // An empty editor removes any stored draft for this chat.
            if (category == 1) {
                if (user != null)
                    msgDraftDao.deleteMessageDraft(user.userId, myid, category);
            } else if (category == 2) {
                if (group != null)
                    msgDraftDao.deleteMessageDraft(group.groupId, myid, category);
            }

        }

        // finish() still passes through onPause, which writes the same draft again.
        finish();
    }

    /**
     * Receives the new-message broadcast while the screen is in the foreground; registerReceiver
     * adds it in onResume and onPause removes it.
     */
    private class DataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the new-message action is handled.
            if ("com.veltefen.xuser.extra.new.msg".equals(action)) {
                MsgBase msg = (MsgBase) intent
                        .getSerializableExtra("com.veltefen.extra.msg");
                // Kept only when the sender is the current session peer and the category matches;
                // other chats' messages are ignored here.
                if ((msg.createId == ChatActivity.this.sessionId)
                        && (ChatActivity.this.category == msg.msgCategory)) {
                    // The message is marked read by its row id because the user is looking at this
                    // chat.
                    msgDao.updateUnread2read_rowid(msg.id, category);
                    msgList.add(msg);
                    if (msgList != null) {
                        mChatAdapter.dataChanged(msgList, false, false);
                    }
                }
            }
        }

    }

    /**
     * User observer registered with udc; getFinish does nothing, and the observer is held so
     * onDestroy can release it.
     */
    private class GetUserListener implements UserDataContainer.UserObserver {
        @Override
        public void getFinish(User user) {
        }

    }


	/**
	 * Binds the follow-up views on every call, then runs the rest once: sets category and
	 * sessionId, applies role rules, confirms reads, builds the list and input bar, loads messages
	 * and restores the draft.
	 */
	private void onUserOrGroupObjReady() {
		llChatManager = findViewById(R.id.ll_chat_manager);
		llManager = findViewById(R.id.ll_manager);
		stAi = findViewById(R.id.st_ai);

		rlFollowMe = findViewById(R.id.rl_follow_do);

		scFollowMe = findViewById(R.id.sc_follow_me);
		scFollowStudy = findViewById(R.id.sc_follow_study);

		tvStudyEmpty = findViewById(R.id.tv_study_empty);
		scDoEmpty = findViewById(R.id.sc_do_empty);
		tv_study_content = findViewById(R.id.tv_study_content);

		tvJieName = findViewById(R.id.tv_jie_name);
		tvJieNum = findViewById(R.id.tv_jie_num);
		tv_study_state = findViewById(R.id.tv_study_state);
		tvCloseDo = findViewById(R.id.tv_close_do);
		rvDoList = findViewById(R.id.rv_do);
		stImNum = findViewById(R.id.st_im_num);



		// Views are looked up before this guard, so a repeated call only rebinds the same view
		// fields.
		if (userOrGroupReady) {
			return;
		}
		userOrGroupReady = true;
			
		Intent intent = getIntent();
		// A last-message record in the intent supplies category first; a resolved user or group
		// below then overrides it.
		msg = (MsgDAOImpl.LastMsg) intent
				.getSerializableExtra("com.veltefen.extra.msg");
		if (msg != null) {
			category = msg.type;
		}

		// Single chat: the peer's id becomes sessionId and the info button opens the single-chat
		// info screen.
		if (user != null) {
			sessionId = user.userId;
			category = 1;
			setHeaderTitle(user.getDisplayName());

			setRightBtnImg(R.drawable.ic_chat_info);

			// The manager bar shows only when the current user's role is 4.
			if (CommonUtils.getSelfInfo().userRole == 4) {
				llManager.setVisibility(View.VISIBLE);
			} else {
				llManager.setVisibility(View.GONE);
			}
		} else if (group != null) {

			LogUtil.e("三师共管群orNo-", group.co_management + "---" + group.dieter_userid);


			// Role read from preferences, which decides the panels below.
			int role =  PreferenceHelper.getInt("com.veltefen.xuser.role");
			LogUtil.e("用户角色-", role + "");

			// Co-managed group: roles 3 and 5 never see the follow-up entry; any other role sees
			// it only when the group has a dieter user id above 0.
			if(group.co_management > 0 ){
				if(role == 3 || role == 5){
					rlFollowMe.setVisibility(View.GONE);
				}else {
					if(group.dieter_userid > 0){
						rlFollowMe.setVisibility(View.VISIBLE);
					}else {
						rlFollowMe.setVisibility(View.GONE);
					}
				}

				// stAi is hidden in every branch. Roles 4 and 5 also hide the chat manager bar,
				// and role 4 shows the manager bar instead; other roles show the chat manager bar.
				if(role == 4 || role == 5){
					stAi.setVisibility(View.GONE);
					llChatManager.setVisibility(View.GONE);
					if(role == 4){
						llManager.setVisibility(View.VISIBLE);
					}else {
						llManager.setVisibility(View.GONE);
					}
				}else {
					stAi.setVisibility(View.GONE);
					llChatManager.setVisibility(View.VISIBLE);

					LogUtil.e("是否打开111",group.is_open_ai + "");
				}

			}else {
				// Group that is not co-managed: both the AI entry and the chat manager bar are
				// hidden.
				stAi.setVisibility(View.GONE);
				llChatManager.setVisibility(View.GONE);
			}

			// In a group, sessionId is the group id, which handlePushMsg compares with a group
			// message's srcId.
			sessionId = group.groupId;
			category = 2;

			// Header shows the stored member count, for example "Team(12)" for 12 members, or just
			// the name when the count is 0.
			int cnt = DAOFactory.getInstance().getGroupDAO()
					.getGroupUserCount(sessionId);
			if (cnt > 0) {
				setHeaderTitle(group.groupName + "(" + cnt + ")");
			} else {
				setHeaderTitle(group.groupName);
			}
			setRightBtnImg(R.drawable.ic_group_chat_info);
			// The notice bar is shown only when the stored group has a notice; nothing here hides
			// it again.
			if (!TextUtils.isEmpty(group.notice)) {
				noticeBar.setVisibility(View.VISIBLE);
				noticeTxt.setText(group.notice);
			}
			// Both syncs answer through update(), which refreshes the notice text and the member
			// count in the header.
			GetGroupNoticeTask.syncGroupNotice(group.groupId, this);
			GetGroupUsersTask.syncGroupUsers(group.groupId, this);
		}

		// The chat state task decides whether the input bar may show; update() applies its
		// imState.
		GetChatActivityChatStateTask task = new GetChatActivityChatStateTask();
		if (category == 1) {
			if (msgDao.getUnreadMsg(sessionId, category) > 0) {
				confirmReadedMsg(msgDao.getSingleUnreadMsgsMsgid(sessionId,
						category));
			}
			task.setUserId(user.userId);
		} else {
			task.setGroupId(group.groupId);
		}
		// Sent for both chat types; only the user id or the group id differs.
		sendHttpTask(task);

		// Everything unread in this session is marked read locally once the chat is open.
		msgDao.updateUnread2read_user(sessionId, category); // 更新未读消息为已读
		
		headerBar = findViewById(R.id.header);
		soundRecordView = findViewById(R.id.soundRecordArea);

		// The list and its adapter are created here, so mChatAdapter exists from this point on.
		mChatListView = (ListView) findViewById(R.id.chatList);
		mChatAdapter = new ChatAdapter(this);
		mChatListView.setAdapter(mChatAdapter);

		// Item clicks are used only in edit mode, to toggle selection.
		mChatListView.setOnItemClickListener(this);
		// Touching the list closes the keyboard and every panel; see onTouch.
		mChatListView.setOnTouchListener(this);
		// Scrolling far enough to show the first unread row slides the unread hint away.
		mChatListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// While the hint shows, it leaves once rows from the first visible one to the end
				// reach unReadCnt; for 50 rows with row 38 first visible and 12 unread, 50 - 38 =
				// 12 and the hint slides out.
				if(unReadHintLayout.getVisibility() == View.VISIBLE){
					if(totalItemCount - firstVisibleItem >= unReadCnt){
						Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.out_slide_right);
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
		// The add panel is set up before the input views, since onClick refers to addArea.
		initChatAddArea();
		recBtn = findViewById(R.id.recBtn);
		soundBtn = findViewById(R.id.soundBtn);
		chatEdit = (EditText) findViewById(R.id.chatEdit);
		// Touching the editor closes panels and marks a keyboard change in progress.
		chatEdit.setOnTouchListener(this);
		recBtn.setOnClickListener(this);
		soundBtn.setOnClickListener(this);
		chatArea = (LinearLayout) findViewById(R.id.chatArea);
		moreArea = findViewById(R.id.moreArea);
		btnForward = findViewById(R.id.btnForward);
		btnFavorite = findViewById(R.id.btnFavorite);
		btnSend = findViewById(R.id.sendBtn);
		btnDel = findViewById(R.id.btnDel);

		btnEmoji = findViewById(R.id.emojiBtn);
		btnChatAdd = findViewById(R.id.chatAddBtn);
		emojiView = findViewById(R.id.emojiSwitcher);
		emojiView.bindEdit(chatEdit);


		btnForward.setOnClickListener(this);
		btnFavorite.setOnClickListener(this);
		btnDel.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		btnEmoji.setOnClickListener(this);
		btnChatAdd.setOnClickListener(this);
		// Input method service used to hide the keyboard and to toggle it after a quick reply or
		// mention.
		imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
		
		// Swaps the add button for the send button as text appears, and opens the member picker
		// when "@" is typed in a group.
		chatEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
				// 没有新增字符时视为删除
				if (count == 0) {
					// count is the number of inserted characters, so 0 marks a deletion.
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

				// The send button shows only while the editor holds text; otherwise the add button
				// takes its place.
				if (TextUtils.isEmpty(s)) {
					btnChatAdd.setVisibility(View.VISIBLE);
					btnSend.setVisibility(View.GONE);
				} else {
					btnChatAdd.setVisibility(View.GONE);
					btnSend.setVisibility(View.VISIBLE);

					// Kept so the mention result can rebuild the text as saveEdit plus the chosen
					// name.
					saveEdit = s.toString();

					// 群聊中输入"@"时打开选择成员界面
					if (category == 2
							&& !isDelete
							&& s.toString()
									.substring(s.toString().length() - 1)
									.equals("@")) {

						// Only the last character is tested, so this fires when the text ends with
						// "@" after an insertion; an "@" typed earlier in the text does not open
						// the picker.
						Intent intent = new Intent(mContext, HintSelectUserActivity.class);
						intent.putExtra("GROUPID", group.groupId);
						// Only the group creator gets the option to mention everyone.
						intent.putExtra("isCanAtALL", myid == group.createUserId);
						startActivityForResult(intent, RequestId.REQUEST_HINT_GROUP_USER);
					}

				}
			}
		});
		// Loads the stored messages into msgList and the adapter.
		initData();
		
		// Starts the list at the newest message.
		mChatListView.setSelection(msgList.size() - 1);

		// With unread messages, a read confirmation is sent for the newest loaded message.
		if(unReadCnt > 0){
			MsgBase messageBase = msgList.get(msgList.size()-1);
			sendReadedMsg(messageBase);
		}
		
		// The draft is looked up with the same target, owner and category key that onPause and
		// leftBtnClick save under.
		MessageDraft msgDraft = null;
		if(category == 1){
			if(user != null)
				msgDraft = msgDraftDao.queryMessage(user.userId, myid, category);
		}else if(category == 2){
			if(group != null)
				msgDraft = msgDraftDao.queryMessage(group.groupId, myid, category);
		}
		
		// Setting the text fires the watcher, so a restored draft also switches the add button to
		// send.
		if (msgDraft != null && !TextUtils.isEmpty(msgDraft.m_content)) {
				chatEdit.setText(msgDraft.m_content);
		}

        // Every global layout pass recomputes the list height through doLayout.
        ViewTreeObserver vto = getWindow().getDecorView().getViewTreeObserver();
        vto.addOnGlobalLayoutListener(() -> ChatActivity.this.doLayout());
		
		
		// Keyboard callbacks carry the new height and end the in-progress state, so the next
		// doLayout resizes the list.
		rootLayout.setOnLayoutCallback(new ChatActivityLayout.OnLayoutCallback(){
			@Override
			public void onKeyboardShow(int h, int w){
				viewHeight = h;
				kbShowingOrHiding = false;
			}
			@Override
			public void onKeyboardHide(int h){
				viewHeight = h;
				kbShowingOrHiding = false;
			}
		});

		// Follow-up list adapter over mFollowDoList, which loadDoWithMe refills.
		adapterDo = new ItemChatFollowDoAdapter(mContext, mFollowDoList, false);
		rvDoList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
		rvDoList.setAdapter(adapterDo);

		// Opening the follow-up card reloads its data each time.
		rlFollowMe.setOnClickListener(v -> {
			scFollowMe.setVisibility(View.VISIBLE);
			loadChatFollow();
		});

		// Closing the card shows the entry again and reloads the counts for the badge.
		tvCloseDo.setOnClickListener(v -> {
			scFollowMe.setVisibility(View.GONE);
			rlFollowMe.setVisibility(View.VISIBLE);
			loadChatFollow();
		});



	}
	
	/**
	 * True only for VISIBLE; INVISIBLE and GONE both count as hidden.
	 */
	private boolean isVisible(View v) {
		return (v.getVisibility() == View.VISIBLE);
	}
	
	/**
	 * Leaving the record area returns the volume keys to the music stream; the check limits this
	 * to a real visible-to-hidden change.
	 */
	private void hide(View v) {
		if (v == soundRecordView && v.getVisibility() == View.VISIBLE) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
		}
		v.setVisibility(View.GONE);
	}

	private void show(View v) {
		// While the record area shows, the volume keys control the call stream.
		if ((v == soundRecordView) && v.getVisibility() != View.VISIBLE) {
			setVolumeControlStream(AudioManager.STREAM_VOICE_CALL); // 设置音量控制键控制“通话音量”
		}
		v.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Hides the group notice bar; GetGroupNoticeTask results then stop updating its text, since
	 * update() writes only while the bar is visible.
	 */
	public void closeNoticeBar(View v) {
		findViewById(R.id.noticeBar).setVisibility(View.GONE);
	}
	
	/**
	 * Opens the full notice with the group id.
	 */
	public void showNotice(View v) {
		Intent i = new Intent(mContext, GroupNoticeViewActivity.class);
		i.putExtra("com.veltefen.extra.msg", group.notice);
		i.putExtra("com.nu.extra.groupid", group.groupId);
		startActivity(i);
	}

	/**
	 * Sizes the message list to fill the space left by the header, the input bar and whichever
	 * panels are open.
	 */
	private void doLayout() {
        // The first call takes the full root height; keyboard callbacks replace it later.
        if (viewHeight == 0) {
            viewHeight = rootLayout.getHeight();
        }
        
        // During a keyboard change viewHeight still holds the old height, so resizing waits for
        // the callback.
        if (kbShowingOrHiding) {
        	return;
        }

		// For example, viewHeight 1800, header 150, input bar 120 and an open emoji panel of 600
		// leave 930 for the list.
		int headerHeight = headerBar.getHeight();
		int areaHeight = chatArea.getHeight();
		
		// Each visible panel below is subtracted in turn.
		int h = viewHeight - headerHeight - areaHeight;
		if (isVisible(llChatManager)) {
			h -= llChatManager.getHeight();
		}
		if (isVisible(llManager)) {
			h -= llManager.getHeight();
		}
		if (isVisible(addArea)) {
			h -= addArea.getHeight();
		}
		if (isVisible(soundRecordView)) {
			h -= soundRecordView.getHeight();
		}
		if (isVisible(emojiView)) {
			h -= emojiView.getHeight();
		}
		
		// A negative height is clamped to 0, which the next check then refuses.
		if (h < 0) {
			h = 0;
		}
		
		ViewGroup.LayoutParams lp = mChatListView.getLayoutParams();
        // Applied only when it changes and exceeds 100 px, so a very small result keeps the
        // previous height.
        if (h != lp.height && h > 100) {
        	lp.height = h;                
        	mChatListView.setLayoutParams(lp);
        }
	}

	/**
	 * Reconnects IM, clears notifications, prepares the audio and sensor services and starts
	 * listening for new-message broadcasts.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		LoginHelper.checkIMConn(20);
		NotificationHelper.clearNotify();
		// The audio manager and sensor manager are fetched on each resume, before any clip can
		// start.
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// Sensor type 8 is the platform's proximity sensor type; its listener is registered only
		// in playAudio.
		mProximiny = sensorManager.getDefaultSensor(8);
		// Paired with unRegisterReceiver in onPause, so broadcasts arrive only while the screen is
		// in the foreground.
		registerReceiver();

		// For co-managed groups the follow-up counts reload on every resume, except for roles 3
		// and 5, which never see the card.
		if (group != null && group.co_management > 0){
			int role =  PreferenceHelper.getInt("com.veltefen.xuser.role");
			// 角色不是3或5时加载三师共管Do跟进数据
			if(role != 3 && role != 5){
				loadChatFollow();
			}
		}

	}


	/**
	 * Saves or clears the draft, requests a garbage collection and stops listening for new-message
	 * broadcasts.
	 */
	@Override
	protected void onPause() {
		super.onPause();


		// Same draft key and fields as leftBtnClick, so whichever runs last wins.
		if(chatEdit != null && chatEdit.getText() != null && chatEdit.getText().toString().length() > 0){
			String draftContent = chatEdit.getText().toString(); // 草稿信息
			MessageDraft draft = new MessageDraft();
			if(category == 1){
				draft.m_dst_id = user.userId;
			}else if(category == 2){
				draft.m_dst_id = group.groupId;
			}
			draft.m_owner_id = myid; // 当前用户id
			draft.m_content = draftContent;
			draft.m_time = String.valueOf(System.currentTimeMillis());
			draft.m_single_or_group = category;
			draft.m_msg_or_diaryreply = 1;
			msgDraftDao.saveOrUpdate(draft);
		}else{
			// An empty editor deletes the stored draft for this chat.
			if(category == 1){
				if(user != null)
					msgDraftDao.deleteMessageDraft(user.userId, myid, category);
			}else if(category == 2){
				if(group != null)
					msgDraftDao.deleteMessageDraft(group.groupId, myid, category);
			}
		}


		// Only asks the runtime to collect.
		System.gc();
		// The receiver is removed here, not in onDestroy.
		unRegisterReceiver();

	}
	
	/**
	 * Binds the add grid and the shortcut buttons for weight, food photo, problem, more, study,
	 * quick reply and favorites.
	 */
	private void initChatAddArea() {
		addArea = findViewById(R.id.addArea);
		addArea.setAdapter(chatAddAdapter);
		addArea.setOnItemClickListener(this);

		// The weight shortcut opens WScale4Activity when the stored scale type is 2, 3 or 4, and
		// WScale2Activity otherwise, with request code 203.
		findViewById(R.id.sl_chat_weight).setOnClickListener(v -> startActivityForResult(
				PreferenceHelper.getInt(Const.PREFS_WEIGHT_SCALE_TYPE) == 2 ?

				new Intent(mContext,
				WScale4Activity.class)
						:
						PreferenceHelper.getInt(Const.PREFS_WEIGHT_SCALE_TYPE) == 3 ||
								PreferenceHelper.getInt(Const.PREFS_WEIGHT_SCALE_TYPE) == 4 ?
								new Intent(mContext,
										WScale4Activity.class)
								: new Intent(mContext,
								WScale2Activity.class)


				, 203));

		// The food shortcut asks for camera or album; both paths end in uploadImage.
		findViewById(R.id.sl_chat_food).setOnClickListener(v -> {
			Integer[] arr = { R.string.camera, R.string.alumb };
			// which is compared with the string resource ids, so any choice other than the camera
			// id opens the gallery.
			DialogUitl.showStringArrayDialog(mContext, arr, (dialog, which) -> {
				if (which == R.string.camera) {
					openCamera();
				} else {
					openGallery();
				}
			});
		});


		// The problem dialog gets an empty item listener.
		findViewById(R.id.sl_chat_problem).setOnClickListener(v -> {
			ProblemDialogFragment f = ProblemDialogFragment.newInstance();
			f.setItemListener(() -> {

			});
			f.show(getSupportFragmentManager(), "ProblemDialogFragment");

		});

		// The screen behind is blurred before the data-entry screen opens without an animation.
		findViewById(R.id.sl_chat_more).setOnClickListener(v -> BlurBehind.getInstance().execute(ChatActivity.this, () -> {
			Intent intent = new Intent(mContext, AddUserNormalDataActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
		}));

		// The study shortcut opens the document library; its choice returns through
		// REQUEST_OPEN_DOC_LIB.
		findViewById(R.id.sl_chat_study).setOnClickListener(v -> openDocs());

		findViewById(R.id.sl_chat_quick).setOnClickListener(v -> openQuickReply());
		findViewById(R.id.sl_chat_collect).setOnClickListener(v -> openFavorite());
	}

	 /**
	  * Loads the stored page of messages for this session and pushes it to the adapter.
	  */
	 private void initData() {
			// Replaces msgList with a new list from the DAO rather than clearing the old one.
			msgList = msgDao.getMsgBySrcId(sessionId, category, page);
			// In a single chat every message gets the peer User; a group leaves user unset, and
			// getView fills it per row from createId.
			if (category == 1 && user != null) {
				for (int i = 0; i < msgList.size(); i++) {
					msgList.get(i).user = user;
				}
			}

			// In a single chat this assigns the same user again; case 2 and the default change
			// nothing.
			for (int i = 0; i < msgList.size(); i++) {
				MsgBase b = msgList.get(i);
				switch (category) {
					case 1:
						if (user != null) {
							b.user = user;
						}
						break;
					case 2:
						break;
					default:
						break;
				}
			}

			// The adapter check matters for the call from onActivityResult; during setup the
			// adapter already exists.
			if (msgList != null && mChatAdapter != null) {
				mChatAdapter.dataChanged(msgList, false, false);
			}
		}

	/**
	 * Handles two permission results: 10000 toggles voice and text input, and 7 offers photo or
	 * video capture.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Granted: the input swaps between the record area and the editor; denied: a toast asks
		// for the recording permission.
		if (requestCode == 10000) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// While isText is true the editor is hidden and the sound button shows, so the
				// user moves into voice input.
				chatEdit.setVisibility(isText ? View.GONE : View.VISIBLE);
				soundBtn.setVisibility(isText ? View.VISIBLE : View.GONE);
				if (isText) {
					recBtn.setBackgroundResource(R.mipmap.ic_toggle_input);
					show(soundRecordView);
					hide(addArea);
					hide(emojiView);
					btnChatAdd.setVisibility(View.VISIBLE);
					btnSend.setVisibility(View.GONE);
					soundBtn.setImageResource(R.drawable.ic_sound_arrow_down);
					// The keyboard is hidden only if rootLayout reports it open, and the flag
					// makes doLayout wait for the change.
					if (rootLayout.isKBShow()) {
						CommonUtils.hideSoftInput(this, chatEdit);
						kbShowingOrHiding = true;
					}
				} else {
					// Back to text: record area hidden, send button shown and the keyboard raised
					// on the editor.
					recBtn.setBackgroundResource(R.mipmap.ic_toggle_audio_normal);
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
				// Flipped last, because both branches above read the old value.
				isText = !isText;
			}else {
				toast("请打开体重管家录音权限");
			}
			return;
		}else if (requestCode == 7) {
			// Offers photo or video capture and sends each result as an image or video message.
			AlertDialog.Builder b = new AlertDialog.Builder(this);
			b.setItems(new String[]{"拍照", "录像"}, (dialog, which) -> {
                switch (which) {
                    case 0: {
						// Each photo is loaded at most 512x512, written to a file under "chat" and
						// sent as an image message through MultiMediaSender.
						PictureSelector.create(this).openCamera(SelectMimeType.ofImage())
								.forResult(new OnResultCallbackListener<LocalMedia>() {
									@Override
									public void onResult(ArrayList<LocalMedia> result) {
										if (result!=null&&result.size()>0) {
											for (LocalMedia m : result) {
												GalleryHelper gh = new GalleryHelper();
												Bitmap bm = gh.loadImageAsBitmap(m.getRealPath(), 512, 512);
												if (bm != null) {
													MsgBase base = MsgFactory.newMsg(category, com.veltefen.xuser.util.Const.MESSAGE_IMAGE);
													base.createTime = System.currentTimeMillis();
													// The source id follows the usual rule: the sender's
													// own id in a single chat, the group id in a group.
													if (category == com.veltefen.xuser.util.Const.USER) {
														base.srcId = myid;
													} else if (category == com.veltefen.xuser.util.Const.GROUP) {
														base.srcId = sessionId;
														LogUtil.d("srcId-", "" + base.srcId);
													}
													base.setDstId(sessionId);
													base.srcType = category;
													// The row is added and shown before the message is
													// stored and sent.
													msgList.add(base);
													if (msgList != null) {
														mChatAdapter.dataChanged(msgList, false, false);
													}
													// Stored as unsent, so the sender's result can
													// update it.
													base.status = com.veltefen.xuser.util.Const.MSG_UNSENT;
													msgDao.save(base);

													((MsgImage) base).filePath = gh.bitmap2File(ChatActivity.this, bm, "chat", false);
													MultiMediaSender.newInstance().sendMsg(base);
												}
											}

										}
									}

									@Override
									public void onCancel() {

									}
								});

                        break;
                    }
                    case 1: {
						// Video capture is limited to 15 seconds.
						PictureSelector.create(this)
								.openCamera(SelectMimeType.ofVideo())
								.setRecordVideoMaxSecond(15)
								.forResult(new OnResultCallbackListener<LocalMedia>() {
									@Override
									public void onResult(ArrayList<LocalMedia> result) {
										if (result!=null&&result.size()>0) {
											for (LocalMedia m : result) {
												MsgBase base = MsgFactory.newMsg(category, com.veltefen.xuser.util.Const.MESSAGE_VIDEO);
												base.createTime = System.currentTimeMillis();
												if (category == com.veltefen.xuser.util.Const.USER) {
													base.srcId = myid;
												} else if (category == com.veltefen.xuser.util.Const.GROUP) {
													base.srcId = sessionId;
												}
												base.setDstId(sessionId);
												base.srcType = category;
												// Status 0 shows the loading spinner in
												// showMsgStatus until the unsent status below
												// replaces it.
												base.status = 0;
												File file_djm = null;
												((MsgVideo) base).filePath = ((MsgVideo) base).sourcePath = m.getRealPath();
												msgList.add(base);
												mChatAdapter.dataChanged(msgList, false, false);
										// The file's last-modified time is only logged.
										file_djm = new File(m.getRealPath());
										long time_djm = file_djm.lastModified();
										LogUtil.d("录像文件最后修改的时间-", "" + time_djm);
										base.status = com.veltefen.xuser.util.Const.MSG_UNSENT;
												//保存到本地数据库
										if (msgDao.save(base) > 0) {
											// The video is sent only when msgDao.save reports a
											// row above 0.
											MultiMediaSender.newInstance().sendMsg(base);
										}
											}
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
			b.show();
		}

		// The base class still receives every result, including the two handled here.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * Routes the input bar, edit-mode and unread-hint buttons.
	 */
	@Override
	public void onClick(View v) {
		if (v == recBtn) {
			// Starts the separate recording screen tagged "ChatAudio".
			ActivityJumpUtil.startRecordAudio(mContext, "ChatAudio");
		}else if (v == soundBtn) {
			// Toggles the record area; see startSound.
			startSound();
		} else if (v == btnForward) {
			forward();
		} else if (v == btnDel) {
			// Both chat types delete the same way.
			if (user != null) {
				delChat(selectedList);
			} else if (group != null) {
				delChat(selectedList);
			}
		} else if (v == btnFavorite) {
			favorite();
		} else if (v == btnSend) {
			sendTxtMsg(null);
		} else if (v == btnChatAdd) {
			// The add button forces text mode, then toggles between the add panel and the
			// keyboard.
			soundBtn.setVisibility(View.GONE);
			chatEdit.setVisibility(View.VISIBLE);
			show(chatEdit);
			hide(soundBtn);
			// Opening the panel hides the keyboard first, so the two never share the space.
			if (!isVisible(addArea)) {
				imm.hideSoftInputFromWindow(chatEdit.getWindowToken(), 0);
				show(addArea);
				hide(soundRecordView);
				hide(emojiView);
			} else {// 已显现
				// A second tap closes the panel and raises the keyboard; the flag set next makes
				// doLayout wait for the resize.
				chatEdit.requestFocus();
				hide(addArea);
				hide(soundRecordView);
				hide(emojiView);
				kbShowingOrHiding = true;
				CommonUtils.showSoftInput(this, chatEdit);
			}
		} else if (v == btnEmoji) {
			// The emoji button also forces text input and resets the record toggle.
			show(chatEdit);
			hide(soundBtn);
			recBtn.setBackgroundResource(R.mipmap.ic_toggle_audio_normal);
			isText = true;
			// An open emoji panel closes into the keyboard, otherwise the keyboard closes and the
			// panel opens.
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
			// From now on getView draws the unread divider at the first unread row.
			isUnReadHintLayoutClicked = true;
			// The first unread row is size - unReadCnt; with 40 messages and 12 unread it is index
			// 28, and that row is flagged to show its header.
			if (msgList.size() - unReadCnt >= 0)
				msgList.get(msgList.size() - unReadCnt).showTime = true;
			// Jumps to that first unread row and slides the hint away.
			mChatListView.setSelection(msgList.size() - unReadCnt);
			Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.out_slide_right);
			unReadHintLayout.startAnimation(anim);
			unReadHintLayout.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Sticky, so a recording finished before this screen registered is still delivered once
	 * registration happens.
	 */
	@Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MainThreadEvent event) {
		// Only the chat recording event is handled; its object is the recorded file path.
		if (event.getWhat() == EventBusConfig.SOUND_FINISH_CHAT) {
			Object o = event.getObj();
			if (o != null && o instanceof String) {
				String path = (String) o;
				AudioEntity entity = new AudioEntity();
				entity.setUrl(path);
				// Duration in milliseconds; 0 or less means the recording is too short to send,
				// and the file is deleted.
				int duration = AudioPlaybackManager.getDuration(path);
				if (duration <= 0) {
					LogUtil.d("录音duration-", "duration <= 0");
					toast("录音时间太短");
					File file = new File(path);
					if (file.exists()) {
						file.delete();
						return;
					}
				} else {
					// Converted to whole seconds, so 3750 ms becomes 3.
					duration = duration / 1000;
					entity.setDuration(duration);
					// The size in bytes is read from the file on disk and sent with the message.
					long size = new File(entity.getUrl()).length();
					Log.e("录音完成", entity.getUrl() + "--" + duration + "--" + size);
					sendAudioMsg(entity.getUrl(), size, duration);
				}
			}

			// Removing the sticky event stops it from being delivered again on the next
			// registration.
			EventBus.getDefault().removeStickyEvent(event);

		}

	}

	/**
	 * Forwards the selected messages, refusing the whole batch if any is not in status 2.
	 */
	private void forward() {
		if (selectedList.size() == 0)
			return;
		// One message that is not in status 2 stops the forward and shows a toast.
		for (MsgBase base : selectedList) {
			if (base.status != 2) {
				toastL("转发失败：选中消息包含一条未发送成功的消息。");
				return;
			}
		}

		// Selection is passed to the forward helper with mode 1.
		ContactActivityHelper.forward(this, selectedList, 1);
		// Leaving edit mode also clears the selection.
		toReadMode();
	}

	/**
	 * 加载选择好友
	 */
	private void openContact() {
		// Sends each chosen contact as a card message.
		Intent it = new Intent(this, SelectContactActivity.class);
		// The picker is configured through static calls before it starts.
		SelectContactActivity.filter(true, false);
		SelectContactActivity.enableSelf();
		startActivity(it);
		// The listener is static on SelectContactActivity and is called when the picker confirms.
		SelectContactActivity.setListener(0, new SelectContactActivity.SelectContactListener() {

			@Override
			public boolean onOK(SelectContactActivity activity, ArrayList<ContactInfo> selectedList) {
				// One card message is built and sent per chosen contact.
				for (ContactInfo info : selectedList) {
					// Type 7 from MsgFactory is cast to MsgVCard.
					MsgVCard card = (MsgVCard) MsgFactory.newMsg(category, 7);
					card.setDstId(sessionId);
					User user = DAOFactory.getInstance().getUserDAO().getUser(info.id);
					// A contact that is not in the local user DAO is skipped without any notice.
					if (user == null) {
						continue;
					}
					card.setUser(user);
					card.status = 0;
					card.createTime = System.currentTimeMillis();
					card.createId = myid;
					card.srcType = category;
					// createType is 1 in both chat types; only srcId differs.
					if (category == 1) {
						card.createType = 1;
						card.srcId = myid;
					} else if (category == 2) {
						card.createType = 1;
						card.srcId = sessionId;
					}
					// Shown first, then saved, then sent through SendMsgTask; handleSendMsg later
					// updates its status.
					msgList.add(card);
					if (msgList != null) {
						mChatAdapter.dataChanged(msgList, false, false);
					}
					msgDao.save(card);
					sendHttpTask(new SendMsgTask(card));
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
	 * Adds each selected message to favorites through AddFavoriteTask, then leaves edit mode.
	 */
	private void favorite() {
		for (int i = 0; i < selectedList.size(); i++) {
			MsgBase base = selectedList.get(i);
			User user = null;
			// The owner is looked up by srcId in a single chat and by createId in a group.
			switch (category) {
				case 1:
					user = DAOFactory.getInstance().getUserDAO().getUser(base.srcId);
					break;
				case 2:
					user = DAOFactory.getInstance().getUserDAO().getUser(base.createId);
					break;
				default:
					break;
			}
			// A link message is favorited as a new MsgHtml (type 5) carrying url, title, intro and
			// icon, with encurl set.
			if (base.msgType == MsgBase.MT_HTML) {
				MsgHtml link = (MsgHtml) MsgFactory.newMsg(base.msgCategory, 5);
				MsgHtml source = (MsgHtml) base;
				link.encurl = true;
				link.url = source.url;
				link.title = source.title;
				link.intro = source.intro;
				link.icon = source.icon;
				// Without a stored owner the favorite is skipped and a failure toast shows for
				// that message.
				if (user != null) {
					sendHttpTask(new AddFavoriteTask(link, user));
				} else {
					toast("收藏失败");
				}
			} else {
				// Other types are favorited as they are; update() shows the success toast for each
				// OK result.
				if (user != null) {
					sendHttpTask(new AddFavoriteTask(base, user));
				} else {
					toast("收藏失败");
				}
			}
		}

		// Runs even if some favorites failed, clearing the selection.
		toReadMode();
	}

	/**
	 * Toggles the record area and keeps the arrow icon in step with it; the add panel always
	 * closes.
	 */
	private void startSound() {
		addArea.setVisibility(View.GONE);
		// Closing the record area also hides the keyboard.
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
	 * Opens the single or group info screen; on return onActivityResult reloads the user or group
	 * and the messages.
	 */
	@Override
	public void rightBtnClick(View view) {
		Intent intent = new Intent();
		// Category 1 passes the whole user and category 2 passes only the group id.
		switch (category){
			case 1:
				intent.putExtra("com.nu.extra.user", user);
				intent.setClass(mContext, SingleChatInfoActivity.class);
				break;
			case 2:
				intent.putExtra("com.nu.extra.groupid", group.groupId);
				LogUtil.e("群打扰-", group.silence+"");
				intent.setClass(mContext,GroupChatInfoActivity.class);
				break;
		}
		startActivityForResult(intent, RequestId.REQUEST_OPEN_CHAT_INFO);
	}


	/**
	 * In the message list, taps only work in edit mode to toggle selection; in the add grid, the
	 * position picks the action.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long arg3) {
		if (parent == mChatListView) {
			if (isEditMode) {
				// A diary reply shows a notice dialog; the code continues, and since canFavorite
				// excludes this type it also reaches the second dialog and is never selected.
				if (msgList.get(pos) instanceof MsgDiaryReply ){
					AlertDialog dialog_hua = new AlertDialog.Builder(this).create();
					dialog_hua.show();
					dialog_hua.setCanceledOnTouchOutside(false);
					Window window = dialog_hua.getWindow();
					window.setContentView(R.layout.dialog_cannot_be_zf_and_sc);
					Button OK_BUTTON = (Button)window.findViewById(R.id.OK);
					OK_BUTTON.setOnClickListener(v_hua -> dialog_hua.dismiss());
				}


				// The checkbox belongs to the row's layout.
				CheckBox cb = v.findViewById(R.id.chk);
				if (cb.isChecked()) {
				} else {
					// A new check is refused once 5 messages are selected; unchecking is still
					// allowed.
					if (selectedList.size() >= 5) {
						toast("一次选中数量过多");
						return;
					}
				}

				// Only text, image, audio and HTML messages can be selected; any other type gets a
				// notice dialog.
				if (!canFavorite(msgList.get(pos))) {
					AlertDialog dialog_hua = new AlertDialog.Builder(this).create();
					dialog_hua.show();
					dialog_hua.setCanceledOnTouchOutside(false);
					Window window = dialog_hua.getWindow();
					window.setContentView(R.layout.dialog_cannot_be_shoucang);
					Button OK_BUTTON = (Button)window.findViewById(R.id.OK);
						OK_BUTTON.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								dialog_hua.dismiss();
							}
						});

				}  else {
					// The checkbox is flipped by hand and mirrored into selectedList.
					cb.setChecked(!cb.isChecked());
					if (cb.isChecked()) {
						selectedList.add(msgList.get(pos));
					} else {
						selectedList.remove(msgList.get(pos));
					}
				}

				// The forward, favorite and delete buttons are enabled only while something is
				// selected.
				enableMoreMenu(!selectedList.isEmpty());
			}
		} else if (parent == addArea) {
			// Grid positions map to actions by index, so the order of AddAdapter's items decides
			// what each cell does.
			switch (pos) {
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
					openQuickReply();
					break;
				case 6:
					openDocs();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Shows the operation menu for a message and runs the chosen item: copy, forward, favorite,
	 * revoke, delete, more, save image, or fetch and crop the image.
	 */
	private void createTxtMsgMenu(MsgBase item, boolean showText, View clickView) {
		final MsgBase base = item;
		// showText is the value callers compute for revoke, false for messages not in status 2.
		final CustomOperateDialog operateDialog = (CustomOperateDialog) new CustomOperateDialog(mContext, item, showText).setClickedView(clickView);

		// The dialog is dismissed before the chosen action runs.
		operateDialog.setClickListener(itemId -> {
			if (operateDialog.isShowing()) {
				operateDialog.dismiss();
			}

			switch (itemId) {
			// Copies the message text to the clipboard.
			case 0:
				clipboard.setText(base.getText());
				break;
			// base is added only for the duration of forward(), which ends in toReadMode.
			case 1:
				selectedList.add(base);
				forward();
				selectedList.remove(base);
				break;
			// favorite() finishes by clearing the selection through toReadMode.
			case 2:
				selectedList.add(base);
				favorite();
				break;
			// Sends a revoke control message; see revokeMsg.
			case 3:
				revokeMsg(base);
				break;
			// On cancel, delChat clears this single entry again unless edit mode is on.
			case 4:
				selectedList.add(base);
				delChat(selectedList);
				break;
			// Enters edit mode with this message already selected.
			case 5:
				selectedList.add(base);
				enableMoreMenu(true);
				toEditMode();
				break;
			// Item 6 assumes an image message; an empty local path fails before the gallery is
			// touched.
			case 6:
				MsgImage msgImage = (MsgImage) base;
				if (TextUtils.isEmpty(msgImage.filePath)) {
					toast("保存失败");
					return;
				}
				// 下载图片到本地
				GalleryHelper gallery = new GalleryHelper();
				// Saved into the gallery under the folder name passed here.
				if (!gallery.saveImage2Gallery(ChatActivity.this, msgImage.filePath, null, "体重管家")) {
					toast("保存失败");
					return;
				}
				toast("保存成功");
				break;
			// Downloads the image off the main thread, writes it to a file and opens a 1:1 crop
			// with the avatar crop request code.
			case 7:
				Observable.just(((MsgImage) base).url)
						.map(s -> {
                            // In RxJava 2 a null returned from map, or an IOException thrown by
                            // openStream, goes to the throwable consumer, which shows the same
                            // failure toast.
                            try {
                                return BitmapFactory.decodeStream(new URL(s).openStream());
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                            }
                            return null;
                        })
						.subscribeOn(Schedulers.newThread())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Consumer<Bitmap>() {
							@Override
							public void accept(Bitmap bitmap) {
								// This check covers a bitmap that decodes as null without reaching
								// map's null rule.
								if (bitmap == null) {
									toast("获取图片失败");
								}else {
									GalleryHelper gallery = new GalleryHelper();
									String path = gallery.bitmap2File(ChatActivity.this, bitmap, "chat", true);
									ArrayList<String> paths = new ArrayList<>();
									paths.add(path);
									// One path, no free ratio, a 1:1 aspect and request code
									// REQUESTCODE_CROP_AVATAR.
									CropHelper.cropImages(ChatActivity.this, paths, false, 1, 1, 0, 0, com.veltefen.xuser.util.Const.REQUESTCODE_CROP_AVATAR);
								}
							}
					}, throwable -> toast("获取图片失败"));
				break;
			default:
				break;

			}

		});
		operateDialog.show();
	}
	/**
	 * The four types that can be selected and favorited: text, image, audio and HTML.
	 */
	private boolean canFavorite(MsgBase base) {
		return base.msgType == MsgBase.MT_TEXT || base.msgType == MsgBase.MT_IMAGE
				|| base.msgType == MsgBase.MT_AUDIO || base.msgType == MsgBase.MT_HTML;
	}
	/**
	 * Menu for calendar messages: delete and revoke when revoke is allowed and the message is the
	 * user's own, otherwise delete only.
	 */
	private void createCalMsgMenu(MsgBase item, boolean isRecord) {
		final MsgBase base = item;
		String menu[];
		// Revoke needs both the caller's revoke decision and the stored user id matching createId.
		if (isRecord && base.createId == PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
			menu = new String[] { "删除", "撤回" };
			DialogInterface.OnClickListener menuListener = (dialog, which) -> {
                switch (which) {
                    case 0:
                        selectedList.add(base);
                        delChat(selectedList);
                        break;
                    case 1:
                        revokeMsg(base);
                        break;
                }
            };
			AlertDialog.Builder twLeaveNotice = new AlertDialog.Builder(this);
			AlertDialog noticeDialog = twLeaveNotice.setItems(menu, menuListener).create();
			noticeDialog.show();
		} else {
			// With one item, only index 0 can be chosen, so the index 1 case below does not run
			// from this menu.
			menu = new String[] { "删除" };
			DialogInterface.OnClickListener menuListener = (dialog, which) -> {
                switch (which) {
                    case 0:
                        selectedList.add(base);
                        delChat(selectedList);
                        break;
                    case 1:
                        selectedList.add(base);
                        enableMoreMenu(true);
                        toEditMode();
                        break;
                }
            };
			AlertDialog.Builder twLeaveNotice = new AlertDialog.Builder(this);
			AlertDialog noticeDialog = twLeaveNotice.setItems(menu, menuListener).create();
			noticeDialog.show();
		}
	}

	/**
	 * 长按，多媒体菜单
	 */
	private void createMultiMediaMenu(final MsgBase msg, final boolean isSelf) {
		// Items are built per type, and the click handler matches on their text, so each label is
		// also its action key.
		ArrayList<String> items = new ArrayList<>();
		// 菜单项随消息类型而定
		switch (msg.msgType) {
		// Images and audio: forward, revoke if allowed, delete and more; images also get save to
		// album and scan QR code.
		case MsgBase.MT_IMAGE:
		case MsgBase.MT_AUDIO:
			items.add("转发");
			if (isSelf && msg.createId == PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
				items.add("撤回");
			}
			items.add("删除");
			items.add("更多");
			if(msg.msgType == MsgBase.MT_IMAGE){
				items.add("保存到相册");
				items.add("识别图中二维码");
			}
			break;
		// Links and cards have no favorite entry.
		case MsgBase.MT_HTML:
		case MsgBase.MT_VCARD:
			items.add("转发");
			if (isSelf && msg.createId == PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
				items.add("撤回");
			}
			items.add("删除");
			items.add("更多");
			break;
		// Diary replies and doctor-accept messages offer only delete and, when allowed, revoke.
		case MsgBase.MT_DIARY_REPLY:
		case MsgBase.MT_DOCTOR_ACCEPT:
			items.add("删除");
			if (isSelf && msg.createId == PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
				items.add("撤回");
			}
			break;
		// Every other type also offers favorite.
		default:
			items.add("转发");
			items.add("收藏");
			if (isSelf && msg.createId == PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
				items.add("撤回");
			}
			items.add("删除");
			items.add("更多");
			break;
		}

		// Copies the labels into an array for AlertDialog.setItems.
		int count = items.size();
		final String[] _items = new String[count];
		for (int i = 0; i < count; i++) {
			_items[i] = items.get(i);
		}
		new AlertDialog.Builder(this).setItems(_items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int w) {
				String selectedItem = _items[w];
				// Added before the action so forward, favorite, delete and more can read it.
				selectedList.add(msg);
				if (selectedItem.equals("删除")) {
					delChat(selectedList);
				} else if (selectedItem.equals("转发")) {
					forward();
				} else if (selectedItem.equals("收藏")) {
					favorite();
				} else if (selectedItem.equals("更多")) {
					enableMoreMenu(true);
					toEditMode();
				} else if (selectedItem.equals("撤回")) {
					revokeMsg(msg);
				}else if (selectedItem.equals("保存到相册")) {
					//保存图片
					MsgImage msgImage=(MsgImage)msg;
					// An image with no local file cannot be saved.
					if(TextUtils.isEmpty(msgImage.filePath)){
						toast("保存失败");
					}else{
						GalleryHelper galleryHelper = new GalleryHelper();
						if (!galleryHelper.saveImage2Gallery(mContext, msgImage.filePath, null, "体重管家")) {
							toast("保存失败");
						}else{
							toast("保存成功");
						}
					}
				}else if (selectedItem.equals("识别图中二维码")) {
					//识别二维码
					Observable.just(((MsgImage)msg).url)
					.map(new Function<String, Bitmap>() {
						@Override
						public Bitmap apply(String url) throws Exception {
							try {
								// try-with-resources closes the stream once decoding ends.
								URL picUrl = new URL(url);
								try (InputStream is = picUrl.openStream()) {
									return BitmapFactory.decodeStream(is);
								}
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (RuntimeException e){
								e.printStackTrace();
							}
							// In RxJava 2, a null from map, or an IOException from openStream,
							// reaches onError instead of onNext, and onError tells the user.
							return null;
						}
					})
					.subscribeOn(Schedulers.newThread())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Observer<Bitmap>() {
						@Override
						public void onSubscribe(Disposable d) {
						}

						@Override
						public void onNext(Bitmap bitmap) {
							// The decoded bitmap goes to ZXing through the scan screen's static
							// parser.
							Intent intent = new Intent();
							TwoDimenScanActivity.instance();
							Result scanResult = TwoDimenScanActivity.parseQRcodeBitmap(bitmap);
							// No decoded code ends with a toast and nothing opens.
							if(scanResult == null) {
								toastL("没有识别到二维码");
								return;
							}
							String code = scanResult.toString();
							// A URL anywhere in the decoded text opens WebViewActivity; plain text
							// goes to ScanResultActivity.
							if (!TextUtils.isEmpty(StringUtils.findUrlByStr(code))) {
								intent.setClass(getBaseContext(), WebViewActivity.class);
								String url = code;
								// Links containing veltefen.com are passed through
								// CommonUtils.getAddedUrl before opening. Every link is reduced to
								// the URL found in the text.
								if(code.contains("veltefen.com")) {
									String foodUrl = StringUtils.findUrlByStr(code);
									url = CommonUtils.getAddedUrl(foodUrl);
								}
								intent.putExtra("com.nu.extra.url", StringUtils.findUrlByStr(url));
								startActivity(intent);

							} else {
								// The raw decoded text is passed in a bundle under "result".
								intent.setClass(getBaseContext(), ScanResultActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("result", code);
								intent.putExtras(bundle);
								startActivity(intent);
							}
						}

						@Override
						public void onError(Throwable e) {
							// Also reached when map returns null or the download throws.
							toastL("图片加载失败，无法识别二维码");
						}

						@Override
						public void onComplete() {
						}
					});
				}
				// Delete and more still need the entry, so it stays; delChat or toReadMode clear
				// it later.
				if (!selectedItem.equals("删除") && !selectedItem.equals("更多")) {
					selectedList.remove(msg);
				}
			}
		}).create().show();
	}

	/**
	 * Opens favorites for picking; onActivityResult sends the chosen item as a new message in this
	 * chat.
	 */
	private void openFavorite() {
		Intent intent = new Intent(mContext, FavoriteActivity.class);
		intent.putExtra("com.nu.extra.from.page", ChatActivity.class.getSimpleName());
		intent.putExtra("com.nu.extra.msgcategory", category);
		intent.putExtra("com.nu.extra.sessionid", sessionId);
		startActivityForResult(intent, RequestId.REQUEST_OPEN_FAVORITE);
	}

	/**
	 * Opens the file picker in the external Download folder; the result becomes a link message
	 * with its size.
	 */
	private void openLocalFile() {
		Intent intent = new Intent(mContext, SelectLocalFileToSendActivity.class);
		intent.putExtra("path", Environment.getExternalStorageDirectory() + "/Download");
		startActivityForResult(intent, RequestId.REQUEST_OPEN_LOCAL_FILE);
	}

	/**
	 * The chosen reply returns through REQUEST_OPEN_QUICK_REPLY and fills the editor.
	 */
	private void openQuickReply() {
		Intent intent = new Intent(mContext, QuickReplyActivity.class);
		intent.putExtra("com.nu.extra.from.page", ChatActivity.class.getSimpleName());
		startActivityForResult(intent,
			RequestId.REQUEST_OPEN_QUICK_REPLY);
	}

	/**
	 * The document library receives the chat type and the peer or group id; the chosen document
	 * returns as a link message.
	 */
	private void openDocs() {
		Intent intent = new Intent(mContext, DocLibFromChatActivity.class);
		// Category is passed as text, "1" or "2".
		intent.putExtra("channel", category + "");
		intent.putExtra("id",
				(category == 1 ? user.userId : group.groupId) + "");
		intent.putExtra("com.nu.extra.from.page", ChatActivity.class.getSimpleName());
		startActivityForResult(intent, RequestId.REQUEST_OPEN_DOC_LIB);
	}

	/**
	 * Asks for confirmation, then removes the messages from the screen and the database and
	 * recomputes the session's last message.
	 */
	private void delChat(final ArrayList<MsgBase> delList) {
		(confirmDialog = new ConfirmDialog(this, new ConfirmDialog.DialogListener() {
			@Override
			public void ok() {
				// The list changes first and the database second, so the rows vanish at once.
				confirmDialog.dismiss();
				// delList is often selectedList itself, so clearing it at the end also clears the
				// selection.
				for (MsgBase kk : delList) {
					msgList.remove(kk);
				}

				enableMoreMenu(false);

				if (msgList != null) {
					mChatAdapter.dataChanged(msgList,false,false);
				}
				toast("删除成功");
				// Single and group messages use different DAO deletes.
				if (category == 1) {
					msgDao.delSingleMsgs(delList);
				} else if (category == 2) {
					msgDao.delGroupMsgs(delList);
				}
				// Lets the stored last message of the session follow the deletion.
				msgDao.updateLastMessage(sessionId,category);
				delList.clear();
				toReadMode();
			}

			@Override
			public void cancle() {
				// Only the dialog closes here; the existing comment below covers the selection
				// rule.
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

	/**
	 * Asks the server to revoke a message by sending a control message that names its msgId; the
	 * revoke then arrives back through handleSendMsg or a push.
	 */
	private void revokeMsg(final MsgBase msg) {
		MsgRevoke msgRevoke = new MsgRevoke();
		msgRevoke.setMsgid(msg.msgId);
		// A throwaway MsgBase subclass with an empty onClone is enough to carry the control body.
		MsgBase msgBase = new MsgBase() {
			@Override
			protected void onClone(MsgBase desObj) {
			}
		};
		msgBase.setDstId(msg.getDstId());
		msgBase.msgCategory = msg.msgCategory;
		// Sent with the revoke type and the original message's destination and category.
		msgBase.msgType = MsgBase.MT_REVOKE_MSG;
		// The same flags value 2 is used by every control message in this class.
		msgBase.flags = 2;
		msgBase.setBody(msgRevoke.getBody());

		// Not added to msgList; only the result updates the rows.
		sendHttpTask(new SendMsgTask(msgBase));
	}

	/**
	 * Sends one read receipt listing several message ids to the peer.
	 */
	private void confirmReadedMsg(List<Long> unreadIds) {
		MsgReadState msgReadState = new MsgReadState();
		msgReadState.setMsgList(unreadIds);

		MsgBase msgBase = new MsgBase() {
			@Override
			protected void onClone(MsgBase desObj) {
			}
		};
		// otherReadState 1 marks the receipt as a read state.
		msgBase.otherReadState = 1;
		msgBase.setDstId(sessionId);
		// Always sent as a single-chat message to sessionId, because only single chats call this
		// version.
		msgBase.msgCategory = MsgBase.CATEGORY_SINGLE;
		// Type 16 is the same type handlePushMsg treats as a read receipt.
		msgBase.msgType = 16;
		msgBase.flags = 2;
		msgBase.setBody(msgReadState.getBody());
		sendHttpTask(new SendMsgTask(msgBase));
	}

	/**
	 * 已读消息反馈，单独单条
	 */
	private void confirmReadedMsg(final MsgBase otherMsg) {
		// 单独发已读状态
		List<Long> unreadIds = new ArrayList<>();
		unreadIds.add(otherMsg.msgId);

		MsgReadState msgReadState = new MsgReadState();
		msgReadState.setMsgList(unreadIds);

		MsgBase msgBase = new MsgBase() {
			@Override
			protected void onClone(MsgBase desObj) {
			}
		};
		msgBase.otherReadState = 1;
		msgBase.setDstId(sessionId);
		// Takes its category from the message being confirmed.
		msgBase.msgCategory = otherMsg.msgCategory;
		msgBase.msgType = 16;
		msgBase.flags = 2;
		msgBase.setBody(msgReadState.getBody());
		sendHttpTask(new SendMsgTask(msgBase));
	}

	/**
	 * Sends a read confirmation for the whole session, addressed to the current user's own id.
	 */
	private void sendReadedMsg(MsgBase otherMsg) {
		// Type 15 from MsgFactory carries the chat type and session id.
		MsgReadConfirm readConfirm = (MsgReadConfirm) MsgFactory.newMsg(category, 15);
		readConfirm.setT(category);
		readConfirm.setId(sessionId);
		MsgBase msgBase = new MsgBase() {
			@Override
			protected void onClone(MsgBase desObj) {
			}
		};
		// Always a single-chat message, even for a group session.
		msgBase.msgCategory = MsgBase.CATEGORY_SINGLE;
		// The destination is the user's own id, not the peer's.
		msgBase.setDstId(CommonUtils.getSelfInfo().userId);
		msgBase.msgType = MsgBase.MT_READ_CONFIRM;
		msgBase.flags = 2;
		msgBase.setBody(readConfirm.getBody());
		sendHttpTask(new SendMsgTask(msgBase));
	}

	/**
	 * Switches the list into multi-select mode and swaps the input bar for the action bar.
	 */
	private void toEditMode() {
		isEditMode = true;
		// When IM is disabled both bars stay hidden, even in edit mode.
		if(showIM) {
			chatArea.setVisibility(View.GONE);
			moreArea.setVisibility(View.VISIBLE);
		}else{
			chatArea.setVisibility(View.GONE);
			moreArea.setVisibility(View.GONE);
		}
		// Rows are rebuilt so they show checkboxes and drop their click and long-press listeners.
		mChatAdapter.notifyDataSetChanged();
		setLeftBtnTxt("取消");
	}

	/**
	 * Leaves multi-select mode, clears the selection and restores the input bar if IM is allowed.
	 */
	private void toReadMode() {
		isEditMode = false;
		// Every selection-based action ends here, so clearing in this one place covers them all.
		selectedList.clear();
		if(showIM) {
			chatArea.setVisibility(View.VISIBLE);
			moreArea.setVisibility(View.GONE);
		}else{
			chatArea.setVisibility(View.GONE);
			moreArea.setVisibility(View.GONE);
		}
		mChatAdapter.notifyDataSetChanged();
		setLeftBtnTxt("返回");
	}

	/**
	 * Enables or disables the three edit-mode actions together.
	 */
	private void enableMoreMenu(boolean enable) {
		btnForward.setEnabled(enable);
		btnFavorite.setEnabled(enable);
		btnDel.setEnabled(enable);
	}

	/**
	 * 从相册选择照片，增加传权限接口
	 */
	public void openGalleryMore() {
		// Without storage permission, an explanation dialog comes first and the picker opens only
		// after XXPermissions grants it.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// 没有权限，显示提示框告知用户为什么要授权
			(confirmDialog = new ConfirmDialog(ChatActivity.this, new ConfirmDialog.DialogListener() {
				@Override
				public void ok() {
					///存储数据权限  弹出提示：给存储权限
					XXPermissions.with(ChatActivity.this)
							// 申请单个权限
							.permission("android.permission.WRITE_EXTERNAL_STORAGE")
							.request(new OnPermissionCallback() {

								@Override
								public void onGranted(List<String> permissions, boolean allGranted) {

									// Picks 1 to 9 images, 4 per row, without a camera tile.
									PictureSelector.create(ChatActivity.this)
											.openGallery(SelectMimeType.ofImage())
											.setImageEngine(GlideEngine.createGlideEngine())
											.isDisplayCamera(false)
											.setMaxSelectNum(9)//最多选择图片数
											.setMinSelectNum(1)//最小选择数
											.setImageSpanCount(4)//每行显示个数
											.forResult(new OnResultCallbackListener<LocalMedia>() {
												@Override
												public void onResult(ArrayList<LocalMedia> result) {
													// An empty or null result sends nothing.
													if (result == null || result.size() == 0)  return;
													for (final LocalMedia media : result) {
														if (TextUtils.isEmpty(media.getPath())) continue;
														// The picker path is turned into a file path before
														// it is tested or sent.
														final String path = CommonUtils.getRealPath(getBaseContext(), media.getPath());
														// A path containing "mp4" anywhere is sent to video
														// compression; the rest are shrunk to at most
														// 720x1280 and sent as images.
														if (path.contains("mp4")) {
															demoVideoPath = path;
															compressVideo(path);
														}// 小视频压缩发送
														else {
															// A failed shrink skips that image only.
															String finalPath = CommonUtils.ShrinkJpg(path, 720, 1280);
															if(TextUtils.isEmpty(finalPath)) continue;
															sendImgMsg(path, finalPath);
														}// 1.小图片；2.大图片
													}
												}

												@Override
												public void onCancel() {

												}
											});

								}

								@Override
								public void onDenied(List<String> permissions, boolean doNotAskAgain) {
									if (doNotAskAgain) {
										toast("被永久拒绝授权，请手动授权");
									} else {
										toast("获取权限失败");
									}
								}
							});
					// The dialog closes right after the permission request starts.
					confirmDialog.dismiss();

				}

				@Override
				public void cancle() {
					confirmDialog.dismiss();
				}
			})).setMessage("从相册选择照片需要使用数据存储权限。是否开启数据存储权限？");
			confirmDialog.setConfirm("开启");
			confirmDialog.setCancle("取消");
			confirmDialog.setCanceledOnTouchOutside(false);
			confirmDialog.show();
		} else {
			// Same picker and handling as the granted-after-dialog path above.
			PictureSelector.create(ChatActivity.this)
					.openGallery(SelectMimeType.ofImage())
					.setImageEngine(GlideEngine.createGlideEngine())
					.isDisplayCamera(false)
					.setMaxSelectNum(9)//最多选择图片数
					.setMinSelectNum(1)//最小选择数
					.setImageSpanCount(4)//每行显示个数
					.forResult(new OnResultCallbackListener<LocalMedia>() {
						@Override
						public void onResult(ArrayList<LocalMedia> result) {
							if (result == null || result.size() == 0)  return;
							for (final LocalMedia media : result) {
								if (TextUtils.isEmpty(media.getPath())) continue;
								final String path = CommonUtils.getRealPath(getBaseContext(), media.getPath());
								if (path.contains("mp4")) {
									demoVideoPath = path;
									compressVideo(path);
								}// 小视频压缩发送
								else {
									String finalPath = CommonUtils.ShrinkJpg(path, 720, 1280);
									if(TextUtils.isEmpty(finalPath)) continue;
									sendImgMsg(path, finalPath);
								}// 1.小图片；2.大图片
							}
						}

						@Override
						public void onCancel() {

						}
					});
		}
	}


	/**
	 * Video picker with the same permission gate; picked MP4s are compressed and sent, anything
	 * else goes down the image path.
	 */
	private void openVideoSingle(){
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
			confirmDialog = new ConfirmDialog(this, new ConfirmDialog.DialogListener() {
				@Override
				public void ok() {
					XXPermissions.with(ChatActivity.this).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).request(new OnPermissionCallback() {
						@Override
						public void onGranted(List<String> list, boolean b) {
							// No selection limit is set, so the picker's default applies.
							PictureSelector.create(ChatActivity.this)
									.openGallery(SelectMimeType.ofVideo())
									.setImageEngine(GlideEngine.createGlideEngine())
									.isDisplayCamera(false)
									.isDisplayCamera(false)
									.forResult(new OnResultCallbackListener<LocalMedia>() {
										@Override
										public void onResult(ArrayList<LocalMedia> result) {
											if (result == null || result.size() == 0)
												return;

											// Each item is handled on its own, so several videos
											// start several compressions.
											for (LocalMedia file: result) {
												if (TextUtils.isEmpty(file.getPath()))
													continue;
												String filePath = CommonUtils.getRealPath(getBaseContext(), file.getPath());
												// demoVideoPath holds the latest source, which
												// sendVideoMsg later records.
												if (filePath.contains("mp4")) {
													demoVideoPath = filePath;
													compressVideo(filePath);
												} else {
													String sf = CommonUtils.ShrinkJpg(filePath, 720, 1280);
													if (TextUtils.isEmpty(sf))
														continue;

													sendImgMsg(filePath, sf);
												}
											}
										}

										@Override
										public void onCancel() {
										}
									});
						}

						@Override
						public void onDenied(List<String> list, boolean b) {
							if (b){
								toast("被永久拒绝授权，请手动授权");
							}else{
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
		}else{
			PictureSelector.create(this)
					.openGallery(SelectMimeType.ofVideo())
					.setImageEngine(GlideEngine.createGlideEngine())
					.isDisplayCamera(false)
					.isDisplayCamera(false)
					.forResult(new OnResultCallbackListener<LocalMedia>() {
						@Override
						public void onResult(ArrayList<LocalMedia> result) {
							if (result == null || result.size() == 0)
								return;

							for (LocalMedia file: result) {
								if (TextUtils.isEmpty(file.getPath()))
									continue;
								String filePath = CommonUtils.getRealPath(getBaseContext(), file.getPath());
								if (filePath.contains("mp4")) {
									demoVideoPath = filePath;
									compressVideo(filePath);
								} else {
									String sf = CommonUtils.ShrinkJpg(filePath, 720, 1280);
									if (TextUtils.isEmpty(sf))
										continue;

									sendImgMsg(filePath, sf);
								}
							}
						}

						@Override
						public void onCancel() {
						}
					});
		}
	}

	/**
	 * Camera capture needs both camera and storage permission; with them the photo or video choice
	 * opens directly, otherwise after an explanation dialog.
	 */
	private void openVideo(){
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			String[] sList = {"拍照", "录像"};
			// Item 0 takes a photo and item 1 records up to 15 seconds of video.
			alertDialog.setItems(sList, (dialog, which) -> {
				switch (which) {
					case 0: {
						//use Camera
						PictureSelector.create(ChatActivity.this)
								.openCamera(SelectMimeType.ofImage())
								.forResult(new OnResultCallbackListener<LocalMedia>() {
									@Override
									public void onResult(ArrayList<LocalMedia> result) {
										if (result == null || result.size() == 0)
											return;

										// Only the first result is used.
										String filePath = result.get(0).getPath();
										if (filePath != null && filePath.contains("content://"))
											filePath = FileUtils.getFilePathByUri_BELOWAPI11(Uri.parse(filePath), ChatActivity.this);
										// The compressed path is used as the scaled image.
										String sf = result.get(0).getCompressPath();
										if (sf != null && sf.contains("content://"))
											sf = FileUtils.getFilePathByUri_BELOWAPI11(Uri.parse(sf), ChatActivity.this);

										sendImgMsg(filePath, sf);
									}

									@Override
									public void onCancel() {

									}
								});
						break;
					}
					case 1: {
						//使用錄影功能
						PictureSelector.create(ChatActivity.this)
								.openCamera(SelectMimeType.ofVideo())
								.setRecordVideoMaxSecond(15) //錄影秒數
								.forResult(new OnResultCallbackListener<LocalMedia>() {
									@Override
									public void onResult(ArrayList<LocalMedia> result) {
										if (result == null || result.size() == 0)
											return;

										// Video paths are converted the same way, then compressed
										// before sending.
										String filePath = result.get(0).getPath();
										if (filePath.contains("content://"))
											filePath = FileUtils.getFilePathByUri_BELOWAPI11(Uri.parse(filePath), ChatActivity.this);

										// Stored as the source path for sendVideoMsg.
										demoVideoPath = filePath;
										compressVideo(filePath);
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
		}else{
			// Both permissions are requested together, and the same choice dialog opens only when
			// they are granted.
			confirmDialog = new ConfirmDialog(this, new ConfirmDialog.DialogListener() {
				@Override
				public void ok() {
					XXPermissions.with(ChatActivity.this).permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE) .request(new OnPermissionCallback() {
						@Override
						public void onGranted(List<String> list, boolean b) {
							AlertDialog.Builder alertDialog = new AlertDialog.Builder(ChatActivity.this);
							String[] sList = {"拍照", "录像"};
							alertDialog.setItems(sList, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int i) {
									switch (i) {
										case 0:
											//use Camera
											PictureSelector.create(ChatActivity.this)
													.openCamera(SelectMimeType.ofImage())
													.forResult(new OnResultCallbackListener<LocalMedia>() {
														@Override
														public void onResult(ArrayList<LocalMedia> result) {
															if (result == null || result.size() == 0)
																return;

															String filePath = result.get(0).getPath();
															if (filePath != null && filePath.contains("content://"))
																filePath = FileUtils.getFilePathByUri_BELOWAPI11(Uri.parse(filePath), ChatActivity.this);
															String sf = result.get(0).getCompressPath();
															if (sf != null && sf.contains("content://"))
																sf = FileUtils.getFilePathByUri_BELOWAPI11(Uri.parse(sf), ChatActivity.this);

															sendImgMsg(filePath, sf);
														}

														@Override
														public void onCancel() {

														}
													});
											break;
										case 1:
											PictureSelector.create(ChatActivity.this)
													.openCamera(SelectMimeType.ofVideo())
													.setRecordVideoMaxSecond(15) //錄影秒數
													.forResult(new OnResultCallbackListener<LocalMedia>() {
														@Override
														public void onResult(ArrayList<LocalMedia> result) {
															if (result == null || result.size() == 0)
																return;

															String filePath = result.get(0).getPath();
															if (filePath.contains("content://"))
																filePath = FileUtils.getFilePathByUri_BELOWAPI11(Uri.parse(filePath), ChatActivity.this);

															demoVideoPath = filePath;
															compressVideo(filePath);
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
						public void onDenied(List<String> list, boolean b) {
							if(b){
								toast("被永久拒绝授权，请手动授权");
							}else{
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
	 * Builds an outgoing video message from the compressed file, shows it, stores it and starts
	 * the upload.
	 */
	private void sendVideoMsg(String filePath, long size, int duration) {
		// Type 4 from MsgFactory is cast to MsgVideo.
		MsgVideo msg = (MsgVideo) MsgFactory.newMsg(category, 4);

		// flags 0 marks an ordinary message; the control messages use 2.
		msg.flags = 0;

		msg.setDstId(sessionId);
		msg.status = MsgBase.STATUS_SENDING;

		msg.duration = duration;
		// Keeps the uncompressed source path next to the compressed one.
		msg.sourcePath = demoVideoPath;
		msg.filePath = filePath;

		msg.msgCategory = category;
		msg.createTime = System.currentTimeMillis();
		msg.createId = myid;
		// An empty cover makes getVideoItemView pull a frame from the local file on first bind and
		// store its path.
		msg.cv = "";
		msg.srcType = category;
		// The size is stored as an int.
		msg.filesize = (int)size;

		// createType is 1 in both chat types; srcId is the sender in a single chat and the group
		// in a group.
		if (category == 1) {
			msg.createType = 1;
			msg.srcId = myid;
		} else if (category == 2) {
			msg.createType = 1;
			msg.srcId = sessionId;
		}

		// Show first, then store, then send; handleSendMsg finds the row again by its local id.
		msgList.add(msg);
		if (msgList != null) mChatAdapter.dataChanged(msgList, false, false);

		// Saving before sending gives MultiMediaSender a stored row whose status can be updated.
		msgDao.save(msg);
		MultiMediaSender.newInstance().sendMsg(msg);
	}

	/**
	 * Builds an outgoing image message from the full image and its scaled copy, shows it, stores
	 * it and starts the upload.
	 */
	final void sendImgMsg(String bigImg, String sf) {
		// Type 2 from MsgFactory is cast to MsgImage.
		MsgImage mImg = (MsgImage) MsgFactory.newMsg(category, 2);
		mImg.msgType = MsgBase.MT_IMAGE;
		mImg.setDstId(sessionId);

		mImg.msgCategory = category;
		mImg.status = MsgBase.STATUS_SENDING;
		mImg.flags = 0;
		// bigImg is the full image and sf the scaled copy.
		mImg.filePath = bigImg;
		mImg.scaledFile = sf;
		// If the file cannot be read, fileSize keeps its default and the message is still sent.
		try {
			File file = new File(mImg.filePath);
			mImg.fileSize = (int) file.length();
		} catch (Exception e) {

		}

		// createTime is the local clock, which dataChanged uses for timestamp rows.
		mImg.createTime = System.currentTimeMillis();
		mImg.createId = myid;
		mImg.srcType = category;

		if (category == 1) {
			mImg.createType = 1;
			mImg.srcId = myid;
		} else if (category == 2) {
			mImg.createType = 1;
			mImg.srcId = sessionId;
		}

		// Same show, store, send order as the other media.
		msgList.add(mImg);
		if (msgList != null) mChatAdapter.dataChanged(msgList, false, false);

		msgDao.save(mImg);
		MultiMediaSender.newInstance().sendMsg(mImg);
	}

	/**
	 * Sends the given text, or the trimmed editor text when none is given, keeping only mentions
	 * whose names still appear.
	 */
	private void sendTxtMsg(String content) {
		// An empty argument falls back to the editor, and the editor text is trimmed.
		if (content == null || content.length() == 0)
			content = chatEdit.getText().toString().trim();
		// Nothing is sent for empty or all-blank text.
		if (TextUtils.isEmpty(content)) {
			return;
		}

		// Type 1 from MsgFactory is cast to MsgText.
		MsgText mTxt = (MsgText) MsgFactory.newMsg(category, 1);
		mTxt.setDstId(sessionId);
		mTxt.status = MsgBase.STATUS_SENDING;
		mTxt.flags = 0;
		// Drop mentioned users whose name no longer appears in the text
		for (int i = 0; i < atListArray.size(); i++) {
			// Mentions are checked one by one against the final text.
			String atId = atListArray.get(i);
			// "-1" is kept as it stands; any other id is dropped when that user's real name no
			// longer appears in the text.
			if (!atId.equals("-1")
					&& !content.contains(DAOFactory.getInstance().getUserDAO().getUser(Integer.valueOf(atId)).getRealName())){
				atListArray.remove(i);
				// i-- repeats the index after a removal; for ["12","-1","30"] with only user 30
				// named, "12" goes and the loop continues at "-1", leaving ["-1","30"].
				i--;
			}
		}
		// The kept ids become a JSON array string on the message.
		atList = new JSONArray();
		for (int i = 0; i < atListArray.size(); i++) {
			atList.put(atListArray.get(i));
		}

		mTxt.atList = atList.toString();
		// Cleared so the next message starts with no mentions.
		atListArray.clear();
		mTxt.setBody(content);

		mTxt.msgCategory = category;
		mTxt.createTime = System.currentTimeMillis();
		mTxt.createId = myid;
		mTxt.srcType = category;

		if (category == 1) {
			mTxt.createType = 1;
			mTxt.srcId = myid;
		} else if (category == 2) {
			mTxt.createType = 1;
			mTxt.srcId = sessionId;
		}

		// Clearing the editor fires the watcher, which brings back the add button.
		chatEdit.setText("");
		msgList.add(mTxt);

		if (msgList != null) mChatAdapter.dataChanged(msgList, false, false);

		// Stored before sending so the send result can update the row.
		msgDao.save(mTxt);

		sendHttpTask(new SendMsgTask(mTxt));

		// In a co-managed group, a role 3 sender's text is also passed to SendKeFuAITask with type
		// "1"; images use "2" in handleSendMsg.
		if (group != null && group.co_management > 0 && CommonUtils.getSelfInfo().userRole == 3){
			sendHttpTask(new SendKeFuAITask("1", content, group.groupId+""));
		}
	}

	/**
	 * Builds an outgoing voice message from a recorded file, shows it, stores it and starts the
	 * upload.
	 */
	private void sendAudioMsg(String filePath, long size, int duration) {
		MsgAudio msg = (MsgAudio) MsgFactory.newMsg(category, 3);

		msg.flags = 0;

		msg.setDstId(sessionId);
		msg.status = MsgBase.STATUS_SENDING;

		// Duration in whole seconds; getAudioItemView widens the bubble by it.
		msg.duration = duration;
		msg.filePath = filePath;

		msg.msgCategory = category;
		msg.createTime = System.currentTimeMillis();
		msg.createId = myid;
		msg.srcType = category;
		msg.filesize = (int)size;

		if (category == 1) {
			msg.createType = 1;
			msg.srcId = myid;
		} else if (category == 2) {
			msg.createType = 1;
			msg.srcId = sessionId;
		}

		msgList.add(msg);
		if (msgList != null) mChatAdapter.dataChanged(msgList, false, false);

		msgDao.save(msg);
		MultiMediaSender.newInstance().sendMsg(msg);
	}

	/**
	 * Builds and sends a link or file card; an empty url sends nothing.
	 */
	private void sendHtmlMsg(String icon, String title, String intro, String url, long size){
		if (TextUtils.isEmpty(url))
			return;
		// Created through category 1 and type 5, then given the real category below.
		MsgHtml mTxt = (MsgHtml) MsgFactory.newMsg(1, 5);

		mTxt.setDstId(sessionId);
		mTxt.status = MsgBase.STATUS_SENDING;
		mTxt.flags = 0;

		// msgCategory is overwritten with this chat's category.
		mTxt.msgCategory = category;
		mTxt.createTime = System.currentTimeMillis();
		mTxt.createId = myid;
		mTxt.srcType = category;
		if (category == 1) {
			mTxt.createType = 1;
			mTxt.srcId = myid;
		} else if (category == 2) {
			mTxt.createType = 1;
			mTxt.srcId = sessionId;
		}
		mTxt.setUrl(url);
		mTxt.setTitle(title);
		mTxt.setIcon(icon);
		mTxt.setIntro(intro);
		// Any negative size becomes -1, and getHtmlView uses the link icon for sizes of 0 or less;
		// a document library item passes -1.
		if (size < 0)
			mTxt.setSize(-1L);
		else
			mTxt.setSize(size);


		msgList.add(mTxt);
		if (msgList != null){
			if (mChatAdapter != null)
				mChatAdapter.dataChanged(msgList, false, false);
		}
		msgDao.save(mTxt);

		// Link messages go through SendMsgTask directly, without an upload step.
		sendHttpTask(new SendMsgTask(mTxt));
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int orientation = newConfig.orientation;
	}

	/**
	 * The text left button cancels edit mode when it is on, otherwise it closes the screen.
	 */
	@Override
	public void leftTxtBtnClick(View v) {
		// finish() passes through onPause, which still saves the draft.
		if (isEditMode)
			toReadMode();
		else
			finish();
	}

	/**
	 * Back cancels edit mode first instead of closing the chat.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumed here, so the system back action does not run as well.
		if (keyCode == KeyEvent.KEYCODE_BACK && isEditMode) {
			toReadMode();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The player, the user listener, the proximity listener and the EventBus registration are
		// all released before the base class tears down.
		if (micPlayer != null)
			micPlayer.release();
		if (udc != null)
			udc.release(gul);
		// The proximity listener normally ends in stopAudio; this also covers a clip still playing
		// at destroy.
		if (sensorManager != null)
			sensorManager.unregisterListener(this);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Switches voice playback to the earpiece when something is close to the sensor and to the
	 * speaker otherwise.
	 */
	@Override
	public void onSensorChanged(SensorEvent sensorEvent) {
		// The first value is the distance reading.
		float value = sensorEvent.values[0];
		f_proximiny = value;
		// Something close to the proximity sensor: play through the earpiece
		if (value < mProximiny.getMaximumRange() / 10.0F) {
			// The cut-off is a tenth of the sensor's maximum range; with a 5 cm range, readings
			// under 0.5 use the earpiece and 5 uses the speaker.
			setSpeakerphoneOn(false);
		} else
			setSpeakerphoneOn(true);

	}

	/**
	 * Routes audio to the speaker or the earpiece, with a reflective call to the platform's hidden
	 * AudioSystem.setForceUse for the earpiece case.
	 */
	private void setSpeakerphoneOn(boolean on) {
		try{
			// The reflective lookup runs before either branch, so if it throws, the speaker path
			// is skipped as well and only the stack trace prints.
			Class<?> audioSystemClass = Class.forName("android.media.AudioSystem");
			Method setForceUse = audioSystemClass.getMethod("setForceUse", int.class, int.class);
			// Speaker: microphone unmuted, speakerphone on, normal mode.
			if (on) {
				audioManager.setMicrophoneMute(false);
				audioManager.setSpeakerphoneOn(true);
				audioManager.setMode(AudioManager.MODE_NORMAL);
			} else {
				// Earpiece: speakerphone off, routing reset through setForceUse with the values as
				// written, then communication mode.
				audioManager.setSpeakerphoneOn(false);
				audioManager.setMode(AudioManager.MODE_NORMAL);

				setForceUse.invoke(null, 0, 0);
				audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
			}
		}catch (Exception e){
			// Any failure leaves the current routing unchanged.
			e.printStackTrace();
		}
	}


	/**
	 * Shows the formatted createTime in the row's timeTip when the message is flagged to show
	 * time.
	 */
	private void showMsgTime(View v, MsgBase item) {
		TextView tv = (TextView) v.findViewById(R.id.timeTip);
		if (item.showTime) {
			tv.setVisibility(View.VISIBLE);
			tv.setText(DateUtils.formatDate(item.createTime));
		} else
			tv.setVisibility(View.GONE);
	}

	/**
	 * Reuses the timeTip view as the "unread below" divider for the first unread row.
	 */
	private void showMsgUnreadhint(View v, MsgBase item) {
		TextView tv = (TextView) v.findViewById(R.id.timeTip);
		if (item.showTime) {
			tv.setVisibility(View.VISIBLE);
			tv.setText("------ 以下为未读消息 ------");
		} else
			tv.setVisibility(View.GONE);
	}

	/**
	 * Shows the spinner or the failed icon from the status, and on the failed icon offers resend
	 * for own messages or re-receive for others.
	 */
	private void showMsgStatus(View v, final MsgBase item) {
		View loading = v.findViewById(R.id.loading);
		View failed = v.findViewById(R.id.failedIcon);

		// Statuses 0 and 3 show the spinner; 5, 7, 1 and 6 show the failed icon; 2 shows neither;
		// other values leave the layout's defaults.
		if (item.status == 3 || item.status == 0) {
			loading.setVisibility(View.VISIBLE);
			failed.setVisibility(View.GONE);
		} else {
			if (item.status == 5 || item.status == 7 || item.status == 1 || item.status == 6) {
				loading.setVisibility(View.GONE);
				failed.setVisibility(View.VISIBLE);
				// The failed icon becomes a button whose menu depends on who sent the message.
				failed.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Own messages get resend; received ones get re-receive.
						if (myid == item.createId){
							String[] ss = {"重发", "取消"};
							android.app.AlertDialog.Builder sb = new android.app.AlertDialog.Builder(ChatActivity.this);
							sb.setItems(ss, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if(which == 0){
										if (msgList != null) mChatAdapter.dataChanged(msgList, false, false);
										// Status 6 goes back through MultiMediaSender so the file
										// uploads again; any other failure resends through
										// SendMsgTask.
										if(item.status == 6){
											item.status = 0;
											MultiMediaSender.newInstance().sendMsg(item);
										}else{
											item.status = 0;
											sendHttpTask(new SendMsgTask(item));
										}
									}
								}
							}).show();
						}else{
							// Re-receive only sets status 1 and refreshes; the row builders then
							// start a new download because the status is neither 3 nor 7.
							String[] ss = {"重收", "取消"};
							android.app.AlertDialog.Builder sb = new android.app.AlertDialog.Builder(ChatActivity.this);
							sb.setItems(ss, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if(which == 0){
										item.status = 1;
										if (msgList != null) mChatAdapter.dataChanged(msgList, false, false);
									}
								}
							}).show();
						}
					}
				});
			} else if (item.status == 2) {
				// Status 2 clears both indicators.
				loading.setVisibility(View.GONE);
				failed.setVisibility(View.GONE);
			}
		}

		// Text, card and calendar messages addressed to this user never show the spinner or the
		// failed icon, whatever their status.
		if (item.getDstId() == myid) {
			if (item.msgType == MsgBase.MT_TEXT || item.msgType == MsgBase.MT_VCARD || item.msgType == MsgBase.MT_CALENDAR) {
				loading.setVisibility(View.GONE);
				failed.setVisibility(View.GONE);
			}
		}
	}

    /**
     * Picks the row builder for a message type, always passing no view, so every bind inflates a
     * fresh row.
     */
    private View getItemView(MsgBase msg) {
        // Revoked and system messages are handled by getView before this switch.
        return switch (msg.msgType) {
            case MsgBase.MT_IMAGE -> this.getImgItemView(msg, null);
            case MsgBase.MT_AUDIO -> this.getAudioItemView(msg, null);
            case MsgBase.MT_VIDEO -> this.getVideoItemView(msg, null);
            case MsgBase.MT_HTML -> this.getHtmlView(msg, null);
            case MsgBase.MT_VCARD -> this.getCvfView(msg, null);
            case MsgBase.MT_CALENDAR -> this.getCalendarView(msg, null);
            case MsgBase.MT_DIARY_REPLY -> this.getDiaryReplyView(msg, null);
            case MsgBase.MT_DOCTOR_ACCEPT -> this.getDoctorAcceptView(msg, null);
            // Text and any type not listed here use the text row.
            default -> this.getTextItemView(msg, null);
        };
    }

    /**
     * Row for system notices: the message text on a plain notice layout.
     */
    private View getNoticeView(MsgBase msg) {
        View v = LayoutInflater.from(this).inflate(R.layout.item_chat_notice, null);
        TextView noticeText = v.findViewById(R.id.noticeTxt);
        noticeText.setText(msg.getText());
        return v;
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {

        return super.onCreateView(name, context, attrs);
    }

    /**
     * Estimates the pixel height of a Markdown bubble so its WebView starts near its final size
     * before rendering reports the real one.
     */
    private int estimateChatMarkdownHeightForChatList(String md) {
        // Empty content gets the 20 dp minimum.
        if (TextUtils.isEmpty(md)) {
            return CommonUtils.dip2px(this, 20);
        }

        // Measures at 17 sp, the size passed to setTextSize below.
        TextView measureTv = new TextView(this);
        measureTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
        int padPx = CommonUtils.dip2px(this, 20);
        TextPaint paint = measureTv.getPaint();
        // Text width is the bubble cap minus 20 dp, and at least 1 so StaticLayout gets a positive
        // width.
        int textWidth = Math.max(1, maxItemWidth - CommonUtils.dip2px(this, 20));
        // The result is the larger of the layout height and 20 dp, times 1.3, and at least 20 dp;
        // a 300 px layout with a 60 px minimum gives 390.
        StaticLayout layout = new StaticLayout(md, paint, textWidth,
                Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        // 行高偏保守：留 30% 冗余
        return Math.max((int) (Math.max(layout.getHeight(), padPx) * 1.3f),
                CommonUtils.dip2px(this, 20));
    }


    /**
     * Builds a text row, left or right by sender, showing plain text in a TextView or Markdown in
     * a WebView, with role badge, read state and menus.
     */
    private View getTextItemView(MsgBase msg, View view) {
        View base = null;
        // The right-hand layout is for the user's own messages and the left-hand one for everyone
        // else's.
        if (view == null) {
            if (msg.createId == myid) {
                base = LayoutInflater.from(mContext).inflate(R.layout.item_chat_right, null);
            } else {
                base = LayoutInflater.from(mContext).inflate(R.layout.item_chat_left, null);
            }
        } else
            base = view;
        
        // A failed download or a blocked message shows the failed icon; the blocked case also
        // shows the refusal tip.
        if (msg.status == MsgBase.STATUS_DOWNLOAD_FAILED) {
            base.findViewById(R.id.failedIcon).setVisibility(View.VISIBLE);
        } else if (msg.status == MsgBase.STATUS_BLACK) {
            // 被对方屏蔽的情况
            base.findViewById(R.id.failedIcon).setVisibility(View.VISIBLE);
            TextView forbidden = base.findViewById(R.id.bottomTip);
            forbidden.setVisibility(View.VISIBLE);
            forbidden.setText("对方拒绝接收你发的消息");
        }
        // 已读未读
        TextView readState = base.findViewById(R.id.readState);
        // 消息气泡 + 文本 / Markdown 视图
        View txtArea = base.findViewById(R.id.txtArea);
        TextView text = base.findViewById(R.id.text);
        WebView markdownView = base.findViewById(R.id.markdown_view);
        // The body is preprocessed once, then checked for Markdown to pick the view.
        String displayContent = MarkWonManager.preprocessForDisplay(msg.getBody());
        // Only one of the TextView and the WebView is visible; a layout without the WebView uses
        // the TextView alone.
        boolean isMarkdown = MarkWonManager.isMarkdown(displayContent);
        if (isMarkdown) {
            text.setVisibility(View.GONE);
            if (markdownView != null) {
                markdownView.setVisibility(View.VISIBLE);
            }
        } else {
            text.setVisibility(View.VISIBLE);
            if (markdownView != null) {
                markdownView.setVisibility(View.GONE);
            }
        }
        // 设置角色标识
        ImageView userRoleSign = base.findViewById(R.id.avatarWithSign).findViewById(R.id.roleSign);
        // Badge by sender role: 5 and 4 get their own badges; role 3 gets one only when userStyle
        // is set.
        if (msg.user != null) {
            switch (msg.user.userRole) {
                case 5:
                    userRoleSign.setImageResource(R.drawable.ic_role_sing_doctor_small);
                    break;
                case 4:
                    userRoleSign.setImageResource(R.drawable.ic_role_sing_dietitian_small);
                    break;
                case 3:
                    // For role 3 the style "161" wins, then noteCustomerType 1, then a first tag
                    // whose tag_id is "80".
                    if (msg.user.userStyle != null) {
                        if (msg.user.userStyle.equals("161")) {
                            userRoleSign.setImageResource(R.drawable.ic_role_sing_ylw_small);
                        } else if (msg.user.noteCustomerType == 1) {
                            userRoleSign.setImageResource(R.drawable.ic_role_sing_vip_small);
                        } else if (msg.user.tagId != null && msg.user.tagId.length() > 2) { //tagId= [.."tag_id":"123"..]
                            // tagId is parsed as a JSON array and only its first entry is checked;
                            // bad JSON just prints a stack trace.
                            try {
                                JSONArray jsonArray = new JSONArray(msg.user.tagId);
                                if (jsonArray.length() > 0) {
                                    JSONObject tag = jsonArray.getJSONObject(0);
                                    if (tag.getString("tag_id").equals("80")) {
                                        userRoleSign.setImageResource(R.drawable.ic_role_sing_support_small);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
            }
        }
        // In edit mode plain text stops taking focus and link clicks so row taps reach the
        // selection handler.
        if (isEditMode) {
            if (!isMarkdown) {
                text.setFocusable(false);
                text.setMovementMethod(null);
                text.setClickable(false);
            }
        } else {
            // The bubble's long press opens the menu through OnMsgLongClickListener.
            txtArea.setOnLongClickListener(new OnMsgLongClickListener(msg));
            if (!isMarkdown) {
                text.setFocusable(true);
                // LinkMovementClickMethod is set, but the touch listener below consumes every
                // event.
                text.setMovementMethod(LinkMovementClickMethod.getInstance());
                // Press time kept in a one-element array so the lambda can change it.
                final long[] lastClick = {System.currentTimeMillis()};
                // Returning true means TextView's own touch handling never runs, so long presses
                // and link taps are both decided here.
                text.setOnTouchListener((v, event) -> {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN -> lastClick[0] = System.currentTimeMillis();
                        case MotionEvent.ACTION_UP -> {
                            // Held longer than 500 ms counts as a long press and opens the menu;
                            // revoke is offered only for a message in the success status and only
                            // when isShowRevoke allows it.
                            if (System.currentTimeMillis() - lastClick[0] > 500) {
                                // 显示弹出菜单
                                if (msg.status != MsgBase.STATUS_SUCCESS)
                                    createTxtMsgMenu(msg, false, text);
                                else
                                    createTxtMsgMenu(msg, NiaoTongUtil.isShowRevoke(category, myid, group, msg), text);
                            } else {
                                // A short tap opens the first URL found in the text in
                                // WebViewActivity; text without a URL does nothing.
                                String content = msg.getText();
                                if (!TextUtils.isEmpty(StringUtils.findUrlByStr(content))) {
                                    Intent intent = new Intent(mContext, WebViewActivity.class);
                                    // Text on the host checked here is first passed through
                                    // CommonUtils.getAddedUrl.
                                    if (content.contains("chatapp.example")) {
                                        content = CommonUtils.getAddedUrl(StringUtils.findUrlByStr(content));
                                    }
                                    // Only the URL found in the text is opened, not the whole
                                    // text.
                                    intent.putExtra("com.nu.extra.url", StringUtils.findUrlByStr(content));
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                    return true;
                });
            } else {
                if (markdownView != null) {
                    // A Markdown bubble's long press opens the same menu; the WebView takes no tap
                    // action here.
                    markdownView.setOnLongClickListener(v -> {
                        // 显示弹出菜单
                        if (msg.status != MsgBase.STATUS_SUCCESS)
                            createTxtMsgMenu(msg, false, text);
                        else
                            createTxtMsgMenu(msg, NiaoTongUtil.isShowRevoke(category, myid, group, msg), text);
                        return true;
                    });
                    // A cached height above 0 is reused; otherwise the estimate is used.
                    Integer cached = chatMarkdownRenderedHeightMap.get(msg.msgId);
                    int initialHeight = (cached != null && cached > 0) ? cached : estimateChatMarkdownHeightForChatList(displayContent);
                    // The render stores the measured height in the map under msgId and calls back
                    // when it is known.
                    ChatMarkdownRender.bindMarkdownWebView(markdownView, mContext, displayContent,
                            msg.msgId, chatMarkdownRenderedHeightMap, initialHeight, maxItemWidth,
                            () -> {
                                if (mChatAdapter != null && mChatListView != null) {
                                    // Posted so the refresh runs after the current layout pass;
                                    // the rebuilt row then starts from the cached height.
                                    mChatListView.post(() -> mChatAdapter.notifyDataSetChanged());
                                }
                            });
                }
            }
        }
        // Plain text is set after the listeners; Markdown text is handled by the WebView.
        if (!isMarkdown) {
            text.setText(displayContent);
        }
        // 设置已读未读
        if ((CommonUtils.getSelfInfo().userRole == 4) || (CommonUtils.getSelfInfo().userRole == 5)) {
            // The read mark shows only when the current user's role is 4 or 5; for other roles the
            // view keeps its layout default.
            if (msg.otherReadState == 1) {
                readState.setVisibility(View.VISIBLE);
            } else {
                readState.setVisibility(View.GONE);
            }
        }
        // Markdown 或超宽文本时消息区域取最大宽度
        boolean needExpand = isMarkdown || text.getPaint().measureText(displayContent) > maxItemWidth;
        // Markdown always takes the full cap; plain text does when its one-line width exceeds it,
        // so an 800 px line under a 690 px cap is fixed at 690 and wraps.
        if (needExpand) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) txtArea.getLayoutParams();
            params.width = maxItemWidth;
            txtArea.setLayoutParams(params);
        }
        return base;
    }

    /**
     * Builds a calendar row, always on the left layout; with no button the whole card opens the
     * detail, with a button only the button does.
     */
    private View getCalendarView(MsgBase msgBase, View convertView) {
        MsgCalendar msg = (MsgCalendar) msgBase;
        // An empty btn selects the first layout, a non-empty one the layout with a check button.
        if (msg.btn.isEmpty()) {
            if (convertView == null) {
                convertView = LayoutInflater.from(this).inflate(R.layout.item_chat_left_calendar, null);
            }
            View calendarArea = convertView.findViewById(R.id.calendarArea);
            TextView titleView = convertView.findViewById(R.id.title);
            titleView.setText(msg.title);
            TextView timeView = convertView.findViewById(R.id.fa_item_time);
            // The date is shown as two-digit year/month/day and 24-hour time in the device locale.
            SimpleDateFormat formatter = new SimpleDateFormat("yy/MM/dd HH:mm", Locale.getDefault());
            timeView.setText(formatter.format(msg.date));
            TextView contentView = convertView.findViewById(R.id.text);
            contentView.setText(msg.content);
            // The image loads only when img is non-empty.
            ImageView imageView = convertView.findViewById(R.id.image);
            if (!TextUtils.isEmpty(msg.img))
                DisplayImage(imageView, msg.img);
            // 设置角色标识
            ImageView userRoleSign = convertView.findViewById(R.id.avatarWithSign).findViewById(R.id.roleSign);
            TextView readState = convertView.findViewById(R.id.readState);
            // 设置已读未读
            if ((CommonUtils.getSelfInfo().userRole == 4) || (CommonUtils.getSelfInfo().userRole == 5)) {
                if (msgBase.otherReadState == 1) {
                    readState.setVisibility(View.VISIBLE);
                } else {
                    readState.setVisibility(View.GONE);
                }
            }

            // Same badge rules as the text row.
            if (msgBase.user != null) {
                switch (msgBase.user.userRole) {
                    case 5:
                        userRoleSign.setImageResource(R.drawable.ic_role_sing_doctor_small);
                        break;
                    case 4:
                        userRoleSign.setImageResource(R.drawable.ic_role_sing_dietitian_small);
                        break;
                    case 3:
                        if (msgBase.user.userStyle != null) {
                            if (msgBase.user.userStyle.equals("161")) {
                                userRoleSign.setImageResource(R.drawable.ic_role_sing_ylw_small);
                            } else if (msgBase.user.noteCustomerType == 1) {
                                userRoleSign.setImageResource(R.drawable.ic_role_sing_vip_small);
                            } else if (msgBase.user.tagId != null && msgBase.user.tagId.length() > 2) { //tagId= [.."tag_id":"123"..]
                                try {
                                    JSONArray jsonArray = new JSONArray(msgBase.user.tagId);
                                    if (jsonArray.length() > 0) {
                                        JSONObject tag = jsonArray.getJSONObject(0);
                                        if (tag.getString("tag_id").equals("80")) {
                                            userRoleSign.setImageResource(R.drawable.ic_role_sing_support_small);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        break;
                }
            }

            // 设置事件
            if (isEditMode) {
                // In edit mode the card stops taking clicks so the list can toggle selection.
                calendarArea.setClickable(false);
            } else {
                // Both a click and a long press on the card are bound.
                calendarArea.setOnClickListener(new OnMsgClickListener(msgBase));
                calendarArea.setOnLongClickListener(new OnMsgLongClickListener(msgBase));
            }
            return convertView;
        } else {
            // Second layout: empty title and content are hidden instead of left blank.
            if (convertView == null) {
                convertView = LayoutInflater.from(this).inflate(R.layout.item_chat_left_calendar_2, null);
            }

            View calendarArea = convertView.findViewById(R.id.calendarArea);
            TextView titleView = convertView.findViewById(R.id.title);
            if (msg.title.isEmpty()) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(msg.title);
            }
            TextView timeView = convertView.findViewById(R.id.fa_item_time);
            SimpleDateFormat formatter = new SimpleDateFormat("yy/MM/dd HH:mm", Locale.getDefault());
            timeView.setText(formatter.format(msg.date));
            TextView contentView = convertView.findViewById(R.id.text);
            // The check button shows btn's text and, outside edit mode, opens the calendar detail.
            TextView checkView = convertView.findViewById(R.id.btn_check);
            checkView.setText(msg.btn);
            if (msg.content.isEmpty()) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(msg.content);
            }
            ImageView imageView = convertView.findViewById(R.id.image);
            if (!TextUtils.isEmpty(msg.img))
                DisplayImage(imageView, msg.img);
            // 设置角色标识
            ImageView userRoleSign = convertView.findViewById(R.id.avatarWithSign).findViewById(R.id.roleSign);
            TextView readState = convertView.findViewById(R.id.readState);
            // 设置已读未读
            if ((CommonUtils.getSelfInfo().userRole == 4) || (CommonUtils.getSelfInfo().userRole == 5)) {
                if (msgBase.otherReadState == 1) {
                    readState.setVisibility(View.VISIBLE);
                } else {
                    readState.setVisibility(View.GONE);
                }
            }

            if (msgBase.user != null) {
                switch (msgBase.user.userRole) {
                    case 5:
                        userRoleSign.setImageResource(R.drawable.ic_role_sing_doctor_small);
                        break;
                    case 4:
                        userRoleSign.setImageResource(R.drawable.ic_role_sing_dietitian_small);
                        break;
                    case 3:
                        if (msgBase.user.userStyle != null) {
                            if (msgBase.user.userStyle.equals("161")) {
                                userRoleSign.setImageResource(R.drawable.ic_role_sing_ylw_small);
                            } else if (msgBase.user.noteCustomerType == 1) {
                                userRoleSign.setImageResource(R.drawable.ic_role_sing_vip_small);
                            } else if (msgBase.user.tagId != null && msgBase.user.tagId.length() > 2) { //tagId= [.."tag_id":"123"..]
                                try {
                                    JSONArray jsonArray = new JSONArray(msgBase.user.tagId);
                                    if (jsonArray.length() > 0) {
                                        JSONObject tag = jsonArray.getJSONObject(0);
                                        if (tag.getString("tag_id").equals("80")) {
                                            userRoleSign.setImageResource(R.drawable.ic_role_sing_support_small);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        break;
                }
            }

            // 设置事件
            if (isEditMode) {
                calendarArea.setClickable(false);
            } else {
                // Only the button opens the detail; the card itself keeps only the long press.
                checkView.setOnClickListener(new OnMsgClickListener(msgBase));
                calendarArea.setOnLongClickListener(new OnMsgLongClickListener(msgBase));
            }
            return convertView;
        }
    }

    /**
     * Builds a contact-card row with the sender's badge and the card's avatar, name, id and role
     * badge.
     */
    private View getCvfView(MsgBase msg, View view) {
        View base = view;
        if (base == null) {
            // Layout side follows the sender, like the other rows.
            if (myid != msg.createId)
                base = LayoutInflater.from(this).inflate(R.layout.item_chat_left_cvf, null);
            else
                base = LayoutInflater.from(this).inflate(R.layout.item_chat_right_cvf, null);
        }
        
        View cvvArea = base.findViewById(R.id.cvfArea);
        MsgVCard msgVCard = (MsgVCard) msg;
        ImageView cardAvatar = cvvArea.findViewById(R.id.cvfAvatar);
        TextView cardNickname = cvvArea.findViewById(R.id.name);
        TextView cardId = cvvArea.findViewById(R.id.roleName);
        // 设置角色标识
        ImageView userRoleSign = base.findViewById(R.id.avatarWithSign).findViewById(R.id.roleSign);
        // 设置名片的角色标识
        ImageView cardUserRoleSign = base.findViewById(R.id.cvfAvatarWithSign).findViewById(R.id.cvfAvatarRoleSign);
        TextView readState = base.findViewById(R.id.readState);
        // 设置已读未读
        if ((CommonUtils.getSelfInfo().userRole == 4) || (CommonUtils.getSelfInfo().userRole == 5)) {
            if (msg.otherReadState == 1) {
                readState.setVisibility(View.VISIBLE);
            } else {
                readState.setVisibility(View.GONE);
            }
        }
        // The sender badge here checks noteCustomerType before userStyle, so style "161" gets its
        // badge only when noteCustomerType is 1.
        if (msg.user != null) {
            switch (msg.user.userRole) {
                case 5:
                    userRoleSign.setImageResource(R.drawable.ic_role_sing_doctor_small);
                    break;
                case 4:
                    userRoleSign.setImageResource(R.drawable.ic_role_sing_dietitian_small);
                    break;
                case 3:
                    if (msg.user.noteCustomerType == 1) { // vip 和营养引路人
                        if (msg.user.userStyle != null) {
                            if (msg.user.userStyle.equals("161"))
                                userRoleSign.setImageResource(R.drawable.ic_role_sing_ylw_small);
                            else
                                userRoleSign.setImageResource(R.drawable.ic_role_sing_vip_small);
                        }
                    } else {
                        if (msg.user.tagId != null && msg.user.tagId.length() > 2) { //tagId= [.."tag_id":"123"..]
                            try {
                                JSONArray jsonArray = new JSONArray(msg.user.tagId);
                                if (jsonArray.length() > 0) {
                                    JSONObject tag = jsonArray.getJSONObject(0);
                                    if (tag.getString("tag_id").equals("80")) {
                                        userRoleSign.setImageResource(R.drawable.ic_role_sing_support_small);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
            }
        }
        // The card avatar loads only when a photo URL is present.
        if (!TextUtils.isEmpty(msgVCard.photo)) {
            DisplayImage(cardAvatar, msgVCard.photo);
        }
        cardNickname.setText(msgVCard.realName);
        // The card shows the card user's id after the "健康号：" label.
        cardId.setText("健康号：" + msgVCard.userId);
        // Card badge from roleId: 3, 4 and 5 each have a badge; any other role keeps the layout
        // default.
        switch (msgVCard.roleId) {
            case 3: // vip
                cardUserRoleSign.setImageResource(R.drawable.ic_role_sing_vip_small);
                break;
            case 4: // 营养师
                cardUserRoleSign.setImageResource(R.drawable.ic_role_sing_dietitian_small);
                break;
            case 5: // 医生
                cardUserRoleSign.setImageResource(R.drawable.ic_role_sing_doctor_small);
                break;
        }
        // 设置事件
        if (isEditMode) {
            cvvArea.setClickable(false);
        } else {
            // Tapping the card opens the matching profile screen; see OnMsgClickListener.
            cvvArea.setOnClickListener(new OnMsgClickListener(msg));
            cvvArea.setOnLongClickListener(new OnMsgLongClickListener(msg));
        }
        return base;
    }


    /**
     * Builds a link or file card; an empty btn selects the tappable card layout, a non-empty one
     * the layout with a button that opens the url.
     */
    private View getHtmlView(final MsgBase base, View convertView) {
        MsgHtml msgObj = (MsgHtml) base;
        if (msgObj.btn.isEmpty()) {
            // The layout side follows the sender.
            if (convertView == null) {
                if (myid != base.createId) {
                    convertView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.item_chat_left_web, null);
                } else {
                    convertView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.item_chat_right_web, null);
                }
            }
            View body = convertView.findViewById(R.id.body);
            ImageView icon = (ImageView) body.findViewById(R.id.icon);
            TextView title = (TextView) body.findViewById(R.id.title);
            TextView desc = (TextView) body.findViewById(R.id.desc);

            // Title and intro are set only when non-empty, otherwise the layout text stays.
            if (msgObj.title != null && msgObj.title.length() > 0) {
                title.setText(msgObj.title);
            }
            if (msgObj.intro != null && msgObj.intro.length() > 0) {
                desc.setText(msgObj.intro);
            }

            // A size above 0 marks a file: the icon comes from the title's extension; links and
            // documents (size 0 or -1) use msgObj.icon.
            if (msgObj.getSize() > 0) {
                // The extension is the text after the last dot; "report.xlsx" gives "xlsx" and the
                // spreadsheet icon, and a title with no dot is compared whole.
                String fileType = msgObj.title.substring(msgObj.title.lastIndexOf(".") + 1, msgObj.title.length());
                switch (fileType) {
                    case "pdf":
                        icon.setImageResource(R.drawable.ic_file_pdf);
                        break;
                    case "ppt":
                    case "pptx":
                        icon.setImageResource(R.drawable.ic_file_ppt);
                        break;
                    case "doc":
                    case "docx":
                        icon.setImageResource(R.drawable.ic_file_word);
                        break;
                    case "xls":
                    case "xlsx":
                        icon.setImageResource(R.drawable.ic_file_excel);
                        break;
                    case "mp3":
                        icon.setImageResource(R.drawable.ic_file_mp3);
                        break;
                    case "mp4":
                        icon.setImageResource(R.drawable.ic_file_mp4);
                        break;
                    case "rar":
                        icon.setImageResource(R.drawable.ic_file_rar);
                        break;
                    case "zip":
                        icon.setImageResource(R.drawable.ic_file_rar);
                        break;
                    case "txt":
                        icon.setImageResource(R.drawable.ic_file_txt);
                        break;
                    case "html":
                        icon.setImageResource(R.drawable.ic_file_html);
                        break;
                    // Image files use the file's own URL as their icon.
                    case "png":
                    case "jpg":
                    case "bmp":
                    case "jpeg":
                        DisplayImage(icon, msgObj.url);
                        break;
                    default:
                        icon.setImageResource(R.drawable.ic_file_unknow);
                        break;
                }
            } else {
                // A link's icon URL is loaded as it is.
                DisplayImage(icon, msgObj.icon);
            }
            View avtView = convertView.findViewById(R.id.avatarWithSign);
            ImageView avtSign = (ImageView) avtView.findViewById(R.id.roleSign);
            TextView readState = (TextView) convertView.findViewById(R.id.readState);
            // Read mark only for roles 4 and 5, as in the other rows.
            if (CommonUtils.getSelfInfo().userRole == 4 || CommonUtils.getSelfInfo().userRole == 5) {
                if (base.otherReadState == 1) {
                    readState.setVisibility(View.VISIBLE);
                } else {
                    readState.setVisibility(View.GONE);
                }
            }
            // Role 3 checks style "161" first, then noteCustomerType 1, then a first tag of "80".
            if(base.user != null) {
                switch (base.user.userRole) {               //会员/营养师/医生头像标识
                    case 3:
                        if (base.user.userStyle != null) {
                            if (base.user.userStyle.equals("161")) {
                                avtSign.setImageResource(R.drawable.ic_role_sing_ylw_small);
                            } else {
                                if (base.user.noteCustomerType == 1) {
                                    avtSign.setImageResource(R.drawable.ic_role_sing_vip_small);    //vip标识
                                }else if (base.user.tagId != null && base.user.tagId.length() > 2) {
                                    try {
                                        JSONArray tagList = new JSONArray(base.user.tagId);
                                        if( tagList.length()>0 && tagList.getJSONObject(0).getString("tag_id").equals("80")) {
                                            avtSign.setImageResource(R.drawable.ic_role_sing_support_small);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        break;
                    case 4:
                        avtSign.setImageResource(R.drawable.ic_role_sing_dietitian_small);  //营养师
                        break;
                    case 5:
                        avtSign.setImageResource(R.drawable.ic_role_sing_doctor_small);     //医生小标识
                        break;
                    default:
                        break;
                }
            }

            // In edit mode the card stops taking clicks.
            if (isEditMode) {
                body.setClickable(false);
            } else {
                if (base.msgType == MsgBase.MT_HTML) {
                    // The revoke entry is offered only when status is 2 and NiaoTongUtil.isShowRevoke
                    // allows it. Every other status gets the menu without revoke. Returning false
                    // leaves the long press unconsumed, so the click listener can also fire when
                    // the finger is lifted.
                    body.setOnLongClickListener(v -> {
                        // A message not in status 2 gets the menu without revoke; one in status 2
                        // asks isShowRevoke.
                        if (base.status != 2) {
                            createTxtMsgMenu(base, false, body);
                        } else if (base.status == 2) {
                            createTxtMsgMenu(base, NiaoTongUtil.isShowRevoke(category, myid, group, base), body);
                        }
                        // Returning false leaves the long press unconsumed.
                        return false;
                    });
                } else {
                    body.setOnLongClickListener(new OnMsgLongClickListener(base));
                }
                // The tap opens the link or file; see OnMsgClickListener.
                body.setOnClickListener(new OnMsgClickListener(base));
            }
        } else {
            // Button layout: the layout side still follows the sender.
            if (convertView == null) {
                if (myid != base.createId) {
                    convertView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.item_chat_left_web_2, null);
                } else {
                    convertView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.item_chat_right_web_2, null);
                }
            }
            View body = convertView.findViewById(R.id.body);
            ImageView icon = (ImageView) body.findViewById(R.id.icon);
            TextView title = (TextView) body.findViewById(R.id.title);
            TextView desc = (TextView) body.findViewById(R.id.desc);
            TextView btn_check = (TextView) body.findViewById(R.id.btn_check);
            // The button's text comes from btn and the button opens url in WebViewActivity.
            btn_check.setText(msgObj.btn);
            btn_check.setOnClickListener(v -> {
                Intent intent = new Intent();
                intent.setClass(getBaseContext(), WebViewActivity.class);
                intent.putExtra("com.nu.extra.url", msgObj.url);
                startActivity(intent);
            });

            // Empty title and intro are hidden in this layout.
            if (msgObj.title != null && msgObj.title.length() > 0) {
                title.setVisibility(View.VISIBLE);
                title.setText(msgObj.title);
            } else {
                title.setVisibility(View.GONE);
            }
            if (msgObj.intro != null && msgObj.intro.length() > 0) {
                desc.setVisibility(View.VISIBLE);
                desc.setText(msgObj.intro);
            } else {
                desc.setVisibility(View.GONE);
            }
            // Same extension rule and icons as the first layout.
            if (msgObj.getSize() > 0) {
                String fileType = msgObj.title.substring(msgObj.title.lastIndexOf(".") + 1, msgObj.title.length());
                switch (fileType) {
                    case "pdf":
                        icon.setImageResource(R.drawable.ic_file_pdf);
                        break;
                    case "ppt":
                    case "pptx":
                        icon.setImageResource(R.drawable.ic_file_ppt);
                        break;
                    case "doc":
                    case "docx":
                        icon.setImageResource(R.drawable.ic_file_word);
                        break;
                    case "xls":
                    case "xlsx":
                        icon.setImageResource(R.drawable.ic_file_excel);
                        break;
                    case "mp3":
                        icon.setImageResource(R.drawable.ic_file_mp3);
                        break;
                    case "mp4":
                        icon.setImageResource(R.drawable.ic_file_mp4);
                        break;
                    case "rar":
                        icon.setImageResource(R.drawable.ic_file_rar);
                        break;
                    case "zip":
                        icon.setImageResource(R.drawable.ic_file_rar);
                        break;
                    case "txt":
                        icon.setImageResource(R.drawable.ic_file_txt);
                        break;
                    case "html":
                        icon.setImageResource(R.drawable.ic_file_html);
                        break;
                    case "png":
                    case "jpg":
                    case "bmp":
                    case "jpeg":
                        DisplayImage(icon, msgObj.url);
                        break;
                    default:
                        icon.setImageResource(R.drawable.ic_file_unknow);
                        break;
                }
            } else {
                DisplayImage(icon, msgObj.icon);
            }
            View avtView = convertView.findViewById(R.id.avatarWithSign);
            ImageView avtSign = (ImageView) avtView.findViewById(R.id.roleSign);
            TextView readState = (TextView) convertView.findViewById(R.id.readState);
            if (CommonUtils.getSelfInfo().userRole == 4 || CommonUtils.getSelfInfo().userRole == 5) {
                if (base.otherReadState == 1) {
                    readState.setVisibility(View.VISIBLE);
                } else {
                    readState.setVisibility(View.GONE);
                }
            }
            if(base.user != null) {
                switch (base.user.userRole) {               //会员/营养师/医生头像标识
                    case 3:
                        if (base.user.userStyle != null) {
                            if (base.user.userStyle.equals("161")) {
                                avtSign.setImageResource(R.drawable.ic_role_sing_ylw_small);
                            } else {
                                if (base.user.noteCustomerType == 1) {
                                    avtSign.setImageResource(R.drawable.ic_role_sing_vip_small);    //vip标识
                                }else if (base.user.tagId != null && base.user.tagId.length() > 2) {
                                    try {
                                        JSONArray tagList = new JSONArray(base.user.tagId);
                                        if( tagList.length()>0 && tagList.getJSONObject(0).getString("tag_id").equals("80")) {
                                            avtSign.setImageResource(R.drawable.ic_role_sing_support_small);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                        break;
                    case 4:
                        avtSign.setImageResource(R.drawable.ic_role_sing_dietitian_small);  //营养师
                        break;
                    case 5:
                        avtSign.setImageResource(R.drawable.ic_role_sing_doctor_small);     //医生小标识
                        break;
                    default:
                        break;
                }
            }

            // Only the long press is bound here; the button carries the open action.
            if (isEditMode) {
                body.setClickable(false);
            } else {
                body.setOnLongClickListener(new OnMsgLongClickListener(base));
            }
        }
        return convertView;
    }

    /**
     * Builds the revoked-message notice, naming who revoked it.
     */
    private View getRevokeView(MsgBase base, View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.item_revoke, null);
        }
        TextView revoke = (TextView) convertView.findViewById(R.id.revoke);
        // Single chat: "I" for own messages, "the other party" otherwise.
        if(base.msgCategory==MsgBase.CATEGORY_SINGLE){
            if(base.createId==myid){
                revoke.setText("我撤回了一条消息");
            }else{
                revoke.setText("对方撤回了一条消息");
            }
        }else if(base.msgCategory==MsgBase.CATEGORY_GROUP){
            // Group: "I" for own messages, the real name in quotes when the sender is stored
            // locally, or the raw id in brackets.
            if(base.createId==myid){
                revoke.setText("我撤回了一条消息");
            }else if(DAOFactory.getInstance().getUserDAO().getUser(base.createId)!=null){
                revoke.setText("\""+DAOFactory.getInstance().getUserDAO().getUser(base.createId).getRealName()+"\"撤回了一条消息");
            }else{
                revoke.setText("用户["+base.createId+"]撤回了一条消息");
            }
        }
        return convertView;
    }

    /**
     * Builds an image row from the local file or, failing that, downloads it from its URL first;
     * also binds the preview tap and the long-press menu.
     */
    private View getImgItemView(final MsgBase base, View convertView) {
        if (convertView == null) {
            if (myid != base.createId) {
                convertView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.item_chat_left_img, null);
            } else {
                convertView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.item_chat_right_img, null);
            }
        }

        // The row's image area is resized to the decoded bitmap.
        MsgImage msgObj = (MsgImage) base;
        final View imgArea = convertView.findViewById(R.id.imgArea);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);
        TextView hint = (TextView) convertView.findViewById(R.id.hint);
        View avtView = convertView.findViewById(R.id.avatarWithSign);
        ImageView avtSign = (ImageView) avtView.findViewById(R.id.roleSign);
        TextView readState = (TextView) convertView.findViewById(R.id.readState);
        if (CommonUtils.getSelfInfo().userRole == 4 || CommonUtils.getSelfInfo().userRole == 5) {
            if (base.otherReadState == 1) {
                readState.setVisibility(View.VISIBLE);
            } else {
                readState.setVisibility(View.GONE);
            }
        }
        // Role 3 gets a badge here only when noteCustomerType is 1.
        if(base.user != null) {
            switch (base.user.userRole) {               //会员/营养师/医生头像标识
                case 3:
                    if (base.user.noteCustomerType == 1) {
                        if (base.user.userStyle != null) {
                            if (base.user.userStyle.equals("161")) {
                                avtSign.setImageResource(R.drawable.ic_role_sing_ylw_small);
                            } else {
                                avtSign.setImageResource(R.drawable.ic_role_sing_vip_small);    //vip标识
                            }
                        }
                    }
                    break;
                case 4:
                    avtSign.setImageResource(R.drawable.ic_role_sing_dietitian_small);  //营养师
                    break;
                case 5:
                    avtSign.setImageResource(R.drawable.ic_role_sing_doctor_small);     //医生小标识
                    break;
                default:
                    break;
            }
        }
        // Marks read in memory only; nothing here saves it.
        base.read_status = 1; // 将此消息置为已读状态

        // A local file is drawn at once; otherwise the URL is downloaded unless a download is
        // running (3) or has failed (7).
        if (!TextUtils.isEmpty(base.filePath)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Reads only the dimensions, without loading pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(base.filePath, options);

            int width = options.outWidth;
            int height = options.outHeight;

            // 图片过长或过宽时显示提示
            if (width > height * 2.5 || width * 2.5 < height) {
                // A side more than 2.5 times the other shows the hint; 1000x300 shows it because
                // 1000 > 750.
                hint.setVisibility(View.VISIBLE);
            } else {
                hint.setVisibility(View.GONE);
            }

            // The preview is decoded with a size limit of 300, and the area takes the bitmap's
            // pixel size.
            final int MAX_SIZE = 300;
            Bitmap bitmap = BitmapUtil.getBitmap(base.filePath, MAX_SIZE);
            if (bitmap != null) {
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imgArea.getLayoutParams();
                lp.width = bitmap.getWidth();
                lp.height = bitmap.getHeight();
                imageView.setImageBitmap(bitmap);
                imgArea.setLayoutParams(lp);
                imageView.invalidate();
            } else {
                // An undecodable file clears filePath and saves it, so the next bind goes back to
                // the URL.
                base.filePath = "";
                msgDao.update(base);
            }
        } else if (!TextUtils.isEmpty(msgObj.url) && (base.status != 7 && base.status != 3)) {
            // Status 3 is set before the request, so a rebind during the download does not start
            // another one.
            base.status = 3;
            // The URL is kept as the view's tag.
            imageView.setTag(msgObj.url);
            // FileResManager downloads the URL and reports an error code and the local path.
            FileResManager.getInstance().get(msgObj.url, (errcode, filepath) -> {
                // Error code 0 means success: the path and status 2 are saved.
                if (errcode == 0) {
                    base.filePath = filepath;
                    base.status = 2;
                    msgDao.update(base);
                    // The file is loaded through the image loader, and the preview is decoded from
                    // the same path once loading completes.
                    String uri = "file://" + filepath;
                    ImageLoader.getInstance().loadImage(uri, ChatActivity.this.imgOpts, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            // Same 300 limit and sizing as the local-file branch.
                            final int MAX_SIZE = 300;
                            Bitmap bitmap = BitmapUtil.getBitmap(filepath, MAX_SIZE);
                            if (bitmap != null) {
                                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imgArea.getLayoutParams();
                                lp.width = bitmap.getWidth();
                                lp.height = bitmap.getHeight();
                                imageView.setImageBitmap(bitmap);
                                imgArea.setLayoutParams(lp);
                                imageView.invalidate();
                            } else {
                                // An undecodable download clears the path and saves it, as in the
                                // local-file branch.
                                base.filePath = "";
                                msgDao.update(base);
                            }
                        }
                    });
                } else {
                    // 文件获取失败
                    base.status = 7;
                    // Status 7 is saved so the failed icon shows, and showMsgStatus offers
                    // re-receive, which resets the status to 1.
                    msgDao.update(base);
                    if (msgList != null && msgList != null) {
                        mChatAdapter.dataChanged(msgList, false, false);
                    }
                }
            });
        }

        if (isEditMode) {
            // In edit mode the image stops taking clicks.
            imgArea.setClickable(false);
        } else {
            // Same long-press rule as HTML messages: revoke is offered only for status 2 when
            // NiaoTongUtil.isShowRevoke allows it.
            imgArea.setOnLongClickListener(v -> {
                if (base.status != 2) {
                    createTxtMsgMenu(base, false, imgArea);
                } else if (base.status == 2) {
                    createTxtMsgMenu(base, NiaoTongUtil.isShowRevoke(category, myid, group, base), imgArea);
                }
                // Returning false leaves the long press unconsumed.
                return false;
            });
            // The tap opens the preview of every image in the chat; see OnMsgClickListener.
            imgArea.setOnClickListener(new OnMsgClickListener(base));
        }
        return convertView;
    }

    /**
     * Builds a diary-reply card with title, date and content; a tap opens its href.
     */
    View getDiaryReplyView(final MsgBase base, View convertView) {

        // A new view is inflated even when one is passed in.
        convertView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.item_chat_diary_reply, null);
        MsgDiaryReply msgObj = (MsgDiaryReply) base;
        View body = convertView.findViewById(R.id.body);
        TextView titleTv = (TextView) convertView.findViewById(R.id.title);
        TextView dateTv = (TextView) convertView.findViewById(R.id.date);
        TextView contentTv = (TextView) convertView.findViewById(R.id.content);
        ImageView roleSign = (ImageView) convertView.findViewById(R.id.roleSign);

        titleTv.setText(msgObj.title);
        dateTv.setText(msgObj.date);
        contentTv.setText(msgObj.content);
        // The href is also stored as a view tag under view_tag_url.
        convertView.setTag(R.id.view_tag_url, msgObj.href);

        // In edit mode the card takes no clicks; otherwise it has both click and long-press
        // listeners.
        if (isEditMode) {
            body.setClickable(false);
        } else {
            body.setOnLongClickListener(new OnMsgLongClickListener(base));
            body.setOnClickListener(new OnMsgClickListener(base));
        }
        return convertView;
    }

    /**
     * Builds a doctor-accept card with title, content and icon; a tap opens DoctorAcceptActivity.
     */
    private View getDoctorAcceptView(final MsgBase base, View convertView) {

        convertView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.item_chat_doctor_accept, null);
        MsgDoctorAccept msgObj = (MsgDoctorAccept) base;
        View body = convertView.findViewById(R.id.body);
        ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView desc = (TextView) convertView.findViewById(R.id.desc);

        title.setText(msgObj.title);
        desc.setText(msgObj.content);

        if (!TextUtils.isEmpty(msgObj.icon)) {
            DisplayImage(icon, msgObj.icon);
        } else {
            // Without an icon URL the bundled logo is used.
            icon.setImageResource(R.drawable.logo64);
        }
        if (isEditMode) {
            body.setClickable(false);
        } else {
            body.setOnLongClickListener(new OnMsgLongClickListener(base));
            body.setOnClickListener(new OnMsgClickListener(base));
        }
        return convertView;
    }

    /**
     * Registers the new-message receiver once; a second call while registered does nothing.
     */
    private void registerReceiver() {
        if (dataReceiver == null) {
            dataReceiver = new DataReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.veltefen.xuser.extra.new.msg");
            // On Android 13 (TIRAMISU) and later the receiver is registered as not exported, so
            // other apps' broadcasts do not reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(dataReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(dataReceiver, intentFilter);
            }
        }
    }

    /**
     * Unregisters and clears the field, so a later resume registers a fresh receiver.
     */
    private void unRegisterReceiver() {
        if (dataReceiver != null) {
            unregisterReceiver(dataReceiver);
            dataReceiver = null;
        }
    }

    /**
     * 获取语音布局
     */
    private View getAudioItemView(final MsgBase msg, View convertView) {
        // Marks the clip read in memory, sizes the bubble by duration, starts a download when
        // needed and binds play and menu.
        MsgAudio audioItem = (MsgAudio) msg;
        // Marks read in memory only; nothing here saves it.
        audioItem.read_status = 1;
        View canPlayView = null;
        // Width grows 10 px per second from 200 px; a 12-second clip is 320 px.
        int audioWidth = 200 + audioItem.duration * 10;
        // Capped at three fifths of the stored screen width; at 1080 px the cap is 648, so a
        // 60-second clip (800 px) is cut to 648.
        int maxWidth = PreferenceHelper.getInt("com.veltefen.width") * 3 / 5;
        if (audioWidth > maxWidth) {
            audioWidth = maxWidth;
        }
        // Received clips show an unplayed dot until first played; sent clips use the right-hand
        // layout without one.
        if (myid != msg.createId) {
            if (convertView == null) {
                convertView = LayoutInflater.from(this).inflate(R.layout.item_chat_left_audio, null);
            }
            canPlayView = convertView.findViewById(R.id.isPlayed);
            // audioPlayState 0 means not yet played.
            if (msg.audioPlayState == 0) {
                canPlayView.setVisibility(View.VISIBLE);
            } else {
                canPlayView.setVisibility(View.INVISIBLE);
            }
        } else {
            if (convertView == null) {
                convertView = LayoutInflater.from(this).inflate(R.layout.item_chat_right_audio, null);
            }
        }

        ImageView roleV = (ImageView) convertView.findViewById(R.id.avatarWithSign).findViewById(R.id.roleSign);
        final TextView read_state = (TextView) convertView.findViewById(R.id.readState);
        if (CommonUtils.getSelfInfo().userRole == 4 || CommonUtils.getSelfInfo().userRole == 5) {
            if (msg.otherReadState == 1) {
                read_state.setVisibility(View.VISIBLE);
            } else {
                read_state.setVisibility(View.GONE);
            }
        }

        // Role 3 checks noteCustomerType first, and without it the first tag of "80".
        if (msg.user != null) {
            int pl = msg.user.userRole;
            switch (pl) {
                case 3:
                    if (msg.user.noteCustomerType == 1) {
                        if (msg.user.userStyle != null) {
                            if (msg.user.userStyle.equals("161")) {
                                roleV.setImageResource(R.drawable.ic_role_sing_ylw_small);
                            } else {
                                roleV.setImageResource(R.drawable.ic_role_sing_vip_small);
                            }
                        }
                    } else {
                        if (msg.user.tagId != null && msg.user.tagId.length() > 2) {
                            try {
                                if (msg.user.tagId != null) {
                                    JSONArray mJSONArray = new JSONArray(msg.user.tagId);
                                    if (mJSONArray.length() > 0) {
                                        String tagId = mJSONArray.getJSONObject(0).getString("tag_id");
                                        if (tagId.equals("80")) {
                                            roleV.setImageResource(R.drawable.ic_role_sing_support_small);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 4:
                    roleV.setImageResource(R.drawable.ic_role_sing_dietitian_small);
                    break;
                case 5:
                    roleV.setImageResource(R.drawable.ic_role_sing_doctor_small);
                    break;
                default:
                    break;
            }
        }
        View audioArea = convertView.findViewById(R.id.audioArea);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) audioArea.getLayoutParams();
        // The computed width is applied to the bubble.
        lp.width = audioWidth;
        final ImageView audioPlayImage = (ImageView) convertView.findViewById(R.id.ic_audio);
        audioArea.setLayoutParams(lp);
        // status 3: downloading, 7: download failed
        if (TextUtils.isEmpty(msg.filePath) && msg.status != MsgBase.STATUS_DOWNLOADING && msg.status != MsgBase.STATUS_DOWNLOAD_FAILED) {
            // Set before the request so a rebind during the download does not start a second one.
            msg.status = MsgBase.STATUS_DOWNLOADING;
            // On success the path and success status are saved; on failure the failed status is
            // saved; either way the list refreshes.
            FileResManager.getInstance().get(audioItem.url, new FileResManager.DownloadListener() {
                @Override
                public void onDownloadEnd(int errorCode, String filepath) {
                    if (errorCode == 0) {
                        msg.filePath = filepath;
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
        // Duration is shown in seconds followed by a double quote sign.
        TextView durationV = (TextView) convertView.findViewById(R.id.duration);
        durationV.setText(audioItem.duration + "\"");
        // In edit mode the bubble stops taking clicks.
        if (isEditMode) {
            audioArea.setClickable(false);
        } else {
            final View finalCanPlayView = canPlayView;
            // Returning false leaves the long press unconsumed.
            audioArea.setOnLongClickListener(view -> {
                // Only a message in status 2 can offer revoke, and NiaoTongUtil.isShowRevoke makes the
                // final decision. Any other status gets the menu without it.
                if (msg.status != MsgBase.STATUS_SUCCESS) {
                    createTxtMsgMenu(msg, false, audioArea);
                } else {
                    createTxtMsgMenu(msg, NiaoTongUtil.isShowRevoke(category, myid, group, msg), audioArea);
                }
                return false;
            });
            audioArea.setOnClickListener(v -> {
                // A clip without a local file does nothing on tap; the download or re-receive path
                // must fetch it first.
                if (TextUtils.isEmpty(msg.filePath)) {
                    return;
                }
                // Only received clips have the dot, so only they are marked played.
                if (finalCanPlayView != null) {
                    // The first play marks the message and its audio as read in the database.
                    if (audioItem.audioPlayState == 0) {
                        msgDao.updateUnread2read_msgid(msg.msgId, category);
                        msgDao.updateAudioUnread2read_msgid(msg.msgId, category);
                    }
                    // The dot hides and the played state is set in memory.
                    finalCanPlayView.setVisibility(View.GONE);
                    audioItem.audioPlayState = 1;
                }
                // Starts or stops playback depending on the current status.
                onAudioClick(audioPlayImage, msg);
            });
        }
        return convertView;
    }

    /**
     * 获取视频布局
     */
    private View getVideoItemView(final MsgBase msg, View convertView) {
        // Builds a video row with a cover, duration, badge and menus; any Throwable is rethrown
        // unchanged through Lombok's sneakyThrow.
        try {
            if (convertView == null) {
                if (myid != msg.createId) {
                    convertView = LayoutInflater.from(this).inflate(R.layout.item_chat_left_video, null);
                } else {
                    convertView = LayoutInflater.from(this).inflate(R.layout.item_chat_right_video, null);
                }
            }
            MsgVideo vmsg = (MsgVideo) msg;
            // Marks read in memory only.
            vmsg.read_status = 1;
            View videoArea = convertView.findViewById(R.id.videoArea);
            final ImageView cv = (ImageView) convertView.findViewById(R.id.videoCv);
            ImageView play = (ImageView) convertView.findViewById(R.id.videoPlay);
            final TextView time = (TextView) convertView.findViewById(R.id.videoTime);
            ImageView roleV = (ImageView) convertView.findViewById(R.id.avatarWithSign).findViewById(R.id.roleSign);
            final TextView read_state = (TextView) convertView.findViewById(R.id.readState);
            if (CommonUtils.getSelfInfo().userRole == 4 || CommonUtils.getSelfInfo().userRole == 5) {
                if (msg.otherReadState == 1) {
                    read_state.setVisibility(View.VISIBLE);
                } else {
                    read_state.setVisibility(View.GONE);
                }
            }

            // Role 3 gets a badge here only when noteCustomerType is 1.
            if (msg.user != null) {
                int pl = msg.user.userRole;
                switch (pl) {
                    case 3:
                        if (msg.user.noteCustomerType == 1) {
                            if (msg.user.userStyle != null) {
                                if (msg.user.userStyle.equals("161")) {
                                    roleV.setImageResource(R.drawable.ic_role_sing_ylw_small);
                                } else {
                                    roleV.setImageResource(R.drawable.ic_role_sing_vip_small);
                                }
                            }
                        }
                        break;
                    case 4:
                        roleV.setImageResource(R.drawable.ic_role_sing_dietitian_small);
                        break;
                    case 5:
                        roleV.setImageResource(R.drawable.ic_role_sing_doctor_small);
                        break;
                    default:
                        break;
                }
            }
            // A stored cover file that exists is shown directly.
            if (!TextUtils.isEmpty(vmsg.cv) && (TextUtils.isEmpty(vmsg.cv) || new File(vmsg.cv).exists())) {
                DisplayImage(cv, "file://" + vmsg.cv);
            } else {
                // No cover: with no local video, a frame is pulled from the remote URL in the
                // background; with a local video, it is pulled here on the calling thread.
                if (TextUtils.isEmpty(msg.filePath) || !new File(msg.filePath).exists()) {
                    // Extraction from the URL starts only when no local file exists and none is
                    // already running for this id.
                    if ((TextUtils.isEmpty(vmsg.cv) || !new File(vmsg.cv).exists()) && !downloadingMsg.contains(msg.id)) {
                        // The id stays in downloadingMsg until onNext or onError removes it.
                        downloadingMsg.add(msg.id);
                        // extract the cover frame from the remote video off the main thread
                        Observable.just(vmsg.url).map(new Function<String, Bitmap>() {
                            @Override
                            public Bitmap apply(String s) throws Exception {
                                // Runs on a new thread, away from the main thread.
                                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                Bitmap bitmap = null;
                                try {
                                    // The header-map form of setDataSource lets the retriever read
                                    // a network URL.
                                    retriever.setDataSource(((MsgVideo) msg).url, new HashMap<>());
                                    // The frame is reduced to a thumbnail before use.
                                    bitmap = BitmapUtil.extractThumbBitmap(retriever.getFrameAtTime());
                                } catch (IllegalArgumentException ex) {
                                    ex.printStackTrace();
                                } catch (RuntimeException ex) {
                                    ex.printStackTrace();
                                } finally {
                                    try {
                                        retriever.release();
                                    } catch (RuntimeException ex) {
                                        ex.printStackTrace();
                                    }
                                }
                                // A null return is possible here. RxJava 2 rejects a null from
                                // map, so a failed extraction ends in onError, which drops the id
                                // so that a later bind tries again, instead of onNext.
                                return bitmap;
                            }
                        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Bitmap value) {
                                // Shows the cover at once, saves it to the cache and stores its
                                // path, so later binds take the first branch.
                                cv.setImageBitmap(value);
                                time.setText(CommonUtils.changeDuration(vmsg.duration));
                                GalleryHelper galleryHelper = new GalleryHelper();
                                String path = galleryHelper.saveBitmap2Cache(getBaseContext(), value);
                                ((MsgVideo) msg).cv = path;
                                msgDao.update(msg);
                                // The id is removed once a frame has been shown and saved, or in
                                // onError.
                                downloadingMsg.remove(msg.id);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed extraction frees the id, so a later bind can try again.
                                downloadingMsg.remove(msg.id);
                            }

                            @Override
                            public void onComplete() {
                                // The refresh rebuilds the rows with the saved cover.
                                if (msgList != null) {
                                    mChatAdapter.dataChanged(msgList, false, false);
                                }
                            }
                        });
                    }
                } else {
                    // This path runs on the calling thread, only when the local file exists.
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    // Local extraction runs on the calling thread, here the main thread during
                    // getView.
                    try {
                        retriever.setDataSource(msg.filePath);
                        Bitmap bitmap = retriever.getFrameAtTime();
                        if (bitmap != null) {
                            bitmap = BitmapUtil.extractThumbBitmap(bitmap);
                            if (bitmap != null) {
                                cv.setImageBitmap(bitmap);
                                GalleryHelper galleryHelper = new GalleryHelper();
                                // The cover is saved through saveBitmap2GalleryHH and its path
                                // stored, so later binds show the file.
                                String path = galleryHelper.saveBitmap2GalleryHH(getBaseContext(), bitmap);
                                vmsg.cv = path;
                                msgDao.update(msg);
                            }
                        }
                    } catch (RuntimeException ex) {
                        ex.printStackTrace();
                    } finally {
                        // The retriever is released whether or not extraction worked.
                        retriever.release();
                    }
                }
            }
            // The duration label is set for every branch above.
            time.setText(CommonUtils.changeDuration(vmsg.duration));
            if (isEditMode) {
                videoArea.setClickable(false);
            } else {
                // Returning false leaves the long press unconsumed.
                videoArea.setOnLongClickListener(view -> {
                    if (msg.status != MsgBase.STATUS_SUCCESS) {
                        createTxtMsgMenu(msg, false, videoArea);
                    } else {
                        createTxtMsgMenu(msg, NiaoTongUtil.isShowRevoke(category, myid, group, msg), videoArea);
                    }
                    return false;
                });
                // The tap plays the local file or downloads it first; see OnMsgClickListener.
                videoArea.setOnClickListener(new OnMsgClickListener(msg));
            }
            return convertView;
        } catch (Throwable undeclared$) {
            // Rethrown without wrapping.
            throw lombok.Lombok.sneakyThrow(undeclared$);
        }
    }

    /**
     * Toggles one clip: a playing clip stops, anything else starts.
     */
    private void onAudioClick(ImageView view, MsgBase msg) {
        // status 4: playing
        if (msg.status == MsgBase.STATUS_PLAYING) {
            // Status PLAYING is the only status that stops; any other status starts playback.
            stopAudio(view, msg);
        } else {
            playAudio(view, msg);
        }
    }

    /**
     * Plays a clip whose file exists, otherwise downloads it and tries again once the download
     * succeeds.
     */
    private void playAudio(final ImageView audioView, final MsgBase msg) {
        // An empty filePath gives a File that does not exist, so it takes the download branch.
        if (new File(msg.filePath).exists()) {
            // Stops the previous clip first, so only one plays at a time.
            stopAudio(lastAudioView, lastAudioMsg);
            lastAudioMsg = msg;
            lastAudioView = audioView;
            // PLAYING is what onAudioClick and stopAudio test.
            msg.status = MsgBase.STATUS_PLAYING;
            if (myid != msg.createId) {
                audioView.setImageResource(R.drawable.left_audio_play);
            } else {
                audioView.setImageResource(R.drawable.right_audio_play);
            }
            ((AnimationDrawable) audioView.getDrawable()).start();
            // The proximity sensor is listened to only while a clip plays.
            sensorManager.registerListener(this, mProximiny, SensorManager.SENSOR_DELAY_NORMAL);
            // playListener reports completion or failure for this path.
            micPlayer.play(msg.filePath);
        } else {
            // Network mode 0 stops here with a toast.
            if (NetAccess.getNetMode(getBaseContext()) == 0) {
                toast("网络异常，请检查网络情况");
            } else {
                // The downloading status stays until the download ends.
                msg.status = MsgBase.STATUS_DOWNLOADING;
                MsgAudio amsga = (MsgAudio) msg;
                FileResManager.getInstance().get(amsga.url, new FileResManager.DownloadListener() {
                    @Override
                    public void onDownloadEnd(int errorCode, String filepath) {
                        if (errorCode == 0) {
                            amsga.filePath = filepath;
                            amsga.status = MsgBase.STATUS_SUCCESS;
                        } else {
                            amsga.status = MsgBase.STATUS_DOWNLOAD_FAILED;
                        }
                        msgDao.update(amsga);
                        if (msgList != null) {
                            mChatAdapter.dataChanged(msgList, false, false);
                        }
                        // Only a successful download plays the clip; the recursive call then finds
                        // the file.
                        if (errorCode == 0) {
                            playAudio(audioView, msg);
                        }
                    }
                });
            }
        }
    }

    /**
     * Stops a clip only if it is playing, restoring its icon, unregistering the sensor and
     * stopping the player.
     */
    private void stopAudio(ImageView view, MsgBase msg) {
        // Null view, null message, or a message not in PLAYING leaves everything unchanged.
        if (view != null && msg != null && msg.status == MsgBase.STATUS_PLAYING) {
            msg.status = MsgBase.STATUS_SUCCESS;
            // Returned to the success status.
            try {
                AnimationDrawable anim = (AnimationDrawable) view.getDrawable();
                anim.stop();
            } catch (Exception e) {
                // the drawable may not be an animation; the icon is reset below anyway
            } finally {
                // The icon is reset by sender in finally, whether or not the animation cast
                // worked.
                if (myid != msg.createId) {
                    view.setImageResource(R.drawable.ic_chat_out_audio);
                } else {
                    view.setImageResource(R.drawable.ic_chat_in_audio);
                }
                // Sensor and player stop together with the icon.
                sensorManager.unregisterListener(this);
                micPlayer.stop();
            }
        }
    }

    /**
     * Handles results from the favorites, forward, quick reply, chat info, mention, local file and
     * document library screens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // A picked favorite becomes a new message of the same type in this chat.
            case RequestId.REQUEST_OPEN_FAVORITE:
                if(resultCode == RESULT_OK){
                    //转发消息
                    MsgBase msgForward = (MsgBase) data.getSerializableExtra("com.veltefen.extra.msg");
                    if(msgForward == null){
                        return;
                    }

                    // A type MsgFactory cannot build sends nothing.
                    MsgBase msg = MsgFactory.newMsg(category, msgForward.msgType);
                    if (msg == null) {
                        return;
                    }
                    msg.setDstId(sessionId);
                    // The favorite's body is copied and parsed so the new message's type fields
                    // are filled.
                    msg.setBody(msgForward.getBody());
                    msg.parseMsgBody();
                    msg.status = MsgBase.STATUS_SENDING;
                    msg.flags = 0;
                    msg.msgCategory = category;
                    msg.createTime = System.currentTimeMillis();
                    msg.createId = myid;
                    msg.srcType = category;
                    msg.ownerId = myid;
                    // msgId is provisional: current milliseconds plus a random int, which can be
                    // negative, so two quick sends get different ids.
                    msg.msgId = System.currentTimeMillis();
                    msg.msgId += new Random().nextInt();
                    if (category == 1) {
                        msg.createType = 1;
                        msg.srcId = myid;
                    } else if (category == 2) {
                        msg.createType = 1;//是自己发的消息,
                        msg.srcId = sessionId;//我所在的群是srcId
                    }

                    //显示在界面上
                    chatEdit.setText("");
                    // Shown, stored and sent in the usual order.
                    msgList.add(msg);
                    if(null != msgList){
                        mChatAdapter.dataChanged(msgList, false, false);
                    }

                    msgDao.save(msg);
                    sendHttpTask(new SendMsgTask(msg));
                }
                break;
            // A finished forward leaves edit mode.
            case RequestId.REQUEST_FORWARD_CHAT:
                if (resultCode == RESULT_OK) {
                    toReadMode();
                }
                break;
            // A chosen quick reply fills the editor, closes the panels and toggles the keyboard.
            case RequestId.REQUEST_OPEN_QUICK_REPLY:
                if (resultCode == RESULT_OK) {
                    QuickReplyMsg msg = (QuickReplyMsg) data.getSerializableExtra("com.veltefen.extra.msg");
                    // An empty reply is ignored.
                    if(msg.content.length()>0){
                        chatEdit.setText(msg.content);
                        kbShowingOrHiding = true;
                        hide(addArea);
                        hide(soundRecordView);
                        hide(emojiView);
                        chatEdit.requestFocus();
                        chatEdit.setSelection(chatEdit.getText().length());
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        // Records the use of this quick reply by server id and type.
                        msgDao.useQuickReply(msg.svr_id, msg.type);
                    }
                }
                break;
            // Any return from the info screen reloads the user or group from the DAO and the
            // message list, whatever the result code.
            case RequestId.REQUEST_OPEN_CHAT_INFO:
                if (user != null && user.userId > 0) {
                    user = DAOFactory.getInstance().getUserDAO().getUser(user.userId);
                }
                if (group != null) {
                    group = DAOFactory.getInstance().getGroupDAO().getGroup(group.groupId);
                }
                // Messages deleted or cleared on the info screen disappear here.
                initData();
                break;
            // Mention picker: the name is appended after the saved text and the user id recorded
            // once.
            case RequestId.REQUEST_HINT_GROUP_USER:
                if (resultCode == RESULT_OK) {
                    String name = data.getStringExtra("NAME");
                    String id = data.getStringExtra("ID");
                    // saveEdit still ends with the typed "@", so "hi @" and the name "Ann" become
                    // "hi @Ann ".
                    chatEdit.setText(saveEdit + name + " ");
                    chatEdit.setSelection(chatEdit.getText().length());
                    // Empty or already recorded ids are not added.
                    if(! TextUtils.isEmpty(id) && !atListArray.contains(id) )
                            atListArray.add(id);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                }
                break;
            // A chosen local file becomes a file card with its real size.
            case RequestId.REQUEST_OPEN_LOCAL_FILE:
                if (resultCode == RESULT_OK) {
                    String title = data.getStringExtra("title");
                    String desc = data.getStringExtra("desc");
                    String fileUrl = data.getStringExtra("url");
                    long fileSize = data.getLongExtra("size", 0);
                    sendHtmlMsg("", title, desc, fileUrl, fileSize);
                }
                break;
            // A document library item becomes a link card; size -1 tells getHtmlView to use its
            // icon.
            case RequestId.REQUEST_OPEN_DOC_LIB:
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
     * The command is split on single spaces into arguments, and filePath is then put in whole as
     * the input argument, so it may contain spaces. Each run writes to its own output file.
     * Audio becomes AAC at 48 kbps, stereo, 44.1 kHz. Video becomes mpeg4 at 960x540, 29.97 fps,
     * 1000 kbps.
     */
    public void compressVideo(String filePath){
        // Each run writes to a new file named with a random UUID in this fixed folder.
        final String outputFilePath = "/storage/emulated/0/android/data/com.veltefen.xuser/abc_" + UUID.randomUUID() + ".mp4";
        // c:a 表示选择音频格式
        String cmd = "ffmpeg -y -i input" +
                " -c:a aac -strict -2 -ab 48000 -ac 2 -ar 44100" +
                " -vcodec mpeg4" +
                " -s 960x540" +
                " -r 29.97" +
                " -b:v 1000k " +
                outputFilePath;

        // Splitting on single spaces puts the "input" placeholder at index 3.
        String[] commands = cmd.split(" ");
        // The real path replaces the placeholder after the split, so spaces in it survive.
        commands[3] = filePath;
        // The progress dialog is local; the subscriber's callbacks close it.
        ProgressDialog mProgressDialog = new ProgressDialog(ChatActivity.this);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
        // RxFFmpeg runs the command and reports progress, finish, cancel and error to the
        // subscriber.
        RxFFmpegInvoke.getInstance()
                .runCommandRxJava(commands).subscribe(new RxFFmpegSubscriber() {
            @Override
            public void onFinish() {
                if (mProgressDialog != null) {
                    mProgressDialog.cancel();
                }
                // The output file's path gives the name, size and type fields.
                File outFile = new File(outputFilePath);
                String filePath = outFile.getAbsolutePath();
                System.out.println("===========>>>> filePath = " + filePath );

                // Name and type come from the output path. ".../abc_<uuid>.mp4" gives fileName
                // "abc_<uuid>.mp4" and fileType "mp4".
                int sub = filePath.lastIndexOf("/");
                fileName = filePath.substring(sub + 1, filePath.length());
                System.out.println("===========>>>> fileName = " + fileName );

                // Size in bytes of the compressed file, which sendVideoMsg stores as an int.
                file_size = FileUtils.getFileSize(outFile);
                System.out.println("===========>>>> file_size = " + file_size );

                int pointe = filePath.lastIndexOf(".");
                fileType = filePath.substring(pointe + 1, filePath.length());
                System.out.println("===========>>>> fileType = " + fileType );

                // MediaPlayer is used only to read the compressed video's duration.
                MediaPlayer mediaPlayer = null;
                try {
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setDataSource(filePath);
                    mediaPlayer.prepare();
                    System.out.println("压缩后 size = " + FileUtils.formatFileSize(file_size) + "; time = " + mediaPlayer.getDuration());

                    // Duration in milliseconds is divided to whole seconds, so 14800 ms is 14.
                    sendVideoMsg(filePath, file_size, mediaPlayer.getDuration() / 1000);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    mediaPlayer.release();
                }
            }

            @Override
            public void onProgress(int progress, long progressTime) {
                if(mProgressDialog != null){
                    // Progress goes to the dialog as reported.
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
            public void onError(String message) {
                if (mProgressDialog != null) {
                    mProgressDialog.cancel();
                }
                // A failed compression only toasts; nothing is sent.
                toast("视频压缩失败");
            }
        });
    }

    /**
     * Routes each finished HTTP task to the part of the screen it affects.
     */
    @Override
    public void update(HttpTask task) {
        super.update(task);
        // Send results update the matching rows; see handleSendMsg.
        if (task instanceof SendMsgTask) {
            handleSendMsg((SendMsgTask) task);
        } else if (task instanceof GetUserInfoTask && category == 1) {// 这是获取单聊用户信息
            // User lookups matter only in a single chat.
            cancelPd();
            // Set up from the lookup; a user still unknown after it closes the screen with a
            // toast.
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
                // With a user already known, the stored copy replaces it when present, and setup
                // runs; the guard keeps it to once.
                User loaded = DAOFactory.getInstance().getUserDAO().getUser(user.userId);
                if (loaded != null) {
                    user = loaded;
                }
                onUserOrGroupObjReady();
            }
        } else if (task instanceof GetGroupsTask && (category == 2 || group != null)) {
            // Group lookups are handled when the chat is a group by category or a group object
            // exists.
            cancelPd();
            // Resolves the group by sessionId; a group still unknown ends the screen.
            if (group == null) {
                group = DAOFactory.getInstance().getGroupDAO().getGroup(sessionId);
                if (group != null) {
                    onUserOrGroupObjReady();
                }
                if (group == null) {
                    // An empty group list shows "no longer in this group" and deletes the
                    // session's last-message record.
                    if(((GetGroupsTask)task).groupList.size() == 0){
                        toastL("你已经不在这个群里");
                        msgDao.delLastMessage(sessionId, 2);
                    } else {
                        toastL("群信息获取失败");
                    }
                    finish();
                }
            } else {
                // With the group already known, setup runs; the guard keeps it to once.
                onUserOrGroupObjReady();
            }
        } else if (task instanceof PushTask) {
            // Pushed messages pass through handlePushMsg unless the sender is on the local
            // blacklist.
            PushTask pt = (PushTask) task;
            if (pt.msg != null) {
                User blackUser = DAOFactory.getInstance().getUserDAO().getUser(pt.msg.createId);
                // Senders not stored locally are let through.
                if (blackUser == null || !blackUser.inBlack) {
                    LogUtil.e("收消息888-", pt.msg.createId + "");
                    handlePushMsg(pt.msg);
                    // A push from sender id 189245 also reloads the follow-up counts in co-managed
                    // groups, except for roles 3 and 5.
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
            // A kick notice opens a dialog whose confirm button closes the chat.
            if (pt.isGroupKick) {
                showGroupKickDialog(pt.groupKickMsg);
            }
        } else if (task instanceof UploadTask) {
            // A failed upload only refreshes the rows so their status shows.
            if (task.getResultCode() != HttpTask.ResultCode.OK) {
                if (msgList != null) {
                    mChatAdapter.dataChanged(msgList, false, false);
                }
                return;
            }
            UploadTask tt = (UploadTask) task;
            // The food-photo upload opens the diet web page with the uploaded image URL.
            if(tt.isFromAi){
                cancelPd();//隐藏dialog

                // The flag is cleared so later uploads do not open the page again.
                tt.setFromAi(false);
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("com.nu.extra.url", "https://h5.diet.example/app/#/diet/index?image=" + tt.url);
                startActivity(intent);
            }

        } else if (task instanceof DelGroupTask || task instanceof ExitGroupTask) {
            // Dissolving or leaving the group closes the chat on success.
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                finish();
            }
        } else if (task instanceof AddFavoriteTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                toast("收藏成功");
            }
        } else if (task instanceof GetGroupNoticeTask) {
            // Group notice text is updated only for this group, on code 0, and only while the bar
            // is visible.
            GetGroupNoticeTask t = (GetGroupNoticeTask) task;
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
            // A member count above 0 updates the header title.
            GetGroupUsersTask t = (GetGroupUsersTask) task;
            if (t.count > 0 && group != null) {
                setHeaderTitle(group.groupName + "(" + t.count + ")");
            }
        } else if (group != null && task instanceof GroupSettingTask) {
            // A changed group nickname is kept on the group object.
            GroupSettingTask setTask = (GroupSettingTask) task;
            if (setTask.nickname != null) {
                group.mynick = setTask.nickname;
            }
        } else if (task instanceof GetChatActivityChatStateTask) {
            // imState 1 allows IM and 0 forbids it; other values keep the current setting.
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                GetChatActivityChatStateTask temp = (GetChatActivityChatStateTask) task;
                if (temp.imState == 1) {
                    showIM = true;
                } else if (temp.imState == 0) {
                    showIM = false;
                }
                // Forbidding IM hides both the input bar and the edit-mode bar.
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




    /**
     * Applies a pushed message to this chat: skips repeats, applies revokes and read receipts, and
     * appends everything else.
     */
    private void handlePushMsg(MsgBase msg) {

        // 最近的消息中已有相同 msgId 则忽略
        for (int i = 1, size = msgList.size(); i < 10 && i <= size; i++) {
            // Checks at most the last 9 rows for the same msgId; with 20 rows that is indexes 19
            // down to 11.
            if (msgList.get(size - i).msgId == msg.msgId) {
                return;
            }
        }
        // Only messages of this chat's category are handled; others are dropped here.
        if (mChatAdapter != null && category == msg.msgCategory) {

            // Any push for this category marks the session read locally.
            msgDao.updateUnread2read_user(sessionId, category);

            if (msg.msgCategory == MsgBase.CATEGORY_SINGLE) {//收到单聊消息
                // Self-chat needs both destination and sender to be this user; otherwise the
                // message matches when either its sender or its destination is the peer.
                if ((myid == sessionId && msg.getDstId() == myid && msg.createId == myid) ||
                        (myid != sessionId && (msg.createId == sessionId || msg.getDstId() == sessionId))) {

                // A revoke names the target in the body's "msgid"; the matching row turns into a
                // revoke row.
                if (msg.msgType == MsgBase.MT_REVOKE_MSG) {//收回

                    for (int i = 0; i < msgList.size(); i++) {
                        try {
                            // The body is parsed again for each row compared.
                            if (msgList.get(i).msgId == new JSONObject(msg.getBody()).getLong("msgid")) {
                                msgList.get(i).msgType = msg.msgType;
                                // Revoking the last row also updates the session's stored last
                                // message.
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
                        // Type 16 is a read receipt; every row whose msgId text appears in the
                        // receipt text is marked read by the other side and saved.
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
                    // Other messages are appended, confirmed as read back to the sender and shown
                    // with the arrival animation.
                    msgList.add(msg);
                    confirmReadedMsg(msg);
                    if (msgList != null) {
                        mChatAdapter.dataChanged(msgList, false, true);
                    }
                }
            }
            } else if (msg.msgCategory == MsgBase.CATEGORY_GROUP && msg.srcId == sessionId) {////收到群消息
                // Group messages belong here only when srcId is this group.
                if (msg.msgType == MsgBase.MT_REVOKE_MSG) {//收回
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
                    // New group messages are appended and animated, with no read receipt.
                    msgList.add(msg);
                    if (msgList != null) {
                        mChatAdapter.dataChanged(msgList, false, true);
                    }
                }
            } else if (msg.msgCategory == MsgBase.CATEGORY_SYSTEM && category == 2 && msg.srcId == sessionId && ((msg instanceof NotifyAcceptGroupInvite) || (msg instanceof NotifyLeaveGroup))) {
                // Join and leave notices for this group are appended as system rows.
                msgList.add(msg);
                if (msgList != null) {
                    mChatAdapter.dataChanged(msgList, false, false);
                }
            }
        }
    }

    /**
     * Shows the kick notice; only the confirm button acts, and it closes the chat.
     */
    private void showGroupKickDialog(String msg) {
        confirmDialog = new ConfirmDialog(mContext, new ConfirmDialog.DialogListener() {

            @Override
            public void ok() {
                confirmDialog.dismiss();
                finish();
            }

            // Cancel does nothing.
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
     * Copies a send result onto the matching rows, applies revokes and may start the AI task or
     * the friend-request prompt.
     */
    private void handleSendMsg(SendMsgTask task) {
        MsgBase msg = task.msg;
        // Rows are matched by local id; status and the server msgId are copied and saved.
        for (MsgBase tmp : msgList) {
            if (tmp.id == msg.id) {
                tmp.status = msg.status;
                tmp.msgId = msg.msgId;
                msgDao.update(tmp);
            }
        }
        // A role 3 sender's image in a co-managed group is also passed to SendKeFuAITask with type
        // "2" and the uploaded URL.
        if(CommonUtils.getSelfInfo().userRole == 3 && msg.msgType == MsgBase.MT_IMAGE){//表示需要智能调用群AI把图片信息发到群
            MsgImage msgImage = (MsgImage) msg;

            if((null != group) && (group.co_management > 0)){
                sendHttpTask(new SendKeFuAITask("2",msgImage.url,group.groupId+""));
            }
        }
        // Rows with the same msgId become revoke rows; the last one also updates the session's
        // last message.
        if (msg.msgType == MsgBase.MT_REVOKE_MSG) {//收回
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
        // Result code 8 opens the add-friend prompt unless the message was blocked.
        if (task.getResultCode().getCode() == 8 && msg.status != MsgBase.STATUS_BLACK) {
            needAuth();
        }
    }

    /**
     * Offers to send a friend request; only single chats show the prompt.
     */
    private void needAuth(){
        if (user != null) {
            confirmDialog = new ConfirmDialog(mContext, new ConfirmDialog.DialogListener() {

                @Override
                public void ok() {
                    confirmDialog.dismiss();
                    // 进入添加页面
                    Intent intent = new Intent(mContext, AddFriendMsgActivity.class);
                    intent.putExtra("com.nu.extra.userid", user.userId);
                    startActivity(intent);
                }

                @Override
                public void cancle() {
                    confirmDialog.dismiss();
                }

            });
            confirmDialog.setMessage(user.realName + "开启了好友验证请求，你还不是对方的好友，请先发送好友验证请求，对方通过后，才能聊天。是否加对方为好友?");// 实名
            confirmDialog.setConfirm("添加");
            confirmDialog.setCancle("取消");
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.show();
        }
    }

    /**
     * Closes panels when the list or the editor is touched.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touching the list hides the keyboard and every panel.
        if (v == mChatListView) {// listview
            imm.hideSoftInputFromWindow(chatEdit.getWindowToken(), 0);
            hide(addArea);
            hide(soundRecordView);
            hide(emojiView);
        } else if (v == chatEdit) {
            // Touching the editor closes panels and flags the keyboard about to open, so doLayout
            // waits for it.
            kbShowingOrHiding = true;
            hide(addArea);
            hide(soundRecordView);
            hide(emojiView);
        }
        // Returning false lets the list scroll and the editor place its cursor as usual.
        return false;
    }

    /*
     *  从图库获取图片
     */
    protected void openGallery() {

        // Single-image picker for the food-photo upload; without storage permission an explanation
        // dialog comes first.
        if (ContextCompat.checkSelfPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {

            confirmDialog = new ConfirmDialog(mContext, new ConfirmDialog.DialogListener() {

                @Override
                public void ok() {
                    XXPermissions.with(mContext).permission("android.permission.WRITE_EXTERNAL_STORAGE").request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                                    // One image, 4 per row, no camera tile.
                                    PictureSelector.create(ChatActivity.this)
                                            .openGallery(SelectMimeType.ofImage())
                                            .setImageEngine(GlideEngine.createGlideEngine())
                                            .isDisplayCamera(false)
                                            .setMaxSelectNum(1)
                                            .setMinSelectNum(1)
                                            .setImageSpanCount(4)
                                            .forResult(new OnResultCallbackListener<LocalMedia>() {
                                                @Override
                                                public void onResult(ArrayList<LocalMedia> result) {
                                                    // 目前只单选，所以一般只有一张
                                                    enableRightTxtBtn(true);
                                                    // 目前只允许上传一张
                                                    if (result != null && result.size() != 0) {
                                                        // Each picked image goes to uploadImage.
                                                        for (LocalMedia media : result) {
                                                            if (TextUtils.isEmpty(media.getPath())) {
                                                                continue;
                                                            }
                                                            // 处理成缩略图
                                                            uploadImage(CommonUtils.getRealPath(getBaseContext(), media.getPath()));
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
            confirmDialog.setMessage("从相册选择照片需要使用数据存储权限。是否开启数据存储权限？");
            confirmDialog.setConfirm("开启");
            confirmDialog.setCancle("取消");
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.show();

            return;
        }

        // With permission already granted the picker opens directly.
        PictureSelector.create(mContext)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .isDisplayCamera(false)
                .setMaxSelectNum(1)
                .setMinSelectNum(1)
                .setImageSpanCount(4)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // 目前只单选，所以一般只有一张
                        enableRightTxtBtn(true);
                        // 目前只允许上传一张
                        if (result != null && result.size() != 0) {
                            for (LocalMedia media : result) {
                                if (TextUtils.isEmpty(media.getPath())) {
                                    continue;
                                }
                                uploadImage(CommonUtils.getRealPath(getBaseContext(), media.getPath()));
                            }
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    //拍照
    protected void openCamera() {

        // With both camera and storage permission, the camera opens and the first shot is
        // uploaded.
        if (ContextCompat.checkSelfPermission(mContext, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {

            // Only the first result is uploaded.
            PictureSelector.create(mContext)
                    .openCamera(SelectMimeType.ofImage())
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(ArrayList<LocalMedia> result) {
                            // 目前只单选，所以一般只有一张
                            enableRightTxtBtn(true);
                            // 目前只允许上传一张
                            if (result != null && result.size() != 0) {
                                // 处理成缩略图
                                uploadImage(CommonUtils.getRealPath(getBaseContext(), result.get(0).getPath()));
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

            return;
        }

        // Otherwise an explanation dialog asks for both permissions first.
        confirmDialog = new ConfirmDialog(mContext, new ConfirmDialog.DialogListener() {

            @Override
            public void ok() {

                XXPermissions.with(ChatActivity.this).permission("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE").request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        PictureSelector.create(mContext)
                                .openCamera(SelectMimeType.ofImage())
                                .forResult(new OnResultCallbackListener<LocalMedia>() {
                                    @Override
                                    public void onResult(ArrayList<LocalMedia> result) {
                                        // 目前只单选，所以一般只有一张
                                        enableRightTxtBtn(true);
                                        // 目前只允许上传一张
                                        if (result != null && result.size() != 0) {
                                            // 处理成缩略图
                                            uploadImage(CommonUtils.getRealPath(getBaseContext(), result.get(0).getPath()));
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
        confirmDialog.setMessage("用相机拍摄照片并使用需同时开启相机权限和数据读取权限。是否开启这两项权限？");
        confirmDialog.setConfirm("开启");
        confirmDialog.setCancle("取消");
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }

    /**
     * Scales an image to at most 720x1280, encodes it to bytes and uploads it for the food flow;
     * update() handles the result.
     */
    private void uploadImage(String pictureUri){

        Bitmap bitmap = BitmapUtil.getBitmap(pictureUri, 720, 1280);
        byte[] data = BitmapUtil.bitmap2Bytes(bitmap);

        // The progress dialog stays until update() receives the upload.
        showPd("正在处理");

        uploadTask = new UploadTask(data);
        // The upload is tagged with source "112".
        uploadTask.setFrom("112");
        // The AI flag makes update() open the diet page after the upload.
        uploadTask.setFromAi(true);
        uploadTask.mimeType = "image/jpeg";
        sendHttpTask(uploadTask);
    }

    /**
     * Loads the study item and adds it to the follow-up counts.
     */
    private void loadLearnWithMe() {

        // Requests the study item for the group's dieter user.
        httpRequest.getChatLearnWithMe(group.dieter_userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverManager<BaseBean<Object>>() {

                    @Override
                    public void onSuccess(BaseBean<Object> data) throws JSONException {

                        // A null object shows the empty study state.
                        if (data.getObj() != null) {

                            scFollowStudy.setVisibility(View.VISIBLE);
                            tvStudyEmpty.setVisibility(View.GONE);

                            // The response object is turned into JSON text and parsed as a
                            // JSONObject.
                            JSONObject obj = new JSONObject(new Gson().toJson(data.getObj()));

                            if (EmptyUtils.isNotEmptyJsonObject(obj)) {

                                // The study item counts as one more follow-up item.
                                allFollowNum++;

                                studyIsDone = EmptyUtils.optStringSafely(obj, "isDone", "");
                                // Only the exact text "1.0" counts as done; anything else shows
                                // unfinished in red.
                                if ("1.0".equals(studyIsDone)) {
                                    doNum++;
                                    tv_study_state.setText("已完成");
                                    tv_study_state.setTextColor(Color.parseColor("#ff999999"));
                                } else {
                                    tv_study_state.setText("未完成");
                                    tv_study_state.setTextColor(Color.parseColor("#ffff4d4c"));
                                }

                                String lession = EmptyUtils.optStringSafely(obj, "title", "");
                                if (!StringUtils.isEmpty(lession)) {
                                    tv_study_content.setText(lession);
                                } else {
                                    tv_study_content.setText("--");
                                }

                                // Shows finished and total, for example 3 dos with 2 done plus a
                                // finished study give "已完成3/4".
                                tvJieNum.setText("已完成" + doNum + "/" + allFollowNum);
                                // The badge shows the unfinished count, 1 in that example, and
                                // hides at 0.
                                if (allFollowNum - doNum > 0) {
                                    stImNum.setVisibility(View.VISIBLE);
                                    stImNum.setText("" + (allFollowNum - doNum));
                                } else {
                                    stImNum.setVisibility(View.INVISIBLE);
                                }
                            }

                        } else {

                            // The empty state shows when the server returns no study object.
                            scFollowStudy.setVisibility(View.GONE);
                            tvStudyEmpty.setVisibility(View.VISIBLE);

                        }

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFail(Throwable e) {

                    }

                    @Override
                    public void onDisposable(Disposable d) {

                    }

                    @Override
                    public void onToast(String toast) {

                    }
                });
    }

    /**
     * Loads the to-do list, sets the totals from it, then chains to loadLearnWithMe.
     */
    private void loadDoWithMe() {

        // Requests the to-do list for the group's dieter user.
        httpRequest.getChatDoWithMe(group.dieter_userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverManager<BaseBean<Object>>() {

                    @Override
                    public void onSuccess(BaseBean<Object> data) throws JSONException {

                        if (data.getObj() != null) {
                            JSONObject jsonObject = new JSONObject(new Gson().toJson(data.getObj()));

                            if (EmptyUtils.isNotEmptyJsonObject(jsonObject)) {
                                // The "list" field is parsed with fastjson into item models.
                                doList = (ArrayList<ItemFollowDoListModel>) JSON.parseArray(jsonObject.getString("list"), ItemFollowDoListModel.class);
                                if (EmptyUtils.isNotEmptyList(doList)) {
                                    scDoEmpty.setVisibility(View.GONE);
                                    // The total is set, not added to, so this runs before the
                                    // study item is counted.
                                    allFollowNum = doList.size();
                                    // The list is refilled in place because adapterDo holds
                                    // mFollowDoList.
                                    mFollowDoList.clear();
                                    mFollowDoList.addAll(doList);
                                    adapterDo.notifyDataSetChanged();

                                    for (int i = 0; i < doList.size(); i++) {
                                        // Any isDone other than "0" counts as done.
                                        if (!"0".equals(doList.get(i).isDone)) {
                                            doNum++;
                                        }
                                    }
                                    tvJieNum.setText("已完成" + doNum + "/" + allFollowNum);
                                    if (allFollowNum - doNum > 0) {
                                        stImNum.setVisibility(View.VISIBLE);
                                        stImNum.setText("" + (allFollowNum - doNum));
                                    } else {
                                        stImNum.setVisibility(View.INVISIBLE);
                                    }
                                } else {
                                    scDoEmpty.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        // The study load always follows, after success or failure.
                        loadLearnWithMe();
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFail(Throwable e) {
                        loadLearnWithMe();
                    }

                    @Override
                    public void onDisposable(Disposable d) {

                    }

                    @Override
                    public void onToast(String toast) {

                    }
                });

    }

    // 进行中的服务
    private void loadInProgressServ() {
        // Loads the current service stage name for the follow-up header.
        httpRequest.userInProgressServ(group.dieter_userid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverManager<BaseBean<Object>>() {

                    @Override
                    public void onSuccess(BaseBean<Object> data) throws JSONException {

                        if (data.getObj() != null) {
                            JSONObject jsonObject = new JSONObject(new Gson().toJson(data.getObj()));

                            if (EmptyUtils.isNotEmptyJsonObject(jsonObject)) {
                                // The stage name comes from "planPhaseServDay", or empty text when
                                // absent.
                                String jieName = EmptyUtils.optStringSafely(jsonObject, "planPhaseServDay", "");

                                tvJieName.setText(jieName);
                            }
                        }

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFail(Throwable e) {

                    }

                    @Override
                    public void onDisposable(Disposable d) {

                    }

                    @Override
                    public void onToast(String toast) {

                    }
                });
    }

    /**
     * Resets the counters, then loads the stage name and the to-do list; the study item follows
     * the to-do list.
     */
    private void loadChatFollow() {
        // Both counters start at 0 so repeated loads do not add up.
        allFollowNum = 0;
        doNum = 0;
        loadInProgressServ();
        loadDoWithMe();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * List adapter that keeps its own copy of the messages and builds each row with the activity's
     * row builders.
     */
    public class ChatAdapter extends BaseAdapter {

        private Context context;
        /**
         * Separate from the activity's msgList; dataChanged and setData copy into it.
         */
        private ArrayList<MsgBase> msgList = new ArrayList<>();
        /**
         * Set by dataChanged and cleared after the newest received row plays its animation once.
         */
        private boolean isShowAnimation = false;


        public ChatAdapter(Context context) {
            this.context = context;
        }

        /**
         * Copies the list, sets the scroll mode and decides which rows show a timestamp, then
         * redraws.
         */
        public void dataChanged(ArrayList<MsgBase> list, boolean scrollbottom, boolean playAnim) {
            isShowAnimation = playAnim;
            // The copy is replaced in full on every call.
            msgList.clear();
            msgList.addAll(list);
            // Always-scroll keeps the list at the bottom; normal mode scrolls only when already
            // there.
            if (scrollbottom) {
                mChatListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
            } else {
                mChatListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
            }
            // The first row always shows a time; a later row shows one when it is 5 minutes or
            // more after the last shown time.
            for (int i = 0, len = msgList.size(); i < len; i++) {
                MsgBase msg = msgList.get(i);
                if (i == 0) {
                    lastTimeTag = msg.createTime;
                    msg.showTime = true;
                } else {
                    // For messages at 10:00, 10:03 and 10:06 the first and third show times,
                    // because 10:06 is 6 minutes after 10:00.
                    final int timeDuration = 5 * 60 * 1000; // 五分钟间隔显示
                    // showTime is only ever set to true here, so flags set by earlier calls or the
                    // unread hint remain.
                    if (msg.createTime - lastTimeTag >= timeDuration) {
                        lastTimeTag = msg.createTime;
                        msg.showTime = true;
                    }
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Replaces the copy without redrawing.
         */
        public void setData(ArrayList<MsgBase> msgList) {
            this.msgList.clear();
            this.msgList.addAll(msgList);
        }

        @Override
        public int getCount() {
            return msgList.size();
        }

        /**
         * Builds one row: system notice, revoke notice, or a full message row with name, time,
         * avatar, selection and status.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Sender lookup: srcId in a single chat, createId in a group.
            MsgBase msg = msgList.get(position);
            User user = null;
            if (ChatActivity.this.category == 1) {
                user = DAOFactory.getInstance().getUserDAO().getUser(msg.srcId);
            } else if (ChatActivity.this.category == 2) {
                user = DAOFactory.getInstance().getUserDAO().getUser(msg.createId);
            }
            // System messages return before any user or status handling.
            if (msg.msgCategory == MsgBase.CATEGORY_SYSTEM) {  //系统消息
                return getNoticeView(msg);
            }
            // A stored sender is attached for the row builders' badges.
            if (user != null) {
                msg.user = user;
            }
            // An unknown sender is requested from the user container.
            if (msg.createId != myid) {
                if (user == null) {
                    if (ChatActivity.this.category == 1) {
                        udc.getUser(msg.createId);
                    } else if (ChatActivity.this.category == 2) {
                        udc.getUser(msg.createId);
                    }
                }
            }
            // Revoked messages get the notice row without avatar or status.
            if (msg.msgType == MsgBase.MT_REVOKE_MSG) {
                convertView = getRevokeView(msg, null);
            } else {
                convertView = getItemView(msg);

                final User cur_user = user;
                //群聊显示用户名字
                final TextView usernameTxt = (TextView) convertView.findViewById(R.id.username);
                // Group rows show the sender's name only when the group shows names and the sender
                // is stored.
                if (msg.msgCategory == MsgBase.CATEGORY_GROUP) {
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


                // The row is tagged with msgId.
                convertView.setTag(msg.msgId);
                // After the unread hint is tapped, the first unread row shows the divider instead
                // of its time.
                if (position == (msgList.size() - unReadCnt) && isUnReadHintLayoutClicked) {
                    showMsgUnreadhint(convertView, msg);
                } else {
                    TextView timeTip = (TextView) convertView.findViewById(R.id.timeTip);
                    NiaoTongUtil.showMsgTime(timeTip, msg);
                }
                ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
                // In a group, long-pressing another member's avatar inserts a mention.
                if (msg.msgCategory == MsgBase.CATEGORY_GROUP) {
                    if (msg.createId != myid) {
                        avatar.setOnLongClickListener((v) -> {
                            if (cur_user == null) {
                                return true;
                            }
                            // " @Name " is inserted at the cursor and the id recorded once, so
                            // sendTxtMsg can keep it while the name stays in the text.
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
                // The avatar is set by ChatUtil for this message and user.
                ChatUtil.setAvatar(mContext, avatar, msg, myid);
                CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.chk);
                // In edit mode a row is checked when a selected message has the same local id and
                // is a selectable type.
                if (isEditMode) {
                    checkBox.setVisibility(View.VISIBLE);
                    checkBox.setChecked(false);
                    for (MsgBase selected : selectedList) {
                        if (selected.id == msg.id && canFavorite(msg)) {
                            checkBox.setChecked(true);
                            break;
                        }
                    }
                    // Avatar clicks are removed in edit mode.
                    avatar.setOnClickListener(null);
                } else {
                    checkBox.setVisibility(View.GONE);
                    // An avatar tap opens the dietitian, doctor or user profile by role.
                    setClickListener(avatar, (v) -> {
                        Intent intent = null;
                        // Role 4 and 5 profiles get a delete button flag when the current user
                        // created the group.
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

                        // Own messages open the current user's profile; an unknown sender opens
                        // nothing.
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

                    // A double tap appends "@DisplayName " to the editor; unlike the long press it
                    // records no id.
                    setDBClickListener(avatar, (v) -> {
                        if (cur_user != null) {
                            chatEdit.append("@" + cur_user.getDisplayName() + " ");
                            chatEdit.requestFocus();
                            chatEdit.setSelection(chatEdit.getText().length());
                        }
                    });
                }

                // Spinner and failed icon follow the message status.
                showMsgStatus(convertView, msg);

                // Only the newest row, when it came from someone else, plays the arrival
                // animation, once per dataChanged that asked for it.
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

        /**
         * Rows are read from the copy in getView; getItem and getItemId are not used for lookups
         * here.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
    }

    /**
     * Long-press handler that opens the menu matching the message type, offering revoke only for
     * messages in the success status when isShowRevoke allows it.
     */
    private class OnMsgLongClickListener implements View.OnLongClickListener {
        private MsgBase msg;

        public OnMsgLongClickListener(MsgBase msg) {
            this.msg = msg;
        }

        @Override
        public boolean onLongClick(View v) {
            // Records that a long press happened.
            isLongClick = true;
            switch (msg.msgType) {
                case MsgBase.MT_TEXT:
                    // Revoke is offered only for messages in status 2, and NiaoTongUtil.isShowRevoke
                    // decides it further from chat category, user and group. Text (1) and calendar
                    // (9) messages get their own menus, and every other type gets the media menu.
                    if (msg.status == MsgBase.STATUS_SUCCESS) {
                        createTxtMsgMenu(msg, NiaoTongUtil.isShowRevoke(
                                ChatActivity.this.category, ChatActivity.this.myid,
                                ChatActivity.this.group, msg), v);
                    } else {
                        createTxtMsgMenu(msg, false, v);
                    }
                    break;
                case MsgBase.MT_CALENDAR:
                    if (msg.status == MsgBase.STATUS_SUCCESS) {
                        createCalMsgMenu(msg, NiaoTongUtil.isShowRevoke(
                                ChatActivity.this.category, ChatActivity.this.myid,
                                ChatActivity.this.group, msg));
                    } else {
                        createCalMsgMenu(msg, false);
                    }
                    break;
                default:
                    if (msg.status == MsgBase.STATUS_SUCCESS) {
                        createMultiMediaMenu(msg, NiaoTongUtil.isShowRevoke(
                                ChatActivity.this.category, ChatActivity.this.myid,
                                ChatActivity.this.group, msg));
                    } else {
                        createMultiMediaMenu(msg, false);
                    }
                    break;
            }
            // Returning true consumes the long press.
            return true;
        }
    }

    /**
     * Tap handler per message type: image preview, profile, document or link, video playback,
     * calendar, diary or doctor-accept screens.
     */
    private class OnMsgClickListener implements View.OnClickListener {
        private MsgBase msg;

        public OnMsgClickListener(MsgBase msg) {
            this.msg = msg;
        }

        @Override
        public void onClick(View v) {
            // Types not listed here do nothing on tap.
            switch (msg.msgType) {
                case MsgBase.MT_IMAGE:
                    MsgImage image = (MsgImage) msg;
                    // The preview covers every image in the chat, in list order.
                    List<ImageInfo> urls = new ArrayList<ImageInfo>();
                    int index = 0;
                    int len = 0;
                    // Reads the activity's msgList, not the adapter's copy.
                    for (MsgBase msgBase : msgList) {
                        if (msgBase.msgType != MsgBase.MT_IMAGE) {
                            continue;
                        }

                        MsgImage imgMsg = (MsgImage) msgBase;
                        ImageInfo info = new ImageInfo();
                        // An image not yet uploaded previews from its local file.
                        if (TextUtils.isEmpty(imgMsg.url)) {
                            info.setOriginUrl("file://" + imgMsg.filePath);
                            info.setThumbnailUrl("file://" + imgMsg.filePath);
                        } else {
                            info.setOriginUrl(imgMsg.url);
                            info.setThumbnailUrl(imgMsg.thUrl);
                        }
                        urls.add(info);
                        // index is the count of images before the tapped one; for images A, B and
                        // C with B tapped, A raises len to 1 and B sets index to 1.
                        if (image.msgId == msgBase.msgId) {
                            index = len;
                        } else {
                            len++;
                        }
                    }

                    // setEnableClickClose is called twice, and the later true is the value that
                    // applies.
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
                // A card opens the profile matching its user's role.
                case MsgBase.MT_VCARD:
                    MsgVCard msgVCard = (MsgVCard) msg;
                    // The stored user's role is preferred; without one, the role on the card is
                    // used.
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
                    // The user id is always passed; the full user only when stored.
                    intent.putExtra("com.nu.extra.userid", msgVCard.getUserId());
                    if (vcardUser != null) {
                        intent.putExtra("com.nu.extra.user", vcardUser);
                    }
                    startActivity(intent);
                    break;
                // A file card opens by extension, a link card in WebViewActivity.
                case MsgBase.MT_HTML:
                    MsgHtml msgHtml = (MsgHtml) msg;
                    Intent intentHtml = new Intent();
                    // Size above 0 means a file; a file card without a title does nothing.
                    if (msgHtml.size > 0) {
                        if (TextUtils.isEmpty(msgHtml.title)) {
                            break;
                        }
                        // The extension is everything after the last dot, so "plan.pdf" gives
                        // "pdf". A title with no dot gives the whole title, because lastIndexOf
                        // returns -1 and -1 + 1 is 0.
                        String sub = msgHtml.title.substring(msgHtml.title.lastIndexOf(".") + 1);
                        // PDFs open in the PDF reader with the title as its id.
                        if (sub.equals("pdf")) {
                            intentHtml.setClass(getBaseContext(), PDFReaderActivity.class);
                            intentHtml.putExtra("com.nu.extra.url", msgHtml.url);
                            intentHtml.putExtra("TITLE", "文件");
                            intentHtml.putExtra("ID", msgHtml.title);
                        } else if (sub.equals("doc") || sub.equals("docx") || sub.equals("xls") || sub.equals("xlsx") ||
                                sub.equals("ppt") || sub.equals("pptx")) {
                            // Office files open in HealthMeetingRoomWebViewActivity with their
                            // type and size.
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
                        // Links, and files of other types, open in WebViewActivity.
                        intentHtml.setClass(getBaseContext(), WebViewActivity.class);
                        intentHtml.putExtra("SIZE", msgHtml.size);
                        intentHtml.putExtra("TITLE", msgHtml.title);
                        intentHtml.putExtra("com.nu.extra.url", msgHtml.url);
                    }

                    startActivity(intentHtml);
                    break;
                // Local video plays at once; otherwise the network mode decides whether to
                // download now, refuse, or ask first.
                case MsgBase.MT_VIDEO:
                    // A local file that exists is opened with the system viewer.
                    if (!TextUtils.isEmpty(msg.filePath) && (new File(msg.filePath)).exists()) {
                        Intent intent2 = new Intent(Intent.ACTION_VIEW);
                        File file = new File(msg.filePath);
                        // From Android 7 (N) a FileProvider content URI with read permission is
                        // used; earlier versions pass a file URI.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            //provider authorities
                            Uri apkUri = FileProvider.getUriForFile(getBaseContext(), "com.veltefen.xuser.provider", file);
                            //Granting Temporary Permissions to a URI
                            intent2.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent2.setDataAndType(apkUri, "video/*");
                        } else {
                            // Older versions start the viewer in a new task with a plain file URI.
                            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent2.setDataAndType(Uri.fromFile(file), "video/*");
                        }

                        startActivity(intent2);
                        return;
                    } else {
                        // Network mode 1 downloads straight away and opens the video once it is
                        // saved.
                        if (NetAccess.getNetMode(getBaseContext()) == 1) {

                            // The status is downloading until the download ends.
                            msg.status = MsgBase.STATUS_DOWNLOADING;
                            FileResManager resManager = FileResManager.getInstance();
                            // On success the path and status are set in memory and the video
                            // opens; on failure the status is set to download-failed and a toast
                            // shows.
                            resManager.get(((MsgVideo) msg).url, (code, filepath) -> {
                                if (code == 0) {
                                    msg.filePath = filepath;
                                    msg.status = MsgBase.STATUS_SUCCESS;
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
                                    msg.status = MsgBase.STATUS_DOWNLOAD_FAILED;
                                    toast("视频下载失败");
                                }
                            });

                        } else if (NetAccess.getNetMode(getBaseContext()) == 0) {
                            // Mode 0 means no network.
                            toast("当前无网络");
                        } else {
                            // Any other mode asks before using mobile data, then downloads and
                            // opens the same way.
                            confirmDialog = new ConfirmDialog(ChatActivity.this, new ConfirmDialog.DialogListener() {

                                @Override
                                public void ok() {
                                    confirmDialog.dismiss();
                                    msg.status = MsgBase.STATUS_DOWNLOADING;
                                    FileResManager resManager = FileResManager.getInstance();
                                    resManager.get(((MsgVideo) msg).url, (code, filepath) -> {
                                        if (code == 0) {
                                            msg.filePath = filepath;
                                            msg.status = MsgBase.STATUS_SUCCESS;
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
                                            msg.status = MsgBase.STATUS_DOWNLOAD_FAILED;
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
                            // Returns here, so the download waits for the dialog's confirm button.
                            return;
                        }
                    }
                    break;
                // A calendar message opens its detail page by calendar_id.
                case MsgBase.MT_CALENDAR:
                    MsgCalendar msgCalendar = (MsgCalendar) msg;
                    Intent mIntent = new Intent(getBaseContext(), WebViewActivity.class);
                    mIntent.putExtra("com.nu.extra.title", "日程提醒内容");
                    // The calendar_id is appended to the fixed detail URL as a query parameter.
                    mIntent.putExtra("com.nu.extra.url", Const.CALENDAR_DETAIL_URL + "?calendar_id=" + msgCalendar.calendar_id);
                    startActivity(mIntent);
                    break;

                // A diary reply opens its href with its title.
                case MsgBase.MT_DIARY_REPLY: {
                    MsgDiaryReply msgDiaryReply = (MsgDiaryReply) msg;
                    Intent diaryIntent = new Intent(getBaseContext(), WebViewActivity.class);
                    diaryIntent.putExtra("com.nu.extra.title", msgDiaryReply.title);
                    diaryIntent.putExtra("com.nu.extra.url", msgDiaryReply.href);
                    startActivity(diaryIntent);

                    break;
                }

                // A doctor-accept message passes its generated body to DoctorAcceptActivity.
                case MsgBase.MT_DOCTOR_ACCEPT:

                    Intent unbindIntent = new Intent(getBaseContext(), DoctorAcceptActivity.class);
                    // genMsgBody builds the body sent as the extra.
                    unbindIntent.putExtra("com.veltefen.extra.msg", msg.genMsgBody());
                    startActivity(unbindIntent);
                    break;
                default:
                    break;
            }
        }
    }

}
