/*
 * Loads the patient feedback list from the server and shows it in a grid. onCreate sends one
 * request for page 1 with a page size of 50, and the callback is wrapped by
 * LifecycleJsonCallbacks.bindOwner with this activity as owner. On a success code the callback
 * writes the total into the header text, then either shows the empty hint or builds a GridAdapter
 * over the returned rows. Tapping a grid cell opens WebViewActivity at that row's url.
 */
package com.veltefen.xuser.guide.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.network.transport.CgmJsonHelper;
import com.veltefen.xuser.network.transport.CgmJsonTransport;
import com.veltefen.xuser.network.transport.LegacyJsonFullCallback;
import com.veltefen.xuser.network.transport.LifecycleJsonCallbacks;
import com.veltefen.xuser.utils.JsonUtil;
import com.veltefen.xuser.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class PatientsFeedbackActivity extends FragmentActivity {

    private GridView mGridView;
    private GridAdapter gridAdapter;
    protected Context mContext;
    private TextView descTxt;
    private LinearLayout hintLayout;
    /**
     * Both paging values are sent once, as strings, from onCreate; nothing here changes them, so
     * only the first page is ever requested.
     */
    private int pageNum = 1;
    private int pageSize = 50;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_patients_feedback);

        AppHeaderUi.setTitle(this, "患者反馈");

        descTxt = (TextView) findViewById(R.id.desc);
        mGridView = (GridView) findViewById(R.id.gridView);
        hintLayout = (LinearLayout) findViewById(R.id.hintLayout);

        // The parameters travel as string values, e.g. {"pageNum":"1","pageSize":"50"}, after
        // JsonUtil turns the map into a JSON object.
        final HashMap<String, String> map = new HashMap<>();
        map.put("pageNum", pageNum + "");
        map.put("pageSize", pageSize + "");

        CgmJsonTransport.getPatientFeedback(JsonUtil.toJsonObject(map),
                LifecycleJsonCallbacks.bindOwner(this, new LegacyJsonFullCallback() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The fastjson root is converted to org.json, so every getter below throws
                    // JSONException on a missing key or wrong type.
                    org.json.JSONObject json = CgmJsonHelper.fullRootToOrgJson(response);
                    // Code 0 means success; any other code only shows the server's msg as a toast
                    // and leaves the views as they were.
                    if (json.getInt("code") == 0) {
                        org.json.JSONObject obj = json.getJSONObject("obj");

                        // The header count comes from total, not from the length of rows.
                        descTxt.setText("您收到了" + obj.getInt("total") + "份反馈");

                        // Zero shows the hint and removes the grid; any other total does the
                        // reverse. The grid's item count comes from rows, so it shows only the
                        // rows returned in this page.
                        if (obj.getInt("total") == 0) {
                            hintLayout.setVisibility(View.VISIBLE);
                            mGridView.setVisibility(View.GONE);
                        } else {
                            hintLayout.setVisibility(View.GONE);
                            mGridView.setVisibility(View.VISIBLE);

                            // A new adapter is built on each successful response and holds the
                            // rows array directly.
                            gridAdapter = new GridAdapter(PatientsFeedbackActivity.this, obj.getJSONArray("rows"));
                            mGridView.setAdapter(gridAdapter);
                        }
                    } else {
                        ToastUtils.show(mContext, json.getString("msg"));
                    }
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onFail(Throwable throwable) {
            }

            @Override
            public void onToast(String msg) {
            }
        }));
    }

    /**
     * Inner class so that its click listener can call the activity's startActivity. The count is
     * the rows length, and getItem and getItemId are not read anywhere in this code.
     */
    class GridAdapter extends BaseAdapter {

        private Context mContext;
        private JSONArray array;

        public GridAdapter(Context mContext, JSONArray array) {
            this.mContext = mContext;
            this.array = array;
        }

        @Override
        public int getCount() {
            return array.length();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled view is reused as is; a new one is inflated with no parent.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_patients_feedback, null);
            }
            TextView nameTxt = (TextView) view.findViewById(R.id.name);
            TextView timeTxt = (TextView) view.findViewById(R.id.time);
            TextView newHintTxt = (TextView) view.findViewById(R.id.new_hint);

            // If a row lacks name, dateTime or isNew, the exception is logged and the view is
            // returned with the text and listener it already had, which for a recycled view belong
            // to an earlier row.
            try {
                final org.json.JSONObject item = array.getJSONObject(i);
                nameTxt.setText(item.getString("name"));
                timeTxt.setText(item.getString("dateTime"));

                if (item.getBoolean("isNew")) {
                    newHintTxt.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the badge's space, so rows with and without it keep the same
                    // layout.
                    newHintTxt.setVisibility(View.INVISIBLE);
                }

                // The listener is replaced on every bind and captures this row's object, so a
                // recycled view opens its current row.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        try {
                            // The url goes under the extra key "com.nu.extra.url"; if it is
                            // missing, the error is logged and the web view activity still starts
                            // without it.
                            intent.putExtra("com.nu.extra.url", item.getString("url"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        startActivity(intent);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return view;
        }
    }
}
