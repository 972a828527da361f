package com.veltefen.xuser.message.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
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
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.BaseActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.MsgDAOImpl;
import com.veltefen.xuser.database.dao.impl.MsgDraftDAOImpl;
import com.veltefen.xuser.mine.FileUtils;
import com.veltefen.xuser.model.Group;
import com.veltefen.xuser.model.MessageDraft;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.GetChatActivityChatStateTask;
import com.veltefen.xuser.network.http.GetGroupNoticeTask;
import com.veltefen.xuser.network.http.GetGroupUsersTask;
import com.veltefen.xuser.network.http.LoginHelper;
import com.veltefen.xuser.utils.NotificationHelper;
import com.veltefen.xuser.widget.EmojiListView;
import com.veltefen.xuser.widget.SoundRecordArea;
import java.util.ArrayList;
import java.util.List;

public class ChatManagerActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, SoundRecordArea.RecordListener, View.OnTouchListener, SensorEventListener {

	private GridView addArea;
	private View btnChatAdd;
	private View btnEmoji;
	private EditText chatEdit;
	private Button btnSend;

	private View headerBar, noticeBar;
	private TextView noticeTxt;
	private ListView mChatListView;
	private ChatAdapter mChatAdapter;
	private LinearLayout chatArea;
	private View btnForward, btnFavorite, btnDel;
	private EmojiListView emojiView;
	private View moreArea;
	private ImageButton recBtn;
	private ImageButton soundBtn;
	private SoundRecordArea soundRecordView;
	private ChatActivityLayout rootLayout;
	private InputMethodManager imm;
	private String saveEdit;
	private int viewHeight = 0;

	private boolean kbShowingOrHiding = false;

	private RelativeLayout unReadHintLayout;

	private User user;
	private Group group;
	private MsgDAOImpl.LastMsg msg;
	private int sessionId;
	private ArrayList<MsgBase> msgList = new ArrayList<>();
	private boolean isText = true;
	private AddAdapter chatAddAdapter = new AddAdapter();
	private MsgDAOImpl msgDao = DAOFactory.getInstance().getMsgDAO();
	private MsgDraftDAOImpl msgDraftDao = DAOFactory.getInstance().getMsgDraftDao();
	private int page = 0;
	private int category = 1;
	private boolean userOrGroupReady = false;
	private boolean isDelete = false;
	private int myid = 0;
	private int unReadCnt = 0;

	private AudioManager audioManager;
	private SensorManager sensorManager;// 传感器管理器
	private Sensor mProximiny;// 传感器

	String demoVideoPath = null;

	/**
	 * Runs its body only once; later calls return at once because the flag is set on the first
	 * pass. Either user or group must already be set, since the branches below read one of them.
	 */
	private void onUserOrGroupObjReady() {

		if (userOrGroupReady == false) {
			userOrGroupReady = true;
		} else {
			return;
		}

		msg = (MsgDAOImpl.LastMsg) getIntent().getSerializableExtra("com.veltefen.extra.msg");
		if (msg != null) {
			// This category is kept only when neither user nor group is set. Otherwise the
			// branches below overwrite it: 1 for a single chat keyed by user id, 2 for a group
			// chat keyed by group id.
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
			GetGroupNoticeTask.syncGroupNotice(group.groupId, this);

			GetGroupUsersTask.syncGroupUsers(group.groupId, this);
		}

		GetChatActivityChatStateTask task = new GetChatActivityChatStateTask();
		// Unread ids are confirmed first, before the local rows are marked read further down. In
		// the other order, getUnreadMsg would find nothing to confirm.
		if (category == 1) {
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
				if (unReadHintLayout.getVisibility() == 0) {
					// Hides the hint once the unread tail is in view. For example, 30 items with
					// the first visible at 22 leaves 8 rows; with unReadCnt 8, 8 >= 8, so the hint
					// slides out.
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
								// The hint becomes INVISIBLE, not GONE, so it keeps its space and
								// the list does not jump.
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
		emojiView.bindEdit(chatEdit);

		btnForward.setOnClickListener(this);
		btnFavorite.setOnClickListener(this);
		btnDel.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		btnEmoji.setOnClickListener(this);
		btnChatAdd.setOnClickListener(this);

		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		chatEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// A count of 0 means characters were only removed. This flag stops backspacing
				// onto an "@" from reopening the member picker.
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

					saveEdit = s.toString();

					// Typing "@" in a group chat opens the member picker
					if (category == 2 && !isDelete) {
						// Only the last character is checked. The text is non-empty here, so
						// length - 1 is a valid index.
						if (s.toString().substring(s.toString().length() - 1)
								.equals("@")) {
							Intent intent = new Intent(ChatManagerActivity.this,
									HintSelectUserActivity.class);
							intent.putExtra("GROUPID", group.groupId);
							// Only the group creator may mention everyone.
							intent.putExtra("isCanAtALL", myid == group.createUserId);

							startActivityForResult(intent,
									205);
						}
					}
				}
			}
		});

		initData();

		// The newest message is last in the list.
		mChatListView.setSelection(msgList.size() - 1);

		if (unReadCnt > 0) {
			sendReadedMsg(msgList.get(msgList.size() - 1));
		}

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

		// setText fires the TextWatcher, so a restored draft also swaps the add button for the
		// send button.
		if (msgDraft != null && !TextUtils.isEmpty(msgDraft.m_content)) {

			chatEdit.setText(msgDraft.m_content);
		}

		// Every layout pass of the window re-runs the list sizing.
		getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				doLayout();

			}
		});

		// Records the settled height after the keyboard moves and lets doLayout resume.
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

	private void hide(View v) {
		// The volume keys control the voice-call stream while the record area is shown and the
		// music stream otherwise. The visibility check switches streams only on a real change.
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

	public void showNotice(View v) {
		Intent intent = new Intent(this, GroupNoticeViewActivity.class);
		intent.putExtra("com.veltefen.extra.msg", group.notice);
		intent.putExtra("com.nu.extra.groupid", group.groupId);
		startActivity(intent);
	}

	/**
	 * List height is the root height minus the header, the input bar and any open panel. For
	 * example, 1800 - 150 - 120 - 600 (emoji panel) = 930. The result is clamped at 0 and applied
	 * only when it changes and exceeds 100. Skipping unchanged values keeps setLayoutParams from
	 * re-running on every global layout pass.
	 */
	private void doLayout() {

		// The root height is read only while unset; after that only the keyboard callbacks update
		// it.
		if (viewHeight == 0) {
			viewHeight = rootLayout.getHeight();
		}

		// While the keyboard is still opening or closing, heights are not final, so resizing waits
		// for the layout callback to clear this flag.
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

	@Override
	protected void onResume() {
		super.onResume();
		LoginHelper.checkIMConn(20);
		NotificationHelper.clearNotify();

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		mProximiny = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

		// Registered on resume and unregistered on pause, so the pair stays balanced across the
		// activity's visible lifetime.
		registerReceiver();
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Keep unsent input as a draft, or drop the old draft when the input is empty
		MessageDraft draft;
		// Non-empty input is saved as a draft keyed by destination id, owner id and category.
		// Empty input deletes the draft under that same key, so a cleared box does not bring old
		// text back.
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
			// The time is stored as epoch milliseconds in string form.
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
		// Pairs with the registerReceiver call in onResume.
		unRegisterReceiver();
	}

	private void initChatAddArea() {
		addArea = (GridView) findViewById(R.id.addArea);
		addArea.setAdapter(chatAddAdapter);
		addArea.setOnItemClickListener(this);
	}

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

		// Here isText still holds the current mode. True means switching to voice: the record area
		// is shown and the keyboard is hidden. The flag flips only after the views are switched.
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

					if (rootLayout.isKBShow()) {

						// The flag marks a keyboard transition so doLayout skips sizing until the
						// layout callback fires.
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
						// The flag is set before the keyboard is requested, so the first layout
						// pass it causes is already skipped.
						kbShowingOrHiding = true;
						CommonUtils.showSoftInput(this, chatEdit);
					}
				}
				isText = !isText;
			} else {
				toast("请打开体重管家录音权限");
			}
			return;
		}else if (requestCode == 7) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Offers a choice between a photo and a video capture.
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
							PictureSelector.create(ChatManagerActivity.this)
									.openCamera(SelectMimeType.ofVideo())
									.setRecordVideoMaxSecond(15)
									.forResult(new OnResultCallbackListener<LocalMedia>() {
										@Override
										public void onResult(ArrayList<LocalMedia> result) {
                                            // An empty or missing result means nothing was
                                            // recorded, so nothing is sent.
                                            if (result == null || result.size() == 0) return;
											String demoTempPath = result.get(0)
													.getPath();
											String videoFullPath = demoTempPath;
											if (demoTempPath.contains("content://")) {
												videoFullPath = FileUtils.getFilePathByUri_BELOWAPI11(Uri.parse(demoTempPath), ChatManagerActivity.this);
											}
											// The full path is kept in a field before compression
											// starts.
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

}
