/*
 * Shows a paged list of online doctors near the location stored in preferences, using one reused
 * GetNearUserTask. onCreate reads the coordinates, fills the task and sends page 1; responses come
 * back through update, which appends each page to nearOnlineDoctorArray and either notifies the
 * existing adapter or attaches a new one. Pull-to-refresh clears the array and restarts at page 1,
 * while load-more asks for the next page. Tapping a row opens the doctor's info screen, and each
 * row's chat button opens a one-to-one chat.
 */
package com.veltefen.xuser.discovery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.contact.activity.DoctorInfo3Activity;
import com.veltefen.xuser.im.nav.VeltefenImNav;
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

/**
 * 显示全部出诊医生列表
 */
public class ShowOnlineDoctorsActivity extends FragmentActivity implements HttpObserver, XListView.IXListViewListener {

	private ImageView noResultHintImg;
	private XListView xListView;
	/**
	 * Page counter starting at 1; onLoadMore advances it before sending, and onRefresh resets it.
	 */
	private int doctorPage = 1;
	private int pageSize = 8;
	private double latitude = 0;
	private double lontitude = 0;
	private int onLineDocNum = 0;
	private NearDoctorListAdapter nDoctorListAdapter;
	private JSONArray nearOnlineDoctorArray = new JSONArray();

	/**
	 * One task object serves every request, so each send first resets the fields the request
	 * needs.
	 */
	private GetNearUserTask gnut = new GetNearUserTask();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Registered before the first send so update can receive the reply; onDestroy undoes this.
        HttpTaskObserver.add(this);
		setContentView(R.layout.activity_show_online_doctor);
		AppHeaderUi.setTitle(this, "正在出诊");
		xListView = (XListView) findViewById(R.id.xListView);
		xListView.setXListViewListener(this);
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				Intent intent = new Intent(ShowOnlineDoctorsActivity.this, DoctorInfo3Activity.class);
				try {
					User user = new User();
					// positions are shifted by one because of the list header
					user.userId = Integer.valueOf(((ShowOnlineDoctorsActivity.this.nearOnlineDoctorArray.getJSONObject(pos - 1)).getString("userid")));
					intent.putExtra("com.nu.extra.user", user);
					startActivity(intent);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		noResultHintImg = (ImageView) findViewById(R.id.noResultHintImg);

		ShowNearDoctorsActivity.saveLocationFix(this);
		String lati = PreferenceHelper.getString("user.location.latitude");
		String longi = PreferenceHelper.getString("user.location.lontitude");
		// As on the nearby screen: with no device location stored, both coordinates stay 0.
		latitude = TextUtils.isEmpty(lati) ? 0 : Double.valueOf(lati);
		lontitude = TextUtils.isEmpty(longi) ? 0 : Double.valueOf(longi);
		gnut.setLatitude(latitude);
		gnut.setLontitude(lontitude);
		// Fixed role and online filters; onRefresh sets the same values again.
		gnut.setRoleID(5);
		gnut.setOnline(1);
		gnut.setPage(doctorPage);
		gnut.setSize(pageSize);

		HttpTasks.send(ShowOnlineDoctorsActivity.this, gnut);
	}


	@Override
	public void update(HttpTask task) {
		if (task instanceof GetNearUserTask) {
			GetNearUserTask gnt = (GetNearUserTask) task;
			onLineDocNum = gnt.onLineDoctorNum;
			int nearDoctorSize = gnt.nearDoctorsArray.length();
			// An empty page turns off pull-to-load, so no further onLoadMore happens until
			// onRefresh turns it back on.
			if (nearDoctorSize == 0){
				xListView.setPullLoadEnable(false);
			}
			// Both indicators are stopped because the reply could answer either a refresh or a
			// load-more.
			xListView.stopLoadMore();
			xListView.stopRefresh();
			// Pages accumulate here, e.g. page 1 with 8 doctors and page 2 with 3 leave 11 entries
			// and getCount returns 11.
			for (int j = 0; j < nearDoctorSize; j++) {
				try {
					nearOnlineDoctorArray.put(gnt.nearDoctorsArray.getJSONObject(j));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// The adapter is rebuilt when the array was replaced and otherwise notified, over the
			// accumulated array, so earlier pages stay listed.
			if (nDoctorListAdapter != null && nDoctorListAdapter.listArray == nearOnlineDoctorArray) {
				nDoctorListAdapter.notifyDataSetChanged();
			} else {
				nDoctorListAdapter = new NearDoctorListAdapter(nearOnlineDoctorArray);
				xListView.setAdapter(nDoctorListAdapter);
			}
			// Checks the accumulated list, not the latest page, so an empty later page keeps
			// earlier results visible.
			if (nearOnlineDoctorArray.length() > 0) {
				noResultHintImg.setVisibility(View.GONE);
			} else {
				noResultHintImg.setVisibility(View.VISIBLE);
				noResultHintImg.setImageResource(R.drawable.ic_no_doctor);
			}
		}
	}

	@Override
	public void onRefresh() {
		// A new array makes the identity check in update fail, so the reply gets a fresh adapter
		// instead of being appended to the old rows.
		nearOnlineDoctorArray = new JSONArray();
		doctorPage = 1;
		xListView.setPullLoadEnable(true);
		gnut.setLatitude(latitude);
		gnut.setLontitude(lontitude);
		gnut.setRoleID(5);
		gnut.setOnline(1);
		gnut.setPage(doctorPage);
		gnut.setSize(pageSize);
		HttpTasks.send(ShowOnlineDoctorsActivity.this, gnut);
	}

	@Override
	public void onLoadMore() {
		gnut.setLatitude(latitude);
		gnut.setLontitude(lontitude);
		gnut.setRoleID(5);
		// Pre-increment: starting from page 1 the request asks for page 2, and the counter moves
		// even if the reply never arrives.
		gnut.setPage(++doctorPage);
		gnut.setSize(pageSize);
		HttpTasks.send(ShowOnlineDoctorsActivity.this, gnut);
	}

	private class NearDoctorListAdapter extends BaseAdapter {
		JSONArray listArray;

		private NearDoctorListAdapter(JSONArray listArray) {
			this.listArray = listArray;
		}

		// 获得数据数据长度
		public int getCount() {
			return listArray.length();
		}

		/**
		 * No item objects are returned; the row click handler reads the doctor straight from
		 * nearOnlineDoctorArray by position.
		 */
		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int pos) {
			return 0;
		}

		public View getView(int pos, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A new row view is inflated only when no recycled one is given, and its child views
			// are cached in a ViewHolder stored as the tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_near_doctor, null);
				viewHolder.avator = (RoundedImageView) convertView.findViewById(R.id.avatar);
				viewHolder.avator.setCornerRadius(200.0f);
				viewHolder.name = (TextView) convertView.findViewById(R.id.name);
				viewHolder.title = (TextView) convertView.findViewById(R.id.title);
				viewHolder.hospitalName = (TextView) convertView.findViewById(R.id.hospitalName);
				viewHolder.departmentName = (TextView) convertView.findViewById(R.id.deptName);
				viewHolder.label = (TextView) convertView.findViewById(R.id.label);
				viewHolder.chatBtn = (ImageView) convertView.findViewById(R.id.chatBtn);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			try {
				JSONObject doctor = listArray.getJSONObject(pos);
				// An empty photo value shows the bundled default drawable; otherwise ImageDisplay
				// loads the image from that value.
				if (TextUtils.isEmpty(doctor.getString("photo")))
					viewHolder.avator.setImageResource(R.drawable.ic_default_hospital);
				else
					ImageDisplay.display(viewHolder.avator, doctor.getString("photo"));
				viewHolder.name.setText(doctor.getString("realname"));
				viewHolder.title.setText(doctor.getString("title"));
				viewHolder.hospitalName.setText(doctor.getString("hospital"));
				viewHolder.departmentName.setText(doctor.getString("department"));
				// An empty "state" hides the label; otherwise it is read as an array and only its
				// first entry is shown, or the label is hidden if the array is empty.
				if (TextUtils.isEmpty(doctor.getString("state"))) {
					viewHolder.label.setVisibility(View.GONE);
				} else {
					JSONArray labels = doctor.getJSONArray("state");
					if (labels.length() > 0) {
						viewHolder.label.setVisibility(View.VISIBLE);
						viewHolder.label.setText(labels.getString(0));
					} else
						viewHolder.label.setVisibility(View.GONE);
				}

				// A new User is built each time the row is bound, so a recycled row's chat button
				// always opens a chat with the doctor it now shows.
				int userid = Integer.valueOf(doctor.getString("userid"));
				final User user = new User();
				user.userId = userid;
				user.realName = doctor.getString("realname");
				viewHolder.chatBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						VeltefenImNav.openC2CChat(ShowOnlineDoctorsActivity.this, user);
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return convertView;
		}
	}

	/**
	 * Holds a row's child views so recycled rows skip the findViewById lookups.
	 */
	private class ViewHolder {
		RoundedImageView avator;
		TextView name;
		TextView title;
		TextView hospitalName;
		TextView departmentName;
		TextView label;
		ImageView chatBtn;
	}

    @Override
    protected void onDestroy() {
        // Removes the observer registered in onCreate.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
