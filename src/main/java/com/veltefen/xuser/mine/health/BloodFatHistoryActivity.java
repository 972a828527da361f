/*
 * Shows the signed-in user's history records in a pull-to-refresh list, fetched from the server
 * one page at a time. onCreate, onRefresh and onLoadMore all reuse one GetDiseaseHistoryTask and
 * change only its page before sending it through HttpTasks. Replies come back through update,
 * which reaches this activity because it registers with HttpTaskObserver in onCreate and
 * unregisters in onDestroy. The page field is the shared state: update reads it to decide whether
 * to replace or extend the collected rows, and where to scroll.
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

public class BloodFatHistoryActivity extends FragmentActivity implements HttpObserver,XListView.IXListViewListener
{
    private XListView          xListView;
    private RelativeLayout noHistoryRecordLayout;
    private GetDiseaseHistoryTask getDiseaseHistoryTask;
    private RegisterFatherAdapter registerFatherAdapter;
    /**
     * Rows collected across every page loaded so far; it is replaced by a fresh array whenever a
     * page-1 reply arrives.
     */
    private JSONArray array = new JSONArray();
    /**
     * Most recently requested page, starting at 1; update reads it when the reply arrives, so it
     * must still hold the page that reply answers.
     */
    private int page = 1;
    /**
     * Rows asked for per request; a reply shorter than this is treated as the last page.
     */
    private int size = 30;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registered before the first send so that the reply can reach update.
        HttpTaskObserver.add(this);

        setContentView(R.layout.activity_blood_fat_history);

        AppHeaderUi.setTitle(this,"历史血脂");

        noHistoryRecordLayout = (RelativeLayout) findViewById(R.id.no_history_record_view);

        xListView = (XListView) findViewById(R.id.xListView);

        /*XListView可下拉刷新*/
        xListView.setXListViewListener(this);
        xListView.setPullLoadEnable(true);

        registerFatherAdapter = new RegisterFatherAdapter(this,array);
        xListView.setAdapter(registerFatherAdapter);

        // One task instance is kept and resent for every page; its second argument differs between
        // the sibling history screens.
        getDiseaseHistoryTask = new GetDiseaseHistoryTask(CommonUtils.getSelfInfo().userId,2);
        getDiseaseHistoryTask.setPage(page);
        getDiseaseHistoryTask.setSize(size);
        HttpTasks.send(this, getDiseaseHistoryTask);
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes update discard the old rows instead of appending, and
        // re-enabling load-more lifts any earlier short-page cutoff.
        page = 1;
        xListView.setPullLoadEnable(true);
        getDiseaseHistoryTask.setPage(page);
        HttpTasks.send(this, getDiseaseHistoryTask);
    }

    @Override
    public void onLoadMore() {
        page++;
        getDiseaseHistoryTask.setPage(page);
        HttpTasks.send(this, getDiseaseHistoryTask);
    }

    @Override
    public void update(HttpTask task)
    {
        // Only GetDiseaseHistoryTask results are handled; any other task passed in is ignored.
        if (task instanceof GetDiseaseHistoryTask) {
            xListView.stopLoadMore();
            xListView.stopRefresh();
            // With size 30, a 12-row reply turns load-more off, while exactly 30 rows leave it on
            // even if nothing further exists.
            if (((GetDiseaseHistoryTask) task).array.length() < size) {
                xListView.setPullLoadEnable(false);
            }
            if (page == 1) {
                array = new JSONArray();
            }
            JSONObject jsonObject = null;
            // A row that fails getJSONObject is logged and skipped, so a page can add fewer rows
            // than the server sent.
            for(int i=0; i<((GetDiseaseHistoryTask) task).array.length();i++) {
                try {
                    jsonObject = ((GetDiseaseHistoryTask) task).array.getJSONObject(i);
                    array.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A new adapter is built over the merged array on each reply, so the scroll position
            // is set explicitly below.
            registerFatherAdapter = new RegisterFatherAdapter(BloodFatHistoryActivity.this,array);
            xListView.setAdapter(registerFatherAdapter);
            if(array.length()>0)
            {
                noHistoryRecordLayout.setVisibility(View.GONE);
                // Jumps to the first row of the page just added; for page 3 that is (3-1)*30 = 60.
                xListView.setSelection((page-1)*size);
            }
            else{
                // Shown when no rows have been collected at all.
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
