/*
 * Lists the current user's customers page by page and lets the user pick one to view in
 * CustomerPhotoActivity. onCreate sends a GetCustomerTask for the first page; each load-more at
 * the bottom raises the page and resends the same task, and update appends the returned customers
 * or rolls the page back on failure. A result that comes back from CustomerPhotoActivity is passed
 * straight on to this activity's caller, which then closes.
 */
package com.veltefen.xuser.sharesuccess.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.model.Customer;
import com.veltefen.xuser.network.http.GetCustomerTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.widgets.xlistview.XListView;

import java.util.ArrayList;

public class MyCustomerActivity extends FragmentActivity implements HttpObserver, XListView.IXListViewListener, AdapterView.OnItemClickListener {
    protected Context mContext;

    private XListView xListView;
    /**
     * Backing list for the adapter; it is cleared only when page 1 arrives and extended by each
     * later page.
     */
    private ArrayList<Customer> customerList = new ArrayList<Customer>();
    private CustomerAdapter customerAdapter = new CustomerAdapter();
    /**
     * Page last requested, starting at 1; onLoadMore raises it before sending and update lowers it
     * again if that request fails.
     */
    private int page = 1;
    /**
     * One task instance is reused for every page, with setPage changing its page before each
     * resend.
     */
    private GetCustomerTask getCustomerTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_my_customer);
        AppHeaderUi.setTitle(this, "客户列表");
        xListView = (XListView) findViewById(R.id.xListView);
        xListView.setXListViewListener(this);
        xListView.setAdapter(customerAdapter);
        // Pull-to-refresh is off, matching the empty onRefresh; only loading more at the bottom is
        // enabled, until a page comes back empty.
        xListView.setPullRefreshEnable(false);
        xListView.setPullLoadEnable(true);
        xListView.setOnItemClickListener(this);
        getCustomerTask = new GetCustomerTask(CommonUtils.getSelfInfo().userId);
        HttpTasks.send(this, getCustomerTask);
    }

    @Override
    public void update(HttpTask task) {
        if (task instanceof GetCustomerTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                ArrayList<Customer> tempCustomerList = ((GetCustomerTask) task).customerList;
                // A page-1 result replaces the list, so loading the first page again does not
                // duplicate entries.
                if (page == 1) {
                    customerList.clear();
                }
                customerList.addAll(tempCustomerList);
                // An empty page is taken as the end of the data and turns off further loading.
                if (tempCustomerList.size() == 0) {
                    xListView.setPullLoadEnable(false);
                }
                customerAdapter.notifyDataSetChanged();
            } else {
                ToastUtils.show(mContext, task.getErrorMsg());
                // Rolling back the failed page makes the next load-more ask for it again instead
                // of skipping it: if page 3 fails, page returns to 2 and the next load requests 3.
                if (page > 1) {
                    page--;
                }
            }
            // Both stop calls run after success and failure alike, so the list's loading indicator
            // is always cleared.
            xListView.stopLoadMore();
            xListView.stopRefresh();
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        page++;
        getCustomerTask.setPage(page);
        HttpTasks.send(this, getCustomerTask);
    }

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

        /**
         * Inflates a fresh row for every position, ignoring convertView, and shows only the
         * customer's real name.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Customer customer = customerList.get(position);
            View view = LayoutInflater.from(getBaseContext())
                    .inflate(R.layout.item_name_with_arrow, null);
            TextView textView = (TextView) view.findViewById(R.id.name);
            textView.setText(customer.getRealName());
            return view;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list header
        Customer customer = customerList.get(position - 1);
        Intent intent = new Intent();
        intent.setClass(MyCustomerActivity.this, CustomerPhotoActivity.class);
        intent.putExtra("userid", customer.userId);
        // Request code 1 is the one onActivityResult checks before forwarding the picked result.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 1 is handled: its result string is copied into a new
        // intent, returned to this activity's caller, and this activity finishes; any other result
        // leaves the list open.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String str = data.getExtras().getString("result");
            Intent intent = new Intent();
            intent.putExtra("result", str);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }

}
