// Stand-in for TUIKit TIMCommon (com.tencent.qcloud.tuikit.timcommon.component.activities): base activity of the kit's pages.
package com.tencent.qcloud.tuikit.timcommon.component.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.qcloud.tuicore.TUIConfig;

public class BaseLightActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (TUIConfig.getAppContext() == null) {
            TUIConfig.setAppContext(getApplicationContext());
        }
    }
}
