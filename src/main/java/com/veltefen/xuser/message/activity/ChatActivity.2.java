package com.veltefen.xuser.message.activity;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;
import com.veltefen.xuser.AddUserNormalDataActivity;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.BaseActivity;
import com.veltefen.xuser.adapter.AddAdapter;
import com.veltefen.xuser.adapter.ItemChatFollowDoAdapter;
import com.veltefen.xuser.ble.activity.WScale2Activity;
import com.veltefen.xuser.ble.activity.WScale4Activity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.Const;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.MsgDAOImpl;
import com.veltefen.xuser.database.dao.impl.MsgDraftDAOImpl;
import com.veltefen.xuser.dialog.ProblemDialogFragment;
import com.veltefen.xuser.model.Group;
import com.veltefen.xuser.model.MessageDraft;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.GetChatActivityChatStateTask;
import com.veltefen.xuser.network.http.GetGroupNoticeTask;
import com.veltefen.xuser.network.http.GetGroupUsersTask;
import com.veltefen.xuser.network.http.LoginHelper;
import com.veltefen.xuser.retrofit.beans.ItemFollowDoListModel;
import com.veltefen.xuser.utils.NotificationHelper;
import com.veltefen.xuser.widget.EmojiListView;
import com.veltefen.xuser.widget.SoundRecordArea;
import com.qclCopy.BlurBehind;
import com.daltenex.utils.DialogUitl;
import com.daltenex.utils.LogUtil;
import java.util.ArrayList;

@SuppressLint("ClickableViewAccessibility")
public class ChatActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, View.OnTouchListener,
		SensorEventListener {

	private View btnChatAdd, btnDel, btnEmoji, btnFavorite, btnForward;
	private Button btnSend;
	private EditText chatEdit;
	private LinearLayout chatArea;
	ArrayList<MsgBase> msgList = new ArrayList<MsgBase>();

	private LinearLayout llChatManager;
	private LinearLayout llManager;

	private RelativeLayout rlFollowMe;

	private ShapeConstraintLayout scDoEmpty, scFollowMe, scFollowStudy;
	private ShapeTextView stImNum, stAi;

	private RecyclerView rvDoList;
	private TextView tv_study_state;
	private TextView tv_study_content;
	private TextView tvJieName;
	private TextView tvJieNum;
	private TextView tvCloseDo;
	private TextView tvStudyEmpty;

	private final ArrayList<ItemFollowDoListModel> mFollowDoList = new ArrayList<>();


	private ItemChatFollowDoAdapter adapterDo;
	private EmojiListView emojiView;
	private GridView addArea;
	private ListView mChatListView;
	MsgDAOImpl msgDao = DAOFactory.getInstance().getMsgDAO();
	private InputMethodManager imm;
	private boolean kbShowingOrHiding = false;
	private int category = 1;
	
	ChatAdapter mChatAdapter; 
	private AddAdapter chatAddAdapter;

	private String saveEdit;

	private int sessionId;
	private MsgDAOImpl.LastMsg msg;
	private User user;
	private Group group;

	private boolean userOrGroupReady = false;

	private View headerBar;
	private View noticeBar, moreArea;
	private TextView noticeTxt;
	private AudioManager audioManager;
	private ImageButton recBtn;
	private ImageButton soundBtn;
	private SensorManager sensorManager;
	private Sensor mProximiny;
	private SoundRecordArea soundRecordView;
	private ChatActivityLayout rootLayout;
	private RelativeLayout unReadHintLayout;
	private int viewHeight = 0;

	private MsgDraftDAOImpl msgDraftDao = DAOFactory.getInstance().getMsgDraftDao();

	private boolean isDelete = false;
	private int myid = 0;
	private int unReadCnt = 0;


	/**
	 * Binds the view fields on every call, then runs the rest only once; it derives the session id
	 * and category, sets up the list, input and panels, and restores any saved draft.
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



		// The lookups above sit before this guard, so a repeat call still rebinds those fields but
		// skips all setup below.
		if (userOrGroupReady) {
			return;
		}
		userOrGroupReady = true;
			
		Intent intent = getIntent();
		msg = (MsgDAOImpl.LastMsg) intent
				.getSerializableExtra("com.veltefen.extra.msg");
		// This type is only a starting value; a non-null user forces category 1 and a group forces
		// category 2 below.
		if (msg != null) {
			category = msg.type;
		}

		if (user != null) {
			sessionId = user.userId;
			category = 1;
			setHeaderTitle(user.getDisplayName());

			setRightBtnImg(R.drawable.ic_chat_info);

			if (CommonUtils.getSelfInfo().userRole == 4) {
				llManager.setVisibility(View.VISIBLE);
			} else {
				llManager.setVisibility(View.GONE);
			}
		} else if (group != null) {

			LogUtil.e("三师共管群orNo-", group.co_management + "---" + group.dieter_userid);


			int role =  PreferenceHelper.getInt("com.veltefen.xuser.role");
			LogUtil.e("用户角色-", role + "");

			// Co-managed group: roles 3 and 5 never see the follow entry, and other roles see it
			// only when dieter_userid is positive. Roles 4 and 5 hide the manager bar, and only
			// role 4 gets llManager. stAi is hidden on every path.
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
				stAi.setVisibility(View.GONE);
				llChatManager.setVisibility(View.GONE);
			}

			sessionId = group.groupId;
			category = 2;

			int cnt = DAOFactory.getInstance().getGroupDAO()
					.getGroupUserCount(sessionId);
			// The member count goes into the title only when the local count is positive, e.g.
			// "Team(12)"; otherwise it shows the bare name.
			if (cnt > 0) {
				setHeaderTitle(group.groupName + "(" + cnt + ")");
			} else {
				setHeaderTitle(group.groupName);
			}
			setRightBtnImg(R.drawable.ic_group_chat_info);
			// The notice bar is only ever shown here, never hidden, so an empty notice leaves its
			// layout state unchanged.
			if (!TextUtils.isEmpty(group.notice)) {
				noticeBar.setVisibility(View.VISIBLE);
				noticeTxt.setText(group.notice);
			}
			GetGroupNoticeTask.syncGroupNotice(group.groupId, this);
			GetGroupUsersTask.syncGroupUsers(group.groupId, this);
		}

		GetChatActivityChatStateTask task = new GetChatActivityChatStateTask();
		// Category 1 uses the user id and every other category uses the group id, so the matching
		// object must be set for that branch.
		if (category == 1) {
			if (msgDao.getUnreadMsg(sessionId, category) > 0) {
				confirmReadedMsg(msgDao.getSingleUnreadMsgsMsgid(sessionId,
						category));
			}
			task.setUserId(user.userId);
		} else {
			task.setGroupId(group.groupId);
		}
		sendHttpTask(task);

		// Runs after the unread check above, which still needs the unread rows to be counted.
		msgDao.updateUnread2read_user(sessionId, category); // 更新未读消息为已读
		
		headerBar = findViewById(R.id.header);
		soundRecordView = findViewById(R.id.soundRecordArea);

		mChatListView = (ListView) findViewById(R.id.chatList);
		mChatAdapter = new ChatAdapter(this);
		mChatListView.setAdapter(mChatAdapter);

		mChatListView.setOnItemClickListener(this);
		mChatListView.setOnTouchListener(this);
		mChatListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Slides the hint out once the rows from the first visible one to the end cover
				// the unread count, e.g. 50 rows, 10 unread, first visible 40 gives 10 >= 10.
				// INVISIBLE keeps its space in the layout.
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
		initChatAddArea();
		recBtn = findViewById(R.id.recBtn);
		soundBtn = findViewById(R.id.soundBtn);
		chatEdit = (EditText) findViewById(R.id.chatEdit);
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
		imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
		
		chatEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
				// 没有新增字符时视为删除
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

				if (TextUtils.isEmpty(s)) {
					btnChatAdd.setVisibility(View.VISIBLE);
					btnSend.setVisibility(View.GONE);
				} else {
					btnChatAdd.setVisibility(View.GONE);
					btnSend.setVisibility(View.VISIBLE);

					// Holds the last non-empty text; clearing the field does not reset it.
					saveEdit = s.toString();

					// 群聊中输入"@"时打开选择成员界面
					if (category == 2
							&& !isDelete
							&& s.toString()
									.substring(s.toString().length() - 1)
									.equals("@")) {

						Intent intent = new Intent(mContext, HintSelectUserActivity.class);
						intent.putExtra("GROUPID", group.groupId);
						intent.putExtra("isCanAtALL", myid == group.createUserId);
						startActivityForResult(intent, 205);
					}

				}
			}
		});
		initData();
		
		// Scrolls to the newest message.
		mChatListView.setSelection(msgList.size() - 1);

		// The read receipt is sent only for the last message in the list.
		if(unReadCnt > 0){
			MsgBase messageBase = msgList.get(msgList.size()-1);
			sendReadedMsg(messageBase);
		}
		
		MessageDraft msgDraft = null;
		if(category == 1){
			if(user != null)
				msgDraft = msgDraftDao.queryMessage(user.userId, myid, category);
		}else if(category == 2){
			if(group != null)
				msgDraft = msgDraftDao.queryMessage(group.groupId, myid, category);
		}
		
		// setText runs the watcher above, so a restored draft swaps the add button for the send
		// button.
		if (msgDraft != null && !TextUtils.isEmpty(msgDraft.m_content)) {
				chatEdit.setText(msgDraft.m_content);
		}

        ViewTreeObserver vto = getWindow().getDecorView().getViewTreeObserver();
        // doLayout runs on every global layout pass of the window.
        vto.addOnGlobalLayoutListener(() -> ChatActivity.this.doLayout());
		
		
		// The keyboard callbacks store the new usable height and clear the transition flag, so
		// doLayout resizes again.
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

		adapterDo = new ItemChatFollowDoAdapter(mContext, mFollowDoList, false);
		rvDoList.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
		rvDoList.setAdapter(adapterDo);

		// Opening and closing the follow panel both reload its data.
		rlFollowMe.setOnClickListener(v -> {
			scFollowMe.setVisibility(View.VISIBLE);
			loadChatFollow();
		});

		tvCloseDo.setOnClickListener(v -> {
			scFollowMe.setVisibility(View.GONE);
			rlFollowMe.setVisibility(View.VISIBLE);
			loadChatFollow();
		});



	}
	
	private boolean isVisible(View v) {
		return (v.getVisibility() == View.VISIBLE);
	}
	
	private void hide(View v) {
		// The volume stream changes only when the record area actually goes from visible to
		// hidden, or back in show().
		if (v == soundRecordView && v.getVisibility() == View.VISIBLE) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
		}
		v.setVisibility(View.GONE);
	}

	private void show(View v) {
		if ((v == soundRecordView) && v.getVisibility() != View.VISIBLE) {
			setVolumeControlStream(AudioManager.STREAM_VOICE_CALL); // 设置音量控制键控制“通话音量”
		}
		v.setVisibility(View.VISIBLE);
	}
	
	public void closeNoticeBar(View v) {
		findViewById(R.id.noticeBar).setVisibility(View.GONE);
	}
	
	public void showNotice(View v) {
		Intent i = new Intent(mContext, GroupNoticeViewActivity.class);
		i.putExtra("com.veltefen.extra.msg", group.notice);
		i.putExtra("com.nu.extra.groupid", group.groupId);
		startActivity(i);
	}

	/**
	 * List height = root height minus header, input bar and each visible panel. E.g. 1800 - 150 -
	 * 120 - 600 emoji = 930. The result is floored at 0 and applied only when it changes and
	 * exceeds 100 px, so a squeezed layout keeps the old height.
	 */
	private void doLayout() {
        // Only the first pass reads the root height; after that the keyboard callbacks keep
        // viewHeight current.
        if (viewHeight == 0) {
            viewHeight = rootLayout.getHeight();
        }
        
        // Skips resizing while the keyboard is moving, since heights are not settled yet.
        if (kbShowingOrHiding) {
        	return;
        }

		int headerHeight = headerBar.getHeight();
		int areaHeight = chatArea.getHeight();
		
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
		
		if (h < 0) {
			h = 0;
		}
		
		ViewGroup.LayoutParams lp = mChatListView.getLayoutParams();
        if (h != lp.height && h > 100) {
        	lp.height = h;                
        	mChatListView.setLayoutParams(lp);
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
		LoginHelper.checkIMConn(20);
		NotificationHelper.clearNotify();
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mProximiny = sensorManager.getDefaultSensor(8);
		registerReceiver();

		// Follows the same rule as the follow entry: co-managed groups only, and not for roles 3
		// or 5.
		if (group != null && group.co_management > 0){
			int role =  PreferenceHelper.getInt("com.veltefen.xuser.role");
			// 角色不是3或5时加载三师共管Do跟进数据
			if(role != 3 && role != 5){
				loadChatFollow();
			}
		}

	}


	@Override
	protected void onPause() {
		super.onPause();


		// A non-empty input is saved as a draft keyed by target id, my id and category. An empty
		// one deletes that draft, so a cleared field does not come back.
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
			// Draft time is epoch milliseconds stored as a string.
			draft.m_time = String.valueOf(System.currentTimeMillis());
			draft.m_single_or_group = category;
			draft.m_msg_or_diaryreply = 1;
			msgDraftDao.saveOrUpdate(draft);
		}else{
			if(category == 1){
				if(user != null)
					msgDraftDao.deleteMessageDraft(user.userId, myid, category);
			}else if(category == 2){
				if(group != null)
					msgDraftDao.deleteMessageDraft(group.groupId, myid, category);
			}
		}


		System.gc();
		unRegisterReceiver();

	}
	
	private void initChatAddArea() {
		addArea = findViewById(R.id.addArea);
		addArea.setAdapter(chatAddAdapter);
		addArea.setOnItemClickListener(this);

		// Scale type 2, 3 or 4 opens WScale4Activity and any other value opens WScale2Activity;
		// the result comes back with request code 203.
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

		findViewById(R.id.sl_chat_food).setOnClickListener(v -> {
			Integer[] arr = { R.string.camera, R.string.alumb };
			DialogUitl.showStringArrayDialog(mContext, arr, (dialog, which) -> {
				// Any choice other than the camera entry opens the gallery.
				if (which == R.string.camera) {
					openCamera();
				} else {
					openGallery();
				}
			});
		});


		findViewById(R.id.sl_chat_problem).setOnClickListener(v -> {
			ProblemDialogFragment f = ProblemDialogFragment.newInstance();
			f.setItemListener(() -> {

			});
			f.show(getSupportFragmentManager(), "ProblemDialogFragment");

		});

		findViewById(R.id.sl_chat_more).setOnClickListener(v -> BlurBehind.getInstance().execute(ChatActivity.this, () -> {
			Intent intent = new Intent(mContext, AddUserNormalDataActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			startActivity(intent);
		}));

		findViewById(R.id.sl_chat_study).setOnClickListener(v -> openDocs());

		findViewById(R.id.sl_chat_quick).setOnClickListener(v -> openQuickReply());
		findViewById(R.id.sl_chat_collect).setOnClickListener(v -> openFavorite());
	}

}
