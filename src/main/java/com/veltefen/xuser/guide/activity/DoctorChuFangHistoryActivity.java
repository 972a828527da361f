/*
 * Lists the earlier intervention prescriptions for the user whose id comes in the "userId" extra.
 * onCreate requests the history once. A code of 0 hands the "obj" array to ChuFangAdapter for the
 * ListView, and any other code shows the server's message. Each row shows a label with a date
 * formatted from the record's "createTime". Tapping a row opens the result screen with that
 * record's "id".
 */
package com.veltefen.xuser.guide.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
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
import com.daltenex.utils.DateUtils;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class DoctorChuFangHistoryActivity extends FragmentActivity {
    protected Context mContext;
    private ListView mChuFangList;

    private String userid = "";
    /**
     * Only set after a successful response, so the list stays empty until then.
     */
    private ChuFangAdapter chuFangAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        setContentView(R.layout.activity_doctor_chu_fang_history);
        userid = getIntent().getStringExtra("userId");
        AppHeaderUi.setTitle(this, "历史干预处方");

        mChuFangList = findViewById(R.id.chufang_list);
        final Map<String,String> params = new HashMap<>();
        params.put("userid", userid);
        CgmJsonTransport.getChuFangHistory(JsonUtil.toJsonObject(params),
                LifecycleJsonCallbacks.bindOwner(this, new LegacyJsonFullCallback() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            org.json.JSONObject json = CgmJsonHelper.fullRootToOrgJson(response);
                            // The list is filled only on code 0; otherwise the server's "msg" is
                            // toasted and no adapter is set.
                            if (json.getInt("code") == 0) {
                                chuFangAdapter = new ChuFangAdapter(DoctorChuFangHistoryActivity.this, json.getJSONArray("obj"));
                                mChuFangList.setAdapter(chuFangAdapter);

                            }else {
                                ToastUtils.show(mContext, json.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Transport failures and transport toasts are ignored, leaving an empty list.
                    @Override
                    public void onFail(Throwable throwable) {
                    }

                    @Override
                    public void onToast(String message) {
                    }
                }));
    }


    /**
     * Reads rows straight from the JSON array by position, with no copy or conversion up front.
     */
    class ChuFangAdapter extends BaseAdapter {
        private Context mContext;
        private JSONArray array;

        public ChuFangAdapter(Context context, JSONArray duidan) {
            mContext = context;
            this.array = duidan;
        }

        @Override
        public int getCount() {
            // The row count is the length of the server's "obj" array.
            return array.length();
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
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            // A recycled row view is reused as is, and only a null one is inflated, so the text
            // and click listener below are set again on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_doctor_chu_fang, null);
            }

            TextView name = convertView.findViewById(R.id.name);
            try {
                // DateUtils.getCurrentMonth3 formats the record's "createTime"; a missing key or
                // an unparsable date is printed and the row still gets its click listener.
                name.setText("干预处方 " + DateUtils.getCurrentMonth3(array.getJSONObject(position).getString("createTime")));
            } catch (JSONException | ParseException e) {
                e.printStackTrace();
            }

            // position is final so this listener opens the record for the row's current position
            // even after the view is recycled.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(DoctorChuFangHistoryActivity.this, DoctorChuFangResultActivity.class);
                    try {
                        // If the id cannot be read the intent goes without "chufangId", and the
                        // result screen then falls back to 0.
                        intent.putExtra("chufangId", array.getJSONObject(position).getInt("id"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    startActivity(intent);
                }
            });

            return convertView;
        }
    }

}
