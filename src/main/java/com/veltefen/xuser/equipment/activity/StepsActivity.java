/*
 * Shows the band's step history in a RecyclerView backed by StepsAdapter. initView builds the list
 * and sends the history request, and update either passes the records to the adapter or switches
 * to the empty-state tip. The activity registers as an HTTP observer in onCreate and unregisters
 * in onDestroy.
 */
package com.veltefen.xuser.equipment.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.equipment.adapter.StepsAdapter;
import com.veltefen.xuser.model.Steps;
import com.veltefen.xuser.network.http.GetBandStepsHistoryTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.MyToast;

import java.util.List;

public class StepsActivity extends FragmentActivity implements HttpObserver {

    private RecyclerView recyclerView;
    private TextView tvNoData;
    private StepsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_steps);
        AppHeaderUi.setTitle(this, "步数");
        initView();
    }

    private void initView() {
        recyclerView = findViewById(R.id.listview);
        tvNoData = findViewById(R.id.noDataTip);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new StepsAdapter(this);
        recyclerView.setAdapter(adapter);

        // Sent from initView after the adapter is attached, so update can always call
        // adapter.update.
        GetBandStepsHistoryTask task = new GetBandStepsHistoryTask(1, 100);
        HttpTasks.send(this, task);
    }

    /**
     * Hides the list but keeps its layout space and shows the no-data tip; the non-empty path
     * never switches these back.
     */
    private void showEmpty() {
        recyclerView.setVisibility(View.INVISIBLE);
        tvNoData.setVisibility(View.VISIBLE);
    }

    @Override
    public void update(HttpTask task) {
        // Other task types are ignored; a nonzero code shows the server's error message and leaves
        // the list unchanged.
        if (task instanceof GetBandStepsHistoryTask) {
            GetBandStepsHistoryTask t = (GetBandStepsHistoryTask) task;
            if (t.getCode() == 0) {
                List<Steps> datas = t.getDatas();
                if (datas.size() == 0) {
                    showEmpty();
                } else {
                    adapter.update(datas);
                }
            } else {
                MyToast.showError(this, t.getErrorMsg());
            }
        }
    }

    @Override
    protected void onDestroy() {
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
