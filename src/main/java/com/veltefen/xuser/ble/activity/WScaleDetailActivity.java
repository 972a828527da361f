/*
 * Shows one body-scale measurement passed in as a JSON string in the "DATA" intent extra. onCreate
 * sets the layout and title, binds the eight text views through init, then fills them. Weight
 * comes from the top-level object. The other seven values come from a second object that is stored
 * as a JSON string under "weight_other" and must be parsed again.
 */
package com.veltefen.xuser.ble.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.ui.AppHeaderUi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 体脂称 -- 测量数据
 */

public class WScaleDetailActivity extends FragmentActivity {

    private TextView weightTxt;
    private TextView bmiTxt;
    private TextView fatTxt;
    private TextView heatTxt;
    private TextView waterTxt;
    private TextView muscleTxt;
    private TextView inFatTxt;
    private TextView boneTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wscale_detail);
        AppHeaderUi.setTitle(this, "体脂秤数据");
        // init must run before parsing, because every setText call below uses a field that init
        // assigns.
        init();
        String data = getIntent().getStringExtra("DATA");
        try {
            // A missing key or a malformed string throws JSONException, which is only printed.
            // Views filled before the failing key keep their new text, and the rest keep whatever
            // the layout gave them.
            JSONObject js = new JSONObject(data);
            weightTxt.setText(js.getString("weight"));
            // The "weight_other" value is a string holding JSON, not a nested object, so it is
            // parsed a second time.
            JSONObject js2 = new JSONObject(js.getString("weight_other"));
            bmiTxt.setText(js2.getString("bmi"));
            fatTxt.setText(js2.getString("fat"));
            heatTxt.setText(js2.getString("calorie"));
            waterTxt.setText(js2.getString("water"));
            muscleTxt.setText(js2.getString("muscel"));
            inFatTxt.setText(js2.getString("visceralfat"));
            boneTxt.setText(js2.getString("bone"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void init() {
        weightTxt = (TextView) findViewById(R.id.wscale_detail_weight);
        bmiTxt = (TextView) findViewById(R.id.wscale_detail_bmi);
        fatTxt = (TextView) findViewById(R.id.wscale_detail_fat);
        heatTxt = (TextView) findViewById(R.id.wscale_detail_heat);
        waterTxt = (TextView) findViewById(R.id.wscale_detail_water);
        muscleTxt = (TextView) findViewById(R.id.wscale_detail_muscle);
        inFatTxt = (TextView) findViewById(R.id.wscale_detail_in_fat);
        boneTxt = (TextView) findViewById(R.id.wscale_detail_bone);
    }


}
