/*
 * Exposes IWebHelper, IWeb and IBaseCore through delegation to one wrapped helper. The IWeb and
 * IBaseCore targets are read from delegate once, at construction.
 */
package com.common.core.web

import android.view.View

import com.common.core.web.bridge.BridgeHandler
import com.common.core.web.bridge.BridgeHandlerExtend
import com.common.core.web.bridge.CallBackFunction
import com.common.core.web.bridge.IBaseCore
import com.common.core.web.bridge.listener.BridgerListener
import com.common.core.web.listener.IWebHelperListener

/** 将 [IWebHelper]、[IWeb]、[IBaseCore] 全部委托给 [delegate]；[bindView] 只执行一次。 */
class WebBridgerHelper(private val delegate: IWebHelper) :
    IWebHelper by delegate, IWeb by delegate.iWeb, IBaseCore by delegate.iCore {

    /**
     * Set only after delegate.bindView returns, so a bind that throws can be tried again.
     */
    private var isInit = false

    override fun bindView(view: View, listener: IWebHelperListener) {
        if (isInit) return
        delegate.bindView(view, listener)
        isInit = true
    }

    /**
     * Destroys the web view first, then releases the core. isInit stays true, so bindView remains
     * a no-op afterwards.
     */
    fun releaseWeb() {
        iWeb.onDestroy()
        iCore.release()
    }
}
