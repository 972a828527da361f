/*
 * Shows the user's health-circle interaction messages in a pull-to-refresh list whose rows are
 * always read from the local friend-circle store. onCreate fills the list with the first 20 stored
 * comments and sends two network tasks. It also clears the shared unread state held in
 * FriendCircleActivity, HealthCircleActivity and MainTabActivity. Task results arrive in update,
 * which reloads rows from the store and patches visible rows once a missing post has been fetched.
 * Paging is local: onLoadMore advances nPage and appends the next 20 stored rows. The observer is
 * registered in onCreate and removed in onDestroy.
 */
package com.veltefen.xuser.discovery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.FriendCircleDaoImpl;
import com.veltefen.xuser.model.CircleComment;
import com.veltefen.xuser.model.CircleMessage;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.GetCircleCommentTask;
import com.veltefen.xuser.network.http.GetCircleMsgCount;
import com.veltefen.xuser.network.http.GetCircleOneMsgTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.ImageDisplay;
import com.daltenex.widgets.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MyCircleCommentActivity extends FragmentActivity implements HttpObserver, XListView.IXListViewListener, AdapterView.OnItemClickListener {
	private XListView listView;
	/**
	 * This field is replaced whole in onCreate and update. The adapter reads it on every call
	 * instead of keeping its own reference, so a notifyDataSetChanged after each swap is enough.
	 */
	ArrayList<CircleComment> comments = new ArrayList<CircleComment>();
	MyCommentAdapter adapter = new MyCommentAdapter();
	
	FriendCircleDaoImpl dao = DAOFactory.getInstance().getFriendCircleDao();
	private Context context;
	/**
	 * Counts the pages appended beyond the first. Each page holds 20 rows, and the next offset is
	 * (nPage+1)*20.
	 */
	private int nPage = 0;
	/**
	 * Decides whether onLoadMore also asks the server for comments. A failed comment task sets it
	 * false, and a result of at least 20 sets it true.
	 */
	private boolean more = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before any HttpTasks.send so that every result reaches update.
		HttpTaskObserver.add(this);
		context = this;
		setContentView(R.layout.activity_my_comments);
		AppHeaderUi.setTitle(this, "健康圈互动消息");
		AppHeaderUi.setRightBtnTxt(this, "清空");
		listView = (XListView)findViewById(R.id.comments);
		listView.setAdapter(adapter);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		// Replaces the list the adapter reads, so the notify below shows it. An empty store turns
		// pull-to-load off instead.
		comments = dao.getMyComments(0, 20);
		if(comments.size()>0){
			adapter.notifyDataSetChanged();
		}else listView.setPullLoadEnable(false);
		HttpTasks.send(this, new GetCircleMsgCount());
		// onRefresh and onLoadMore send this same request; update then reloads every page loaded
		// so far.
		HttpTasks.send(this, new GetCircleCommentTask(-1, 0, false));
		// Opening this screen counts as reading the messages, so the shared unread sets and the
		// tab badge count are reset here.
		FriendCircleActivity.mUnreadMsgs.clear();
		HealthCircleActivity.mUnreadMsgs.clear();
		MainTabActivity.circleCommentCount = 0;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false shows no options menu.
		return false;
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }
	
	/**
	 * Deletes every stored comment and empties the in-memory list in place, so the adapter shows
	 * an empty list at once.
	 */
	public void rightTxtBtnClick(View view){
		dao.clearMyComment();
		comments.clear();
		adapter.notifyDataSetChanged();
	}
	
	private class MyCommentAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return comments.size();
		}

		@Override
		public Object getItem(int position) {
			// There are no real items or ids, so onItemClick reads the post and user ids from view
			// tags set in getView.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if(view == null) view = LayoutInflater.from(context).inflate(R.layout.item_my_comment, null);
			
			CircleComment comment = comments.get(position);
			ImageView avatar = (ImageView)view.findViewById(R.id.avatar);
			TextView name = (TextView)view.findViewById(R.id.name);
			View praise = view.findViewById(R.id.praise);
			TextView msg = (TextView)view.findViewById(R.id.comment);
			TextView datetime = (TextView)view.findViewById(R.id.datetime);
			TextView msgText = (TextView)view.findViewById(R.id.msgText);
			ImageView msgPic = (ImageView)view.findViewById(R.id.msgPic);
			
			// The author is looked up on every bind. An unknown user gets the default avatar and
			// the fallback name.
			User user = DAOFactory.getInstance().getUserDAO().getUser(comment.comm_userid);
			if(null!=user&&!TextUtils.isEmpty(user.avatar))ImageDisplay.display(avatar, user.avatar);
			else avatar.setImageResource(R.drawable.ic_avatar);
			
			if(null!=user)name.setText(user.getDisplayName());
			else name.setText("未知");
			// Type 2 rows show the praise view instead of comment text.
			if(comment.type==2){
				msg.setVisibility(View.GONE);
				praise.setVisibility(View.VISIBLE);
			} else{
				msg.setVisibility(View.VISIBLE);
				praise.setVisibility(View.GONE);
				msg.setText(comment.text);
			}
			
			// comment.time holds seconds. Multiplying by 1000L keeps the millisecond value in long
			// arithmetic.
			datetime.setText(
					new SimpleDateFormat("MM/dd HH:mm", Locale.getDefault()).format(new Date(comment.time*1000L))
					);

			// The tags are set before any branching, so onItemClick and the patch loop in update
			// can find any bound row.
			CircleMessage att = DAOFactory.getInstance().getFriendCircleDao().getMessage(comment.msgid, false);
			view.setTag(R.id.view_tag_msgid, Long.valueOf(comment.msgid));
			view.setTag(R.id.view_tag_userid, Integer.valueOf(comment.userid));
			if(null!=att) {
				// msgType 1 shows the post text, types 12 and 2 show the first image's thumbnail,
				// and types 13 and 5 show the post title.
				if (att.msgType == 1) {
					msgText.setVisibility(View.VISIBLE);
					msgPic.setVisibility(View.INVISIBLE);
					msgText.setText(att.text);
				}else if (att.msgType == 12 || att.msgType == 2) {
					msgText.setVisibility(View.INVISIBLE);
					msgPic.setVisibility(View.VISIBLE);
					// The image branch expects the post to carry at least one image.
					ImageDisplay.display(msgPic, att.images.get(0).thumb);
				} else if (att.msgType == 13 || att.msgType == 5) {
					msgText.setVisibility(View.VISIBLE);
					msgPic.setVisibility(View.INVISIBLE);
					msgText.setText(att.title);
				}
			}else {
				msgText.setVisibility(View.INVISIBLE);
				msgPic.setVisibility(View.INVISIBLE);
				// message not cached locally yet, fetch it
				if (comment.msgid > 0) HttpTasks.send(MyCircleCommentActivity.this, new GetCircleOneMsgTask(comment.msgid));
			}
			return view;
		}
	}
	
	@Override
	public void update(HttpTask task) {
		if(task instanceof GetCircleCommentTask){
			GetCircleCommentTask fct = (GetCircleCommentTask)task;
			// Stops the refresh spinner whether the task succeeded or failed.
			listView.stopRefresh();
			if(fct.getCode()==0){
				// The list is reloaded from the store for every page loaded so far, not from the
				// task result.
				comments = dao.getMyComments(0, (nPage+1)*20);
				adapter.notifyDataSetChanged();
				// A successful result with any rows turns pull-to-load back on, which undoes the
				// switch-off from an empty store in onCreate.
				if(fct.count()>=20) more = true;
				if(fct.count()>0) listView.setPullLoadEnable(true);
			}else more = false;
		}else if(task instanceof GetCircleOneMsgTask){
			GetCircleOneMsgTask fct = (GetCircleOneMsgTask)task;
			if(fct.getCode()==0){
				// Only rows currently attached to the list are walked. The first row whose Long
				// msgid tag equals the fetched post's id is patched, and then the loop stops.
				int childCount = listView.getChildCount();
				for(int i = 0; i < childCount; i+=1){ 
				    View view = listView.getChildAt(i);
				    Object tag = view.getTag(R.id.view_tag_msgid);
					if(tag instanceof Long&&(Long)tag==fct.cm.msgId){
						ImageView msgPic = (ImageView)view.findViewById(R.id.msgPic);
						TextView msgText = (TextView)view.findViewById(R.id.msgText);
						// Only text posts and image posts (types 2 and 12) are patched here.
						if(fct.cm.msgType == 1){
							msgText.setVisibility(View.VISIBLE);
							msgPic.setVisibility(View.INVISIBLE);
							msgText.setText(fct.cm.text);
						}else if(fct.cm.msgType == 2 ||fct.cm.msgType == 12){
							msgText.setVisibility(View.INVISIBLE);
							msgPic.setVisibility(View.VISIBLE);
							ImageDisplay.display(msgPic, fct.cm.images.get(0).thumb);
						}
						break;
					}
				}
			}
		}
	}

	@Override
	public void onRefresh() {
		HttpTasks.send(this, new GetCircleCommentTask(-1, 0, false));
	}

	@Override
	public void onLoadMore() {
		// The server request is only sent while more is true; the local page below is appended
		// either way.
		if(more){
			HttpTasks.send(this, new GetCircleCommentTask(-1, 0, false));
		}
		// nPage is incremented before it is used. From 0 it becomes 1, so rows 20 to 39 are read,
		// and a page of fewer than 20 rows turns pull-to-load off.
		ArrayList<CircleComment> otherCommentList = DAOFactory.getInstance().getFriendCircleDao().getMyComments(++nPage*20, 20);
		listView.stopLoadMore();
		comments.addAll(otherCommentList);
		adapter.notifyDataSetChanged();
		if(otherCommentList.size()<20) listView.setPullLoadEnable(false);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tags are boxed Long and Integer values set in getView and unboxed here.
		long msgId = (Long)view.getTag(R.id.view_tag_msgid);
		int userId = (Integer)view.getTag(R.id.view_tag_userid);
		Intent i = new Intent();
		i.setClass(context, FriendCircleMessageActivity.class);
		i.putExtra("MSGID", msgId);
		i.putExtra("USERID", userId);
		context.startActivity(i);
	}
	
	@Override
    protected void onDestroy() {
        // Unregistered so that results finishing after destruction are no longer delivered to this
        // activity.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
