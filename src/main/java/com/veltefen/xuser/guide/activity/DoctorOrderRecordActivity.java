/*
 * Shows a paged list of appointment records grouped by day, where each day row holds a nested
 * vertical list of patients. onCreate registers the activity as an HTTP observer and requests page
 * 1. update receives finished GetDoctorOrderRecordTask results, appends their day objects into
 * patientsAry, which the outer adapter reads directly, and turns pull-to-load off when a page
 * comes back shorter than pageSize. onRefresh empties that array and restarts at page 1,
 * onLoadMore advances the page, and tapping a patient opens the customer detail screen.
 */
package com.veltefen.xuser.guide.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.mine.customer.CustomerDetail2Activity;
import com.veltefen.xuser.model.Customer;
import com.veltefen.xuser.network.http.GetDoctorOrderRecordTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.ImageDisplay;
import com.daltenex.widgets.roundedimageview.RoundedImageView;
import com.daltenex.widgets.xlistview.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorOrderRecordActivity extends FragmentActivity implements HttpObserver, XListView.IXListViewListener {
    private XListView orderView;
    private FatherOrderAdapter fatherOrderAdapter;

    /**
     * The adapter holds this same instance and it is never reassigned, only appended to or emptied
     * in place, so calling notifyDataSetChanged is enough for the list to see new data.
     */
    private JSONArray patientsAry = new JSONArray();

    /**
     * One-based page index; it is advanced before a load-more request is sent and rolled back in
     * update if that request fails.
     */
    private int page = 1;
    /**
     * Also serves as the last-page test: a response with fewer than this many days ends paging.
     */
    private int pageSize = 30;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must come before the first send so the result reaches update; onDestroy
        // removes it again.
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_doctor_order_records);
        AppHeaderUi.setTitle(this, "预约记录");
        orderView = findViewById(R.id.order_list);
        orderView.setXListViewListener(this);
        orderView.setPullLoadEnable(true);
        orderView.setPullRefreshEnable(true);

        fatherOrderAdapter = new FatherOrderAdapter(this, patientsAry);
        orderView.setAdapter(fatherOrderAdapter);
        HttpTasks.send(this, new GetDoctorOrderRecordTask(page,pageSize));

    }

    @Override
    public void onResume() {
        super.onResume();
        UmengRegistry.analytics().onPageStart("DoctorOrderRecordActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengRegistry.analytics().onPageEnd("DoctorOrderRecordActivity");
    }


    @Override
    public void update(HttpTask task) {

        // Results of any other task type are ignored here.
        if ((task instanceof GetDoctorOrderRecordTask)) {
            // Both indicators are stopped because the request may have come from either a refresh
            // or a load-more gesture.
            orderView.stopLoadMore();
            orderView.stopRefresh();
            if (task.getResultCode() != HttpTask.ResultCode.OK) {
                // Undoes the increment from onLoadMore so a retry asks for the same page, e.g. a
                // failed page 3 drops back to 2 and the next load-more requests 3 again; page 1 is
                // never lowered below 1.
                if (page > 1) {
                    page--;
                }
                return;
            }
            GetDoctorOrderRecordTask getDoctorOrderRecordTask = (GetDoctorOrderRecordTask) task;
            //返回的结果不为空
            if (getDoctorOrderRecordTask.patientsAry.length() > 0) {
               //更新数据
               for (int i = 0;i < getDoctorOrderRecordTask.patientsAry.length();i++){
                // A day entry that cannot be read is skipped while the rest of the page is still
                // appended.
                try {
                    JSONObject object = ((GetDoctorOrderRecordTask) task).patientsAry.getJSONObject(i);
                    this.patientsAry.put(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
               }
               fatherOrderAdapter.notifyDataSetChanged();

            }
            // For example, 12 days on a page disables load-more, while exactly 30 leaves it on, so
            // the next request, if empty, turns it off then.
            if (getDoctorOrderRecordTask.patientsAry.length() < pageSize) {
                orderView.setPullLoadEnable(false);
            } else {
                orderView.setPullLoadEnable(true);
            }

        }

    }

    @Override
    public void onRefresh() {
        page = 1;
        // Drop the loaded pages so the first page is not appended twice
        while (patientsAry.length() > 0) {
            patientsAry.remove(0);
        }
        // Notifying here clears the rows on screen while the page-1 request is still in flight.
        fatherOrderAdapter.notifyDataSetChanged();
        HttpTasks.send(this, new GetDoctorOrderRecordTask(page,pageSize));
    }

    @Override
    public void onLoadMore() {
        // The page is moved forward optimistically; update restores it if the response is not OK.
        page++;
        HttpTasks.send(this, new GetDoctorOrderRecordTask(page,pageSize));
    }

    /**
     * Outer list adapter: each position is one day object from the shared array, carrying a "day"
     * label and a "user_list" array of patients.
     */
    public class FatherOrderAdapter extends BaseAdapter{
        private Context context;
        private JSONArray fatherArray;

        public FatherOrderAdapter(Context context,JSONArray fatherArray){
            this.context = context;
            this.fatherArray=fatherArray;
        }

        @Override
        public int getCount() {
            return fatherArray.length();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view ;
            FatherViewHolder holder;
            // Reuses a recycled row when one is offered, keeping its view references in the tag so
            // findViewById runs only once per inflated row.
            if (convertView == null){
                holder = new FatherViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_doctor_treat_father,parent,false);
                holder.timeTxt = view.findViewById(R.id.time_txt);
                holder.totalCount = view.findViewById(R.id.totalCount);
                holder.childRecyclerView = view.findViewById(R.id.child_recycler_view);
                view.setTag(holder);
            }else {
                view = convertView;
                holder = (FatherViewHolder) view.getTag();
            }
            try {
                JSONObject object = fatherArray.getJSONObject(position);
                holder.timeTxt.setText(object.getString("day"));
                // The count shown is the size of that day's user_list, e.g. a list of 4 patients
                // gives "共计4人".
                holder.totalCount.setText("共计"+object.getJSONArray("user_list").length()+"人");
                holder.totalCount.setVisibility(View.VISIBLE);
                // A fresh child adapter and layout manager are attached on every bind, so a
                // recycled row always shows the current day's patients rather than the previous
                // day's.
                ChildTreatAdapter childTreatAdapter = new ChildTreatAdapter(context,object.getJSONArray("user_list"));
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                linearLayoutManager.setReverseLayout(false);
                linearLayoutManager.setAutoMeasureEnabled(true);
                holder.childRecyclerView.setLayoutManager(linearLayoutManager);
                holder.childRecyclerView.setAdapter(childTreatAdapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return view;
        }
    }
    public class FatherViewHolder{
        TextView timeTxt,totalCount;
        RecyclerView childRecyclerView;
    }

    /**
     * Inner adapter for one day's patients; each bound row reads photo, realname and state, and on
     * tap uses realname and userid.
     */
    public class ChildTreatAdapter extends RecyclerView.Adapter<ChildTreatAdapter.ViewHolder>{
        private Context context;
        private JSONArray childArray;

        public ChildTreatAdapter( Context context,JSONArray childArray) {
            this.context = context;
            this.childArray = childArray;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_doctor_treat_child,parent,false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            try {
                // Declared final so the click listener created below can read the same patient
                // object.
                final JSONObject object = childArray.getJSONObject(position);
                // getString throws if the key is absent, which skips the rest of this binding; an
                // empty photo falls back to the default avatar image.
                if (TextUtils.isEmpty(object.getString("photo")))  {
                    holder.avator.setImageResource(R.drawable.ic_avatar);
                }else {
                    ImageDisplay.display(holder.avator, object.getString("photo"));
                }
                if (TextUtils.isEmpty(object.getString("realname")))  {
                    // An empty name or state is shown as a dash placeholder instead of a blank
                    // field.
                    holder.name.setText("——");
                }else {
                    holder.name.setText(object.getString("realname"));
                }
                // INVISIBLE rather than GONE, so the time field still takes up its space in the
                // row layout.
                holder.time.setVisibility(View.INVISIBLE);
                if (TextUtils.isEmpty(object.getString("state")))  {
                    holder.desc.setText("——");
                }else {
                    holder.desc.setText(object.getString("state"));
                }

            //点击条目的监听
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds a Customer from the tapped row; if realname is missing, the
                        // exception also skips setting userId, yet the detail screen is still
                        // started with that partial customer.
                        Intent intentCustomer = new Intent(getApplicationContext(),CustomerDetail2Activity.class);
                        Customer customer = new Customer();
                        try {
                            customer.setRealName(object.getString("realname"));
                            customer.userId = object.getInt("userid");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        intentCustomer.putExtra("com.veltefen.extra.customer", customer);
                        // Extra values that the detail screen receives along with the customer
                        // object.
                        intentCustomer.putExtra("com.nu.extra.from.page", "DoctorPatients2Activity");
                        intentCustomer.putExtra("ISDOC", "yes");

                        startActivity(intentCustomer);
                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            return childArray.length();
        }
        public class ViewHolder extends RecyclerView.ViewHolder{
            RoundedImageView avator;
            TextView name,time,desc;
            public ViewHolder(View itemView){
                super(itemView);
                avator = itemView.findViewById(R.id.avator);
                // Applied once when the holder is created, so every reused avatar keeps the same
                // rounding.
                avator.setCornerRadius(80.0F);
                name = itemView.findViewById(R.id.name);
                time = itemView.findViewById(R.id.time);
                desc = itemView.findViewById(R.id.desc);

            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops later task results from calling update on a destroyed activity and
        // its views.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }

}
