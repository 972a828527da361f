/*
 * Lets the user drill down through a three-level area tree and saves the picked region to their
 * profile. A stack of area lists tracks the path: the root list comes from DataContainer.areaList,
 * each tap on an area with children pushes that child list, and Back or leftBtnClick pops one
 * level. The stack depth decides which of the user's province, city or area codes a tap writes.
 * Tapping an area without children sends an UpdateUserInfoTask with the user object, and update
 * closes the screen on success or shows the error.
 */
package com.veltefen.xuser.mine.activity;

import android.content.Context;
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
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.DataContainer;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.model.Area;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.UpdateUserInfoTask;
import com.veltefen.xuser.utils.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedList;

public class SelectAreaActivity extends FragmentActivity implements HttpObserver, AdapterView.OnItemClickListener {

    protected Context mContext;

    private ListView listView;

    private ArrayList<Area> areaList;
    /**
     * Stack of the lists shown so far, root first. Its size is the current depth (1 province, 2
     * city, 3 area), and its last entry always equals areaList.
     */
    private LinkedList<ArrayList<Area>> queue = new LinkedList<ArrayList<Area>>();
    private AreaAdapter areaAdapter = new AreaAdapter();
    /**
     * The profile object that taps edit and that UpdateUserInfoTask submits.
     */
    private User user = CommonUtils.getSelfInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_select_area);

        AppHeaderUi.setTitle(this, "地区");
        listView = findViewById(R.id.listView);
        areaList = DataContainer.areaList;

        listView.setAdapter(areaAdapter);
        listView.setOnItemClickListener(this);
        queue.add(areaList);
    }

    /**
     * Does the same pop as Back in onKeyDown, but at the root it does nothing rather than closing
     * the screen.
     */
    public void leftBtnClick(View view) {
        if (queue.size() > 1) {
            queue.removeLast();
            areaList = queue.getLast();
            areaAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Area area = areaList.get(position);
        // Choosing a higher level resets the lower codes to 0, so a new province never keeps a
        // city from the old one. For example, at depth 2 a tap sets cityCode and clears areaCode.
        // A tap at depth 4 or more changes no code.
        if (queue.size() == 1) {
            user.provinceCode = area.getId();
            user.cityCode = 0;
            user.areaCode = 0;
        } else if (queue.size() == 2) {
            user.cityCode = area.getId();
            user.areaCode = 0;
        } else if (queue.size() == 3)
            user.areaCode = area.getId();

        // Areas with children open their list one level deeper. Only a leaf triggers the save, so
        // the sent user holds a code for every level walked.
        if (area.getAreaList().size() > 0) {
            areaList = area.getAreaList();
            queue.add(areaList);
            areaAdapter.notifyDataSetChanged();
        } else {
            ActivityProgressUi.show(this, "提交中");
            HttpTasks.send(this, new UpdateUserInfoTask(user));
        }
    }

    @Override
    public void update(HttpTask task) {
        // The progress dialog is dismissed on every notification, before the task type is checked.
        ActivityProgressUi.cancel(this);
        if (task instanceof UpdateUserInfoTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK)
                finish();
            else
                ToastUtils.show(mContext, task.getErrorMsg());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // At depth 2 or more, Back moves up one level and is consumed. At the root the key
        // falls through, so Back closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && queue.size() > 1) {
            queue.removeLast();
            areaList = queue.getLast();
            areaAdapter.notifyDataSetChanged();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the add in onCreate so this instance is no longer notified once destroyed.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }

    private class AreaAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Covers a null DataContainer.areaList, which then shows as an empty list.
            return areaList == null ? 0 : areaList.size();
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
        public View getView(int position, View view, ViewGroup parent) {
            Area area = areaList.get(position);
            if (view == null) {
                view = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_area, null);
            }

            TextView areaName = view.findViewById(R.id.areaName);
            areaName.setText(area.getName());

            View arrow = view.findViewById(R.id.arrow);

            // Recycled rows must get the arrow back when the area has sub-areas
            if (area.getAreaList().isEmpty())
                arrow.setVisibility(View.INVISIBLE);
            else
                arrow.setVisibility(View.VISIBLE);
            return view;
        }
    }
}
