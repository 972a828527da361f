package com.veltefen.xuser.utils;

import android.content.Context;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.veltefen.xuser.UpdateWidgetWorker;

import java.util.concurrent.TimeUnit;

/**
 * Background work of the app: the home-screen widget refresh, every 15 minutes (WorkManager's
 * shortest period). Scheduling again keeps the job already queued.
 */
public class WorkManagerHelper {
    public static void schedulePeriodicRefresh(Context context) {
        PeriodicWorkRequest request =
                new PeriodicWorkRequest.Builder(UpdateWidgetWorker.class, 15, TimeUnit.MINUTES).build();
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                UpdateWidgetWorker.WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, request);
    }
}
