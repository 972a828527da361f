/*
 * Same list screen as the dietitian assignment screen, but it picks its header title from the
 * intent's SetType extra and fills the list through SetUserDietitianOrDoctorHaHaAdapter. init
 * configures the XListView with load-more on and pull-to-refresh off, then onCreate passes it a
 * locally built array of five JSON objects. The listener callbacks have empty bodies, so the list
 * is fixed after onCreate.
 */
package com.veltefen.xuser.guide.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.guide.adapter.SetUserDietitianOrDoctorHaHaAdapter;
import com.daltenex.widgets.xlistview.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetUserDietitianOrDoctorHaHaActivity extends FragmentActivity implements XListView.IXListViewListener {

    protected Context mContext;
    private XListView listView;
    private SetUserDietitianOrDoctorHaHaAdapter adapter;
    /**
     * Set once from the intent and read only to choose the title.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_set_user_dietitian_or_doctor_haha);

        // The default of 1 means that launching without SetType gives the dietitian title; any
        // other value, such as 2, gives the doctor title.
        type = getIntent().getIntExtra("SetType", 1);
        if(type == 1){
            AppHeaderUi.setTitle(this, "营养师");
        }else{
            AppHeaderUi.setTitle(this, "医生");
        }

        // init must come before setAdapter because it assigns listView.
        init();

        // Builds five objects whose "a" values run from 0 to 4, in order.
        JSONArray array = new JSONArray();
        for (int i = 0; i < 5; i++) {
            JSONObject object = new JSONObject();
            try {
                object.put("a", i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            array.put(object);
        }

        // The array is printed to standard output.
        System.out.println(" array = " + array.toString());

        adapter = new SetUserDietitianOrDoctorHaHaAdapter(mContext, array);
        listView.setAdapter(adapter);
    }

    /**
     * Pull-to-refresh is off and load-more is on, so of the two callbacks only onLoadMore can be
     * triggered by the list.
     */
    private void init() {
        listView = (XListView) findViewById(R.id.listview);
        listView.setXListViewListener(this);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
