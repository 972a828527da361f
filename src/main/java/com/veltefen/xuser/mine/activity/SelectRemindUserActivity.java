/*
 * Collects the people to be reminded of a set of calendar events and sends them to the server in
 * one request. The event map and any preselected contacts arrive as intent extras. Contacts are
 * picked through SelectContactActivity and shown in a grid whose adapter shares userList, so each
 * change to that list is followed by notifyDataSetChanged. The header's send button posts a
 * CreateCalendarTask. The activity is registered as an HTTP observer from onCreate to onDestroy,
 * learns the outcome in update(), and opens the reminder history on success.
 */
package com.veltefen.xuser.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.SelectContactActivity;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.contact.adapter.UserGridAdapter;
import com.veltefen.xuser.model.CalendarEvent;
import com.veltefen.xuser.model.ContactInfo;
import com.veltefen.xuser.network.http.CreateCalendarTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectRemindUserActivity extends FragmentActivity implements
HttpObserver, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	
	protected Context mContext;
	
	private GridView userGridView;
	private UserGridAdapter userGridAdapter;
	private ArrayList<ContactInfo> userList = new ArrayList<ContactInfo>();
	
	/**
	 * Replaced in onCreate by the "dateEventMap" extra, which is passed unchanged to
	 * CreateCalendarTask; if that extra is absent the field becomes null.
	 */
	private HashMap<String, ArrayList<CalendarEvent>> eventMap = new HashMap<String, ArrayList<CalendarEvent>>();
	
	/**
	 * True while the grid is in delete mode; a long press sets it and the back key clears it.
	 */
	private boolean isDelMode = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mContext = this;
		HttpTaskObserver.add(this);
		setContentView(R.layout.activity_select_remind_user);
		AppHeaderUi.setTitle(this, "选择提醒人");
		AppHeaderUi.setRightBtnTxt(this, "发送");
		// Send stays disabled until there is at least one contact, either from the "userlist"
		// extra below or from the picker.
		AppHeaderUi.enableRightTxtBtn(this, false);
		
		eventMap = (HashMap<String, ArrayList<CalendarEvent>>)getIntent().getSerializableExtra("dateEventMap");
		userGridView = (GridView)findViewById(R.id.userGridView);
		userGridAdapter = new UserGridAdapter(this);
		userGridAdapter.setData(userList);
		userGridView.setAdapter(userGridAdapter);
		userGridView.setOnItemClickListener(this);
		userGridView.setOnItemLongClickListener(this);
		
		ArrayList<ContactInfo> tmpList = (ArrayList<ContactInfo>)getIntent().getSerializableExtra("userlist");
		if (null != tmpList && tmpList.size() > 0) {
			userList.addAll(tmpList);
			userGridAdapter.notifyDataSetChanged();
			AppHeaderUi.enableRightTxtBtn(this, true);
		}
	}
	
	@Override 
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) { 
		// Position userList.size(), one past the last contact, is the slot onItemClick uses to
		// open the picker, so a long press there never enters delete mode.
		if (position != userList.size()) {
			isDelMode = true;
			userGridAdapter.setDelMode(isDelMode);
			return true;
		}
		return false;
	}
	
	public void rightTxtBtnClick(View view) {
		// The send button is not disabled again if the picker returns an empty list, so this check
		// is what blocks an empty request.
		if (userList.isEmpty()) {
			ToastUtils.show(mContext, "请选择提醒人");
			return;
		}
		ActivityProgressUi.show(SelectRemindUserActivity.this, "发送中");
		HttpTasks.send(SelectRemindUserActivity.this, new CreateCalendarTask(eventMap, userList));
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
        // Back first leaves delete mode; only a second press reaches the default handling that
        // closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && isDelMode) {
        	isDelMode = false;
        	userGridAdapter.setDelMode(isDelMode);
        	return true;
        }
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position == userList.size()) {
			selectUser();
		}
	}
	
	private void selectUser() {
		Intent it = new Intent(SelectRemindUserActivity.this, SelectContactActivity.class);
		// The picker is configured through static calls, so they run before it is started;
		// setSelected passes the current contacts so they appear preselected.
		SelectContactActivity.filter(true, false);
		SelectContactActivity.enableSelf();
		SelectContactActivity.setSelected(userList);
		startActivity(it);
		SelectContactActivity.setListener(0,
				new SelectContactActivity.SelectContactListener() {
			@Override
			public boolean onOK(SelectContactActivity activity,ArrayList<ContactInfo> list) {
				// The picker's result replaces the whole selection rather than adding to it.
				userList.clear();
				userList.addAll(list);
				userGridAdapter.notifyDataSetChanged();
				if (!userList.isEmpty()) {
					AppHeaderUi.enableRightTxtBtn(SelectRemindUserActivity.this, true);
				}
				return false;
			}
			
			@Override
			public boolean onCancel(SelectContactActivity activity) {
				return false;
			}
		});
	}

	@Override
	public void update(HttpTask task) {
		if (task instanceof CreateCalendarTask) {
			ActivityProgressUi.cancel(SelectRemindUserActivity.this);
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				ToastUtils.show(mContext, "创建成功");
				startActivity(new Intent(SelectRemindUserActivity.this, RemindHistoryActivity.class));
				finish();
			} else {
				String errMsg = task.getErrorMsg();
				if (!TextUtils.isEmpty(errMsg))
					ToastUtils.show(mContext, errMsg);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Undoes the HttpTaskObserver.add from onCreate.
		HttpTaskObserver.remove(this);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
