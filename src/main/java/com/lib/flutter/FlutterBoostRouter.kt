/*
 * Adapts the shared IFlutterRouter interface to the FlutterBoost singleton. Each call fetches
 * FlutterBoost.instance() and passes page opens, events, listener registration and the
 * current-activity query straight to it. FlutterBoost setup must therefore have run first, and
 * FlutterModuleImpl.init does this before it registers this router.
 */
package com.lib.flutter

import android.app.Activity
import com.common.core.flutter.IFlutterEventListener
import com.common.core.flutter.IFlutterRouter
import com.common.core.flutter.IListenerRemover
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostRouteOptions

/**
 * 基于 FlutterBoost 的 IFlutterRouter 实现
 */
class FlutterBoostRouter : IFlutterRouter {

    override fun openPage(pageName: String, args: Map<String, Any>?) {
        // A null argument map becomes an empty HashMap, so the builder never receives null.
        val options = FlutterBoostRouteOptions.Builder()
            .pageName(pageName)
            .arguments(args ?: HashMap())
            .build()
        FlutterBoost.instance().open(options)
    }

    override fun sendEventToFlutter(key: String, args: Map<String, Any>?) {
        // A null argument map is sent to Flutter as an empty HashMap.
        FlutterBoost.instance().sendEventToFlutter(key, args ?: HashMap())
    }

    override fun addEventListener(key: String, listener: IFlutterEventListener): IListenerRemover {
        // The lambda passes each event key and its arguments to the listener unchanged. The
        // returned IListenerRemover wraps FlutterBoost's own remover, so callers can detach the
        // listener without using FlutterBoost types.
        val remover = FlutterBoost.instance().addEventListener(key) { k, arguments ->
            listener.onEvent(k, arguments)
        }
        return IListenerRemover { remover.remove() }
    }

    override fun currentActivity(): Activity? {
        return FlutterBoost.instance().currentActivity()
    }
}
