/*
 * Shows the paged history of side-effect records. onResume and pull-to-refresh reload from page 1,
 * and load-more appends the next page to feelAry, which the adapter renders. A total of 0 swaps
 * the list for a hint. A page shorter than pageSize turns off further load-more. pageNum holds the
 * last requested page and is rolled back when that request fails.
 */
package com.veltefen.xuser.glp1.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.glp1.adapter.GlpFeelHistoryAdapter;
import com.veltefen.xuser.network.transport.CgmJsonHelper;
import com.veltefen.xuser.network.transport.CgmJsonTransport;
import com.veltefen.xuser.network.transport.LegacyJsonCallback;
import com.veltefen.xuser.network.transport.LifecycleJsonCallbacks;
import com.daltenex.widgets.xlistview.XListView;

import org.json.JSONArray;
import org.json.JSONException;

public class Glp1FeelHistoryActivity extends FragmentActivity implements XListView.IXListViewListener {

    private TextView hintTxt;
    private LinearLayout showLayout;
    private XListView showList;
    private GlpFeelHistoryAdapter glpFeelHistoryAdapter;
    /**
     * pageSize is the number of rows requested per page, and it is also the threshold for
     * detecting the last page.
     */
    private int pageNum = 1, pageSize = 20;
    private JSONArray feelAry = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glp_feel_history);
        AppHeaderUi.setTitle(this, "历史记录");

        hintTxt = findViewById(R.id.hintTxt);
        showLayout = findViewById(R.id.layout);
        showList = findViewById(R.id.xListView);
        showList.setXListViewListener(this);
        showList.setPullLoadEnable(true);
        showList.setPullRefreshEnable(true);

        glpFeelHistoryAdapter = new GlpFeelHistoryAdapter(this, feelAry);
        showList.setAdapter(glpFeelHistoryAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 each time the screen comes back into view.
        pageNum = 1;
        getHistoryData(1, pageSize);
    }

    private void getHistoryData(int page, int limit) {
        CgmJsonTransport.getGlpFeelHistory(page, limit,
                LifecycleJsonCallbacks.bindOwner(Glp1FeelHistoryActivity.this, new LegacyJsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    org.json.JSONObject object = CgmJsonHelper.toOrgJson(jsonObject);
                    if (object.getInt("total") == 0) {
                        hintTxt.setVisibility(View.VISIBLE);
                        showLayout.setVisibility(View.GONE);
                    } else {
                        hintTxt.setVisibility(View.GONE);
                        showLayout.setVisibility(View.VISIBLE);

                        // Both indicators are stopped because a response does not say whether it
                        // came from a refresh or a load-more.
                        showList.stopLoadMore();
                        showList.stopRefresh();
                        // Page 1 starts a fresh array, and a new adapter because the old one
                        // still holds the previous array.
                        if (page == 1) {
                            feelAry = new JSONArray();
                            glpFeelHistoryAdapter = new GlpFeelHistoryAdapter(Glp1FeelHistoryActivity.this, feelAry);
                            showList.setAdapter(glpFeelHistoryAdapter);
                        }
                        // Rows are appended in the order the server returns them, after any rows
                        // from earlier pages.
                        for (int i = 0; i < object.getJSONArray("rows").length(); i++) {
                            feelAry.put(object.getJSONArray("rows").getJSONObject(i));
                        }
                        glpFeelHistoryAdapter.notifyDataSetChanged();
                        // A short page marks the end. With 45 records, pages return 20, 20 and 5
                        // rows, and the third page turns load-more off. With exactly 40 records,
                        // the empty third page does the same.
                        if (object.getJSONArray("rows").length() < limit) {
                            showList.setPullLoadEnable(false);
                        } else {
                            showList.setPullLoadEnable(true);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(Throwable error) {
                showList.stopLoadMore();
                showList.stopRefresh();
                // The rollback happens only if pageNum still equals the failed page. A refresh
                // that has since reset pageNum to 1 is therefore not undone, and a failure on page
                // 1 never goes below 1.
                if (page > 1 && pageNum == page) {
                    pageNum = page - 1;
                }
            }

            @Override
            public void onToast(String errorInfo) {

            }
        }));
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        getHistoryData(1, pageSize);
    }

    @Override
    public void onLoadMore() {
        // The page number advances before the request and steps back if the request fails.
        pageNum++;
        getHistoryData(pageNum, pageSize);
    }
}
