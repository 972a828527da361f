/*
 * A WorkManager job that asks the shared widget registry facade to refresh the widgets with the
 * application context, then reports success.
 */
package com.veltefen.xuser.service;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.common.core.widget.WidgetRegistry;

public class MyWorker extends Worker {
    public MyWorker(
            @NonNull Context context,
            @NonNull WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        // 执行后台任务
        updateWidget();
        // Success is returned whether or not the refresh did anything, so WorkManager only sees a
        // failure if the call throws.
        return Result.success(); // 任务完成
    }

    /**
     * 更新小部件
     */
    private void updateWidget() {
        WidgetRegistry.facade().refreshAllWidgets(getApplicationContext());
    }
}
