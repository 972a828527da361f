/*
 * Shows a doctor's profile page. onCreate reads the target user id and an optional meeting room or
 * group from the intent, then sends user-info and chat-state requests, while onResume requests the
 * consultation details and re-checks the friend relation. Every network result arrives through
 * update(), which dispatches by task type. The consultation result feeds freshActivityView, which
 * fills the header, stats, consultation card, up to three health images and the review list backed
 * by jsonArray. In room mode the guest switch, mute dialog and remove row send room tasks, and the
 * activity is registered with HttpTaskObserver from onCreate until onDestroy.
 */
package com.veltefen.xuser.contact.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.common.core.flutter.FlutterRegistry;
import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.common.core.picture.PicturePicker;
import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.contact.UserFriendStateHelper;
import com.veltefen.xuser.contact.UserProfileRelationCoordinator;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.discovery.activity.PersonalFriendCircleActivity;
import com.veltefen.xuser.guide.activity.DoctorAppointmentActivity;
import com.veltefen.xuser.im.nav.VeltefenImNav;
import com.veltefen.xuser.model.Group;
import com.veltefen.xuser.model.MeetingRoom;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.AddFriendTask;
import com.veltefen.xuser.network.http.DelFriendTask;
import com.veltefen.xuser.network.http.GetChatActivityChatStateTask;
import com.veltefen.xuser.network.http.GetConsultationDoctorInfoTask;
import com.veltefen.xuser.network.http.GetFriendPhotoTask;
import com.veltefen.xuser.network.http.GetHealthMeetingRoomInfoTask;
import com.veltefen.xuser.network.http.GetUserInfoTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SetHealthMeetingRoomForbidTask;
import com.veltefen.xuser.network.http.SetHealthMeetingRoomGuestTask;
import com.veltefen.xuser.network.transport.CgmJsonHelper;
import com.veltefen.xuser.network.transport.CgmJsonTransport;
import com.veltefen.xuser.network.transport.LegacyJsonCallback;
import com.veltefen.xuser.network.transport.LifecycleJsonCallbacks;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.JsonUtil;
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.widget.StarPointsView;
import com.veltefen.xuser.widget.SwitchButton;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.daltenex.utils.DateUtils;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 医生信息
 */
public class DoctorInfo3Activity extends FragmentActivity implements HttpObserver, View.OnClickListener {

	/**
	 * Set from the "SHOWDELBTN" extra; when true, freshActivityView decides from fromPage which
	 * management rows to show.
	 */
	private boolean isShowMeetingRoomSettingLayout = false;
	/**
	 * Starts from the "ISFROMROOM" extra but is cleared in onCreate when the room id has no record
	 * in the local meeting room DAO.
	 */
	private boolean isFromRoom = false;
	/**
	 * Gate for the guest switch listener: while false, setChecked calls made by code send no guest
	 * task. It turns true after the first freshActivityView and is cleared briefly while a failed
	 * guest change is rolled back.
	 */
	private boolean isSwitchBtnInit = false;
	/**
	 * Records which action setUserForbid started (true = mute, false = unmute) so update() shows
	 * the matching toast and applies the matching DAO change.
	 */
	private boolean isForbid = false;
	/**
	 * Name of the launching screen, compared against two screen names in freshActivityView.
	 */
	private String fromPage;
	protected Context mContext;
	/**
	 * Target user's id; 0 means none was supplied, and onCreate then sends no requests.
	 */
	private int userId;
	/**
	 * Read from the intent only in room mode; also used as the room id by the guest and mute
	 * tasks.
	 */
	private int roomId;
	private User user;
	private Group group;
	/**
	 * Friend flag resolved by the relation callback and passed to the contact-setting nav button.
	 */
	private boolean isFriend;
	private MeetingRoom room;

	private TextView doctorDescTxt;
	private RoundedImageView avator;
	private ImageView scheduleImg;
	private TextView userName;
	private TextView zhiwei;
	private TextView area;
	private TextView serviceNumTxt;
	private TextView goodRateTxt;
	private TextView replyTxt;
	private LinearLayout consulLayout;
	private LinearLayout appointLayout;
	private TextView consultTimes;
	private TextView consultTitleTxt;
	private TextView consultUnitTxt;
	private TextView consultPriceTxt;
	private TextView consultInfoTxt;
	private TextView appointTitleTxt;
	private TextView appointPriceTxt;
	private TextView appointInfoTxt;
	private TextView consultHintTxt;
	private LinearLayout doctorDescLayout;
	private TextView doctorGoodAtTxt;
	private ImageView doctorDescArrowImage;
	/**
	 * Declared height of the description layout, saved by init before it collapses the layout so
	 * the arrow can restore it.
	 */
	private int doctorDescLayoutHeight;

	private RoundedImageView circleImg1;
	private RoundedImageView circleImg2;
	private RoundedImageView circleImg3;
	private LinearLayout settingLayout;
	private SwitchButton setGuest;
	private LinearLayout removeLayou;
	private TextView setFobid;
	private TextView removeTitleTxt;
	private TextView adjustTitle;
	private TextView adjustMore;
	private ListView adjustListView;
	private DoctorAdjustAdapter adapter;
	public IConfirmDialog confirmDialog;
	private Button btnSendMsg;
	/**
	 * Filled from consult_type and consult_state of the doctor info response; both start empty, so
	 * the equals checks in onClick match nothing until data arrives.
	 */
	private String consultType = "";
	private String consultState = "";
	/**
	 * True while the description layout is expanded to doctorDescLayoutHeight.
	 */
	private boolean isExplaned = false;
	
	/**
	 * Review rows taken from user_evaluate.evaluate_detail; starts empty so the adapter reports
	 * zero rows before any response.
	 */
	private JSONArray jsonArray = new JSONArray();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers before any request is sent so update() receives every result.
		HttpTaskObserver.add(this);
		mContext = this;
		setContentView(R.layout.activity_doctor_info_3);
		AppHeaderUi.hideTitle(this);
		// Must run before the intent handling below, which already touches btnSendMsg.
		init();

		fromPage = getIntent().getStringExtra("com.nu.extra.from.page");
		isShowMeetingRoomSettingLayout = getIntent().getBooleanExtra("SHOWDELBTN", false);
		isFromRoom = getIntent().getBooleanExtra("ISFROMROOM", false);
		Serializable s = getIntent().getSerializableExtra("com.nu.extra.user");
		// A room id with no local record turns room mode off, so room stays null and the room-only
		// branches are skipped.
		if (isFromRoom) {
			roomId = getIntent().getIntExtra("com.nu.extra.groupid", 0);
			room = DAOFactory.getInstance().getMeetingRoomDAO().getGroup(roomId);
			if (room == null) {
				isFromRoom = false;
			}
		}
		// The group lookup reuses the groupid extra and runs only outside room mode when
		// management rows were requested.
		if (!isFromRoom && isShowMeetingRoomSettingLayout) {
			group = DAOFactory.getInstance().getGroupDAO().getGroup(getIntent().getIntExtra("com.nu.extra.groupid", 0));
		}
		userId = getIntent().getIntExtra("com.nu.extra.userid", 0);
		// A serialized User extra takes priority over the plain user id extra.
		if (s != null) {
			userId = ((User) s).userId;
		}
		if (userId != 0) {
			HttpTasks.send(this, new GetUserInfoTask(userId));
			// For one's own profile the message button is hidden and no chat-state request is
			// sent.
			if (userId == CommonUtils.getSelfInfo().userId) {
				btnSendMsg.setVisibility(View.GONE);
			} else {
				GetChatActivityChatStateTask t = new GetChatActivityChatStateTask();
				t.setUserId(userId);
				HttpTasks.send(this, t);
			}
			refreshFriendRelationFromTim();
		}
	}

	/**
	 * Merges the stored friend state into user and asks the relation coordinator for a fresh one.
	 * The callback hops to the UI thread and is dropped if the page now shows another user or is
	 * finishing; with no user record, isFriend falls back to the callback's first flag. Returns at
	 * once for ids of zero or less and for oneself.
	 */
	private void refreshFriendRelationFromTim() {
		if (userId <= 0 || userId == CommonUtils.getSelfInfo().userId) {
			return;
		}
		if (user == null) {
			user = DAOFactory.getInstance().getUserDAO().getUser(userId);
		}
		UserFriendStateHelper.mergeFromDb(user);
		// Captures the id at call time so a late callback can be compared with the current userId.
		final int targetId = userId;
		UserProfileRelationCoordinator.refreshFriendRelation(targetId, user, (fromSdk, bl, rem) ->
				runOnUiThread(() -> {
					if (userId != targetId || isFinishing()) {
						return;
					}
					if (user == null) {
						user = DAOFactory.getInstance().getUserDAO().getUser(targetId);
					}
					if (user != null) {
						UserFriendStateHelper.applyTimRelation(user, fromSdk, bl, rem);
						isFriend = user.isFriend;
					} else {
						isFriend = fromSdk;
					}
					UserFriendStateHelper.updateContactSettingNavButton(this, user, isFriend);
				}));
	}


	/**
	 * Binds views and click listeners; called once from onCreate before the extras are read.
	 */
	public void init() {
		avator = (RoundedImageView) findViewById(R.id.avatar);
		// A radius this large draws the avatar as a circle.
		avator.setCornerRadius(200.0f);
		scheduleImg = findViewById(R.id.doctor_schedule_img);
		scheduleImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The local named userId actually holds the stored token; the doctor's id comes
				// from the outer field and is passed as text, with canEdit false for a read-only
				// schedule page.
				Map params = new HashMap();

				String userId = PreferenceHelper.getString("com.veltefen.xuser.token");
				params.put("token", userId);
				params.put("userId",DoctorInfo3Activity.this.userId+"");
				params.put("canEdit", false);
				FlutterRegistry.router().openPage("/workSchedulePage", params);
			}
		});
		userName = (TextView) findViewById(R.id.name);
		area = (TextView) findViewById(R.id.hospitalName);
		zhiwei = (TextView) findViewById(R.id.deptName);
		serviceNumTxt = (TextView) findViewById(R.id.service_num);
		goodRateTxt = (TextView) findViewById(R.id.good_rate);
		replyTxt = (TextView) findViewById(R.id.reply_rate);
		consulLayout = (LinearLayout)findViewById(R.id.consul_layout);
		consulLayout.setOnClickListener(this);
		appointLayout = (LinearLayout)findViewById(R.id.appoint_layout);
		appointLayout.setOnClickListener(this);
		consultTimes = (TextView) findViewById(R.id.consult_times);
		consultTitleTxt = (TextView) findViewById(R.id.consult_title);
		consultUnitTxt = (TextView) findViewById(R.id.consult_unit);
		consultPriceTxt = (TextView) findViewById(R.id.consult_price);
		consultInfoTxt = (TextView) findViewById(R.id.consult_info);
		appointTitleTxt = (TextView) findViewById(R.id.appoint_title);
		appointPriceTxt = (TextView) findViewById(R.id.appoint_price);
		appointInfoTxt = (TextView) findViewById(R.id.appoint_info);
		consultHintTxt = (TextView) findViewById(R.id.consult_hint);
		doctorDescLayout = (LinearLayout) findViewById(R.id.linearLayout);
		doctorGoodAtTxt = (TextView) findViewById(R.id.docotorGoodat);
		doctorDescTxt = (TextView) findViewById(R.id.desc);
		doctorDescArrowImage = (ImageView) findViewById(R.id.arrow);
		// Saves the declared height, then collapses the description to its minimum height, with
		// the arrow pointing down to match.
		ViewGroup.LayoutParams lpSrc = doctorDescLayout.getLayoutParams();
		doctorDescLayoutHeight = lpSrc.height;
		lpSrc .height = doctorDescLayout.getMinimumHeight();
		doctorDescLayout.setLayoutParams(lpSrc);
		doctorDescArrowImage.setImageResource(R.drawable.ic_sound_arrow_down);
		doctorDescArrowImage.setOnClickListener(this);

		circleImg1 = (RoundedImageView) findViewById(R.id.circle_img1);
		circleImg1.setCornerRadius(6.0f);
		circleImg2 = (RoundedImageView) findViewById(R.id.circle_img2);
		circleImg2.setCornerRadius(6.0f);
		circleImg3 = (RoundedImageView) findViewById(R.id.circle_img3);
		circleImg3.setCornerRadius(6.0f);

		settingLayout = (LinearLayout) findViewById(R.id.setting_layout);
		setGuest = (SwitchButton) findViewById(R.id.check2);
		setGuest.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only changes made after initialization send a request: checked sends value 2,
				// unchecked sends 0.
				if (isSwitchBtnInit) {
					if (isChecked) {
						HttpTasks.send(DoctorInfo3Activity.this, new SetHealthMeetingRoomGuestTask(roomId, userId, 2));
					} else {
						HttpTasks.send(DoctorInfo3Activity.this, new SetHealthMeetingRoomGuestTask(roomId, userId, 0));
					}

				}
			}
		});
		setFobid = (TextView) findViewById(R.id.fobidStatus);

		removeLayou = (LinearLayout) findViewById(R.id.remove_layout);
		removeTitleTxt = (TextView) findViewById(R.id.text2);
		adjustTitle = (TextView) findViewById(R.id.text1);
		adjustMore = (TextView) findViewById(R.id.more);
		adjustMore.setOnClickListener(this);
		adjustListView = (ListView) findViewById(R.id.list_view);
		btnSendMsg = (Button) findViewById(R.id.sendBtn);
		btnSendMsg.setOnClickListener(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		UmengRegistry.analytics().onPageStart("DoctorInfo3Activity");
		// Doctor info is requested on every resume, so the cards are redrawn after returning from
		// the consultation or appointment pages.
		HttpTasks.send(this, new GetConsultationDoctorInfoTask(userId));
		refreshFriendRelationFromTim();
	}

	@Override
	public void onPause() {
		super.onPause();
		UmengRegistry.analytics().onPageEnd("DoctorInfo3Activity");
	}

	/**
	 * Layout click handler; previews only when a user is loaded and has a non-empty avatar URL.
	 */
	public void clickAvatar(View v) {
		if (user == null || TextUtils.isEmpty(user.avatar)) {
			return;
		}
		PicturePicker.previewImage(this, user.avatar);
	}

	@Override
	public void onClick(View v) {
		// Hands the user back to the caller with RESULT_OK and closes the page, the same as
		// setRemove.
		if (v == removeLayou) {
			Intent data = new Intent();
			data.putExtra("USER", user);
			setResult(RESULT_OK, data);
			finish();
		} else if (v == consulLayout) {
			// Type "2" asks the server for the doctor state using the doctor id stored in
			// preferences, not this page's userId. If isSkip is 1 the WeChat mini program named in
			// the response is launched in release mode; otherwise a toast says the service is not
			// open.
			if(consultType.equals("2")){
				//图文问诊
				HashMap map = new HashMap();
				map.put("doctorUserId", PreferenceHelper.getString("my.doctor.userid"));
				CgmJsonTransport.getMyDoctorState(JsonUtil.toJsonObject(map),
						LifecycleJsonCallbacks.bindOwner(this, new LegacyJsonCallback() {
							@Override
							public void onToast(String message) { }

							@Override
							public void onSuccess(JSONObject jsonObject) {
								try {
									// A missing isSkip, miniProgramId or miniProgramPath key
									// throws JSONException, which is only printed, so nothing is
									// shown to the user.
									org.json.JSONObject js = CgmJsonHelper.toOrgJson(jsonObject);
									if (js.getInt("isSkip") == 1) {
										String appId = "WX_APP_ID_PLACEHOLDER";
										IWXAPI api = WXAPIFactory.createWXAPI(DoctorInfo3Activity.this, appId);
										WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
										req.userName = js.getString("miniProgramId"); // 填小程序原始id
										req.path = js.getString("miniProgramPath");  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
										req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
										api.sendReq(req);
									} else {
										//该医生暂未开通图文问诊
										ToastUtils.show(mContext, "该医生暂未开通图文问诊！");
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFail(Throwable t) {
								ToastUtils.show(mContext, "请求失败，请稍后重试");
							}
						}));
			} else if(consultType.equals("1")) {
				//健康会诊
				if(consultState.equals("1")){
					Intent intent = new Intent(DoctorInfo3Activity.this, ConsultationInfoUserInputActivity.class);
					intent.putExtra("doctor_id", userId);
					intent.putExtra("doctor_price", consultPriceTxt.getText().toString());
					startActivity(intent);
				} else {
					//该医生暂未开通咨询服务
					ToastUtils.show(mContext, "该医生暂未开通咨询服务！");
				}
			}
		} else if(v == appointLayout){
			Intent intent = new Intent(DoctorInfo3Activity.this, DoctorAppointmentActivity.class);
			intent.putExtra("userid", userId);
			startActivity(intent);
		} else if(v == doctorDescArrowImage){
			// Toggles between minimum height and the saved full height, swapping the arrow icon
			// each time.
			if(isExplaned == true){
				doctorDescArrowImage.setImageResource(R.drawable.ic_sound_arrow_down);
				ViewGroup.LayoutParams lpSrc = doctorDescLayout.getLayoutParams();
				lpSrc.height = doctorDescLayout.getMinimumHeight();
				doctorDescLayout.setLayoutParams(lpSrc);
			} else {
				doctorDescArrowImage.setImageResource(R.drawable.ic_sound_arrow_up);
				ViewGroup.LayoutParams lpSrc = doctorDescLayout.getLayoutParams();
				lpSrc.height = doctorDescLayoutHeight;
				doctorDescLayout.setLayoutParams(lpSrc);
			}
			isExplaned = !isExplaned;
		} else if(v == adjustMore){
			Intent i1 = new Intent(mContext, ConsultationUserAdjustActivity.class);
			i1.putExtra("doctor_id", userId);
			startActivity(i1);
		} else if (v == btnSendMsg) {
			// Mirrors the hidden button: one's own profile never opens a chat.
			if (userId == CommonUtils.getSelfInfo().userId) {
				return;
			} else {
				VeltefenImNav.openC2CChat(this, user);
			}
		}

	}

	/**
	 * Opens the setting page with the current user object, which holds whatever the last user-info
	 * result or DAO lookup produced.
	 */
	public void rightBtnClick2(View v) {
		Intent i = new Intent(this, UserInfoSettingActivity.class);
		i.putExtra("com.nu.extra.user", user);
		startActivity(i);
	}

	/**
	 * Handles every task result this observer receives. Only GetUserInfoTask is checked against
	 * the caller; the other task types are handled whoever sent them.
	 */
	@Override
	public void update(HttpTask t) {
		if (t instanceof AddFriendTask) {
			if (t.getResultCode() == HttpTask.ResultCode.OK) {
				ToastUtils.show(mContext, "好友请求已发送");
			} else {
				ToastUtils.show(mContext, t.getErrorMsg());
			}
		} else if (t instanceof DelFriendTask) {
			if (t.getResultCode() == HttpTask.ResultCode.OK) {
				finish();
			}

		} else if (t instanceof GetUserInfoTask && t.getCaller() == this) {
			if (t.getResultCode() == HttpTask.ResultCode.OK) {
				// Replaces user with the server copy, merges stored friend state into it, and
				// reruns the relation refresh so isFriend is derived from the new object.
				user = ((GetUserInfoTask) t).user;
				UserFriendStateHelper.mergeFromDb(user);
				refreshFriendRelationFromTim();
			}
		} else if (t instanceof GetFriendPhotoTask) {
			if (t.getResultCode() == HttpTask.ResultCode.OK) {
				GetFriendPhotoTask task = ((GetFriendPhotoTask) t);
				// Each of the three slots is filled only when its entry is non-null.
				if (task.imgString[0] != null) {

					ImageDisplay.display(circleImg1,
							task.imgString[0]);
				}
				if (task.imgString[1] != null) {
					ImageDisplay.display(circleImg2,
							task.imgString[1]);
				}
				if (task.imgString[2] != null) {
					ImageDisplay.display(circleImg3,
							task.imgString[2]);
				}
			} else {
				ToastUtils.show(this, t.getErrorMsg());
			}
		} else if (t instanceof GetConsultationDoctorInfoTask) {
			if (t.getResultCode() == HttpTask.ResultCode.OK) {
				org.json.JSONObject doctorObj = ((GetConsultationDoctorInfoTask) t).doctorObj;
				freshActivityView(doctorObj);
			} else {
				ToastUtils.show(this, t.getErrorMsg());
			}
		} else if (t instanceof SetHealthMeetingRoomForbidTask) {
			// After a mute succeeds the DAO stores the task's toTime; after an unmute it clears
			// the entry. Doctor info is then re-requested so freshActivityView re-reads
			// checkForbidUser and updates the mute label.
			if (t.getResultCode() == HttpTask.ResultCode.OK) {
				if (t.getResultCode() == HttpTask.ResultCode.OK) {
					if (isForbid) {
						ToastUtils.show(this, "禁言成功");
						DAOFactory.getInstance().getMeetingRoomDAO().forbidUser(roomId, userId,
								((SetHealthMeetingRoomForbidTask) t).toTime);
					} else {
						ToastUtils.show(this, "解禁成功");
						DAOFactory.getInstance().getMeetingRoomDAO().unForbidUser(roomId, userId);
					}
				}
				HttpTasks.send(this, new GetConsultationDoctorInfoTask(userId));
			}
		} else if (t instanceof SetHealthMeetingRoomGuestTask) {
			// On success the room info is re-requested.
			if (t.getResultCode() == HttpTask.ResultCode.OK) {
				HttpTasks.send(this, new GetHealthMeetingRoomInfoTask(roomId));
				ToastUtils.show(this, "设置成功");
			} else {
				// On failure the switch is flipped back with isSwitchBtnInit cleared, so the
				// rollback itself sends no second guest task.
				ToastUtils.show(this, t.getErrorMsg());
				isSwitchBtnInit = false;
				setGuest.setChecked(!setGuest.isChecked());
				isSwitchBtnInit = true;
			}
		} else if (t instanceof GetChatActivityChatStateTask) {
			// imState 0 hides the button and 1 shows it; any other value leaves the visibility
			// unchanged.
			if (userId == CommonUtils.getSelfInfo().userId) {
				btnSendMsg.setVisibility(View.GONE);
			} else {
				if (t.getResultCode() == HttpTask.ResultCode.OK) {
					GetChatActivityChatStateTask task = (GetChatActivityChatStateTask) t;
					if (task.imState == 0) {
						btnSendMsg.setVisibility(View.GONE);
					} else if (task.imState == 1) {
						btnSendMsg.setVisibility(View.VISIBLE);
					}
				} else {
					ToastUtils.show(this, t.getErrorMsg());
				}
			}
		}
	}

	/**
	 * Redraws the page from the doctor info object; runs for each successful
	 * GetConsultationDoctorInfoTask, so after a mute or unmute as well as on each resume.
	 */
	private void freshActivityView(org.json.JSONObject doctorObj) {
		if (room != null) {
			// The guest switch is set from the room only before the first initialization, so later
			// refreshes don't override the user's own change. Membership means finding the id
			// wrapped in double quotes: for userId 42, "42" matches but "142" does not.
			if (room.roomGuestID != null && !isSwitchBtnInit) {
				if (room.roomGuestID.contains("\"" + userId + "\"")) {
					setGuest.setChecked(true);
				} else {
					setGuest.setChecked(false);
				}
			}
			// The label text doubles as state: setUserForbid treats an empty label as not muted.
			if (DAOFactory.getInstance().getMeetingRoomDAO().checkForbidUser(room.groupId, userId)) {
				setFobid.setText("禁言中");
			} else {
				setFobid.setText("");
			}
			removeTitleTxt.setText("将此人移出" + room.groupName);
		}
		// Group mode uses the group's name for the remove title.
		if (group != null) {
			removeTitleTxt.setText("将此人移出" + group.groupName);
		}
		// From here on, user changes to the guest switch send requests.
		isSwitchBtnInit = true;
		// From the guest-set screen both rows show; from the member screen only the remove row;
		// anywhere else neither.
		if (isShowMeetingRoomSettingLayout) {
			if (fromPage.equals("HealthMeetingRoomGuestSetActivity")) {
				settingLayout.setVisibility(View.VISIBLE);
				removeLayou.setVisibility(View.VISIBLE);
			} else if (fromPage.equals("GroupMemberActivity")) {
				settingLayout.setVisibility(View.GONE);
				removeLayou.setVisibility(View.VISIBLE);
			} else {
				settingLayout.setVisibility(View.GONE);
				removeLayou.setVisibility(View.GONE);
			}
		} else {
			settingLayout.setVisibility(View.GONE);
			removeLayou.setVisibility(View.GONE);
		}
		// The first missing key throws JSONException, which is caught, so every field after it
		// keeps its previous content.
		try {
			if(TextUtils.isEmpty(doctorObj.getString("photo"))){
				avator.setImageResource(R.drawable.ic_doctor_avator_man);
			} else {
				ImageDisplay.display(avator, doctorObj.getString("photo"));
			}
			userName.setText(doctorObj.getString("realname"));
			zhiwei.setText(doctorObj.getString("department_name")+" "+doctorObj.getString("professional_title"));
			area.setText(doctorObj.getString("sc_name"));

			serviceNumTxt.setText(doctorObj.getString("service_amount"));
			goodRateTxt.setText(doctorObj.getString("good_rate"));
			replyTxt.setText(doctorObj.getString("reply_rate"));
			consultPriceTxt.setText(doctorObj.getString("consult_price"));
			consultHintTxt.setText(doctorObj.getString("consult_msg"));
			doctorGoodAtTxt.setText(doctorObj.getString("speciality"));
			doctorDescTxt.setText(doctorObj.getString("pmsg"));
			// The arrow follows the layout's current measured height compared with its minimum.
			if (doctorDescLayout.getHeight() > doctorDescLayout.getMinimumHeight()) {
				doctorDescArrowImage.setImageResource(R.drawable.ic_sound_arrow_up);
			} else {
				doctorDescArrowImage.setImageResource(R.drawable.ic_sound_arrow_down);
			}
			// Up to three health images are shown, each only when the array is long enough and its
			// URL is non-empty; further entries are ignored.
			if (doctorObj.getJSONArray("health_img").length() > 0) {
				if (!TextUtils.isEmpty(doctorObj.getJSONArray("health_img").getJSONObject(0).getString("img"))) {
					ImageDisplay.display(circleImg1,
							doctorObj.getJSONArray("health_img").getJSONObject(0).getString("img"));
				}
				if (doctorObj.getJSONArray("health_img").length() > 1) {
					if (!TextUtils.isEmpty(doctorObj.getJSONArray("health_img").getJSONObject(1).getString("img"))) {
						ImageDisplay.display(circleImg2,
								doctorObj.getJSONArray("health_img").getJSONObject(1).getString("img"));
					}
				}
				if (doctorObj.getJSONArray("health_img").length() > 2) {
					if (!TextUtils.isEmpty(doctorObj.getJSONArray("health_img").getJSONObject(2).getString("img"))) {
						ImageDisplay.display(circleImg3,
								doctorObj.getJSONArray("health_img").getJSONObject(2).getString("img"));
					}
				}
			}
			// evaluate_num is read as text; the more link shows when it exceeds 3, e.g. "4" shows
			// it and "3" hides it while keeping its space.
			adjustTitle.setText("患者评价("+doctorObj.getJSONObject("user_evaluate").getString("evaluate_num")+")");
			if(Integer.valueOf(doctorObj.getJSONObject("user_evaluate").getString("evaluate_num"))>3){
				adjustMore.setVisibility(View.VISIBLE);
			} else {
				adjustMore.setVisibility(View.INVISIBLE);
			}
			// A new adapter is built over the new array each time, and the list is then sized from
			// its children.
			jsonArray = doctorObj.getJSONObject("user_evaluate").getJSONArray("evaluate_detail");
			adapter = new DoctorAdjustAdapter();
			adjustListView.setAdapter(adapter);
			CommonUtils.setListViewHeightBasedOnChildren(adjustListView);
			consultState = doctorObj.getString("consult_state");
			consultType = doctorObj.getString("consult_type");
			// For example, a remaining count of 2 shows "免费咨询2次"; zero or less hides the line.
			if(doctorObj.getInt("consult_remain_num") > 0){
				consultTimes.setVisibility(View.VISIBLE);
				consultTimes.setText("免费咨询"+doctorObj.getInt("consult_remain_num")+"次");
			} else{
				consultTimes.setVisibility(View.GONE);
			}
			// Type "1" always uses the active colours; type "2" uses them only when the state is
			// "1" and greys the card otherwise.
			if(consultType.equals("1")){
				//健康会诊
				consulLayout.setBackgroundResource(R.drawable.shape_21aeba_100_5);
				consultTitleTxt.setText("健康咨询");
				consultTitleTxt.setTextColor(Color.parseColor("#666666"));
				consultUnitTxt.setTextColor(Color.parseColor("#21aeba"));
				consultPriceTxt.setTextColor(Color.parseColor("#21aeba"));
				consultInfoTxt.setTextColor(Color.parseColor("#21aeba"));
			} else if(consultType.equals("2")){
				//图文问诊
				consultTitleTxt.setText("图文问诊");
				if(consultState.equals("1")){
					consulLayout.setBackgroundResource(R.drawable.shape_21aeba_100_5);
					consultTitleTxt.setTextColor(Color.parseColor("#666666"));
					consultUnitTxt.setTextColor(Color.parseColor("#21aeba"));
					consultPriceTxt.setTextColor(Color.parseColor("#21aeba"));
					consultInfoTxt.setTextColor(Color.parseColor("#21aeba"));
				} else {
					consulLayout.setBackgroundResource(R.drawable.shape_f0f0f0_100_5);
					consultTitleTxt.setTextColor(Color.parseColor("#b3b3b3"));
					consultUnitTxt.setTextColor(Color.parseColor("#999999"));
					consultPriceTxt.setTextColor(Color.parseColor("#999999"));
					consultInfoTxt.setTextColor(Color.parseColor("#b3b3b3"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Layout click handler. An empty mute label leads to a 10, 30 or 60 minute choice whose
	 * duration is sent; otherwise a confirm dialog sends duration 0 to lift the mute. isForbid is
	 * set before either dialog so update() knows which result it gets.
	 */
	public void setUserForbid(View v) {


		if (TextUtils.isEmpty(setFobid.getText().toString())) {
			// 未禁言
			isForbid = true;
			AlertDialog.Builder singlebuilder = new AlertDialog.Builder(this);
			singlebuilder.setTitle("禁言" + user.realName + "？");
			String[] items = new String[]{"10分钟", "30分钟", "60分钟"};
			// One task is built per dialog, and only the chosen duration is set on it before
			// sending.
			final SetHealthMeetingRoomForbidTask task = new SetHealthMeetingRoomForbidTask(roomId);
			task.setUserId(user.userId);
			singlebuilder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int i) {
					switch (i) {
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
						break;
					}
					HttpTasks.send(DoctorInfo3Activity.this, task);
				}
			});
			singlebuilder.show();
		} else {
			// 已禁言
			isForbid = false;
			confirmDialog = PermissionUi.createConfirmDialog(this,
					new ConfirmDialogListener() {
						@Override
						public void ok() {
							confirmDialog.dismiss();
							SetHealthMeetingRoomForbidTask task = new SetHealthMeetingRoomForbidTask(roomId);
							task.setUserId(user.userId);
							task.setDuration(0);
							HttpTasks.send(DoctorInfo3Activity.this, task);
						}

						@Override
						public void cancle() {
							confirmDialog.dismiss();
						}
					});
			confirmDialog.setTitle("提示");
			confirmDialog.setMessage("解除" + user.realName + "的禁言？");
			confirmDialog.setConfirm("确定");
			confirmDialog.setCancle("取消");
			confirmDialog.setCanceledOnTouchOutside(false);
			confirmDialog.show();
		}
	}

	/**
	 * Layout click handler that returns the current user to the caller under "USER" and closes.
	 */
	public void setRemove(View v) {
		Intent data = new Intent();
		data.putExtra("USER", user);
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * Caches one review row's views in the row's tag.
	 */
	private class ViewHolder{
		RoundedImageView avator;
		TextView name;
		StarPointsView starView;
		TextView desc;
		TextView time;
	}

	/**
	 * Reads rows straight from the outer jsonArray field, so replacing that array needs a new
	 * adapter or a data-change notice. getItem returns null, so callers use positions.
	 */
	class DoctorAdjustAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return jsonArray.length();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams") @SuppressWarnings("deprecation") @Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				// Inflated without a parent; the row's layout params are then not taken from the
				// list.
				convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_consultation_user_adjust, null);
				holder.avator = (RoundedImageView) convertView.findViewById(R.id.avatar);
				holder.avator.setCornerRadius(40.0f);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.starView = (StarPointsView) convertView.findViewById(R.id.star_point);
				holder.desc = (TextView) convertView.findViewById(R.id.desc);
				holder.time = (TextView) convertView.findViewById(R.id.date);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			try {
				org.json.JSONObject obj = jsonArray.getJSONObject(position);
				ImageDisplay.display(holder.avator, obj.getString("photo"));
				holder.name.setText(obj.getString("realname"));
				// Recycled rows keep their old stars, so the star view is cleared and rebuilt on
				// every bind.
				holder.starView.removeAllViews();
				holder.starView.setStarCount(5);
				// grade gives the number of filled stars out of five.
				holder.starView.setShowStarNum(obj.getInt("grade"));
				holder.starView.setStarEmptyDrawable(getResources().getDrawable(R.drawable.ic_five_star_orange_bg));
				holder.starView.setStarFillDrawable(getResources().getDrawable(R.drawable.ic_five_star_orange));
				holder.starView.setStarImageSize(44);
				holder.starView.setLeft(false);
				holder.starView.setShowStartHint(false);
				holder.starView.setmClickable(false);
				holder.starView.freshView(getBaseContext());
				holder.desc.setText(obj.getString("comment"));
				// create_time is reformatted through DateUtils.dateToDate before display.
				holder.time.setText(DateUtils.dateToDate(obj.getString("create_time")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}

	/**
	 * Prefers the loaded user's id and falls back to the field when no user is loaded.
	 */
	public void toFriendCircle(View view) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(),
				PersonalFriendCircleActivity.class);
		if (user != null) {
			intent.putExtra("USERID", user.userId);
		} else {
			intent.putExtra("USERID", userId);
		}
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// Unregisters before teardown so update() gets no results after the page is destroyed.
		HttpTaskObserver.remove(this);
		super.onDestroy();
	}
}
