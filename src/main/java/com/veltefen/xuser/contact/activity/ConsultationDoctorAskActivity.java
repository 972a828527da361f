/*
 * Shows the signed-in user's ongoing consultations as a list, and fetches them again every time
 * the screen resumes. onCreate registers the activity as an HTTP observer and binds
 * AskDoctorAdapter to the list. onResume sends a GetConsultationRecomandDoctorTask for the user's
 * id with type 1, and update swaps the returned JSONArray into doctorAry and notifies the adapter.
 * The adapter reads doctorAry directly, so that shared field is the only link between the network
 * result and the rows. Tapping a row opens its url in WebViewActivity, and the header's right text
 * button opens the history screen for the same user id.
 */
package com.veltefen.xuser.contact.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.network.http.GetConsultationRecomandDoctorTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.ImageDisplay;
import com.daltenex.utils.DateUtils;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements HttpObserver so HttpTaskObserver can pass finished tasks to update; the activity
 * registers in onCreate and unregisters in onDestroy.
 */
public class ConsultationDoctorAskActivity extends FragmentActivity implements HttpObserver {

	private AskDoctorAdapter doctorAdapter;
	private GetConsultationRecomandDoctorTask getConsultationRecomandDoctorTask;
	/**
	 * Starts as an empty array so getCount returns 0 before the first response; each successful
	 * fetch replaces it whole instead of appending to it.
	 */
	private JSONArray doctorAry = new JSONArray();
	private ListView askDoctorList;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request is sent, so the task started in onResume can report back
        // to update.
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_ask_doctor);
        
        AppHeaderUi.setTitle(this, "咨询进行中");
     	AppHeaderUi.setRightBtnTxt(this,"咨询记录");
        askDoctorList = (ListView) findViewById(R.id.ask_doctor_list);
        doctorAdapter = new AskDoctorAdapter();
        askDoctorList.setAdapter(doctorAdapter);
    }
	
	
	@Override
	public void onPause() {
		super.onPause();
		UmengRegistry.analytics().onPageEnd("ConsultationDoctorAskActivity");
	}
	
	@Override
	protected void onResume() {
		super.onResume();	
		UmengRegistry.analytics().onPageStart("ConsultationDoctorAskActivity");
		
		// A new task is built on every resume, so coming back from the web view or the history
		// screen reloads the list.
		getConsultationRecomandDoctorTask = new GetConsultationRecomandDoctorTask();
		getConsultationRecomandDoctorTask.setUserId(CommonUtils.getSelfInfo().userId);
		getConsultationRecomandDoctorTask.setType(1);
		HttpTasks.send(this, getConsultationRecomandDoctorTask);
	}


    /**
     * Takes a View to match the click-handler signature; passes the user's own id as USER_ID to
     * the history screen.
     */
    public void rightTxtBtnClick(View v) {
        Intent intent=new Intent(this, ConsultationDoctorAskHistoryActivity.class);
        intent.putExtra("USER_ID", CommonUtils.getSelfInfo().userId);
        startActivity(intent);
    }
	
	@Override
	public void update(HttpTask task) {
		// Only a successful recommend-doctor task changes the list; failures and other task types
		// arriving through the shared observer leave the current rows as they are.
		if (task instanceof GetConsultationRecomandDoctorTask) {
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				doctorAry = ((GetConsultationRecomandDoctorTask)task).doctorAry;
				doctorAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/*咨询订单列表适配器*/
	class AskDoctorAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// The row count follows doctorAry, which update replaces, so the notifyDataSetChanged
			// call after the swap is what makes the new rows show.
			return doctorAry.length();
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
			// A new row is inflated once and its views are cached in a ViewHolder tag; a recycled
			// row reuses that holder, so every field below is set again on each call to overwrite
			// the previous row's values.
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
				// A missing key throws JSONException, which skips the rest of this row's fields;
				// the view is still returned.
				object = doctorAry.getJSONObject(position);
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
				// The unread badge is hidden when tip_cnt is empty or "0"; for example "3" shows a
				// badge reading 3.
				if (!TextUtils.isEmpty(object.getString("tip_cnt"))&&!object.getString("tip_cnt").equals("0")) {
					holder.msgCnt.setVisibility(View.VISIBLE);
					holder.msgCnt.setText(object.getString("tip_cnt"));
				} else {
					holder.msgCnt.setVisibility(View.GONE);
				}
				holder.project1Name.setText(object.getString("content"));
				holder.time.setText(DateUtils.dateToDateString(object.getString("create_time")));
				// Maps the status code to a label: 0 awaiting consultation, 1 in consultation, 2
				// completed, 3 closed, 4 refunded, 5 awaiting payment; any other value shows a
				// dash line.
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
				// Captured as final for the click listener; setting a new listener replaces the
				// one left on a recycled row, so a tap opens this row's url.
				final String url=object.getString("url");
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ConsultationDoctorAskActivity.this, WebViewActivity.class);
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
	protected void onDestroy() {
		// Unregisters before the activity is torn down, so it stops receiving task results.
		HttpTaskObserver.remove(this);
		super.onDestroy();
	}
}
