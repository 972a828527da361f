/*
 * Shows the newest body-composition record for the user. Each time the screen resumes it requests
 * one row of data, writes that record's creation time into a text view and fills a grid with one
 * cell per label. The response is converted to an org.json object and the first element of "rows"
 * is taken. Its "analyseData" field holds a JSON string, which is parsed a second time to reach
 * "labelList". The private adapter reads that array directly, so the grid shows exactly the labels
 * the server returned, in their order.
 */
package com.veltefen.xuser.ble.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.network.transport.CgmJsonHelper;
import com.veltefen.xuser.network.transport.CgmJsonTransport;
import com.veltefen.xuser.network.transport.LegacyJsonCallback;
import com.veltefen.xuser.network.transport.LifecycleJsonCallbacks;
import com.veltefen.xuser.utils.JsonUtil;
import com.veltefen.xuser.utils.ToastUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class LeXinTiZhiDataShowActivity extends FragmentActivity {

    /**
     * Set to the activity in onCreate and used as the toast context inside the network callbacks.
     */
    protected Context mContext;
    private TextView time;
    private GridView gridView;
    /**
     * Replaced with a new instance on every successful load, and null until the first load returns
     * rows.
     */
    private LxDataAdapter gridAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_le_xin_ti_zhi);
        AppHeaderUi.setTitle(this, "体重指标");
        time = findViewById(R.id.time);
        gridView = (GridView) findViewById(R.id.gridView);
    }


    /**
     * Runs on every resume, not only once, so returning to the screen reloads the latest record
     * and rebuilds the adapter.
     */
    @Override
    protected void onResume() {
        super.onResume();
        HashMap<String, Object> hashMap = new HashMap<>();
        // Page 1 with page size 1 requests a single record, and "isAsc" set to "desc" asks for
        // descending order.
        hashMap.put("pageNum", 1);
        hashMap.put("pageSize", 1);
        hashMap.put("orderByColumn", System.currentTimeMillis());
        hashMap.put("isAsc", "desc");
        CgmJsonTransport.getDataLeXin(JsonUtil.toJsonObject(hashMap),
                LifecycleJsonCallbacks.bindOwner(this, new LegacyJsonCallback() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            org.json.JSONObject jsonObject = CgmJsonHelper.toOrgJson(response);
                            JSONArray string = jsonObject.getJSONArray("rows");
                            // An empty rows array only shows a toast and leaves the previous time
                            // text and grid unchanged.
                            if (string.length() > 0) {
                                org.json.JSONObject jsonObject1 = string.getJSONObject(0);
                                time.setText(jsonObject1.getString("createTime"));
                                // analyseData arrives as a string, so it is parsed into a new
                                // object before labelList can be read. A missing key or a
                                // malformed string throws JSONException, which the catch below
                                // only prints.
                                gridAdapter = new LxDataAdapter(new org.json.JSONObject(jsonObject1.getString("analyseData")).getJSONArray("labelList"));
                                gridView.setAdapter(gridAdapter);
                            } else {
                                ToastUtils.show(mContext, "没有体脂数据");
                            }
                        } catch (JSONException ex) {
                            ex.printStackTrace();
                        }

                    }

                    @Override
                    public void onFail(Throwable t) {
                        ToastUtils.show(mContext, "获取体脂数据失败");
                    }

                    @Override
                    public void onToast(String info) {
                        ToastUtils.show(mContext, info);
                    }
                }));

    }

    /**
     * Adapts the labelList array to one grid cell per element, with getCount taken straight from
     * the array length.
     */
    private class LxDataAdapter extends BaseAdapter {
        private JSONArray array;

        LxDataAdapter(JSONArray jsonArray) {
            this.array = jsonArray;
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
            // Reuses the recycled view when the grid supplies one, and inflates the item layout
            // without a parent only when it does not.
            if (view == null) {
                view = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_le_xin_ti_zhi, null);
            }
            TextView desc = view.findViewById(R.id.desc);
            TextView value = view.findViewById(R.id.value);
            TextView unit = view.findViewById(R.id.unit);
            TextView title = view.findViewById(R.id.title);
            try {
                org.json.JSONObject json = array.getJSONObject(i);
                String labelLevelName = json.getString("labelLevelName");
                desc.setText(labelLevelName);
                // Only the level names "理想", "标准" and "年轻" get the first text color and
                // background. Any other name, including an unexpected one, gets the second pair.
                if (labelLevelName.equals("理想") || labelLevelName.equals("标准") || labelLevelName.equals("年轻")) {
                    desc.setTextColor(Color.parseColor("#23B995"));
                    desc.setBackground(getResources().getDrawable(R.drawable.shape_corner_ecf8f5_100_8_0_8_0));
                } else {
                    desc.setTextColor(Color.parseColor("#E6513D"));
                    desc.setBackground(getResources().getDrawable(R.drawable.shape_corner_fff5f4_100_8_0_8_0));
                }

                value.setText(json.getString("labelValue"));
                unit.setText(json.getString("labelUnit"));
                title.setText(json.getString("label"));
            } catch (JSONException ex) {
                // If an element lacks any of the four keys, drawing stops with an unchecked
                // exception instead of showing a partial cell.
                throw new RuntimeException(ex);
            }
            return view;
        }

    }

}
