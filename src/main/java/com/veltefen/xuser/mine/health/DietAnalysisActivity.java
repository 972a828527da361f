/*
 * Shows one day's nutrition analysis for the user and day passed in the intent. onCreate binds the
 * views, then sends a GetDietAnalysisTask. When it succeeds, `update` fills a pie chart and three
 * summary rows from the chart array, fills a red-meat list through an inner adapter, shows or
 * hides the reminder, and draws the calorie balance ring. The activity is registered as an HTTP
 * observer from onCreate until onDestroy.
 */
package com.veltefen.xuser.mine.health;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lwb.piechart.PieChartView;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.network.http.GetDietAnalysisTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.widget.EatHeatsProgress;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DietAnalysisActivity extends FragmentActivity implements HttpObserver {

    private TextView hintTxt;
    private TextView canEatTxt;
    private TextView recommendTxt;
    private TextView foodHeatTxt;
    private TextView sportHeatTxt;
    private EatHeatsProgress eatHeatsProgress;
    PieChartView pieChartView;
    private TextView food1Name;
    private TextView food2Name;
    private TextView food3Name;
    private TextView food1Eat;
    private TextView food2Eat;
    private TextView food3Eat;
    private TextView food1Recommend;
    private TextView food2Recommend;
    private TextView food3Recommend;
    private ListView redMeatList;
    private TextView reminderTxt;
    int userid;
    String date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_diet_analysis);
        AppHeaderUi.setTitle(this, "营养分析");
        // Defaults to 0 when the extra is missing; the "day" string is passed to the task as
        // given.
        userid = getIntent().getIntExtra("userid",0);
        date = getIntent().getStringExtra("day");
        // Views are bound before the request is sent so that they exist when `update` runs.
        init();
        HttpTasks.send(this, new GetDietAnalysisTask(userid,date));
    }

    private void init() {
        hintTxt = (TextView) findViewById(R.id.hintTxt);
        canEatTxt = (TextView) findViewById(R.id.heat_delta);
        recommendTxt = (TextView) findViewById(R.id.safe_heat);
        foodHeatTxt = (TextView) findViewById(R.id.heat_input);
        sportHeatTxt = (TextView) findViewById(R.id.heat_output);
        eatHeatsProgress = (EatHeatsProgress) findViewById(R.id.eat_heat_progress);
        pieChartView = (PieChartView) findViewById(R.id.piechartview);
        pieChartView.setInnerRadius(0.6f);
        food1Name = (TextView) findViewById(R.id.item_name_1);
        food2Name = (TextView) findViewById(R.id.item_name_2);
        food3Name = (TextView) findViewById(R.id.item_name_3);
        food1Eat = (TextView) findViewById(R.id.item_heat_eat_1);
        food2Eat = (TextView) findViewById(R.id.item_heat_eat_2);
        food3Eat = (TextView) findViewById(R.id.item_heat_eat_3);
        food1Recommend = (TextView) findViewById(R.id.item_heat_recommend_1);
        food2Recommend = (TextView) findViewById(R.id.item_heat_recommend_2);
        food3Recommend = (TextView) findViewById(R.id.item_heat_recommend_3);
        redMeatList = (ListView) findViewById(R.id.redMeatList);
        reminderTxt = (TextView) findViewById(R.id.reminder);
    }
    /**
     * Each element adds one pie slice with its name, whole-number percent and colour. The colour
     * is read as hex without '#', so "FF5D56" becomes "#FF5D56". Only the first three elements
     * also fill the table rows; later ones appear in the chart alone. For the arrow drawable,
     * state 1 means down, 2 means star and 3 means up, and any other state leaves the drawable
     * unchanged. A JSONException skips only the rest of that element.
     */
    public void freshChartView(JSONArray jsonArray) {
        for(int i = 0; i< jsonArray.length();i++){
            try {
                JSONObject object = jsonArray.getJSONObject(i);
                pieChartView.addItemType(new PieChartView.ItemType(object.getString("name"), object.getInt("percent"), Color.parseColor("#"+ object.getString("color"))));
                if(i == 0){
                    food1Name.setText(object.getString("name"));
                    food1Eat.setText(object.getString("actual"));
                    food1Recommend.setText(object.getString("recommend"));
                    if(object.getInt("state") == 1){
                        food1Eat.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_diet_analysis_down),null,null,null);
                    }else if(object.getInt("state") == 2){
                        food1Eat.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_diet_analysis_star),null,null,null);
                    }else if(object.getInt("state") == 3){
                        food1Eat.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_diet_analysis_up),null,null,null);
                    }
                }else if(i == 1){
                    food2Name.setText(object.getString("name"));
                    food2Eat.setText(object.getString("actual"));
                    food2Recommend.setText(object.getString("recommend"));
                    if(object.getInt("state") == 1){
                        food2Eat.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_diet_analysis_down),null,null,null);
                    }else if(object.getInt("state") == 2){
                        food2Eat.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_diet_analysis_star),null,null,null);;
                    }else if(object.getInt("state") == 3){
                        food2Eat.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_diet_analysis_up),null,null,null);;
                    }
                }else if(i == 2){
                    food3Name.setText(object.getString("name"));
                    food3Eat.setText(object.getString("actual"));
                    food3Recommend.setText(object.getString("recommend"));
                    if(object.getInt("state") == 1){
                        food3Eat.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_diet_analysis_down),null,null,null);
                    }else if(object.getInt("state") == 2){
                        food3Eat.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_diet_analysis_star),null,null,null);;
                    }else if(object.getInt("state") == 3){
                        food3Eat.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_diet_analysis_up),null,null,null);;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void update(HttpTask task) {
        if (task instanceof GetDietAnalysisTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                GetDietAnalysisTask t = (GetDietAnalysisTask) task;
                freshChartView(t.chartArray);
                // The list is resized to fit its rows after the adapter is set, so this must
                // follow setAdapter.
                RedMeatAdapter adapter = new RedMeatAdapter(t.redMeatArray);
                redMeatList.setAdapter(adapter);
                CommonUtils.setListViewHeightBasedOnChildren(redMeatList);
                if(TextUtils.isEmpty(t.reminder)){
                    reminderTxt.setVisibility(View.GONE);
                }else{
                    reminderTxt.setVisibility(View.VISIBLE);
                    reminderTxt.setText(t.reminder);
                }
                // Over-eating is detected from the minus sign in the text. For example, -150
                // becomes "-150", the hint says over-eaten, and "150" is shown after the first
                // character is dropped. The ring turns red and full at 100.
                if(String.valueOf(t.canEatHeat).contains("-")){
                    hintTxt.setText("多吃了");
                    String temp = String.valueOf(t.canEatHeat);
                    canEatTxt.setText(temp.substring(1, temp.length()));
                    eatHeatsProgress.setmRingColor(Color.RED);
                    eatHeatsProgress.setProgress(100);
                }else{
                    hintTxt.setText("还可以吃");
                    canEatTxt.setText(String.valueOf(t.canEatHeat));
                    eatHeatsProgress.setmRingColor(0xff21aeba);
                    // Integer percent of the day's budget eaten, guarded against a zero budget.
                    // For example, eat 900, recommend 1500 and sport 300 give 90000 / 1800 = 50.
                    int proggress = t.recomondHeat + t.sportHeat != 0 ? (t.eatHeat * 100 / (t.recomondHeat + t.sportHeat)) : 0;
                    eatHeatsProgress.setProgress(proggress);
                }
            // These three totals are updated only on a successful result, like the rest of this
            // block.
            recommendTxt.setText(String.valueOf("推荐预算" + t.recomondHeat));
            foodHeatTxt.setText(String.valueOf(t.eatHeat));
            sportHeatTxt.setText(String.valueOf(t.sportHeat));
            }
        }
    }

    /**
     * Builds list rows from the red-meat JSON array by position; getItem returns null, so rows are
     * addressed only by index.
     */
    class RedMeatAdapter extends BaseAdapter{
        private JSONArray array;
        RedMeatAdapter(JSONArray a){
            array = a;
        }
        @Override
        public int getCount() {
            return array.length();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            if (view == null) {
                // Recycled views are reused, so every field and the background below are set again
                // on each call.
                view =  LayoutInflater.from(getBaseContext()).inflate(R.layout.item_diet_red_meat,null);
            }
            // Even rows are white and odd rows get a faint translucent red tint.
            if(i % 2 == 0){
                view.setBackgroundColor(Color.parseColor("#ffffff"));
            }else{
                view.setBackgroundColor(Color.parseColor("#14FF5D56"));
            }
            TextView name = (TextView) view.findViewById(R.id.red_name);
            TextView eat = (TextView) view.findViewById(R.id.red_eat);
            TextView recommend = (TextView) view.findViewById(R.id.red_recommend);
            try {
                JSONObject object = array.getJSONObject(i);
                name.setText(object.getString("name"));
                eat.setText(object.getString("intake"));
                // The percent is shown with a "%" suffix, so "35" becomes "35%".
                recommend.setText(object.getString("percent") + "%");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return view;
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the registration from onCreate so that no late result reaches a destroyed
        // activity.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }
}
