/*
 * Lists the doctors the current user has consulted and opens a doctor's profile on tap. Each
 * onResume asks CgmJsonTransport for the consult doctors of the user's id, turns the response into
 * org.json and keeps its "obj" array, which a new DoctorAdapter then renders. Each row shows
 * photo, name, hospital, inquiry type, fee and any remaining free consultations, and a tap starts
 * DoctorInfo3Activity with that doctor's user id.
 */
package com.veltefen.xuser.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.contact.activity.DoctorInfo3Activity;
import com.veltefen.xuser.network.transport.CgmJsonHelper;
import com.veltefen.xuser.network.transport.CgmJsonTransport;
import com.veltefen.xuser.network.transport.LegacyJsonFullCallback;
import com.veltefen.xuser.network.transport.LifecycleJsonCallbacks;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.JsonUtil;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class MessageAboutDoctor extends FragmentActivity {
    private ListView doctorList;
    /**
     * Read by the adapter at bind time; it starts empty, and no adapter exists until the first
     * response arrives.
     */
    private JSONArray docotrAry;
    private DoctorAdapter doctorAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_about_doctor);
        AppHeaderUi.setTitle(this, "我的医生");

        docotrAry = new JSONArray();
        doctorList = (ListView) findViewById(R.id.list_view);
    }
    /**
     * The list is fetched again every time the screen comes to the front, so it picks up changes
     * made elsewhere.
     */
    @Override
    protected  void onResume(){
        super.onResume();
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("userid", CommonUtils.getSelfInfo().userId);
        JSONObject paramObj = JsonUtil.toJsonObject(paramsMap);
        CgmJsonTransport.getConsultDoctors(paramObj,
                LifecycleJsonCallbacks.bindOwner(this, new LegacyJsonFullCallback() {
                    @Override
                    public void onResponse(JSONObject arg0) {
                        try {
                            org.json.JSONObject object = CgmJsonHelper.fullRootToOrgJson(arg0);
                            // The doctor entries sit under the "obj" key of the response root.
                            docotrAry = object.getJSONArray("obj");
                            // A fresh adapter is attached on every response instead of notifying
                            // the old one.
                            doctorAdapter = new DoctorAdapter();
                            doctorList.setAdapter(doctorAdapter);
                        } catch (JSONException e) {
                            // Rethrown as an unchecked exception, so a malformed response escapes
                            // the callback.
                            throw new RuntimeException(e);
                        }
                    }

                    @Override
                    public void onFail(Throwable arg0) {

                    }

                    @Override
                    public void onToast(String arg0) {

                    }
                }));
    }

    private class DoctorAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return docotrAry.length();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_message_about_doctor, null);
            }
            RoundedImageView avatar = (RoundedImageView) convertView.findViewById(R.id.avatar);
            // Sets the avatar's corner radius to 120.
            avatar.setCornerRadius(120.0F);
            TextView name = (TextView) convertView.findViewById(R.id.name);
            TextView hospitalName = (TextView) convertView.findViewById(R.id.hospitalName);
            TextView askType = (TextView) convertView.findViewById(R.id.ask_type);
            TextView consultprice = (TextView) convertView.findViewById(R.id.consult_price);
            LinearLayout freeLayout = (LinearLayout) convertView.findViewById(R.id.free_layout);
            TextView freeTimes = (TextView) convertView.findViewById(R.id.free_times);

            // Assigned once inside the try, which keeps it effectively final for the click lambda
            // below.
            int doctorUserid ;
            try {
                org.json.JSONObject obj = docotrAry.getJSONObject(position);
                ImageDisplay.display(avatar, obj.getString("photo"));
                name.setText(obj.getString("doctorName"));
                hospitalName.setText(obj.getString("hospitalName"));
                askType.setText(obj.getString("inquiryName"));
                // For example, a fee of "50" shows as "¥50/次".
                consultprice.setText("¥" + obj.getString("fee") + "/次");
                // The free-times block appears only when remainCnt is positive: a count of 3 shows
                // "3次", while 0 or less hides it.
                if (obj.getInt("remainCnt") > 0) {
                    freeLayout.setVisibility(View.VISIBLE);
                    freeTimes.setText(obj.getInt("remainCnt") + "次");
                } else {
                    freeLayout.setVisibility(View.GONE);
                }
                doctorUserid = obj.getInt("doctorUserId");
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }

            // Set again on each bind so a recycled row opens the doctor it now shows.
            convertView.setOnClickListener(v -> {
                Intent it = new Intent(getBaseContext(), DoctorInfo3Activity.class);
                // The profile screen reads the doctor's user id from this extra key.
                it.putExtra("com.nu.extra.userid", doctorUserid);
                startActivity(it);
            });

            return convertView;
        }
    }
}
