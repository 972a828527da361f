/*
 * Shows a points total and a paged list of Integral records, fetching one page per request through
 * a single reused GetIntegralTask. onCreate registers with HttpTaskObserver and requests page 1.
 * Each pull-up load-more raises page and resends the same task. update receives finished tasks,
 * ignores any other task, and on success replaces (page 1) or extends the integralList that
 * IntegralAdapter reads. A failed request rolls page back so the next pull retries it. onDestroy
 * unregisters the observer.
 */
package com.veltefen.xuser.mine.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.model.Integral;
import com.veltefen.xuser.network.http.GetIntegralTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.daltenex.widgets.xlistview.XListView;

import java.util.ArrayList;

public class MyIntegralActivity extends FragmentActivity implements HttpObserver, XListView.IXListViewListener {
	private TextView totalIntegral;
	private XListView listView;
	/**
	 * The adapter reads the outer integralList directly, so every change to that list must be
	 * followed by notifyDataSetChanged.
	 */
	private IntegralAdapter integralAdapter = new IntegralAdapter();
	private ArrayList<Integral> integralList = new ArrayList<Integral>();
	/**
	 * One task instance serves every page; update recognises its results by comparing references
	 * against this field.
	 */
	private GetIntegralTask getIntegralTask= new GetIntegralTask();
	/**
	 * 1-based number of the page last requested; update treats 1 as a fresh load that clears the
	 * list.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Registers before the first send so update can receive the result; onDestroy removes it
		// again.
		HttpTaskObserver.add(this);
		setContentView(R.layout.activity_my_integral);
		AppHeaderUi.setTitle(this, R.string.label_my_integral);
		totalIntegral = (TextView) findViewById(R.id.totalIntegral);
		listView = (XListView)findViewById(R.id.listview);
		listView.setXListViewListener(this);
		// Only pull-up paging is enabled, so onRefresh has nothing to do.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		listView.setAdapter(integralAdapter);
		getIntegralTask.setPage(page);
		HttpTasks.send(this, getIntegralTask);
	}
	
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// For example, after page 1 has loaded, a pull requests page 2; if that fails, update puts
		// page back to 1.
		page = page+1;
		getIntegralTask.setPage(page);
		HttpTasks.send(this, getIntegralTask);
	}

	@Override
	public void update(HttpTask task) {
		if (task == getIntegralTask) {
			if (task.getResultCode() == HttpTask.ResultCode.OK) {
				totalIntegral.setText(String.valueOf(getIntegralTask.totalIntegral));
				// This local shadows the field: it is the page just fetched, while
				// this.integralList is the list the adapter shows.
				ArrayList<Integral> integralList = getIntegralTask.integralList;
				if (page == 1) {
					this.integralList.clear();
				}
				// An empty page is taken as the end of the data, so further load-more is switched
				// off.
				if(integralList.size() == 0){
					listView.setPullLoadEnable(false);
				}
				this.integralList.addAll(integralList);
				integralAdapter.notifyDataSetChanged();
			} else if (page > 1) {
				page--;
			}
			// Both stop calls run on success and on failure, which ends the list's loading state
			// either way.
			listView.stopLoadMore();
			listView.stopRefresh();
		}
	}

	private class IntegralAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return integralList == null ? 0 : integralList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			// arg0 indexes integralList; arg1 is a recycled row and is inflated only when null.
			Integral integral = integralList.get(arg0);
			View personView = arg1;
			if (personView == null) {
				personView = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_integral, null);
			}
			TextView name = (TextView) personView.findViewById(R.id.fa_item_userName);
			TextView integralText = (TextView) personView.findViewById(R.id.integral);
			TextView date = (TextView) personView.findViewById(R.id.date);
			
			name.setText(integral.user.realName);
			integralText.setText(String.valueOf(integral.integral));
			date.setText(integral.date);
			
			return personView;
		}

	}
	
	@Override
	protected void onDestroy() {
		HttpTaskObserver.remove(this);
		super.onDestroy();
	}

}
