/*
 * Prints entries to Android logcat only when the ApplicationContext parameter "log" is true. It
 * maps each LogLevel to the matching android.util.Log priority and uses the entry category's tag.
 */
package com.calrovia.android.ble.core.log.handler;

import android.util.Log;

import com.calrovia.android.ble.core.application.ApplicationContext;
import com.calrovia.android.ble.core.log.LogEntry;

/**
 * Descriptions: 本地日志控制台输出 Handler
 *
 */

public class LocalLogHandler implements LogHandler {

    @Override
    public void handle(LogEntry logEntry) {
        // A missing "log" parameter turns output off. The cast expects a Boolean, so a value of
        // another type throws.
        boolean debug = ApplicationContext.getParams("log") != null && (Boolean) ApplicationContext.getParams("log");
        if (debug) {
            int priority = Log.DEBUG;
            // DEFAULT, and any level without its own case, falls through to Log.DEBUG.
            switch (logEntry.getPriority()) {
                case ERROR: {
                    priority = Log.ERROR;
                    break;
                }
                case WARNING: {
                    priority = Log.WARN;
                    break;
                }
                case INFO: {
                    priority = Log.INFO;
                    break;
                }
                case VERBOSE: {
                    priority = Log.VERBOSE;
                    break;
                }
                case DEBUG: {
                    priority = Log.DEBUG;
                    break;
                }
                default: {
                    priority = Log.DEBUG;
                    break;
                }
            }
            // The tag is read from the entry's LogCategory, so the category must be set before the
            // entry arrives here.
            Log.println(priority, logEntry.getType().getTag(), logEntry.getContent());
        }
    }
}
