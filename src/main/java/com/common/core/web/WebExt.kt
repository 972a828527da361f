package com.common.core.web

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** 获取已注册 [IWebFacade] 的 WebView 辅助类。 */
fun FragmentActivity.webHelper(): WebBridgerHelper =
    WebRegistry.facade().wrapHelper(WebRegistry.facade().createWebHelper())

/** Fragment 版本，与 [FragmentActivity.webHelper] 行为一致。 */
fun Fragment.webHelper(): WebBridgerHelper =
    WebRegistry.facade().wrapHelper(WebRegistry.facade().createWebHelper())
