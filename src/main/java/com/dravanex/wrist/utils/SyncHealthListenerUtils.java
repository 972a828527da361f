/*
 * Holds one process-wide WristStateCallback through a lazily created holder-class singleton.
 * setSyncListener replaces any earlier callback, and getSyncListener returns null until one is
 * set.
 */
package com.dravanex.wrist.utils;

import com.dravanex.wrist.callback.WristStateCallback;

public class SyncHealthListenerUtils {

    private WristStateCallback mSyncListener;

    private SyncHealthListenerUtils() {
    }

    private static class SyncHealthHolder{
        private static SyncHealthListenerUtils instance = new SyncHealthListenerUtils();
    }

    public static SyncHealthListenerUtils getInstance() {
        return SyncHealthHolder.instance;
    }

    public WristStateCallback getSyncListener() {
        return mSyncListener;
    }

    public void setSyncListener(WristStateCallback syncListener) {
        mSyncListener = syncListener;
    }
}
