package com.dravanex.qnble.utils;

import android.app.Service;
import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The SDK's services report their own lifetime here (onCreate / onDestroy), so whether one runs
 * is known without asking the system for its running services.
 */
public class ServiceUtils {

    private static final Set<String> running = new CopyOnWriteArraySet<>();

    public static boolean isServiceRunning(Context context, String className) {
        return running.contains(className);
    }

    public static void setRunning(Service service, boolean isRunning) {
        if (isRunning) {
            running.add(service.getClass().getName());
        } else {
            running.remove(service.getClass().getName());
        }
    }
}
