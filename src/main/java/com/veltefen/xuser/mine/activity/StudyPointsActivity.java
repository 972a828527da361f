/*
 * Shows the user's study points for one day: the total, the day's points and a list of tasks, each
 * with a status button. The day comes from the "DAY" Intent extra, or is today's date formatted as
 * yyyy-MM-dd when the extra is missing or empty. Every onResume sends a GetUserStudyPointsTask for
 * that day, and update, reached through the HttpTaskObserver registration made in onCreate, fills
 * the totals and rebuilds the list. The header's right text button opens
 * StudyPointsDetailActivity, and analytics page start and end are paired in onResume and onPause.
 */
package com.veltefen.xuser.mine.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.LocalJumpUtils;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.network.http.GetUserStudyPointsTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.daltenex.utils.DateUtils;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudyPointsActivity extends FragmentActivity implements HttpObserver {
	private ListView todayList;
	private TextView totalPoints, todayPoints;
	private String today;
	private TodayListAdapter todayListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HttpTaskObserver.add(this);
		setContentView(R.layout.activity_study_points);
		AppHeaderUi.setTitle(this, "学习积分");
		AppHeaderUi.setRightBtnTxt(this,"积分明细");
		today = getIntent().getStringExtra("DAY");
		if (TextUtils.isEmpty(today)) {
			today = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
		}
		totalPoints = (TextView) findViewById(R.id.total_points);
		todayPoints = (TextView) findViewById(R.id.today_points);
		todayList = (ListView) findViewById(R.id.today_list);
	}

	public void rightTxtBtnClick(View view) {
		Intent intent = new Intent(StudyPointsActivity.this, StudyPointsDetailActivity.class);
		startActivity(intent);
	}

	@Override
	public void onPause() {
		super.onPause();
		UmengRegistry.analytics().onPageEnd("StudyPointsActivity");
	}

	@Override
	protected void onResume() {
		super.onResume();
		UmengRegistry.analytics().onPageStart("StudyPointsActivity");
		// Sending on every resume reloads the points after coming back from a screen opened by a
		// task button.
		HttpTasks.send(this, new GetUserStudyPointsTask(today));
	}

	@Override
	public void update(HttpTask task) {
		// Failed replies are ignored, so the values shown last stay on screen.
		if (task instanceof GetUserStudyPointsTask && task.getResultCode() == HttpTask.ResultCode.OK) {
			totalPoints.setText(((GetUserStudyPointsTask) task).totalPoints);
			todayPoints.setText(((GetUserStudyPointsTask) task).todayPoints + "积分");
			// A new adapter is made for each reply because the task's array is passed in by
			// reference instead of being copied into a lasting list.
			todayListAdapter = new TodayListAdapter(((GetUserStudyPointsTask) task).missionArray);
			todayList.setAdapter(todayListAdapter);
		}
	}

	@Override
	protected void onDestroy() {
		HttpTaskObserver.remove(this);
		super.onDestroy();
	}

	/**
	 * One row per JSONObject in the array; getItem returns null, so rows are read only through
	 * getView.
	 */
	class TodayListAdapter extends BaseAdapter {
		private JSONArray array;

		TodayListAdapter(JSONArray array) {
			this.array = array;
		}

		@Override
		public int getCount() {
			return array.length();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			TodayHolder todayHolder;
			// The holder is built once per inflated row and found again through the tag when the
			// row view is reused.
			if (convertView == null) {
				convertView = LayoutInflater.from(StudyPointsActivity.this)
						.inflate(R.layout.item_study_points_mission, null);
				todayHolder = new TodayHolder();
				todayHolder.title = (TextView) convertView.findViewById(R.id.title);
				todayHolder.des = (TextView) convertView.findViewById(R.id.desc);
				todayHolder.downBtn = (Button) convertView.findViewById(R.id.button);
				convertView.setTag(todayHolder);
			} else {
				todayHolder = (TodayHolder) convertView.getTag();
			}
			try {
				JSONObject jsonObject = array.getJSONObject(position);
				todayHolder.title.setText(jsonObject.getString("name"));
				todayHolder.des.setText(jsonObject.getString("des"));
				todayHolder.downBtn.setText(jsonObject.getString("state"));
				// Read before the state check. A row without "menu_scene" throws here, and the
				// catch below shows the button disabled.
				final JSONObject jumpObject = jsonObject.getJSONObject("menu_scene");
				// The button is enabled only when the state text equals this literal; every other
				// state is shown disabled in grey.
				if (jsonObject.getString("state").equals("去记录")) {
					todayHolder.downBtn.setEnabled(true);
					todayHolder.downBtn.setTextColor(Color.parseColor("#21aeba"));
					todayHolder.downBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Opens the screen described by the row's menu_scene object through
							// LocalJumpUtils.
							LocalJumpUtils.jumpView(getBaseContext(), jumpObject);
						}
					});
				} else {
					todayHolder.downBtn.setEnabled(false);
					todayHolder.downBtn.setTextColor(Color.parseColor("#999999"));
				}

			} catch (JSONException e) {
				todayHolder.downBtn.setEnabled(false);
				todayHolder.downBtn.setTextColor(Color.parseColor("#999999"));
				e.printStackTrace();
			}
			return convertView;
		}
	}

	/**
	 * Caches the row's views so getView can skip findViewById on reused rows.
	 */
	class TodayHolder {
		TextView title, des;
		Button downBtn;
	}
}
