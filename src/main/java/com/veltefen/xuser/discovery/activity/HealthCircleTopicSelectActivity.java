/*
 * Lets the user pick a topic for a new health circle post. On create it registers for task results
 * and requests the topic list, and the result replaces the list behind the adapter. Tapping a row
 * returns that topic's id and name with result code 209 and closes the screen.
 * HealthCircleSendActivity reads that code in onActivityResult.
 */
package com.veltefen.xuser.discovery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.model.TopicBean;
import com.veltefen.xuser.network.http.GetHealthCircleTopicTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;

import java.util.ArrayList;
import java.util.List;

public class HealthCircleTopicSelectActivity extends FragmentActivity implements HttpObserver {

    private ListView topicList;
    private TopicListAdapter topicAdapter;
    /**
     * Starts empty so the adapter shows no rows until the request returns.
     */
    private List<TopicBean> topicAry = new ArrayList<TopicBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_health_circle_topic_select);
        AppHeaderUi.setTitle(this, "选择话题");
        topicList = (ListView) findViewById(R.id.listView);
        topicAdapter = new TopicListAdapter();
        topicList.setAdapter(topicAdapter);
        HttpTasks.send(this, new GetHealthCircleTopicTask());
    }

    @Override
    public void update(HttpTask task) {
        if (task instanceof GetHealthCircleTopicTask) {
            // The whole list is swapped for the task's list, and the adapter is notified so the
            // ListView reads the new size and rows.
            topicAry = ((GetHealthCircleTopicTask) task).topicArys;
            topicAdapter.notifyDataSetChanged();
        }
    }

    private class TopicListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return topicAry.size();
        }

        @Override
        public Object getItem(int arg0) {
            // Returns no item, so row data is always read from topicAry by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View arg1, ViewGroup arg2) {
            // A new row is inflated on every call, without reusing the recycled view.
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_topic_string, null);
            TextView name = (TextView) view.findViewById(R.id.name);
            TopicBean bean = topicAry.get(position);
            name.setText(bean.getTopicName());
            // The click handler captures this row's bean, so each row returns its own topic.
            view.setOnClickListener(v -> {
                                                    Intent i = new Intent();
                                                    i.putExtra("TOPIC_ID", bean.getTopicId());
                                                    i.putExtra("TOPIC_NAME", bean.getTopicName());
                                                    setResult(209, i);
                                                    finish();
                                                });
            return view;
        }
    }

    @Override
    protected void onDestroy() {
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
