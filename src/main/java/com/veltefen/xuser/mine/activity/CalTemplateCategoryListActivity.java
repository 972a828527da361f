/*
 * Lets the user step through a tree of template categories that is fetched from the server in a
 * single request. Each level that is entered is pushed onto queue, which is used as a stack;
 * categoryList points at the top entry, and the adapter reads that field. Tapping a category that
 * has children pushes them, while tapping one without children opens CalTemplateListActivity for
 * it. The header's left button and the back key each pop one level, but never the root.
 */
package com.veltefen.xuser.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.model.CalTemplateCategory;
import com.veltefen.xuser.network.http.CreateCalendarTask;
import com.veltefen.xuser.network.http.GetTemplateCategoryTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;

import java.util.ArrayList;
import java.util.LinkedList;

public class CalTemplateCategoryListActivity extends FragmentActivity implements HttpObserver, AdapterView.OnItemClickListener {
    private ArrayList<CalTemplateCategory> categoryList;
    private ListView listView;
    /**
     * Levels the user has visited: the first entry is the root list from the server and the last
     * entry is the one on screen.
     */
    private LinkedList<ArrayList<CalTemplateCategory>> queue = new LinkedList<ArrayList<CalTemplateCategory>>();
    private CategoryAdapter categoryAdapter = new CategoryAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_cal_template_category_list);

        AppHeaderUi.setTitle(this, "模板分类");
        listView = (ListView) findViewById(R.id.listView);
        listView.setOnItemClickListener(this);
        listView.setAdapter(categoryAdapter);

        // Closed in update for any task, before its type or result is checked, so a failed load
        // still removes the dialog.
        ActivityProgressUi.show(this, "正在加载数据");
        GetTemplateCategoryTask task = new GetTemplateCategoryTask();
        HttpTasks.send(this, task);
    }

    public void leftBtnClick(View v) {
        // Leaves the root in place, so at the top level this button does nothing.
        if(queue.size() > 1) {
            queue.removeLast();
            categoryList = queue.getLast();
            categoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void update(HttpTask task) {
        ActivityProgressUi.cancel(this);
        if (task instanceof GetTemplateCategoryTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                GetTemplateCategoryTask gtask = (GetTemplateCategoryTask) task;
                categoryList = gtask.categoryList;
                // The server's root list becomes the first level of the stack.
                queue.add(categoryList);
                categoryAdapter.notifyDataSetChanged();
            }
        } else if (task instanceof CreateCalendarTask) {
            if(task.getResultCode() == HttpTask.ResultCode.OK) {
                finish();
            }
        }
    }

    private class CategoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return categoryList == null ? 0 : categoryList.size();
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
            CalTemplateCategory category = categoryList.get(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_cal_temp_category, null);
            }
            View arrow = convertView.findViewById(R.id.arrow);
            TextView txt = (TextView) convertView.findViewById(R.id.name);

            txt.setText(category.name);
            return convertView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CalTemplateCategory category = categoryList.get(position);
        // An empty child list marks a leaf, which opens the template list. A category with
        // children replaces the shown level in place, without starting a new activity.
        if(category.categoryList.size() > 0) {
            this.categoryList = category.categoryList;
            queue.add(categoryList);
            categoryAdapter.notifyDataSetChanged();
        } else {
            Intent intent = new Intent(this, CalTemplateListActivity.class);
            intent.putExtra("category", category);
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Pops a level for the back key while nested. At the root, and for other keys, the default
        // key handling applies.
        if(keyCode == KeyEvent.KEYCODE_BACK && queue.size() > 1) {
            // Same pop as leftBtnClick; returning true consumes the key so the activity stays
            // open.
            queue.removeLast();
            categoryList = queue.getLast();
            categoryAdapter.notifyDataSetChanged();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
