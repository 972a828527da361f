/*
 * Shows a paged list of customers for the user whose id arrives in the "ID" extra, fetched with a
 * GetCustomerTask and filtered by an all tab, a liked tab, a stage menu or a name search. onCreate
 * registers the activity with HttpTaskObserver and starts the all tab. Each tab switch builds a
 * new task and resets page to 1. Load-more and search reuse the current task. Results come back
 * through update, which appends to customerList and refreshes the adapter. getCustomerTask, page,
 * currentTab and stage are shared by all of these paths.
 */
package com.veltefen.xuser.mine.customer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.model.Customer;
import com.veltefen.xuser.network.http.GetCustomerTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.PlatformTask;
import com.veltefen.xuser.utils.StringParser;
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.widget.StageMenu;
import com.daltenex.utils.DateUtils;
import com.daltenex.widgets.xlistview.XListView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.ParseException;

public class CustomerManageActivity extends FragmentActivity implements HttpObserver, XListView.IXListViewListener,
		AdapterView.OnItemClickListener, View.OnClickListener {
	private TextView followUser;
	/**
	 * Reads customerList directly, so every change to that list must be followed by
	 * notifyDataSetChanged.
	 */
	private CustomerAdapter customerAdapter = new CustomerAdapter();
	private XListView listView;
	private GetCustomerTask getCustomerTask;
	private ArrayList<Customer> customerList = new ArrayList<>();
	private View noDataArea, dataArea;
	private EditText searchEdit;
	private TextView searchText;
	private View searchView;
	private LinearLayout bottomArea;
	protected Context mContext;
	/**
	 * page is the 1-based page last requested; update treats page 1 as a fresh result and replaces
	 * the list instead of appending.
	 */
	private int page = 1, userID;
	/**
	 * Holds "all", "like" or "stage", and is empty before the first load. allData and likeData
	 * skip reloading when their tab is already current.
	 */
	private String currentTab = "";
	/**
	 * Formats to one decimal, so 72.36 gives "72.4" and 0.5 gives "0.5".
	 */
	private DecimalFormat df = new DecimalFormat("#0.0");
	/**
	 * Read from the "PORO" extra. Both 1 and -1 hide the bottom area and set a special title, but
	 * only 1 is passed to the task.
	 */
	private int poroCode;

	/**
	 * Today's date, computed once when the activity is built; daysBetween uses it as the end date
	 * for the day counts in each row.
	 */
	private String date = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before any task is sent so update receives the results; onDestroy removes it.
		HttpTaskObserver.add(this);
		mContext = CustomerManageActivity.this;
		setContentView(R.layout.activity_customer_manage);

		initViews();
		// The "ID" extra must be a decimal integer string, or Integer.valueOf throws and the
		// activity fails to start.
		userID = Integer.valueOf(getIntent().getStringExtra("ID"));
		poroCode = getIntent().getIntExtra("PORO", 0);
		// Runs after initViews because bottomArea is only assigned there.
		if (poroCode == 1 || poroCode == -1){
			bottomArea.setVisibility(View.GONE);
		}
		setDefaultTitle();

		// currentTab starts empty, so this first call always loads.
		allData(null);
	}

	private void initViews() {
		searchView = findViewById(R.id.searchView);
		followUser = (TextView) findViewById(R.id.follow_user);
		// Role 5 gets a different label on the follow button; the same role check also drives the
		// title and the ISDOC extra.
		if(5 == PreferenceHelper.getInt("com.veltefen.xuser.role")){
			followUser.setText("关注的人");
		}
		listView = (XListView) findViewById(R.id.listview);
		listView.setXListViewListener(this);
		listView.setAdapter(customerAdapter);
		// With pull refresh off, reloads go through the tab methods; only load-more is driven by
		// the list.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		listView.setOnItemClickListener(this);
		noDataArea = findViewById(R.id.noDataArea);
		dataArea = findViewById(R.id.dataArea);

		searchEdit = (EditText) findViewById(R.id.searchEdit);
		searchText = (TextView) findViewById(R.id.searchTxt);
		// The search button is shown only while the search field has focus.
		searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					searchText.setVisibility(View.VISIBLE);
				} else {
					searchText.setVisibility(View.GONE);
				}
			}

		});
		searchText.setOnClickListener(this);

		bottomArea = (LinearLayout) findViewById(R.id.bottomArea);
	}

	@Override
	public void onResume() {
		super.onResume();
		UmengRegistry.analytics().onPageStart("CustomerManageActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		UmengRegistry.analytics().onPageEnd("CustomerManageActivity");
	}

	@Override
	public void onRefresh() {
	}   

	@Override
	public void onLoadMore() {
		// Pre-increments page and resends the same task, so its stage, like and name filters carry
		// over. getCustomerTask is already set by the allData call in onCreate.
		getCustomerTask.setPage(++page);
		HttpTasks.send(this, getCustomerTask);
	}

	/**
	 * Resets stage to 0 so taps open the detail screen, clears the list and starts again from page
	 * 1.
	 */
	public void allData(View v) {
		if (!currentTab.equals("all")) {
			customerList.clear();
			currentTab = "all";
			stage = 0;
			setDefaultTitle();
			ActivityProgressUi.show(this, "加载中");
			page = 1;
			getCustomerTask = new GetCustomerTask(userID);
			// Only poroCode 1 is sent as the promo number; -1 only changes the title and hides the
			// bottom area.
			if(poroCode == 1){
				getCustomerTask.setPromo_num(poroCode);
			}
			HttpTasks.send(this, getCustomerTask);
		}
	}

	/**
	 * Checks poroCode first, then role 5, and falls back to the string resource.
	 */
	private void setDefaultTitle() {
		if (poroCode == 1){
			AppHeaderUi.setTitle(this,"公益患者");
		}else if(poroCode==-1){
			AppHeaderUi.setTitle(this,"干预患者");
		}else if(5 == PreferenceHelper.getInt("com.veltefen.xuser.role")){
			AppHeaderUi.setTitle(this,"患者管理");
		}else{
			AppHeaderUi.setTitle(this, R.string.label_customer_manage);
		}
	}

	public void likeData(View v) {
		// The title is set before the tab check, so a tap on the already active tab still sets
		// this title.
		AppHeaderUi.setTitle(this,"关注");
		if (!currentTab.equals("like")) {
			customerList.clear();
			currentTab = "like";
			stage = 0;
			ActivityProgressUi.show(this,  "加载中");
			page = 1;
			getCustomerTask = new GetCustomerTask(userID);
			getCustomerTask.setLike(true);
			HttpTasks.send(this, getCustomerTask);
		}
	}

	public void concernedDietitian(View v) {
		Intent intent = new Intent();
		intent.setClass(this, FollowDietitianActivity.class);
		startActivity(intent);
	}

	public void stageMenu(View v) {
		// Each item holds an icon resource (-1 for the items without one), a label and a stage
		// code; the chosen code goes to getCustomerByStage.
		StageMenu stageMenu = new StageMenu(this, v);
		ArrayList<StageMenu.MenuItem> list = new ArrayList<>();
		list.add(new StageMenu.MenuItem(R.drawable.circle_no_start, "未开始", 1));
		list.add(new StageMenu.MenuItem(R.drawable.circle_start, "启动期", 2));
		list.add(new StageMenu.MenuItem(-1, "过渡期", 3));
		list.add(new StageMenu.MenuItem(-1, "维持期", 4));
		list.add(new StageMenu.MenuItem(R.drawable.circle_pause, "暂停期", 5));
		list.add(new StageMenu.MenuItem(-1, "回访期", 6));
		list.add(new StageMenu.MenuItem(-1, "至尊平衡期", 8));
		list.add(new StageMenu.MenuItem(-1, "普通平衡期", 9));
		list.add(new StageMenu.MenuItem(-1, "增重类型", 13));
		list.add(new StageMenu.MenuItem(-1, "辅助产品类型", 15));
		list.add(new StageMenu.MenuItem(-1, "未开始-Y", 16));
		list.add(new StageMenu.MenuItem(-1, "减重期-Y", 17));
		list.add(new StageMenu.MenuItem(-1, "维持期-Y", 18));
		list.add(new StageMenu.MenuItem(-1, "减重期", 20));
		list.add(new StageMenu.MenuItem(-1, "准备期", 31));
		// onItemClick checks this stage to choose CustomerWaitReplyListActivity.
		list.add(new StageMenu.MenuItem(-1, "待回复", Customer.STAGE_WAIT_REPLY));
		stageMenu.setMenu(list);
		stageMenu.setOnMenuClickListener(this::getCustomerByStage);
		stageMenu.show();
	}

	/**
	 * Unlike allData and likeData, it has no currentTab guard, so picking the same stage again
	 * reloads it.
	 */
	private void getCustomerByStage(int stage) {
		currentTab = "stage";
		customerList.clear();
		page = 1;
		this.stage = stage;
		AppHeaderUi.setTitle(this,CommonUtils.getStageName(this.stage));
		ActivityProgressUi.show(this, "加载中");
		getCustomerTask = new GetCustomerTask(userID);
		getCustomerTask.setStage(this.stage);
		getCustomerTask.setPage(page);
		HttpTasks.send(this, getCustomerTask);
	}
	
	/**
	 * Opens a web page whose query string carries the stored token and device id read from
	 * preferences.
	 */
	public void integral(View view) {
		Intent intent1 = new Intent(mContext, WebViewActivity.class);
		String platformServer = PlatformTask.getPlatformServer();
		String uri = String.format("%s/order/get_order_list_html?token=%s&deviceid=%s", platformServer,
				PreferenceHelper.getString("com.veltefen.xuser.token"), PreferenceHelper.getString("device_id"));
		intent1.putExtra("com.nu.extra.title", "我的积分");
		intent1.putExtra("com.nu.extra.url", uri);
		startActivity(intent1);
	}

	/**
	 * Stage filter of the list now shown, 0 for the all and liked tabs; onItemClick uses it to
	 * choose the target screen.
	 */
	int stage;
	@Override
	public void update(HttpTask task) {
		// The reference comparison drops results from a task that a later tab switch has replaced.
		if (task == getCustomerTask) {
			ActivityProgressUi.cancel(this);
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				ArrayList<Customer> moreList = getCustomerTask.customerList;
				// Needed because the search in onClick resets page to 1 without clearing the list
				// itself.
				if (page == 1)
					customerList.clear();
				customerList.addAll(moreList);

				// An empty page turns load-more off.
				if (moreList.size() == 0)
					listView.setPullLoadEnable(false);

				if (customerList.size() > 0) {
					// Shows loaded over total, for example 20 loaded of 57 gives "20/57"; the
					// total is read from a static field on GetCustomerTask.
					AppHeaderUi.setRightBtnTxt(this,customerList.size() + "/" + GetCustomerTask.customerNum);
				} else{
					AppHeaderUi.hideRightTxtBtn(this);
				}
				customerAdapter.notifyDataSetChanged();
			} else{
				ToastUtils.show(mContext, task.getErrorMsg());
			}
			// Also runs on failure, so an empty list after an error shows the no-data area.
			switchPage();
			listView.stopLoadMore();
			listView.stopRefresh();
		}
	}

	private void switchPage() {
		if (customerList.isEmpty()) {
			noDataArea.setVisibility(View.VISIBLE);
			dataArea.setVisibility(View.GONE);
		} else {
			dataArea.setVisibility(View.VISIBLE);
			noDataArea.setVisibility(View.GONE);
		}
	}

	/**
	 * Uses the same stage codes and colors as the state text in getView, except that the default
	 * here is white.
	 */
	private void setStageColor(View v, Customer customer) {
		switch (customer.stage) {
			case 1:
				v.setBackgroundColor(Color.parseColor("#ffff6364"));
				break;

			case 2:
				v.setBackgroundColor(Color.parseColor("#ff52db73"));
				break;

			case 5:
				v.setBackgroundColor(Color.parseColor("#ffcccccc"));
				break;

			default:
				v.setBackgroundColor(Color.WHITE);
				break;
		}
	}

	/**
	 * getItem returns null and getItemId returns 0, so onItemClick reads customerList by position
	 * instead.
	 */
	private class CustomerAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return customerList == null ? 0 : customerList.size();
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
			Customer customer = customerList.get(position);

			ViewHolder holder = null;
			// Recycled rows keep their ViewHolder in the view tag, so the findViewById calls run
			// only once per inflated row.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_list_customer, null);
				holder.stageColor = convertView.findViewById(R.id.stageColor);
				holder.userName = (TextView) convertView.findViewById(R.id.fa_item_userName);
				holder.userTag = (TextView) convertView.findViewById(R.id.tag);
				holder.likeIcon = (ImageView) convertView.findViewById(R.id.likeIcon);

				holder.currentWeight = (TextView) convertView.findViewById(R.id.currentWeight);
				holder.weightDate = (TextView) convertView.findViewById(R.id.weightDate);
				holder.weightChange = (TextView) convertView.findViewById(R.id.weightChange);
				holder.weightChangeBackground = (ImageView) convertView.findViewById(R.id.weightChangeBackground);

				holder.bp = (TextView) convertView.findViewById(R.id.bp);
				holder.bpDate = (TextView) convertView.findViewById(R.id.bpDate);

				holder.glu = (TextView) convertView.findViewById(R.id.glu);
				holder.gluDate = (TextView) convertView.findViewById(R.id.gluDate);

				holder.state = (TextView) convertView.findViewById(R.id.state);
				holder.statedate = (TextView) convertView.findViewById(R.id.statedate);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			setStageColor(holder.stageColor, customer);

			holder.userName.setText(customer.getDisplayName());
			holder.userTag.setText(customer.tagString);
			// INVISIBLE rather than GONE keeps the row layout the same whether or not the customer
			// is liked.
			if (customer.isLike) {
				holder.likeIcon.setVisibility(View.VISIBLE);
				holder.likeIcon.setImageResource(R.drawable.ic_like);
			}else
				holder.likeIcon.setVisibility(View.INVISIBLE);
			holder.currentWeight.setText(df.format(customer.currentWeight));
			// substring(5) drops the "yyyy-" prefix, so a "yyyy-MM-dd" value shows as "MM-dd";
			// strings of five characters or fewer show blank.
			if (customer.weightDate.length() > 5)
				holder.weightDate.setText(customer.weightDate.substring(5));
			else
				holder.weightDate.setText("");
			// Both branches below overwrite this text.
			holder.weightChange.setText(df.format(customer.weightChange));
			// An initial weight of 0 is treated as no baseline, so the change shows "--" with no
			// background.
			if (customer.initialWeight == 0) {
				holder.weightChange.setText("--");
				holder.weightChange.setTextColor(Color.parseColor("#ff9a9a9a"));
				holder.weightChangeBackground.setBackgroundResource(0);
			} else {
				// With current 70.0 and initial 72.5 the change is -2.5, which shows "-2.5" on the
				// blue background. A gain uses red, and exactly 0 shows "0" on gray.
				double weightChange = customer.currentWeight - customer.initialWeight;
				holder.weightChange.setTextColor(Color.parseColor("#ffffff"));
				if(weightChange > 0){
					holder.weightChange.setText(df.format(weightChange));
					holder.weightChangeBackground.setBackgroundResource(R.drawable.bg_weightchange_red);
				}else if(weightChange < 0){
					holder.weightChange.setText(df.format(weightChange));
					holder.weightChangeBackground.setBackgroundResource(R.drawable.bg_weightchange_blue);
				}else{
					holder.weightChange.setText("0");
					holder.weightChangeBackground.setBackgroundResource(R.drawable.bg_weightchange_gray);
				}
			}

			StringBuilder bpBuider = new StringBuilder();
			// Each half shows "--" when 0, so hBp 120 and lBp 0 give "120/--".
			if (customer.hBp == 0) {
				bpBuider.append("--");
			} else
				bpBuider.append(customer.hBp);
			bpBuider.append("/");
			if (customer.lBp == 0) {
				bpBuider.append("--");
			} else
				bpBuider.append(customer.lBp);
			holder.bp.setText(bpBuider.toString());
			if (customer.bpDate.length() > 5)
				holder.bpDate.setText(customer.bpDate.substring(5));
			else
				holder.bpDate.setText("");

			// A glucose value of 0 shows "--" instead of "0.0".
			if (customer.currentGlu == 0)
				holder.glu.setText("--");
			else
				holder.glu.setText(df.format(customer.currentGlu));
			if (customer.gluDate.length() > 5)
				holder.gluDate.setText(customer.gluDate.substring(5));
			else
				holder.gluDate.setText("");

			holder.state.setText(CommonUtils.getStageName(customer.stage));
			switch (customer.stage){
				case 1://未开始
					holder.state.setTextColor(Color.parseColor("#ffff6364"));
					break;
				case 2://启动期---淡水绿
					holder.state.setTextColor(Color.parseColor("#ff52db73"));
					break;
				case 5://暂停期
					holder.state.setTextColor(Color.parseColor("#ffcccccc"));
					break;
			default:
				holder.state.setTextColor(Color.parseColor("#ffbbbbbb"));
					break;
			}

			// Shows days in the current phase over days since start, such as "12/40". An empty
			// phaseStartDate hides it. A startDate that fails to parse counts as 0.
			if(customer.phaseStartDate != null && customer.startDate != null){

			if(!TextUtils.isEmpty(customer.phaseStartDate)){
				int days1 = daysBetween(customer.phaseStartDate, date.toString());
				int days2 = daysBetween(customer.startDate, date.toString());
				holder.statedate.setVisibility(View.VISIBLE);
				holder.statedate.setText(days1 + "/" + days2);
			}else{
				holder.statedate.setVisibility(View.GONE);
			}

			}else{
				holder.statedate.setVisibility(View.GONE);
			}

			return convertView;
		}
	}
	/**
	 * Returns whole days from smdate to bdate, rounded. Ten days apart gives 864,000,000 ms /
	 * 86,400,000 = 10. If either string fails to parse, the result is 0.
	 */
	public static int daysBetween(String smdate,String bdate) throws ParseException{
		// Both strings must match "yyyy-MM-dd"; a mismatch is caught below and leaves the result
		// at 0.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		long between_days = 0;

		try {
			cal.setTime(sdf.parse(smdate));
			long time1 = cal.getTimeInMillis();

			cal.setTime(sdf.parse(bdate));
			long time2 = cal.getTimeInMillis();

			// Rounding rather than truncating absorbs daylight-saving shifts: a 23-hour day gives
			// about 0.958, which rounds to 1. The result is negative when smdate is after bdate.
			between_days= Math.round((time2-time1)/(1000.0*3600*24));
		} catch (java.text.ParseException e) {
			e.printStackTrace();
		}

		return StringParser.toInt(String.valueOf(between_days));
	}
	/**
	 * Cached in each row's tag so getView only looks views up once per inflated row.
	 */
	private class ViewHolder {
		View stageColor;
		TextView userName, userTag;
		ImageView likeIcon;
		TextView currentWeight, weightDate;
		TextView weightChange;
		ImageView weightChangeBackground;
		TextView bp, bpDate;
		TextView glu, gluDate;
		TextView state, statedate;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps are ignored on the "followDietitian" tab or with an empty list.
		if(!currentTab.equals("followDietitian") && customerList.size() > 0){
			// XListView positions count header views, so they are subtracted to index
			// customerList.
			Customer customer = customerList.get(position - listView.getHeaderViewsCount());
			// Uses the stage of the list shown, not the tapped customer's own stage.
			if(stage == Customer.STAGE_WAIT_REPLY){
				Intent intent = new Intent(mContext, CustomerWaitReplyListActivity.class);
				intent.putExtra("com.veltefen.extra.customer", customer);
				startActivity(intent);
			}else{
				Intent intent = new Intent(mContext, CustomerDetail2Activity.class);
				intent.putExtra("com.veltefen.extra.customer", customer);
				intent.putExtra("com.nu.extra.from.page", "CustomerManageActivity");
				// Role 5 sends "yes" and every other role "no".
				if(5 == PreferenceHelper.getInt("com.veltefen.xuser.role")){
					intent.putExtra("ISDOC","yes");
				}else{
					intent.putExtra("ISDOC","no");
				}
				startActivity(intent);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Reuses the current task, so the tab's filters still apply with the name added. An empty
		// field sends an empty name.
		if (v == searchText) {
			ActivityProgressUi.show(this, "加载中");
			page = 1;
			// Page 1 makes update replace the list instead of appending to it.
			getCustomerTask.setPage(page);
			getCustomerTask.setRealName(searchEdit.getText().toString());
			HttpTasks.send(this, getCustomerTask);
		}
	}

	@Override
	protected void onDestroy() {
		// Removed before super.onDestroy so no further update calls reach this finished activity.
		HttpTaskObserver.remove(this);
		super.onDestroy();
	}
}
