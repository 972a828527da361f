/*
 * Pages through the user's point history grouped by day: each day is a row in an XListView, and
 * each row nests a RecyclerView of that day's score entries. patientsAry is the one backing list,
 * shared by reference with FatherPointsAdapter, and pages of pageSize days are requested by a
 * 1-based page number and appended when a reply succeeds. Pull-to-refresh empties the list and
 * asks for page 1 again, load-more asks for the next page, and a failed reply moves page back by
 * one. Load-more is turned off when a page comes back shorter than pageSize.
 */
package com.veltefen.xuser.mine.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.network.http.GetUserStudyPointsDetailTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.daltenex.utils.DateUtils;
import com.daltenex.widgets.xlistview.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudyPointsDetailActivity extends FragmentActivity implements HttpObserver, XListView.IXListViewListener {

	private XListView pointView;
	/**
	 * Shared with FatherPointsAdapter, so changing it and calling notifyDataSetChanged is enough
	 * to update the list.
	 */
	private JSONArray patientsAry = new JSONArray();
	private FatherPointsAdapter fatherPointsAdapter;
	private int page = 1;
	private int pageSize = 30;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HttpTaskObserver.add(this);
		setContentView(R.layout.activity_study_points_detail);
		AppHeaderUi.setTitle(this, "积分明细");

		pointView = (XListView) findViewById(R.id.point_list);
		pointView.setXListViewListener(this);
		pointView.setPullLoadEnable(true);
		pointView.setPullRefreshEnable(true);

		fatherPointsAdapter = new FatherPointsAdapter(StudyPointsDetailActivity.this, patientsAry);
		pointView.setAdapter(fatherPointsAdapter);

		// The first page is requested only in onCreate, so coming back to this screen does not
		// reload it.
		HttpTasks.send(this, new GetUserStudyPointsDetailTask(page, pageSize));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void update(HttpTask task) {
		if (task instanceof GetUserStudyPointsDetailTask && task.getResultCode() == HttpTask.ResultCode.OK) {
			pointView.stopLoadMore();
			pointView.stopRefresh();
			// Items are appended one by one; an element that is not a JSONObject is skipped.
			if (((GetUserStudyPointsDetailTask) task).missionArray.length() > 0) {
				for (int i = 0; i < ((GetUserStudyPointsDetailTask) task).missionArray.length(); i++) {
					try {
						JSONObject missionObject = ((GetUserStudyPointsDetailTask) task).missionArray.getJSONObject(i);
						patientsAry.put(missionObject);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				fatherPointsAdapter.notifyDataSetChanged();

			}
			// Example with pageSize 30: a reply of 12 items turns load-more off; a reply of
			// exactly 30 keeps it on, and if the next page then returns 0 items, that reply turns
			// it off.
			if (((GetUserStudyPointsDetailTask) task).missionArray.length() < pageSize) {
				pointView.setPullLoadEnable(false);
			} else {
				pointView.setPullLoadEnable(true);
			}
		} else if (task instanceof GetUserStudyPointsDetailTask) {
			pointView.stopLoadMore();
			pointView.stopRefresh();
			// Undoes the increment made in onLoadMore, so the next load-more asks for the same
			// page again; page never drops below 1.
			if (page > 1) {
				page = page - 1;
			}
		}
	}

	@Override
	public void onRefresh() {
		page = 1;
		// Removing from the end keeps the remaining indices valid while the loop runs, and the
		// list shows empty until page 1 arrives.
		for (int i = patientsAry.length() - 1; i >= 0; i--) {
			patientsAry.remove(i);
		}
		fatherPointsAdapter.notifyDataSetChanged();
		HttpTasks.send(this, new GetUserStudyPointsDetailTask(page, pageSize));

	}

	@Override
	public void onLoadMore() {
		// Raised before the request; the failure branch of update lowers it again.
		page = page + 1;
		HttpTasks.send(this, new GetUserStudyPointsDetailTask(page, pageSize));
	}

	@Override
	protected void onDestroy() {
		HttpTaskObserver.remove(this);
		super.onDestroy();
	}

	/**
	 * Binds one day's score entries, each showing a name and a signed, coloured score.
	 */
	public class ChildPointsAdapter extends RecyclerView.Adapter<ChildPointsAdapter.ViewHolder> {
		private Context context;
		private JSONArray childArray;

		public ChildPointsAdapter(Context context, JSONArray patientsArray) {
			this.context = context;
			this.childArray = patientsArray;

		}

		/**
		 * 创建新View，被LayoutManager所调用
		 */
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_jifen_detail_child, viewGroup, false);
			return new ViewHolder(view);
		}

		/**
		 * 数据的绑定显示
		 */
		@Override
		public void onBindViewHolder(ViewHolder viewHolder, final int position) {
			try {
				JSONObject object = childArray.getJSONObject(position);
				// An empty name or score is shown as a dash.
				if (TextUtils.isEmpty(object.getString("name"))) {
					viewHolder.name.setText("——");
				} else {
					viewHolder.name.setText(object.getString("name"));
				}
				if (TextUtils.isEmpty(object.getString("score"))) {
					viewHolder.desc.setText("——");
				} else {
					// Example: a score of 5 shows "+5" in teal, 0 shows "+0", and -3 shows "-3" in
					// red. A score that getInt cannot read throws, and the catch leaves the row
					// only partly bound.
					if (object.getInt("score") >= 0) {
						viewHolder.desc.setText("+" + object.getString("score"));
						viewHolder.desc.setTextColor(Color.parseColor("#21aeba"));
					} else {
						viewHolder.desc.setText(object.getString("score"));
						viewHolder.desc.setTextColor(Color.parseColor("#D0021B"));
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		/**
		 * 获取数据的数量
		 */
		@Override
		public int getItemCount() {
			return childArray.length();
		}

		/**
		 * 内部类，绑定控件
		 */
		public class ViewHolder extends RecyclerView.ViewHolder {
			TextView name, desc;

			public ViewHolder(View view) {
				super(view);
				name = (TextView) view.findViewById(R.id.name);
				desc = (TextView) view.findViewById(R.id.desc);

			}

		}
	}

	/**
	 * One row per day object in fatherArray, which is the activity's patientsAry.
	 */
	public class FatherPointsAdapter extends BaseAdapter {
		private Context context;
		private JSONArray fatherArray;

		public FatherPointsAdapter(Context context, JSONArray diseasesArrays) {
			this.context = context;
			this.fatherArray = diseasesArrays;
		}

		@Override
		public int getCount() {
			return fatherArray.length();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, final ViewGroup parent) {
			FatherViewHolder mHolder;
			if (convertView == null) {
				mHolder = new FatherViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_jifen_detail_father, parent, false);
				mHolder.timeTxt = (TextView) convertView.findViewById(R.id.time_txt);
				mHolder.childRecyclerView = (RecyclerView) convertView.findViewById(R.id.child_recycler_view);
				convertView.setTag(mHolder);
			} else {
				mHolder = (FatherViewHolder) convertView.getTag();
			}

			try {
				JSONObject object = fatherArray.getJSONObject(position);
				// The day string is followed by the weekday that DateUtils.dateToWeek works out
				// for it.
				mHolder.timeTxt.setText(object.getString("day") + " " + DateUtils.dateToWeek(object.getString("day")));

				// A new child adapter and layout manager are built on every call, including for
				// reused rows, so each bind rebuilds the nested list from that day's score_list.
				ChildPointsAdapter childPointsAdapter = new ChildPointsAdapter(context, object.getJSONArray("score_list"));
				LinearLayoutManager layoutManager = new LinearLayoutManager(context);
				//设置布局管理器的方向
				layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
				//反转
				layoutManager.setReverseLayout(false);
				//自动测量
				layoutManager.setAutoMeasureEnabled(true);
				mHolder.childRecyclerView.setLayoutManager(layoutManager);
				mHolder.childRecyclerView.setAdapter(childPointsAdapter);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			return convertView;
		}

	}

	/**
	 * Caches the day label and nested list of a row so reused rows skip findViewById.
	 */
	public class FatherViewHolder {
		TextView timeTxt;
		RecyclerView childRecyclerView;
	}

}
