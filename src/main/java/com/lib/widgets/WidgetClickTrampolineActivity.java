package com.lib.widgets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.common.core.widget.WidgetAction;
import com.common.core.widget.WidgetNav;
import com.common.core.widget.WidgetRegistry;
import com.lib.widgets.util.LogUtil;

/**
 * Invisible step between a widget / lock-screen notification tap (WidgetNav.buildClickPendingIntent)
 * and the app: hands the tap with its jump link to the registered handler as OPEN_MAIN, then
 * closes itself.
 */
public class WidgetClickTrampolineActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dispatch(getIntent());
        finish();
    }

    private void dispatch(Intent intent) {
        if (intent == null || !intent.getBooleanExtra(WidgetNav.EXTRA_FROM_WIDGET, false)) return;
        String jumpLink = intent.getStringExtra(WidgetNav.EXTRA_JUMP_LINK);
        if (WidgetRegistry.actionHandler() != null) {
            WidgetRegistry.actionHandler().onWidgetClick(this, WidgetAction.OPEN_MAIN, jumpLink);
        } else {
            LogUtil.e("WidgetClickTrampoline", "actionHandler 未注册，点击被忽略");
        }
    }
}
