/*
 * Shows a paged history list for the id from CommonUtils.getSelfInfo(), fetched by
 * GetDiseaseHistoryTask with the argument 4 and thirty rows per page. One task object is created
 * in onCreate and reused: onRefresh and onLoadMore set its page and resend it. update appends each
 * reply to the accumulated array and rebuilds the adapter over it. A reply shorter than a page
 * turns off pull-to-load.
 */
package com.veltefen.xuser.mine.health;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.mine.adapter.RegisterFatherAdapter;
import com.veltefen.xuser.network.http.GetDiseaseHistoryTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.daltenex.widgets.xlistview.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UricAcidHistoryActivity extends FragmentActivity implements HttpObserver, XListView.IXListViewListener {

    private RelativeLayout noHistoryRecordLayout;  //没有历史记录布局
    private XListView xListView;          //历史记录控件
    private RegisterFatherAdapter registerFatherAdapter;
    private JSONArray array = new JSONArray();
    /**
     * One-based page number, set back to 1 on refresh.
     */
    private int page = 1;
    private int size = 30;
    private GetDiseaseHistoryTask getDiseaseHistoryTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_uric_acid_history);
        AppHeaderUi.setTitle(this, "历史尿酸");
        noHistoryRecordLayout = (RelativeLayout) findViewById(R.id.no_history_record_view);
        xListView = (XListView) findViewById(R.id.xListView);
        xListView.setXListViewListener(this);
        xListView.setPullLoadEnable(true);
        registerFatherAdapter = new RegisterFatherAdapter(this, array);
        xListView.setAdapter(registerFatherAdapter);
        // Created once; its page is updated before each send.
        getDiseaseHistoryTask = new GetDiseaseHistoryTask(CommonUtils.getSelfInfo().userId, 4);
        getDiseaseHistoryTask.setPage(page);
        getDiseaseHistoryTask.setSize(size);
        HttpTasks.send(UricAcidHistoryActivity.this, getDiseaseHistoryTask);
    }

    @Override
    public void onRefresh() {
        page = 1;
        // Turns pull-to-load back on, since an earlier short page may have turned it off.
        xListView.setPullLoadEnable(true);
        getDiseaseHistoryTask.setPage(1);
        HttpTasks.send(this, getDiseaseHistoryTask);
    }

    @Override
    public void onLoadMore() {
        page++;
        getDiseaseHistoryTask.setPage(page);
        HttpTasks.send(this, getDiseaseHistoryTask);
    }

    @Override
    public void update(HttpTask task) {
        if (task instanceof GetDiseaseHistoryTask) {
            xListView.stopLoadMore();
            xListView.stopRefresh();
            // A page with fewer than size rows is treated as the last one; for example, 12 rows of
            // 30.
            if (((GetDiseaseHistoryTask) task).array.length() < size) {
                xListView.setPullLoadEnable(false);
            }
            // Page 1 starts from an empty array, so a refresh replaces the rows instead of
            // appending to them.
            if (page == 1) {
                array = new JSONArray();
            }
            for (int i = 0; i < ((GetDiseaseHistoryTask) task).array.length(); i++) {
                try {
                    JSONObject jsonObject = ((GetDiseaseHistoryTask) (task)).array.getJSONObject(i);
                    array.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A new adapter is needed because page 1 replaces the array object the old adapter
            // held.
            registerFatherAdapter = new RegisterFatherAdapter(UricAcidHistoryActivity.this, array);
            xListView.setAdapter(registerFatherAdapter);
            if (array.length() > 0) {
                noHistoryRecordLayout.setVisibility(View.GONE);
                // Scrolls to the first row of the newest page: page 3 gives position 60.
                xListView.setSelection((page - 1) * size);
            } else {
                // With no rows the empty view is shown and the list is cleared.
                noHistoryRecordLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
