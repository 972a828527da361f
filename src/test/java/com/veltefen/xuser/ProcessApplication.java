package com.veltefen.xuser;

import android.app.ActivityThread;
import android.app.Application;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityThread;

/**
 * Host configuration for every run (named in robolectric.properties): the process keeps its application while
 * Robolectric sets up the next test's, as a device's process does. That setup runs the main looper, where a late
 * reply from a worker thread may redraw a page of an earlier test in the same JVM; its text is measured against the
 * application (the target SDK's line breaks), which Robolectric's own shadow has none of then, and throws.
 */
@Implements(value = ActivityThread.class, isInAndroidSdk = false)
public class ProcessApplication extends ShadowActivityThread {
    private static Application last;

    @Implementation
    protected static Application currentApplication() {
        if (RuntimeEnvironment.getActivityThread() == null) {
            return last;
        }
        return last = ShadowActivityThread.currentApplication();
    }
}
