/*
 * Presents the signed-in user's history entries in an XListView, loading them from the server in
 * pages of a fixed size. The same GetDiseaseHistoryTask serves the first load, pull-to-refresh and
 * load-more, with page being the only thing changed between sends. Each reply lands in update,
 * which resets or extends the collected array according to page, disables load-more on a short
 * page and rebuilds the adapter. update is only reached while the activity is registered with
 * HttpTaskObserver, from onCreate until onDestroy.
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

public class BloodSugarHistoryActivity extends FragmentActivity implements HttpObserver,XListView.IXListViewListener
{
    private XListView xListView;
    private RelativeLayout noHistoryRecordLayout;
    private GetDiseaseHistoryTask getDiseaseHistoryTask;
    private RegisterFatherAdapter registerFatherAdapter;
    /**
     * Collected rows from every loaded page; emptied when page 1 is fetched again.
     */
    private JSONArray array = new JSONArray();
    /**
     * Current page number, 1-based; update depends on it matching the reply being handled.
     */
    private int page = 1;
    /**
     * Requested rows per page; fewer rows in a reply mean no more pages.
     */
    private int size = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Done before sending so the reply is routed to update.
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_blood_sugar_history);
        AppHeaderUi.setTitle(this,"历史血糖");

        noHistoryRecordLayout = (RelativeLayout) findViewById(R.id.no_history_record_view);

        xListView = (XListView) findViewById(R.id.xListView);

        /*XListView可下拉刷新*/
        xListView.setXListViewListener(this);
        xListView.setPullLoadEnable(true);
        registerFatherAdapter = new RegisterFatherAdapter(this,array);
        xListView.setAdapter(registerFatherAdapter);
        // The second argument distinguishes this screen's request from the other history screens;
        // the instance is kept for later pages.
        getDiseaseHistoryTask = new GetDiseaseHistoryTask(CommonUtils.getSelfInfo().userId,0);

        getDiseaseHistoryTask.setPage(page);
        getDiseaseHistoryTask.setSize(size);
        HttpTasks.send(this, getDiseaseHistoryTask);
    }

    @Override
    public void onRefresh() {
        // Resetting page to 1 makes the next reply replace the list, and load-more is switched
        // back on.
        page = 1;
        xListView.setPullLoadEnable(true);
        getDiseaseHistoryTask.setPage(page);
        HttpTasks.send(this, getDiseaseHistoryTask);
    }

    @Override
    public void onLoadMore() {
        // Advancing page before sending means update appends the reply and scrolls to it.
        page++;
        getDiseaseHistoryTask.setPage(page);
        HttpTasks.send(this, getDiseaseHistoryTask);
    }

    @Override
    public void update(HttpTask task)
    {
        // Only GetDiseaseHistoryTask replies are handled here; any other task is ignored.
        if (task instanceof GetDiseaseHistoryTask) {
            xListView.stopLoadMore();
            xListView.stopRefresh();
            // Example with size 30: 29 rows disable load-more; 30 rows keep it enabled for another
            // request.
            if (((GetDiseaseHistoryTask) task).array.length() < size) {
                xListView.setPullLoadEnable(false);
            }
            if (page == 1) {
                array = new JSONArray();
            }
            JSONObject jsonObject = null;
            for(int i=0; i<((GetDiseaseHistoryTask) task).array.length();i++) {
                try {
                    jsonObject = ((GetDiseaseHistoryTask) task).array.getJSONObject(i);
                    // Entries that throw JSONException are logged and left out of the list.
                    array.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The adapter is rebuilt over the merged array each time, so the position is restored
            // by setSelection below.
            registerFatherAdapter = new RegisterFatherAdapter(BloodSugarHistoryActivity.this,array);
            xListView.setAdapter(registerFatherAdapter);
            if(array.length()>0)
            {
                noHistoryRecordLayout.setVisibility(View.GONE);
                // Position of the newest page's first row; page 4 gives (4-1)*30 = 90.
                xListView.setSelection((page-1)*size);
            }
            else{
                // The empty-state view appears only when no rows were collected.
                noHistoryRecordLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
