/*
 * Shows the band's sleep history as a scrolling list. init wires a RecyclerView to an inner
 * adapter and sends a history request, and update receives the result. The activity and its
 * adapter share the mDatas list: update replaces its contents and notifies the adapter, and the
 * adapter reads rows from it by position. The observer registration made in onCreate is removed in
 * onDestroy.
 */
package com.veltefen.xuser.equipment.activity;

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
import com.veltefen.xuser.model.Sleep;
import com.veltefen.xuser.network.http.GetBandSleepHistoryTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.MyToast;
import com.daltenex.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SleepActivity extends FragmentActivity implements HttpObserver {

    private RecyclerView listView;
    private TextView noDataTip;
    /**
     * Backing list for SleepAdapter; it is replaced in place rather than reassigned, so the
     * adapter always reads this same list object.
     */
    private List<Sleep> mDatas = new ArrayList<>();
    private SleepAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_sleep);
        init();
    }

    private void init() {
        AppHeaderUi.setTitle(this, "睡眠");
        listView = findViewById(R.id.listview);
        noDataTip = findViewById(R.id.noDataTip);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        listView.setLayoutManager(layoutManager);
        adapter = new SleepAdapter();
        listView.setAdapter(adapter);
        // The request is sent as soon as the views exist, so a response cannot arrive before the
        // adapter is attached.
        GetBandSleepHistoryTask task = new GetBandSleepHistoryTask(1, 100);
        HttpTasks.send(this, task);
    }

    /**
     * When the server returns an empty list, only the tip is shown; rows already in mDatas from an
     * earlier result stay in the list.
     */
    @Override
    public void update(HttpTask task) {
        if (task instanceof GetBandSleepHistoryTask) {
            GetBandSleepHistoryTask t = (GetBandSleepHistoryTask) task;
            if (t.getCode() == 0) {
                List<Sleep> datas = t.getDatas();
                if (datas.size() == 0) {
                    noDataTip.setVisibility(View.VISIBLE);
                } else {
                    noDataTip.setVisibility(View.GONE);
                    // Clearing before adding replaces the old rows rather than appending to them,
                    // and notifyDataSetChanged then redraws every row.
                    mDatas.clear();
                    mDatas.addAll(datas);
                    adapter.notifyDataSetChanged();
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


    /**
     * Inner, non-static class so it can read the outer activity's mDatas and use the activity as
     * the inflation context.
     */
    private class SleepAdapter extends RecyclerView.Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(SleepActivity.this).inflate(R.layout.item_sleep, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            Sleep data = mDatas.get(position);
            // The duration is split with integer division into hours and remaining minutes, for
            // example 135 gives 135 / 60 = 2 and 135 % 60 = 15, shown as "2小时15分".
            holder.duration.setText(String.format(Locale.getDefault(), "%d小时%d分", data.getDuration() / 60, data.getDuration() % 60));
            String dateStr = DateUtils.dateFormat(data.getDate(), "yyyy-MM-dd");
            holder.date.setText(dateStr);

            // Start and end carry both date and time, so a sleep period that crosses midnight
            // still shows both days.
            String start = DateUtils.dateFormat(data.getStartTime(), "yyyy-MM-dd HH:mm");
            String end = DateUtils.dateFormat(data.getEndTime(), "yyyy-MM-dd HH:mm");
            String timeStr = String.format(Locale.getDefault(), "%s - %s", start, end);
            holder.time.setText(timeStr);
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }
    }

    /**
     * Caches the three text views of one row so binding does not look them up again.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView duration;
        private TextView date;
        private TextView time;

        public ViewHolder(@NonNull View convertView) {
            super(convertView);
            duration = convertView.findViewById(R.id.duration);
            date = convertView.findViewById(R.id.date);
            time = convertView.findViewById(R.id.time);
        }
    }
}
