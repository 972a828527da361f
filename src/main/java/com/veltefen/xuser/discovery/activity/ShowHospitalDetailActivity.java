/*
 * Shows one hospital's details, parsed from the "HospitalInfo" JSON extra, above a paged list of
 * its doctors fetched with GetHospitalDoctorTask. The activity registers with HttpTaskObserver, so
 * each page arrives in update, which appends it to hospitalDoctorArray and rebuilds the adapter
 * over that array. Pull-to-refresh clears the array and asks again for page 1, and load-more asks
 * for the next page. When the "com.nu.extra.from.page" extra equals "ShowNearMECActivity", a bind
 * button sends SetBindMECTask after confirmation, and doctor row clicks and chat buttons do
 * nothing. Otherwise a row opens DoctorInfo3Activity.
 */
package com.veltefen.xuser.discovery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.contact.activity.DoctorInfo3Activity;
import com.veltefen.xuser.im.nav.VeltefenImNav;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.GetHospitalDoctorTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SetBindMECTask;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.widgets.roundedimageview.RoundedImageView;
import com.daltenex.widgets.xlistview.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowHospitalDetailActivity extends FragmentActivity implements HttpObserver, XListView.IXListViewListener {
	private ImageView hospitalImg;// 头像
	private TextView hospitalDistance;// 距离
	private TextView hospitalName;// 医院名称
	private TextView hospitalLevel;// 等级
	private TextView hospitalAddress;// 地址
	private TextView hospitalDoctorNum;// 列出的医生人数
	private XListView xListView;// 列出的医生列表
	private LinearLayout addressView;// 地址区域
	private HospitalDoctorAdapter hospitalDoctorAdapter;// 列表的适配器
	private GetHospitalDoctorTask ghdt;
	private Button blindBtn;// 绑定按钮
	private String serviceID;// 医院ID
	protected Context mContext;
	private double latitude = 0;// 当前经纬度
	private double lontitude = 0;// 当前经纬度
	/**
	 * The hospital's coordinates, left at 0 when the JSON has a zero latitude or longitude; the
	 * address click handler treats 0 as unknown.
	 */
	private double latitudeThis = 0;// 医院
	private double lontitudeThis = 0;// 医院。
	/**
	 * Page numbers start at 1. onRefresh resets the page and onLoadMore raises it by one, with 30
	 * doctors asked for per request.
	 */
	private int page = 1;
	private int pageSize = 30;
	/**
	 * Holds the doctors of every page loaded so far; the row click handler indexes it with the
	 * list position minus one.
	 */
	private JSONArray hospitalDoctorArray = new JSONArray();
	/**
	 * Set only when the caller passed the "ShowNearMECActivity" page name; it turns on the bind
	 * button and turns off doctor row clicks and chat.
	 */
	private boolean isfromShowNearMECActivity = false;
	public IConfirmDialog confirmDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		HttpTaskObserver.add(this);
		setContentView(R.layout.activity_show_hospital_detail);
		initView();

		// Double.valueOf throws when the stored string is null or not a number, and nothing here
		// catches that.
		latitude = Double.valueOf(PreferenceHelper.getString("user.location.latitude"));// 当前经纬度
		lontitude = Double.valueOf(PreferenceHelper.getString("user.location.lontitude"));// 当前经纬度
		String infoString = getIntent().getStringExtra("HospitalInfo");
		// With no hospital extra, onCreate returns before setting the title, the bind mode or the
		// doctor request, so the list stays empty.
		if (infoString == null) {
			return;
		}
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(infoString);
			// getString throws JSONException for a missing key, and the catch below then skips
			// every later field, including serviceID.
			if (TextUtils.isEmpty(jsonObject.getString("img"))) {
				hospitalImg.setImageResource(R.drawable.ic_default_hospital);
			} else {
				ImageDisplay.display(hospitalImg, jsonObject.getString("img"));
			}
			JSONObject locationJson = jsonObject.getJSONObject("loc");
			// Both values must be non-zero, e.g. lat 0 with any lon leaves both hospital fields at
			// 0 and shows the cannot-calculate text.
			if (Double.valueOf(locationJson.getString("lat")) != 0 && Double.valueOf(locationJson.getString("lon")) != 0) {
				latitudeThis =  Double.valueOf(locationJson.getString("lat"));
				lontitudeThis =  Double.valueOf(locationJson.getString("lon"));
			} else {
				hospitalDistance.setText("无法计算");
			}

			hospitalName.setText(jsonObject.getString("sc_name"));
			hospitalLevel.setText(jsonObject.getString("sc_level"));
			hospitalAddress.setText(jsonObject.getString("addr"));
			hospitalDoctorNum.setText(jsonObject.getString("doctor_num"));
			serviceID = jsonObject.getString("serviceid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (getIntent().getStringExtra("com.nu.extra.from.page") != null) {
			if (getIntent().getStringExtra("com.nu.extra.from.page").equals("ShowNearMECActivity")) {
				isfromShowNearMECActivity = true;
				AppHeaderUi.setTitle(this, "体检中心信息");
				blindBtn.setVisibility(View.VISIBLE);
				blindBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						confirmDialog = PermissionUi.createConfirmDialog(ShowHospitalDetailActivity.this,
								new ConfirmDialogListener() {

									@Override
									public void ok() {
										confirmDialog.dismiss();
										// Integer.valueOf turns the string service id into the
										// task's int argument.
										HttpTasks.send(ShowHospitalDetailActivity.this, new SetBindMECTask(Integer
												.valueOf(serviceID)));
									}

									@Override
									public void cancle() {
										confirmDialog.dismiss();
									}
								});
						confirmDialog.setTitle("提示");
						confirmDialog.setMessage("确定绑定" + hospitalName.getText().toString() + "？");
						confirmDialog.setConfirm("确定");
						confirmDialog.setCancle("取消");

						confirmDialog.setCanceledOnTouchOutside(false);
						confirmDialog.show();

					}
				});
			} else {
				isfromShowNearMECActivity = false;
				AppHeaderUi.setTitle(this, "医院信息");
				blindBtn.setVisibility(View.GONE);
			}
		} else {
			isfromShowNearMECActivity = false;
			AppHeaderUi.setTitle(this, "医院信息");
			blindBtn.setVisibility(View.GONE);
		}
		// The first page is requested whatever the mode; if JSON parsing stopped early, serviceID
		// is still null here.
		ghdt = new GetHospitalDoctorTask(serviceID);
		// 默认第一页
		ghdt.setPage(page);
		ghdt.setSize(pageSize);
		HttpTasks.send(ShowHospitalDetailActivity.this, ghdt);
	}

	private void initView() {

		hospitalImg = (ImageView) findViewById(R.id.avatar);
		hospitalDistance = (TextView) findViewById(R.id.distance);
		hospitalName = (TextView) findViewById(R.id.hospitalName);
		hospitalLevel = (TextView) findViewById(R.id.level);
		hospitalDoctorNum = (TextView) findViewById(R.id.doctorNum);
		hospitalAddress = (TextView) findViewById(R.id.address);
		blindBtn = (Button) findViewById(R.id.btn);

		addressView = (LinearLayout) findViewById(R.id.addressView);
		addressView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A zero in either coordinate blocks the map and shows a toast; otherwise
				// MapActivity gets the hospital name as TITLE plus lat and lon.
				if (latitudeThis == 0 || lontitudeThis == 0) {
					ToastUtils.show(mContext, "地理位置有误");
				} else {
					Intent intent = new Intent(ShowHospitalDetailActivity.this, MapActivity.class);
					intent.putExtra("TITLE", hospitalName.getText().toString());
					intent.putExtra("lat", latitudeThis);
					intent.putExtra("lon", lontitudeThis);
					startActivity(intent);
				}
			}
		});
		xListView = (XListView) findViewById(R.id.hospitalDoctorList);
		xListView.setXListViewListener(this);
		xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				if (!isfromShowNearMECActivity) {
					Intent intent = new Intent(ShowHospitalDetailActivity.this, DoctorInfo3Activity.class);
					JSONObject jsonObject;
					try {
						// If reading the row fails, the exception is only printed and
						// DoctorInfo3Activity still starts without the user extra.
						jsonObject = hospitalDoctorArray.getJSONObject(position - 1);
						User user = new User();
						user.userId = Integer.valueOf(jsonObject.getString("userid"));
						intent.putExtra("com.nu.extra.user", user);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					startActivity(intent);
				}
			}
		});

	}

	@Override
	public void update(HttpTask task) {
		if (task instanceof GetHospitalDoctorTask) {
			// A null doctorArray skips everything below, so the load and refresh indicators are
			// not stopped for that reply.
			if (((GetHospitalDoctorTask) task).doctorArray != null) {
				int length = ((GetHospitalDoctorTask) task).doctorArray.length();
				// An empty page turns off load-more. Nothing in the code shown turns it back on,
				// not even a refresh.
				if (length == 0) {
					xListView.setPullLoadEnable(false);
				}
				for (int i = 0; i < length; i++) {
					try {
						hospitalDoctorArray.put(((GetHospitalDoctorTask) task).doctorArray.getJSONObject(i));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// A new adapter is built over the whole array after every non-empty reply, so the
				// list shows all the pages loaded so far.
				if (hospitalDoctorArray.length() > 0) {
					hospitalDoctorAdapter = new HospitalDoctorAdapter(hospitalDoctorArray);
					xListView.setAdapter(hospitalDoctorAdapter);
				}
				xListView.stopLoadMore(); 
				xListView.stopRefresh();
			}
		} else if (task instanceof SetBindMECTask) {
			// Only an OK bind result gets a response: a toast, then MainTabActivity is opened.
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				Toast.makeText(getApplicationContext(), "绑定成功", Toast.LENGTH_LONG).show();
				startActivity(new Intent(this, MainTabActivity.class));
			}
		}
	}

	@Override
	public void onRefresh() {
		// A fresh array replaces the old one, so the next reply starts the list from empty. The
		// current adapter keeps showing the old array until update sets a new one.
		hospitalDoctorArray = new JSONArray();
		page = 1;
		ghdt = new GetHospitalDoctorTask(serviceID);
		ghdt.setPage(page);
		ghdt.setSize(pageSize);
		HttpTasks.send(this, ghdt);
	}

	@Override
	public void onLoadMore() {
		// The page is raised before the request, e.g. the first load-more after the initial load
		// asks for page 2.
		page += 1;
		ghdt = new GetHospitalDoctorTask(serviceID);
		ghdt.setPage(page);
		ghdt.setSize(pageSize);
		HttpTasks.send(this, ghdt);
	}

	@Override
	protected void onDestroy() {
		HttpTaskObserver.remove(this);
		super.onDestroy();
	}

	/**
	 * Reads its rows straight from the JSONArray it is given, which is the activity's array at the
	 * time of construction. getItem and getItemId return only null and 0.
	 */
	private class HospitalDoctorAdapter extends BaseAdapter {
		private JSONArray listArray;

		private HospitalDoctorAdapter(JSONArray array) {
			this.listArray = array;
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

		// 重写的getView(); 方法  
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			/*判断 convertView的状态，如果是第一次加载 convertView肯定是空的  为空的时候需要创建一个新的convertView，  然后再从新的converView的tag中取出新建的holder  
			 * 如果不是第一次，convertView 就有内容，可以复用布局 ，使用复用布局 ，也使用复用 holder            */
			if (convertView == null) {
				holder = new ViewHolder();
				// Inflation and view lookups happen only for a new row; a recycled row reuses the
				// holder stored in its tag.
				convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_near_doctor, null);
				holder.avator = (RoundedImageView) convertView.findViewById(R.id.avatar);
				holder.avator.setCornerRadius(200);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.hospitalName = (TextView) convertView.findViewById(R.id.hospitalName);
				holder.departmentName = (TextView) convertView.findViewById(R.id.deptName);
				holder.label = (TextView) convertView.findViewById(R.id.label);
				holder.chatBtn = (ImageView) convertView.findViewById(R.id.chatBtn);
				convertView.setTag(holder);
			} else {
				// 直接从缓存convertView 中的tag中取出holder  
				holder = (ViewHolder) convertView.getTag();
			}
			try {
				JSONObject jsonObject = listArray.getJSONObject(position);
				if (TextUtils.isEmpty(jsonObject.getString("photo"))) {
					holder.avator.setImageResource(R.drawable.ic_avatar);
				} else {
					ImageDisplay.display(holder.avator, jsonObject.getString("photo"));
				}
				holder.name.setText(jsonObject.getString("realname"));
				holder.title.setText(jsonObject.getString("title"));
				holder.hospitalName.setText(jsonObject.getString("hospital"));
				holder.departmentName.setText(jsonObject.getString("department"));
				// Only the first entry of the "state" array is shown as the label, and the label
				// is hidden when the array is empty.
				JSONArray labelArray = jsonObject.getJSONArray("state");
				if (labelArray.length() > 0) {
					holder.label.setVisibility(View.VISIBLE);
					holder.label.setText(labelArray.getString(0));
				} else {
					holder.label.setVisibility(View.GONE);
				}
				// A non-numeric "userid" makes Integer.valueOf throw NumberFormatException, which
				// the JSONException catch below does not handle.
				int userid = Integer.valueOf(jsonObject.getString("userid"));
				final User user = new User();
				user.userId = userid;
				user.realName = jsonObject.getString("realname");
				// The listener is set again on every bind, so a recycled row always chats with the
				// user of its current position.
				holder.chatBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// 点击聊天按钮的动作
						if (!isfromShowNearMECActivity) {
							VeltefenImNav.openC2CChat(ShowHospitalDetailActivity.this, user);
						}
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return convertView;
		}
	}

	/* 存放控件的ViewHolder */
	private class ViewHolder {
		/**
		 * View references cached per row so that getView skips findViewById on recycled rows.
		 */
		RoundedImageView avator;
		TextView name;
		TextView title;
		TextView hospitalName;
		TextView departmentName;
		TextView label;
		ImageView chatBtn;
	}

}
