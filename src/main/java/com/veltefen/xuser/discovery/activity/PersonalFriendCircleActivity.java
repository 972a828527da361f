/*
 * Shows one user's circle posts as a pull-to-refresh, pull-to-load-more list under a header with
 * cover, avatar and name, and for another user offers a follow button. One GetCircleMsgTask field,
 * gcmt, fetches each page, and the page counter and lastMsgId cursor move with every request.
 * Every network result arrives in update(), which tells tasks apart by the id of gcmt or by task
 * type. On the user's own profile the header instead offers entries for posting a photo or text
 * message, and the right image button opens the comment list.
 */
package com.veltefen.xuser.discovery.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.contact.activity.DietitianInfoActivity;
import com.veltefen.xuser.contact.activity.DoctorInfo3Activity;
import com.veltefen.xuser.contact.activity.UserInfoActivity;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.FriendcircleFollowUserDAOImpl;
import com.veltefen.xuser.discovery.PersonalFriendCircleAdapter;
import com.veltefen.xuser.model.CircleMessage;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.FriendCircleFollowTask;
import com.veltefen.xuser.network.http.GetCircleMsgTask;
import com.veltefen.xuser.network.http.GetFriendCircleFollowUserTask;
import com.veltefen.xuser.network.http.GetUserInfoTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SendCircleMsgTask;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.widgets.roundedimageview.RoundedImageView;
import com.daltenex.widgets.xlistview.XListView;

import java.util.ArrayList;

/**
 * Registered as an HttpObserver for its whole life, so update() also receives tasks that other
 * screens send.
 */
public class PersonalFriendCircleActivity extends FragmentActivity implements HttpObserver, XListView.IXListViewListener {

	private ImageView headBackground;
	private RoundedImageView headAvator;
	private TextView headName;
	private User user;
	private View headerView;
	private XListView xListView;
	/**
	 * One task instance serves refresh and load-more, and each resume replaces it. update()
	 * recognises the current one by task id and reads its result fields: msgList, lastMsgId,
	 * cover, avatar and name.
	 */
	private GetCircleMsgTask gcmt = new GetCircleMsgTask();
	/**
	 * Starts at 1. onLoadMore raises it, onRefresh and onResume reset it, and update() lowers it by
	 * one when a later page comes back empty or fails.
	 */
	private int page = 1;
	private ArrayList<CircleMessage> cmsgList = new ArrayList<CircleMessage>();
	private PersonalFriendCircleAdapter pfcAdapter;
	private int userid;
	private CircleMessage commentCm;
	private boolean isFollowed = false;
	/**
	 * Local record of followed users; isExist decides whether the follow text button is shown.
	 */
	private FriendcircleFollowUserDAOImpl followUserDAO = DAOFactory.getInstance().getFriendCircleFollowUserDao();
	/**
	 * Cursor copied from each successful page and passed to the next load-more; refresh and resume
	 * send 0 instead.
	 */
	private long lastMsgId = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before any task is sent so that no result is missed; onDestroy removes it.
		HttpTaskObserver.add(this);
		setContentView(R.layout.activity_friend_circle_personal);
		
		
		// A missing extra gives 0, which is never treated as a valid user when following.
		userid = this.getIntent().getIntExtra("USERID", 0);
		
		pfcAdapter = new PersonalFriendCircleAdapter(this, userid);
		
		// Compared with the stored id of the signed-in user to choose between the own-profile and
		// other-user header.
		if (userid == PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
			user = CommonUtils.getSelfInfo();
			AppHeaderUi.setTitle(this, "我记录的瞬间");
			AppHeaderUi.setRightBtnImg(this, R.drawable.ic_check_my_msg);
		} else {
			if (!followUserDAO.isExist(userid)) {
				AppHeaderUi.setRightBtnTxt(this, "添加关注");
			}
			
			user = DAOFactory.getInstance().getUserDAO().getUser(userid);
			String userName = "";
			
			if (user != null) {
				userName = user.getDisplayName();
			} else {
				// With no cached user the title is first set with an empty name, and update()
				// rewrites it when GetUserInfoTask returns.
				HttpTasks.send(this, new GetUserInfoTask(userid));
			}
			
			AppHeaderUi.setTitle(this, userName + "记录的瞬间");
		}
		
		
		xListView = (XListView)findViewById(R.id.xListView_personal);
        xListView.setXListViewListener(this);
        xListView.setPullLoadEnable(true);
        
        initHeaderView();
        // initHeaderView has already added the header, so the header sits above the posts when the
        // adapter is set.
        xListView.setAdapter(pfcAdapter);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Rechecked on each resume so a follow recorded while another screen was open hides the
		// button here.
		refreshFollowButton();
		
		// Every resume reloads from the first page with no cursor, as onRefresh does; update() then
		// replaces the list instead of appending to it. A new task, so that a load-more still
		// running on another worker does not fill the same message list.
		page = 1;
		xListView.setPullLoadEnable(true);
		gcmt = new GetCircleMsgTask();
		gcmt.setPage(page, userid, 0);
		
		HttpTasks.send(this, gcmt);
	}
	
	/**
	 * Does nothing on the own profile; otherwise hides the follow text when the local record has
	 * the user and shows it when it does not.
	 */
	private void refreshFollowButton() {
		if (userid == PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
			return;
		}
		
		if (followUserDAO.isExist(userid)) {
			AppHeaderUi.hideRightTxtBtn(this);
		} else {
			AppHeaderUi.setRightBtnTxt(this, "添加关注");
		}
	}
	
	
	/**
	 * The progress dialog stays up until update() handles the FriendCircleFollowTask result.
	 */
	public void rightTxtBtnClick(View view) {
		if (userid <= 0) {
			ToastUtils.showLong(this, "用户信息无效");
			return;
		}
		ActivityProgressUi.show(this, "请稍候...");
		HttpTasks.send(this, new FriendCircleFollowTask(String.valueOf(userid)));
	}
	
	private void initHeaderView() {
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated with no parent, because the list attaches it as a header.
		headerView = inflater.inflate(R.layout.view_header_friend_circle, null);
		
		headBackground = (ImageView)headerView.findViewById(R.id.circle_background);
		
		headAvator = (RoundedImageView) headerView.findViewById(R.id.circle_avatar);
		headAvator.setBorderWidth(4.0F);
		headAvator.setBorderColor(Color.WHITE);
		headAvator.setCornerRadius(200.0F);
		headAvator.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// user info may not be loaded yet
				if (user == null) {
					return;
				}
				Intent intent = null;
                // role 4: dietitian, role 5: doctor
                if (user.userRole == 4) {
                    intent = new Intent(getBaseContext(), DietitianInfoActivity.class);
                    intent.putExtra("SHOWDELBTN", false);
                } else if (user.userRole == 5) {
                    intent = new Intent(getBaseContext(), DoctorInfo3Activity.class);
                    intent.putExtra("SHOWDELBTN", false);
                } else {
                    intent = new Intent(getBaseContext(), UserInfoActivity.class);
                }
                intent.putExtra("com.nu.extra.from.page", "PersonalFriendCircleActivity");
				intent.putExtra("com.nu.extra.user", user);
				startActivity(intent);
			}
		});
		
		headName = (TextView)headerView.findViewById(R.id.circle_name);
			
		if (userid == PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
			RelativeLayout rll = (RelativeLayout)headerView.findViewById(R.id.circle_today);
			rll.setVisibility(View.VISIBLE);
			TextView tv = (TextView)headerView.findViewById(R.id.circle_today_txt);
			// Hint text starts hidden; update() shows it only when the first or a later page comes
			// back empty.
			tv.setVisibility(View.GONE);
			ImageView imgv = (ImageView)headerView.findViewById(R.id.circle_today_img);
			imgv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = new AlertDialog.Builder(PersonalFriendCircleActivity.this);
					String[] items = new String[] { "拍照", "从手机相册选择", "文字"};
					builder.setItems(items, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog1, int which) {
							// Indexes follow the order of items; 0 and 1 open the same image
							// screen and differ only in the TYPE extra.
							switch (which) {
							case 0:
								Intent intent = new Intent();
								intent.setClass(PersonalFriendCircleActivity.this, SendCircleImgMsgActivity.class);
								intent.putExtra("TYPE", "PHOTO");
								startActivity(intent);
								break;

							case 1:
								Intent intent1 = new Intent();
								intent1.setClass(PersonalFriendCircleActivity.this, SendCircleImgMsgActivity.class);
								intent1.putExtra("TYPE", "PICTURE");
								startActivity(intent1);
								break;
							case 2:
								Intent intent2 = new Intent();
								intent2.setClass(PersonalFriendCircleActivity.this, SendCircleTxtMsgActivity.class);
								startActivity(intent2);
								break;
							default:
								break;
							}										
						}
					});
					builder.show();
				}

			});
		} else {
			RelativeLayout rll = (RelativeLayout)headerView.findViewById(R.id.circle_today);
			rll.setVisibility(View.GONE);
		}	
		
		xListView.addHeaderView(headerView);
	}
	
	/**
	 * Fills the header from the result fields of the last successful gcmt; an empty avatar URL
	 * falls back to the bundled default avatar.
	 */
	private void setHeaderViewLayout() {
		ImageDisplay.display(headBackground, gcmt.coverUrl);
		
		headName.setText(gcmt.userName);
		
		
		if (TextUtils.isEmpty(gcmt.avatarUrl)) {
			headAvator.setImageResource(R.drawable.ic_avatar);
		} else {
			ImageDisplay.display(headAvator, gcmt.avatarUrl);
		}
		
		headName.setText(gcmt.userName);
	}
	
	@Override
	public void update(HttpTask task) {
		// Matched by id because gcmt is reused for refresh and load-more and replaced on resume; a
		// replaced task's result is ignored.
		if (task.getTaskId() == gcmt.getTaskId()) {
			ActivityProgressUi.cancel(this);
			
			// Failure undoes the page step of onLoadMore, so the next pull asks for the same page
			// again: page 3 fails, page becomes 2, the next pull asks for 3.
			if (task.getResultCode() != HttpTask.ResultCode.OK) {
				if (page > 1) {
					page -= 1;
				}
				xListView.stopLoadMore();
				xListView.stopRefresh();
				return;
			}
			
			// Saved before the list changes, so the next onLoadMore continues after the newest
			// page received.
			lastMsgId = gcmt.lastMsgId;
			setHeaderViewLayout();
			
			// An empty later page lowers page by one and an empty first page clears the list; both
			// show the empty hint and turn pull-to-load off.
			if (gcmt.msgList.isEmpty()) {
				if (page > 1) {
					page -= 1;
				} else {
					cmsgList.clear();
					pfcAdapter.dataChanged(cmsgList);
				}
				TextView tv = (TextView)headerView.findViewById(R.id.circle_today_txt);
				tv.setVisibility(View.VISIBLE);
				xListView.setPullLoadEnable(false);
			} else {
				TextView tv = (TextView)headerView.findViewById(R.id.circle_today_txt);
				tv.setVisibility(View.GONE);
				// Page 1 comes from refresh or resume and replaces the list; later pages are
				// appended.
				if (page == 1) {
					cmsgList.clear();
				}
				
				cmsgList.addAll(gcmt.msgList);
				if(gcmt.msgList.size() == 0){
					page -= 1;
					xListView.setPullLoadEnable(false);
				}
				pfcAdapter.dataChanged(cmsgList);
			}
			
			xListView.stopLoadMore();
			xListView.stopRefresh();
		} else if (task instanceof SendCircleMsgTask) {
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				SendCircleMsgTask sendTask = (SendCircleMsgTask) task;
				cmsgList.add(0, sendTask.cm);
				pfcAdapter.dataChanged(cmsgList);
			}
		} else if (task instanceof GetUserInfoTask) {
			GetUserInfoTask gutask = (GetUserInfoTask) task;
			// The user id is checked so that a lookup made for another user does not overwrite
			// this screen's user and title.
			if (gutask.getCode() == 0) {
				if (gutask.user != null && gutask.user.userId == userid) {
					user = gutask.user;
					AppHeaderUi.setTitle(this, gutask.user.getDisplayName() + "记录的瞬间");
				}
			}
		} else if (task instanceof FriendCircleFollowTask) {
			ActivityProgressUi.cancel(this);
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				isFollowed = true;
				
				// After a successful follow, the server's followed-user list is requested again.
				HttpTasks.send(this, new GetFriendCircleFollowUserTask(0));
				 
				// If the dialog cannot be built or shown, a toast reports the success instead.
				try {
					MyFollowDialog dialog = new MyFollowDialog(this,  
					  new MyFollowDialog.OnCustomDialogListener() {  
					    @Override  
					    public void back(String name) {  
					    }  
					  });  
					
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.show();
				} catch (Exception e) { 
					ToastUtils.showLong(this, "关注成功");
				}
				
				AppHeaderUi.hideRightTxtBtn(this);
			} else if (task.getResultCode() == HttpTask.ResultCode.ERROR) {
				String msg = task.getErrorMsg();
				ToastUtils.showLong(this, TextUtils.isEmpty(msg) ? "关注失败！" : msg);
			} 
		} 
	}
	
	/**
	 * Handler for the right image button, which onCreate sets only on the own profile.
	 */
	public void rightBtnClick2(View view) {
		startActivity(new Intent(this, MyCircleCommentActivity.class));
	}
	
	@Override
	protected void onDestroy() {
		// Unregistered before the activity goes away, so no later result reaches this activity.
		HttpTaskObserver.remove(this);
		super.onDestroy();
	}
	
	
	@Override
    public void onRefresh() {
        // The list is emptied at once, before the response, and cursor 0 asks for the newest
        // posts.
        cmsgList.clear();
        page = 1;
        xListView.setPullLoadEnable(true);
        gcmt.setPage(1, userid, 0);
        HttpTasks.send(this, gcmt);
    }

    @Override
    public void onLoadMore() {
        // The page is raised before sending; update() lowers it again if that page fails or is
        // empty. From page 2, a pull asks for page 3 after lastMsgId.
        page++;
        gcmt.setPage(page, userid, lastMsgId);
        HttpTasks.send(this, gcmt);
    }
	
	/**
	 * Fills the header and list from stored data only: cover URL from preferences, name and avatar
	 * from the user table, and messages from the local circle table.
	 */
	private void loadFromLocal() {
		if (userid == 0) {
			return;
		}
		
		String coverUrl = PreferenceHelper.getString("prefs_circle_cover" + userid);
		if (!TextUtils.isEmpty(coverUrl)) {
			ImageDisplay.display(headBackground, coverUrl);
		}
		
		User u = DAOFactory.getInstance().getUserDAO().getUser(userid);
		if (u != null) {
			if (!TextUtils.isEmpty(u.avatar)) {
				ImageDisplay.display(headAvator, u.avatar);
			}
			headName.setText(u.getDisplayName());
		}
		
		ArrayList<CircleMessage> msgList = DAOFactory.getInstance().getFriendCircleDao().getMsgs(userid, 0, 0, 0, 20, true);
		pfcAdapter.dataChanged(msgList);
	}
}
