// Stand-in for Huawei Push Kit (com.huawei.hms.push): switching push on is kept as a local setting.
package com.huawei.hms.push;

import android.content.Context;

import com.huawei.hmf.tasks.Task;

public class HmsMessaging {

    private final Context context;

    private HmsMessaging(Context context) {
        this.context = context;
    }

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging(context);
    }

    public Task<Void> turnOnPush() {
        if (context == null) return Task.failed(new IllegalStateException("no context"));
        context.getSharedPreferences("hms_push_stand_in", Context.MODE_PRIVATE).edit().putBoolean("push_on", true).apply();
        return Task.succeeded(null);
    }
}
