package com.veltefen.xuser;

import android.app.Activity;

import com.common.core.application.Ktx;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application base: the process-wide instance, the CGM device ids, and the list of
 * activities that finishAll and finishActivity act on.
 */
public abstract class XApp extends Ktx {

    public static XApp instance;
    public static String deviceSn = "";
    public static String deviceUniqueCode = "";

    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
    }

    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /** Finishes every listed activity whose class name is the given one. */
    public void finishActivity(String className) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().getName().equals(className)) {
                activities.remove(activity);
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }
}
