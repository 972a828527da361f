package com.calrovia.android.ble.core.log;

/**
 * Descriptions: SDK日志分类，tag 为控制台输出的标签
 */
public enum LogCategory {
    NOR("LsBle-NOR"),
    BLE("LsBle-BLE"),
    NET("LsBle-NET"),
    APP("LsBle-APP");

    private final String tag;

    LogCategory(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
