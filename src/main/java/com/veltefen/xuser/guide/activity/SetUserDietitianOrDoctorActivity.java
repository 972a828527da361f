/*
 * Screen titled for assigning a dietitian. It sets up the XListView with pull-to-refresh off and
 * load-more on, then fills it through SetUserDietitianOrDoctorAdapter with an array of five JSON
 * objects built here. The refresh and load-more callbacks required by IXListViewListener have
 * empty bodies, so the list does not change after onCreate.
 */
package com.veltefen.xuser.guide.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.guide.adapter.SetUserDietitianOrDoctorAdapter;
import com.daltenex.widgets.xlistview.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetUserDietitianOrDoctorActivity extends FragmentActivity implements XListView.IXListViewListener {

    protected Context mContext;
    private XListView listView;
    private SetUserDietitianOrDoctorAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_set_user_dietitian_or_doctor);

        AppHeaderUi.setTitle(this, "指定营养师");

        // init assigns listView, so it has to run before setAdapter below.
        init();

        // The result is [{"a":0},{"a":1},{"a":2},{"a":3},{"a":4}]; putting an int under a non-null
        // key does not throw, so the catch is not reached.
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

        adapter = new SetUserDietitianOrDoctorAdapter(mContext, array);
        listView.setAdapter(adapter);
    }

    /**
     * Registers this activity as the list listener, so onRefresh and onLoadMore below are its
     * callbacks.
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
