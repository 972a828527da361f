/*
 * Doctor-side consultation screen: a header with the doctor's profile and an online switch, above
 * a paged order list that supports pull-to-refresh. Every order fetch, whether from onResume,
 * onRefresh or onLoadMore, is a GetConsultationDoctorOrdersTask for the user's own id with the
 * current page and size. update refreshes the header from the task's doctorInfo, then replaces
 * orderAry on page 1 or appends to it on later pages. The shared page field is reset to 1 before a
 * reload, raised before a load-more and rolled back on failure. Toggling the switch sends a
 * SetConsultationDoctorOnlineStateTask; syncingOnline keeps header refreshes from sending the
 * server's state back as a request.
 */
package com.veltefen.xuser.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.network.http.GetConsultationDoctorOrdersTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SetConsultationDoctorOnlineStateTask;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.utils.DateUtils;
import com.daltenex.widgets.roundedimageview.RoundedImageView;
import com.daltenex.widgets.xlistview.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens both for HTTP task results and for XListView's refresh and load-more gestures, and all
 * of them lead to update.
 */
public class ConsultationDoctorAskDetailActivity extends FragmentActivity implements HttpObserver,XListView.IXListViewListener {

	private OrderAdapter orderAdapter;
	private GetConsultationDoctorOrdersTask getConsultationDoctorOrdersTask;
	protected Context mContext;
	private RoundedImageView avator;
	private TextView name;
	private TextView desc;
	private TextView positiveRate;
	private TextView serviceNum;
	private TextView editInfoTxt;
	private CheckBox onLineCheck;
    private JSONArray orderAry = new JSONArray();
    private XListView orderListView;
    /**
     * 1-based page index used by the next request; update checks it to decide between replacing
     * and appending.
     */
    private int page = 1;//xlistview 页（默认1）
	private int size = 20;//xlistview 上拉加载消息数 （默认20）
	/**
	 * Set from doctorInfo's userid on each successful fetch; it stays 0 until then, so a history
	 * tap before the first response passes 0.
	 */
	private int doctorId = 0;
	/**
	 * True only while freshDoctorInfo sets the checkbox in code, so the change listener can tell a
	 * server sync from a user tap.
	 */
	private boolean syncingOnline = false;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_ask_doctor_detail);
        AppHeaderUi.setTitle(this, "在线咨询");
        AppHeaderUi.setRightBtnTxt(this,"咨询记录");
        init();
    }
	
	

	private void init() {
		avator = (RoundedImageView)findViewById(R.id.image);
		// The header avatar uses a larger corner radius than the 80 used for list rows.
		avator.setCornerRadius(150);
		name = (TextView)findViewById(R.id.name);
		desc = (TextView)findViewById(R.id.title);
		positiveRate = (TextView)findViewById(R.id.praise_rate);
		serviceNum = (TextView)findViewById(R.id.service_num);
		editInfoTxt = (TextView)findViewById(R.id.editText);
		onLineCheck = (CheckBox)findViewById(R.id.on_line);
		onLineCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			 @Override
			 public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				 // Returns early while freshDoctorInfo sets the switch in code; without this check
				 // every successful order fetch would also send an online-state request.
				 if (syncingOnline) return;
				 onLineCheck.setChecked(isChecked);
				 // Checked sends state 1 and unchecked sends 0; update shows a toast with the
				 // result based on that state.
				 if(isChecked){
					 HttpTasks.send(ConsultationDoctorAskDetailActivity.this, new SetConsultationDoctorOnlineStateTask(1));
				 }else{
					 HttpTasks.send(ConsultationDoctorAskDetailActivity.this, new SetConsultationDoctorOnlineStateTask(0));
				 }
			 }
		 });
		orderListView = (XListView)findViewById(R.id.order_list);
		orderListView.setXListViewListener(this);
		// Both gestures start enabled; update turns load-more off after a short page, and each
		// reload turns it back on.
		orderListView.setPullLoadEnable(true);
		orderListView.setPullRefreshEnable(true);
		orderAdapter = new OrderAdapter();
		orderListView.setAdapter(orderAdapter);
	}
	
	/**
	 * A missing key throws JSONException and skips the remaining header fields, including doctorId
	 * and the edit-info listener.
	 */
	private void freshDoctorInfo(final JSONObject object) {
		try {
			if (TextUtils.isEmpty(object.getString("photo"))) {
				avator.setImageResource(R.drawable.ic_doctor_avator_man);
			} else {
				ImageDisplay.display(avator, object.getString("photo"));
			}
			name.setText(object.getString("realname"));
			desc.setText(object.getString("department_name")+" "+object.getString("professional_title"));
			positiveRate.setText(object.getString("good_percent"));
			serviceNum.setText(object.getString("service_amount"));
			// State "1" checks the switch and any other value unchecks it. setChecked calls the
			// listener right away, which is why the flag is raised first and cleared just after.
			if(object.getString("state").equals("1")){ // 在线
				syncingOnline = true;
				onLineCheck.setChecked(true);
			}else{
				syncingOnline = true;
				onLineCheck.setChecked(false);
			}
			syncingOnline = false;
			doctorId = object.getInt("userid");
			// The listener is replaced on every refresh; it reads userid again from the same
			// object and passes it as DoctorId to the price-setting screen.
			editInfoTxt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Intent intent = new Intent(ConsultationDoctorAskDetailActivity.this, ConsultationDoctorPriceSetActivity.class);
						intent.putExtra("DoctorId", object.getInt("userid"));
						startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Passes doctorId as DOCTOR_ID, where the user-side screen passes USER_ID instead.
	 */
	public void rightTxtBtnClick(View v) {
        Intent intent=new Intent(this, ConsultationDoctorAskHistoryActivity.class);
        intent.putExtra("DOCTOR_ID",doctorId);
        startActivity(intent);
    }
	
	@Override
	protected void onResume() {
		super.onResume();	
		UmengRegistry.analytics().onPageStart("ConsultationDoctorAskDetailActivity");
		// Reloads from page 1, with size rows, so the list is replaced rather than appended.
		page = 1;
		// Turned back on because an earlier short page may have disabled load-more.
		orderListView.setPullLoadEnable(true);
		getConsultationDoctorOrdersTask = new GetConsultationDoctorOrdersTask(CommonUtils.getSelfInfo().userId);
		getConsultationDoctorOrdersTask.setPage(page);
		getConsultationDoctorOrdersTask.setSize(size);
		HttpTasks.send(this, getConsultationDoctorOrdersTask);
	}
	
	 @Override
	 public void onPause() {
		 super.onPause();
		 UmengRegistry.analytics().onPageEnd("ConsultationDoctorAskDetailActivity");
	 }
	
	@Override
	public void update(HttpTask task) {
		if (task instanceof GetConsultationDoctorOrdersTask) {
        	if (task.getResultCode() == HttpTask.ResultCode.OK) {
        		// Both spinners are stopped whichever gesture started the request.
        		orderListView.stopLoadMore();
        		orderListView.stopRefresh();
        		// The header is refreshed from every successful page, not just the first one.
        		freshDoctorInfo(((GetConsultationDoctorOrdersTask)task).doctorInfo);
        		// Page 1 replaces the list and later pages append to it. Example: a refresh
        		// returns 20 rows, then load-more with page 2 returns 7, so orderAry holds 27 rows
        		// and load-more is turned off.
        		if(page == 1) orderAry = new JSONArray();
        		for (int i = 0; i < ((GetConsultationDoctorOrdersTask)task).orderAry.length(); i++) {
        			try {
                		JSONObject object = ((GetConsultationDoctorOrdersTask) task).orderAry.getJSONObject(i);
                		// A row that fails to parse is skipped, and the rows after it are still
                		// appended.
                		orderAry.put(object);
                		
                	} catch (JSONException e) {
                		e.printStackTrace();
                	}
				}	
        		// A page with fewer than 20 rows counts as the last one. A page of exactly 20
        		// keeps load-more on, so the next pull may return an empty page, and that page
        		// then turns it off.
        		if(((GetConsultationDoctorOrdersTask)task).orderAry.length()<20){ // 已是最后一页
        			orderListView.setPullLoadEnable(false);
        		}
        		orderAdapter.notifyDataSetChanged();
        	}else {
        		orderListView.stopLoadMore();
        		orderListView.stopRefresh();
        		// Undoes onLoadMore's increment so the next pull asks for the same page again;
        		// page 1 stays 1.
        		if(page > 1) page--;
        		ToastUtils.show(mContext, task.getErrorMsg());
        	}
		}else if(task instanceof SetConsultationDoctorOnlineStateTask){
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				// Uses the state carried by the task: 1 means online consultation was switched on,
				// any other value means it was switched off.
				if(((SetConsultationDoctorOnlineStateTask)task).state == 1){
					ToastUtils.show(mContext, "在线咨询开启");
				} else{
					ToastUtils.show(mContext, "在线咨询关闭");
				}
        	}else {
        		ToastUtils.show(mContext, task.getErrorMsg());
        	}
		}
	}
	
	/**
	 * Reads orders from orderAry, which update either replaces or extends, so getCount grows as
	 * more pages load.
	 */
	class OrderAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return orderAry.length();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		} 

		public View getView( int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are inflated once and recycled through the ViewHolder tag, so each field below
			// is written again on every call.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_consultation_doctor_order, null);
				holder.avator = (RoundedImageView) convertView.findViewById(R.id.image);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.msgCnt=(TextView) convertView.findViewById(R.id.doctor_ask_img_1_count);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.project1Name = (TextView) convertView.findViewById(R.id.text);
				holder.project1Desc = (TextView) convertView.findViewById(R.id.desc);
				holder.time = (TextView) convertView.findViewById(R.id.time);
				holder.state = (TextView) convertView.findViewById(R.id.state);
				holder.orderNum = (TextView) convertView.findViewById(R.id.order_num);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			JSONObject object = null;
			try {
				// A missing key throws JSONException and leaves this row's remaining fields unset;
				// the view is still returned.
				object = orderAry.getJSONObject(position);
				holder.avator.setCornerRadius(80);
				if (!TextUtils.isEmpty(object.getString("photo"))) {
					ImageDisplay.display(holder.avator, object.getString("photo"));
				} else {
					holder.avator.setImageResource(R.drawable.ic_doctor_avator_man);
				}
				if (!TextUtils.isEmpty(object.getString("name"))) {
					holder.name.setText(object.getString("name"));
				} else {
					holder.name.setText("--");
				}
				
				// For role 5 the row shows sex and age plus time_tip; for any other role it shows
				// department and sc_name plus the order number.
				if(CommonUtils.getSelfInfo().userRole==5){
					holder.title.setText(object.getString("sex_name")+" "+object.getString("age")+"岁");
					holder.orderNum.setText(object.getString("time_tip"));
				}else{
					holder.title.setText(object.getString("department_name")+ "-" + object.getString("sc_name"));
					holder.orderNum.setText("订单编号:"+object.getString("order_no"));
				}
				// The badge is hidden when tip_cnt is empty or "0", and otherwise shows the count.
				if (!TextUtils.isEmpty(object.getString("tip_cnt"))&&!object.getString("tip_cnt").equals("0")) {
					holder.msgCnt.setVisibility(View.VISIBLE);
					holder.msgCnt.setText(object.getString("tip_cnt"));
				} else {
					holder.msgCnt.setVisibility(View.GONE);
				}
				holder.project1Name.setText(object.getString("content"));
				holder.time.setText(DateUtils.dateToDateString(object.getString("create_time")));
				// Status 0 to 5 map to awaiting consultation, in consultation, completed, closed,
				// refunded and awaiting payment; any other value shows a dash line.
				switch (object.getString("status")) {
				case "0":
					holder.state.setText("待接诊");
					break;
				case "1":
					holder.state.setText("接诊中");
					break;
				case "2":
					holder.state.setText("已完成");
					break;
				case "3":
					holder.state.setText("已关闭");
					break;
				case "4":
					holder.state.setText("已退款");
					break;
				case "5":
					holder.state.setText("待支付");
					break;
				default:
					holder.state.setText("————");
					break;
				}
				// Captured as final so the new listener, which replaces any listener left on a
				// recycled row, opens this row's url.
				final String url=object.getString("url");
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ConsultationDoctorAskDetailActivity.this, WebViewActivity.class);
						intent.putExtra("com.nu.extra.url",url);
						startActivity(intent);
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return convertView;
		}
		
	}
	
	private class ViewHolder {
		RoundedImageView avator;//用户头像
		TextView msgCnt;//消息数量
		TextView name;//用户名称
		TextView title;//专业科室
		TextView project1Name;//咨询内容
		TextView project1Desc;
		TextView time;//订单时间
		TextView state;//订单状态
		TextView orderNum;//订单编号
	}
	
	@Override
	public void onRefresh() { // 下拉
		// Resets to page 1 so update replaces the list instead of appending to it.
		page = 1;
		orderListView.setPullLoadEnable(true);
		getConsultationDoctorOrdersTask = new GetConsultationDoctorOrdersTask(CommonUtils.getSelfInfo().userId);
		getConsultationDoctorOrdersTask.setPage(page);
		getConsultationDoctorOrdersTask.setSize(size);
		HttpTasks.send(this, getConsultationDoctorOrdersTask);
	}

	@Override
	public void onLoadMore() { // 上拉
		// Raised before the request is sent; update lowers it again if the request fails.
		page++;
		getConsultationDoctorOrdersTask = new GetConsultationDoctorOrdersTask(CommonUtils.getSelfInfo().userId);
		getConsultationDoctorOrdersTask.setPage(page);
		getConsultationDoctorOrdersTask.setSize(size);
		HttpTasks.send(this, getConsultationDoctorOrdersTask);
	}
	
	
	@Override
	protected void onDestroy() {
		// Unregisters before the activity is torn down, so it stops receiving task results.
		HttpTaskObserver.remove(this);
		super.onDestroy();
	}


}
