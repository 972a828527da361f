/*
 * Builds a DftIWeb and a BaseCore and wires them both ways. JS commands from the core are loaded
 * as URLs in the web view, and bridge events from the web view (ready, returned data, queue flush)
 * are forwarded to the core.
 */
package com.lib.web.v3

import android.view.View
import com.common.core.web.IWeb
import com.common.core.web.IWebHelper
import com.common.core.web.bridge.IBaseCore
import com.common.core.web.bridge.listener.BridgerListener
import com.common.core.web.listener.IWebHelperListener
import com.lib.web.v3.impl.DftIWeb

open class BaseWebHelper : IWebHelper {


    private val mIWeb: IWeb

    private val mICore: IBaseCore

    override val iWeb: IWeb
        get() {
            return mIWeb
        }

    override val iCore: IBaseCore
        get() {
            return mICore
        }

    init {
        mIWeb = DftIWeb()
        mICore = BaseCore()
        // iCore and iWeb return the fields just assigned, so both fields must be set before this
        // wiring runs.
        iCore.loadJsCommandListener = object : IBaseCore.LoadJsCommandListener {
            override fun loadJsCommand(command: String) {
                iWeb.loadUrl(command)
            }
        }
        iWeb.bridgerListener = object : BridgerListener {
            override fun sendStartupMessages() {
                iCore.sendStartupMessages();
            }

            override fun handlerReturnData(returnData: String) {
                iCore.handleReturnData(returnData)
            }

            override fun flushMessageQueue() {
                iCore.flushMessageQueue()
            }

        }
    }

    /**
     * The listener is assigned before initView, so it is already in place while the view is
     * initialised.
     */
    override fun bindView(view: View, listener: IWebHelperListener) {
        iWeb.listener = listener
        iWeb.initView(view)
    }
}
