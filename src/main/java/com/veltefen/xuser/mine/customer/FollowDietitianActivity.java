/*
 * Lists followed dietitians 20 at a time using GetFollowDietitianTask, and searches them by name.
 * onResume resets to page 1 and reloads each time the screen returns to the foreground. update()
 * appends or replaces rows and toggles the empty state. Tapping a row opens
 * DietitianCustomerActivity, passing that person's userId as "ID", which that screen uses to load
 * their customers.
 */
package com.veltefen.xuser.mine.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.model.Customer;
import com.veltefen.xuser.network.http.GetFollowDietitianTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.daltenex.widgets.xlistview.XListView;

import java.util.ArrayList;

/**
 * 关注的营养师
 */
public class FollowDietitianActivity extends FragmentActivity implements HttpObserver, View.OnClickListener, XListView.IXListViewListener {
	private XListView listView;
	private DietitianAdapter dietitianAdapter;
	private ArrayList<Customer> dietitianList;
	private int page = 1;
	private GetFollowDietitianTask getFollowDietitianTask;
	private View noDataArea;
	private View dataArea;
	private View searchView;
	private EditText searchEdit;
	private TextView searchText;
	
	/**
	 * Adapter and list are built at construction, so onCreate can attach the adapter before any
	 * data arrives.
	 */
	public FollowDietitianActivity() {
		dietitianAdapter = new DietitianAdapter();
		dietitianList = new ArrayList<Customer>();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HttpTaskObserver.add(this);
		setContentView(R.layout.activity_customer_follow_dietitian);
		if(5 == PreferenceHelper.getInt("com.veltefen.xuser.role")){
			AppHeaderUi.setTitle(this, "关注的人");
			
		}else{			
			AppHeaderUi.setTitle(this, "关注营养师");
		}
		listView = (XListView) findViewById(R.id.listview);
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setAdapter(dietitianAdapter);
		noDataArea = findViewById(R.id.noDataArea);
		dataArea = findViewById(R.id.dataArea);
		searchView=findViewById(R.id.searchView);
		searchEdit=(EditText)findViewById(R.id.searchEdit);
		searchText=(TextView)findViewById(R.id.searchTxt);
		searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					searchText.setVisibility(View.VISIBLE);
				}else{
					searchText.setVisibility(View.GONE);
				}
				
			}
		});
		searchText.setOnClickListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Clears and invalidates first, so rows from the previous visit are not shown while the
		// reload runs.
		dietitianList.clear();
		dietitianAdapter.notifyDataSetInvalidated();
		ActivityProgressUi.show(this, "加载中");
		page = 1;
		getFollowDietitianTask = new GetFollowDietitianTask();
		getFollowDietitianTask.setPage(page);
		// Page size 20 must match the threshold in update(), which treats a shorter page as the
		// last one.
		getFollowDietitianTask.setPagesize(20);
		HttpTasks.send(this, getFollowDietitianTask);
	}
	
	
	public void onLoadMore() {
		++page;
		// A fresh task per page; update() accepts any GetFollowDietitianTask result, so the
		// instance does not need to be kept.
		getFollowDietitianTask = new GetFollowDietitianTask();
		getFollowDietitianTask.setPage(page);
		getFollowDietitianTask.setPagesize(20);
		HttpTasks.send(this, getFollowDietitianTask);
	}

	public void onRefresh() {
		
	}
	
	@Override
	public void update(HttpTask task) {
		// Matched by type, not identity, so every GetFollowDietitianTask result is handled. A
		// failed result only cancels the progress indicator.
		if (task instanceof GetFollowDietitianTask) {
			ActivityProgressUi.cancel(this);
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				listView.stopLoadMore();
				listView.stopRefresh();
				ArrayList<Customer> diList = ((GetFollowDietitianTask) task).diList;
				// Fewer than 20 rows means no further page, so loading more is turned off. For
				// example, 13 rows on page 2 ends paging.
				if (diList.size() < 20) {
					listView.setPullLoadEnable(false);
				}
				// Page 1 (resume or search) replaces the list, and later pages append.
				if(page == 1){
					dietitianList.clear();
				}
				dietitianList.addAll(diList);
				
				switchPage();
				dietitianAdapter.notifyDataSetChanged();
			}
		}
	}
	
	private void switchPage() {
		if (dietitianList.isEmpty()) {
			noDataArea.setVisibility(View.VISIBLE);
			dataArea.setVisibility(View.GONE);
		} else {
			dataArea.setVisibility(View.VISIBLE);
			noDataArea.setVisibility(View.GONE);
		}
	}
	
	private class DietitianAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return dietitianList == null ? 0 : dietitianList.size();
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
			final Customer customer = dietitianList.get(position);
			if (convertView == null) {
				// No view holder is used here; the text view is looked up again each time a row is
				// bound.
				convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_wait_reply, null);
			}
			TextView leftText = (TextView) convertView.findViewById(R.id.hd_wait_reply_lefttext);
			leftText.setText(customer.realName);
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(FollowDietitianActivity.this, DietitianCustomerActivity.class);
					// DietitianCustomerActivity reads this "ID" extra as the user whose customers
					// it lists.
					intent.putExtra("ID", customer.userId);
					startActivity(intent);
				}
			});
			return convertView;
		}
	}
	@Override
	public void onClick(View v) {
		if (v == searchText) {
			ActivityProgressUi.show(this, "加载中");
			String keyword = searchEdit.getText().toString();
			// The keyword is set only on this new task; page and size are set the same way as in
			// onResume.
			getFollowDietitianTask = new GetFollowDietitianTask();
			getFollowDietitianTask.setName(keyword);
			// Searches from page 1, so the result replaces the current list.
			page = 1;
			getFollowDietitianTask.setPage(page);
			getFollowDietitianTask.setPagesize(20);
			HttpTasks.send(this, getFollowDietitianTask);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Removes the observer registered in onCreate.
		HttpTaskObserver.remove(this);
		super.onDestroy();
	}
}
