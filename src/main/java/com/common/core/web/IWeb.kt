/*
 * Abstraction over a web view component. The View is held in web and events go to listener and
 * bridgerListener. Callers drive loading, lifecycle and history through the methods.
 */
package com.common.core.web

import android.view.View

import com.common.core.web.bridge.listener.BridgerListener
import com.common.core.web.listener.IWebHelperListener

interface IWeb {

    var web: View?

    var listener: IWebHelperListener?

    var bridgerListener: BridgerListener?

    val canGoBack: Boolean

    val canGoForward: Boolean

    fun initView(view: View)

     fun openDebug(debug: Boolean)

    fun loadUrl(url: String)

    fun onPause()

    fun onResume()

    fun onDestroy()

    fun getHistoryList(): ArrayList<String>?

    fun getScale(): Float

    fun getContentHeight(): Int

    fun goForward()

        fun goBack()

        fun reload()

        fun goBackOrForward(steps: Int)
    }
