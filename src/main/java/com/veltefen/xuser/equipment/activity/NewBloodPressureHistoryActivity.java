/*
 * Shows a list of blood pressure history records fetched from the server for the current date.
 * onCreate registers the activity as an HTTP observer, builds the list views, decides from the
 * launching intent whose data to request, sends the request and shows a progress indicator. The
 * response arrives through update, which hides the progress indicator and either fills the adapter
 * or shows the empty-state tip. onDestroy undoes the observer registration.
 */
package com.veltefen.xuser.equipment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.equipment.adapter.NewBloodPressureAdapter;
import com.veltefen.xuser.model.BloodPressure;
import com.veltefen.xuser.network.http.GetBloodPresserTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.MyToast;
import com.daltenex.utils.DateUtils;

import java.util.Date;
import java.util.List;

public class NewBloodPressureHistoryActivity extends FragmentActivity implements HttpObserver {

    private NewBloodPressureAdapter adapter;
    private TextView noDataTip;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before the request is sent so the response can reach update.
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_new_blood_pressure_history);
        initView();
        // Defaults to the caller's own readings; only an intent extra "user" equal to exactly "b"
        // switches the request to the other user, and a missing extra or intent keeps the default.
        boolean mine = true;
        Intent intent = getIntent();
        if (intent != null) {
            String userSel = intent.getStringExtra("user");
            if (userSel != null && userSel.equals("b")) {
                mine = false;
            }
        }
        // The request is keyed on the device's current date formatted as yyyy-MM-dd, so a
        // late-night request asks for that calendar day only.
        String today = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
        HttpTask task = new GetBloodPresserTask(today, 50, mine);
        HttpTasks.send(this, task);
        ActivityProgressUi.show(this, "请求中");
    }

    private void initView() {
        AppHeaderUi.setTitle(this,"历史血压");
        adapter = new NewBloodPressureAdapter(this);
        noDataTip = (TextView) findViewById(R.id.noDataTip);
        recyclerView = (RecyclerView) findViewById(R.id.listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }


    /**
     * Ignores every task type except GetBloodPresserTask, and cancels the progress indicator for
     * both success and error outcomes.
     */
    @Override
    public void update(HttpTask task) {
        if (task instanceof GetBloodPresserTask) {
            ActivityProgressUi.cancel(this);
            GetBloodPresserTask t = (GetBloodPresserTask) task;
            if (t.getCode() == 0) {
                List<Pair<String, List<BloodPressure>>> datas = t.getDatas();
                if (datas.size() == 0) {
                    // INVISIBLE keeps the list's layout space while the tip is shown in its place.
                    recyclerView.setVisibility(View.INVISIBLE);
                    noDataTip.setVisibility(View.VISIBLE);
                } else {
                    noDataTip.setVisibility(View.INVISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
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
