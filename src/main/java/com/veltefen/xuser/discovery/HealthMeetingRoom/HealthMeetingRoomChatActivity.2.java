package com.veltefen.xuser.discovery.HealthMeetingRoom;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.text.Editable;
import android.text.InputType;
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
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.BaseActivity;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.MsgDAOImpl;
import com.veltefen.xuser.database.dao.impl.MsgDraftDAOImpl;
import com.veltefen.xuser.message.activity.ChatActivityLayout;
import com.veltefen.xuser.message.activity.GroupNoticeViewActivity;
import com.veltefen.xuser.message.activity.HintSelectUserActivity;
import com.veltefen.xuser.model.MeetingRoom;
import com.veltefen.xuser.model.MessageDraft;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.LoginHelper;
import com.veltefen.xuser.utils.NotificationHelper;
import com.veltefen.xuser.widget.EmojiListView;
import com.veltefen.xuser.widget.SoundRecordArea;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/*
 * Chat screen of a health meeting room.
 */
public class HealthMeetingRoomChatActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SoundRecordArea.RecordListener, View.OnTouchListener, SensorEventListener{
	private ChatAdapter mChatAdapter;
	private ChatAdapter2 mChatAdapter2;

	private ListView mChatListView;
	private ListView mChatListView2;


	private GridView addArea;
	private LinearLayout chatArea;
	private SoundRecordArea soundRecordView;
	private EmojiListView emojiView;

	private EditText chatEdit;

	private ImageButton recBtn;
	private ImageButton soundBtn;
	private View moreArea;
	private View btnForward;
	private View btnFavorite;
	private View btnDel;
	private Button btnSend;
	private View btnEmoji;
	private View btnChatAdd;
	private boolean kbShowingOrHiding = false;
	private ArrayList<MsgBase> msgList = new ArrayList<MsgBase>();
	private ArrayList<MsgBase> msgList2 = new ArrayList<MsgBase>();
	private InputMethodManager imm;
	private ChatActivityLayout rootLayout;
	private View headerBar;
	private  AudioManager audioManager;
	private int viewHeight = 0;
	private AddAdapter chatAddAdapter = new AddAdapter();

	//捕捉手机接近
	private SensorManager sensorManager;
	/**
	 * 距离感应器
	 */
	private Sensor mProximiny;

	private MsgDAOImpl msgDao = DAOFactory.getInstance().getMsgDAO();
	private MsgDraftDAOImpl msgDraftDao = DAOFactory.getInstance().getMsgDraftDao();
	private int page = 0;
	private User user;
	private MeetingRoom room;
	private int category = 1;
	private MsgDAOImpl.LastMsg msg;
	private boolean userOrGroupReady = false;
	private boolean isDelete = false ; // 是否为删除操作，删除时不弹出选人界面
	private int sessionId;
	private int myid = 0;
	private int unReadCnt = 0;
	private TextView noticeTxt;
	private View noticeBar;
	private String saveEdit;
	private ArrayList<Integer> idList = new ArrayList<Integer>();

	private RelativeLayout unReadHintLayout;

	/**
	 * 判断是否已监听文本框，防止加了多个监听器
	 */
	private boolean isChatEditTextWatchOn = false;

	/**
	 * Runs its body only once per activity, guarded by userOrGroupReady, even though every
	 * onResume calls it. All view lookups and listeners are set up here, so fields like chatEdit
	 * stay null until the first resume.
	 */
	private void onUserOrGroupObjReady() {
		if(!userOrGroupReady) {
			userOrGroupReady = true;
			msg = (MsgDAOImpl.LastMsg) getIntent().getSerializableExtra("com.veltefen.extra.msg");
			if (msg != null) {
				// The type from the intent only survives when neither user nor room is set.
				// Otherwise it is replaced by 1 for a user and 2 for a room.
				category = msg.type;
			}
			if (user != null) {				
				sessionId =  user.userId;
				this.category = 1;
				setHeaderTitle(user.getDisplayName());
				setRightBtnImg(R.drawable.ic_chat_info);
			} else if (room != null) {			
				sessionId = room.groupId;
				this.category = 2;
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
			// sessionId and category must be set before this call, because they select which
			// conversation is marked read.
			msgDao.updateUnread2read_user(sessionId , category);
		headerBar = findViewById(R.id.header);
		soundRecordView = (SoundRecordArea) findViewById(R.id.soundRecordArea);
		soundRecordView.setRecordListener(this);
		mChatListView = (ListView) findViewById(R.id.chatList);


		mChatAdapter = new ChatAdapter(this);
		mChatListView.setAdapter(mChatAdapter);
		mChatListView.setOnItemClickListener(this);
		mChatListView.setOnTouchListener(this);

		mChatListView2 = (ListView) findViewById(R.id.chatList2);
		mChatAdapter2 = new ChatAdapter2(this);
		mChatListView2.setAdapter(mChatAdapter2);
		mChatListView2.setOnItemClickListener(this);
		mChatListView2.setOnTouchListener(this);


		mChatListView.setOnScrollListener(new AbsListView.OnScrollListener(){

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				// The unread hint slides out once the rows from the first visible one to the end
				// cover the unread count. For example, 50 items with the first visible at 42 gives
				// 8 rows, which hides the hint when unReadCnt is 8 or less.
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


		initChatAddArea();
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
		chatEdit.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_CLASS_TEXT);

			if(!isChatEditTextWatchOn) {
				chatEdit.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// A change that inserts nothing is a deletion. Remembering it keeps the
						// picker from opening when text is deleted back to a trailing '@'.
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

						if (TextUtils.isEmpty(s)) {
							btnChatAdd.setVisibility(View.VISIBLE);
							btnSend.setVisibility(View.GONE);
						} else {
							btnChatAdd.setVisibility(View.GONE);
							btnSend.setVisibility(View.VISIBLE);

							saveEdit = s.toString();

							if (category == 2) {
								// 输入 @ 时弹出选人界面
								if (!isDelete && s.toString().substring(s.toString().length() - 1).equals("@")) {
									Intent intent = new Intent(HealthMeetingRoomChatActivity.this, HintSelectUserActivity.class);
									intent.putExtra("GROUPID", room.groupId);
									// @all is offered to the creator and to guests. Guest ids are
									// matched in their quoted form, so myid 15 matches "15" in the
									// stored array but not "150".
									intent.putExtra("isCanAtALL", myid == room.createUserId || room.roomGuestID.contains("\"" + myid + "\"") ? true : false);
									startActivityForResult(intent, 205);
								}
							}
						}
					}
				});
			}
			initData();

		mChatListView.setSelection(msgList.size()-1);
		mChatListView2.setSelection(msgList2.size()-1);

		if (unReadCnt > 0) {
			// The newest loaded message is acknowledged as read. This expects msgList to be
			// non-empty whenever unReadCnt is above zero.
			MsgBase message = msgList.get(msgList.size()-1);
			sendReadedMsg(message);
		}

		//获取草稿
		MessageDraft draft = new MessageDraft();
		if(category == 1){
			if(user != null)
				draft = msgDraftDao.queryMessage(user.userId , myid , category) ;
		}else if(category == 2){
			if(room != null)
				draft = msgDraftDao.queryMessage(room.groupId , myid , category);
		}
		// A stored draft is restored only if nothing has been typed yet, so it never overwrites
		// text entered in this session.
		if(null != draft && !TextUtils.isEmpty(draft.m_content) && TextUtils.isEmpty(saveEdit)){
			saveEdit = draft.m_content;
			chatEdit.setText(draft.m_content);
		}
		// Recomputes the list heights on every layout pass of the window, which covers panels
		// being shown or hidden.
		getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				doLayout();
			}
		});
		rootLayout.setOnLayoutCallback(new ChatActivityLayout.OnLayoutCallback() {

			@Override
			public void onKeyboardShow(int fullHeight , int shrinkHeight) {
				// The keyboard callbacks refresh the reference height and end the keyboard
				// transition.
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
	
	public void closeNoticeBar(View v) {
		findViewById(R.id.noticeBar).setVisibility(View.GONE);
	}
	
	public void showNotice(View v) {
		Intent intent = new Intent(this, GroupNoticeViewActivity.class);
		intent.putExtra("com.veltefen.extra.msg", room.notice);
		intent.putExtra("com.nu.extra.groupid", room.groupId);
		startActivity(intent);
	}

	private boolean isVisible(View view) {
		return view.getVisibility() == View.VISIBLE;
	}

	private void hide(View view) {
		// Leaving the record area hands the volume keys back to the music stream. The visibility
		// check makes only the visible-to-hidden transition switch streams.
		if(view == soundRecordView && view.getVisibility() == View.VISIBLE)
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
		view.setVisibility(View.GONE);
	}

	private void show(View view) {
		// While the record area is open, the volume keys control the voice-call stream.
		if(view == soundRecordView && view.getVisibility() != View.VISIBLE)
			setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
		view.setVisibility(View.VISIBLE);
	}
	/**
	 * List height is the window height minus the header, the input row and whichever panel is
	 * open. For example, 1800 - 150 - 120 - 600 for the emoji panel gives 930. A negative result
	 * is clamped to 0, and heights of 100 or less are never applied, so the lists keep their
	 * previous height then.
	 */
	private  void  doLayout(){
		if( viewHeight == 0){
			viewHeight = rootLayout.getHeight();
		}
		// While the keyboard is moving, the measured heights are in flux, so the layout is left
		// alone until a keyboard callback clears the flag.
		if (kbShowingOrHiding)
			return;
		int fullHeight = viewHeight;


		int titleHeight = headerBar.getHeight();
		int inputHeight = chatArea.getHeight();
		int listHeight = fullHeight - titleHeight - inputHeight;
		if (isVisible(addArea)) listHeight -= addArea.getHeight();
		if (isVisible(soundRecordView)) listHeight -= soundRecordView.getHeight();
		if (isVisible(emojiView)) listHeight -= emojiView.getHeight();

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

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HealthMeetingRoomChatActivity");
		LoginHelper.checkIMConn(20);
		NotificationHelper.clearNotify();

		audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

		//初始化距离感应器
		sensorManager = (SensorManager)this.getSystemService(Context.SENSOR_SERVICE);
		mProximiny = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		registerReceiver();
		// On the first resume, initData also runs inside onUserOrGroupObjReady. Every resume then
		// reloads the message lists and the mute state here.
		onUserOrGroupObjReady();
		initData();
	}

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
   		// The draft target is the user id for category 1 and the group id for category 2. The two
   		// mute texts excluded above must match the ones initData writes into the edit box.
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



	private void initChatAddArea() {
		addArea = (GridView) findViewById(R.id.addArea);
		addArea.setAdapter(chatAddAdapter);
		addArea.setOnItemClickListener(this);
	}

	private void initData() {
		// idList is rebuilt from the room on every call. Clearing it first keeps repeated resumes
		// from adding the same guest ids again.
		idList.clear() ;
		if (room != null) {
			setHeaderTitle(room.groupName);
			if(!TextUtils.isEmpty(room.notice)){
				noticeBar.setVisibility(View.VISIBLE);
				noticeTxt.setText(room.notice);
			}
			// roomForbid 1 mutes the whole room except its creator and guests. Muted members get a
			// disabled edit box that shows the placeholder text.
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
				// Without a room-wide mute, a per-member mute is looked up for this group and
				// myid.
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
			// Values of two characters or fewer, such as "[]", hold no ids and are skipped. A JSON
			// error is only logged, and idList keeps the ids read before it.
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
		msgList = msgDao.getMsgBySrcId(sessionId, category, page);
		// The second list loads the same conversation and page, restricted by the guest ids in
		// idList.
		msgList2 = msgDao.getMsgBySrcId(sessionId , category , page , idList );
		// In one-to-one chats every message is given the peer's User object.
		if (category == 1 && user != null) {
			for (int i = 0; i < msgList.size(); i++) {
				MsgBase msg = msgList.get(i);
				msg.user = user;
			}
		}
		// The adapters exist only after onUserOrGroupObjReady has run once. Before that, the lists
		// are loaded but not pushed to the views.
		if(null!=msgList && mChatAdapter != null){
			mChatAdapter.dataChanged(msgList , false);
		}
		if(null!=msgList2 && mChatAdapter != null){
			mChatAdapter2.dataChanged(msgList2,false) ;
		}
	}
}
