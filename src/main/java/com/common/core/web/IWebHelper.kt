package com.common.core.web

import android.view.View

import com.common.core.web.bridge.IBaseCore
import com.common.core.web.listener.IWebHelperListener

/** 提供 WebView 能力 [IWeb] 与 JS 桥接核心 [IBaseCore]。 */
interface IWebHelper {
    val iWeb: IWeb
    val iCore: IBaseCore
    fun bindView(view: View, listener: IWebHelperListener)
}
