/*
 * Shows one saved intervention prescription in read-only text views, loaded by the id passed in
 * the "chufangId" extra. onCreate binds the five views first, then requests the detail for that
 * id. A code of 0 fills the views from "obj", and any other code shows the server's message.
 */
package com.veltefen.xuser.guide.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.network.transport.CgmJsonHelper;
import com.veltefen.xuser.network.transport.CgmJsonTransport;
import com.veltefen.xuser.network.transport.LegacyJsonFullCallback;
import com.veltefen.xuser.network.transport.LifecycleJsonCallbacks;
import com.veltefen.xuser.utils.JsonUtil;
import com.veltefen.xuser.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class DoctorChuFangResultActivity extends FragmentActivity {
    protected Context mContext;
    private TextView name;
    private TextView age;
    private TextView bmi;
    private TextView period;
    private TextView suggest;

    private int chufangId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        setContentView(R.layout.activity_doctor_chu_fang_result);
        // 0 is used when the extra is absent.
        chufangId = getIntent().getIntExtra("chufangId", 0);
        AppHeaderUi.setTitle(this, "干预处方");

        name = findViewById(R.id.name);
        age = findViewById(R.id.age);
        bmi = findViewById(R.id.bmi);
        period = findViewById(R.id.period);
        suggest = findViewById(R.id.suggest);

        final Map<String,String> params = new HashMap<>();
        // The map holds strings, so the id is concatenated into one; an id of 15 goes out as "15".
        params.put("id", chufangId + "");
        CgmJsonTransport.getChuFangDetail(JsonUtil.toJsonObject(params),
                LifecycleJsonCallbacks.bindOwner(this, new LegacyJsonFullCallback() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            org.json.JSONObject json = CgmJsonHelper.fullRootToOrgJson(response);
                            if (json.getInt("code") == 0) {
                                org.json.JSONObject obj = json.getJSONObject("obj");
                                name.setText(obj.getString("realName"));
                                age.setText(obj.getString("age"));
                                bmi.setText(obj.getString("bmi"));
                                // The period row shows the server's "prescription" text, not the
                                // numeric period id the edit screen sent.
                                period.setText(obj.getString("prescription"));
                                suggest.setText(obj.getString("suggest"));

                            }else {
                                ToastUtils.show(mContext, json.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Transport failures and transport toasts are ignored, so the views keep their
                    // layout contents.
                    @Override
                    public void onFail(Throwable throwable) {
                    }

                    @Override
                    public void onToast(String message) {
                    }
                }));
    }
}
