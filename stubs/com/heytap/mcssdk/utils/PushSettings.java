// Stand-in for the OPPO push SDK (com.heytap.mcssdk.utils): remembers, for this process, whether the default
// notification channel was created.
package com.heytap.mcssdk.utils;

public class PushSettings {

    private static final PushSettings INSTANCE = new PushSettings();

    private volatile boolean defaultChannelCreated;

    public static PushSettings getInstance() {
        return INSTANCE;
    }

    public boolean isDefaultChannelCreated() {
        return defaultChannelCreated;
    }

    public void setDefaultChannelCreated(boolean created) {
        defaultChannelCreated = created;
    }
}
