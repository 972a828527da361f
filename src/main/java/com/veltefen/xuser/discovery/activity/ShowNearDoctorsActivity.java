/*
 * Shows two paged lists, nearby doctors and nearby hospitals, in one XListView that a radio group
 * switches between. On creation it stores the device's newest location fix, prefers the
 * coordinates of a chosen city over the device's, and sends the first page of both queries at
 * once. update() appends each successful page to that tab's JSONArray, but redraws the list only
 * while that tab is shown; switching tabs builds a new adapter over everything fetched so far.
 * Refresh and city choice replace the arrays and task objects and reset pages to 1, while
 * load-more reuses the task with the next page number. Item clicks open doctor or hospital
 * details, and each doctor row's chat button opens a chat.
 */
package com.veltefen.xuser.discovery.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.contact.activity.DoctorInfo3Activity;
import com.veltefen.xuser.im.nav.VeltefenImNav;
import com.veltefen.xuser.model.RequestId;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.GetNearHospitalTask;
import com.veltefen.xuser.network.http.GetNearUserTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SetLocTask;
import com.veltefen.xuser.utils.ImageDisplay;
import com.daltenex.widgets.roundedimageview.RoundedImageView;
import com.daltenex.widgets.xlistview.XListView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//附近的医生列表
public class ShowNearDoctorsActivity extends FragmentActivity implements HttpObserver, XListView.IXListViewListener{

	/**
	 * Both tabs share this one list; only its adapter, its header and its load-more switch change
	 * between them.
	 */
	private XListView xListView;
	/**
	 * Inflated once and then removed and added again many times, so each add must follow a remove.
	 */
	private View headView;
	private ImageView noResultHintImg;
	private RadioGroup radioGroup;
	private NearDoctorListAdapter nDoctorListAdapter;
	private NearHospitalAdapter nHospitalAdapter;
	/**
	 * Page last asked for. onLoadMore raises it before sending, and update gives it back on
	 * failure.
	 */
	private int doctorPage = 1;
	private int hospitalPage = 1;
	/**
	 * Rows asked for per request, for both doctors and hospitals.
	 */
	private int pageSize = 8;
	/**
	 * Stays 0 when no selected or device latitude is stored, and that 0 is sent as is.
	 */
	private double latitude = 0;
	private double lontitude = 0;
	/**
	 * Replaced in onCreate by the intent extra, which is null when the extra is absent.
	 */
	private String fromPage = "";
	/**
	 * Taken from the last successful doctor reply and shown in headView's hint.
	 */
	private int onLineDocNum = 0;
	// Each tab keeps its own load-more switch, and the list takes the shown tab's.
	private boolean doctorLoadMore = false;
	private boolean hospitalLoadMore = false;
	/**
	 * Pages are appended here. A refresh or a city change replaces the object instead of clearing
	 * it, which the adapters detect by reference.
	 */
	private JSONArray nearDoctorArray = new JSONArray();
	private JSONArray nearHospitalArray = new JSONArray();
	/**
	 * One task instance per list is reused for every page, so all parameters are set again
	 * before each send. A list that starts over (a refresh, a picked city) takes a new one, so the
	 * answer to a page still on its way is told apart in update() and dropped.
	 */
	private GetNearUserTask gnut = new GetNearUserTask();
	private GetNearHospitalTask gnht = new GetNearHospitalTask();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and removed in onDestroy; task results come back through update().
		HttpTaskObserver.add(this);
		setContentView(R.layout.activity_show_near_doctor);
		AppHeaderUi.setTitle(this, "附近的医生");
		// A stored city name of ten or more characters is not put on the right button.
		if(PreferenceHelper.getString("user.location.cityname").length() < 10){
			AppHeaderUi.setRightBtnTxt(this, PreferenceHelper.getString("user.location.cityname"));
		}
		Intent intent = getIntent();
		// getStringExtra gives null when the extra is missing, hence the null check in
		// leftBtnClick.
		fromPage = intent.getStringExtra("com.nu.extra.from.page");
		xListView = (XListView) findViewById(R.id.xListView);
		xListView.setXListViewListener(this);
		noResultHintImg = (ImageView) findViewById(R.id.noResultHintImg);
		// Inflated with no parent; it reaches the list only through initHeadView.
		headView = LayoutInflater.from(this).inflate(R.layout.view_header_near_doctor, null);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == R.id.nearDoctor){
					AppHeaderUi.setTitle(ShowNearDoctorsActivity.this,"附近的医生");
					// The list takes the load-more flag of the tab being shown, so each tab keeps
					// its own.
					xListView.setPullLoadEnable(doctorLoadMore);
					if(nearDoctorArray.length() > 0){
						xListView.setVisibility(View.VISIBLE);
						noResultHintImg.setVisibility(View.GONE);
						// Removed before initHeadView adds it again, so a repeated switch never
						// adds a second header.
						xListView.removeHeaderView(headView);
						initHeadView(onLineDocNum);
						// A fresh adapter picks up every doctor page fetched so far, as for hospitals.
						nDoctorListAdapter = new NearDoctorListAdapter(nearDoctorArray);
						xListView.setAdapter(nDoctorListAdapter);
					}else{
						xListView.setVisibility(View.GONE);
						noResultHintImg.setVisibility(View.VISIBLE);
						noResultHintImg.setImageResource(R.drawable.ic_no_doctor);
					}
				}else if(checkedId == R.id.nearHospital){
					AppHeaderUi.setTitle(ShowNearDoctorsActivity.this,"附近的医院");
					xListView.setPullLoadEnable(hospitalLoadMore);
					if(nearHospitalArray.length() > 0){
						noResultHintImg.setVisibility(View.GONE);
						xListView.setVisibility(View.VISIBLE);
						xListView.removeHeaderView(headView);
						nHospitalAdapter = new NearHospitalAdapter(nearHospitalArray);
						xListView.setAdapter(nHospitalAdapter);
					}else{
						noResultHintImg.setVisibility(View.VISIBLE);
						xListView.setVisibility(View.GONE);
						noResultHintImg.setImageResource(R.drawable.ic_no_hospital);
					}
				}
			}
		});
		
		// Runs before the stored values are read below, so a fresh fix is used when one exists.
		saveLocationFix(this);
		// A selected city's coordinates win over the device location; both are parsed with
		// Double.valueOf.
		if(TextUtils.isEmpty(PreferenceHelper.getString("user.select.latitude"))){
			if(!TextUtils.isEmpty(PreferenceHelper.getString("user.location.latitude"))){
				latitude = Double.valueOf(PreferenceHelper.getString("user.location.latitude"));
			}
			if(!TextUtils.isEmpty(PreferenceHelper.getString("user.location.lontitude"))){
				lontitude = Double.valueOf(PreferenceHelper.getString("user.location.lontitude"));
			}
		}else{
			latitude = Double.valueOf(PreferenceHelper.getString("user.select.latitude"));
			lontitude = Double.valueOf(PreferenceHelper.getString("user.select.lontitude"));
		}
		
		// First doctor page. Both requests are in flight together, and each reply only touches its
		// own array, so arrival order does not matter.
		gnut.setLatitude(latitude);
		gnut.setLontitude(lontitude);
		gnut.setRoleID(5);
		gnut.setPage(doctorPage);
		gnut.setSize(pageSize);
		HttpTasks.send(this, gnut);
		
		// First hospital page, with the same coordinates and page size as the doctor request.
		gnht.setLatitude(latitude);
		gnht.setLontitude(lontitude);
		gnht.setRadius(300);
		gnht.setPage(hospitalPage);
		gnht.setSize(pageSize);
		HttpTasks.send(this, gnht);
		
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions count the rows above the data. The doctor tab subtracts 2, one more
				// than the hospital tab, because headView is shown there: doctor position 2 is
				// nearDoctorArray index 0, and hospital position 1 is nearHospitalArray index 0.
				if(radioGroup.getCheckedRadioButtonId() == R.id.nearDoctor){	//医生详情
					Intent intent = new Intent(ShowNearDoctorsActivity.this, DoctorInfo3Activity.class);
					try {
						User user = new User();
						user.userId = Integer.valueOf(nearDoctorArray.getJSONObject(position - 2).getString("userid"));
						intent.putExtra("com.nu.extra.user", user);
						startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else if(radioGroup.getCheckedRadioButtonId() == R.id.nearHospital){	//医院展示
					Intent intent = new Intent(ShowNearDoctorsActivity.this, ShowHospitalDetailActivity.class);
					try {
						// The whole hospital object is passed on as a JSON string extra.
						intent.putExtra("HospitalInfo", nearHospitalArray.getJSONObject(position - 1).toString());
						startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	/**
	 * Saves the phone's latest location fix, where the app may read it, as user.location.latitude and
	 * user.location.lontitude: the device location that the nearby screens read; and reports it to the
	 * server (/lbs/setll), whose nearby lists find the user there.
	 */
	static void saveLocationFix(Context context) {
		// Either permission is enough. Without both, it returns with nothing stored or sent.
		if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location fix = null;
		// Only enabled providers are asked, and the newest fix by getTime wins. A GPS fix ten
		// minutes old loses to a network fix one minute old.
		for (String provider : manager.getProviders(true)) {
			Location last = manager.getLastKnownLocation(provider);
			if (last != null && (fix == null || last.getTime() > fix.getTime())) fix = last;
		}
		// With no fix from any provider, the values stored earlier stay untouched.
		if (fix != null) {
			PreferenceHelper.putString("user.location.latitude", String.valueOf(fix.getLatitude()));
			PreferenceHelper.putString("user.location.lontitude", String.valueOf(fix.getLongitude()));
			// Longitude is passed before latitude in this constructor.
			HttpTasks.send(null, new SetLocTask(fix.getLongitude(), fix.getLatitude()));
		}
	}

	/**
	 * Opened from the value "WebViewActivity", it starts the main tab screen before closing. Any
	 * other value, or null, only closes.
	 */
	public void leftBtnClick(View view){
		if(fromPage != null){
			if(fromPage.equals("WebViewActivity")){
				startActivity(new Intent(this, MainTabActivity.class));
			}
		}
		finish();
	}
	
	/**
	 * Adds headView without removing it first, so callers must remove it beforehand.
	 */
	private void initHeadView(int onLineDocNum){
		TextView hintView = (TextView) headView.findViewById(R.id.hintTxt);
		if(onLineDocNum > 0){
			hintView.setText(onLineDocNum + "位医生正在出诊，接受在线咨询");
		}else{
			hintView.setText("当前城市暂无医生在线出诊");
		}
		// Added as selectable, so the header row counts in item positions; the doctor click
		// handler's offset of 2 depends on it.
		xListView.addHeaderView(headView, null, true);
		headView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplication(), ShowOnlineDoctorsActivity.class));
			}
		});
	}

	
	/**
	 * The chosen city comes back in onActivityResult.
	 */
	public void rightTxtBtnClick(View view){		//选择城市
		startActivityForResult(new Intent(this,SelectCityActivity.class), RequestId.REQUEST_SELECT_CITY);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves the stored location and both lists as they were.
		if(requestCode == RequestId.REQUEST_SELECT_CITY && resultCode == RESULT_OK){
			String lat = data.getStringExtra("LAT");
			String lon = data.getStringExtra("LON");
			String cityName = data.getStringExtra("CITYNAME");
			// An empty extra keeps the value stored before, so a city without coordinates reloads
			// the old place.
			if(lat.length() > 0) PreferenceHelper.putString("user.select.latitude", lat);
			if(lon.length() > 0) PreferenceHelper.putString("user.select.lontitude", lon);
			if(cityName.length() > 0) PreferenceHelper.putString("user.select.cityname", cityName);
			getData();
		}
	}
	
	public void getData(){
		// Nothing is sent unless a selected latitude is stored. The arrays are emptied and the pages
		// set back to 1 first so results for the new city do not follow the old ones.
		AppHeaderUi.setRightBtnTxt(this, PreferenceHelper.getString("user.select.cityname"));
		// The right button shows the selected city even when no latitude is stored and nothing is
		// sent.
		if(!TextUtils.isEmpty(PreferenceHelper.getString("user.select.latitude"))){
			latitude = Double.valueOf(PreferenceHelper.getString("user.select.latitude"));
			lontitude = Double.valueOf(PreferenceHelper.getString("user.select.lontitude"));
			nearDoctorArray = new JSONArray();
			nearHospitalArray = new JSONArray();
			doctorPage = 1;
			hospitalPage = 1;
			gnut = new GetNearUserTask();
			gnut.setLatitude(latitude);
			gnut.setLontitude(lontitude);
			gnut.setRoleID(5);
			gnut.setPage(doctorPage);
			gnut.setSize(pageSize);
			HttpTasks.send(this, gnut);
			
			gnht = new GetNearHospitalTask();
			gnht.setLatitude(latitude);
			gnht.setLontitude(lontitude);
			gnht.setRadius(300);
			gnht.setPage(hospitalPage);
			gnht.setSize(pageSize);
			HttpTasks.send(this, gnht);
		}
		
	}

	@Override
	public void update(HttpTask task) {
		// Matched by reference, so replies from replaced task objects match neither branch and are
		// ignored.
		if(task == gnut){
			// A doctor reply arriving while another activity is on top is dropped before any field
			// changes.
			if(!isForeground(getApplicationContext()))	return;  //当前页面不在最前面，直接返回
				// A failed request adds nothing: the reused task still holds the last page, which
				// would be listed twice. The spinners stop and the page asked for is given back.
				if(task.getResultCode() != HttpTask.ResultCode.OK){
					xListView.stopLoadMore();
					xListView.stopRefresh();
					if(doctorPage > 1) doctorPage--;
					return;
				}
				// onLineDocNum is updated even on the hospital tab, so the hint is right when the
				// doctor tab is selected.
				GetNearUserTask temp = (GetNearUserTask) task;
				onLineDocNum = temp.onLineDoctorNum;
				// Remove before adding so that repeated responses never stack a second copy of
				// headView. Only the doctor tab shows it: on the hospital tab it would shift the rows.
				xListView.removeHeaderView(headView);
				if(radioGroup.getCheckedRadioButtonId() == R.id.nearDoctor) initHeadView(onLineDocNum);
				// With a page size of 8, a full second page takes nearDoctorArray from 8 to 16
				// rows.
				int len = temp.nearDoctorsArray.length();
				if(len == 0){
					// An empty page turns the doctor tab's pull-to-load-more off. The spinners are
					// stopped either way.
					doctorLoadMore = false;
					if(radioGroup.getCheckedRadioButtonId() == R.id.nearDoctor) xListView.setPullLoadEnable(false);
				}
				xListView.stopLoadMore();
				xListView.stopRefresh();
				for(int i = 0; i < len; i++){
					try {
						// Each row object from the reply is appended into the accumulated array.
						nearDoctorArray.put(((GetNearUserTask) task).nearDoctorsArray.getJSONObject(i));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// On the hospital tab the doctors only accumulate; selecting the doctor tab lists them.
				if(radioGroup.getCheckedRadioButtonId() != R.id.nearDoctor) return;
				// The adapter is rebuilt when the array was replaced and otherwise notified, over the
				// accumulated array, so earlier pages stay listed.
				if(nDoctorListAdapter != null && nDoctorListAdapter.listArray == nearDoctorArray){
					nDoctorListAdapter.notifyDataSetChanged();
				}else{
					nDoctorListAdapter = new NearDoctorListAdapter(nearDoctorArray);
					xListView.setAdapter(nDoctorListAdapter);
				}
				if(nearDoctorArray.length() > 0){
					xListView.setVisibility(View.VISIBLE);
					noResultHintImg.setVisibility(View.GONE);
				}else{
					noResultHintImg.setVisibility(View.VISIBLE);
					noResultHintImg.setImageResource(R.drawable.ic_no_doctor);
				}
		}else if(task == gnht){
			// Hospital results accumulate here. They reach the list when the hospital tab is selected,
			// which builds a new adapter over the current array, and at once while that tab is shown.
			// A failed request adds nothing, as for doctors.
			if(task.getResultCode() != HttpTask.ResultCode.OK){
				xListView.stopLoadMore();
				xListView.stopRefresh();
				if(hospitalPage > 1) hospitalPage--;
				return;
			}
			// Unlike the doctor branch, this one has no foreground check.
			int len = ((GetNearHospitalTask) task).nearHospitalArray.length();
			if(len == 0){
				hospitalLoadMore = false;
				if(radioGroup.getCheckedRadioButtonId() == R.id.nearHospital) xListView.setPullLoadEnable(false);
			}
			xListView.stopLoadMore();
			xListView.stopRefresh();
			for(int i= 0; i < len; i++){
				try {
					nearHospitalArray.put(((GetNearHospitalTask) task).nearHospitalArray.getJSONObject(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// As for doctors, the adapter is notified, or rebuilt when a refresh or a city change
			// replaced the array.
			if(radioGroup.getCheckedRadioButtonId() == R.id.nearHospital){
				if(nHospitalAdapter != null && nHospitalAdapter.listArray == nearHospitalArray){
					nHospitalAdapter.notifyDataSetChanged();
				}else{
					nHospitalAdapter = new NearHospitalAdapter(nearHospitalArray);
					xListView.setAdapter(nHospitalAdapter);
				}
				// A tab that showed no hospitals shows the list again once some come.
				if(nearHospitalArray.length() > 0){
					xListView.setVisibility(View.VISIBLE);
					noResultHintImg.setVisibility(View.GONE);
				}
			}
		}
		
	}

	@Override
	public void onRefresh() {
		// Load-more is turned back on before the reply; an empty first page turns it off again in
		// update.
		xListView.setPullLoadEnable(true);
		if(radioGroup.getCheckedRadioButtonId() == R.id.nearDoctor){
			// Only the shown tab starts over; the other tab's array, page and task stay as they
			// were.
			nearDoctorArray = new JSONArray();
			doctorPage = 1;
			doctorLoadMore = true;
			// A new task object, so a page of the old list still in flight is ignored by update.
			gnut = new GetNearUserTask();
			gnut.setLatitude(latitude);
			gnut.setLontitude(lontitude);
			gnut.setRoleID(5);
			gnut.setPage(doctorPage);
			gnut.setSize(pageSize);
			HttpTasks.send(this, gnut);
		}else if(radioGroup.getCheckedRadioButtonId() == R.id.nearHospital){
			nearHospitalArray = new JSONArray();
			hospitalPage = 1;
			hospitalLoadMore = true;
			gnht = new GetNearHospitalTask();
			gnht.setLatitude(latitude);
			gnht.setLontitude(lontitude);
			gnht.setRadius(300);
			gnht.setPage(hospitalPage);
			gnht.setSize(pageSize);
			HttpTasks.send(this, gnht);
		}
	}

	@Override
	public void onLoadMore() {
		if(radioGroup.getCheckedRadioButtonId() == R.id.nearDoctor){
			gnut.setLatitude(latitude);
			gnut.setLontitude(lontitude);
			gnut.setRoleID(5);
			// Pre-increment: doctorPage 1 asks for page 2. If that fails, update brings it back to
			// 1, so the next pull asks for page 2 again.
			gnut.setPage(++doctorPage);
			gnut.setSize(pageSize);
			HttpTasks.send(this, gnut);
		}else if(radioGroup.getCheckedRadioButtonId() == R.id.nearHospital){
			gnht.setLatitude(latitude);
			gnht.setLontitude(lontitude);
			// The radius is not set again; the same gnht object keeps the 300 it was given when
			// built.
			gnht.setPage(++hospitalPage);
			gnht.setSize(pageSize);
			HttpTasks.send(this, gnht);
		}
	}
	
	private class NearHospitalAdapter extends BaseAdapter {

		/**
		 * Held by reference, not copied, so rows appended to the activity's array appear after
		 * notifyDataSetChanged.
		 */
		private JSONArray listArray;

		private NearHospitalAdapter(JSONArray nearHospitalArray) {
			listArray = nearHospitalArray;
		}

		@Override
		public int getCount() {
			return listArray.length();
		}

		@Override
		public Object getItem(int position) {
			// Item clicks read the activity's arrays directly, so this and getItemId are not used
			// for them.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolderHospital holder = null;
			// A new row inflates its views once and keeps them in a holder as its tag; a recycled
			// row reads them back.
			if (convertView == null) {
				holder = new ViewHolderHospital();
				convertView = LayoutInflater.from(getBaseContext()).inflate(
						R.layout.item_near_hospital, null);
				holder.hospitalImg = (ImageView) convertView
						.findViewById(R.id.avatar);
				
				holder.distance = (TextView) convertView
						.findViewById(R.id.distance);
				holder.hospitalName = (TextView) convertView
						.findViewById(R.id.hospitalName);
				holder.hospitalLevel = (TextView) convertView
						.findViewById(R.id.level);
				holder.hospitalAddress = (TextView) convertView
						.findViewById(R.id.address);
				holder.hospitalDocNum = (TextView) convertView
						.findViewById(R.id.doctorNum);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderHospital) convertView.getTag();
			}

			JSONObject json;
			try {
				json = listArray.getJSONObject(position);
				// Any missing key makes getString throw JSONException, caught below, which leaves
				// the rest of a recycled row showing the earlier hospital's values.
				if (TextUtils.isEmpty(json.getString("img"))) {
					holder.hospitalImg.setImageResource(R.drawable.ic_default_hospital);
				} else {
					ImageDisplay.display(holder.hospitalImg,
							json.getString("img"));
				}
				JSONObject jsonLoc = json.getJSONObject("loc");
				
				// A zero in either coordinate is treated as an unknown hospital location. A recycled
				// row is cleared of the last hospital's text otherwise.
				if (Double.valueOf(jsonLoc.getString("lat")) == 0
				  ||Double.valueOf(jsonLoc.getString("lon")) == 0) {
					holder.distance.setText("无法计算");
				} else {
					// No distance is computed here; a known location only shows an empty text.
					holder.distance.setText("");
				}
				holder.hospitalName.setText(json.getString("sc_name"));
				// The level shows only when the server sends one.
				if(!TextUtils.isEmpty(json.getString("sc_level")))
					holder.hospitalLevel.setText(json.getString("sc_level"));
				else
					holder.hospitalLevel.setText("");
				holder.hospitalAddress.setText(json.getString("addr"));
				// The doctor count is shown as the text the server sends.
				holder.hospitalDocNum.setText(json.getString("doctor_num"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return convertView;
		}

	}

	private class ViewHolderHospital {
		ImageView hospitalImg;
		TextView distance;
		TextView hospitalName;
		TextView hospitalLevel;
		TextView hospitalAddress;
		TextView hospitalDocNum;
	}

	private class NearDoctorListAdapter extends BaseAdapter {

		private JSONArray listArray;

		private NearDoctorListAdapter(JSONArray nearDoctorsArray) {
			this.listArray = nearDoctorsArray;
		}

		@Override
		public int getCount() {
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
				convertView = LayoutInflater
						.from(getBaseContext())
						.inflate(R.layout.item_near_doctor,
								null);
				holder.avator = (RoundedImageView) convertView
						.findViewById(R.id.avatar);
				// The corner radius is set when the row is made and again before each loaded
				// photo.
				holder.avator.setCornerRadius(200);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.hospitalName = (TextView) convertView
						.findViewById(R.id.hospitalName);
				holder.departmentName = (TextView) convertView
						.findViewById(R.id.deptName);
				holder.label = (TextView) convertView.findViewById(R.id.label);
				holder.chatBtn = (ImageView) convertView
						.findViewById(R.id.chatBtn);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			JSONObject json;
			try {
				json = listArray.getJSONObject(position);
				if (TextUtils.isEmpty(json.getString("photo"))) {
					holder.avator
							.setImageResource(R.drawable.ic_avatar);
				} else {
					holder.avator.setCornerRadius(200);
					ImageDisplay.display(holder.avator,
							json.getString("photo"));
				}
				holder.name.setText(json.getString("realname"));
				holder.title.setText(json.getString("title"));
				holder.hospitalName.setText(json.getString("hospital"));
				holder.departmentName.setText(json.getString("department"));
				// "state" is first read as a string, so an empty value or "[]" hides the label
				// before it is parsed as an array.
				if (!TextUtils.isEmpty(json.getString("state"))
						&& !json.getString("state").equals("[]")) {
					JSONArray stateArray = json.getJSONArray("state");
					// With a non-empty array only the first state is shown.
					if (stateArray.length() > 0) {
						holder.label.setVisibility(View.VISIBLE);
						holder.label.setText(stateArray.getString(0));
					}
				} else {
					holder.label.setVisibility(View.GONE);
				}

				final User user = new User();
				int uid = Integer.valueOf(json.getString("userid"));
				user.userId = uid;
				user.realName = json.getString("realname");
				// Only an online value of 1 shows the available icon; the chat opens the same way
				// either way.
				if(json.getInt("online") == 1)
					holder.chatBtn.setImageResource(R.drawable.ic_chat_doc_yes);
				else
					holder.chatBtn.setImageResource(R.drawable.ic_chat_doc_no);
				// The listener is set again on every bind, so a recycled row opens the chat with
				// its current doctor.
				holder.chatBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						VeltefenImNav.openC2CChat(ShowNearDoctorsActivity.this,user);
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return convertView;
		}

	}

	private class ViewHolder {
		RoundedImageView avator;
		TextView name;
		TextView title;
		TextView hospitalName;
		TextView departmentName;
		TextView label;
		ImageView chatBtn;
	}
	
	/**
	 * Used only for doctor replies.
	 */
	private boolean isForeground(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the most recent; it is true only when that task's top
        // activity has this class's full name.
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
        if (taskList != null && taskList.size() > 0) {
            ComponentName cpn = taskList.get(0).topActivity;
            if ("com.veltefen.xuser.discovery.activity.ShowNearDoctorsActivity".equals(cpn.getClassName())) {  //这里简单的通过类名比较，还可以根据需求通过包名进行比较
                return true;
            }
        }
        return false;
    }
	@Override
	protected void onDestroy() {
		// Removed before the activity is gone, so later replies no longer reach update.
		HttpTaskObserver.remove(this);
		super.onDestroy();
		
	}

}
