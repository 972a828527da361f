package com.veltefen.xuser.guide;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.daltenex.utils.DateUtils;
import com.veltefen.xuser.activity.UserNormalToolsActivity;
import com.veltefen.xuser.ble.activity.WScale2Activity;
import com.veltefen.xuser.ble.activity.WScale4Activity;
import com.veltefen.xuser.common.Const;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.dialog.ProblemDialogFragment;
import com.veltefen.xuser.mine.health.DietCountActivity;

import java.util.Date;

/**
 * Target of the chat's quick-register route (/xuser/health_user/tim/quick_register): the extra
 * "tim_quick_action" names what to record today ("weight", "diet", "problem", "more").
 */
public class TimQuickRegisterRouteActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String action = getIntent().getStringExtra("tim_quick_action");
        String day = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
        if ("weight".equals(action)) {
            int scaleType = PreferenceHelper.getInt(Const.PREFS_WEIGHT_SCALE_TYPE);
            Intent intent = new Intent(this, scaleType >= 2 && scaleType <= 4 ? WScale4Activity.class : WScale2Activity.class);
            intent.putExtra("DAY", day);
            startActivity(intent);
        } else if ("diet".equals(action)) {
            Intent intent = new Intent(this, DietCountActivity.class);
            intent.putExtra("DAY", day);
            startActivity(intent);
        } else if ("problem".equals(action)) {
            // The report is a dialog, so this screen stays under it until it closes.
            ProblemDialogFragment fragment = ProblemDialogFragment.newInstance();
            fragment.setItemListener(this::finish);
            fragment.show(getSupportFragmentManager(), "ProblemDialogFragment");
            getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                    new FragmentManager.FragmentLifecycleCallbacks() {
                        @Override
                        public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
                            if (f == fragment) finish();
                        }
                    }, false);
            return;
        } else if ("more".equals(action)) {
            startActivity(new Intent(this, UserNormalToolsActivity.class));
        }
        finish();
    }
}
