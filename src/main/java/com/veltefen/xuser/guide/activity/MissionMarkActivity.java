/*
 * Shows the user's bookmarked missions as a paged, pull-to-refresh list, with an edit mode for
 * deleting several at once. Each GetOipMissionCollectionTask result either replaces the list (page
 * 1) or is appended to missionArray, and the adapter reads that array along with isEditMode and
 * selectList. In edit mode, rows and the select-all controls collect mission ids into selectList.
 * Delete sends those ids, and a successful delete leaves edit mode and reloads from page 1. The
 * page counter is raised by load-more, reset by refresh and delete, and lowered again when a load
 * fails.
 */
package com.veltefen.xuser.guide.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.LocalJumpUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.network.http.DelOipMissionCollectionTask;
import com.veltefen.xuser.network.http.GetOipMissionCollectionTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.utils.DateUtils;
import com.daltenex.widgets.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MissionMarkActivity extends FragmentActivity implements HttpObserver, View.OnClickListener, XListView.IXListViewListener {
	/**
	 * Switched by the header's right button. It decides whether rows show checkboxes or open the
	 * mission on tap.
	 */
	private boolean isEditMode = false;
	/**
	 * Holds mission "id" values, not list positions.
	 */
	private List<Integer> selectList = new ArrayList<>();
	private MissionCollectionAdapter missionCollectionAdapter;
	private XListView missionListView;
	private CheckBox allCheck;
	private TextView selectAll,delete;
	private LinearLayout editLayout;

	/**
	 * page starts at 1, and each request asks for pageSize rows.
	 */
	private int page=1;
	private int pageSize=20;
	/**
	 * Holds all pages loaded so far.
	 */
	private JSONArray missionArray=new JSONArray();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HttpTaskObserver.add(this);
		setContentView(R.layout.activity_mission_mark);

		AppHeaderUi.setTitle(MissionMarkActivity.this, "书签");
		AppHeaderUi.setRightBtnTxt(MissionMarkActivity.this, "编辑");
		init();
		HttpTasks.send(this, new GetOipMissionCollectionTask(page, pageSize, PreferenceHelper.getInt("com.veltefen.xuser.userid")));
	}

	private void init() {
		missionListView = (XListView) findViewById(R.id.mark_list);
		missionListView.setXListViewListener(this);
		missionCollectionAdapter = new MissionCollectionAdapter();
		missionListView.setAdapter(missionCollectionAdapter);

		editLayout = (LinearLayout) findViewById(R.id.editLayout);
		// The edit bar stays hidden until edit mode is entered.
		editLayout.setVisibility(View.GONE);

		allCheck = (CheckBox) findViewById(R.id.check_all);
		allCheck.setOnClickListener(this);
		selectAll = (TextView) findViewById(R.id.select_all);
		selectAll.setOnClickListener(this);
		delete = (TextView) findViewById(R.id.delete);
		delete.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		UmengRegistry.analytics().onPageStart("MissionMarkActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		UmengRegistry.analytics().onPageEnd("MissionMarkActivity");
	}

	/**
	 * Switches edit mode on or off. Both ways clear the selection, and entering also unchecks
	 * select-all so a new session starts empty. The final notify rebinds rows so checkboxes appear
	 * or disappear.
	 */
	public void rightTxtBtnClick(View view) {
		if (isEditMode) {
			selectList.clear();
			AppHeaderUi.setRightBtnTxt(MissionMarkActivity.this, "编辑");
			isEditMode = false;
			editLayout.setVisibility(View.GONE);
		} else {
			selectList.clear();
			allCheck.setChecked(false);
			AppHeaderUi.setRightBtnTxt(MissionMarkActivity.this, "取消");
			isEditMode = true;
			editLayout.setVisibility(View.VISIBLE);
		}
		missionCollectionAdapter.notifyDataSetChanged();
	}

	@Override
	public void update(HttpTask task) {
		if (task instanceof GetOipMissionCollectionTask) {
			// Both loading indicators stop whatever the result.
			missionListView.stopLoadMore();
			missionListView.stopRefresh();
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				// A page-1 result replaces everything loaded so far, and later pages are appended.
				// Rows that are not objects are skipped.
				if(page==1) missionArray = new JSONArray();

				for(int i=0;i<((GetOipMissionCollectionTask)task).jsonArray.length();i++) {
					try {
						JSONObject jsonObject = ((GetOipMissionCollectionTask)task).jsonArray.getJSONObject(i);
						missionArray.put(jsonObject);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// A short page marks the end of the list. With pageSize 20, a page of 13 turns
				// load-more off and a page of 20 leaves it on; if the next page then returns 0
				// rows, it turns off.
				if (((GetOipMissionCollectionTask)task).jsonArray.length() < pageSize) {
					missionListView.setPullLoadEnable(false);
				}else {
					missionListView.setPullLoadEnable(true);
				}
				// Keeps the header text and edit bar in step with isEditMode, which a successful
				// delete has already set to false.
				if (!isEditMode) {
					AppHeaderUi.setRightBtnTxt(MissionMarkActivity.this, "编辑");
					editLayout.setVisibility(View.GONE);
				}else {
					AppHeaderUi.setRightBtnTxt(MissionMarkActivity.this, "取消");
					editLayout.setVisibility(View.VISIBLE);
				}
				missionCollectionAdapter.notifyDataSetChanged();
			} else {
				// Undoes the increment from onLoadMore so the same page is asked for next time. A
				// failure on page 1 leaves page at 1.
				if (page > 1) page--;
				ToastUtils.showLong(MissionMarkActivity.this, task.getErrorMsg());
			}
		}else if (task instanceof DelOipMissionCollectionTask) {
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				// Leaves edit mode and reloads from the first page. selectList is cleared when
				// edit mode is next entered.
				isEditMode = false;
				page=1;
				HttpTasks.send(MissionMarkActivity.this, new GetOipMissionCollectionTask(page, pageSize, PreferenceHelper.getInt("com.veltefen.xuser.userid")));
			} else {
				ToastUtils.showLong(MissionMarkActivity.this, task.getErrorMsg());
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v == selectAll || v == allCheck) {
			// When the box is clicked, isChecked already holds the new state. When the label is
			// clicked, the box is toggled first. Select-all collects ids only from rows
			// already loaded.
			if (v == selectAll) allCheck.toggle();
			// Selecting all clears the list first, so each id appears only once.
			if (allCheck.isChecked()) {
				allCheck.setChecked(true);
				selectList.clear();
				for(int i=0;i<missionArray.length();i++){
					try {
						selectList.add(missionArray.getJSONObject(i).getInt("id"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}else {
				allCheck.setChecked(false);
				selectList.clear();
			}
			missionCollectionAdapter.notifyDataSetChanged();
		}else if (v == delete) {
			// Sends the current id list as it is.
			HttpTasks.send(MissionMarkActivity.this, new DelOipMissionCollectionTask(selectList,PreferenceHelper.getInt("com.veltefen.xuser.userid")));
		}
	}

	/**
	 * Reads missionArray, selectList and isEditMode directly from the activity.
	 */
	class MissionCollectionAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return missionArray.length();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			// The item id is the row position.
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, so each checkbox starts unchecked and its state
			// comes only from selectList.
			View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_mission_collection, null);
			final CheckBox checkBox = (CheckBox) view.findViewById(R.id.check);

			final TextView titleView = (TextView) view.findViewById(R.id.title);
			TextView timeView = (TextView) view.findViewById(R.id.time);
			try {
				final JSONObject object = missionArray.getJSONObject(position);
				titleView.setText(object.getString("title"));
				timeView.setText(DateUtils.dateToDate(object.getString("update_time")));
				// A row without "title", "update_time" or "id" stops binding here and gets neither
				// a checkbox listener nor a row click listener.
				final int missionId = object.getInt("id");

				if (isEditMode) {
					checkBox.setVisibility(View.VISIBLE);
					if (selectList.contains(missionId)) {
						checkBox.setChecked(true);
					}
					checkBox.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// By the time the listener runs the checkbox has already toggled, so
							// its state decides whether the id is added or removed.
							if (checkBox.isChecked()) {
								checkBox.setChecked(true);
								selectList.add(missionId);
							}else{
								checkBox.setChecked(false);
								// Boxing with Integer.valueOf makes this remove by value; a plain
								// int would remove by index.
								selectList.remove(Integer.valueOf(missionId));
							}

							// Select-all follows a simple count. For example, with 20 rows loaded,
							// 20 selected ids check it and 19 uncheck it.
							if (selectList.size() == missionArray.length() ) {
								allCheck.setChecked(true);
							}else {
								allCheck.setChecked(false);
							}
						}
					});
				}else {
					checkBox.setVisibility(View.GONE);
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							try {
								// Only the item's "url" object is passed on for navigation.
								LocalJumpUtils.jumpView(getBaseContext(),object.getJSONObject("url"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}



			return view;
		}

	}

	@Override
	public void onRefresh() {
		// Resets to page 1 so the reply replaces the list in update().
		page=1;
		HttpTasks.send(MissionMarkActivity.this, new GetOipMissionCollectionTask(page, pageSize, PreferenceHelper.getInt("com.veltefen.xuser.userid")));
	}

	@Override
	public void onLoadMore() {
		// page is raised before the request is sent, and lowered again if the request fails.
		page++;
		HttpTasks.send(MissionMarkActivity.this, new GetOipMissionCollectionTask(page, pageSize, PreferenceHelper.getInt("com.veltefen.xuser.userid")));
	}

	@Override
	protected void onDestroy() {
		// Paired with the add in onCreate.
		HttpTaskObserver.remove(this);
		super.onDestroy();
	}
}
