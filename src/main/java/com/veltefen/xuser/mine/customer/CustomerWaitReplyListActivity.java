/*
 * Lists the days on which a customer, passed in the intent, still has entries waiting for a reply.
 * The list is fetched with GetNoReplySignsTask on every resume, and the response arrives in
 * update() while the activity is registered as an observer. Each row pairs a day with a fixed
 * label. Tapping a row opens CustomerDetail2Activity with the customer, that day, the source page
 * name, and a flag derived from the stored role.
 */
package com.veltefen.xuser.mine.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.model.Customer;
import com.veltefen.xuser.network.http.GetNoReplySignsTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.daltenex.widgets.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CustomerWaitReplyListActivity extends FragmentActivity implements HttpObserver {

	private SimpleAdapter simpleAdapter;
	private ArrayList<String> days;

	private XListView waitReplyList;
	private Customer customer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HttpTaskObserver.add(this);
		setContentView(R.layout.activity_customer_wait_reply_list);
		this.waitReplyList = (XListView) findViewById(R.id.wait_reply_list);
		this.waitReplyList.setPullLoadEnable(false);
		this.waitReplyList.setPullRefreshEnable(false);
		// The customer extra is required: onCreate reads realName from it and onResume reads
		// userId.
		this.customer = (Customer) getIntent().getSerializableExtra("com.veltefen.extra.customer");
		AppHeaderUi.setTitle(this, "待回复-"+customer.realName);
	}

	@Override
	public void onResume() {
		super.onResume();
		HttpTasks.send(CustomerWaitReplyListActivity.this, new GetNoReplySignsTask(String.valueOf(customer.userId)));
	}

	@Override
	public void update(HttpTask task) {
		if (task instanceof GetNoReplySignsTask) {
			// Kept in a field so the click listener reads the day list from the latest response.
			days = ((GetNoReplySignsTask) task).days;
			ArrayList<Map<String, String>> data = new ArrayList<Map<String, String>>();
			for (int i = 0; i < days.size(); i++) {
				// Keys "1" and "2" bind to the left and right text views through the from/to
				// arrays below.
				Map<String, String> arr = new HashMap<String, String>();
				arr.put("1", days.get(i));
				arr.put("2", "待回复");
				data.add(arr);
			}
			
			// A new adapter is built for each response and replaces the previous one.
			simpleAdapter = new SimpleAdapter(
					CustomerWaitReplyListActivity.this,
					data,
					R.layout.item_wait_reply,
					new String[] { "1", "2" },
					new int[] { R.id.hd_wait_reply_lefttext,R.id.hd_wait_reply_righttext});
			waitReplyList.setAdapter(simpleAdapter);
			waitReplyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
					Intent intent = new Intent(getApplicationContext(), CustomerDetail2Activity.class);
					intent.putExtra("com.veltefen.extra.customer", customer);
					// The position is offset by the XListView header: position 1 is days[0].
					intent.putExtra("DAY", days.get(position-1).toString());
					intent.putExtra("com.nu.extra.from.page", "CustomerWaitReplyListActivity");
					int role = PreferenceHelper.getInt("com.veltefen.xuser.role");
					
					// role 5 opens the detail page in doctor mode
					if(5==role){
            			intent.putExtra("ISDOC", "yes");
            		}else{
            			intent.putExtra("ISDOC", "no");
            		}
					startActivity(intent);
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		HttpTaskObserver.remove(this);
		super.onDestroy();
	}

}
