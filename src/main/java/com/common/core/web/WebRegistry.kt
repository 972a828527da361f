/*
 * Registers the web facade as a startup step. install(Application) loads an IWebFacade
 * implementation through loadSpi into a slot, and onAgreeClicked later asks that facade to prepare
 * its SDK. Callers reach the facade only through facade(). When the slot is empty, facade()
 * returns a no-op implementation, so web calls made before or without installation do nothing
 * instead of failing. An optional IWebSetting is also kept here for callers to read or clear.
 */
package com.common.core.web

import android.app.Application
import android.view.View
import com.common.core.L
import com.common.core.init.InitStep
import com.common.core.init.InitStepSignal
import com.common.core.registry.SpiSlot
import com.common.core.registry.loadSpi
import com.common.core.web.bridge.BridgeHandler
import com.common.core.web.bridge.BridgeHandlerExtend
import com.common.core.web.bridge.CallBackFunction
import com.common.core.web.bridge.IBaseCore
import com.common.core.web.bridge.listener.BridgerListener
import com.common.core.web.listener.IWebHelperListener
import kotlinx.coroutines.CompletableDeferred

/**
 * Web SPI 注册入口：协议前加载 [IWebFacade]，协议后预初始化 X5。
 */
object WebRegistry : InitStep {

    private const val TAG = "WebRegistry"

    @Volatile
    private var webSetting: IWebSetting? = null

    private val facadeSlot = SpiSlot<IWebFacade>(TAG)

    override val name: String = "Web"

    override val order: Int = 95

    override val agreeOrder: Int = 40

    override val implHint: String =
        "协议前 SPI；协议后 X5 预初始化"

    @JvmStatic
    fun install(webFacade: IWebFacade) {
        facadeSlot.install(webFacade)
    }

    override fun install(application: Application): CompletableDeferred<InitStepSignal> {
        loadSpi(
            application,
            IWebFacade::class.java,
            TAG,
            "is :lib_web on classpath?",
        ) { install(it) }
        // Ok is returned unconditionally once loadSpi returns. A missing implementation shows up
        // only as isInstalled being false.
        return InitStepSignal.Ok().deferred()
    }

    override fun onAgreeClicked(application: Application): CompletableDeferred<InitStepSignal> {
        L.d(TAG, "prepareSdk (X5)")
        // Because this goes through facade(), it reaches NoOpFacade when nothing was installed.
        facade().prepareSdk(application)
        return InitStepSignal.Ok().deferred()
    }

    /**
     * Passing null clears the stored setting.
     */
    @JvmStatic
    fun setWebSetting(setting: IWebSetting?) {
        webSetting = setting
    }

    @JvmStatic
    fun facade(): IWebFacade = facadeSlot.getOrNull() ?: NoOpFacade

    @JvmStatic
    fun webSetting(): IWebSetting? = webSetting

    @JvmStatic
    val isInstalled: Boolean get() = facadeSlot.isInstalled

    /**
     * Returned by facade() while the slot is empty. It still wraps helpers in a real
     * WebBridgerHelper, so callers get a working wrapper type.
     */
    private object NoOpFacade : IWebFacade {
        override fun createWebHelper(): IWebHelper = NoOpWebHelper

        override fun wrapHelper(helper: IWebHelper): WebBridgerHelper = WebBridgerHelper(helper)
    }

    /**
     * Every bridge operation on this core is ignored, so handler registration and JS calls through
     * it have no effect.
     */
    private object NoOpWebHelper : IWebHelper {
        override val iWeb: IWeb = NoOpWeb

        override val iCore: IBaseCore = object : IBaseCore {
            override lateinit var loadJsCommandListener: IBaseCore.LoadJsCommandListener

            override fun setHandler(handler: BridgeHandler) = Unit

            override fun registerHandler(handlerName: String, handler: BridgeHandler) = Unit

            override fun registerHandlerExtend(handlerName: String, handler: BridgeHandlerExtend) = Unit

            override fun callHandler(handlerName: String, data: String?, callback: CallBackFunction?) = Unit

            override fun flushMessageQueue() = Unit

            override fun handleReturnData(string: String) = Unit

            override fun sendStartupMessages() = Unit
        }

        override fun bindView(view: View, listener: IWebHelperListener) = Unit
    }

    private object NoOpWeb : IWeb {
        override var web: View? = null
        override var bridgerListener: BridgerListener? = null
        override var listener: IWebHelperListener? = null
        override val canGoBack: Boolean = false
        override val canGoForward: Boolean = false

        override fun initView(view: View) = Unit

        override fun loadUrl(url: String) = Unit

        override fun onResume() = Unit

        override fun onPause() = Unit

        /**
         * Reports an empty page, with zero content height and zero scale.
         */
        override fun getContentHeight(): Int = 0
        override fun getScale(): Float = 0f
        /**
         * The same list instance is returned on every call, so anything a caller adds to it is
         * still there on later calls.
         */
        override fun getHistoryList(): ArrayList<String> = historyList
        private val historyList = ArrayList<String>()

        override fun onDestroy() = Unit

        override fun openDebug(open: Boolean) = Unit

        override fun goBack() = Unit

        override fun goForward() = Unit

        override fun goBackOrForward(backOrForwardSteps: Int) = Unit

        override fun reload() = Unit
    }
}
