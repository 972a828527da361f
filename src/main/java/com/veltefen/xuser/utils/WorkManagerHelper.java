package com.veltefen.xuser.utils;

import android.content.Context;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.veltefen.xuser.UpdateWidgetWorker;

import java.util.concurrent.TimeUnit;

/**
 * Background work scheduled at start.
 */
public final class WorkManagerHelper {

    private WorkManagerHelper() {
    }

    /**
     * Refreshes the home-screen widget every 15 minutes (the shortest period WorkManager allows).
     * The work is unique under {@link UpdateWidgetWorker#WORK_NAME}: scheduling again on a later
     * start keeps the running schedule.
     */
    public static void schedulePeriodicRefresh(Context context) {
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(
                UpdateWidgetWorker.class, PeriodicWorkRequest.MIN_PERIODIC_INTERVAL_MILLIS, TimeUnit.MILLISECONDS)
                .build();
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                UpdateWidgetWorker.WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, request);
    }
}
