/*
 * Resolves a path to an Activity class through RouterRegistry.require, builds an explicit Intent
 * with optional extras, routeData and flags, and starts it. Every entry point returns false
 * instead of throwing when the path is unregistered or starting the activity throws. The navigate
 * overloads all funnel into navigateInternal. navigateForResult builds its own Intent and calls
 * the deprecated startActivityForResult.
 */
package com.common.core.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.common.core.L

/** 路由跳转封装 — 统一 FLAG 处理和异常捕获。 */
object Router {

    @JvmStatic
    fun navigate(context: Context, path: String): Boolean = navigate(context, path, null as Bundle?, 0)

    @JvmStatic
    fun navigate(context: Context, path: String, bundle: Bundle?): Boolean =
        navigate(context, path, bundle, 0)

    @JvmStatic
    fun navigate(context: Context, path: String, routeData: String?): Boolean =
        navigate(context, path, routeData, 0)

    @JvmStatic
    fun navigate(context: Context, path: String, extras: Bundle? = null, flags: Int = 0): Boolean =
        navigateInternal(context, path, extras, null, flags)

    @JvmStatic
    fun navigate(context: Context, path: String, routeData: String?, flags: Int = 0): Boolean =
        navigateInternal(context, path, null, routeData, flags)

    private fun navigateInternal(
        context: Context,
        path: String,
        extras: Bundle?,
        routeData: String?,
        flags: Int,
    ): Boolean {
        val clazz = RouterRegistry.require(path) ?: return false
        val intent = Intent(context, clazz)
        extras?.let { intent.putExtras(it) }
        routeData?.let { intent.putExtra(RouteExtras.EXTRA_ROUTE_DATA, it) }
        if (flags != 0) intent.addFlags(flags)
        // Starting an activity from a non-Activity context such as an Application needs NEW_TASK,
        // or startActivity throws. An Activity caller keeps its current task.
        if (context !is android.app.Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return try {
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            L.e(RouterRegistry.LOG_TAG, "navigate failed path=$path: ${e.message}")
            false
        }
    }

    @JvmStatic
    fun navigateForResult(
        activity: android.app.Activity,
        path: String,
        requestCode: Int,
    ): Boolean = navigateForResult(activity, path, requestCode, null, 0)

    @JvmStatic
    fun navigateForResult(
        activity: android.app.Activity,
        path: String,
        requestCode: Int,
        bundle: Bundle?,
    ): Boolean = navigateForResult(activity, path, requestCode, bundle, 0)

    @JvmStatic
    fun navigateForResult(
        activity: android.app.Activity,
        path: String,
        requestCode: Int,
        extras: Bundle? = null,
        flags: Int = 0,
    ): Boolean {
        // Unlike navigate, this takes no routeData and adds no NEW_TASK flag, because the caller
        // is always an Activity.
        val clazz = RouterRegistry.require(path) ?: return false
        val intent = Intent(activity, clazz)
        extras?.let { intent.putExtras(it) }
        if (flags != 0) intent.addFlags(flags)
        return try {
            @Suppress("DEPRECATION")
            activity.startActivityForResult(intent, requestCode)
            true
        } catch (e: Exception) {
            L.e(RouterRegistry.LOG_TAG, "navigateForResult failed path=$path: ${e.message}")
            false
        }
    }
}
