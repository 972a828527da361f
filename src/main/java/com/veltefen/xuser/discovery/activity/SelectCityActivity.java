/*
 * Shows a list of city names from the server, headed by the city saved from GPS location, and
 * hands the chosen city's name and coordinates back to the calling screen. onCreate registers this
 * activity for HTTP results and sends GetCityListTask. update stores the returned JSON array in
 * cityArray and copies each name into cityPY, which the adapter displays. A row click reads the
 * matching cityArray entry and finishes with RESULT_OK and the LAT, LON and CITYNAME extras.
 */
package com.veltefen.xuser.discovery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.network.http.GetCityListTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectCityActivity extends FragmentActivity implements HttpObserver{
    private ListView mListView;
    private CityAdapter cityAdapter;
    /**
     * Raw server entries: list row n reads entry n - 1, so this array and cityPY must stay in the
     * same order.
     */
    private JSONArray cityArray = new JSONArray();
    private ArrayList<String> cityPY = new ArrayList<String>();
    /**
     * Values returned to the caller; lat and lon start empty and keep their previous value when
     * the picked entry has an empty lat.
     */
    private String lat="",lon="",cityName="";
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Registering lets update receive finished tasks; onDestroy removes this registration
        // again.
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_select_city);
        AppHeaderUi.setTitle(this,"切换城市");
        AppHeaderUi.setLeftBtnTxt(this,"取消");
        mListView = (ListView)findViewById(R.id.listView);
        cityAdapter = new CityAdapter();
        // The header is added before setAdapter, which older Android versions require for ListView
        // headers.
        initHeadView();
        mListView.setAdapter(cityAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // position 0 is the header view
                    JSONObject obj = cityArray.getJSONObject(position - 1);
                    // Example: tapping list row 3 reads entry 2, and if that entry's lat is empty,
                    // the earlier lat and lon (empty at first) are sent unchanged.
                    if (!TextUtils.isEmpty(obj.getString("lat"))) {
                        lat = obj.getString("lat");
                        lon = obj.getString("lon");
                    }
                    // getString throws JSONException for a missing key; the catch only logs it, so
                    // the screen stays open with no result.
                    cityName = obj.getString("area_name");

                    Intent intent = new Intent();
                    intent.putExtra("LAT",lat);
                    intent.putExtra("LON",lon);
                    intent.putExtra("CITYNAME",cityName);
                    setResult(RESULT_OK, intent);
                    finish();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // The list starts empty and fills once update receives this task's result.
        HttpTasks.send(SelectCityActivity.this, new GetCityListTask());
    }

    public void leftTxtBtnClick(View v){
        finish();
    }

    private void initHeadView(){
        View view = LayoutInflater.from(this).inflate(R.layout.item_city,null);
        TextView cityName = (TextView)view.findViewById(R.id.cityName);
        cityName.setText(PreferenceHelper.getString("user.location.cityname")+" GPS定位");
        mListView.addHeaderView(view);
        // A header click finishes without setResult, so the caller gets RESULT_CANCELED and no
        // extras.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Rows show cityPY names by position; getItem and getItemId are not used for the click, which
     * reads cityArray directly.
     */
    private class CityAdapter extends BaseAdapter {

        public int getCount(){
            return cityPY.size();
        }
        public Object getItem(int position){
            return null;
        }
        public long getItemId(int position){
            return 0;
        }
        public View getView(int position, View convertView, ViewGroup parent){
            View view = LayoutInflater.from(SelectCityActivity.this).inflate(R.layout.item_city, null);
            TextView cityName = (TextView)view.findViewById(R.id.cityName);
            cityName.setText(cityPY.get(position));
            return view;
        }
    }

    @Override
    public void update(HttpTask task) {
        if (task instanceof GetCityListTask){
            cityArray = ((GetCityListTask)task).cityArray;
            // Each area_name is appended to cityPY, which is never cleared here, and the list is
            // refreshed after every entry.
            for(int i=0;i<cityArray.length();i++){
                try{
                    JSONObject obj= cityArray.getJSONObject(i);
                    cityPY.add(obj.getString("area_name"));
                }catch (JSONException e){
                    e.printStackTrace();
                }
                cityAdapter.notifyDataSetChanged();
            }

        }

    }

    @Override
    protected void onDestroy(){
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
