/*
 * Lets the user drill down through a nested area tree and returns the chosen leaf area to the
 * caller. queue is a stack of area lists: the full top-level list from DataContainer sits at the
 * bottom and the list being shown sits at the end. areaList always mirrors queue.getLast() and is
 * what the adapter renders. Tapping an area with children pushes its children, the header left
 * button and the back key pop a level, and tapping an area without children ends the activity with
 * its code and name as the result.
 */
package com.veltefen.xuser.contact.activity;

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

import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.DataContainer;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.model.Area;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;

import java.util.ArrayList;
import java.util.LinkedList;

public class ConsultationSelectAreaActivity extends FragmentActivity implements HttpObserver, AdapterView.OnItemClickListener {

    private ListView listView;
    private ArrayList<Area> areaList;

    private LinkedList<ArrayList<Area>> queue = new LinkedList<>();

    private AreaAdapter areaAdapter = new AreaAdapter();

    /**
     * Id of the most recently tapped area, sent back as the "code" extra; starts empty.
     */
    private String areaCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_select_area);

        AppHeaderUi.setTitle(this, "地区");
        listView = (ListView) this.findViewById(R.id.listView);
        areaList = DataContainer.areaList;
        listView.setAdapter(areaAdapter);
        listView.setOnItemClickListener(this);

        queue.add(areaList); // 对列中保存一份全数据

    }

    @Override
    public void onResume() {
        super.onResume();
        UmengRegistry.analytics().onPageStart("ConsultationSelectAreaActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengRegistry.analytics().onPageEnd("ConsultationSelectAreaActivity");
    }

    /**
     * Registered as an HTTP observer, but this screen sends no requests, so task results are
     * ignored.
     */
    @Override
    public void update(HttpTask task) {
    }

    public void leftBtnClick(View view) {

        // At the top level there is nothing to pop, so the click does nothing.
        if (queue.size() > 1) {
            queue.removeLast();
            areaList = queue.getLast();
            areaAdapter.notifyDataSetChanged();
        }
    }

    /**
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Area area = areaList.get(position);

        // Only at the first three levels is the tapped area's id stored. For example, tapping
        // province 11, then city 1101, then leaf district 110101 leaves areaCode as "110101",
        // which is returned with that district's name.
        if (queue.size() == 1) {
            areaCode = area.getId() + "";
        } else if (queue.size() == 2) {
            areaCode = area.getId() + "";
        } else if (queue.size() == 3) {
            areaCode = area.getId() + "";
        }

        // 是否有下级
        if (area.getAreaList().size() > 0) {
            // Descending pushes the child list, so a later pop lands back on this level's list.
            areaList = area.getAreaList();
            queue.add(areaList);
            areaAdapter.notifyDataSetChanged();
        } else {
            // 最后一级
            Intent intent = new Intent();
            intent.putExtra("code", areaCode);
            intent.putExtra("area", area.getName());
            // Finishing right after setting the result hands code and area back to the activity
            // that started this one for a result.
            setResult(RESULT_OK, intent);
            finish();
        }

    }

    private class AreaAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list is reported as zero rows.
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
        public View getView(int position, View convertView, ViewGroup parent) {

            Area area = areaList.get(position);
            // Only the inflated row is reused; the name and arrow views are looked up again on
            // every bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.item_area, null);
            }
            TextView name = (TextView) convertView.findViewById(R.id.areaName);
            name.setText(area.getName());
            View arrow = convertView.findViewById(R.id.arrow);
            // INVISIBLE rather than GONE keeps the arrow's space, so names line up whether or not
            // a row has children; the arrow shows only on areas that open a further level.
            if (area.getAreaList().isEmpty()) {
                arrow.setVisibility(View.INVISIBLE);
            } else {
                arrow.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

    }

    // 点击物理返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key steps up one level while below the top. Otherwise the default handling
        // runs.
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
        // Drops the observer registration made in onCreate before the superclass teardown runs.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
