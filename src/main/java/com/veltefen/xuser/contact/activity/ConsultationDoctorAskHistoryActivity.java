/*
 * Shows a paged list of consultation records, switchable between four tabs, for either a doctor or
 * a user depending on the intent extras. onCreate reads the TYPE, DOCTOR_ID and USER_ID extras,
 * wires the list and tab views and registers with HttpTaskObserver. Each onResume builds a new
 * GetConsultationRecomandDoctorTask carrying the doctor or user id, then initItems sets page and
 * type on it and sends it. Results come back through update, which fills the shared doctorAry that
 * the adapter renders. Pull-to-refresh, load-more and tab clicks all resend that same task object,
 * changing only its page or type.
 */
package com.veltefen.xuser.contact.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.daltenex.widgets.xlistview.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the HTTP result observer, the pull-to-refresh and load-more listener of the list, and
 * the click handler of the four tab labels.
 */
public class ConsultationDoctorAskHistoryActivity extends FragmentActivity implements HttpObserver, XListView.IXListViewListener, View.OnClickListener {

    private ImageView ingTxtHint;
    private ImageView downTxtHint;
    private TextView allTxt;
    private TextView ingTxt;
    private TextView downTxt;
    private TextView returnTxt;
    /**
     * Every row on screen, in order. It is replaced when page 1 arrives and appended to for later
     * pages; the adapter reads it directly by position.
     */
    private JSONArray doctorAry = new JSONArray();
    private GetConsultationRecomandDoctorTask getConsultationRecomandDoctorTask;
    private XListView askDoctorList;
    private AskDoctorHistoryAdapter doctorAdapter;
    /**
     * One-based page of the next or last request. onLoadMore raises it before sending, and update
     * lowers it again if that request fails.
     */
    private int page = 1;
    private int doctorId = 0;
    private int userId = 0;
    /**
     * True only when a positive DOCTOR_ID was passed. It decides which id the task carries and
     * which photo and name fields each row shows.
     */
    private boolean isOwnerDoctor = true;
    /**
     * Current tab index, 0 to 3. It is kept so that onResume reloads the tab that was last chosen.
     */
    private int type;

    /**
     * Caches one row's views in the row's tag, so that recycled rows skip the findViewById
     * lookups.
     */
    private class ViewHolder {
        RoundedImageView avator;
        TextView name;
        TextView title;
        TextView msgCnt;
        TextView project1Name;
        TextView project1Desc;
        TextView time;
        TextView state;
        TextView doctorName;
        TextView orderNum;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before any task is sent, so no response can arrive unobserved; onDestroy
        // removes the registration.
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_ask_doctor_history);
        AppHeaderUi.setTitle(this, "咨询记录");
        type = getIntent().getIntExtra("TYPE", 0);
        doctorId = getIntent().getIntExtra("DOCTOR_ID", 0);
        userId = getIntent().getIntExtra("USER_ID", 0);
        // For example, DOCTOR_ID 0 with USER_ID 42 gives the user view, and the task is sent with
        // the user id.
        if(doctorId > 0) {
            isOwnerDoctor = true;
        }else {
            isOwnerDoctor = false;
        }
        askDoctorList = this.findViewById(R.id.ask_doctor_list);
        askDoctorList.setXListViewListener(this);
        askDoctorList.setPullLoadEnable(true);
        askDoctorList.setPullRefreshEnable(true);
        doctorAdapter = new AskDoctorHistoryAdapter();
        askDoctorList.setAdapter(doctorAdapter);
        allTxt = this.findViewById(R.id.text1);
        allTxt.setOnClickListener(this);
        ingTxt = this.findViewById(R.id.text2);
        ingTxt.setOnClickListener(this);
        ingTxtHint = this.findViewById(R.id.text2hint);
        downTxt = this.findViewById(R.id.text3);
        downTxt.setOnClickListener(this);
        downTxtHint = this.findViewById(R.id.text3hint);
        returnTxt = this.findViewById(R.id.text4);
        returnTxt.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengRegistry.analytics().onPageEnd("ConsultationDoctorAskHistoryActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengRegistry.analytics().onPageStart("ConsultationDoctorAskHistoryActivity");
        // A new task is built on each resume, and refresh, load-more and tab clicks reuse it
        // afterwards, so those handlers depend on onResume having run first.
        getConsultationRecomandDoctorTask = new GetConsultationRecomandDoctorTask();
        if(isOwnerDoctor) {
            getConsultationRecomandDoctorTask.setDoctorId(doctorId);
        }else {
            getConsultationRecomandDoctorTask.setUserId(userId);
        }
        // A resume always restarts at the first page of the current tab, so returning from a
        // record shows fresh rows.
        page = 1;
        initItems(type);
    }

    @Override
    public void update(HttpTask task) {
        // All registered tasks reach this observer; only the record-list task is handled here.
        if(task instanceof GetConsultationRecomandDoctorTask) {
            // Both spinners are stopped on success and on failure alike, so whichever one is
            // showing always ends.
            askDoctorList.stopLoadMore();
            askDoctorList.stopRefresh();
            if(task.getResultCode() == HttpTask.ResultCode.OK) {
                // The two flags on the response decide whether the dot hints beside the second and
                // third tabs are shown.
                if(((GetConsultationRecomandDoctorTask)task).showWaitRedPoint) {
                    ingTxtHint.setVisibility(View.VISIBLE);
                }else {
                    ingTxtHint.setVisibility(View.GONE);
                }
                if(((GetConsultationRecomandDoctorTask)task).showGoingRedPoint) {
                    downTxtHint.setVisibility(View.VISIBLE);
                }else {
                    downTxtHint.setVisibility(View.GONE);
                }
                // Page 1 comes from a refresh, a tab switch or a resume, so earlier rows
                // are dropped before the new ones are appended.
                if(page == 1) {
                    doctorAry = new JSONArray();
                }
                // Every row is appended. A page of fewer than 20 rows is taken as the last one and
                // turns pull-to-load off; a full page turns it on again. For example, 12 rows are
                // appended and loading more stops.
                for (int i = 0; i < ((GetConsultationRecomandDoctorTask) task).doctorAry.length(); i++) {
                    try {
                        JSONObject jsonObject = ((GetConsultationRecomandDoctorTask) task).doctorAry.getJSONObject(i);
                        doctorAry.put(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                askDoctorList.setPullLoadEnable(((GetConsultationRecomandDoctorTask) task).doctorAry.length() >= 20);
                doctorAdapter.notifyDataSetChanged();
            } else if(page > 1) {
                page--;
            }
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        getConsultationRecomandDoctorTask.setPage(page);
        HttpTasks.send(this, getConsultationRecomandDoctorTask);
    }

    @Override
    public void onLoadMore() {
        page++;
        getConsultationRecomandDoctorTask.setPage(page);
        HttpTasks.send(this, getConsultationRecomandDoctorTask);
    }

    /**
     * Rows come straight from doctorAry. getItem returns null, so any code needing a row's data
     * must read doctorAry by position.
     */
    class AskDoctorHistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return doctorAry.length();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated with a null parent and stored with its holder in the view's tag for
                // reuse.
                convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_consultation_doctor_order, null);
                holder.avator = (RoundedImageView) convertView.findViewById(R.id.image);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.msgCnt = (TextView) convertView.findViewById(R.id.doctor_ask_img_1_count);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.project1Name = (TextView) convertView.findViewById(R.id.text);
                holder.project1Desc = (TextView) convertView.findViewById(R.id.desc);
                holder.time = (TextView) convertView.findViewById(R.id.time);
                holder.state = (TextView) convertView.findViewById(R.id.state);
                holder.doctorName = (TextView) convertView.findViewById(R.id.doctor_info);
                holder.orderNum = (TextView) convertView.findViewById(R.id.order_num);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            try {
                final JSONObject jsonObject = doctorAry.getJSONObject(i);
                holder.avator.setCornerRadius(80);
                // In the doctor view a row shows user_photo and name; in the user view it shows
                // photo and doctor_name. An empty value falls back to the default avatar or to
                // "--".
                if(isOwnerDoctor) {
                    if(!TextUtils.isEmpty(jsonObject.getString("user_photo"))) {
                        ImageDisplay.display(holder.avator, jsonObject.getString("user_photo"));
                    }else {
                        holder.avator.setImageResource(R.drawable.ic_doctor_avator_man);
                    }
                    if(!TextUtils.isEmpty(jsonObject.getString("name"))) {
                        holder.name.setText(jsonObject.getString("name"));
                    }else {
                        holder.name.setText("--");
                    }
                }else {
                    if(!TextUtils.isEmpty(jsonObject.getString("photo"))) {
                        ImageDisplay.display(holder.avator, jsonObject.getString("photo"));
                    }else {
                        holder.avator.setImageResource(R.drawable.ic_doctor_avator_man);
                    }
                    if(!TextUtils.isEmpty(jsonObject.getString("doctor_name"))) {
                        holder.name.setText(jsonObject.getString("doctor_name"));
                    }else {
                        holder.name.setText("--");
                    }
                }
                // The subtitle depends on the signed-in account's role: role 5 shows sex and age,
                // any other role shows department_name and sc_name.
                if(CommonUtils.getSelfInfo().userRole == 5) {
                    holder.title.setText(jsonObject.getString("sex_name") + " " + jsonObject.getString("age") + "岁");;
                }else {
                    holder.title.setText(jsonObject.getString("department_name") + "-" + jsonObject.getString("sc_name"));;
                }
                // The doctor line is left blank when doctor_name is empty, and otherwise is
                // prefixed with the doctor label.
                if(TextUtils.isEmpty(jsonObject.getString("doctor_name"))) {
                    holder.doctorName.setText("");
                }else {
                    holder.doctorName.setText("医生：" + jsonObject.getString("doctor_name"));
                }
                holder.orderNum.setText(jsonObject.getString("time_tip"));
                // The unread badge is hidden when tip_cnt is empty or "0". For example, "3" shows
                // the badge with 3.
                if(TextUtils.isEmpty(jsonObject.getString("tip_cnt")) || jsonObject.getString("tip_cnt").equals("0")) {
                    holder.msgCnt.setVisibility(View.GONE);
                }else {
                    holder.msgCnt.setVisibility(View.VISIBLE);
                    holder.msgCnt.setText(jsonObject.getString("tip_cnt"));
                }
                holder.project1Name.setText(jsonObject.getString("content"));
                holder.time.setText(DateUtils.dateToDateString(jsonObject.getString("create_time")));
                // status arrives as a string. The six known codes map to state labels, and any
                // other value shows dashes.
                switch (jsonObject.getString("status")) {
                    case "1" : {
                        holder.state.setText("接诊中");
                        break;
                    }
                    case "2" : {
                        holder.state.setText("已完成");
                        break;
                    }
                    case "3" : {
                        holder.state.setText("已关闭");
                        break;
                    }
                    case "4" : {
                        holder.state.setText("已退款");
                        break;
                    }
                    case "5" : {
                        holder.state.setText("待支付");
                        break;
                    }
                    case "0" : {
                        holder.state.setText("待接诊");
                        break;
                    }
                    default:
                        holder.state.setText("————");
                        break;
                }
                // Each bind replaces the row's click listener, so a recycled view opens the url of
                // the row it now shows.
                String url = jsonObject.getString("url");
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ConsultationDoctorAskHistoryActivity.this, WebViewActivity.class);
                        intent.putExtra("com.nu.extra.url", url);
                        startActivity(intent);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    @Override
    public void onClick(View view) {
        // Each tab resets to page 1 and stores its index before loading, so later resumes and
        // refreshes stay on that tab.
        if(view == allTxt) {
            page = 1;
            type = 0;
            initItems(0);
        } else if(view == ingTxt) {
            page = 1;
            type = 1;
            initItems(1);
        } else if(view == downTxt) {
            page = 1;
            type = 2;
            initItems(2);
        } else if(view == returnTxt) {
            page = 1;
            type = 3;
            initItems(3);
        }

    }

    /**
     * Writes page and tab onto the shared task, sends it, and then highlights the chosen label.
     * Any index other than 1, 2 or 3 highlights the first, "all" label.
     */
    public void initItems(int index) {
        getConsultationRecomandDoctorTask.setPage(page);
        getConsultationRecomandDoctorTask.setType(index);
        HttpTasks.send(this, getConsultationRecomandDoctorTask);
        switch (index) {
            case 1 : {
                allTxt.setTextColor(Color.parseColor("#666666"));
                ingTxt.setTextColor(Color.parseColor("#21aeba"));
                downTxt.setTextColor(Color.parseColor("#666666"));
                returnTxt.setTextColor(Color.parseColor("#666666"));
                break;
            }
            case 2 : {
                allTxt.setTextColor(Color.parseColor("#666666"));
                ingTxt.setTextColor(Color.parseColor("#666666"));
                downTxt.setTextColor(Color.parseColor("#21aeba"));
                returnTxt.setTextColor(Color.parseColor("#666666"));
                break;
            }
            case 3 : {
                allTxt.setTextColor(Color.parseColor("#666666"));
                ingTxt.setTextColor(Color.parseColor("#666666"));
                downTxt.setTextColor(Color.parseColor("#666666"));
                returnTxt.setTextColor(Color.parseColor("#21aeba"));
                break;
            }
            default:
                allTxt.setTextColor(Color.parseColor("#21aeba"));
                ingTxt.setTextColor(Color.parseColor("#666666"));
                downTxt.setTextColor(Color.parseColor("#666666"));
                returnTxt.setTextColor(Color.parseColor("#666666"));
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Unregisters before the activity is torn down, so later responses no longer call update.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
