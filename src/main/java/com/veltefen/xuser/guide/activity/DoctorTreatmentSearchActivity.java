/*
 * Lets the user pick a start and an end date and searches treatment records within that range. The
 * start picker writes a zero-padded year-month-day string, resets the end field to the placeholder
 * and disables search. The end picker needs a start date first, and re-enables search only when
 * the range passes the span checks. The search button sends both field texts in a
 * GetDoctorTreatmentSearchRecordTask, and update passes each successful result to
 * showSearchResult, which shows a count and a fresh SearchAdapter, or a message for an empty
 * range.
 */
package com.veltefen.xuser.guide.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.network.http.GetDoctorTreatmentSearchRecordTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.utils.DateUtils;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorTreatmentSearchActivity extends FragmentActivity implements HttpObserver, View.OnClickListener {
    private TextView startTime ;
    private TextView endTime ;
    private RecyclerView searchview;
    private TextView totalCount ;
    protected Context mContext;
    private Button searchBtn ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Added before any search can run, and removed again in onDestroy.
        HttpTaskObserver.add(this) ;
        setContentView(R.layout.activity_doctor_treatment_search);
        AppHeaderUi.setTitle(this,"自定义查询");
        startTime = (TextView)findViewById(R.id.start_date) ;
        startTime.setOnClickListener(this);
        endTime = (TextView)findViewById(R.id.end_date) ;
        endTime.setOnClickListener(this);
        searchBtn = (Button)findViewById(R.id.search_button) ;
        // Search stays disabled until an end date passes the range checks.
        searchBtn.setEnabled(false);
        searchBtn.setOnClickListener(this);
        totalCount = (TextView)findViewById(R.id.totalCount);
        // The count line stays hidden until the first successful result.
        totalCount.setVisibility(View.GONE);
        searchview = (RecyclerView)findViewById(R.id.search_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setReverseLayout(false);
        layoutManager.setAutoMeasureEnabled(true);
        searchview.setLayoutManager(layoutManager);

    }

    @Override
    public void onClick(View view) {
        if(view ==startTime){
            Calendar calendar = Calendar.getInstance();
            DatePickerDialog dateDialog = new DatePickerDialog(this, android.app.AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                    // i1 is the picker's zero-based month, so one is added, and the test i1 < 9
                    // means the month is below 10. For month index 1 and day 5, the parts become
                    // "02" and "05".
                    String sYear = String.valueOf(i);
                    String sMonth = String.valueOf(i1 + 1);
                    String sDay = String.valueOf(i2);
                    if (i1 < 9) {
                        sMonth = "0" + sMonth;
                    }
                    if (i2 < 10) {
                        sDay = "0" + sDay;
                    }
                    // Picking a new start date clears any end date already set and disables
                    // search until a new end date passes the range checks.
                    startTime.setText(sYear+ "-" + sMonth + "-" + sDay);
                    endTime.setText("请选择时间");
                    searchBtn.setEnabled(false);
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
            dateDialog.show();

        }else if(view ==endTime){
            // The start field still holds the placeholder text while no start date has been
            // picked.
            if(startTime.getText().equals("请选择时间")) {
                ToastUtils.show(mContext,"请先选择开始时间！");
            }else {
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog dateDialog = new DatePickerDialog(this, android.app.AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                        String sYear = String.valueOf(i);
                        String sMonth = String.valueOf(i1 + 1);
                        String sDay = String.valueOf(i2);
                        if (i1 < 9) {
                            sMonth = "0" + sMonth;
                        }
                        if (i2 < 10) {
                            sDay = "0" + sDay;
                        }
                        endTime.setText(sYear + "-" + sMonth + "-" + sDay);
                        // The checks treat getSpaceDays as start minus end in days: a value below
                        // -31 rejects a span over 31 days, and a value above 0 rejects an end
                        // before the start. Only results from -31 to 0 enable search, so an end on
                        // the start day is allowed, and so is an end 31 days after it.
                        if (DateUtils.getSpaceDays(startTime.getText().toString(), sYear + "-" + sMonth + "-" + sDay) < -31) {
                            ToastUtils.show(mContext, "查询跨度超过31天！");
                            endTime.setText("请选择时间");
                            searchBtn.setEnabled(false);
                        } else if (DateUtils.getSpaceDays(startTime.getText().toString(), sYear + "-" + sMonth + "-" + sDay) > 0) {
                            ToastUtils.show(mContext, "结束时间在开始时间之前!");
                            endTime.setText("请选择时间");
                            searchBtn.setEnabled(false);
                        } else {
                            searchBtn.setEnabled(true);
                        }
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
                dateDialog.show();
            }
        }else if(view ==searchBtn){
            // Both field texts are sent exactly as the pickers wrote them, in the same
            // year-month-day form.
            String paramStart = startTime.getText().toString();
            String paramEnd = endTime.getText().toString();
            HttpTasks.send(this, new GetDoctorTreatmentSearchRecordTask(paramStart,paramEnd));
        }
    }

    @Override
    public void update(HttpTask task) {
        // A failed search leaves the current list and count as they were.
        if (task instanceof GetDoctorTreatmentSearchRecordTask
                && task.getResultCode() == HttpTask.ResultCode.OK) {
            showSearchResult(((GetDoctorTreatmentSearchRecordTask) task).patientsAry);
        }
    }

    public void showSearchResult(JSONArray searchResult) {
        totalCount.setVisibility(View.VISIBLE);
        // A null array and an empty one are handled the same way.
        boolean result = (searchResult!=null)&&(searchResult.length()>0) ;
        if(result){
            totalCount.setText("共" + searchResult.length() + "人次");
            // Each search builds a new adapter over the returned array, rather than updating the
            // previous one.
            SearchAdapter searchAdapter = new SearchAdapter(this,searchResult);
            searchview.setAdapter(searchAdapter);

        }else {
            totalCount.setText("此时间段内无诊疗记录！");
            // Removing the adapter clears the rows left from an earlier search.
            searchview.setAdapter(null);
        }
    }

    @Override
    protected void onDestroy() {
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }

    /**
     * Binds the same item layout and fields as the record screen's child list, but its items have
     * no click handler.
     */
    public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {
        private JSONArray childArray ;
        private Context context;

        public SearchAdapter( Context context,JSONArray jsonArray){
            this.context = context;
            this.childArray = jsonArray;
        }
        @NonNull
        @Override
        public SearchAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_doctor_treat_child, parent, false);
            return new SearchAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SearchAdapter.ViewHolder viewHolder, int position) {
            try {
                JSONObject object = childArray.getJSONObject(position);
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
}
