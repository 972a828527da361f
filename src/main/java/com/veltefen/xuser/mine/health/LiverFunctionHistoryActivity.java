/*
 * Shows the user's liver function history as a paged list with pull-to-refresh and load-more. One
 * GetDiseaseHistoryTask, built from the current user's id, serves every request; onRefresh and
 * onLoadMore only change its page before resending it. Each reply comes back through update, which
 * merges the rows into array, rebuilds the adapter and decides whether more pages may exist. The
 * senders and update share the page field, so it must name the page of the request in flight.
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

public class LiverFunctionHistoryActivity extends FragmentActivity implements HttpObserver, XListView.IXListViewListener {
    private XListView xListView;
    private RegisterFatherAdapter registerFatherAdapter;
    /**
     * Holds the rows of all pages loaded so far. A page 1 reply replaces it with a new array.
     */
    private JSONArray array = new JSONArray();
    private GetDiseaseHistoryTask getDiseaseHistoryTask;
    private int page = 1;
    /**
     * Page length sent with each request, and also the threshold for spotting the last page.
     */
    private int size = 30;
    private RelativeLayout noHistoryRecordLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_liver_function_history);
        AppHeaderUi.setTitle(this, "肝功能历史");
        noHistoryRecordLayout = findViewById(R.id.no_history_record_view);
        xListView = findViewById(R.id.xListView);
        xListView.setXListViewListener(this);
        xListView.setPullLoadEnable(true);
        registerFatherAdapter = new RegisterFatherAdapter(this, array);
        xListView.setAdapter(registerFatherAdapter);

        getDiseaseHistoryTask = new GetDiseaseHistoryTask(CommonUtils.getSelfInfo().userId,3);
        getDiseaseHistoryTask.setPage(page);
        getDiseaseHistoryTask.setSize(size);
        HttpTasks.send(LiverFunctionHistoryActivity.this,getDiseaseHistoryTask);
    }

    @Override
    public void onRefresh() {
        page = 1;
        // An earlier short page may have turned load-more off, so a refresh turns it back on.
        xListView.setPullLoadEnable(true);
        getDiseaseHistoryTask.setPage(1);
        HttpTasks.send(LiverFunctionHistoryActivity.this,getDiseaseHistoryTask);
    }

    @Override
    public void onLoadMore() {
        page++;
        getDiseaseHistoryTask.setPage(page);
        HttpTasks.send(LiverFunctionHistoryActivity.this,getDiseaseHistoryTask);
    }

    @Override
    public void update(HttpTask task) {
        if (task instanceof GetDiseaseHistoryTask) {
            xListView.stopLoadMore();
            xListView.stopRefresh();
            GetDiseaseHistoryTask getDiseaseHistoryTask = (GetDiseaseHistoryTask) task;
            // A short page marks the end. With size 30, a reply of 12 rows disables load-more,
            // while exactly 30 leaves it on and the next load may return none.
            if (getDiseaseHistoryTask.array.length()<size){
                xListView.setPullLoadEnable(false);
            }
            if (page == 1){
                array = new JSONArray();
            }
            for (int i = 0;i<getDiseaseHistoryTask.array.length();i++){
                try {
                    JSONObject jsonObject = getDiseaseHistoryTask.array.getJSONObject(i);
                    array.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A new adapter is built over array each time, since a page 1 reply replaces array
            // with a new instance.
            registerFatherAdapter = new RegisterFatherAdapter(this, array);
            xListView.setAdapter(registerFatherAdapter);
            if (array.length()>0){
                noHistoryRecordLayout.setVisibility(View.GONE);
                // Scrolls to the first row of the page just loaded; for example, page 3 with size
                // 30 lands on position 60.
                xListView.setSelection((page-1)*size);
            }else{
                // The empty view shows only when no rows have accumulated at all; the list is
                // cleared.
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
