/*
 * Builds log entries and passes each one to every LogHandler found through ServiceLoader. The
 * static block runs once at class load and stores the discovered handlers in a static list. Each
 * level method (i, d, w, e) creates a LogEntry and hands it to handle. The entry carries appId and
 * userId read from ApplicationContext, the level, category, optional MAC, text and current time.
 * The info, warn and error methods only forward to the short forms. If no handlers are registered,
 * entries are built and then dropped.
 */
package com.calrovia.android.ble.core.log;

import com.calrovia.android.ble.core.application.ApplicationContext;
import com.calrovia.android.ble.core.log.handler.LogHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

public class Logger {

    /**
     * This list is private and written only by the static initializer, so the handler set is fixed
     * once the class is loaded and keeps ServiceLoader's iteration order.
     */
    private static List<LogHandler> handlers = new ArrayList<>();

    static {
        // ServiceLoader reads the META-INF/services entries for LogHandler and creates each
        // implementation lazily, with its no-arg constructor, as the loop iterates.
        ServiceLoader<LogHandler> eventServiceLoader = ServiceLoader.load(LogHandler.class);
        for (LogHandler eventHandler : eventServiceLoader) {
            handlers.add(eventHandler);
        }
    }

    // 1、INFO：基础输出，重要的信息，不会输出过多内容，以保证整体日志的精简、易读，让开发者使用 App 时可以用该级别输出必要的信息；
    // 2、DEBUG：调试信息和普通信息，主要用于调试阶段；
    // 3、WARNING：警告信息，提示程序员小心；
    // 4、ERROR：错误信息，该方法可以输出 App 运行中的错误信息，以便更快地发现问题；

    public static void i(LogCategory type, String content) {
        // The two-argument forms pass a null MAC, so the entry carries no device address.
        i(type, null, content);
    }

    public static void i(LogCategory type, String mac, String content) {
        LogEntry entry = new LogEntry();
        // getParams returns Object, and the cast expects a String under these keys; any other
        // stored type throws ClassCastException here.
        entry.appId = (String) ApplicationContext.getParams("appId");
        entry.userId = (String) ApplicationContext.getParams("userId");
        entry.priority = LogLevel.INFO;
        entry.type = type;
        entry.mac = mac;
        entry.content = content;
        // The timestamp is taken before any handler runs, so it records the call time rather than
        // the output time.
        entry.ts = System.currentTimeMillis();
        handle(entry);
    }

    public static void d(LogCategory type, String content) {
        d(type, null, content);
    }

    /**
     * Builds the entry the same way as i and differs only in the DEBUG level.
     */
    public static void d(LogCategory type, String mac, String content) {
        LogEntry entry = new LogEntry();
        entry.appId = (String) ApplicationContext.getParams("appId");
        entry.userId = (String) ApplicationContext.getParams("userId");
        entry.priority = LogLevel.DEBUG;
        entry.type = type;
        entry.mac = mac;
        entry.content = content;
        entry.ts = System.currentTimeMillis();
        handle(entry);
    }

    public static void w(LogCategory type, String content) {
        w(type, null, content);
    }

    public static void w(LogCategory type, String mac, String content) {
        LogEntry entry = new LogEntry();
        entry.appId = (String) ApplicationContext.getParams("appId");
        entry.userId = (String) ApplicationContext.getParams("userId");
        entry.priority = LogLevel.WARNING;
        entry.type = type;
        entry.mac = mac;
        entry.content = content;
        entry.ts = System.currentTimeMillis();
        handle(entry);
    }

    public static void e(LogCategory type, String content) {
        e(type, null, content);
    }

    public static void e(LogCategory type, String mac, String content) {
        LogEntry entry = new LogEntry();
        entry.appId = (String) ApplicationContext.getParams("appId");
        entry.userId = (String) ApplicationContext.getParams("userId");
        entry.priority = LogLevel.ERROR;
        entry.type = type;
        entry.mac = mac;
        entry.content = content;
        entry.ts = System.currentTimeMillis();
        handle(entry);
    }

    public static void info(LogCategory type, String content) {
        i(type, content);
    }

    public static void info(LogCategory type, String mac, String content) {
        i(type, mac, content);
    }

    /**
     * warn exists only in the two-argument form; callers that have a MAC use w directly.
     */
    public static void warn(LogCategory type, String content) {
        w(type, content);
    }

    public static void error(LogCategory type, String content) {
        e(type, content);
    }

    public static void error(LogCategory type, String mac, String content) {
        e(type, mac, content);
    }

    /**
     * This method is public, so entries built elsewhere can be sent too. Handlers run
     * synchronously, in list order, on the caller's thread. An exception from one handler stops
     * the handlers after it.
     */
    public static void handle(LogEntry entry) {
        for (LogHandler handler : handlers) {
            handler.handle(entry);
        }
    }
}
