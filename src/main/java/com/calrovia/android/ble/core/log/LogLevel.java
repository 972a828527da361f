package com.calrovia.android.ble.core.log;

/**
 * Descriptions: SDK日志级别
 *
 */

public enum LogLevel {
    /**
     * Logger has no method for DEFAULT. LocalLogHandler prints it at Log.DEBUG.
     */
    DEFAULT,
    ERROR,//错误信息，该方法可以输出 App 运行中的错误信息，以便更快地发现问题；
    WARNING,//警告信息，提示程序员小心；
    INFO,//基础输出，重要的信息，不会输出过多内容，以保证整体日志的精简、易读，让开发者使用 App 时可以用该级别输出必要的信息；
    VERBOSE,//详细日志
    DEBUG//调试信息和普通信息，主要用于调试阶段；
}
