/*
 * Shows a list of recommended doctors fetched from the server and opens a doctor's detail screen
 * when a row is tapped, or the full doctor list from a button. The activity registers itself as an
 * HTTP observer in onCreate and removes itself in onDestroy. Each onResume sends a
 * GetConsultationAskDoctorRecordTask, and update swaps the result into doctorAry and tells the
 * adapter to redraw. The inner adapter reads doctorAry directly, so that field is the state shared
 * between the network callback and the list rows.
 */
package com.veltefen.xuser.contact.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.network.http.GetConsultationAskDoctorRecordTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.ImageDisplay;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsultationRecomandDoctorActivity extends FragmentActivity implements HttpObserver {

    private ListView recomandDoctorList;
    private Button moreDoctorBtn;

    private RecomandDoctorAdapter doctorAdapter;
    /**
     * Starts as an empty array so the adapter reports zero rows until the first successful
     * response replaces it.
     */
    private JSONArray doctorAry = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request can be sent in onResume, so the response reaches update;
        // the matching removal is in onDestroy.
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_recomand_doctor);
        AppHeaderUi.setTitle(this, "推荐医生");
        recomandDoctorList = (ListView) findViewById(R.id.recomand_doctor_list);
        doctorAdapter = new RecomandDoctorAdapter();
        recomandDoctorList.setAdapter(doctorAdapter);
        moreDoctorBtn = (Button) findViewById(R.id.find_more);
        moreDoctorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), ConsultationDoctorListActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengRegistry.analytics().onPageEnd("ConsultationRecomandDoctorActivity");
    }

    /**
     * Every resume starts page timing and sends a fresh doctor request, so returning from a detail
     * screen refetches and redraws the list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        UmengRegistry.analytics().onPageStart("ConsultationRecomandDoctorActivity");
        // 获取医生
        HttpTasks.send(this, new GetConsultationAskDoctorRecordTask());
    }

    @Override
    public void update(HttpTask task) {
        // Only a successful doctor-record task is handled; other tasks and failed requests leave
        // the current list unchanged and show no message.
        if (task instanceof GetConsultationAskDoctorRecordTask && task.getResultCode() == HttpTask.ResultCode.OK) {
            GetConsultationAskDoctorRecordTask recordTask = (GetConsultationAskDoctorRecordTask) task;

            // The whole array is replaced rather than merged, so each response defines the full
            // list.
            doctorAry = recordTask.orderAry;

            doctorAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the observer registration made in onCreate before the superclass teardown runs.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }

    /**
     * Backed by the outer doctorAry with no copy of its own, so reassigning that field and calling
     * notifyDataSetChanged is enough to show new data.
     */
    class RecomandDoctorAdapter extends BaseAdapter {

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
            // The row position doubles as the id, since the JSON entries carry no separate key
            // used here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // A new row inflates the layout once and caches its child views in a ViewHolder tag;
            // recycled rows reuse those lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_recomand_doctor, null);
                holder.avator = (RoundedImageView) convertView.findViewById(R.id.image);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.praiseRate = (TextView) convertView.findViewById(R.id.praise_rate);
                holder.serviceNum = (TextView) convertView.findViewById(R.id.service_num);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.desc = (TextView) convertView.findViewById(R.id.desc);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
                holder.askDoctor = (TextView) convertView.findViewById(R.id.ask);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Missing fields are read as empty, so every part of a recycled row is rebound to
            // the doctor at this position.
            try {
                final JSONObject object = doctorAry.getJSONObject(position);

                // The radius is reapplied on every bind, for new and recycled rows alike.
                holder.avator.setCornerRadius(80);
                // A missing or empty "photo" falls back to the default avatar.
                if (!TextUtils.isEmpty(object.optString("photo"))) {
                    ImageDisplay.display(holder.avator, object.optString("photo"));
                } else {
                    holder.avator.setImageResource(R.drawable.ic_doctor_avator_man);
                }
                // An absent or empty name shows "--" instead of a blank.
                if (!TextUtils.isEmpty(object.optString("realname"))) {
                    holder.name.setText(object.optString("realname"));
                } else {
                    holder.name.setText("--");
                }
                // Joins department_name and sc_name with a hyphen: "A" and "B" give "A-B"; if both
                // are missing, optString yields empty strings and the title reads just "-".
                holder.title.setText(object.optString("department_name") + "-" + object.optString("sc_name"));
                holder.praiseRate.setText(object.optString("good_rate"));
                holder.serviceNum.setText(object.optString("service_amount"));
                holder.desc.setText(object.optString("speciality"));

                // A doctor without a goods array gets an empty one, so the loop below adds no
                // labels.
                JSONArray jsonArray = object.optJSONArray("goods");
                if (jsonArray == null) {
                    jsonArray = new JSONArray();
                }
                // Clearing first matters for recycled rows: without it, labels from the doctor
                // this row showed before would stay and the new ones would be appended after them.
                holder.layout.removeAllViews();
                for (int j = 0; j < jsonArray.length(); j++) {

                    JSONObject goodsObject = jsonArray.getJSONObject(j);
                    View view = LayoutInflater.from(ConsultationRecomandDoctorActivity.this.getBaseContext()).inflate(R.layout.item_consultation_label, null);
                    TextView text = (TextView) view.findViewById(R.id.text2);
                    TextView priceText = (TextView) view.findViewById(R.id.text_price);

                    text.setText(goodsObject.optString("goods_name"));
                    // Price text is built from after_discount, so "30" becomes "¥30/次", and a
                    // missing value gives "¥/次".
                    priceText.setText("¥" + goodsObject.optString("after_discount") + "/次");
                    holder.layout.addView(view);
                }
                // A new listener is set on every bind so a tap opens the doctor captured for this
                // position, not the one the recycled row showed earlier.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent();
                        intent.setClass(getBaseContext(), DoctorInfo3Activity.class);
                        try {
                            // The user id arrives as a string and is parsed to an Integer; if the
                            // key is missing, the JSONException is logged and the detail screen
                            // still opens without the id extra.
                            intent.putExtra("com.nu.extra.userid", Integer.valueOf(object.getString("userid")));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        intent.putExtra("SHOWDELBTN", false);
                        intent.putExtra("ISFROMROOM", false);
                        startActivity(intent);
                    }
                });
            } catch (JSONException e) {
                // If the entry at this position or one of its goods entries is not a JSON object,
                // binding stops here and the row is returned with whatever it already showed.
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Caches one doctor row's child views; an instance is stored as the row's tag.
     */
    private class ViewHolder {
        RoundedImageView avator;
        TextView name;
        TextView title;
        TextView praiseRate;
        TextView serviceNum;
        TextView desc;
        LinearLayout layout;
        TextView askDoctor;
    }
}
