/*
 * Lists body-scale weight history grouped by month, fetched page by page. onCreate registers with
 * HttpTaskObserver and sends the page 1 request. update appends each returned month object to
 * weightArray, and the outer adapter renders one row per month with a nested list of that month's
 * entries. Pull-to-refresh clears the data and restarts at page 1, pull-to-load-more requests the
 * next page, and an empty page turns load-more off. Tapping an entry that has extra measurement
 * data opens WScaleDetailActivity with that entry's JSON.
 */
package com.veltefen.xuser.ble.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.network.http.GetWScaleWeightHistoryTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.widget.ChildListView;
import com.daltenex.widgets.xlistview.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 体脂称历史数据
 */

public class WScaleHistoryActivity extends FragmentActivity implements HttpObserver, XListView.IXListViewListener {

    private XListView weightListView;
    /**
     * Page number of the latest request. It starts at 1 and moves by one step only in onRefresh,
     * onLoadMore or a failed update.
     */
    private int page = 1;
    /**
     * Month objects gathered across all loaded pages, each with a "month" label and an "item"
     * array. onRefresh replaces it with a new array.
     */
    private JSONArray weightArray = new JSONArray();
    private WeightMonthAdapter weightMonthAdapter = new WeightMonthAdapter();
    /**
     * The newest request sent. update compares the finished task against it, so only a failure of
     * the newest request rolls the page back.
     */
    private GetWScaleWeightHistoryTask getWScaleWeightHistoryTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before the first send so that its reply reaches update. onDestroy
        // removes it.
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_wscale_history);
        AppHeaderUi.setTitle(this, "历史");
        weightListView = (XListView) findViewById(R.id.weight_list);
        weightListView.setAdapter(weightMonthAdapter);
        weightListView.setXListViewListener(this);
        weightListView.setPullLoadEnable(true);
        weightListView.setPullRefreshEnable(true);
        getWScaleWeightHistoryTask = new GetWScaleWeightHistoryTask();
        getWScaleWeightHistoryTask.setPage(page);
        HttpTasks.send(this, getWScaleWeightHistoryTask);
    }

    @Override
    public void update(HttpTask task) {
        // update is called for every task the observer reports, so only this task type is handled.
        // The spinners stop whatever the result; rows are added only when it is OK.
        if (task instanceof GetWScaleWeightHistoryTask) {
            weightListView.stopLoadMore();
            weightListView.stopRefresh();
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                // A successful page with no rows means there is nothing further, so load-more
                // stays off until onRefresh turns it back on.
                if (((GetWScaleWeightHistoryTask) task).wAry.length() > 0) {
                    for (int i = 0; i < ((GetWScaleWeightHistoryTask) task).wAry.length(); i++) {
                        try {
                            JSONObject js = ((GetWScaleWeightHistoryTask) task).wAry.getJSONObject(i);
                            // Objects are appended, so page 2 months follow page 1 months. An
                            // entry that fails to read is skipped on its own.
                            weightArray.put(js);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    weightMonthAdapter.notifyDataSetChanged();
                } else {
                    weightListView.setPullLoadEnable(false);
                }
            } else if (task == getWScaleWeightHistoryTask && page > 1) {
                page--;
            }
        }

    }

    @Override
    public void onRefresh() {
        // A new array is assigned and the adapter notified at once, so the list empties before the
        // new page 1 arrives.
        weightArray = new JSONArray();
        weightMonthAdapter.notifyDataSetChanged();
        weightListView.setPullLoadEnable(true);
        page = 1;
        getWScaleWeightHistoryTask = new GetWScaleWeightHistoryTask();
        getWScaleWeightHistoryTask.setPage(page);
        HttpTasks.send(this, getWScaleWeightHistoryTask);
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request is sent and steps back if the request fails.
        page++;
        getWScaleWeightHistoryTask = new GetWScaleWeightHistoryTask();
        getWScaleWeightHistoryTask.setPage(page);
        HttpTasks.send(this, getWScaleWeightHistoryTask);
    }

    /**
     * getCount reads the weightArray field on each call, so the array swapped in by onRefresh is
     * picked up on the next notifyDataSetChanged.
     */
    private class WeightMonthAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return weightArray.length();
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
        public View getView(final int position, View view, ViewGroup parent) {
            // Rows are recycled through the holder kept in the view tag. A row is inflated only
            // when no convertView is offered.
            ParentListViewItem vh = null;
            if (view == null) {
                vh = new ParentListViewItem();
                view = LayoutInflater.from(WScaleHistoryActivity.this).inflate(R.layout.item_wscale_weight_history_father, null);
                vh.monthTxt = (TextView) view.findViewById(R.id.wscale_month);
                vh.childListView = (ChildListView) view.findViewById(R.id.childListview);
                view.setTag(vh);
            } else {
                vh = (ParentListViewItem) view.getTag();
            }
            try {
                JSONObject js = weightArray.getJSONObject(position);
                vh.monthTxt.setText(js.getString("month"));
                // A fresh ChildAdapter is built on every bind, so a recycled row never shows the
                // previous month's entries.
                ChildAdapter childAdapter = new ChildAdapter();
                vh.childListView.setAdapter(childAdapter);
                childAdapter.addAll(js.getJSONArray("item"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return view;
        }
    }

    public class ParentListViewItem {
        ChildListView childListView;
        TextView monthTxt;
    }

    public class ChildListViewItem {
        TextView weightChange;
        TextView weightDate;
        TextView weightState;
        TextView weightValue;
    }

    /**
     * Holds one month's entries. addAll keeps the array it is given in place of the old one rather
     * than appending to it.
     */
    private class ChildAdapter extends BaseAdapter {

        private JSONArray itemsArray = new JSONArray();

        public void addAll(JSONArray json) {
            itemsArray = json;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return itemsArray.length();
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
        public View getView(final int position, View view, ViewGroup parent) {
            ChildListViewItem vh = null;
            if (view == null) {
                vh = new ChildListViewItem();
                view = LayoutInflater.from(WScaleHistoryActivity.this).inflate(R.layout.item_wscale_weight_history_child, null);
                vh.weightDate = (TextView) view.findViewById(R.id.wscale_history_date);
                vh.weightState = (TextView) view.findViewById(R.id.wscale_history_state);
                vh.weightChange = (TextView) view.findViewById(R.id.wscale_history_change);
                vh.weightValue = (TextView) view.findViewById(R.id.wscale_history_weight);
                view.setTag(vh);
            } else {
                vh = (ChildListViewItem) view.getTag();
            }
            try {
                final JSONObject js = itemsArray.getJSONObject(position);
                // Every "-" in "day" becomes 月, then the first 月 becomes 年, and 日 is appended, so
                // a value shaped Y-M-D is shown as Y年M月D日.
                vh.weightDate.setText(js.getString("day").replaceAll("-", "月").replaceFirst("月", "年") + "日");
                // Only entries with a non-empty "weight_other" show the state mark and open the
                // detail screen. The else branch clears the listener because a recycled view may
                // still hold one from an earlier row.
                if (js.getString("weight_other").length() > 0) {
                    vh.weightState.setVisibility(View.VISIBLE);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(WScaleHistoryActivity.this, WScaleDetailActivity.class);
                            intent.putExtra("DATA", js.toString());
                            startActivity(intent);
                        }
                    });
                } else {
                    vh.weightState.setVisibility(View.INVISIBLE);
                    view.setOnClickListener(null);
                }
                // The change is measured against the next entry in the array, so the last entry
                // has none and hides the field. Example: weights "70.5" then "70.0" give 0.5
                // before CommonUtils.getTwo. A result above zero gets a "+" and the first color;
                // zero or below is shown as it is in the second color.
                if (position + 1 < itemsArray.length()) {
                    vh.weightChange.setVisibility(View.VISIBLE);
                    JSONObject js2 = itemsArray.getJSONObject(position + 1);
                    float i = CommonUtils.getTwo(Float.valueOf(js.getString("weight")) - Float.valueOf(js2.getString("weight")));
                    if (i > 0) {
                        vh.weightChange.setTextColor(Color.parseColor("#FFC03410"));
                        vh.weightChange.setText("+" + i);
                    } else {
                        vh.weightChange.setTextColor(Color.parseColor("#FF21AEBA"));
                        vh.weightChange.setText("" + i);
                    }
                } else {
                    vh.weightChange.setVisibility(View.GONE);
                }
                vh.weightValue.setText(js.getString("weight") + "kg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return view;
        }
    }

    @Override
    protected void onDestroy() {
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
