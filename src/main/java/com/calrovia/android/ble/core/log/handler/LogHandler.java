package com.calrovia.android.ble.core.log.handler;

import com.calrovia.android.ble.core.log.LogEntry;

/**
 * Descriptions: 日志处理器，由 Logger 通过 ServiceLoader 加载
 */
public interface LogHandler {

    void handle(LogEntry logEntry);
}
