/*
 * Shows one doctor's research projects and opens a project screen when one is tapped. Each
 * onResume posts getDoctorProjects with the doctor id from the intent. Code 0 with a non-empty obj
 * array fills a DoctorProjectAdapter and shows the list, an empty array shows the hint text
 * instead, and any other code toasts the server's msg. A tap reads that row's projectType,
 * projectName and projectId and starts DoctorProjectManagerActivity with them.
 */
package com.veltefen.xuser.guide.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.guide.adapter.DoctorProjectAdapter;
import com.veltefen.xuser.network.transport.CgmJsonHelper;
import com.veltefen.xuser.network.transport.CgmJsonTransport;
import com.veltefen.xuser.network.transport.LegacyJsonFullCallback;
import com.veltefen.xuser.network.transport.LifecycleJsonCallbacks;
import com.veltefen.xuser.utils.JsonUtil;
import com.veltefen.xuser.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class DoctorProjectListActivity extends FragmentActivity {

    protected Context mContext;
    private ListView projectListView;
    private TextView hintTextView;
    private DoctorProjectAdapter adapter;
    /**
     * The empty defaults are replaced in onCreate by the doctor_userId and doctor_name extras.
     */
    String doctorId = "";
    String doctorName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_doctor_project_list);
        doctorId = getIntent().getStringExtra("doctor_userId");
        doctorName = getIntent().getStringExtra("doctor_name");
        // The title is the doctor's name followed by a fixed suffix saying these are that doctor's
        // research projects.
        AppHeaderUi.setTitle(this, doctorName + "的科研项目");
        init();
    }

    private void init(){
        hintTextView = (TextView) findViewById(R.id.hintTxt);
        projectListView = (ListView) findViewById(R.id.project_listview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the project screen reloads the list. Each
        // success builds a new adapter and click listener that replace the old ones.
        Map<String, String> getParams = new HashMap<String, String>();
        getParams.put("doctorUserId", doctorId);
        CgmJsonTransport.getDoctorProjects(JsonUtil.toJsonObject(getParams), LifecycleJsonCallbacks.bindOwner(this, new LegacyJsonFullCallback() {
            @Override
            public void onResponse(JSONObject response) {
                org.json.JSONObject body3;
                try {
                    body3 = CgmJsonHelper.fullRootToOrgJson(response);
                    if (body3.getInt("code") == 0){
                        final JSONArray array3 = body3.getJSONArray("obj");
                        if (array3.length() > 0){
                            hintTextView.setVisibility(View.GONE);
                            projectListView.setVisibility(View.VISIBLE);
                            adapter = new DoctorProjectAdapter(mContext, array3);
                            projectListView.setAdapter(adapter);
                            // Reads from array3, captured from this same response, so each tapped
                            // position matches the row the adapter shows there.
                            projectListView.setOnItemClickListener((parent, view, position, id) -> {
                                try {
                                    org.json.JSONObject jsonObject = array3.getJSONObject(position);
                                    int projectType = jsonObject.getInt("projectType");
                                    String projectName = jsonObject.getString("projectName");
                                    int projectId = jsonObject.getInt("projectId");
                                    Intent intent = new Intent(DoctorProjectListActivity.this, DoctorProjectManagerActivity.class);
                                    // Forwarded under the key "doctorId", although this screen
                                    // reads it under "doctor_userId".
                                    intent.putExtra("doctorId", doctorId);
                                    // The numbers are turned into strings by concatenation, so
                                    // projectId 12 goes out as "12". visitType is always "3" from
                                    // this screen.
                                    intent.putExtra("projectType", ""+projectType);
                                    intent.putExtra("projectName", projectName);
                                    intent.putExtra("projectId", "" + projectId);
                                    intent.putExtra("visitType", "3");
                                    startActivity(intent);
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            });
                        }else {
                            hintTextView.setVisibility(View.VISIBLE);
                            projectListView.setVisibility(View.GONE);
                        }
                    }else {
                        ToastUtils.show(mContext, body3.getString("msg"));
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onToast(String toast) {

            }

            // Failures and toasts are ignored, so the hint text and list keep whatever visibility
            // they already had.
            @Override
            public void onFail(Throwable t) {

            }
        }));
    }
}
