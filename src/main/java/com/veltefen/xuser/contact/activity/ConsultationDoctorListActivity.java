/*
 * Shows a paged list of doctors fetched from the server, with a search box, three sort tabs and an
 * area picker, each of which restarts the list from page one. Every restart builds a new task from
 * the current task's fields, sets page and filter, and sends it. update accepts only the answer to
 * whichever task is current and appends its doctors to doctorAry, which the adapter reads
 * directly. Pull-to-refresh and load-more drive the page counter, and onCreate and onDestroy
 * register and unregister the activity with HttpTaskObserver so that answers reach update.
 */
package com.veltefen.xuser.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.network.http.GetConsultationRecomandDoctorMoreTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;
import com.daltenex.widgets.roundedimageview.RoundedImageView;
import com.daltenex.widgets.xlistview.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsultationDoctorListActivity extends FragmentActivity implements HttpObserver, View.OnClickListener, XListView.IXListViewListener {
    protected Context mContext;
    /**
     * Rows gathered so far across all loaded pages. The adapter counts and binds from this field,
     * so replacing it with a new array empties the list the next time notifyDataSetChanged runs.
     */
    private JSONArray doctorAry = new JSONArray();
    private XListView doctorListView;
    private RecomandDoctorAllAdapter doctorAllAdapter;
    private EditText searchEdit;
    /**
     * The list's current task. Page, type and search text stay set on it between sends, so a
     * refresh or load-more repeats the last filter and search. Each start over (a search, a tab,
     * an area, a refresh) sends a new one with the same fields, see newListTask().
     */
    private GetConsultationRecomandDoctorMoreTask getConsultationRecomandDoctorMoreTask;
    /**
     * Page last asked for, starting at 1. Load-more raises it before sending, and a failed answer
     * lowers it again, but never below 1.
     */
    private int page = 1;

    /**
     * Three sort tabs and the area selector. The choice in effect is drawn in the highlight colour
     * and the others in grey.
     */
    private TextView defaultTxt;
    private TextView serviceTxt;
    private TextView rateTxt;
    private TextView locationTxt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Registered before any send so that the first answer reaches update; removed again in
        // onDestroy.
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_consultation_doctor_list);
        AppHeaderUi.setTitle(this, "医生列表");
        init();
        // The first task is built directly because there is no current task yet for newListTask to
        // copy. Type "10" matches the default tab that init highlights.
        getConsultationRecomandDoctorMoreTask = new GetConsultationRecomandDoctorMoreTask();
        getConsultationRecomandDoctorMoreTask.setPage(page);
        getConsultationRecomandDoctorMoreTask.setType("10");
        HttpTasks.send(this, getConsultationRecomandDoctorMoreTask);
    }

    void init(){
        searchEdit = (EditText) findViewById(R.id.editText);
        // Every edit, deleting text included, restarts the list as a search on the default tab.
        // The area label returns to its placeholder and the whole text typed so far is sent as the
        // search.
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                defaultTxt.setTextColor(Color.parseColor("#21aeba"));
                serviceTxt.setTextColor(Color.parseColor("#666666"));
                rateTxt.setTextColor(Color.parseColor("#666666"));
                locationTxt.setText("地区");
                locationTxt.setTextColor(Color.parseColor("#666666"));
                doctorAry = new JSONArray();
                page = 1;
                // Copies the current fields first, then overrides page, type and search, so an
                // area code chosen earlier is replaced by the default type.
                getConsultationRecomandDoctorMoreTask = newListTask();
                getConsultationRecomandDoctorMoreTask.setPage(page);
                getConsultationRecomandDoctorMoreTask.setType("10");
                getConsultationRecomandDoctorMoreTask.setSearch(s.toString());
                HttpTasks.send(ConsultationDoctorListActivity.this, getConsultationRecomandDoctorMoreTask);
            }
        });

        // Both pull gestures start enabled. update turns load-more off when a page comes back
        // empty and on again when a page has rows.
        doctorListView = (XListView) findViewById(R.id.listview);
        doctorListView.setXListViewListener(this);
        doctorListView.setPullLoadEnable(true);
        doctorListView.setPullRefreshEnable(true);
        doctorAllAdapter = new RecomandDoctorAllAdapter();
        doctorListView.setAdapter(doctorAllAdapter);

        // The tab views are looked up after the text watcher is added; this works because the
        // watcher only fires on edits made after init has returned.
        defaultTxt = (TextView) findViewById(R.id.text1);
        defaultTxt.setTextColor(Color.parseColor("#21aeba"));
        defaultTxt.setOnClickListener(this);
        serviceTxt = (TextView) findViewById(R.id.text2);
        serviceTxt.setOnClickListener(this);
        rateTxt = (TextView) findViewById(R.id.text3);
        rateTxt.setOnClickListener(this);
        locationTxt = (TextView) findViewById(R.id.text4);
        locationTxt.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name matches the one ended in onPause, so analytics can pair the start and end.
        UmengRegistry.analytics().onPageStart("ConsultationDoctorListActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengRegistry.analytics().onPageEnd("ConsultationDoctorListActivity");
    }

    @Override
    public void update(HttpTask task) {
        // Observers receive every task, so anything other than the list's current task is ignored
        // here: an answer to a task that a later start over replaced would add the old list's rows.
        if (task == getConsultationRecomandDoctorMoreTask) {
            // Both loading indicators are stopped on success and on failure alike, since either
            // gesture may have started this request.
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                doctorListView.stopLoadMore();
                doctorListView.stopRefresh();
                GetConsultationRecomandDoctorMoreTask taskTemp = (GetConsultationRecomandDoctorMoreTask) task;
                // An empty page means there is nothing more to load, so the load-more gesture is
                // turned off. For example, a first page of 10 rows leaves 10 items, and an empty
                // page 2 then leaves 10 and disables load-more.
                if (taskTemp.doctorAry.length() > 0) {
                    doctorListView.setPullLoadEnable(true);
                    for (int i = 0; i < taskTemp.doctorAry.length(); i++) {
                        JSONObject jsonObjProp;
                        try {
                            // Each row is appended to the shared array. A row that isn't a JSON
                            // object is logged and skipped, and the rest are still added.
                            jsonObjProp = ((GetConsultationRecomandDoctorMoreTask) task).doctorAry.getJSONObject(i);
                            doctorAry.put(jsonObjProp);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }else {
                    doctorListView.setPullLoadEnable(false);
                }
                doctorAllAdapter.notifyDataSetChanged();
            } else {
                doctorListView.stopLoadMore();
                doctorListView.stopRefresh();
                // Undoes the increment from onLoadMore so the next attempt asks for the same page:
                // a failed page 3 sets page back to 2, and the next load-more sends 3 again. A
                // failed first page keeps page at 1.
                if (page > 1) {
                    page--;
                }
                ToastUtils.show(mContext, task.getErrorMsg());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each sort tab highlights itself, resets the area label and restarts at page 1 with its
        // own type value. The copied fields keep any search text set earlier.
        if(v == defaultTxt){
            defaultTxt.setTextColor(Color.parseColor("#21aeba"));
            serviceTxt.setTextColor(Color.parseColor("#666666"));
            rateTxt.setTextColor(Color.parseColor("#666666"));
            locationTxt.setText("地区");
            locationTxt.setTextColor(Color.parseColor("#666666"));

            doctorAry = new JSONArray();
            page = 1;
            getConsultationRecomandDoctorMoreTask = newListTask();
            getConsultationRecomandDoctorMoreTask.setPage(page);
            getConsultationRecomandDoctorMoreTask.setType("10");
            HttpTasks.send(this, getConsultationRecomandDoctorMoreTask);

        }else if(v == serviceTxt){
            defaultTxt.setTextColor(Color.parseColor("#666666"));
            serviceTxt.setTextColor(Color.parseColor("#21aeba"));
            rateTxt.setTextColor(Color.parseColor("#666666"));
            locationTxt.setText("地区");
            locationTxt.setTextColor(Color.parseColor("#666666"));

            doctorAry = new JSONArray();
            page = 1;
            getConsultationRecomandDoctorMoreTask = newListTask();
            getConsultationRecomandDoctorMoreTask.setPage(page);
            getConsultationRecomandDoctorMoreTask.setType("20");
            HttpTasks.send(this, getConsultationRecomandDoctorMoreTask);

        }else if(v == rateTxt){
            defaultTxt.setTextColor(Color.parseColor("#666666"));
            serviceTxt.setTextColor(Color.parseColor("#666666"));
            rateTxt.setTextColor(Color.parseColor("#21aeba"));
            locationTxt.setText("地区");
            locationTxt.setTextColor(Color.parseColor("#666666"));

            doctorAry = new JSONArray();
            page = 1;
            getConsultationRecomandDoctorMoreTask = newListTask();
            getConsultationRecomandDoctorMoreTask.setPage(page);
            getConsultationRecomandDoctorMoreTask.setType("30");
            HttpTasks.send(this, getConsultationRecomandDoctorMoreTask);

        }else if(v == locationTxt){
            // Request code 888 is what onActivityResult checks to recognise the area picker's
            // answer.
            Intent intent = new Intent(getBaseContext(), ConsultationSelectAreaActivity.class);
            startActivityForResult(intent, 888);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 888){
            // A cancelled picker leaves the list and the labels as they were.
            if (resultCode == RESULT_OK) {
                String areaTemp = data.getStringExtra("code");
                String areaName = data.getStringExtra("area");
                locationTxt.setText(areaName);
                locationTxt.setTextColor(Color.parseColor("#21aeba"));
                defaultTxt.setTextColor(Color.parseColor("#666666"));
                serviceTxt.setTextColor(Color.parseColor("#666666"));
                rateTxt.setTextColor(Color.parseColor("#666666"));

                doctorAry = new JSONArray();
                page = 1;
                getConsultationRecomandDoctorMoreTask = newListTask();
                getConsultationRecomandDoctorMoreTask.setPage(page);
                // The area code is sent in the type field, so it replaces whichever sort tab was
                // in effect, and no tab stays highlighted.
                getConsultationRecomandDoctorMoreTask.setType(areaTemp);
                HttpTasks.send(this, getConsultationRecomandDoctorMoreTask);
            }
        }
    }

    /**
     * Adapter over doctorAry. Each row shows one doctor with a label and price for each of the
     * doctor's goods, and a tap opens that doctor's detail page.
     */
    class RecomandDoctorAllAdapter extends BaseAdapter {

        @Override
        public int getCount() {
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ViewHolder holder;
            // Rows are reused through the ViewHolder stored as the view's tag, so child views are
            // looked up only when a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_recomand_doctor, null);
                holder.avator = (RoundedImageView) view.findViewById(R.id.image);
                holder.name = (TextView) view.findViewById(R.id.name);
                holder.praiseRate = (TextView) view.findViewById(R.id.praise_rate);
                holder.serviceNum = (TextView) view.findViewById(R.id.service_num);
                holder.title = (TextView) view.findViewById(R.id.title);
                holder.desc = (TextView) view.findViewById(R.id.desc);
                holder.layout = (LinearLayout) view.findViewById(R.id.layout);
                holder.askDoctor = (TextView) view.findViewById(R.id.ask);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            try {
                final JSONObject object = doctorAry.getJSONObject(position);
                holder.avator.setCornerRadius(80);
                // Missing fields are read as empty, so every part of a recycled row is rebound to
                // the doctor at this position.
                if(!TextUtils.isEmpty(object.optString("photo"))) {
                    ImageDisplay.display(holder.avator, object.optString("photo"));
                }else {
                    holder.avator.setImageResource(R.drawable.ic_doctor_avator_man);
                }
                if(!TextUtils.isEmpty(object.optString("realname"))){
                    holder.name.setText(object.optString("realname"));
                }else {
                    holder.name.setText("--");
                }

                // For a JSON null, optString returns the text "null", so that literal stands for
                // "no department".
                if(object.optString("department_name").equals("null")){
                    holder.title.setText(object.optString("sc_name"));
                }else {
                    holder.title.setText(object.optString("department_name") + "-" + object.optString("sc_name"));
                }
                holder.praiseRate.setText(object.optString("good_rate"));
                holder.serviceNum.setText(object.optString("service_amount"));
                holder.desc.setText(object.optString("speciality"));

                // A doctor without a goods array gets no labels.
                JSONArray array = object.optJSONArray("goods");
                if (array == null) {
                    array = new JSONArray();
                }
                // A recycled row still holds the previous doctor's labels. Without this, a row
                // that showed 3 labels would show 4 after binding a doctor with 1.
                holder.layout.removeAllViews();
                for (int j = 0; j < array.length(); j++) {
                    JSONObject jsonObject = array.getJSONObject(j);
                    View layout = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_consultation_label, null);
                    TextView label = (TextView) layout.findViewById(R.id.text2);
                    TextView price = (TextView) layout.findViewById(R.id.text_price);
                    label.setText(jsonObject.optString("goods_name"));
                    price.setText("¥" + jsonObject.optString("after_discount") + "/次");
                    holder.layout.addView(layout);
                }

                // A new listener is set on every bind, so a reused row opens the doctor now at
                // this position, captured through the final object.
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent();
                        i.setClass(getBaseContext(), DoctorInfo3Activity.class);
                        try {
                            // If userid is absent, getString throws, the error is logged and the
                            // detail page opens without the user id extra.
                            i.putExtra("com.nu.extra.userid", Integer.valueOf(object.getString("userid")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        i.putExtra("SHOWDELBTN", false);
                        i.putExtra("ISFROMROOM", false);
                        startActivity(i);
                    }
                });

            } catch (JSONException e) {
                // A JSONException inside the try, such as a goods entry that isn't an object,
                // stops binding for this row, so the labels after it and the click listener aren't
                // set.
                e.printStackTrace();
            }

            return view;
        }

    }

    /**
     * Caches a row's child views so that getView finds them through the row's tag.
     */
    private class ViewHolder {
        RoundedImageView avator;
        TextView name;
        TextView title;
        TextView desc;
        TextView askDoctor;
        TextView praiseRate;
        TextView serviceNum;
        LinearLayout layout;
    }

    @Override
    public void onRefresh() {
        // Clear the list so the reloaded first page isn't appended to old items
        doctorAry = new JSONArray();
        // Notified at once so the emptied list shows while the first page reloads.
        doctorAllAdapter.notifyDataSetChanged();
        page = 1;
        // The copied fields carry the type and search of the last start over, so a refresh reloads
        // the same filter.
        getConsultationRecomandDoctorMoreTask = newListTask();
        getConsultationRecomandDoctorMoreTask.setPage(page);
        HttpTasks.send(this, getConsultationRecomandDoctorMoreTask);
    }

    @Override
    public void onLoadMore() {
        // Reuses the current task instead of copying it, so update still accepts its answer. Only
        // the page changes and the filter stays.
        page++;
        getConsultationRecomandDoctorMoreTask.setPage(page);
        HttpTasks.send(this, getConsultationRecomandDoctorMoreTask);
    }

    /**
     * A new task with the fields of the current one, for a list that starts over while an answer
     * to the current one may still be on its way.
     */
    private GetConsultationRecomandDoctorMoreTask newListTask() {
        GetConsultationRecomandDoctorMoreTask task = new GetConsultationRecomandDoctorMoreTask();
        // Copies every entry of the current task's field map, so the new task starts with whatever
        // fields the current one had set.
        task.getFields().putAll(getConsultationRecomandDoctorMoreTask.getFields());
        return task;
    }

    @Override
    protected void onDestroy() {
        // Unregistered before teardown so that answers arriving after this aren't passed to
        // update.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }

}
