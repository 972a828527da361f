/*
 * Shows the user's reminder history as a paged pull-to-refresh list, where each row lists the
 * events of one history entry. One GetRemindHistoryTask instance is reused for every page:
 * onRefresh and onLoadMore set its page and send it, and update() recognizes its result by
 * identity, appends the entries to historyList and redraws. A successful DelRemindHistoryTask
 * removes the matching entry locally. Tapping a row opens the detail screen for that entry's id.
 */
package com.veltefen.xuser.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.model.CalendarEvent;
import com.veltefen.xuser.model.RemindHistory;
import com.veltefen.xuser.network.http.DelRemindHistoryTask;
import com.veltefen.xuser.network.http.GetRemindHistoryTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.daltenex.widgets.xlistview.XListView;

import java.util.ArrayList;

public class RemindHistoryActivity extends FragmentActivity implements HttpObserver, XListView.IXListViewListener,
        AdapterView.OnItemClickListener {
    private XListView listView;
    /**
     * One task object is reused for every request, so update() can match results with task ==
     * grht.
     */
    private GetRemindHistoryTask grht = new GetRemindHistoryTask(1);
    /**
     * The next page to request; each send uses the current value and then increments it.
     */
    private int page = 1;
    private RemindHistoryAdapter rhAdapter = new RemindHistoryAdapter();
    private ArrayList<RemindHistory> historyList = new ArrayList<RemindHistory>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_remind_history);
        listView = (XListView)findViewById(R.id.listView);
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setAdapter(rhAdapter);
        listView.setOnItemClickListener(this);
        AppHeaderUi.setTitle(this, "日程提醒历史");
        listView.startLoadMore();
    }

    @Override
    public void update(HttpTask task) {
        if (task == grht) {
            // Both indicators are stopped whichever gesture started the request, on success and on
            // failure alike.
            listView.stopLoadMore();
            listView.stopRefresh();
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                // An empty page means no more data, so pull-to-load stays off until the next
                // refresh turns it back on.
                if (grht.historyList.size() == 0) {
                    listView.setPullLoadEnable(false);
                }
                historyList.addAll(grht.historyList);
                rhAdapter.notifyDataSetChanged();
            } else {
                // On failure the counter steps back, so the next load requests the same page
                // again.
                page--;
            }
        } else if (task instanceof DelRemindHistoryTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                DelRemindHistoryTask drht = (DelRemindHistoryTask)task;
                // Removes only the first entry whose id matches the deleted id; if none matches,
                // the list is unchanged.
                for (int i = 0; i < historyList.size(); i++) {
                    if (historyList.get(i).id == drht.id) {
                        historyList.remove(i);
                        break;
                    }
                }
                rhAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh() {
        // Resets paging: page 1 is requested and the counter moves to 2, and the old rows are
        // dropped before sending so the first page replaces them instead of being appended.
        page = 1;
        grht.setPage(page++);
        listView.setPullLoadEnable(true);
        historyList.clear();
        HttpTasks.send(this, grht);
    }

    @Override
    public void onLoadMore() {
        // For example, right after a refresh page is 2, so this requests page 2 and leaves page at
        // 3.
        grht.setPage(page++);
        HttpTasks.send(this, grht);
    }

    private class RemindHistoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return historyList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final RemindHistory history = historyList.get(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(RemindHistoryActivity.this.getBaseContext()).inflate(R.layout.item_remind_history,
                        null);
            }
            ((TextView)convertView.findViewById(R.id.createTime)).setText(history.createTime + "");
            LinearLayout eventContainer = (LinearLayout)convertView.findViewById(R.id.eventContainer);
            // The row may be recycled, so sub-rows from its previous entry are removed before one
            // inflated sub-row is added per event of this entry.
            eventContainer.removeAllViews();
            ArrayList<CalendarEvent> list = history.eventList;
            for (int i = 0; i < list.size(); i++) {
                CalendarEvent event = list.get(i);
                View view = LayoutInflater.from(RemindHistoryActivity.this.getBaseContext()).inflate(R.layout.sub_item_remind_history,
                        null);
                TextView dateTV = (TextView)view.findViewById(R.id.date);
                TextView timeTV = (TextView)view.findViewById(R.id.fa_item_time);
                TextView titleTV = (TextView)view.findViewById(R.id.title);
                dateTV.setText(event.getDate());
                timeTV.setText(event.getTime());
                titleTV.setText(event.eventTitle);
                eventContainer.addView(view);
            }
            return convertView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list has a header row, so positions are shifted by one
        RemindHistory history = historyList.get(position - 1);
        Intent intent = new Intent(this, RemindHistoryDetailActivity.class);
        intent.putExtra("id", history.id);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Stops task results from reaching this activity once it is destroyed.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
