package com.talmeria.xlib.util

/**
 * Receives the SDK's log lines (LogUtil.setLogListener).
 */
abstract class LogListener {
    abstract fun onLog(log: String)
}
