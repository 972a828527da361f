/*
 * Holds one SDK debug log record: the app and user ids, the device MAC and id, the category,
 * level, text and timestamp. The fields are package-private, so Logger in the same package fills
 * them directly, while the setters serve other packages. Identity comes from a random UUID
 * assigned at construction, so equals and hashCode treat every instance as distinct whatever its
 * content.
 */
package com.calrovia.android.ble.core.log;

import java.util.UUID;

/**
 * Descriptions:SDK调试日志
 *
 */

public class LogEntry {

    String appId;

    String userId;

    String mac;

    /**
     * Logger's methods never fill this field; only setDeviceId writes it.
     */
    String deviceId;

    LogCategory type;

    LogLevel priority;

    String content;

    /**
     * Epoch milliseconds, set by Logger from System.currentTimeMillis when the entry is built.
     */
    long ts;

    /**
     * Generated once per instance, and equals and hashCode use only this value, so two entries
     * with identical fields still differ and both stay in a HashSet.
     */
    String uuid = UUID.randomUUID().toString();

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public LogCategory getType() {
        return type;
    }

    public void setType(LogCategory type) {
        this.type = type;
    }

    public LogLevel getPriority() {
        return priority;
    }

    public void setPriority(LogLevel priority) {
        this.priority = priority;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LogEntry logEntry = (LogEntry) o;
        return uuid.equals(logEntry.uuid);
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }
}
