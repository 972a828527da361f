/*
 * Shows the group list from the local database and opens a group chat when a row is tapped. The
 * list is reloaded from groupDAO on every onStart and after successful create, delete or exit
 * tasks reported through HttpTaskObserver. A GetGroupsTask sent once in onCreate causes a reload
 * only when nothing was shown and the server returned groups. The activity registers as an
 * observer in onCreate and unregisters in onDestroy.
 */
package com.veltefen.xuser.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.SearchActivity;
import com.veltefen.xuser.common.ContactActivityHelper;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.contact.adapter.GroupAdapter;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.GroupDAOImpl;
import com.veltefen.xuser.im.nav.VeltefenImNav;
import com.veltefen.xuser.model.Group;
import com.veltefen.xuser.network.http.CreateGroupTask;
import com.veltefen.xuser.network.http.DelGroupTask;
import com.veltefen.xuser.network.http.ExitGroupTask;
import com.veltefen.xuser.network.http.GetGroupsTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;

import java.util.ArrayList;

public class GroupActivity extends FragmentActivity implements HttpObserver, AdapterView.OnItemClickListener {
	
	/**
	 * Each initData replaces this list. Item clicks index into it, so it must be the same list the
	 * adapter was last given.
	 */
	private ArrayList<Group> groupList = new ArrayList<Group>();
	private GroupDAOImpl groupDAO = DAOFactory.getInstance().getGroupDAO();
	protected Context mContext;
	private ListView groupListView;
	/**
	 * Read once when the activity is constructed; only role 4 gets the "新建" right-hand button.
	 */
	private int role = PreferenceHelper.getInt("com.veltefen.xuser.role");
	private GroupAdapter groupAdapter;
	private View noDataArea;
	private LinearLayout llSearch;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HttpTaskObserver.add(this);
		mContext = this;
		groupAdapter = new GroupAdapter(mContext);
		setContentView(R.layout.activity_group);
		AppHeaderUi.setTitle(this, R.string.label_group);
		groupListView = (ListView) findViewById(R.id.groupList);
		groupListView.setAdapter(groupAdapter);
		groupListView.setOnItemClickListener(this);
		noDataArea = findViewById(R.id.noDataArea);
		if (role == 4) {
			AppHeaderUi.setRightBtnTxt(this, "新建");
		}
		// Sent once per creation, so the list that onStart reads locally may stay empty until this
		// result arrives.
		HttpTasks.send(this, new GetGroupsTask());
		llSearch = (LinearLayout) findViewById(R.id.searchView);
		llSearch.setOnClickListener(v -> {
			Intent intent = new Intent(mContext, SearchActivity.class);
			intent.putExtra("searchType", "2");
			startActivity(intent);
		});
	}
	
	private void initData() {
		groupList = groupDAO.getGroupList(null);
		groupAdapter.dataChanged(groupList);
		// switchPage must follow every reload so the empty-state area matches the new list.
		switchPage();
	}

	@Override
	protected void onStart() {
		super.onStart();
		initData();
	}
	
	private void switchPage(){
		if (groupList.isEmpty()) {
			noDataArea.setVisibility(View.VISIBLE);
			groupListView.setVisibility(View.GONE);
		}else {
			noDataArea.setVisibility(View.GONE);
			groupListView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Group group = groupList.get(position);
		VeltefenImNav.openGroupChat(mContext, group);
	}

	public void rightTxtBtnClick(View v) {
		// Group creation starts through ContactActivityHelper; a successful CreateGroupTask seen
		// in update reloads the list.
		ContactActivityHelper.createGroup(this, 0);
	}
	
	@Override
	public void update(HttpTask task) {
		if (task instanceof CreateGroupTask) {
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				initData();
			}
		}else if (task instanceof GetGroupsTask) {
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				GetGroupsTask getGroupsTask = (GetGroupsTask) task;
				// Reloads only when nothing is shown and the server returned groups. For example,
				// 0 local groups and 3 from the server reloads, but 2 local groups leaves the list
				// as is until the next onStart.
				if (groupList.isEmpty()&&!getGroupsTask.groupList.isEmpty()) {
					initData();
				}
			}
		}else if (task instanceof DelGroupTask || task instanceof ExitGroupTask) {
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				initData();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Unregisters before super so that later task results are not delivered to this activity.
		HttpTaskObserver.remove(this);
		super.onDestroy();
	}

	
	
}
