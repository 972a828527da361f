package com.veltefen.xuser.mine.customer;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.common.core.picture.PicturePicker;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.veltefen.xuser.R;
import com.veltefen.xuser.mine.health.DietUploadWithPhotoAndVoiceActivity;
import com.veltefen.xuser.model.Sport;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.widget.SoundRecordArea;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen listing a customer's diet and sport entries over a selectable time range, with a diary
 * that keeps its text and voice across state saves.
 */
public class CustomerDetailActivity extends FragmentActivity implements HttpObserver, View.OnClickListener, SoundRecordArea.RecordListener, OnChartValueSelectedListener {
	private boolean isFoodMoreOpen = false;
	private boolean isSportOpen = false;
	private RadioButton timeDefault;
	private RadioButton timeThreeMonth;
	private RadioButton timeSixMonth;
	private RadioButton timeAllYear;
	private JSONArray foodList;
	private EditText diaryEdit;
	/**
	 * Static, so one list is shared by every instance of this activity.
	 */
	public static ArrayList<DietUploadWithPhotoAndVoiceActivity.VoiceUnit> volArl;
	private ArrayList<Sport>sportList;
	public String savedDiaryString;
	public String savedDiaryVoiceString;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Text is saved only when it is non-empty, so a restore may read null for "text".
		if (diaryEdit.getText().toString().length() > 0) {
			savedDiaryString = diaryEdit.getText().toString();
			outState.putString("text", diaryEdit.getText().toString());
		}
		if (volArl.size() > 0) {
			savedDiaryVoiceString = getVoiceString(volArl);
			outState.putString("voice", getVoiceString(volArl));
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// The keys must match those written in onSaveInstanceState. A key that was never written
		// reads back as null.
		if (savedInstanceState != null) {
			savedDiaryString = savedInstanceState.getString("text");
			savedDiaryVoiceString = savedInstanceState.getString("voice");
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	private class TimeSelectChangeChexListener implements RadioGroup.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The default range asks for 30. Three months, six months and a year ask for 90, 180
			// and 365.
			if (checkedId == R.id.timeDefault) {
				askServer(30);
			} else if (checkedId == R.id.timeThreeMonth) {
				askServer(90);
			} else if (checkedId == R.id.timeSixMonth) {
				askServer(180);
			} else if (checkedId == R.id.timeAllYear) {
				askServer(365);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters this observer before the activity is destroyed.
		HttpTaskObserver.remove(this);
		super.onDestroy();
	}

	private class DietAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			int len = foodList.length();
			// While collapsed, at most four rows are shown, e.g. ten entries show as four until
			// isFoodMoreOpen is set.
			if (!isFoodMoreOpen && len > 4) {
				len = 4;
			}
			return len;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View convertviews = convertView;
			try {
				final JSONObject object = foodList.getJSONObject(position);
				// Value "0" marks an entry with full nutrition data and "1" a quick report of
				// photos, recordings and text. For any other value the row is not inflated here
				// and convertView is returned as it came in.
				if (object.getString("quickreport").equals("0")) {
					convertviews = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_food, null);
					ImageView img = convertviews.findViewById(R.id.image);
					img.setVisibility(View.VISIBLE);
					TextView name = convertviews.findViewById(R.id.name);
					TextView mAmount = convertviews.findViewById(R.id.amount);
					TextView mCalorie = convertviews.findViewById(R.id.calorie);
					TextView mBaodian = convertviews.findViewById(R.id.baodian);
					ImageDisplay.display(img, object.getString("img"));
					img.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								PicturePicker.previewImage(CustomerDetailActivity.this,object.getString("img"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
					if (!TextUtils.isEmpty(object.getString("name"))) {
						name.setText(object.getString("name"));
					}
					mAmount.setText(object.getString("amount") + object.getString("unit"));
					// Rounds the calorie value to two decimals, e.g. "123.456" gives 12345.6,
					// which rounds to 12346 and then becomes 123.46.
					mCalorie.setText("" + (double)Math.round(Double.valueOf(object.getString("calorie"))*100)/100);
					mBaodian.setText("" +object.getDouble("foodbaodian"));
					convertviews.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					});
				} else if (object.getString("quickreport").equals("1")) {
					convertviews = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_food_upload_soon, null);
					TextView describe=(TextView)convertviews.findViewById(R.id.describe);
					TextView content=(TextView)convertviews.findViewById(R.id.content);
					if (!TextUtils.isEmpty(object.getString("content"))) {
						content.setText(object.getString("content"));
					}
					ImageView image=(ImageView)convertviews.findViewById(R.id.image);
					// The first picture's thumbnail wins. The voice icon appears only when there
					// are no pictures but at least one recording.
					if (object.getJSONArray("pic")!= null&&object.getJSONArray("pic").length()>0){
						ImageDisplay.display(image,object.getJSONArray("pic").getJSONObject(0).getString("thumb"));
					}else if (object.getJSONArray("audio")!= null&&object.getJSONArray("audio").length()>0){
						image.setImageResource(R.drawable.ic_health_voice_updated);
					}
					// The label counts pictures and recordings. When both are empty it reads as
					// description only.
					if (object.getJSONArray("pic").length()>0&&object.getJSONArray("audio").length()>0){
						describe.setText(object.getJSONArray("pic").length()+"张图片 "+ object.getJSONArray("audio").length()+"段录音");
					}else if (object.getJSONArray("pic").length()==0&&object.getJSONArray("audio").length()>0){
						describe.setText(object.getJSONArray("audio").length()+"段录音");
					}else if (object.getJSONArray("pic").length()>0&&object.getJSONArray("audio").length()==0){
						describe.setText(object.getJSONArray("pic").length()+"张图片");
					}else {
						describe.setText("仅有描述");
					}
					convertviews.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The whole entry is handed over as a JSON string under "JSON".
							Intent intent = new Intent(getApplicationContext(), ShowMyFoodActivity.class);
							intent.putExtra("JSON", object.toString());
							startActivity(intent);
						}
					});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return convertviews;
		}
	}

	private class SportAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			int len = sportList.size();
			// Same four-row cap as the diet list, controlled by isSportOpen.
			if (!isSportOpen && len > 4) {
				len = 4;
			}
			return len;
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
			final Sport sport = sportList.get(position);
			View convertviews = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_food, null);
			TextView mName = convertviews.findViewById(R.id.name);
			TextView mAmount = convertviews.findViewById(R.id.amount);
			TextView mCalorie = convertviews.findViewById(R.id.calorie);
			TextView mBaodian = convertviews.findViewById(R.id.baodian);
			// Sport rows reuse the food row layout, so the column that only applies to food is
			// hidden.
			mBaodian.setVisibility(View.GONE);
			mName.setText(sport.name);
			// Entries whose customType is "1" get their name drawn in the accent colour.
			if (sport.customType.equals("1")) {
				mName.setTextColor(Color.parseColor("#21aeba"));
			}
			mAmount.setText(String.valueOf(sport.amount));
			mCalorie.setText(String.valueOf(sport.calorie));
			convertviews.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					intent.setClass(CustomerDetailActivity.this, SportsDetailPopActivity.class);
					intent.putExtra("Name",sport.name);
					intent.putExtra("Time", sport.amount);
					intent.putExtra("Heat",sport.calorie);
					intent.putExtra("Imgs",sport.imgJasonarray);
					startActivity(intent);
				}
			});
			return convertviews;
		}
	}

	/**
	 * X 轴标签格式化用，所有标签显示为空
	 */
	public class  MyXAxisValueFormatter extends IndexAxisValueFormatter {
		private ArrayList<String[]>list;
		public MyXAxisValueFormatter(ArrayList<String[]> list) {
			super();
			this.list = list;
		}

		@Override
		public String getFormattedValue(float value) {
			// Every position formats to an empty string, so the axis shows no label text.
			return "";
		}
	}

	@Override
	public void onNothingSelected() {

	}
}
