/*
 * Shows one user's circle messages in a RecyclerView fed by PersonalFriendCircle2Adapter, with the
 * user id taken from the USERID extra. Each onResume sends a fresh GetCircleMsgTask for page 1.
 * onRefresh and onLoadMore resend the current gcmt with a page number and, for load-more, the last
 * message id as a cursor. update() matches the gcmt result by task id, sets the cover image,
 * merges messages into cmsgList and hands that list to the adapter. Other results add a just-sent
 * message at the top, set the title from user info, or handle a follow.
 */
package com.veltefen.xuser.discovery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.FriendcircleFollowUserDAOImpl;
import com.veltefen.xuser.discovery.PersonalFriendCircle2Adapter;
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
import java.util.List;

public class PersonalFriendCircle2Activity extends FragmentActivity implements HttpObserver, XListView.IXListViewListener {	
	private RecyclerView recyclerView;
	
	private int userid;				
	private User user;			
	
	private TextView headName;
	private ImageView headBackground;
	private RoundedImageView headAvator;
	
	/**
	 * Reused by onRefresh and onLoadMore and replaced on each onResume; update() reads results
	 * from this field, not from the task it is given.
	 */
	private GetCircleMsgTask gcmt = new GetCircleMsgTask();
	private ArrayList<CircleMessage> cmsgList;
	
	/**
	 * Page last asked for: set to 1 on resume and refresh, raised by onLoadMore.
	 */
	private int page = 1;
	/**
	 * Cursor copied from each gcmt result and passed by onLoadMore; onResume and onRefresh pass 0
	 * instead.
	 */
	private long lastMsgId;
	
	private boolean isFollowed = false;
		
	private FriendcircleFollowUserDAOImpl followUserDAO = DAOFactory.getInstance().getFriendCircleFollowUserDao();
	private View headerView;
		
	private ImageView backgroundImg;
	private TextView name;
	private RoundedImageView avator;
	private CircleMessage commentCm;
	
	private PersonalFriendCircle2Adapter pfcAdapter;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HttpTaskObserver.add(this);
		this.setContentView(R.layout.activity_friend_circle_personal_2);
		Intent i = getIntent();
		// A missing extra gives user id 0, which is then used for the adapter, the page requests
		// and the user-info check.
		userid = i.getIntExtra("USERID", 0);
		
		cmsgList = new ArrayList<CircleMessage>();	
		
		backgroundImg = findViewById(R.id.image);	
		recyclerView = findViewById(R.id.recyclerView);
		List list = new ArrayList<>();
		for (int i2 = 0; i2 < 40; i2++) {
			list.add("Hello" + i2);
		}
		// The adapter gets the viewed user's id; its rows arrive later through dataChanged with
		// cmsgList.
		pfcAdapter = new PersonalFriendCircle2Adapter(this, userid);
		LinearLayoutManager llm = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(llm);
		recyclerView.setAdapter(pfcAdapter);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Every resume reloads from the first page with last message id 0, as onRefresh does;
		// update() then replaces the list instead of appending to it. A new task, so that a
		// load-more still running on another worker does not fill the same message list.
		page = 1;
		gcmt = new GetCircleMsgTask();
		gcmt.setPage(page, userid, 0);
		HttpTasks.send(this, gcmt);
	}
	
	private void setHeaderViewLayout() {
		ImageDisplay.display(backgroundImg, (gcmt).coverUrl);
	}

	public void  rightBtnClick2(View v) {
		
	}
	
	public void rightTxtBtnClick(View v) {
		
	}

	@Override
	public void update(HttpTask task) {
		// Because gcmt is reused, and replaced on resume, its result is matched by task id rather
		// than by type; a replaced task's result is ignored.
		if (task.getTaskId() == gcmt.getTaskId()) {
			ActivityProgressUi.cancel(this);

			// The cover URL comes from the same result, so the header image is set again on every
			// page, empty ones included.
			lastMsgId = gcmt.lastMsgId;

			setHeaderViewLayout();
			
			// An empty page after the first moves page back by one, so the next load-more asks for
			// the same page again.
			if(gcmt.msgList.isEmpty()) {
				if(page > 1) {
					page--;
				}
			} else {
				// Page 1 clears the list first, so a refresh or resume replaces the old messages;
				// later pages append.
				if(page == 1) {
					cmsgList.clear();
				}

				cmsgList.addAll(gcmt.msgList);

				if(gcmt.msgList.size() == 0) {
					page--;
				}

				pfcAdapter.dataChanged(cmsgList);
			}			

			return;
		}
		 
		if (task instanceof SendCircleMsgTask) {
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				SendCircleMsgTask sCMT = (SendCircleMsgTask) task;
				
				// A message the user has just sent goes to index 0, ahead of the loaded messages.
				cmsgList.add(0, sCMT.cm);				
				pfcAdapter.dataChanged(cmsgList);
			}
			return;
		} 
		
		if (task instanceof GetUserInfoTask) {
			GetUserInfoTask guit = (GetUserInfoTask) task;
			// Only a result with code 0 for the user being viewed sets the title; info for any
			// other user is ignored.
			if (guit.getCode() == 0 && guit.user != null && guit.user.userId == userid) {
				user = guit.user;
				AppHeaderUi.setTitle(this, guit.user.getDisplayName() + "记录的瞬间");
			}
			return;
		} 

		if (task instanceof FriendCircleFollowTask) {
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				// After an OK follow result, GetFriendCircleFollowUserTask(0) is sent, a
				// title-less MyFollowDialog opens and the right header text button is hidden; an
				// ERROR result shows a toast, and other codes do nothing.
				HttpTasks.send(this, new GetFriendCircleFollowUserTask(0));
				MyFollowDialog myFollowDialog = new MyFollowDialog(this, new MyFollowDialog.OnCustomDialogListener() {
					
					@Override
					public void back(String result) {
						
					}

				});
				myFollowDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				myFollowDialog.show();
				AppHeaderUi.hideRightTxtBtn(this);
			} else if (task.getResultCode() == HttpTask.ResultCode.ERROR) {
				ToastUtils.showLong(this, "关注失败！");
			} 
			return;
		} 
	}
	
	@Override
	public void onRefresh() {
		// Unlike onResume, this keeps the same gcmt and clears cmsgList right away.
		cmsgList.clear();
		page = 1;
		gcmt.setPage(page, userid, 0);
		HttpTasks.send(this, gcmt);
	}

	@Override
	public void onLoadMore() {
		page++;
		// lastMsgId from the previous result is the cursor for the next page.
		gcmt.setPage(page, userid, lastMsgId);
		HttpTasks.send(this, gcmt);
	}
			
	@Override
	protected void onDestroy() {
		// Dropped before super.onDestroy, so task results stop arriving here.
		HttpTaskObserver.remove(this);
		super.onDestroy();
	}
}
