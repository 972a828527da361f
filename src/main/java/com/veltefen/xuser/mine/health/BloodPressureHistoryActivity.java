/*
 * Lists the signed-in user's history records page by page with pull-to-refresh and load-more. A
 * single GetDiseaseHistoryTask is built in onCreate and resent by onRefresh and onLoadMore with
 * only its page changed. update merges each reply into the accumulated array, rebuilds the adapter
 * and toggles the empty-state view. Registration with HttpTaskObserver spans onCreate to
 * onDestroy, which is how replies reach update.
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

public class BloodPressureHistoryActivity extends FragmentActivity implements HttpObserver,XListView.IXListViewListener
{
    private XListView          xListView;
    private RelativeLayout noHistoryRecordLayout;
    private GetDiseaseHistoryTask getDiseaseHistoryTask;
    private RegisterFatherAdapter registerFatherAdapter;
    /**
     * All rows shown so far; reset on each page-1 reply and appended to for later pages.
     */
    private JSONArray array = new JSONArray();
    /**
     * Page of the outstanding request; read by update to pick reset versus append and to compute
     * the scroll target.
     */
    private int page = 1;
    /**
     * Page size sent with every request and used as the last-page threshold.
     */
    private int size = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must precede the first send so the first reply is delivered here.
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_blood_pressure_history);
        AppHeaderUi.setTitle(this,"历史血压");

        noHistoryRecordLayout = (RelativeLayout) findViewById(R.id.no_history_record_view);

        xListView = (XListView) findViewById(R.id.xListView);
        xListView.setXListViewListener(this);
        xListView.setPullLoadEnable(true);
        registerFatherAdapter = new RegisterFatherAdapter(this,array);
        xListView.setAdapter(registerFatherAdapter);

        // The task is reused for all pages; only the second argument sets it apart from the
        // sibling screens.
        getDiseaseHistoryTask = new GetDiseaseHistoryTask(CommonUtils.getSelfInfo().userId,1);
        getDiseaseHistoryTask.setPage(page);
        getDiseaseHistoryTask.setSize(size);
        HttpTasks.send(this, getDiseaseHistoryTask);
    }

    @Override
    public void onRefresh() {
        // Page 1 tells update to drop the existing rows, and load-more is re-enabled in case a
        // short page turned it off.
        page = 1;
        xListView.setPullLoadEnable(true);
        getDiseaseHistoryTask.setPage(page);
        HttpTasks.send(this, getDiseaseHistoryTask);
    }

    @Override
    public void onLoadMore() {
        // size was set once in onCreate and stays on the task, so only the page needs updating.
        page++;
        getDiseaseHistoryTask.setPage(page);
        HttpTasks.send(this, getDiseaseHistoryTask);
    }

    @Override
    public void update(HttpTask task)
    {
        if (task instanceof GetDiseaseHistoryTask) {
            xListView.stopLoadMore();
            xListView.stopRefresh();
            // A page-1 reply starts a new list; later pages are appended to the existing one.
            if (page == 1) {
                array = new JSONArray();
            }
            JSONObject jsonObject = null;
            for(int i=0; i<((GetDiseaseHistoryTask) task).array.length();i++) {
                try {
                    // A malformed entry is logged and skipped, and the loop goes on with the rest.
                    jsonObject = ((GetDiseaseHistoryTask) task).array.getJSONObject(i);
                    array.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Checked against the raw reply, not the merged array: with size 30, a reply of 7 rows
            // ends paging.
            if (((GetDiseaseHistoryTask) task).array.length() < size) {
                xListView.setPullLoadEnable(false);
            }
            registerFatherAdapter = new RegisterFatherAdapter(BloodPressureHistoryActivity.this,array);
            xListView.setAdapter(registerFatherAdapter);
            if(array.length()>0)
            {
                noHistoryRecordLayout.setVisibility(View.GONE);
                // Scrolls to the start of the newest page, e.g. page 2 gives (2-1)*30 = 30.
                xListView.setSelection((page-1)*size);
            }
            else{
                noHistoryRecordLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        // Unregistering keeps replies from reaching this activity after it is destroyed.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
