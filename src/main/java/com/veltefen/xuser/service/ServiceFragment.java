/*
 * Builds the service tab: it shows the signed-in user's avatar and name, then loads a per-city
 * service bundle through GetMyServiceTask and fills the group, store, check and local sections
 * from the JSON arrays it returns. onResume picks the city: first the selected city code, then the
 * located city code, then the located city name. It sends the task, and update receives the result
 * because the fragment registers with HttpTaskObserver in onCreate and unregisters in onDestroy.
 * When no city is known, a no-location view lets the user grant location permission; a 500 ms poll
 * then waits for a city name and reruns onResume. Row taps open web pages, chats or join dialogs
 * through the inner adapters.
 */
package com.veltefen.xuser.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.common.core.permission.PmsRequests;
import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.FragmentHeaderUi;
import com.veltefen.xuser.common.ui.FragmentProgressUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.contact.activity.DietitianInfoActivity;
import com.veltefen.xuser.contact.activity.DoctorInfo3Activity;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.MeetingRoomDAOImpl;
import com.veltefen.xuser.database.dao.impl.MsgDAOImpl;
import com.veltefen.xuser.discovery.activity.NtMallActivity;
import com.veltefen.xuser.im.nav.VeltefenImNav;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.GetMyServiceTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.JoinHealthMeetingRoomTask;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Predicate;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements HttpObserver so that update receives finished HttpTasks, and OnClickListener so that
 * a single onClick handles the fixed header buttons by comparing view identity.
 */
public class ServiceFragment extends Fragment implements HttpObserver, OnClickListener {
	/**
	 * Set in onAttach and used for toasts, intents and preference-driven navigation.
	 */
	protected Context context;
	/**
	 * Only set when the host is a FragmentActivity; otherwise it stays null.
	 */
	protected FragmentActivity activity;
	/**
	 * Inflated once by initViews and returned again by onCreateView when the view is recreated;
	 * findViewById and every view field below depend on it.
	 */
	protected View rootView;
	
	private RoundedImageView serviceAvator;
	private TextView serviceName;
	private LinearLayout serviceCallLayout, serviceChatLayou, myDoctorLayout, myDietitianLayout;
	
	private RelativeLayout groupLayout, shopLayout;
	private ListView groupList;// 本地监督群
	private TextView groupMore;

	private TextView mengdianName;

	private TextView mengdianAddress;

	private TextView mengdianTelNum;

	private TextView mengdianTime;

	private LinearLayout mengdianContentLayout;

	private ImageView mengdianImage;

	private TextView shopMore;
	
	private RelativeLayout testLayou;
	private TextView checkMore;
	private ListView checkList;//专业监测
	
	private RelativeLayout localLayout;
	private ListView localList;//附到会
	private TextView localMore;
	
	private LinearLayout mallLayou;
	private ListView mallList;//商城
	private TextView myOrder;
	private TextView mallMore;
	private RelativeLayout noLocationView;
	private ImageView locationImage;

	/**
	 * Each successful GetMyServiceTask result replaces the adapters with new ones wrapping the
	 * latest arrays.
	 */
	private CheckAdapter checkAdapter;
	private MallAdapter mallAdapter;
	private LocalAdapter localAdapter;
	private GroupAdapter groupAdapter;
	
	/**
	 * Recreated on every onResume, so each resume sends a fresh request for the current city.
	 */
	private GetMyServiceTask getMyServiceTask;

	/**
	 * Holds the location poll started by waitForLocationRefresh; it is disposed before a new poll
	 * starts and in onDestroy, so at most one poll runs.
	 */
	private Disposable locationDisposable;

	/**
	 * Shared by every dialog this fragment opens; each new dialog overwrites it, and the listeners
	 * dismiss whatever dialog it holds when they fire.
	 */
	private IConfirmDialog confirmDialog;
	
	/**
	 * roomDAO is checked by GroupAdapter to see whether the user already has a group in local
	 * storage before offering to join it.
	 */
	private MeetingRoomDAOImpl roomDAO = DAOFactory.getInstance().getMeetingRoomDAO();
	private MsgDAOImpl msgDAO = DAOFactory.getInstance().getMsgDAO();
	
	/**
	 * Zero until a successful GetMyServiceTask sets it from officlContactorUserid; the online chat
	 * button opens a C2C chat with this id, so a tap before the first result uses 0.
	 */
	private int officalId = 0;

	private String leaveMsgUrl = "";
	
	/**
	 * Request code passed when onResume's header button launches SelectCityServerPointActivity.
	 */
	private int SELECT_CTYT = 101;
	private int REQUEST_CODE_ASK_LOCATION_PERMISSIONS = 129;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
		if (activity instanceof FragmentActivity) {
			this.activity = (FragmentActivity) activity;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment is registered for the whole time between onCreate and onDestroy, so update
		// can arrive even while the fragment is paused.
		HttpTaskObserver.add(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// When the framework asks for the view again, the cached rootView may still have its old
		// parent and must be detached before it is returned, since a view can have only one
		// parent; only the first call inflates, so init runs once per fragment instance.
		if (rootView != null) {
			ViewGroup group = (ViewGroup) rootView.getParent();
			if (group != null) {
				group.removeView(rootView);
			}
		} else {
			initViews(inflater, container);
		}

		return rootView;
	}

	@Override
	public void onDestroy() {
		HttpTaskObserver.remove(this);
		FragmentProgressUi.cancel(this);
		// Disposing the poll stops its onComplete from calling onResume on a destroyed fragment.
		if (locationDisposable != null) {
			locationDisposable.dispose();
		}
		super.onDestroy();
	}

	/**
	 * Only valid after initViews has inflated rootView; a call before that dereferences null.
	 */
	protected View findViewById(int id) {
		return rootView.findViewById(id);
	}

	protected void initViews(LayoutInflater inflater, ViewGroup container) {
		// attachToRoot is false because onCreateView returns the view and the container adds it
		// itself.
		rootView = inflater.inflate(R.layout.fragment_service, container, false);
		FragmentHeaderUi.setTitle(rootView, getResources().getString(R.string.label_tab_service));
		FragmentHeaderUi.hideLeftBtn(rootView);
		
		init();
	}

	private void init() {
		// User data is read only here, so the avatar and name are not refreshed on later resumes.
		User user = CommonUtils.getSelfInfo();
		serviceAvator = (RoundedImageView) findViewById(R.id.avator);
		serviceAvator.setCornerRadius(80);
		// An empty avatar URL leaves the layout's default image in place.
		if(!TextUtils.isEmpty(user.avatar)){
			ImageDisplay.display(serviceAvator, user.avatar);
		}
		serviceName = (TextView) findViewById(R.id.name);
		serviceName.setText(user.getRealName());
		serviceCallLayout = (LinearLayout) findViewById(R.id.service_call400_layout);
		serviceCallLayout.setOnClickListener(this);
		serviceChatLayou = (LinearLayout) findViewById(R.id.service_contact_layout);
		serviceChatLayou.setOnClickListener(this);
		myDoctorLayout = (LinearLayout) findViewById(R.id.my_doctor_layout);
		myDoctorLayout.setOnClickListener(this);
		myDietitianLayout = (LinearLayout) findViewById(R.id.my_dietitian_layout);
		myDietitianLayout.setOnClickListener(this);
		
		groupLayout = (RelativeLayout) findViewById(R.id.service_gorup_layout);
		groupList = (ListView) findViewById(R.id.service_group_list);
		groupMore = (TextView) findViewById(R.id.service_group_more);

		shopLayout = (RelativeLayout) findViewById(R.id.service_shop_layout);  //设有门店
		mengdianContentLayout = (LinearLayout) findViewById(R.id.service_mengdian_layout);
		mengdianName = (TextView) findViewById(R.id.mengdian_name);
		mengdianAddress = (TextView)findViewById(R.id.mengdian_address);
		mengdianTelNum = (TextView)findViewById(R.id.mengdian_tel_num);
		mengdianTime = (TextView)findViewById(R.id.mengdian_time);
		mengdianImage = (ImageView) findViewById(R.id.mengdian_img);
		shopMore = (TextView) findViewById(R.id.service_shop_more);
		
		testLayou = (RelativeLayout) findViewById(R.id.service_test_layout);
		checkList = (ListView)findViewById(R.id.service_jiance_listview);
		checkMore = (TextView)findViewById(R.id.service_check_more);
		
		localLayout = (RelativeLayout) findViewById(R.id.service_local_layout);
		localList = (ListView)findViewById(R.id.service_fudaohui_listview);
		localMore = (TextView)findViewById(R.id.service_local_more);
		mallLayou = (LinearLayout) findViewById(R.id.service_mall_layout);
		mallList = (ListView)findViewById(R.id.service_shangcheng_listview);
		myOrder = (TextView)findViewById(R.id.service_myorder);
		mallMore = (TextView)findViewById(R.id.service_mall_more);

		noLocationView = (RelativeLayout)findViewById(R.id.no_location_view);
		locationImage = (ImageView)findViewById(R.id.image);
		// Tapping the image inside the no-location view asks for location permission and then
		// waits for a located city.
		locationImage.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause.
		UmengRegistry.analytics().onPageStart("ServiceFragment");
		// The right header button both shows the current city and opens the city picker; its icon
		// and listener are set again on each resume.
		Button rightBtn = (Button) findViewById(R.id.rightTxtBtn);
		Drawable drawable = getResources().getDrawable(R.drawable.ic_service_head_location);
		// setCompoundDrawables draws the drawable with the bounds it already has, so the bounds
		// are set to the intrinsic size first; otherwise the icon would have zero size.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		rightBtn.setCompoundDrawables(drawable, null, null, null);

		getMyServiceTask = new GetMyServiceTask();
		// Example: with no selected city, an empty located city code and a located city name
		// present, the button shows that name and the task is sent with setCityName; if all three
		// are empty, no request is sent and the no-location view is shown.
		if (!TextUtils.isEmpty(PreferenceHelper.getString("user.selected.citycode"))) {
			rightBtn.setVisibility(View.VISIBLE);
			rightBtn.setText(PreferenceHelper.getString("user.selected.cityname"));
			getMyServiceTask.setCityCode(PreferenceHelper.getString("user.selected.citycode"));
			HttpTasks.send(this, getMyServiceTask);
		} else {
			rightBtn.setVisibility(View.VISIBLE);
			// The button shows the located city name even when the request is then sent by code.
			rightBtn.setText(PreferenceHelper.getString("user.location.cityname"));
			if (!TextUtils.isEmpty(PreferenceHelper.getString("user.location.citycode"))) {
				getMyServiceTask.setCityCode(PreferenceHelper.getString("user.location.citycode"));
				HttpTasks.send(this, getMyServiceTask);
			} else {
				if (!TextUtils.isEmpty(PreferenceHelper.getString("user.location.cityname"))) {
					getMyServiceTask.setCityName(PreferenceHelper.getString("user.location.cityname"));
					HttpTasks.send(this, getMyServiceTask);
				} else {
					// INVISIBLE hides the button but keeps its space in the header; update hides
					// noLocationView again after a successful result.
					rightBtn.setVisibility(View.INVISIBLE);
					noLocationView.setVisibility(View.VISIBLE);
				}
			}

		}
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), SelectCityServerPointActivity.class);
				startActivityForResult(intent, SELECT_CTYT);
			}
		});

	}
	
	@Override
	public void onPause() {
		super.onPause();
		UmengRegistry.analytics().onPageEnd("ServiceFragment");
	}

	@Override
	public void onClick(View v) {
		if (v == serviceCallLayout) {	//联系热线
			// A confirm dialog comes first; the call intent is started only from the callback
			// passed to PmsRequests.request along with CALL_PHONE.
			confirmDialog = PermissionUi.createConfirmDialog(getActivity(), new ConfirmDialogListener() {

				@Override
				public void ok() {
					confirmDialog.dismiss();
					PmsRequests.request(requireActivity(), () -> {
						// ACTION_CALL places the call directly, without the dialer screen, which
						// is why it is gated behind CALL_PHONE.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
						startActivity(intent);
					}, new String[]{"android.permission.CALL_PHONE"});
				}

				@Override
				public void cancle() {
					confirmDialog.dismiss();
				}
			});
			confirmDialog.setMessage("400-0000-000");
			confirmDialog.setConfirm("呼叫");
			confirmDialog.setCancle("取消");
			confirmDialog.setCanceledOnTouchOutside(false);
			confirmDialog.show();
		} else if (v == serviceChatLayou) {	//在线咨询
			// A bare User with only userId set is passed to the chat navigation, using the id from
			// the last successful service result.
			User user = new User();
			user.userId = officalId;
			VeltefenImNav.openC2CChat(getActivity(), user);
		}else if (v == myDoctorLayout) {	//我的医生
			// A missing id or "0" means no doctor is assigned; any other stored string is parsed
			// with Integer.valueOf, which throws NumberFormatException if it is not numeric.
			if(TextUtils.isEmpty(PreferenceHelper.getString("my.doctor.userid")) || PreferenceHelper.getString("my.doctor.userid").equals("0")){
				ToastUtils.show(context, "暂无分配医生");
				return ;
			}
			Intent it = new Intent(context, DoctorInfo3Activity.class);
			it.putExtra("com.nu.extra.userid", Integer.valueOf(PreferenceHelper.getString("my.doctor.userid")));
			startActivity(it);
		}else if (v == myDietitianLayout) {	//我的营养师
			// Unlike the doctor check, only an empty id counts as unassigned here, so a stored "0"
			// opens the info screen with id 0.
			if(TextUtils.isEmpty(PreferenceHelper.getString("my.dietitian.userid"))){
				ToastUtils.show(context, "暂无分配营养师");
				return ;
			}
			Intent it = new Intent(context, DietitianInfoActivity.class);
			it.putExtra("com.nu.extra.userid", Integer.valueOf(PreferenceHelper.getString("my.dietitian.userid")));
			it.putExtra("SHOWDELBTN", false);
			startActivity(it);
		}else if (v == locationImage){
			// waitForLocationRefresh is passed as the callback that runs once the location
			// permission request returns.
			PmsRequests.request(this, this::waitForLocationRefresh, new String[]{"android.permission.ACCESS_FINE_LOCATION"});
		}
	}

	// 每 500ms 检查一次定位城市，拿到后重新加载页面
	private void waitForLocationRefresh() {
		// Disposing the previous poll first stops repeated taps from starting parallel polls.
		if (locationDisposable != null) {
			locationDisposable.dispose();
		}
		// interval ticks at once and then every 500 ms, and takeWhile completes the stream on the
		// first tick that finds user.location.cityname non-empty. Example: if the name is written
		// 1.2 s after the tap, the ticks at 0, 500 and 1000 ms pass and the tick at 1500 ms
		// completes. If the name never appears, the poll runs until it is disposed.
		locationDisposable = Observable.interval(0,500,TimeUnit.MILLISECONDS)
				.takeWhile(new Predicate<Long>() {
					@Override
					public boolean test(Long aLong) throws Exception {
						return TextUtils.isEmpty(PreferenceHelper.getString("user.location.cityname"));
					}
				})
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new DisposableObserver<Long>() {
					@Override
					public void onNext(Long value) {

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onComplete() {
						// This reruns the whole onResume body, including the analytics page start
						// and header setup; since a located city name now exists, one of the three
						// branches always sends the request.
						onResume();
					}
				});
	}
	
	@Override
	public void update(HttpTask task) {
		// A GetMyServiceTask with any other result code leaves the page as it was, including the
		// no-location view.
		if(task instanceof GetMyServiceTask){
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				noLocationView.setVisibility(View.GONE);
				GetMyServiceTask getServiceDataTask = (GetMyServiceTask)task;
				officalId = getServiceDataTask.officlContactorUserid;
				leaveMsgUrl = getServiceDataTask.leaveMsgUrl;
				// 1.初始化群
				if(getServiceDataTask.groupAry.length() > 0){
					// Each section is shown only when its array has entries and hidden otherwise,
					// so a city with fewer services shows fewer sections.
					groupAdapter = new GroupAdapter(getServiceDataTask.groupAry);
					groupList.setAdapter(groupAdapter);
					// Called after setAdapter so the helper works on the new adapter's rows; the
					// same order is kept for the check and local lists.
					CommonUtils.setListViewHeightBasedOnChildren(groupList);
					groupMore.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// 进入更多页面
							Intent intent = new Intent(getActivity(), WebViewActivity.class);
							intent.putExtra("TITLE", "我的本地群");
							// The URL is read from the captured task when the link is clicked,
							// then passed through CommonUtils.getAddedUrl.
							intent.putExtra("com.nu.extra.url", CommonUtils.getAddedUrl(((GetMyServiceTask)task).groupMore));
							ServiceFragment.this.startActivity(intent);
						}
					});
					groupLayout.setVisibility(View.VISIBLE);
				}else{
					groupLayout.setVisibility(View.GONE);
				}
				
				//2.门店, 如果不是null的话
				if(getServiceDataTask.mengdianObj != null){
					// The store section is made visible before parsing, so a JSONException from a
					// missing "more" or "service_center" key skips the remaining store fields
					// while the section stays shown.
					shopLayout.setVisibility(View.VISIBLE);
					try {
						final String moreUrl = ((GetMyServiceTask)task).mengdianObj.getString("more");
						shopMore.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity(), WebViewActivity.class);
								intent.putExtra("TITLE", "更多门店");
								intent.putExtra("com.nu.extra.url", CommonUtils.getAddedUrl(moreUrl));
								ServiceFragment.this.startActivity(intent);
							}
						});
						// The title, address, phone, hours and image all come from the nested
						// service_center object; the first missing key stops the fields after it
						// from being set.
						JSONObject serData = ((GetMyServiceTask)task).mengdianObj.getJSONObject("service_center");
						mengdianName.setText(serData.getString("title"));
						mengdianAddress.setText(serData.getString("area_address"));
						mengdianTelNum.setText(serData.getString("phone"));
						mengdianTime.setText(serData.getString("work_time"));
						ImageDisplay.display(mengdianImage, serData.getString("img"));

					} catch (JSONException e) {

						e.printStackTrace();
					}

					
				}else{
					shopLayout.setVisibility(View.GONE);
				}
				
				//4.专业检测
				if(getServiceDataTask.checkAry.length() > 0){
					testLayou.setVisibility(View.VISIBLE);
					checkAdapter = new CheckAdapter(getServiceDataTask.checkAry);
					checkList.setAdapter(checkAdapter);
					CommonUtils.setListViewHeightBasedOnChildren(checkList);
					checkMore.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(getActivity(), WebViewActivity.class);
							intent.putExtra("TITLE", "专业检测");
							intent.putExtra("com.nu.extra.url", CommonUtils.getAddedUrl(((GetMyServiceTask)task).checkMore));
							ServiceFragment.this.startActivity(intent);
						}
					});
				}else{
					testLayou.setVisibility(View.GONE);
				}
				
				//5.本地辅到会
				if(getServiceDataTask.localAry.length() > 0){
					// The order and mall links get their listeners only inside this branch, so
					// when localAry is empty they keep the listener from an earlier result, or
					// have none.
					localLayout.setVisibility(View.VISIBLE);
					localAdapter = new LocalAdapter(getServiceDataTask.localAry);
					localList.setAdapter(localAdapter);
					CommonUtils.setListViewHeightBasedOnChildren(localList);
					
					localMore.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(getActivity(), WebViewActivity.class);
							intent.putExtra("TITLE", "本地辅导会");
							intent.putExtra("com.nu.extra.url", CommonUtils.getAddedUrl(((GetMyServiceTask)task).localMore));
							ServiceFragment.this.startActivity(intent);
						}
					});
					
					myOrder.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// The order and mall pages open in NtMallActivity rather than
							// WebViewActivity, using the myOrder and goodsShop URLs.
							Intent intent = new Intent(getActivity(), NtMallActivity.class);
							intent.putExtra("TITLE", "订单");
							intent.putExtra("com.nu.extra.url", CommonUtils.getAddedUrl(((GetMyServiceTask)task).myOrder));
							ServiceFragment.this.startActivity(intent);
						}
					});
					
					mallMore.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(getActivity(), NtMallActivity.class);
							intent.putExtra("TITLE", "商城");
							intent.putExtra("com.nu.extra.url", CommonUtils.getAddedUrl(((GetMyServiceTask)task).goodsShop));
							ServiceFragment.this.startActivity(intent);
						}
					});
				}else{
					localLayout.setVisibility(View.GONE);
				}
			}
		} else if(task instanceof JoinHealthMeetingRoomTask && task.getResultCode() == HttpTask.ResultCode.OK){
			// A successful join opens the group chat by the returned roomId with a null name;
			// failed joins are ignored here.
			JoinHealthMeetingRoomTask joinTask = (JoinHealthMeetingRoomTask)task;
			
			VeltefenImNav.openGroupChat(getActivity(), joinTask.roomId, null);
		}
	}
	
	
	/**
	 * Binds rows straight from the JSON array by position; getItem returns null and getItemId
	 * returns 0, so nothing can look rows up through the adapter.
	 */
	private class GroupAdapter extends BaseAdapter{
		public JSONArray groupAry;
		
		private GroupAdapter(JSONArray cateItemList) {
			groupAry = cateItemList;
		}

		@Override
		public int getCount() {
			return groupAry.length();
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
			if(convertView == null){
				// Inflating with a null parent drops the row layout's root layout params; recycled
				// rows are reused and bound again below.
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_service_group, null);
			}
			
			final RoundedImageView groupAvator = (RoundedImageView)convertView.findViewById(R.id.group_avator);//群图标
			final TextView groupName = (TextView)convertView.findViewById(R.id.group_name);//群名字
			final TextView groupMemberNum = (TextView)convertView.findViewById(R.id.group_member_num);//群成员人数
			
			// The first missing key throws JSONException, and any field not yet set keeps what the
			// recycled view last showed, including its old click listener.
			try {
				JSONObject groupObj = groupAry.getJSONObject(position);
				final int groupId = groupObj.getInt("id");
				final String photo = groupObj.getString("photo");
				final int auth = groupObj.getInt("auth");
				if(TextUtils.isEmpty(photo)){
					groupAvator.setCornerRadius(60);
					groupAvator.setImageResource(R.drawable.ic_room_default);
				}else{
					groupAvator.setCornerRadius(60);
					ImageDisplay.display(groupAvator, photo);
				}
				final String groupname = groupObj.getString("group_name");
				groupName.setText(groupname);
				final int userCnt = groupObj.getInt("group_user_cnt");
				groupMemberNum.setText(userCnt + "人");
				
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// A group already in the local meeting-room store opens directly;
						// otherwise auth decides: 1 asks to apply, 0 asks to join, 2 shows a
						// locked notice, and any other value does nothing. Values 1 and 0 send the
						// same JoinHealthMeetingRoomTask and differ only in dialog text, and
						// update handles the result.
						if(roomDAO.getGroup(groupId) != null) {
							VeltefenImNav.openGroupChat(getActivity(), groupId, groupname);
						} else {
							if(auth == 1) {	//申请加入群
								confirmDialog = PermissionUi.createConfirmDialog(getActivity(), new ConfirmDialogListener() {
									
									@Override
									public void ok() {
										confirmDialog.dismiss();
										HttpTasks.send(ServiceFragment.this, new JoinHealthMeetingRoomTask(groupId));
									}
									
									@Override
									public void cancle() {
										confirmDialog.dismiss();
									}
								});
								confirmDialog.setTitle("提示");
								confirmDialog.setMessage("申请加入" + groupname + "？");
								confirmDialog.setConfirm("申请加入");
								confirmDialog.setCancle("取消");
								confirmDialog.setCanceledOnTouchOutside(false);
								confirmDialog.show();
								
							} else if(auth == 0) {
								confirmDialog = PermissionUi.createConfirmDialog(getActivity(), new ConfirmDialogListener() {
									
									@Override
									public void ok() {
										confirmDialog.dismiss();
										HttpTasks.send(ServiceFragment.this, new JoinHealthMeetingRoomTask(groupId));
									}
									
									@Override
									public void cancle() {
										confirmDialog.dismiss();
									}
								});
								confirmDialog.setTitle("提示");
								confirmDialog.setMessage("加入" + groupname + "？");
								confirmDialog.setConfirm("加入");
								confirmDialog.setCancle("取消");
								confirmDialog.setCanceledOnTouchOutside(false);
								confirmDialog.show();
							} else if(auth == 2) {	//锁定的群
								// For a locked room, ok only dismisses the dialog and no request
								// is sent.
								confirmDialog = PermissionUi.createConfirmDialog(getActivity(), new ConfirmDialogListener() {
									
									@Override
									public void ok() {
										confirmDialog.dismiss();
									}
									
									@Override
									public void cancle() {
										
									}
								});
								confirmDialog.setTitle("提示");
								confirmDialog.setMessage("此会议室已锁定，不能进入。");
								confirmDialog.setConfirm("知道了");
								confirmDialog.setCanceledOnTouchOutside(false);
								confirmDialog.show();
							}
						}
					}
				});
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return convertView;
		}
		
	}
	
	/**
	 * Only the button, not the whole row, is clickable; it opens the entry's url in
	 * WebViewActivity with the button text as the title.
	 */
	private class CheckAdapter extends BaseAdapter{
		public JSONArray checkAry;
		
		private CheckAdapter(JSONArray cateItemList) {
			checkAry = cateItemList;
		}

		@Override
		public int getCount() {
			return checkAry.length();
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
			if(convertView == null){
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_service_check, null);
			}
			
			final RoundedImageView groupAvatorView = (RoundedImageView) convertView.findViewById(R.id.group_avator);//图标
			final TextView groupNameView = (TextView)convertView.findViewById(R.id.group_name);//名称
			final TextView groupInView = (TextView)convertView.findViewById(R.id.group_in);//按钮
			
			try {
				JSONObject checkObj = checkAry.getJSONObject(position);
				String icon = checkObj.getString("icon");
				// An empty icon sets the default avatar without setting a corner radius, so a
				// recycled row keeps whatever radius it had before.
				if(TextUtils.isEmpty(icon)){
					groupAvatorView.setImageResource(R.drawable.ic_avatar);
				}else{
					groupAvatorView.setCornerRadius(60);
					ImageDisplay.display(groupAvatorView, icon);
				}
				groupNameView.setText(checkObj.getString("title"));
				final String btnName = checkObj.getString("btn_name");
				groupInView.setText(btnName);
				final String btnUrl = checkObj.getString("url");
				groupInView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), WebViewActivity.class);
						intent.putExtra("TITLE", btnName);
						intent.putExtra("com.nu.extra.url", CommonUtils.getAddedUrl(btnUrl));
						ServiceFragment.this.startActivity(intent);
					}
				});
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return convertView;
		}
		
	}
	
	/**
	 * Shows at most three entries; the url goes to NtMallActivity as given, without
	 * CommonUtils.getAddedUrl.
	 */
	private class MallAdapter extends BaseAdapter{
		public JSONArray checkAry;
		
		private MallAdapter(JSONArray cateItemList) {
			checkAry = cateItemList;
		}

		@Override
		public int getCount() {
			// Caps the row count: with 5 entries this returns 3, and with 2 it returns 2.
			return checkAry.length()<=3?checkAry.length():3;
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
			if(convertView == null){
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_service_mall, null);
			}
			
			final ImageView groupAvatorView = (ImageView) convertView.findViewById(R.id.avator);//图标
			// The row layout's day and time views hold the title and the price here.
			final TextView groupNameView = (TextView)convertView.findViewById(R.id.day);//名称
			final TextView groupInView = (TextView)convertView.findViewById(R.id.time);//价格
			
			try {
				JSONObject checkObj = checkAry.getJSONObject(position);
				ImageDisplay.display(groupAvatorView, checkObj.getString("icon"));
				final String title = checkObj.getString("title");
				groupNameView.setText(checkObj.getString("title"));
				// The price string is shown after a yuan sign; for example, a price of "99"
				// displays as "¥99".
				groupInView.setText("¥" + checkObj.getString("price"));
				final String url = checkObj.getString("url");
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), NtMallActivity.class);
						intent.putExtra("com.nu.extra.url", url);
						intent.putExtra("TITLE", title);
						ServiceFragment.this.startActivity(intent);
					}
				});
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return convertView;
		}
		
	}
	
	private class LocalAdapter extends BaseAdapter{
		public JSONArray checkAry;
		
		private LocalAdapter(JSONArray cateItemList) {
			checkAry = cateItemList;
		}

		@Override
		public int getCount() {
			// Same three-row cap as MallAdapter, so only the first three local entries appear and
			// the rest are reached through the more link.
			return checkAry.length()<=3?checkAry.length():3;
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
			if(convertView == null){
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_service_local, null);
			}
			
			final ImageView groupAvatorView = (ImageView) convertView.findViewById(R.id.avator);//图标
			final TextView groupNameView = (TextView)convertView.findViewById(R.id.group_name);//名字
			final TextView dayView = (TextView)convertView.findViewById(R.id.day);
			final TextView timeView = (TextView)convertView.findViewById(R.id.time);
			// The time view is hidden on every bind, although it is still filled below.
			timeView.setVisibility(View.GONE);
			final TextView stateView = (TextView)convertView.findViewById(R.id.state);//状态

			try {
				JSONObject checkObj = checkAry.getJSONObject(position);
				ImageDisplay.display(groupAvatorView, checkObj.getString("icon"));
				groupNameView.setText(checkObj.getString("title"));
				dayView.setText(checkObj.getString("day"));
				timeView.setText(checkObj.getString("time"));
				// The state is shown in square brackets; for example, state "x" displays as "[x]".
				stateView.setText("["+checkObj.getString("state")+"]");
				
				// Recoloring runs on every bind, so a recycled row never keeps the previous
				// entry's color; any state not containing 报名中 gets the gray color.
				if(checkObj.getString("state").contains("报名中")){
					stateView.setTextColor(Color.parseColor("#21AEBA"));//蓝色
				}else{
					stateView.setTextColor(Color.parseColor("#999999"));//灰色
				}
				final String url = checkObj.getString("url");
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), WebViewActivity.class);
						intent.putExtra("TITLE", "本地辅导会");
						intent.putExtra("com.nu.extra.url", CommonUtils.getAddedUrl(url));
						ServiceFragment.this.startActivity(intent);
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			return convertView;
		}
		
	}
}
