/*
 * Lets the user pick a service city from a list fetched by GetCityServerPointTask and saves the
 * choice in preferences before closing. onCreate registers the activity as an HTTP observer,
 * builds the list with a GPS header row, and sends the task. The result comes back through
 * update(), which replaces cityArray and redraws the list. Tapping the header copies the located
 * city into the selected-city keys, tapping a row copies that row's code and name, and the cancel
 * button closes without saving.
 */
package com.veltefen.xuser.service;

import android.os.Bundle;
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
import com.veltefen.xuser.network.http.GetCityServerPointTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectCityServerPointActivity extends FragmentActivity implements HttpObserver {
    private ListView mListView;
    private CityAdapter cityAdapter;
    /**
     * Starts as an empty array so the adapter reports zero rows until update() supplies the
     * fetched list.
     */
    private JSONArray cityArray = new JSONArray();
    private String cityCode = "";
    private String cityName = "";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before the request is sent, so the task's completion reaches
        // update(). It is paired with the removal in onDestroy.
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_select_city);

        AppHeaderUi.setTitle(this, "切换城市");
        AppHeaderUi.setLeftBtnTxt(this, "取消");

        mListView = (ListView) findViewById(R.id.listView);
        cityAdapter = new CityAdapter();
        // The header is added before setAdapter, which older ListView versions require.
        initHeadView();
        mListView.setAdapter(cityAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // ListView positions count the header row as 0, so position 1 maps to
                    // cityArray index 0. For example, tapping the third city row gives position 3
                    // and reads index 2.
                    JSONObject data = cityArray.getJSONObject(position - 1);
                    cityCode = data.getString("city_code");
                    cityName = data.getString("city_name");
                    // A missing "city_code" or "city_name" throws before anything is stored, so no
                    // preference changes and the activity stays open.
                    PreferenceHelper.putString("user.selected.citycode", cityCode);
                    PreferenceHelper.putString("user.selected.cityname", cityName);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        HttpTasks.send(this, new GetCityServerPointTask());
    }

    /**
     * Closes the screen and leaves both selected-city preferences unchanged.
     */
    public void leftTxtBtnClick(View view) {
        finish();
    }

    private void initHeadView() {
        View item = LayoutInflater.from(this).inflate(R.layout.item_city, null);
        TextView cityName = (TextView) item.findViewById(R.id.cityName);
        cityName.setText(PreferenceHelper.getString("user.location.cityname") + " GPS定位");
        mListView.addHeaderView(item);
        // The header has its own click listener, so header taps are handled here rather than
        // through the list's item listener.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the stored located city code and name into the selected-city keys used by
                // the row click handler.
                PreferenceHelper.putString("user.selected.citycode", PreferenceHelper.getString("user.location.citycode"));
                PreferenceHelper.putString("user.selected.cityname", PreferenceHelper.getString("user.location.cityname"));
                finish();
            }
        });
    }

    @Override
    public void update(HttpTask task) {
        if (task instanceof GetCityServerPointTask) {
            // The whole array is replaced rather than appended to, so each response fully defines
            // the list.
            cityArray = ((GetCityServerPointTask) task).cityArray;
            cityAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }

    /**
     * getItem returns null and every id is 0, so the click handler reads cityArray directly by
     * position instead of through the adapter.
     */
    private class CityAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return cityArray.length();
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
            // A new row is inflated on each call, and convertView is not reused.
            View item = LayoutInflater.from(SelectCityServerPointActivity.this).inflate(R.layout.item_city, null);
            TextView cityName = (TextView) item.findViewById(R.id.cityName);
            try {
                cityName.setText(cityArray.getJSONObject(position).getString("city_name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return item;
        }
    }
}
