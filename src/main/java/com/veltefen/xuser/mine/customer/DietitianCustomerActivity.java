/*
 * Shows a paged list of customer records for the user ID passed in the launching Intent, fetched
 * with GetCustomerTask and drawn through CustomerAdapter. onCreate registers the activity as an
 * HttpObserver, then allData sends the first request. update() receives each finished task,
 * appends or replaces rows in customerList, and toggles between the data and no-data areas.
 * onLoadMore and the search button reuse the same task object with a new page number, or with a
 * name filter for search. Tapping a row opens CustomerDetail2Activity with that Customer attached.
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
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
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
import com.veltefen.xuser.utils.StringParser;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.utils.DateUtils;
import com.daltenex.widgets.xlistview.XListView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.apache.http.ParseException;

public class DietitianCustomerActivity extends FragmentActivity implements HttpObserver, XListView.IXListViewListener, View.OnClickListener {
	private XListView listView;
	private CustomerAdapter customerAdapter;
	/**
	 * Backing list for the adapter. The adapter keeps this same reference, so update() must change
	 * this list in place (clear and addAll) and never reassign it, or the view would stop
	 * reflecting new data.
	 */
	private ArrayList<Customer> customerList = new ArrayList<Customer>();	
	private ArrayList<Customer> searchList = new ArrayList<Customer>();	
	/**
	 * One-based page number of the last request sent. update() treats page 1 as a fresh result
	 * that replaces the list, and any higher page as rows to append.
	 */
	private int page = 1;	
	/**
	 * A single task instance is reused for paging and search. update() recognises its results by
	 * identity, so a different task object would be ignored.
	 */
	private GetCustomerTask getCustomerTask;
	/**
	 * Starts empty so the first allData call passes its guard and loads. After that it stays
	 * "all", which stops repeated allData calls from reloading.
	 */
	private String currentTab = "";
	private View noDataArea;
	private View dataArea;
	protected Context mContext;
	/**
	 * Formats to one decimal place with at least one integer digit, so 0.04 prints as "0.0" and 72
	 * prints as "72.0".
	 */
	private DecimalFormat df = new DecimalFormat("#0.0");
	private View searchView;
	private EditText searchEdit;
	private TextView searchText;
	/**
	 * Target user whose customers are listed, read from the "ID" extra. It defaults to 0 when the
	 * extra is absent.
	 */
	private int userID;
	
	/**
	 * Caches a row's child views in the row's tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	private class ViewHolder {
		TextView userName;
		ImageView likeIcon;
		TextView currentWeight;
		TextView weightDate;
		TextView weightChange;
		ImageView weightChangeBackground;
		TextView bp;
		TextView bpDate;
		TextView glu;
		TextView gluDate;
		TextView state;
		View stageColor;
		TextView statedate;
	}
	
	/**
	 * Reads straight from the list it is given, so getCount and getView always reflect that list's
	 * current contents.
	 */
	private class CustomerAdapter extends BaseAdapter {
		private ArrayList<Customer> list;
		
		public CustomerAdapter(ArrayList<Customer> list) {
			this.list = list;
		}
		
		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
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
			final Customer customer = list.get(position);
			final ViewHolder holder;
			// A null convertView means a new row: inflate it and fill a holder. Otherwise the list
			// is recycling an old row, and every field below is overwritten so no stale values
			// remain.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = 
						LayoutInflater.from(getBaseContext()).inflate(R.layout.item_list_customer, null);
				holder.stageColor = convertView.findViewById(R.id.stageColor);
				holder.userName = (TextView) convertView.findViewById(R.id.fa_item_userName);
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
			if(customer.isLike){
				holder.likeIcon.setVisibility(View.VISIBLE);
				holder.likeIcon.setImageResource(R.drawable.ic_like);
			}else{
				holder.likeIcon.setVisibility(View.INVISIBLE);
			}
			
			holder.currentWeight.setText(df.format(customer.currentWeight));
			// Drops the first five characters of the stored date text. Text of five characters or
			// fewer shows blank instead, which avoids an out-of-range substring.
			if(customer.weightDate.length()>5){
				holder.weightDate.setText(customer.weightDate.substring(5));
			}else{
				holder.weightDate.setText("");
			}
			
			//判断体重变化
			holder.weightChange.setText(df.format(customer.weightChange));
			// An initial weight of 0 means there is nothing to compare against, so the row shows
			// "--" with no badge background.
			if (customer.initialWeight == 0) {
				holder.weightChange.setText("--");
				holder.weightChange.setTextColor(Color.parseColor("#ff9a9a9a"));
				holder.weightChangeBackground.setBackgroundResource(0);
				
			} else {
				// Change is current minus initial; for example, 70.4 - 72.0 = -1.6 gives "-1.6" on
				// the blue badge. A difference of 0.04 takes the positive branch and the red
				// badge, while its text rounds to "0.0".
				double dvalue = customer.currentWeight - customer.initialWeight;
				holder.weightChange.setTextColor(Color.parseColor("#ffffff"));
				
				if (dvalue >0) {
					holder.weightChange.setText(df.format(dvalue));
					holder.weightChangeBackground.setBackgroundResource(R.drawable.bg_weightchange_red);
				} else if (dvalue < 0) {
					holder.weightChange.setText(df.format(dvalue));
					holder.weightChangeBackground.setBackgroundResource(R.drawable.bg_weightchange_blue);
				} else {
					holder.weightChange.setText("0");
					holder.weightChangeBackground.setBackgroundResource(R.drawable.bg_weightchange_gray);
				}
			}
			
			//设置血压数值
			StringBuilder bpValue = new StringBuilder();
			// Each pressure value of 0 is shown as "--" on its own, so 120 and 0 render as
			// "120/--".
			if(customer.hBp == 0){
				bpValue.append("--");				
			}else{
				bpValue.append(customer.hBp);
			}
			bpValue.append("/");
			if(customer.lBp == 0){
				bpValue.append("--");				
			}else{
				bpValue.append(customer.lBp);
			}
			holder.bp.setText(bpValue.toString());
			if(customer.bpDate.length()>5){
				holder.bpDate.setText(customer.bpDate.substring(5));
			}else{
				holder.bpDate.setText(""); 
			}
			
			
			//血糖
			if (customer.currentGlu == 0) {
				holder.glu.setText("--");
			} else {
				holder.glu.setText(df.format(customer.currentGlu));
			}
			if(customer.gluDate.length()>5){
				holder.gluDate.setText(customer.gluDate.substring(5));
			}else{
				holder.gluDate.setText("");
			}
			
			// Text colours for stages 1, 2 and 5 match the strip colours in setStageColor. Any
			// other stage uses its own grey here but a white strip there.
			holder.state.setText(CommonUtils.getStageName(customer.stage));
			switch (customer.stage) {
			case 1:
				holder.state.setTextColor(Color.parseColor("#ffff6364"));
				break;
			case 2:
				holder.state.setTextColor(Color.parseColor("#ff52db73"));
				break;
			case 5:
				holder.state.setTextColor(Color.parseColor("#ffcccccc"));
				break;
			default:
				holder.state.setTextColor(Color.parseColor("#ffbbbbbb"));
				break;
			}
			
			//距开始天数
			if(customer.phaseStartDate!=null && customer.startDate!=null){
				// Shows "days since phase start / days since overall start", both counted up to
				// the activity's fixed date field. An empty startDate makes daysBetween return 0
				// for the second number.
				if (!TextUtils.isEmpty(customer.phaseStartDate)) {
					int dayNumStage=DietitianCustomerActivity.daysBetween(customer.phaseStartDate, date.toString());
					int dayNum=DietitianCustomerActivity.daysBetween(customer.startDate, date.toString());
					holder.statedate.setVisibility(View.VISIBLE);
					holder.statedate.setText(dayNumStage+"/"+dayNum);					
				} else {					
					holder.statedate.setVisibility(View.GONE);
				}
			} else {
				holder.statedate.setVisibility(View.GONE);
			}
			
			
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), CustomerDetail2Activity.class);
					intent.putExtra("com.nu.extra.from.page", "DietitianCustomerActivity");
					// The "ISDOC" extra is "yes" only when the customer's userRole is 5. The whole
					// Customer is also attached, so it must be Parcelable or Serializable for
					// putExtra to accept it.
					if(5==customer.userRole){
						intent.putExtra("ISDOC","yes");
					}else{
						intent.putExtra("ISDOC", "no");
					}						
					intent.putExtra("com.veltefen.extra.customer", customer);
					startActivity(intent);
				}
			});
			
			return convertView;
		}
	}
	
	/**
	 * Colours the row's side strip by stage, using a white background for any stage other than 1,
	 * 2 or 5.
	 */
	private void setStageColor(View stageColor, Customer customer) {
		switch (customer.stage) {
		case 1:
			stageColor.setBackgroundColor(Color.parseColor("#ffff6364"));
			break;
		case 2:
			stageColor.setBackgroundColor(Color.parseColor("#ff52db73"));
			break;
		case 5:
			stageColor.setBackgroundColor(Color.parseColor("#ffcccccc"));
			break;
		default:
			stageColor.setBackgroundColor(Color.WHITE);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = DietitianCustomerActivity.this;
		// Registers before the first request is sent so update() receives its result; onDestroy
		// removes the registration again.
		HttpTaskObserver.add(this);
		setContentView(R.layout.activity_customer_dietitian);
		if(5 == PreferenceHelper.getInt("com.veltefen.xuser.role")){
			AppHeaderUi.setTitle(this, "患者管理");
		}else{			
			AppHeaderUi.setTitle(this, R.string.label_customer_manage);
		}
		userID = getIntent().getIntExtra("ID", 0);
		initViews();
		allData(null);		
	}

	private void initViews() {
		listView = (XListView) findViewById(R.id.listview);
		listView.setXListViewListener(this);
		// Only loading more pages is enabled; onRefresh is empty, so pull-to-refresh stays off.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {			
			}			
		});
		noDataArea = findViewById(R.id.noDataArea);
		dataArea = findViewById(R.id.dataArea);
		searchView=findViewById(R.id.searchView);
		searchEdit=(EditText)findViewById(R.id.searchEdit);
		searchText=(TextView)findViewById(R.id.searchTxt);
		// The search button is visible only while the search field has focus.
		searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					searchText.setVisibility(View.VISIBLE);
				}else{
					searchText.setVisibility(View.GONE);
				}
				
			}
		});
		searchText.setOnClickListener(this);
	}
	
	@Override
	public void onLoadMore() {
		// Needs getCustomerTask to exist already, which allData in onCreate ensures. Any name set
		// by a previous search stays on the task, so later pages continue that search.
		++page;
		getCustomerTask.setPage(page);
		HttpTasks.send(this, getCustomerTask);
	}

	@Override
	public void onRefresh() {
		
	}
	
	public void allData(View v) {
		if(5 == PreferenceHelper.getInt("com.veltefen.xuser.role")){
			AppHeaderUi.setTitle(this, "患者管理");
		}else{			
			AppHeaderUi.setTitle(this, "客户管理");
		}
		// Title is set on every call, but loading happens only on the first one, when it resets
		// paging and builds a new task for userID.
		if (!currentTab.equals("all")) {
			customerList.clear();
			currentTab = "all";
			ActivityProgressUi.show(this, "加载中");
			page = 1;
			getCustomerTask = new GetCustomerTask(userID);
			HttpTasks.send(this, getCustomerTask);
		}
	}
	
	@Override
	public void update(HttpTask task) {
		// Identity check: only the current task's result is handled, and other tasks delivered to
		// this observer are ignored.
		if (task == getCustomerTask) {
			ActivityProgressUi.cancel(this);
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				ArrayList<Customer> customerList = getCustomerTask.customerList;
				// Page 1 (first load or a search) replaces the list, and later pages append to it.
				if (page == 1) {
					this.customerList.clear();
				}
				this.customerList.addAll(customerList);
				// The adapter is created on the first successful result, wrapping
				// this.customerList.
				if (customerAdapter == null) {
					customerAdapter = new CustomerAdapter(this.customerList);
					listView.setAdapter(customerAdapter);
				}
				
				// An empty page is taken as the end of data and turns off loading more.
				if (customerList.size() == 0) {
					listView.setPullLoadEnable(false);
				}
				if (this.customerList.size() > 0) {
					// Header shows loaded count over the total held in
					// GetCustomerTask.customerNum, for example "20/57".
					AppHeaderUi.setRightBtnTxt(this, this.customerList.size() + "/" + GetCustomerTask.customerNum);
				} else
					AppHeaderUi.hideRightTxtBtn(this);
				customerAdapter.notifyDataSetChanged();

			} else {
				ToastUtils.show(mContext, task.getErrorMsg());
			}
			
			// These run on success and on failure alike, so the progress footer always stops and
			// the empty state is re-evaluated.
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

	@Override
	public void onClick(View v) {
		if (v == searchText) {
			String keyword = searchEdit.getText().toString();			
			// The page number is reset here, so the search result replaces the current list.
			page = 1;
			getCustomerTask.setPage(page);
			// Stored on the shared task, so the keyword also applies to later onLoadMore pages.
			getCustomerTask.setRealName(keyword);
			HttpTasks.send(this, getCustomerTask);
			CommonUtils.hideSoftInput(this);
		}
	}
	
	/**
	 * Returns whole days from smdate to bdate, negative when bdate is earlier. Either text being
	 * null or empty gives 0.
	 */
	public static int daysBetween(String smdate,String bdate) throws ParseException {
		if(TextUtils.isEmpty(smdate) || TextUtils.isEmpty(bdate)) {
			return 0;
		} else {
			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");   
	        Calendar cal = Calendar.getInstance();   
	        long between_days;
	        // Parsing both dates in UTC puts each at midnight with no daylight-saving shifts, so
	        // their difference is an exact multiple of a day.
	        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
	     	try {           
		        cal.setTime(sdf.parse(smdate));    
		        long time1 = cal.getTimeInMillis();                 
		        cal.setTime(sdf.parse(bdate));    
		        long time2 = cal.getTimeInMillis();
		        // Divides the millisecond gap by 86,400,000; two dates three days apart give
		        // 259,200,000 / 86,400,000 = 3.
		        between_days=(time2-time1)/(1000*3600*24);
		       
		    } catch (java.text.ParseException e) {
		        e.printStackTrace();
		        // Text that does not match yyyy-MM-dd is logged and counted as 0 days.
		        between_days = 0;
		    }
			// Converts the long to int by way of its decimal string.
			return StringParser.toInt(String.valueOf(between_days));
		}      
	}
	/**
	 * Set once when the activity instance is created, so day counts keep using that date while the
	 * screen stays open.
	 */
	private String date = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
	int stage;

	@Override
	protected void onDestroy() {
		// Unregisters before teardown so no later task result reaches the destroyed activity.
		HttpTaskObserver.remove(this);
		super.onDestroy();
	}

}
