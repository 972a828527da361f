/*
 * Lists the people the user follows in the health circle, reading them from the local follow-user
 * store on every resume, with a swipe-revealed cancel button on each row. Tapping a row or its
 * avatar clears that user's update flag in the store and opens their personal circle page.
 * Cancelling removes the row from userArrayList at once and sends a cancel task. update then
 * either refetches the follow list and shows a confirmation dialog, or reloads the store and shows
 * a toast, and in both cases it rebuilds the adapter.
 */
package com.veltefen.xuser.discovery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.FriendcircleFollowUserDAOImpl;
import com.veltefen.xuser.network.http.FriendCircleFollowCancleTask;
import com.veltefen.xuser.network.http.GetFriendCircleFollowUserTask;
import com.veltefen.xuser.network.http.GetFriendCircleFollowUserTask.FriendCircleFollowUser;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Function: 我关注的人健康圈页面
 */
public class MyFriendCircleFollowUser2Activity extends FragmentActivity implements HttpObserver {
	private SwipeListView mUserList;
	private ArrayList<FriendCircleFollowUser> userArrayList;
	private FriendcircleFollowUserDAOImpl followUserDAO = DAOFactory.getInstance().getFriendCircleFollowUserDao();
	/**
	 * Holds the application context, which is used for the adapter and for starting activities.
	 * That is why those intents carry FLAG_ACTIVITY_NEW_TASK. mContext holds the activity and is
	 * used for toasts.
	 */
	private Context context;
	protected Context mContext;
	/**
	 * Stays null until a resume finds at least one followed user. update only rebuilds the list
	 * when it is set.
	 */
	SwipeAdapter adapter;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HttpTaskObserver.add(this);
        this.mContext = this;
        setContentView(R.layout.activity_my_friend_circle_follow_user_2);
        AppHeaderUi.setTitle(this, "我关注的健康圈");
        mUserList = (SwipeListView)findViewById(R.id.my_follow_user_list);
        context = getApplicationContext();
    }
	
	@Override
	public void onResume() {
		super.onResume();
		// Reread on every resume, so flag changes made elsewhere appear.
		userArrayList = followUserDAO.getAllFollowUsers();
		if(userArrayList.size()==0){
			mUserList.setAdapter(null);
			ToastUtils.show(mContext, "你还没有关注的人，快去健康圈关注感兴趣的人吧");
		}else{
			adapter = new SwipeAdapter(context,userArrayList);
			mUserList.setAdapter(adapter);	
			mUserList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// position indexes userArrayList directly, the same list the adapter was built
					// from.
					FriendCircleFollowUser user = userArrayList.get(position);
					// An update_status of "1" marks unseen updates and shows the red point. It is
					// set to "0" in both memory and the store before the page opens.
					if(user.update_status.equals("1")){
						user.update_status = "0";
						followUserDAO.update(user);
					}
					Intent i=new Intent(); 
					//跳转到个人健康圈分享页面
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS); 
					i.setClass(context, PersonalFriendCircleActivity.class); 
					i.putExtra("USERID", Integer.valueOf(user.getUserid()));
					context.startActivity(i);
				}
			});
		}
	}
	
	@Override
	public void update(HttpTask task) {
		if(task instanceof FriendCircleFollowCancleTask){
			// The row was already removed from userArrayList when the cancel button was tapped, so
			// the adapter is only rebuilt from that list; the store is fetched again so that a
			// resume keeps the removal.
			if(task.getResultCode() == HttpTask.ResultCode.OK){
				HttpTasks.send(this, new GetFriendCircleFollowUserTask(0));
				// The dialog's listener does nothing; the dialog only informs the user.
				MyCancleFollowDialog dialog  = new MyCancleFollowDialog(MyFriendCircleFollowUser2Activity.this,
                        new MyCancleFollowDialog.OnCustomDialogListener() {

                    public void back(String name) {
                    }

                });
                // Must be requested before show, or the window feature cannot be applied.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.show();
                //刷新ListView
                if(adapter!=null&&mUserList!=null){
                	adapter = new SwipeAdapter(context,userArrayList);
    				mUserList.setAdapter(adapter);	
                }
			}else if(task.getResultCode() == HttpTask.ResultCode.ERROR){
				// The cancel click only removed the row from memory, not from the store. Reloading
				// the store therefore puts the user back in the list.
				userArrayList = followUserDAO.getAllFollowUsers();
				// Falls back to a default failure message when the server sent no error text.
				ToastUtils.show(mContext, TextUtils.isEmpty(task.getErrorMsg())?"取消关注失败":task.getErrorMsg());
				//刷新ListView
				if(adapter!=null&&mUserList!=null){
	            	adapter = new SwipeAdapter(context,userArrayList);
					mUserList.setAdapter(adapter);	
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		HttpTaskObserver.remove(this);
		super.onDestroy();
	}
	
	//自定义Adapter
	public class SwipeAdapter extends BaseAdapter {
    	private Context mContext;
        private ArrayList<FriendCircleFollowUser> list;
        
        public SwipeAdapter(Context mContext,ArrayList<FriendCircleFollowUser> list) {
    		this.mContext = mContext;
    		// The list is kept by reference, so removals from userArrayList show after
    		// notifyDataSetChanged.
    		this.list = list;
    	}

    	@Override
    	public int getCount() {
    		return list.size();
    	}
    	
    	@Override
    	public long getItemId(int position) {
    		return position;
    	}

    	@Override
    	public Object getItem(int position) {
    		return list.get(position);
    	}

    	@Override
    	public View getView(final int position, View convertView, ViewGroup parent) {
    		final FriendCircleFollowUser followUser = list.get(position);
    		ViewHolder holder;
    		View view;
    		// A new row wraps the item view and a separate delete view in a SwipeItemLayout. The
    		// holder is tagged on the wrapper, so recycled rows reuse both.
    		if (convertView == null) {
    			holder = new ViewHolder();
    			view = LayoutInflater.from(mContext).inflate(R.layout.item_follow_user, null);
    			holder.avatarImg = (ImageView)view.findViewById(R.id.avatar);
    			holder.nameTv = (TextView)view.findViewById(R.id.fa_item_userName);
    			holder.timeTv = (TextView)view.findViewById(R.id.time);
    			holder.readImageView = (ImageView)view.findViewById(R.id.redpoint);
    			View deleteView = LayoutInflater.from(mContext).inflate(R.layout.item_follow_user_delete, null);
    	        holder.cancleFollow = (TextView) (deleteView.findViewById(R.id.delBtn));
    	        view = new SwipeItemLayout(view, deleteView, null, null);
    	        view.setTag(holder);
    	      
    		} else {
    			view = convertView;
    			holder = (ViewHolder) view.getTag();
    		}
    		// Bound again on every call so a recycled row shows this call's user, not the one it
    		// was inflated for.
    		ImageView avatarImg = holder.avatarImg;
    		//显示头像
    		ImageDisplay.display(avatarImg, followUser.getPhoto());
    		// Does the same as the row click: it clears the update flag and opens the user's
    		// circle page.
    		avatarImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(followUser.update_status.equals("1")){
						followUser.update_status = "0";
						followUserDAO.update(followUser);
					}
					Intent i=new Intent(); 
					//跳转到个人健康圈分享页面
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS); 
					i.setClass(mContext, PersonalFriendCircleActivity.class); 
					i.putExtra("USERID", Integer.valueOf(followUser.getUserid()));
					mContext.startActivity(i);
				}
			});
    		TextView nameTv = holder.nameTv;
    		nameTv.setText(followUser.getRealname());
    		TextView timeTv = holder.timeTv;
    		//以时间的长短显示时间字符串
    		long lastTimeSecond = 0;
    		// update_time is in seconds. If it is empty or "0", no time is shown.
    		if(!TextUtils.isEmpty(followUser.getUpdate_time())&&Long.valueOf(followUser.getUpdate_time())!=0){
    			// Elapsed time is turned into whole minutes. For example, 1800 s gives "30分钟前" and
    			// 150 minutes gives "2小时前". Zero or negative values show "时间未知".
    			long currendTime = System.currentTimeMillis()/1000;
    			lastTimeSecond = currendTime - Long.valueOf(followUser.getUpdate_time());
    			lastTimeSecond = lastTimeSecond/60;
    			if(lastTimeSecond<=0){
    				timeTv.setText("时间未知");
    			}else if(lastTimeSecond>0&&lastTimeSecond<60){
    				timeTv.setText(lastTimeSecond+"分钟前");	
    			}else if(lastTimeSecond>=60&&lastTimeSecond<24*60){
    				timeTv.setText(lastTimeSecond/60+"小时前");	
    			}else if(lastTimeSecond>=24*60){
    				Calendar now = Calendar.getInstance();
    				// "Yesterday" means within one day past today's midnight. At 09:30 the limit
    				// is 570+1440=2010 minutes, so 1500 minutes shows "昨天" and 2100 shows the
    				// date.
    				if(lastTimeSecond<=now.get(Calendar.HOUR_OF_DAY)*60 + now.get(Calendar.MINUTE) + 24*60){
    					timeTv.setText("昨天");	
    				}else{
    					timeTv.setText(new SimpleDateFormat("yy/MM/dd", Locale.getDefault()).format(new Date(Long.valueOf(followUser.getUpdate_time()) * 1000)));
    				}
    			}
    		}else{
    			timeTv.setText("");
    		}
    		ImageView readImageView = holder.readImageView;
    		// update_status is parsed as a number; only 1 shows the red point.
    		int flag = Integer.valueOf(followUser.update_status);
    		if(flag==1){
    			readImageView.setVisibility(View.VISIBLE);
    		}else{
    			readImageView.setVisibility(View.INVISIBLE);
    		}
    		// Removes the user by object from the shared list and refreshes before the server
    		// answers, then sends the cancel request by userid.
    		holder.cancleFollow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					userArrayList.remove(followUser);
					notifyDataSetChanged();
					//调用取消关注用户接口(通过userid取消)
					HttpTasks.send(MyFriendCircleFollowUser2Activity.this, new FriendCircleFollowCancleTask(			
							followUser.getUserid()));
				}
			});
    		return view;
    	}

    	/**
    	 * Caches the row's child views so that recycled rows skip findViewById.
    	 */
    	class ViewHolder {
            ImageView avatarImg = null;
            TextView nameTv = null;
            TextView timeTv = null;
            ImageView readImageView = null;
            TextView cancleFollow = null;
        }
    }
}
