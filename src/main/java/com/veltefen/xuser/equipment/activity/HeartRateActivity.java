/*
 * Loads heart rate history over HTTP and lists one row per entry with its date, maximum, minimum
 * and average. The activity registers as an HTTP observer before sending the request and
 * unregisters in onDestroy. update receives the finished task and either fills mDatas, shows the
 * no-data tip or shows an error toast. mDatas is the list shared between update and the adapter.
 */
package com.veltefen.xuser.equipment.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.model.HeartRate;
import com.veltefen.xuser.network.http.GetBandHeartrateHistoryTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.MyToast;
import com.daltenex.utils.DateUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class HeartRateActivity extends FragmentActivity implements HttpObserver {
    /**
     * mDatas is owned by the activity and read directly by the adapter. Its contents are replaced
     * only by a successful, non-empty response.
     */
    private List<HeartRate> mDatas = new LinkedList<>();
    private RecyclerView listView;
    private TextView noDataTip;
    private HRAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before the request is sent ensures the response reaches update. It is paired
        // with the remove in onDestroy.
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_heart_rate);
        AppHeaderUi.setTitle(this, "心率");

        init();
    }

    private void init() {
        listView = findViewById(R.id.listview);
        noDataTip = findViewById(R.id.noDataTip);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HRAdapter(this);
        listView.setAdapter(adapter);

        // The result arrives later through update, not as a return value.
        HttpTasks.send(this, new GetBandHeartrateHistoryTask(1, 100));
    }

    @Override
    public void update(HttpTask task) {
        // update may receive other task types, so only this request type is handled here.
        if (task instanceof GetBandHeartrateHistoryTask) {
            GetBandHeartrateHistoryTask t = (GetBandHeartrateHistoryTask) task;
            if (t.getCode() == 0) {
                // An empty result shows the tip but leaves any rows already in mDatas on screen.
                if (t.getDatas().size() == 0) {
                    noDataTip.setVisibility(View.VISIBLE);
                } else {
                    noDataTip.setVisibility(View.GONE);
                    // The whole list is replaced rather than appended, so each response shows only
                    // its own entries.
                    mDatas.clear();
                    mDatas.addAll(t.getDatas());
                    adapter.notifyDataSetChanged();
                }
            } else {
                // On a nonzero code the list is left unchanged and only the error text is shown.
                MyToast.showError(this, t.getErrorMsg());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops responses that arrive later from touching views of a destroyed
        // activity.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }

    private static class HRVH extends RecyclerView.ViewHolder {
        TextView tvDate;
        TextView tvMax, tvMin, tvAvg;

        public HRVH(@NonNull View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.date);
            tvMax = itemView.findViewById(R.id.tv_max);
            tvMin = itemView.findViewById(R.id.tv_min);
            tvAvg = itemView.findViewById(R.id.tv_avg);
        }
    }

    private class HRAdapter extends RecyclerView.Adapter<HRVH> {
        private Context mCtx;

        HRAdapter(Context mCtx) {
            this.mCtx = mCtx;
        }

        @NonNull
        @Override
        public HRVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(mCtx).inflate(R.layout.item_heart_rate, parent, false);
            return new HRVH(v);
        }

        @Override
        public void onBindViewHolder(@NonNull HRVH holder, int position) {
            HeartRate hr = mDatas.get(position);
            // Only the calendar date is shown, formatted as yyyy/MM/dd.
            holder.tvDate.setText(DateUtils.dateFormat(hr.getDate(), "yyyy/MM/dd"));
            holder.tvMax.setText(String.format(Locale.getDefault(), "%d", hr.getMax()));
            holder.tvMin.setText(String.format(Locale.getDefault(), "%d", hr.getMin()));
            holder.tvAvg.setText(String.format(Locale.getDefault(), "%d", hr.getAvg()));
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0. Ids only matter with stable ids enabled, which is not turned
            // on here.
            return 0;
        }
    }
}
