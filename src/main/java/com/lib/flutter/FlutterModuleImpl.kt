/*
 * Sets up FlutterBoost with a delegate that decides where each navigation request goes. Native
 * routes go to whatever handler FlutterRegistry holds at that moment. Flutter routes start a
 * transparent FlutterBoostActivity on the cached engine, launched from the current activity. Only
 * after setup does init register a FlutterBoostRouter, so the router exists only once init has
 * run.
 */
package com.lib.flutter

import android.app.Application
import com.common.core.flutter.FlutterRegistry
import com.common.core.flutter.IFlutterModule
import com.idlefish.flutterboost.FlutterBoost
import com.idlefish.flutterboost.FlutterBoostDelegate
import com.idlefish.flutterboost.FlutterBoostRouteOptions
import com.idlefish.flutterboost.containers.FlutterBoostActivity
import io.flutter.embedding.android.FlutterActivityLaunchConfigs

/**
 * IFlutterModule 的具体实现
 */
class FlutterModuleImpl : IFlutterModule {

    override fun init(app: Application) {
        FlutterBoost.instance().setup(app, object : FlutterBoostDelegate {
            override fun pushNativeRoute(options: FlutterBoostRouteOptions) {
                // If no native route handler is registered, the ?. call drops the request with no
                // error.
                FlutterRegistry.nativeRouteHandler()
                    ?.handleNativeRoute(options.pageName(), options.arguments(), options.requestCode())
            }

            override fun pushFlutterRoute(options: FlutterBoostRouteOptions) {
                // With no current activity there is nothing to start from, so the push is dropped.
                val activity = FlutterBoost.instance().currentActivity() ?: return
                // destroyEngineWithActivity(false) keeps the cached engine alive when this page
                // closes. The unique id, page name and arguments come unchanged from the route
                // options.
                activity.startActivity(
                    FlutterBoostActivity.CachedEngineIntentBuilder(FlutterBoostActivity::class.java)
                        .backgroundMode(FlutterActivityLaunchConfigs.BackgroundMode.transparent)
                        .destroyEngineWithActivity(false)
                        .uniqueId(options.uniqueId())
                        .url(options.pageName())
                        .urlParams(options.arguments())
                        .build(activity)
                )
            }
        }) {}

        FlutterRegistry.setRouter(FlutterBoostRouter())
    }
}
