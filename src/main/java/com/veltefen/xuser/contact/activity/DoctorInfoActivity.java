/*
 * Shows one user's profile, passed in the intent as a User, and fills it from a user-info request
 * and a photo request whose results arrive later through update(). onCreate wires the views, loads
 * the locally stored follow records and friendship state, then sends GetUserInfoTask and
 * GetFriendPhotoTask. update() routes each finished task, by task id or by type, either to
 * refreshData or to the four photo slots. The isFriend and isFollow flags decide the labels on the
 * message and follow buttons, and onClick reads the same conditions to open a chat, send a friend
 * request or follow. The other click handlers open related screens keyed by the current user's id.
 */
package com.veltefen.xuser.contact.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.BaseActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.DataContainer;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.FriendcircleFollowUserDAOImpl;
import com.veltefen.xuser.discovery.activity.PersonalFriendCircleActivity;
import com.veltefen.xuser.guide.activity.UserDataInputWebViewActivity;
import com.veltefen.xuser.message.activity.BigImageActivity;
import com.veltefen.xuser.message.activity.ChatActivity;
import com.veltefen.xuser.mine.activity.DoctorVisitorTimeDetailActivity;
import com.veltefen.xuser.mine.activity.RemindActivity;
import com.veltefen.xuser.mine.customer.CustomerDetailActivity;
import com.veltefen.xuser.model.Customer;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.AddFriendTask;
import com.veltefen.xuser.network.http.DelFriendTask;
import com.veltefen.xuser.network.http.FriendCircleFollowTask;
import com.veltefen.xuser.network.http.GetFriendCircleFollowUserTask;
import com.veltefen.xuser.network.http.GetFriendPhotoTask;
import com.veltefen.xuser.network.http.GetUserInfoTask;
import com.veltefen.xuser.network.http.HttpTask;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorInfoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Kept so that update() can recognise the reply to this screen's own friend request by task
	 * id; null until the send button issues one.
	 */
	private AddFriendTask addFriendTask;

	private User user;
	private LinearLayout friendSignLayout;
	private LinearLayout remindLayout;
	private LinearLayout addRemindLayout;
	private LinearLayout addUserDataLayout;
	private TextView userName, label, title, area, intro;
	private TextView hospitalName, departmentName;
	private TextView roleID, prmoCode;
	private ImageView avatar, roleSign;
	private TextView noPhotoNotice;
	private ImageView img1, img2, img3, img4;
	private Button btnSendMsg;
	private Button btnDelFromGroup;
	private TextView guanzhu;
	private TextView checkDoctorTime;
	/**
	 * Set when the activity object is constructed, so the DAO is ready before onCreate reads the
	 * follow records from it.
	 */
	private FriendcircleFollowUserDAOImpl followUserDAO=DAOFactory.getInstance().getFriendCircleFollowUserDao();
	/**
	 * Snapshot of followed users, loaded once in onCreate; refreshData compares their user ids
	 * with the shown profile's userid text to set isFollow.
	 */
	private ArrayList<GetFriendCircleFollowUserTask.FriendCircleFollowUser> userArrayList;
	private User defaultUser;
	/**
	 * True when the local user store lists this user as a friend; set in onCreate and read by both
	 * refreshData and onClick.
	 */
	boolean isFriend=false;
	/**
	 * Only ever set to true, by refreshData, when a stored follow record matches the shown user.
	 */
	boolean isFollow=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_info);
		setHeaderTitle("详细资料");

		userName = (TextView) findViewById(R.id.name);
		label = (TextView) findViewById(R.id.label);
		title = (TextView) findViewById(R.id.title);
		area = (TextView) findViewById(R.id.area);
		intro = (TextView) findViewById(R.id.intro);
		roleID = (TextView) findViewById(R.id.roleID);
		avatar = (ImageView) findViewById(R.id.avatar);
		guanzhu = (TextView) findViewById(R.id.like);
		guanzhu.setOnClickListener(this);
		checkDoctorTime = (TextView) findViewById(R.id.outCheck);
		checkDoctorTime.setOnClickListener(this);
		hospitalName = (TextView) findViewById(R.id.hospitalName);
		departmentName = (TextView) findViewById(R.id.deptName);
		roleSign = (ImageView) findViewById(R.id.roleSign);
		prmoCode = (TextView) findViewById(R.id.prmoCode);

		img1 = (ImageView) findViewById(R.id.user_info_img1);
		img2 = (ImageView) findViewById(R.id.user_info_img2);
		img3 = (ImageView) findViewById(R.id.user_info_img3);
		img4 = (ImageView) findViewById(R.id.user_info_img4);

		friendSignLayout = (LinearLayout) findViewById(R.id.user_info_messageLayout);
		remindLayout = (LinearLayout) findViewById(R.id.user_info_remindLayout);
		addRemindLayout = (LinearLayout) findViewById(R.id.user_info_add_remind);
		addUserDataLayout = (LinearLayout) findViewById(R.id.user_info_add_user_data);
		noPhotoNotice = (TextView) findViewById(R.id.user_info_notice);
		btnSendMsg = (Button) findViewById(R.id.btnSendMsg);
		// Names the screen that launched this one; only a group member list gets the delete
		// button, whose click hands the user back as the activity result.
		String pageFrom = getIntent().getStringExtra("com.nu.extra.from.page");
		btnDelFromGroup = (Button) findViewById(R.id.btnDel);
		btnDelFromGroup.setOnClickListener(this);
		if (pageFrom != null && pageFrom.equals("GroupMemberActivity")) {
			btnDelFromGroup.setVisibility(View.VISIBLE);
		} else {
			btnDelFromGroup.setVisibility(View.GONE);
		}
		// Has to be loaded before any GetUserInfoTask reply arrives, because refreshData walks
		// this list.
		userArrayList=followUserDAO.getAllFollowUsers();
		defaultUser=CommonUtils.getSelfInfo();
		btnSendMsg.setOnClickListener(this);
		Serializable s = getIntent().getSerializableExtra("com.nu.extra.user");
		// instanceof is already false for null; without a User extra no request is sent and the
		// page keeps its layout defaults.
		if (s != null && s instanceof User) {
			user = (User) s;
			isFriend=DAOFactory.getInstance().getUserDAO().checkIsFriend(user.userId);
			// The reply comes back through update(), which takes the task's user and calls
			// refreshData.
			sendHttpTask(new GetUserInfoTask(user));
		}
		// Image type codes, passed to the photo request as given.
		JSONArray imgTypes = new JSONArray();
		imgTypes.put(2);
		imgTypes.put(12);
		// Only positive user ids get a photo request; its reply fills img1 to img4 in update().
		if(user!=null&&user.userId>0)
			sendHttpTask(new GetFriendPhotoTask(user.userId,0,0,10,imgTypes));
	}

	/**
	 * Opens the avatar full size; does nothing while there is no user or no avatar url.
	 */
	public void clickAvatar(View v) {
		if (user != null) {
			if (!TextUtils.isEmpty(user.avatar)) {
				Intent i = new Intent(this, BigImageActivity.class);
				i.putExtra("url", user.avatar);
				startActivity(i);
			}
		}
	}

	/**
	 * Fills the profile fields from the user-info JSON; getString throws on a missing key, so the
	 * first absent field skips the text fields after it, while the visibility and button steps
	 * below the try block still run.
	 */
	private void refreshData(JSONObject o) {
		if (o == null){
			return;
		}
		try {
			userName.setText(o.getString("realname"));
			if (TextUtils.isEmpty(o.getString("photo"))) {
				avatar.setImageResource(R.drawable.ic_avatar);
			} else {
				DisplayImage(avatar, o.getString("photo"));
			}
			// Only role_id 5 changes the badge; any other value keeps the layout's default image.
			if (o.getInt("role_id") == 5) {
				roleSign.setImageResource(R.drawable.ic_role_sing_doctor_big);
			}
			title.setText(o.getString("title"));
			hospitalName.setText(o.getString("hospital"));
			departmentName.setText(o.getString("department"));
		
			// An empty state hides the label; otherwise only the first array entry is shown, so a
			// state array of two tags displays just the first.
			if (TextUtils.isEmpty(o.getString("state"))) {
				label.setVisibility(View.GONE);
			} else {
				JSONArray array = o.getJSONArray("state");
				if (array.length() > 0) {
					label.setVisibility(View.VISIBLE);
					label.setText(array.getString(0));
				} else {
					label.setVisibility(View.GONE);
				}
			}
			// roleID keeps the userid text, and the follow check below compares it with each
			// stored follow record.
			roleID.setText(o.getString("userid"));
			prmoCode.setText(o.getString("promo_code"));
			area.setText(DataContainer.getAreaName(o.getInt("province"), o.getInt("city"), o.getInt("area")));
			intro.setText(o.getString("pmsg"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// These four sections are hidden here whatever the profile data says.
		friendSignLayout.setVisibility(View.GONE);
		remindLayout.setVisibility(View.GONE);
		addRemindLayout.setVisibility(View.GONE);
		addUserDataLayout.setVisibility(View.GONE);

		// Linear scan that stops at the first match; an empty list leaves isFollow unchanged.
		if(userArrayList.size()>0){
			for(int i=0;i<userArrayList.size();i++){
				if(userArrayList.get(i).getUserid().equals(roleID.getText().toString())){
					isFollow=true;
					break;
				}
			}
		}
		// The followed state uses the grey label; update() applies the same look after a
		// successful follow request.
		if(isFollow){
			guanzhu.setText("已关注");
			guanzhu.setTextColor(Color.parseColor("#999999"));
			guanzhu.setBackgroundColor(Color.parseColor("#eaeaea"));
		}else{
			guanzhu.setText("关注");
			guanzhu.setTextColor(Color.parseColor("#ffffff"));
			guanzhu.setBackgroundColor(Color.parseColor("#21aeba"));
		}
		// Friends and the service account get the send-message label and everyone else gets the
		// add-contact label; onClick branches on the same condition.
		if(isFriend){
			btnSendMsg.setText("发消息");
		}else{
			if(user.userId==User.SERVICE_ID){
				btnSendMsg.setText("发消息");
			}else{
				btnSendMsg.setText("添加到联系人");
			}
		}
		btnSendMsg.setVisibility(View.VISIBLE);
	}
	@Override
	public void onClick(View v) {
		// Dispatches on the identity of the clicked view.
		if (v == btnSendMsg) {
			if(isFriend||user.userId==User.SERVICE_ID){
				Intent i = new Intent(this, ChatActivity.class);
				i.putExtra("com.nu.extra.user", user);
				startActivity(i);
			}else{
				// isAddAuth users need the request message screen; otherwise a friend request is
				// sent at once with a greeting built from the local user's real name, and update()
				// matches its reply by addFriendTask's id.
				if(user.isAddAuth){
					Intent i = new Intent(this, AddFriendMsgActivity.class);
					i.putExtra("com.nu.extra.userid", user.userId);
					startActivity(i);
				}else{
					addFriendTask=new AddFriendTask(user.userId,"我是"+CommonUtils.getSelfInfo().realName);
					sendHttpTask(addFriendTask);
				}
			}
		} else if (v == btnDelFromGroup) {
			// Returns the user to the caller with RESULT_OK and deletes nothing here.
			Intent i = new Intent();
			i.putExtra("USER", user);
			setResult(RESULT_OK, i);
			finish();
		}else if(v==guanzhu){
			// Only the unfollowed label sends a request, so tapping an already followed user does
			// nothing.
			if(guanzhu.getText().toString().equals("关注")){
				sendHttpTask(new FriendCircleFollowTask(String.valueOf(user.userId)));
			}
		}else if(v == checkDoctorTime ){	//查看医生出诊时间
			Intent doctorTimeIntent = new Intent(DoctorInfoActivity.this, DoctorVisitorTimeDetailActivity.class);
			doctorTimeIntent.putExtra("userid", user.userId);
			startActivity(doctorTimeIntent);
		}
	}

	@Override
	public void rightBtnClick(View v) {
		Intent i = new Intent(this, UserInfoSettingActivity.class);
		i.putExtra("com.nu.extra.user", user);
		startActivity(i);
	}

	@Override
	public void update(HttpTask task) {
	
		super.update(task);
		// Runs for every finished task, before routing.
		cancelPd();
		
		// The friend-request check comes first and matches by the stored task's id, while the
		// other branches test by task type.
		if(addFriendTask!=null&&addFriendTask.getTaskId()==task.getTaskId()){
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				toast("好友请求已发送");
			} else {
				toast(task.getErrorMsg());
			}
		}else if (task instanceof DelFriendTask) {
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				finish();
			}
		} else if (task instanceof GetUserInfoTask && task.getCaller() == this) {
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				GetUserInfoTask gut = (GetUserInfoTask) task;
				// The reply's user replaces the copy from the intent, so later clicks read the
				// refreshed fields such as isAddAuth.
				user = gut.user;
				refreshData(gut.userInfo);
			}
		} else if (task instanceof GetFriendPhotoTask) {
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				 boolean f = false;
				 GetFriendPhotoTask gfpt=(GetFriendPhotoTask) task;
				 // imgString is read at fixed indexes 0 to 3 into the four slots; a null entry
				 // leaves its slot untouched, and the notice appears only when all four are null.
				 if(gfpt.imgString[0]!=null){
					 DisplayImage(img1, gfpt.imgString[0]);
					 f = true;
				 }
				 if(gfpt.imgString[1]!=null){
					 DisplayImage(img2, gfpt.imgString[1]);
					 f = true;
				 }
				 if(gfpt.imgString[2]!=null){
					 DisplayImage(img3, gfpt.imgString[2]);
					 f = true;
				 }
				 if(gfpt.imgString[3]!=null){
					 DisplayImage(img4, gfpt.imgString[3]);
					 f = true;
				 }
				 if (!f){
					 noPhotoNotice.setVisibility(View.VISIBLE);
				 }
			}
		}else if (task instanceof FriendCircleFollowTask) {
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				// Changes only the label; isFollow and the stored follow list stay as they were.
				guanzhu.setText("已关注");
				guanzhu.setTextColor(Color.parseColor("#999999"));
				guanzhu.setBackgroundColor(Color.parseColor("#eaeaea"));
			} else {
				toast(task.getErrorMsg());
			}
		} 
	}
	
	public void goSelfFriendCircle(View v){
		Intent intent=new Intent();
		intent.setClass(this, PersonalFriendCircleActivity.class);
		intent.putExtra("USERID", user.userId);
		startActivity(intent);
	}
	
	public void goCustomerDetail(View v){
		Intent intent=new Intent();
		intent.setClass(this, CustomerDetailActivity.class);
		intent.putExtra("com.nu.extra.from.page",DoctorInfoActivity.class.getSimpleName());
		Customer c =new Customer();
		c.userId=user.userId;
		intent.putExtra("com.veltefen.extra.customer", c);
		// Role 5 from preferences is passed as ISDOC yes, and any other value as no.
		if(5 == PreferenceHelper.getInt("com.veltefen.xuser.role")){
			intent.putExtra("ISDOC", "yes");
		}else{
			intent.putExtra("ISDOC", "no");
		}
		
		startActivity(intent);
	}
	
	 public void goRemind(View v){
		 Intent intent=new Intent();
		 intent.setClass(this, CheckDaileRemindActivity.class);
		 intent.putExtra("USERID", user.userId);
		 intent.putExtra("USERNAME", user.realName);
		 startActivity(intent);
	 }
	 public void addRemind(View v){
		 //添加提醒
		 PreferenceHelper.putString("info_activity", "true");
		 PreferenceHelper.putString("info_userid", user.userId + "");
		 Intent i = new Intent(this, RemindActivity.class);
		 startActivity(i);
	 }
	 
	 public void addUserData(View v){
		 // Opens the user's record page in a web view, with the user id appended to the query
		 // string.
		 Intent i = new Intent(getApplicationContext(), UserDataInputWebViewActivity.class);
		 i.putExtra("com.nu.extra.url", "https://api.health.example/userinfo/fileslist?userid=" + user.userId);
		 i.putExtra("TITLE","用户档案");
		 startActivity(i);
	 }
}
