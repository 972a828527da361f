/*
 * Shows a paged, pull-to-refresh list of users with role 4, fetched by one shared GetNearUserTask
 * using the coordinates saved in preferences. onCreate registers this activity as an HTTP observer
 * and sends page 1. onRefresh and onLoadMore reconfigure the same task and send it again. update
 * appends each returned item to the accumulated array, then either notifies the current adapter or
 * installs a new one. The adapter binds JSON fields to recycled rows and opens a detail screen on
 * tap.
 */
package com.veltefen.xuser.discovery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.DataContainer;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.contact.activity.DietitianInfoActivity;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.GetNearUserTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.ImageDisplay;
import com.daltenex.widgets.roundedimageview.RoundedImageView;
import com.daltenex.widgets.xlistview.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowNearDietitianActivity extends FragmentActivity implements
		HttpObserver, XListView.IXListViewListener {

	private XListView xListView;
	private ImageView noResultHintImg;

	private int dietitianPage = 1;
	private int pageSize = 8;
	private double latitude = 0;
	private double lontitude = 0;
	private JSONArray nearDietitianArray = new JSONArray();

	private GetNearUserTask gnut = new GetNearUserTask();

	private NearDietitianListAdapter nDietitianListAdapter;
	
	private String fromPage = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers before the first send so the response reaches update; onDestroy undoes this.
		HttpTaskObserver.add(this);
		setContentView(R.layout.activity_show_near_dietitian);
		AppHeaderUi.setTitle(ShowNearDietitianActivity.this, "附近的营养师");

		xListView = (XListView) findViewById(R.id.xListView);
		xListView.setXListViewListener(this);
		noResultHintImg = (ImageView) findViewById(R.id.noResultHintImg);
		
		// Null when the extra is absent, which is why leftBtnClick checks for null before
		// comparing.
		fromPage = getIntent().getStringExtra("com.nu.extra.from.page");

		// Each coordinate stays 0 when its preference is empty, but a stored non-numeric string
		// makes Double.valueOf throw.
		if (!TextUtils.isEmpty(PreferenceHelper.getString("user.location.latitude"))) {
			latitude = Double.valueOf(PreferenceHelper.getString("user.location.latitude"));
		}
		if (!TextUtils.isEmpty(PreferenceHelper.getString("user.location.lontitude"))) {
			lontitude = Double.valueOf(PreferenceHelper.getString("user.location.lontitude"));
		}

		gnut.setLatitude(latitude);
		gnut.setLontitude(lontitude);
		// role 4: dietitian
		gnut.setRoleID(4);
		gnut.setPage(dietitianPage);
		gnut.setSize(pageSize);
		// The same task object is reused for every request, so each send sets all five parameters
		// again first.
		HttpTasks.send(ShowNearDietitianActivity.this, gnut);
	}

	@Override
	public void update(HttpTask task) {
		if (task instanceof GetNearUserTask) {
			int length = ((GetNearUserTask) task).nearDoctorsArray.length();
			if (length == 0) {
				// An empty page turns off pull-to-load so no further pages are requested;
				// onRefresh turns it back on.
				xListView.setPullLoadEnable(false);
			}
			xListView.stopLoadMore();
			xListView.stopRefresh();

			// Appends instead of replacing. For example, two full pages of 8 leave 16 items, and
			// an element that fails to parse is skipped with a stack trace.
			for (int i = 0; i < length; i++) {
				try {
					nearDietitianArray.put(((GetNearUserTask) task).nearDoctorsArray
							.getJSONObject(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// A new adapter is set when onRefresh swapped in a new array; a load-more page is
			// notified, so the list keeps its place.
			if (nDietitianListAdapter != null && nDietitianListAdapter.listArray == nearDietitianArray) {
				nDietitianListAdapter.notifyDataSetChanged();
			} else {
				nDietitianListAdapter = new NearDietitianListAdapter(
						nearDietitianArray);
				xListView.setAdapter(nDietitianListAdapter);
			}
			// The hint shows only when nothing has accumulated at all, not when just the latest
			// page came back empty.
			if (nearDietitianArray.length() > 0) {
				noResultHintImg.setVisibility(View.GONE);
			} else {
				noResultHintImg.setVisibility(View.VISIBLE);
				noResultHintImg.setImageResource(R.drawable.ic_no_doctor);
			}
		}
	}

	@Override
	public void onRefresh() {
		// A new array instance makes the identity check in update fail, so the next response
		// installs a fresh adapter instead of appending to the old list.
		nearDietitianArray = new JSONArray();
		dietitianPage = 1;
		xListView.setPullLoadEnable(true);
		gnut.setLatitude(latitude);
		gnut.setLontitude(lontitude);
		gnut.setRoleID(4);
		gnut.setPage(dietitianPage);
		gnut.setSize(pageSize);
		HttpTasks.send(ShowNearDietitianActivity.this, gnut);
	}

	@Override
	public void onLoadMore() {
		gnut.setLatitude(latitude);
		gnut.setLontitude(lontitude);
		gnut.setRoleID(4);
		// Pre-increment advances the counter before sending, so the first load-more asks for page
		// 2.
		gnut.setPage(++dietitianPage);
		gnut.setSize(pageSize);
		HttpTasks.send(ShowNearDietitianActivity.this, gnut);
	}
	
	public void leftBtnClick(View view) {
		// When opened from WebViewActivity, starts MainTabActivity before finishing; from anywhere
		// else it only finishes.
		if (fromPage != null && fromPage.equals("WebViewActivity")) {
			Intent intent = new Intent(this, MainTabActivity.class);
			startActivity(intent);
		}
		finish();
	}

	private class NearDietitianListAdapter extends BaseAdapter {

		private JSONArray listArray;

		private NearDietitianListAdapter(JSONArray listArray) {
			this.listArray = listArray;
		}

		@Override
		public int getCount() {
			// Reads the live length of the array it was given, so items appended in update count
			// after notifyDataSetChanged.
			return listArray.length();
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
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getBaseContext()).inflate(
						R.layout.item_near_dietitian, null);
				holder.avator = (RoundedImageView) convertView
						.findViewById(R.id.avatar);
				holder.avator.setCornerRadius(200f);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.address = (TextView) convertView.findViewById(R.id.address);
				holder.onLineState = (TextView) convertView.findViewById(R.id.onLineState);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// userId is captured by the click listener below. If a JSON lookup throws first,
			// userId keeps its default and later fields keep the recycled row's text.
			final User user = new User();
			try {
				JSONObject jsObject = listArray.getJSONObject(position);
				if (TextUtils.isEmpty(jsObject
						.getString("photo"))) {
					holder.avator.setImageResource(R.drawable.ic_avatar);
				} else {
					ImageDisplay.display(holder.avator,
							jsObject.getString("photo"));
				}
				holder.name.setText(jsObject
						.getString("realname"));
				holder.title.setText(jsObject
							.getString("title"));
				// The address is built from three integer codes; a missing or non-integer key
				// throws and skips the rest of the binding.
				holder.address.setText(DataContainer.getAreaName(jsObject.getInt(
						"province"), 
						jsObject.getInt("city"), 
						jsObject.getInt("area")));

				// Only a value of exactly 1 shows the online badge; any other number hides it,
				// which resets recycled rows.
				if (jsObject.getInt("online") == 1) {
					holder.onLineState.setVisibility(View.VISIBLE);
				} else {
					holder.onLineState.setVisibility(View.GONE);
				}
				
				// userid is read as a string and then parsed, so a non-numeric value throws
				// NumberFormatException, which the JSONException handler does not catch.
				user.userId = Integer.valueOf(jsObject
						.getString("userid"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The listener is replaced on every bind so a recycled row opens the user at its
			// current position, not the one it was first inflated for.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ShowNearDietitianActivity.this, DietitianInfoActivity.class);
					intent.putExtra("com.nu.extra.userid", user.userId);
					intent.putExtra("SHOWDELBTN", false);
					startActivity(intent);
				}
			});
			return convertView;
		}
	}

	/**
	 * Cached on each row through setTag, so findViewById runs only when a row is first inflated.
	 */
	private class ViewHolder {
		RoundedImageView avator;
		TextView name;
		TextView title;
		TextView address;
		TextView onLineState;
	}

	@Override
	protected void onDestroy() {
		// Unregisters so later responses are no longer delivered to this finished activity.
		HttpTaskObserver.remove(this);
		super.onDestroy();
	}
}
