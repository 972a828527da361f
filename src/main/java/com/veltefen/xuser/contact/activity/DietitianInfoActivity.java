/*
 * Shows one user's profile page, mainly for dietitians: identity text, badges, photos, rating
 * stars, customer comments and optional group-room moderation controls. The user comes from the
 * launching intent, the local database or a GetUserInfoTask, and refreshData paints the views and
 * then sends home-page and photo requests. Every HTTP reply arrives through update(HttpTask),
 * because onCreate registers the activity with HttpTaskObserver and onDestroy removes it. The
 * bottom message buttons stay hidden until both the TIM friend check and the IM chat-state request
 * have finished, tracked by two resolved flags that updateChatActionButtons reads.
 */
package com.veltefen.xuser.contact.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.common.core.picture.PicturePicker;
import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.ComplaintActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.DataContainer;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.contact.UserFriendStateHelper;
import com.veltefen.xuser.contact.UserProfileRelationCoordinator;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.discovery.activity.PersonalFriendCircleActivity;
import com.veltefen.xuser.im.nav.VeltefenImNav;
import com.veltefen.xuser.model.MeetingRoom;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.AddDietitianCommentTask;
import com.veltefen.xuser.network.http.AddFriendTask;
import com.veltefen.xuser.network.http.GetChatActivityChatStateTask;
import com.veltefen.xuser.network.http.GetFriendPhotoTask;
import com.veltefen.xuser.network.http.GetUserHomePageTask;
import com.veltefen.xuser.network.http.GetUserInfoTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SetHealthMeetingRoomForbidTask;
import com.veltefen.xuser.network.http.SetHealthMeetingRoomGuestTask;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.widget.SwitchButton;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DietitianInfoActivity extends FragmentActivity implements HttpObserver, View.OnClickListener {

	protected Context mContext;

	/**
	 * Group loaded from the local DAO when the page is opened from a room; stays null otherwise,
	 * which makes refreshData skip the guest switch and the mute label.
	 */
	private MeetingRoom room;
	private LinearLayout settingLayout;
	private SwitchButton setGuest;
	private TextView setFobid;

	/**
	 * Set from the SHOWDELBTN extra; together with fromPage it decides whether the room settings
	 * and the remove button appear.
	 */
	private boolean isShowMeetingRoomSettingLayout = false;
	/**
	 * Stays false until refreshData has first set the guest switch, so that programmatic
	 * setChecked calls do not send a SetHealthMeetingRoomGuestTask; update also clears it briefly
	 * while reverting a refused change.
	 */
	private boolean isSwitchBtnInit = false;
	/**
	 * Records whether the last mute request was a mute or an unmute, so the
	 * SetHealthMeetingRoomForbidTask reply knows which toast and which DAO update to apply.
	 */
	private boolean isForbid = false;
	private boolean isFriend;
	private boolean isFromRoom = false;  // 是否由群聊进入
	private int roomId;
	/**
	 * Kept in a field so the ok and cancle callbacks in setUserForbid can dismiss the dialog they
	 * belong to.
	 */
	public IConfirmDialog confirmDialog;
	private int userId;
	private User user;
	private TextView userDetail;
	private TextView userName;
	private TextView userAdd;
	private RoundedImageView userAvator;
	private ImageView roleSign;
	/**
	 * Name of the launching screen; must be non-null whenever SHOWDELBTN is true, because
	 * refreshData calls equals on it in that case.
	 */
	private String fromPage;
	private TextView userDesc;
	private Button btnSendMsg;
	private Button btnDelFromGroup;
	private Button chatBtn;
	private RoundedImageView circleImg1, circleImg2, circleImg3;
	private RoundedImageView ganyuImg1, ganyuImg2, ganyuImg3;
	private LinearLayout friendCircleLayout;
	private ImageView sexImg;

	// 营养师评分
	private TextView dietitianScore, myGrade;
	private TextView comment;
	private ImageView star1, star2, star3, star4, star5;
	private RoundedImageView commentImg1, commentImg2, commentImg3;
	private TextView commentText1, commentText2, commentText3;
	/** IM 聊天状态（0 时不显示底部按钮），不可与 {@link #isFriend} 混用 */
	private int imChatState = 1;
	/** 是否已收到 IM 状态响应，未收到前隐藏底部发消息/聊天 */
	private boolean imChatStateResolved = false;
	/** 是否已完成 TIM 好友关系刷新，未完成前隐藏底部按钮 */
	private boolean friendRelationResolved = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mContext = this;
		// Registers before any request is sent so that every reply reaches update; onDestroy
		// undoes this.
		HttpTaskObserver.add(this);
		setContentView(R.layout.activity_dietitian_info);
		AppHeaderUi.setTitle(this, "详细资料");
		Intent intent = getIntent();
		Serializable serializable = intent.getSerializableExtra("com.nu.extra.user");
		fromPage = intent.getStringExtra("com.nu.extra.from.page");
		isShowMeetingRoomSettingLayout = intent.getBooleanExtra("SHOWDELBTN", false);
		this.userId = intent.getIntExtra("com.nu.extra.userid", 0);
		isFromRoom = intent.getBooleanExtra("ISFROMROOM", false);
		// An unknown group id turns the room features off instead of leaving room null while
		// isFromRoom is true.
		if (isFromRoom) {
			roomId = intent.getIntExtra("com.nu.extra.groupid", 0);
			room = DAOFactory.getInstance().getMeetingRoomDAO().getGroup(roomId);
			if (room == null) {
				isFromRoom = false;
			}
		}
		// init has to come first because refreshPage writes into the views it looks up.
		init();
		loadInitialUser(serializable);
		// With a user already known the page paints at once; with only an id it waits for
		// GetUserInfoTask, whose reply calls refreshPage; with neither, nothing is loaded.
		if (user != null) {
			refreshPage();
		} else if (userId > 0) {
			ActivityProgressUi.show(this, "加载中");
			HttpTasks.send(this, new GetUserInfoTask(userId));
		}

	}

	/**
	 * 解析 extra 中的 User，建立 userId 与 user。
	 */
	private void loadInitialUser(Object serializable) {
		// Prefers the id inside the extra User, otherwise keeps the userid extra. For example, an
		// extra User with userId 0 and a userid extra of 7 keeps that User and leaves userId at 7;
		// with no User extra and userid 7 the user is read from the DAO and may still be null if
		// it is not stored.
		if (serializable instanceof User) {
			user = (User) serializable;
			if (user.userId > 0) {
				userId = user.userId;
			}
		}
		if (userId <= 0 && user != null) {
			userId = user.userId;
		}
		if (user == null && userId > 0) {
			user = DAOFactory.getInstance().getUserDAO().getUser(userId);
		}
	}

	/**
	 * Looks up every view and sets corner radii and listeners. The send and chat buttons start
	 * hidden here; only updateChatActionButtons shows them.
	 */
	private void init() {
		userName = (TextView) findViewById(R.id.name);
		userAdd = (TextView) findViewById(R.id.add);
		userDetail = (TextView) findViewById(R.id.detail);
		userDesc = (TextView) findViewById(R.id.dietitian_desc);
		userAvator = (RoundedImageView) findViewById(R.id.avatar);
		userAvator.setCornerRadius(200);
		userAvator.setOnClickListener(this);
		roleSign = (ImageView) findViewById(R.id.roleSign);
		sexImg = (ImageView) findViewById(R.id.sexImg);

		friendCircleLayout = (LinearLayout) findViewById(R.id.dietitian_pic_layout);
		circleImg1 = (RoundedImageView) findViewById(R.id.circle_img1);
		circleImg1.setCornerRadius(6);
		circleImg2 = (RoundedImageView) findViewById(R.id.circle_img2);
		circleImg2.setCornerRadius(6);
		circleImg3 = (RoundedImageView) findViewById(R.id.circle_img3);
		circleImg3.setCornerRadius(6);

		ganyuImg1 = (RoundedImageView) findViewById(R.id.img1);
		ganyuImg1.setCornerRadius(60);
		ganyuImg2 = (RoundedImageView) findViewById(R.id.img2);
		ganyuImg2.setCornerRadius(60);
		ganyuImg3 = (RoundedImageView) findViewById(R.id.img3);
		ganyuImg3.setCornerRadius(60);

		// Opens the customer list screen for the shown user's id; this relies on user being set by
		// the time the layout is tapped.
		findViewById(R.id.ganyuLayout).setOnClickListener(view -> {
			Intent intent = new Intent(this,DietitianCustomerShowActivity.class);
			intent.putExtra("com.nu.extra.userid", user.userId);
			startActivity(intent);
		});

		star1 = (ImageView) findViewById(R.id.five_star_1);
		star2 = (ImageView) findViewById(R.id.five_star_2);
		star3 = (ImageView) findViewById(R.id.five_star_3);
		star4 = (ImageView) findViewById(R.id.five_star_4);
		star5 = (ImageView) findViewById(R.id.five_star_5);

		dietitianScore = (TextView) findViewById(R.id.dietitian_grade);
		myGrade = (TextView) findViewById(R.id.my_grade);
		comment = (TextView) findViewById(R.id.comment);
		comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCommentView();
			}
		});
		commentImg1 = (RoundedImageView) findViewById(R.id.comment_avator_1);
		commentImg1.setCornerRadius(44);
		commentImg2 = (RoundedImageView) findViewById(R.id.comment_avator_2);
		commentImg2.setCornerRadius(44);
		commentImg3 = (RoundedImageView) findViewById(R.id.comment_avator_3);
		commentImg3.setCornerRadius(44);
		commentText1 = (TextView) findViewById(R.id.comment_1);
		commentText2 = (TextView) findViewById(R.id.comment_2);
		commentText3 = (TextView) findViewById(R.id.comment_3);

		btnSendMsg = (Button) findViewById(R.id.sendBtn);
		btnSendMsg.setOnClickListener(this);
		chatBtn = (Button) findViewById(R.id.sendBtn2);
		chatBtn.setOnClickListener(this);
		settingLayout = (LinearLayout) findViewById(R.id.setting_layout);
		setGuest = (SwitchButton) findViewById(R.id.check);
		setGuest.setOnCheckedChangeListener((compoundButton, b) -> {
			// A checked switch sends guest type 2 and an unchecked one sends 0 for this room and
			// user; while isSwitchBtnInit is false the change stays purely visual.
			if(isSwitchBtnInit){
				if(b){
					HttpTasks.send(this, new SetHealthMeetingRoomGuestTask(roomId, userId, 2));
				}else{
					HttpTasks.send(this, new SetHealthMeetingRoomGuestTask(roomId, userId, 0));
				}
			}
		});
		setFobid = (TextView) findViewById(R.id.fobidStatus);
		fromPage = getIntent().getStringExtra("com.nu.extra.from.page");
		btnDelFromGroup = (Button) findViewById(R.id.btnDel);
		btnDelFromGroup.setOnClickListener(this);
		btnSendMsg.setVisibility(View.GONE);
		chatBtn.setVisibility(View.GONE);

	}

	/**
	 * 编辑信息
	 */
	public void rightBtnClick2(View view) {
		// Hands the current user object to the settings screen under the same extra key this
		// activity reads it from.
		Intent intent = new Intent(this, UserInfoSettingActivity.class);
		intent.putExtra("com.nu.extra.user", user);
		startActivity(intent);
	}

	@Override
	public void onResume() {
		// Runs on every return to the page, including right after onCreate. The stored copy
		// replaces the in-memory user so edits made on other screens show; if the user is not
		// stored, only the friend state is merged from the database. Unlike refreshPage it does
		// not ask for the IM chat state again.
		super.onResume();
		UmengRegistry.analytics().onPageStart("DietitianInfoActivity");
		if (user != null && user.userId > 0) {
			User fresh = DAOFactory.getInstance().getUserDAO().getUser(user.userId);
			if (fresh != null) {
				user = fresh;
			} else {
				UserFriendStateHelper.mergeFromDb(user);
			}
			refreshData();
			refreshFriendRelationFromTim();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		UmengRegistry.analytics().onPageEnd("DietitianInfoActivity");

	}

	private void refreshPage() {
		// Full load used once the user becomes known: merge the database friend state, paint,
		// check the TIM relation, and ask for the IM chat state once.
		if (user == null) {
			return;
		}
		UserFriendStateHelper.mergeFromDb(user);
		refreshData();
		refreshFriendRelationFromTim();
		requestImChatStateIfNeeded();
	}

	/**
	 * 通过腾讯 TIM 刷新好友关系；非好友时展示「添加到联系人」。
	 */
	private void refreshFriendRelationFromTim() {
		// Viewing yourself or lacking a valid id needs no friend check, so the flag is set at once
		// to let the buttons be decided.
		if (user == null || user.userId <= 0 || UserFriendStateHelper.isViewingSelf(user)) {
			friendRelationResolved = true;
			updateChatActionButtons();
			return;
		}
		// The id is captured so a reply that arrives after user has been replaced by a different
		// person is dropped.
		final int profileUserId = user.userId;
		UserProfileRelationCoordinator.refreshFriendRelation(profileUserId, user,
				(friend, blackBefore, commMode) -> runOnUiThread(() -> {
					if (user == null || user.userId != profileUserId || isFinishing()) {
						return;
					}
					UserFriendStateHelper.applyTimRelation(user, friend, blackBefore, commMode);
					// isFriend is copied after applyTimRelation has updated the user, keeping
					// onClick consistent with the buttons.
					isFriend = user.isFriend;
					friendRelationResolved = true;
					updateProfileLabels();
					updateChatActionButtons();
				}));
	}

	private void updateProfileLabels() {
		// When a remark exists it becomes the title and the real name moves into the detail text.
		// Example: remark "A", real name "B", id 12, dietitian name "C" and promo code "P" give
		// title "A" and detail "姓名：B\n健康号：12\n营养师：C\n公益码：P"; without a remark the title is "B" and
		// the first detail line is dropped.
		if (user == null) {
			return;
		}
		String res = "";
		if (!TextUtils.isEmpty(user.remark)) {
			userName.setText(user.remark);
			res += "姓名：" + user.realName + "\n";
		} else {
			userName.setText(user.realName);
		}
		if (TextUtils.isEmpty(user.dietitianName)) {
			res += "健康号：" + user.userId;
		} else {
			res += "健康号：" + user.userId + "\n营养师：" + user.dietitianName;
		}
		if (!TextUtils.isEmpty(user.promoCode)) {
			res += "\n公益码：" + user.promoCode;
		}
		userDetail.setText(res);
	}

	private void requestImChatStateIfNeeded() {
		// Asks the server only once per activity; later calls just re-evaluate the buttons with
		// the stored state.
		if (imChatStateResolved) {
			updateChatActionButtons();
			return;
		}
		requestImChatState();
	}

	private void refreshData() {
		// Repaints everything derived from user and room, then sends GetUserHomePageTask and
		// GetFriendPhotoTask, so each call (from onResume, refreshPage or after a mute change)
		// also refetches the rating, comments and photos.
		if (user == null) {
			return;
		}
		if (user != null) {
			isFriend = user.isFriend;
			String res = "";

			if (!TextUtils.isEmpty(user.remark)) {
				userName.setText(user.remark);
				res += "姓名：" + user.realName + "\n";
			} else
				userName.setText(user.realName);

			if (TextUtils.isEmpty(user.dietitianName)) {
				res += "健康号：" + user.userId;
			} else {
				res += "健康号：" + user.userId + "\n营养师：" + user.dietitianName;
			}
			if (!TextUtils.isEmpty(user.promoCode)) {
				res += "\n公益码：" + user.promoCode;
			}
			userDetail.setText(res);
			if (TextUtils.isEmpty(user.intro)) {
				userDesc.setVisibility(View.GONE);
			} else {
				userDesc.setVisibility(View.VISIBLE);
				userDesc.setText(user.intro);
			}
			// The area text is built from the three region codes through DataContainer.
			userAdd.setText(DataContainer.getAreaName(user.provinceCode, user.cityCode, user.areaCode));
			// Sex 2 shows the female icon, 1 the male icon, and any other value the neutral icon.
			if (user.sex == 2) {
				sexImg.setImageResource(R.drawable.ic_female);
			} else if (user.sex == 1) {
				sexImg.setImageResource(R.drawable.ic_male);
			} else {
				sexImg.setImageResource(R.drawable.ic_no_sex);
			}
			// Roles 4 and 5 get fixed badges and role 3 picks one of three badges; any other role
			// leaves the badge image untouched.
			switch (user.userRole) {
				case 4:
					roleSign.setImageResource(R.drawable.ic_role_sing_dietitian_big);
					break;
				case 5:
					roleSign.setImageResource(R.drawable.ic_role_sing_doctor_big);
					break;
				case 3:
					// A userStyle of "161" takes precedence over the other role-3 checks.
					if ("161".equals(user.userStyle)) {
						roleSign.setImageResource(R.drawable.ic_role_sing_ylw_big);
						break;
					} else if (user.noteCustomerType == 1) {
						roleSign.setImageResource(R.drawable.ic_role_sing_vip_big);
					} else if (user.tagId != null && user.tagId.length() > 2) {
						try {
							JSONArray array = new JSONArray(user.tagId);
							if (array.length() > 0) {
								if (array.getJSONObject(0).getString("tag_id").equals("80")) {
									roleSign.setImageResource(R.drawable.ic_role_sing_support_big);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
			}
			if (!TextUtils.isEmpty(user.avatar))
				ImageDisplay.display(userAvator, user.avatar);
			else
				userAvator.setImageResource(R.drawable.ic_avator_rank);
			if (room != null) {
				// Applied only before the first paint, so later refreshes do not overwrite a
				// switch the user has flipped. The id is matched with quotes: userId 15 matches
				// "15" in ["3","15"] but not "115".
				if (room.roomGuestID != null && !isSwitchBtnInit) {
					if (room.roomGuestID.contains("\"" + userId + "\"")) {
						setGuest.setChecked(true);
					} else
						setGuest.setChecked(false);
				}
				// The label text doubles as state: an empty label means not muted, which
				// setUserForbid reads.
				if (DAOFactory.getInstance().getMeetingRoomDAO().checkForbidUser(room.groupId, userId)) {
					setFobid.setText("禁言中");
				} else
					setFobid.setText("");
			}
			// From here on switch changes count as user actions and are sent to the server.
			isSwitchBtnInit =true;
			// The guest-set screen shows both settings and the remove button, the group member
			// screen shows only the remove button, and any other source shows neither.
			if (isShowMeetingRoomSettingLayout) {
				if (fromPage.equals("HealthMeetingRoomGuestSetActivity")) {
					settingLayout.setVisibility(View.VISIBLE);
					btnDelFromGroup.setVisibility(View.VISIBLE);
				} else if(fromPage.equals("GroupMemberActivity")){
					settingLayout.setVisibility(View.GONE);
					btnDelFromGroup.setVisibility(View.VISIBLE);
				}else {
					settingLayout.setVisibility(View.GONE);
					btnDelFromGroup.setVisibility(View.GONE);
				}
			} else {
				settingLayout.setVisibility(View.GONE);
				btnDelFromGroup.setVisibility(View.GONE);
			}
			updateChatActionButtons();
		}

		HttpTasks.send(this, new GetUserHomePageTask(user.userId));
		// 请求聚合照片
		JSONArray jsonArray = new JSONArray();
		jsonArray.put(2);
		jsonArray.put(12);
		if (user != null && user.userId > 0) {
			HttpTasks.send(this, new GetFriendPhotoTask(user.userId, 0, 0, 10, jsonArray));
		}
	}

	private void updateChatActionButtons() {
		// Example: a non-friend who is not the service account, with IM state 1, gets "添加到联系人"
		// plus the separate chat button, while a friend or the service account gets only "发消息".
		// Both stay hidden until both resolved flags are true, for your own profile, and when the
		// IM state is 0.
		if (user == null || !friendRelationResolved || !imChatStateResolved) {
			btnSendMsg.setVisibility(View.GONE);
			chatBtn.setVisibility(View.GONE);
			return;
		}
		if (UserFriendStateHelper.isViewingSelf(user) || imChatState == 0) {
			btnSendMsg.setVisibility(View.GONE);
			chatBtn.setVisibility(View.GONE);
			return;
		}
		btnSendMsg.setEnabled(true);
		btnSendMsg.setVisibility(View.VISIBLE);
		chatBtn.setVisibility(View.GONE);
		if (isFriend) {
			btnSendMsg.setText("发消息");
			UserFriendStateHelper.updateContactSettingNavButton(this, user, true);
		} else if (user.userId == User.SERVICE_ID) {
			btnSendMsg.setText("发消息");
			UserFriendStateHelper.updateContactSettingNavButton(this, user, false);
		} else {
			btnSendMsg.setText("添加到联系人");
			chatBtn.setVisibility(View.VISIBLE);
			UserFriendStateHelper.updateContactSettingNavButton(this, user, false);
		}
	}

	private void requestImChatState() {
		// With no valid user or your own profile no request is made and the state counts as
		// resolved at once.
		if (user == null || user.userId <= 0 || UserFriendStateHelper.isViewingSelf(user)) {
			imChatStateResolved = true;
			updateChatActionButtons();
			return;
		}
		GetChatActivityChatStateTask task = new GetChatActivityChatStateTask();
		task.setUserId(user.userId);
		HttpTasks.send(this, task);
	}

	@Override
	public void update(HttpTask task) {
		if (task instanceof GetChatActivityChatStateTask) {
			// The state counts as resolved even when the request fails; imChatState then keeps its
			// previous value, initially 1, so the buttons still appear.
			imChatStateResolved = true;
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				imChatState = ((GetChatActivityChatStateTask) task).imState;
			}
			updateChatActionButtons();
		} else if (task instanceof GetUserHomePageTask) {
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				GetUserHomePageTask t = (GetUserHomePageTask) task;
				showGanyuKehuAvator(t.ganyuCustomer);
				setStarPoints(t.dietitianScore);
				// "0" means already rated: the own grade is shown and the rate link is greyed and
				// disabled; "1" enables the link; "2" hides both while keeping their space because
				// INVISIBLE is used; any other value leaves them as they were.
				if (t.canEvaluate.equals("0")) {
					myGrade.setVisibility(View.VISIBLE);
					myGrade.setText(t.myGrade + "星");
					comment.setTextColor(Color.parseColor("#999999"));
					comment.setText("已评价");
					comment.setClickable(false);
				} else if (t.canEvaluate.equals("1")) {
					myGrade.setVisibility(View.GONE);
					myGrade.setText("");
					comment.setTextColor(Color.parseColor("#21aeba"));
					comment.setText("去评价");
					comment.setClickable(true);
				} else if (t.canEvaluate.equals("2")) {
					comment.setVisibility(View.INVISIBLE);
					myGrade.setVisibility(View.INVISIBLE);
				}
				showCustomerComment(t.customerComment);
			} else {
				ToastUtils.show(mContext, task.getErrorMsg());
			}
		} else if (task instanceof AddDietitianCommentTask) {
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				// After a successful rating the home page is fetched again so the score, comments
				// and canEvaluate reflect it.
				HttpTasks.send(this, new GetUserHomePageTask(user.userId));
			} else {
				ToastUtils.show(mContext, task.getErrorMsg());
			}
		} else if (task instanceof GetUserInfoTask && task.getCaller() == this) {
			ActivityProgressUi.cancel(this);
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				user = ((GetUserInfoTask) task).user;
				refreshPage();
			} else {
				ToastUtils.show(mContext, task.getErrorMsg());
			}
		} else if (task instanceof GetFriendPhotoTask) {
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				GetFriendPhotoTask task2 = (GetFriendPhotoTask) task;
				// imString must hold at least three entries; a null entry leaves its thumbnail
				// unchanged.
				if (task2.imgString[0] != null)
					ImageDisplay.display(circleImg1, task2.imgString[0]);
				if (task2.imgString[1] != null)
					ImageDisplay.display(circleImg2, task2.imgString[1]);
				if (task2.imgString[2] != null)
					ImageDisplay.display(circleImg3, task2.imgString[2]);
			} else {
				ToastUtils.show(mContext, task.getErrorMsg());
			}
		} else if (task instanceof SetHealthMeetingRoomForbidTask) {
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				// After the local mute record is updated, refreshData reads it back to refresh the
				// mute label.
				if (isForbid) {
					ToastUtils.show(mContext, "禁言成功");
					DAOFactory.getInstance().getMeetingRoomDAO().forbidUser(roomId,userId,((SetHealthMeetingRoomForbidTask) task).toTime);
				} else {
					ToastUtils.show(mContext, "解禁成功");
					DAOFactory.getInstance().getMeetingRoomDAO().unForbidUser(roomId,userId);
				}
				refreshData();
			} else {
				ToastUtils.show(mContext, task.getErrorMsg());
			}
		} else if (task instanceof SetHealthMeetingRoomGuestTask) {
			// A refused guest change shows the message and puts the switch back without sending.
			if (task.getResultCode() != HttpTask.ResultCode.OK) {
				ToastUtils.show(mContext, task.getErrorMsg());
				isSwitchBtnInit = false;
				setGuest.setChecked(!setGuest.isChecked());
				isSwitchBtnInit = true;
			}
		}
	}

	private void showGanyuKehuAvator(JSONArray array) {
		// Fills up to three avatars from the "photo" field of the first three objects; further
		// entries are ignored and missing ones leave the old image. A missing key throws, which is
		// logged and skips the remaining slots.
		if (array != null) {
			try {
				if (array.length() > 0) {
					JSONObject object = array.getJSONObject(0);
					ImageDisplay.display(ganyuImg1, object.getString("photo"));
				}
				if (array.length() > 1) {
					JSONObject object = array.getJSONObject(1);
					ImageDisplay.display(ganyuImg2, object.getString("photo"));
				}
				if (array.length() > 2) {
					JSONObject object = array.getJSONObject(2);
					ImageDisplay.display(ganyuImg3, object.getString("photo"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	private void showCustomerComment(JSONArray array) {
		// Each of the three slots shows the photo and evaluate_msg of the matching entry, or is
		// hidden when the array is shorter; a null array changes nothing.
		if (array != null) {
			try {
				if (array.length() > 0) {
					commentImg1.setVisibility(View.VISIBLE);
					commentText1.setVisibility(View.VISIBLE);
					JSONObject object = array.getJSONObject(0);
					ImageDisplay.display(commentImg1, object.getString("photo"));
					commentText1.setText(object.getString("evaluate_msg"));
				} else {
					commentImg1.setVisibility(View.GONE);
					commentText1.setVisibility(View.GONE);
				}
				if (array.length() > 1) {
					commentImg2.setVisibility(View.VISIBLE);
					commentText2.setVisibility(View.VISIBLE);
					JSONObject object = array.getJSONObject(1);
					ImageDisplay.display(commentImg2, object.getString("photo"));
					commentText2.setText(object.getString("evaluate_msg"));
				} else {
					commentImg2.setVisibility(View.GONE);
					commentText2.setVisibility(View.GONE);
				}
				if (array.length() > 2) {
					commentImg3.setVisibility(View.VISIBLE);
					commentText3.setVisibility(View.VISIBLE);
					JSONObject object = array.getJSONObject(2);
					ImageDisplay.display(commentImg3, object.getString("photo"));
					commentText3.setText(object.getString("evaluate_msg"));
				} else {
					commentImg3.setVisibility(View.GONE);
					commentText3.setVisibility(View.GONE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void showCommentView() {
		// Opens a full-screen dimmed popup for rating. Star taps write the hint text, and the
		// submit button parses the rating back out of it.
		RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.view_dietitian_comment_pop,
				null);
		final PopupWindow pop = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setContentView(layout);
		pop.setFocusable(true);
		pop.setTouchable(true);
		pop.setOutsideTouchable(false);
		pop.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		pop.setAnimationStyle(R.style.anim_time_select_pop);
		pop.showAtLocation((View) findViewById(R.id.sendBtn), Gravity.BOTTOM, 0, 0);
		ImageView hide = (ImageView) layout.findViewById(R.id.hideView);
		final EditText comm = (EditText) layout.findViewById(R.id.commentText);
		// 星级
		final TextView hint = (TextView) layout.findViewById(R.id.hint);
		final TextView addComment = (TextView) layout.findViewById(R.id.confirm);
		hide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		addComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes every character that is not a digit from 1 to 5, so "4星：满意" yields "4"
				// and a rating of 4.
				Pattern pattern = Pattern.compile("[^1-5]");
				Matcher m = pattern.matcher(hint.getText().toString());
				HttpTasks.send(DietitianInfoActivity.this,
						new AddDietitianCommentTask(user.userId, Integer.valueOf(m.replaceAll("").trim()), comm.getText().toString()));
			}
		});
		// Must come after setOnClickListener, which makes the view clickable again; submission
		// stays off until a star is tapped and sets a hint that parses.
		addComment.setClickable(false);
		final ImageView star1 = (ImageView) layout.findViewById(R.id.comment_star_1);
		final ImageView star2 = (ImageView) layout.findViewById(R.id.comment_star_2);
		final ImageView star3 = (ImageView) layout.findViewById(R.id.comment_star_3);
		final ImageView star4 = (ImageView) layout.findViewById(R.id.comment_star_4);
		final ImageView star5 = (ImageView) layout.findViewById(R.id.comment_star_5);
		// Each star handler fills the stars up to itself, greys the rest, writes a hint that
		// starts with its digit, and enables submit.
		star1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hint.setText("1星：不能接受");
				star1.setImageResource(R.drawable.ic_five_star_blue_big);
				star2.setImageResource(R.drawable.ic_five_star_gray_big);
				star3.setImageResource(R.drawable.ic_five_star_gray_big);
				star4.setImageResource(R.drawable.ic_five_star_gray_big);
				star5.setImageResource(R.drawable.ic_five_star_gray_big);
				addComment.setTextColor(Color.parseColor("#21aeba"));
				addComment.setClickable(true);
			}
		});
		star2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hint.setText("2星：失望");
				star1.setImageResource(R.drawable.ic_five_star_blue_big);
				star2.setImageResource(R.drawable.ic_five_star_blue_big);
				star3.setImageResource(R.drawable.ic_five_star_gray_big);
				star4.setImageResource(R.drawable.ic_five_star_gray_big);
				star5.setImageResource(R.drawable.ic_five_star_gray_big);
				addComment.setTextColor(Color.parseColor("#21aeba"));
				addComment.setClickable(true);
			}
		});
		star3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hint.setText("3星：一般");
				star1.setImageResource(R.drawable.ic_five_star_blue_big);
				star2.setImageResource(R.drawable.ic_five_star_blue_big);
				star3.setImageResource(R.drawable.ic_five_star_blue_big);
				star4.setImageResource(R.drawable.ic_five_star_gray_big);
				star5.setImageResource(R.drawable.ic_five_star_gray_big);
				addComment.setTextColor(Color.parseColor("#21aeba"));
				addComment.setClickable(true);
			}
		});
		star4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hint.setText("4星：满意");
				star1.setImageResource(R.drawable.ic_five_star_blue_big);
				star2.setImageResource(R.drawable.ic_five_star_blue_big);
				star3.setImageResource(R.drawable.ic_five_star_blue_big);
				star4.setImageResource(R.drawable.ic_five_star_blue_big);
				star5.setImageResource(R.drawable.ic_five_star_gray_big);
				addComment.setTextColor(Color.parseColor("#21aeba"));
				addComment.setClickable(true);
			}
		});
		star5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hint.setText("5星：非常满意");
				star1.setImageResource(R.drawable.ic_five_star_blue_big);
				star2.setImageResource(R.drawable.ic_five_star_blue_big);
				star3.setImageResource(R.drawable.ic_five_star_blue_big);
				star4.setImageResource(R.drawable.ic_five_star_blue_big);
				star5.setImageResource(R.drawable.ic_five_star_blue_big);
				addComment.setTextColor(Color.parseColor("#21aeba"));
				addComment.setClickable(true);
			}
		});
	}

	/**
	 * 显示营养师评分
	 */
	private void setStarPoints(Float score) {
		// Each whole number lights that many full stars, and a value strictly between two whole
		// numbers adds one half star. Example: 3.5 gives three full stars, a half fourth and a
		// grey fifth; 0 greys all five. Values below 0 or above 5 match no branch and leave the
		// stars as they were, though the number text still updates.
		dietitianScore.setText(score + "");
		if (score == 0.0) {
			star1.setImageResource(R.drawable.ic_five_star_gray_small);
			star2.setImageResource(R.drawable.ic_five_star_gray_small);
			star3.setImageResource(R.drawable.ic_five_star_gray_small);
			star4.setImageResource(R.drawable.ic_five_star_gray_small);
			star5.setImageResource(R.drawable.ic_five_star_gray_small);
		} else if (score > 0.0 && score < 1) {
			star1.setImageResource(R.drawable.ic_five_star_half_small);
			star2.setImageResource(R.drawable.ic_five_star_gray_small);
			star3.setImageResource(R.drawable.ic_five_star_gray_small);
			star4.setImageResource(R.drawable.ic_five_star_gray_small);
			star5.setImageResource(R.drawable.ic_five_star_gray_small);
		} else if (score == 1) {
			star1.setImageResource(R.drawable.ic_five_star_all_small);
			star2.setImageResource(R.drawable.ic_five_star_gray_small);
			star3.setImageResource(R.drawable.ic_five_star_gray_small);
			star4.setImageResource(R.drawable.ic_five_star_gray_small);
			star5.setImageResource(R.drawable.ic_five_star_gray_small);
		} else if (score > 1 && score < 2) {
			star1.setImageResource(R.drawable.ic_five_star_all_small);
			star2.setImageResource(R.drawable.ic_five_star_half_small);
			star3.setImageResource(R.drawable.ic_five_star_gray_small);
			star4.setImageResource(R.drawable.ic_five_star_gray_small);
			star5.setImageResource(R.drawable.ic_five_star_gray_small);
		} else if (score == 2) {
			star1.setImageResource(R.drawable.ic_five_star_all_small);
			star2.setImageResource(R.drawable.ic_five_star_all_small);
			star3.setImageResource(R.drawable.ic_five_star_gray_small);
			star4.setImageResource(R.drawable.ic_five_star_gray_small);
			star5.setImageResource(R.drawable.ic_five_star_gray_small);
		} else if (score > 2 && score < 3) {
			star1.setImageResource(R.drawable.ic_five_star_all_small);
			star2.setImageResource(R.drawable.ic_five_star_all_small);
			star3.setImageResource(R.drawable.ic_five_star_half_small);
			star4.setImageResource(R.drawable.ic_five_star_gray_small);
			star5.setImageResource(R.drawable.ic_five_star_gray_small);
		} else if (score == 3) {
			star1.setImageResource(R.drawable.ic_five_star_all_small);
			star2.setImageResource(R.drawable.ic_five_star_all_small);
			star3.setImageResource(R.drawable.ic_five_star_all_small);
			star4.setImageResource(R.drawable.ic_five_star_gray_small);
			star5.setImageResource(R.drawable.ic_five_star_gray_small);
		} else if (score > 3 && score < 4) {
			star1.setImageResource(R.drawable.ic_five_star_all_small);
			star2.setImageResource(R.drawable.ic_five_star_all_small);
			star3.setImageResource(R.drawable.ic_five_star_all_small);
			star4.setImageResource(R.drawable.ic_five_star_half_small);
			star5.setImageResource(R.drawable.ic_five_star_gray_small);
		} else if (score == 4) {
			star1.setImageResource(R.drawable.ic_five_star_all_small);
			star2.setImageResource(R.drawable.ic_five_star_all_small);
			star3.setImageResource(R.drawable.ic_five_star_all_small);
			star4.setImageResource(R.drawable.ic_five_star_all_small);
			star5.setImageResource(R.drawable.ic_five_star_gray_small);
		} else if (score > 4 && score < 5) {
			star1.setImageResource(R.drawable.ic_five_star_all_small);
			star2.setImageResource(R.drawable.ic_five_star_all_small);
			star3.setImageResource(R.drawable.ic_five_star_all_small);
			star4.setImageResource(R.drawable.ic_five_star_all_small);
			star5.setImageResource(R.drawable.ic_five_star_half_small);
		} else if (score == 5) {
			star1.setImageResource(R.drawable.ic_five_star_all_small);
			star2.setImageResource(R.drawable.ic_five_star_all_small);
			star3.setImageResource(R.drawable.ic_five_star_all_small);
			star4.setImageResource(R.drawable.ic_five_star_all_small);
			star5.setImageResource(R.drawable.ic_five_star_all_small);
		}
	}

	/**
	 * 举报用户
	 */
	public void complaint(View view) {
		// The id falls back from the user object to the userId field to the raw intent extra; it
		// is passed as a long together with type 0.
		long id = 0;
		if(user != null && user.userId > 0){
			id = user.userId;
		}else {
			id = userId;
			if(userId <= 0){
				id =  getIntent().getIntExtra("com.nu.extra.userid", 0);
			}
		}
		if (id <= 0) {
			ToastUtils.show(mContext, "暂无法投诉该用户");
			return;
		}
		Intent intent = new Intent(this, ComplaintActivity.class);
		intent.putExtra("com.nu.extra.type", 0);
		intent.putExtra("com.nu.extra.id", id);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		if (v == btnSendMsg) {
			if (UserFriendStateHelper.isViewingSelf(user)) {
				return;
			}
			// Friends and the service account open a chat directly; anyone else goes through
			// adding a contact.
			if (isFriend || user.userId == User.SERVICE_ID) {
				VeltefenImNav.openC2CChat(this, user);
			} else {
				// isAddAuth leads to a screen for writing a verification message; otherwise a
				// friend request is sent at once with a greeting built from your own real name.
				if (user.isAddAuth) {
					Intent intent = new Intent(this, AddFriendMsgActivity.class);
					intent.putExtra("com.nu.extra.userid", user.userId);
					startActivity(intent);
				} else {
					HttpTasks.send(this, new AddFriendTask(user.userId, "我是" + CommonUtils.getSelfInfo().realName));
				}
			}
		} else if (v == btnDelFromGroup) {
			// Removal is left to the caller: the user is returned under "USER" with RESULT_OK and
			// the page closes.
			Intent i = new Intent();
			i.putExtra("USER", user);
			setResult(Activity.RESULT_OK, i);
			finish();
		} else if (v == userAvator) {
			if (user != null && !TextUtils.isEmpty(user.avatar)) {
				PicturePicker.previewImage(this, user.avatar);
			}
		} else if (v == chatBtn) {
			// This button is shown only to non-friends and opens a chat without adding the contact
			// first.
			if (UserFriendStateHelper.isViewingSelf(user)) {
				return;
			}
			VeltefenImNav.openC2CChat(this, user);
		}

	}


	public void setUserForbid(View view){
		// An empty mute label means not muted, so a tap offers a mute; otherwise it asks to lift
		// it. isForbid is set before the request so the reply branch in update matches.
		if(TextUtils.isEmpty(setFobid.getText().toString())){
			isForbid = true;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("禁言"+user.realName+"？");
			// The three items map to 10, 30 and 60 minutes; the task is built now but only gets
			// its duration and is sent when an item is chosen, so dismissing the list sends
			// nothing.
			String[] items = {"10分钟","30分钟","60分钟"};
			SetHealthMeetingRoomForbidTask task = new SetHealthMeetingRoomForbidTask(roomId);
			task.setUserId(user.userId);
			builder.setItems(items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int item) {
					switch (item){
						case 0:
							task.setDuration(10);
							break;
						case 1:
							task.setDuration(30);
							break;
						case 2:
							task.setDuration(60);
							break;
						default:
							task.setDuration(10);
					}
					HttpTasks.send(DietitianInfoActivity.this, task);
				}
			});
			builder.show();
		}else{
			isForbid = false;
			confirmDialog = PermissionUi.createConfirmDialog(this, new ConfirmDialogListener() {
				@Override
				public void ok() {
					confirmDialog.dismiss();
					SetHealthMeetingRoomForbidTask task = new SetHealthMeetingRoomForbidTask(roomId);
					task.setUserId(user.userId);
					// A duration of 0 lifts the mute.
					task.setDuration(0);
					HttpTasks.send(DietitianInfoActivity.this, task);
				}

				@Override
				public void cancle() {
					confirmDialog.dismiss();
				}
			});
			confirmDialog.setTitle("提示");
			confirmDialog.setMessage("解除"+user.realName+"的禁言？");
			confirmDialog.setConfirm("确定");
			confirmDialog.setCancle("取消");
			confirmDialog.setCanceledOnTouchOutside(false);
			confirmDialog.show();
		}
	}

	public void toFriendCircle(View view) {
		Intent jumpActivity = new Intent();

		jumpActivity.setClass(getApplicationContext(), PersonalFriendCircleActivity.class);
		// Uses the loaded user's id when there is one, otherwise the userId field.
		if (user != null)
			jumpActivity.putExtra("USERID", user.userId);
		else
			jumpActivity.putExtra("USERID", userId);
		startActivity(jumpActivity);
	}

	@Override
	protected void onDestroy() {
		// Cancels the progress dialog and unregisters, so replies that arrive later are not
		// delivered to a destroyed page.
		ActivityProgressUi.cancel(this);
		HttpTaskObserver.remove(this);
		super.onDestroy();
	}
}
