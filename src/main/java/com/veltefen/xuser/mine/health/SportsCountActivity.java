/*
 * Shows one day's exercise. onCreate registers this activity as an HTTP observer, reads the DAY
 * and WEIGHT extras and sends a GetSignsTask for the current user and that day. When that task
 * succeeds, update reads the sport entries, step target and step count from the static
 * HealthDiaryActivity.jo rather than from the task. It sums the calories into the total, fills the
 * list through SportListAdapter and shows the steps. The add button passes both extras on to
 * SportsTodayActivity and finishes this screen.
 */
package com.veltefen.xuser.mine.health;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.network.http.GetSignsTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SetUserStepsTask;
import com.veltefen.xuser.utils.ImageDisplay;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SportsCountActivity extends FragmentActivity implements
		HttpObserver, View.OnClickListener {


	private TextView sportDate;
	private TextView steps;
	private TextView totalHeats;
	private ListView sportListView;
	private SportListAdapter sportListAdapter;
	private String date;
	private float totalK;
	private TextView goalSteps;
	private Button sportAddBtn;
	private String weight;
	/**
	 * Holds the highest step count seen so far, so a smaller value from a later result never
	 * lowers the display.
	 */
	private int currentSteps = 0;
	private int onCallBackTimes = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration comes before the GetSignsTask is sent so its result can reach update;
		// onDestroy removes it again.
		HttpTaskObserver.add(this);
		setContentView(R.layout.activity_sports_count);
		AppHeaderUi.setTitle(this, "运动");
		Intent intent = getIntent();
		date = intent.getStringExtra("DAY");
		weight = intent.getStringExtra("WEIGHT");
		init();
		// Prefixing an empty string turns the numeric userId into the String the task takes.
		HttpTasks.send(SportsCountActivity.this, new GetSignsTask(""
				+ CommonUtils.getSelfInfo().userId, date));

	}

	private void init() {
		sportDate = (TextView) findViewById(R.id.sport_date);
		sportDate.setText(date);
		totalHeats = (TextView) findViewById(R.id.sport_total_heat);
		steps = (TextView) findViewById(R.id.sport_steps);
		goalSteps = (TextView) findViewById(R.id.goal_steps);
		sportListView = (ListView) findViewById(R.id.sport_count_list);
		sportAddBtn = (Button) findViewById(R.id.sport_add);
		sportAddBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intentNew = new Intent();
				intentNew.setClass(SportsCountActivity.this,
						SportsTodayActivity.class);
				intentNew.putExtra("WEIGHT", weight);
				intentNew.putExtra("DAY", date);

                startActivity(intentNew);
                // Finishing here means closing SportsTodayActivity does not return to this screen.
                finish();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		UmengRegistry.analytics().onPageStart("SportsCountActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		UmengRegistry.analytics().onPageEnd("SportsCountActivity");
	}

	@Override
	public void update(HttpTask task) {
		if (task instanceof GetSignsTask) {

			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				try {
					// Reset so that a repeated result does not add to the earlier total.
					totalK = 0;
					JSONArray sportArray = HealthDiaryActivity.jo
							.getJSONArray("sport");
					for (int i = 0; i < sportArray.length(); i++) {
						JSONObject ob = sportArray.getJSONObject(i);
						float calorie = Float.valueOf(ob
								.getString("sportcalorie"));
						totalK += calorie;
						// The label is set inside the loop, so an empty array leaves its previous
						// text. For example, calories "120" and "80.5" end as "200.5千卡".
						totalHeats.setText(totalK + "千卡");
					}
					sportListAdapter = new SportListAdapter(sportArray);
					sportListView.setAdapter(sportListAdapter);
					String st = HealthDiaryActivity.jo
							.getString("step_num_target");
					
					if(TextUtils.isEmpty(st)){
						goalSteps.setText("--步");
					}else{
						goalSteps.setText(st+"步");
					}
					String s = HealthDiaryActivity.jo.getString("step");
					if(!TextUtils.isEmpty(s) && !s.equals("0")){
						// For example, a stored 3000 and a new "2500" keep 3000. A non-numeric
						// value throws NumberFormatException, which skips the rest of this update.
						if(Integer.valueOf(s) > currentSteps){
							currentSteps = Integer.valueOf(s);
						}
						steps.setText(currentSteps + "步");
					} else if(currentSteps > 0) {
						steps.setText(currentSteps + "步");
					} else {
						steps.setText("");
					}
				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
				}
			}
		} else if (task instanceof SetUserStepsTask) {
			// On success the cached count is shown again; nothing is read from the task.
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				steps.setText(currentSteps + "步");
			}
		}

	}

	@Override
	protected void onDestroy() {
		HttpTaskObserver.remove(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {

	}

	/**
	 * Reads rows straight from the JSONArray by position. getItem returns null, so callers must
	 * use the position instead.
	 */
	class SportListAdapter extends BaseAdapter {

		JSONArray sportArray;

		SportListAdapter(JSONArray jo) {
			this.sportArray = jo;
		}

		@Override
		public int getCount() {
			return sportArray.length();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused and only new ones are inflated, with no parent.
			if (convertView == null) {
				convertView = LayoutInflater.from(SportsCountActivity.this)
						.inflate(R.layout.item_sport_count, null);
			}
			TextView name = (TextView) convertView
					.findViewById(R.id.sport_name);
			TextView durtation = (TextView) convertView
					.findViewById(R.id.sport_durtation);
			TextView headNum = (TextView) convertView
					.findViewById(R.id.sport_heat);
			ImageView sportImg = (ImageView) convertView
					.findViewById(R.id.sport_img);
			try {
				JSONObject ob = sportArray.getJSONObject(position);
				headNum.setText(ob.getString("sportcalorie") + "千卡");
				name.setText(ob.getString("sportname"));
				// The minute value and the unit are joined with no space, so "30" and "min" give
				// "30min".
				durtation.setText(ob.getString("sportminute")
						+ ob.getString("sportunit"));
				ImageDisplay.display(sportImg, ob.getString("img"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return convertView;
		}

	}
}
