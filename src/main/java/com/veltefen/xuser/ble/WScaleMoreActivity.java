/*
 * Shows the secondary body metrics of one measurement. It uses the measurement passed in the
 * intent and falls back to the one saved in preferences when the extra is missing or has no
 * weight. A saved measurement counts only if it is dated today. Each metric is formatted into its
 * TextView, or greyed out when it is absent.
 */
package com.veltefen.xuser.ble;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.AppHeaderUi;

public class WScaleMoreActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wscale_more);
        AppHeaderUi.setTitle(this, "其它数据");
        WScaleData wd = (WScaleData) getIntent().getSerializableExtra("com.nu.extra.wscale_data");
        if (wd == null || wd.weight == null) {
            wd = new WScaleData();

            String value = PreferenceHelper.getString("prefs_last_wscale_data");

            if (!TextUtils.isEmpty(value)) {
                wd.fromString(value);
                // A measurement saved on another day is cleared, so every metric below shows in
                // grey.
                if (!wd.date.equalsIgnoreCase(CommonUtils.today())) {
                    wd.clear();
                }
            }
        }

        TextView tv = (TextView) findViewById(R.id.bmi);
        if (wd.bmi != null) {
            // One decimal place, so 22.46 shows as "22.5".
            tv.setText(String.format("%.1f", wd.bmi));
        } else {
            // Opaque grey for a missing value; the layout's default text stays in place.
            tv.setTextColor(0xff989898);
        }

        tv = (TextView) findViewById(R.id.fat);
        if (wd.fat != null) {
            // "%%" prints a literal percent sign, so fat 18.3 shows as "18.3%".
            tv.setText(String.format("%.1f%%", wd.fat));
        } else {
            tv.setTextColor(0xff989898);
        }

        tv = (TextView) findViewById(R.id.calorie);
        if (wd.calorie != null) {
            // Calories are a whole number and are shown without decimals.
            tv.setText(String.format("%d", wd.calorie));
        } else {
            tv.setTextColor(0xff989898);
        }

        tv = (TextView) findViewById(R.id.water);
        if (wd.water != null) {
            tv.setText(String.format("%.1f%%", wd.water));
        } else {
            tv.setTextColor(0xff989898);
        }

        tv = (TextView) findViewById(R.id.muscle);
        if (wd.muscle != null) {
            tv.setText(String.format("%.1f%%", wd.muscle));
        } else {
            tv.setTextColor(0xff989898);
        }

        tv = (TextView) findViewById(R.id.vfat);
        if (wd.visceralFat != null) {
            tv.setText(String.format("%.1f%%", wd.visceralFat));
        } else {
            tv.setTextColor(0xff989898);
        }

        tv = (TextView) findViewById(R.id.bone);
        if (wd.bone != null) {
            tv.setText(String.format("%.1f%%", wd.bone));
        } else {
            tv.setTextColor(0xff989898);
        }
    }
}
