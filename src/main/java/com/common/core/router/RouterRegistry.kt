/*
 * Keeps a thread-safe map from path to Activity class, filled by register and read by Router
 * through require. get and contains read without reporting anything. require reports a miss
 * together with the current keys.
 */
package com.common.core.router

import android.app.Activity
import com.common.core.L
import java.util.concurrent.ConcurrentHashMap

/**
 * 路由注册表：path → Activity 映射。
 *
 * 所有注册/查找/缺失均输出日志到 [LOG_TAG]，可用 `adb logcat -s RouterRoute` 排查。
 */
object RouterRegistry {

    const val LOG_TAG = "RouterRoute"

    private val routes = ConcurrentHashMap<String, Class<out android.app.Activity>>()

    @JvmStatic
    fun register(path: String, clazz: Class<out android.app.Activity>) {
        // An empty path is rejected, so it never becomes a key. A later register call with the
        // same path replaces the earlier class.
        if (path.isEmpty()) {
            L.e(LOG_TAG, "register ignored: empty path for ${clazz.name}")
            return
        }
        if (routes.containsKey(path)) {
            L.i(LOG_TAG, "register overwrite path=$path -> ${clazz.name}")
        } else {
            L.i(LOG_TAG, "register path=$path -> ${clazz.name}")
        }
        routes[path] = clazz
    }

    @JvmStatic
    fun get(path: String): Class<out android.app.Activity>? = routes[path]

    /** 查找 path，未注册时记录错误日志并返回 null。 */
    @JvmStatic
    fun require(path: String): Class<out android.app.Activity>? {
        val clazz = routes[path]
        if (clazz == null) {
            L.e(LOG_TAG, "require: missing path=$path, registered=${keys()}")
        }
        return clazz
    }

    @JvmStatic
    fun contains(path: String): Boolean = routes.containsKey(path)

    /**
     * Returns a copy, so the caller's set does not change when later registrations or clear
     * happen.
     */
    @JvmStatic
    fun keys(): Set<String> = routes.keys.toSet()

    @JvmStatic
    fun logAll() {
        if (routes.isEmpty()) {
            L.e(LOG_TAG, "routes EMPTY — IRouterInitializer 未加载或尚未 register")
            return
        }
        L.i(LOG_TAG, "routes count=${routes.size}")
        for ((p, c) in routes) {
            L.i(LOG_TAG, "  $p -> ${c.name}")
        }
    }

    @JvmStatic
    fun clear() {
        // After clear, require returns null for every path until the routes are registered again.
        routes.clear()
        L.i(LOG_TAG, "clear")
    }
}
