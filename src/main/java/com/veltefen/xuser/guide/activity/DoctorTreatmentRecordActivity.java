/*
 * Shows a doctor's treatment records as a paged, pull-to-refresh list grouped by day. Each
 * GetDoctorTreatmentRecordTask result reaches update, which appends its day objects to
 * patientsAry; FatherTreatAdapter renders that same array, one row per day holding a nested
 * RecyclerView of the day's user_list, driven by ChildTreatAdapter. onRefresh empties the array
 * and starts again from page 1, onLoadMore asks for the next page, and a page shorter than
 * pageSize turns load-more off. Tapping a patient opens CustomerDetail2Activity, and
 * rightTxtBtnClick opens DoctorTreatmentSearchActivity.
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

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.mine.customer.CustomerDetail2Activity;
import com.veltefen.xuser.model.Customer;
import com.veltefen.xuser.network.http.GetDoctorTreatmentRecordTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.ImageDisplay;
import com.daltenex.widgets.roundedimageview.RoundedImageView;
import com.daltenex.widgets.xlistview.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorTreatmentRecordActivity extends FragmentActivity implements HttpObserver, XListView.IXListViewListener {
    /**
     * Shared by reference with FatherTreatAdapter and only changed in place, never replaced, so
     * notifyDataSetChanged picks up each change.
     */
    private JSONArray patientsAry = new JSONArray();
    /**
     * 1-based index of the page most recently requested.
     */
    private int page = 1;
    /**
     * Sent with every request, and used in update to tell whether the last page has been reached.
     */
    private int pageSize = 30;
    private FatherTreatAdapter fatherTreatAdapter;
    private XListView treatView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the first request is sent, and paired with the removal in onDestroy.
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_doctor_treatment_records);
        AppHeaderUi.setTitle(this,"诊疗记录");
        AppHeaderUi.setRightBtnTxt(this,"自定义查询");

        treatView = (XListView) findViewById(R.id.treat_list);
        treatView.setXListViewListener(this);
        // Load-more starts on; update switches it off once a short page comes back.
        treatView.setPullLoadEnable(true);
        treatView.setPullRefreshEnable(true);
        fatherTreatAdapter = new FatherTreatAdapter(this,patientsAry);
        treatView.setAdapter(fatherTreatAdapter);

        HttpTasks.send(this, new GetDoctorTreatmentRecordTask(page,pageSize));
    }
    @Override
    public void onResume() {
        super.onResume();
        UmengRegistry.analytics().onPageStart("DoctorTreatmentRecordActivity");
    }
    @Override
    public void onPause() {
        super.onPause();
        UmengRegistry.analytics().onPageEnd("DoctorTreatmentRecordActivity");
    }
    public void rightTxtBtnClick(View v) {
        // Opens the date-range search screen without passing any data.
        startActivity(new Intent(this,DoctorTreatmentSearchActivity.class));
    }

    @Override
    public void update(HttpTask task) {
        // Any finished GetDoctorTreatmentRecordTask ends the pull indicators. Only successful
        // results are handled further. Other tasks reaching this observer are ignored.
        if (task instanceof GetDoctorTreatmentRecordTask) {
            treatView.stopLoadMore();
            treatView.stopRefresh();
        }
        if (task instanceof GetDoctorTreatmentRecordTask
                && task.getResultCode() == HttpTask.ResultCode.OK) {
            GetDoctorTreatmentRecordTask recordTask = (GetDoctorTreatmentRecordTask)task ;
            // An empty page leaves the list and adapter untouched, but it still reaches the
            // page-size check below.
            if(recordTask.patientsAry.length()>0){
                for (int i = 0; i < recordTask.patientsAry.length(); i++) {
                    try {
                        // Day objects are appended in the order the server sent them, after
                        // everything earlier pages loaded.
                        JSONObject jsonObject = ((GetDoctorTreatmentRecordTask) task).patientsAry.getJSONObject(i);
                        patientsAry.put(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                fatherTreatAdapter.notifyDataSetChanged();
            }
            // A page shorter than pageSize counts as the last one: with pageSize 30, a page of 12
            // days disables load-more, while a full page of 30 keeps it on, so one more request,
            // possibly returning nothing, can follow.
            if(recordTask.patientsAry.length()<pageSize){
                treatView.setPullLoadEnable(false);
            }else {
                treatView.setPullLoadEnable(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        page=1;
        // drop the loaded pages so the first page is not appended twice
        while (patientsAry.length() > 0) {
            patientsAry.remove(0);
        }
        // Notifying here shows the emptied list while the first page is being requested.
        fatherTreatAdapter.notifyDataSetChanged();
        HttpTasks.send(this, new GetDoctorTreatmentRecordTask(page,pageSize));
    }

    @Override
    public void onLoadMore() {
        // The page number advances when the request is sent, before any result is known.
        page=page+1;
        HttpTasks.send(this, new GetDoctorTreatmentRecordTask(page,pageSize));

    }

    /**
     * Renders one row per day object, using its "day" label and its "user_list" array.
     */
    public class FatherTreatAdapter extends BaseAdapter {
        private JSONArray fatherArray ;
        private Context context;

        public FatherTreatAdapter(Context context ,JSONArray jsonArray){
            this.context = context;
            this.fatherArray=jsonArray;
        }

        @Override
        public int getCount() {
            // Reads the current length of the shared array, so appended pages show up after
            // notifyDataSetChanged.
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
            // Rows are reused through the holder stored as each view's tag.
            FatherViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new FatherViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_doctor_treat_father, parent, false);
                viewHolder.timeTxt = (TextView) convertView.findViewById(R.id.time_txt);
                viewHolder.childRecyclerView = (RecyclerView)convertView.findViewById(R.id.child_recycler_view);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (FatherViewHolder) convertView.getTag();
            }
            try {
                JSONObject fatherObject = fatherArray.getJSONObject(position);
                viewHolder.timeTxt.setText(fatherObject.getString("day"));
                // A new child adapter and layout manager are built on every bind, so a reused row
                // shows the current day's patients and not those of the day it last showed.
                ChildTreatAdapter childTreatAdapter = new ChildTreatAdapter(context,fatherObject.getJSONArray("user_list"));
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                layoutManager.setReverseLayout(false);
                // Auto-measure lets the nested list take the height of its content inside the
                // outer row.
                layoutManager.setAutoMeasureEnabled(true);
                viewHolder.childRecyclerView.setLayoutManager(layoutManager);
                viewHolder.childRecyclerView.setAdapter(childTreatAdapter);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Lists one day's patients; each item is a JSON object read for its photo, realname, time,
     * state and userid fields.
     */
    public class ChildTreatAdapter extends RecyclerView.Adapter<ChildTreatAdapter.ViewHolder> {
        private JSONArray childArray ;
        private Context context;

        public ChildTreatAdapter( Context context,JSONArray jsonArray){
            this.context = context;
            this.childArray = jsonArray;
        }
        @NonNull
        @Override
        public ChildTreatAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_doctor_treat_child, parent, false);
            return new ChildTreatAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ChildTreatAdapter.ViewHolder viewHolder, int position) {
            try {
                final JSONObject object = childArray.getJSONObject(position);
                // An empty field falls back to a default: the stock avatar for photo, and a dash
                // for each text field.
                if(TextUtils.isEmpty(object.getString("photo"))){
                    viewHolder.avator.setImageResource(R.drawable.ic_avatar);
                }else {
                    ImageDisplay.display(viewHolder.avator, object.getString("photo"));
                }
                if(TextUtils.isEmpty(object.getString("realname"))){
                    viewHolder.name.setText("——");
                }else {
                    viewHolder.name.setText(object.getString("realname"));
                }
                if(TextUtils.isEmpty(object.getString("time"))){
                    viewHolder.time.setText("——");
                }else {
                    viewHolder.time.setText(object.getString("time"));
                }
                if(TextUtils.isEmpty(object.getString("state"))){
                    viewHolder.desc.setText("——");
                }else {
                    viewHolder.desc.setText(object.getString("state"));
                }

                // The item object is captured as final, so the listener reads the patient bound at
                // this position.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The Customer is filled only with realname and userid; if either read
                        // fails, the error is printed and the detail screen still starts with
                        // whatever was set.
                        Intent intent = new Intent(getApplicationContext(), CustomerDetail2Activity.class);
                        Customer customer = new Customer();
                        try {
                            customer.setRealName(object.getString("realname"));
                            customer.userId = object.getInt("userid");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        intent.putExtra("com.veltefen.extra.customer", customer);
                        intent.putExtra("com.nu.extra.from.page", "DoctorPatients2Activity");
                        intent.putExtra("ISDOC", "yes");
                        startActivity(intent);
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

        public class ViewHolder extends RecyclerView.ViewHolder {

            RoundedImageView avator ;
            TextView name,time,desc;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                avator = (RoundedImageView) itemView.findViewById(R.id.avator);
                avator.setCornerRadius(80);
                name = (TextView) itemView.findViewById(R.id.name);
                time = (TextView) itemView.findViewById(R.id.time);
                desc = (TextView) itemView.findViewById(R.id.desc);

            }
        }
    }

    /**
     * Holds the day label and the nested list of a reused father row.
     */
    public class FatherViewHolder {
        TextView timeTxt;
        RecyclerView childRecyclerView;
    }
}
