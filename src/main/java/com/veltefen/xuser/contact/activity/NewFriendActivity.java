/*
 * Shows the friend-request messages kept in the local database and lets the user accept, open or
 * delete them. onCreate registers this activity as an HTTP observer, clears the "new_auth" flag
 * and sends a GetAuthMsgTask. onResume reloads the list from the DAO and switches between the
 * empty area and the list. update() handles each finished task by type: an accepted request marks
 * its message's status 1, fetched user info is attached to the messages that lack it, and a
 * successful message fetch reloads from the database. The adapter reads the shared authMsgList
 * field directly, so any method that changes that list must then notify the adapter.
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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.AuthMsgDAOImpl;
import com.veltefen.xuser.model.AuthMsg;
import com.veltefen.xuser.model.Group;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.GetAuthMsgTask;
import com.veltefen.xuser.network.http.GetUserInfoTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.PassAuthTask;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.utils.imageloader.core.DisplayImageOptions;
import com.daltenex.utils.imageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

public class NewFriendActivity extends FragmentActivity implements HttpObserver{
	protected Context mContext;
	private ListView listView;
	private View noDataArea;
	private boolean noData = true;
	private ArrayList<AuthMsg> authMsgList = new ArrayList<AuthMsg>();
	private AuthMsgDAOImpl authMsgDAO = DAOFactory.getInstance().getAuthMsgDAO();
	private FriendAdapter friendAdapter = new FriendAdapter();
	/**
	 * Read once when the activity is built. getView compares it to senderId to tell requests this
	 * user sent from requests this user received.
	 */
	private int selfUid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
	/**
	 * Shared by every instance: rounded corners of radius 10, with disk and memory caching.
	 */
	protected static DisplayImageOptions imgOpts = new DisplayImageOptions.Builder()
	.cacheOnDisc(true)
	.cacheInMemory(true)
	.displayer(new RoundedBitmapDisplayer(10))
	.build();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Registered before any task is sent so that its result reaches update(). It is removed
		// again in onDestroy.
		HttpTaskObserver.add(this);
		PreferenceHelper.putBoolean("new_auth", false);
		setContentView(R.layout.activity_new_friend);
		AppHeaderUi.setTitle(this, R.string.label_new_friend);
		AppHeaderUi.setRightBtnTxt(this, "添加");
		listView = (ListView)findViewById(R.id.listView);
		noDataArea = findViewById(R.id.noDataArea);
		listView.setAdapter(friendAdapter);
		// On success, update() rereads the DAO rather than using data from the task.
		HttpTasks.send(this, new GetAuthMsgTask());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, for example after AddFriendActivity, so the list is
		// rebuilt from the database each time.
		getDataFromDb();
		switchPage();
	}

	private void getDataFromDb(){
		// Replaces the list reference. The adapter reads the field on each call, so it sees the
		// new list.
		authMsgList = authMsgDAO.getMyAuthMsg();
	}

	private void switchPage(){
		// When the list is empty the adapter is not notified, because the ListView is hidden.
		if(authMsgList.isEmpty()){
			noDataArea.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}else{
			noDataArea.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			friendAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 头部按钮事件
	 * @param v
	 */
	public void rightTxtBtnClick(View v){
		Intent intent = new Intent(this,AddFriendActivity.class);
		startActivity(intent);
	}

	private class FriendAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return authMsgList == null ? 0 : authMsgList.size();
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View v, ViewGroup p) {
			final AuthMsg msg = authMsgList.get(position);
			final User user = msg.user;
			final Group msgGroup = msg.group;
			// When the message has no user, this asks for the other party's info. If this user
			// sent the request, the receiver is fetched, otherwise the sender. Example: senderId
			// 7, own id 7, receverId 9 gives a request for user 9. The result comes back through
			// update() to updateAuthMsg(User).
			if(user == null){
				User tmp = new User();
				int senderId = msg.senderId;
				tmp.userId = msg.senderId;
				if(senderId == CommonUtils.getSelfInfo().userId){
					tmp.userId = msg.receverId;
				}
				HttpTasks.send(NewFriendActivity.this, new GetUserInfoTask(tmp));
			}

			// The recycled row is reused without a holder, so every field below is set again on
			// each bind.
			if(v == null){
				v = LayoutInflater.from(NewFriendActivity.this.getBaseContext()).inflate(R.layout.item_new_friend,null);
			}
			ImageView avatarView = (ImageView)v.findViewById(R.id.avatar);
			TextView nameView = (TextView)v.findViewById(R.id.name);
			TextView msgView = (TextView)v.findViewById(R.id.msg);
			TextView statusView = (TextView)v.findViewById(R.id.statusTxt);
			final Button button = (Button)v.findViewById(R.id.btnAccept);

			// For requests this user sent there is no accept button, only a status text: status 0
			// shows the waiting text and 1 shows accepted.
			if(msg.senderId == selfUid){
				button.setVisibility(View.GONE);
				statusView.setVisibility(View.VISIBLE);
				switch(msg.status){
				case 0:
					statusView.setText("等待验证");
					break;
				case 1:
					statusView.setText("已接受");
					break;
				}
			}else{
				// For received requests, types 0 to 2 show the accept button while status is 0 and
				// the accepted text once it is 1. Types 3 and 4 hide both the button and the text.
				switch(msg.type){
				case 0:
				case 1:
				case 2:
					switch(msg.status){
					case 0:
						statusView.setVisibility(View.GONE);
						button.setVisibility(View.VISIBLE);
						break;
					case 1:
						statusView.setVisibility(View.VISIBLE);
						statusView.setText("已接受");
						button.setVisibility(View.GONE);
						break;
					}
					break;
				case 3:
				case 4:
					button.setVisibility(View.GONE);
					statusView.setVisibility(View.GONE);
					break;
				}
			}

			// The listener is set again on each bind so it captures this row's msg. The progress
			// it shows is closed in update().
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityProgressUi.show(NewFriendActivity.this, "正在通过验证");
					HttpTasks.send(NewFriendActivity.this, new PassAuthTask(msg));
				}
			});
			msgView.setText(msg.msg);
			if(user != null ){
				nameView.setText(user.realName);	
			}
			if(user != null && !TextUtils.isEmpty(user.avatar)){
				ImageDisplay.display(avatarView, user.avatar);
			}else{
				// Clears the image so a recycled row does not keep the previous contact's avatar.
				avatarView.setImageDrawable(null);
			}
			// A row tap opens a profile chosen by userRole: 4 opens the dietitian page, 5 the
			// doctor page, anything else the user page. SHOWDELBTN is true only when the message's
			// group was created by the current user. Nothing happens until the user info is
			// loaded.
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(user != null){
						Intent i = null;
						if(user.userRole == 4){//营养师
							i = new Intent(getBaseContext(), DietitianInfoActivity.class);
							if(msgGroup != null && msgGroup.createUserId == PreferenceHelper.getInt("com.veltefen.xuser.userid")){
								i.putExtra("SHOWDELBTN", true);//创建者显示删除按钮
							} else {
								i.putExtra("SHOWDELBTN", false);
							}
						}else if(user.userRole == 5){
							i = new Intent(getBaseContext(), DoctorInfo3Activity.class);
							if(msgGroup != null && msgGroup.createUserId == PreferenceHelper.getInt("com.veltefen.xuser.userid")){
								i.putExtra("SHOWDELBTN", true);//创建者显示删除按钮
							} else {
								i.putExtra("SHOWDELBTN", false);
							}

						}else{
							i = new Intent(getBaseContext(), UserInfoActivity.class);			
						}
						i.putExtra("com.nu.extra.from.page", "NewFriendActivity");
						i.putExtra("com.nu.extra.user", user);
						startActivity(i);
					}
				}
			});

			v.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// There is one menu entry, so index 0 is the delete choice.
					String[] arr = {"删除"};
					new AlertDialog.Builder(NewFriendActivity.this).setItems(arr, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface d, int n) {
							switch(n){
							case 0:
								// Removes the message from both the database and the in-memory
								// list, then calls switchPage so the empty area appears once the
								// last row is gone.
								authMsgDAO.delete(msg);
								authMsgList.remove(msg);
								friendAdapter.notifyDataSetChanged();
								switchPage();
								break;
							}
						}
					}).show();
					return true;
				}
			});


			return v;
		}
	}
	/**
	 * Finds the message by id, sets its status to 1 (the accepted state that getView shows) and
	 * stops at the first match.
	 */
	private void updateAuthMsg(AuthMsg authMsg){

		for (int i=0;i<authMsgList.size(); i++) {
			AuthMsg msg = authMsgList.get(i);
			if(authMsg.id == msg.id){
				msg.status = 1;
				friendAdapter.notifyDataSetChanged();
				break;
			}
		}
	}
	/**
	 * Finds the other party of each message the same way getView does. It does not stop at the
	 * first match, so every message with that user gets the user attached.
	 */
	private void updateAuthMsg(User user) {
		if (user == null) {
			return;
		}

		for (int i=0; i<authMsgList.size(); i++) {
			AuthMsg msg = authMsgList.get(i);
			int uid = msg.senderId;
			if (uid == CommonUtils.getSelfInfo().userId) {
				uid = msg.receverId;
			}
			if (uid == user.userId) {
				msg.user = user;
				friendAdapter.notifyDataSetChanged();
			}
		}
	}
	@Override
	public void update(HttpTask task) {
		// Closes the progress dialog for every finished task, including tasks that never showed
		// it.
		ActivityProgressUi.cancel(this);
		if(task instanceof PassAuthTask){
			if(task.getResultCode() == HttpTask.ResultCode.OK){
				updateAuthMsg(((PassAuthTask)task).authMsg);
			}else {
				ToastUtils.show(mContext, task.getErrorMsg());
			}
		} else if(task instanceof GetUserInfoTask){
			if(task.getResultCode() == HttpTask.ResultCode.OK){
				updateAuthMsg(((GetUserInfoTask)task).user);
			}
		} else if(task instanceof GetAuthMsgTask){
			if(task.getResultCode() == HttpTask.ResultCode.OK){
				// The flag is cleared again after fresh messages are fetched while this screen is
				// open.
				PreferenceHelper.putBoolean("new_auth", false);
				getDataFromDb();
				switchPage();
			}
		}
	}

	@Override
	protected void onDestroy() {
		HttpTaskObserver.remove(this);
		super.onDestroy();
	}
}
