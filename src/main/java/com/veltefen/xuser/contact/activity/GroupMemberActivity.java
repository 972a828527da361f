/*
 * Shows a group's members, lets the user invite contacts and lets the group creator remove
 * members. onCreate resolves the group from intent extras, the local database or a placeholder,
 * then GetGroupUsersTask fills userList, which the adapter, the click handlers and the membership
 * check all read. Inviting first refreshes contacts with GetMyFriend2Task while
 * waitingForContactRefresh is set, then configures SelectContactActivity's static state and opens
 * it. Removal goes through delUser from the long-press menu or from a profile returned through
 * onActivityResult, and the DelGroupUserTask result trims userList in update.
 */
package com.veltefen.xuser.contact.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.SelectContactActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.model.ContactInfo;
import com.veltefen.xuser.model.Group;
import com.veltefen.xuser.model.RequestId;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.AddGroupUserTask;
import com.veltefen.xuser.network.http.DelGroupUserTask;
import com.veltefen.xuser.network.http.GetGroupUsersTask;
import com.veltefen.xuser.network.http.GetMyFriend2Task;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.utils.LogUtil;
import com.daltenex.utils.imageloader.core.DisplayImageOptions;
import com.daltenex.utils.imageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class GroupMemberActivity extends FragmentActivity implements HttpObserver,AdapterView.OnItemLongClickListener,AdapterView.OnItemClickListener{

	private ListView userListView;
	protected Context mContext;
	private GroupMemberAdapter adapter = new GroupMemberAdapter();
	
	private Group group;
	/**
	 * Stays null until the first successful GetGroupUsersTask. Rows, and therefore clicks, exist
	 * only after it is set.
	 */
	private ArrayList<User> userList;
	private int groupId;//群ID
	/**
	 * Zero when the creator is unknown. That disables the long-press menu and the profile delete
	 * button, because both check createUserId > 0.
	 */
	private int createUserId;
	/** 是否正在等待通讯录刷新完成后打开联系人选择页 */
	private boolean waitingForContactRefresh;
	/**
	 * Long-press menu entries; index 0 maps to delUser in the dialog's switch.
	 */
	private String []menus = new String[]{"踢出群"};

	protected static DisplayImageOptions avatarImgOpts = new DisplayImageOptions.Builder().cacheOnDisc(true)
			.cacheInMemory(true)
			.displayer(new RoundedBitmapDisplayer(10))
			.build();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before the intent check. The early finish path still reaches onDestroy, which
		// unregisters.
		HttpTaskObserver.add(this);
		mContext=this;
		if (!resolveGroupFromIntent()) {
			ToastUtils.show(this, "群信息加载失败");
			finish();
			return;
		}
		setContentView(R.layout.activity_group_member);
		AppHeaderUi.setTitle(this, "群成员");
		userListView = (ListView) findViewById(R.id.userListview);
		userListView.setAdapter(adapter);
		userListView.setOnItemClickListener(this);
		AppHeaderUi.setRightBtnTxt(GroupMemberActivity.this, "添加成员");
		AppHeaderUi.showLeftBtn(this);
		User user = CommonUtils.getSelfInfo();
		// Long-press removal is wired only when the signed-in user from CommonUtils is the known
		// creator.
		if (user!=null&&createUserId>0&&user.userId==createUserId) {
			userListView.setOnItemLongClickListener(this);
		}
		HttpTasks.send(this,new GetGroupUsersTask(groupId));
	}

	/**
	 * 从 Intent 解析群信息：优先使用 {@code com.nu.extra.group}，否则按 {@code com.nu.extra.groupid} 查本地数据库。
	 */
	private boolean resolveGroupFromIntent() {
		// A serialized group with a positive id wins. Otherwise the groupid extra must be positive
		// and the database copy is used. Failing that, a placeholder with that id and the stored
		// tab_group_name is built, with createUserId 0. Only a non-positive id returns false: for
		// example, no group extra and groupid 0 finishes the activity.
		group = (Group) getIntent().getSerializableExtra("com.nu.extra.group");
		groupId = getIntent().getIntExtra("com.nu.extra.groupid", 0);
		if (group != null && group.groupId > 0) {
			groupId = group.groupId;
			createUserId = group.createUserId;
			return true;
		}
		if (groupId <= 0) {
			return false;
		}
		Group dbGroup = DAOFactory.getInstance().getGroupDAO().getGroup(groupId);
		if (dbGroup != null) {
			group = dbGroup;
			createUserId = group.createUserId;
			return true;
		}
		group = new Group();
		group.groupId = groupId;
		String fallbackName = PreferenceHelper.getString("tab_group_name");
		if (!TextUtils.isEmpty(fallbackName)) {
			group.groupName = fallbackName;
		}
		createUserId = 0;
		return true;
	}

	private Group groupForApi() {
		// Makes sure DelGroupUserTask always gets a non-null group that carries groupId.
		if (group == null) {
			group = new Group();
			group.groupId = groupId;
		}
		return group;
	}

	public void rightTxtBtnClick(View v) {
		// Repeated taps are ignored while a refresh is pending, so this screen starts one friend
		// refresh at a time.
		if (waitingForContactRefresh) {
			return;
		}
		waitingForContactRefresh = true;
		ActivityProgressUi.show(this, "正在刷新联系人...");
		int uid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
		// Requests from the stored per-user friend version with a limit of 500, which matches the
		// full-page check in update. forContactPickerRefresh tags the task so update can tell it
		// apart from other GetMyFriend2Task results sent to observers.
		GetMyFriend2Task task = new GetMyFriend2Task(
				PreferenceHelper.getLong("friend_version_last_t" + uid),
				500, 0);
		task.forContactPickerRefresh = true;
		HttpTasks.send(this, task);
	}

	private void finishContactRefreshAndShowSelectView() {
		// Clears the flag before opening the picker, so later friend results are ignored and the
		// button works again.
		waitingForContactRefresh = false;
		ActivityProgressUi.cancel(this);
		showContactSelectView();
	}

	private void showContactSelectView() {
		Intent intent = new Intent(mContext, SelectContactActivity.class);
		// SelectContactActivity is set up through static calls before it starts. Current members
		// are passed as pre-selected contacts of type 1 and locked, and the listener is registered
		// under id 0.
		SelectContactActivity.filter(true,false);
		ArrayList<ContactInfo> selected = new ArrayList<ContactInfo>();
		if (userList != null) {
			for (User u : userList) {
				ContactInfo ci = new ContactInfo();
				ci.id = u.userId;
				ci.type = 1;
				selected.add(ci);
			}
		}
		SelectContactActivity.setSelected(selected);
		SelectContactActivity.lockPreSelected(true);
		SelectContactActivity.setListener(0, new SelectContactActivity.SelectContactListener() {
			
			@Override
			public boolean onOK(SelectContactActivity activity, ArrayList<ContactInfo> selectList) {
				ArrayList<Integer> selUserIdList = new ArrayList<Integer>();
				for (ContactInfo contactInfo : selectList) {
					// Pre-selected members come back in selectList, so they are dropped here. For
					// example, members {3, 7} and selection {3, 7, 9} send only [9].
					if (isExistingGroupMember(contactInfo.id)) {
						continue;
					}
					selUserIdList.add(contactInfo.id);
				}
				// If nothing new was chosen, a toast is shown and true is returned without sending
				// a task.
				if (selUserIdList.isEmpty()) {
					ToastUtils.show(mContext, "请选择要邀请的成员");
					return true;
				}
				HttpTasks.send(GroupMemberActivity.this,new AddGroupUserTask(groupId, selUserIdList));
				return false;
			}
			
			@Override
			public boolean onCancel(SelectContactActivity activity) {
				return false;
			}
		});
		startActivity(intent);
	}

	private boolean isExistingGroupMember(int userId) {
		if (userList == null) {
			return false;
		}
		for (User u : userList) {
			if (u.userId == userId) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void update(HttpTask task) {
		if (task instanceof GetGroupUsersTask) {
			if (task.getResultCode()==HttpTask.ResultCode.OK) {
				GetGroupUsersTask getGroupUserTask = (GetGroupUsersTask) task;
				// Replaces the list reference; the title shows the member count only when the
				// server returned a list.
				userList = getGroupUserTask.userList;
				if (userList!=null) {
					AppHeaderUi.setTitle(GroupMemberActivity.this, "群成员("+userList.size()+")");
				}
				adapter.notifyDataSetChanged();
			}else {
				ToastUtils.show(mContext, task.getErrorMsg());
			}
		}else if (task instanceof DelGroupUserTask) {
			if (task.getResultCode()==HttpTask.ResultCode.OK) {
				DelGroupUserTask delGroupUserTask = (DelGroupUserTask) task;
				// Removes each deleted user from userList by id, stopping at the first match. For
				// example, deleting user 7 from [3, 7, 9] leaves [3, 9].
				ArrayList<User> dellUserList = delGroupUserTask.userList;
				for (int i = 0; i < dellUserList.size(); i++) {
					User dellUser = dellUserList.get(i);
					for (int j = 0; j < userList.size(); j++) {
						User user = userList.get(j);
						if (dellUser.userId==user.userId) {
							userList.remove(j);
							break;
						}
					}
				}
				adapter.notifyDataSetChanged();
			}else {
				ToastUtils.show(mContext, task.getErrorMsg());
			}
		}else if (task instanceof AddGroupUserTask) {
			// Success is judged by getCode() being 0; any other code shows the failure toast.
			if (((AddGroupUserTask)task).getCode()==0) {//成功
				ToastUtils.showLong(mContext, "邀请发送成功");
			}else {
				ToastUtils.showLong(mContext, "邀请发送失败");
			}
		}else if (task instanceof GetMyFriend2Task) {
			// Friend results are ignored unless this screen is waiting and the task carries the
			// picker tag.
			if (!waitingForContactRefresh) {
				return;
			}
			GetMyFriend2Task ft = (GetMyFriend2Task) task;
			if (!ft.forContactPickerRefresh) {
				return;
			}
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				// A result of exactly 500 friends leaves the flag set, so the picker waits for a
				// later result with fewer: 500 keeps waiting and 320 opens it. A failed refresh
				// opens the picker straight away.
				if (ft.friendList.size() < 500) {
					finishContactRefreshAndShowSelectView();
				}
			} else {
				finishContactRefreshAndShowSelectView();
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		final User user = userList.get(position);
		// The creator's own row gets no menu and returns false; other rows show the single removal
		// entry.
		if (createUserId>0&&user.userId!=createUserId) {
			new AlertDialog.Builder(this).setTitle("操作").setItems(menus, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
						case 0:
							delUser(user);
							break;
						default:
							break;
					}
				}
			}).show();
			return true;
		}
		return false;
	}
	
	private void delUser(User user){
		// This local one-element list wraps the member for the request. The userList field is not
		// changed until update sees the result.
		ArrayList<User> userList = new ArrayList<User>();
		userList.add(user);
		HttpTasks.send(this, new DelGroupUserTask(groupForApi(), userList));
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Routing follows FindUserNavigationHelper.openUserProfile, and DoctorInfo3Activity also
		// gets groupid. When the signed-in user id from preferences is the creator and the tapped
		// member is not, the profile opens for a result with SHOWDELBTN true, so onActivityResult
		// can remove the member.
		User user = userList.get(position);
		if (user.userRole == 4) {
			Intent intent = new Intent(getBaseContext(), DietitianInfoActivity.class);
			if (createUserId > 0 
					&& createUserId == PreferenceHelper.getInt("com.veltefen.xuser.userid") && user.userId != createUserId ) {
				intent.putExtra("SHOWDELBTN", true);
				intent.putExtra("com.nu.extra.from.page", "GroupMemberActivity");
				intent.putExtra("com.nu.extra.user", user);
				startActivityForResult(intent,RequestId.REQUEST_GROUP_DEL_USER);
			}else {
				intent.putExtra("SHOWDELBTN", false);
				intent.putExtra("com.nu.extra.from.page", "GroupMemberActivity");
				intent.putExtra("com.nu.extra.user", user);
				startActivity(intent);
			}
		}else if (user.userRole == 5 ) {
			Intent intent = new Intent(getBaseContext(), DoctorInfo3Activity.class);
			if (createUserId > 0 
					&& createUserId == PreferenceHelper.getInt("com.veltefen.xuser.userid") && user.userId != createUserId ) {
				intent.putExtra("SHOWDELBTN", true);
				intent.putExtra("com.nu.extra.from.page", "GroupMemberActivity");
				intent.putExtra("com.nu.extra.user", user);
				intent.putExtra("com.nu.extra.groupid", groupId);
				startActivityForResult(intent,RequestId.REQUEST_GROUP_DEL_USER);
			}else {
				intent.putExtra("SHOWDELBTN", false);
				intent.putExtra("com.nu.extra.from.page", "GroupMemberActivity");
				intent.putExtra("com.nu.extra.user", user);
				intent.putExtra("com.nu.extra.groupid", groupId);
				startActivity(intent);
			}
		}else {
			Intent intent = new Intent(getBaseContext(), UserInfoActivity.class);
			if (createUserId > 0 
					&& createUserId == PreferenceHelper.getInt("com.veltefen.xuser.userid") && user.userId != createUserId ) {
				intent.putExtra("SHOWDELBTN", true);
				intent.putExtra("com.nu.extra.from.page", "GroupMemberActivity");
				intent.putExtra("com.nu.extra.user", user);
				startActivityForResult(intent,RequestId.REQUEST_GROUP_DEL_USER);
			}else {
				intent.putExtra("SHOWDELBTN", false);
				intent.putExtra("com.nu.extra.from.page", "GroupMemberActivity");
				intent.putExtra("com.nu.extra.user", user);
				startActivity(intent);
			}
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK from a profile opened for REQUEST_GROUP_DEL_USER carries the member under
		// USER. That member is removed through the same delUser path as the long-press menu.
		if (requestCode==RequestId.REQUEST_GROUP_DEL_USER) {
			if (resultCode==RESULT_OK) {
				User user = (User)data.getSerializableExtra("USER");
				delUser(user);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Hides the refresh progress if the activity closes while it is still waiting for
		// contacts.
		if (waitingForContactRefresh) {
			ActivityProgressUi.cancel(this);
			waitingForContactRefresh = false;
		}
		HttpTaskObserver.remove(this);
		super.onDestroy();
	}

	private class GroupMemberAdapter extends BaseAdapter{

		
		@Override
		public int getCount() {
			// Returns zero rows until the first member list arrives, so getView runs only after
			// userList is set.
			return userList == null ? 0:userList.size();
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
			User user = userList.get(position);
			if (convertView==null) {
				convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_group_user, null);
			}
			ImageView avatarIV = (ImageView) convertView.findViewById(R.id.avatar);
			TextView nameTV = (TextView) convertView.findViewById(R.id.name);
			if (!TextUtils.isEmpty(user.avatar)) {
				LogUtil.e("群头像-",user.avatar);
				ImageDisplay.display(avatarIV, user.avatar);
			}else {
				avatarIV.setImageResource(R.drawable.ic_avatar);
			}
			// Rows show realName, unlike the search result list, which prefers the remark or the
			// display name.
			nameTV.setText(user.realName);
			return convertView;
		}

	}
	
}
