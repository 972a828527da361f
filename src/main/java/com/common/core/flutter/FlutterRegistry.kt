/*
 * Holds the process-wide Flutter hooks: an SPI-loaded module that is initialised as an init step,
 * plus a router and a native route handler that other code sets later. Reads of the module and the
 * router fall back to logging no-op objects when unset, so callers need no null checks. Only the
 * native route handler can come back null.
 */
package com.common.core.flutter

import android.app.Activity
import android.app.Application
import android.util.Log
import com.common.core.L
import com.common.core.init.InitStep
import com.common.core.init.InitStepSignal
import com.common.core.registry.SpiSlot
import com.common.core.registry.loadSpi
import kotlinx.coroutines.CompletableDeferred

object FlutterRegistry : InitStep {
    override val name: String = "Flutter"
    override val order: Int = 1000
    override val implHint: String = "FlutterRegistry SPI + 引擎 init"

    private const val TAG = "FlutterRegistry"

    private val moduleSlot = SpiSlot<IFlutterModule>(TAG)

    @JvmStatic
    fun install(flutterModule: IFlutterModule) {
        moduleSlot.install(flutterModule)
    }

    override fun install(application: Application): CompletableDeferred<InitStepSignal> {
        // Any IFlutterModule that is found goes through install(IFlutterModule) into moduleSlot,
        // and the check below then decides whether init runs.
        loadSpi(application, IFlutterModule::class.java, TAG, "is :lib_flutter on classpath?") { install(it) }
        if (!isInstalled()) {
            L.w(TAG, "engine init skipped: IFlutterModule not installed")
            // This path and the success path both return Ok, so a missing module skips engine init
            // without failing the step.
            return InitStepSignal.Ok().deferred()
        }
        module().init(application)
        L.i(TAG, "engine init done")
        return InitStepSignal.Ok().deferred()
    }

    @JvmStatic
    fun module(): IFlutterModule = moduleSlot.getOrNull() ?: NoOpModule

    @JvmStatic
    fun isInstalled(): Boolean = moduleSlot.isInstalled

    @Volatile private var router: IFlutterRouter? = null

    @JvmStatic
    fun setRouter(r: IFlutterRouter) { router = r }

    @JvmStatic
    fun router(): IFlutterRouter = router ?: NoOpRouter

    /**
     * Reflects only the router, not the module, so this is true once setRouter has run even if
     * isInstalled is false.
     */
    @JvmStatic
    fun isReady(): Boolean = router != null

    // Native 路由处理器：未设置时为 null。
    @Volatile private var nativeRouteHandler: INativeRouteHandler? = null

    @JvmStatic
    fun setNativeRouteHandler(handler: INativeRouteHandler) {
        nativeRouteHandler = handler
    }

    @JvmStatic
    fun nativeRouteHandler(): INativeRouteHandler? = nativeRouteHandler

    private object NoOpModule : IFlutterModule {
        override fun init(application: Application) {
            Log.w(TAG, "module not ready, init ignored")
        }
    }

    private object NoOpRouter : IFlutterRouter {
        private val NoOpRemover = IListenerRemover {}
        override fun openPage(pageName: String, args: Map<String, Any>?) {
            Log.w(TAG, "router not ready, openPage ignored: $pageName")
        }

        override fun sendEventToFlutter(key: String, args: Map<String, Any>?) {
            Log.w(TAG, "router not ready, sendEventToFlutter ignored: $key")
        }

        override fun addEventListener(key: String, listener: IFlutterEventListener): IListenerRemover {
            Log.w(TAG, "router not ready, addEventListener ignored: $key")
            // One shared remover whose call does nothing, so callers can remove unconditionally.
            return NoOpRemover
        }

        override fun currentActivity(): Activity? = null
    }
}
