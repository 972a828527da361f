/*
 * Holds one volatile flag that markMainReady and onMainUiReady both set to true; isMainUiReady
 * reports it, and nothing here resets it.
 */
package com.example.demo.im.host

import com.common.core.im.provider.IImOfflinePushHost

/**
 * demo 的离线推送 host：以一个进程内布尔值记录主界面是否就绪。
 */
object DemoOfflinePushHost : IImOfflinePushHost {
    @Volatile
    private var mainReady = false

    fun markMainReady() {
        mainReady = true
    }

    override fun isMainUiReady(): Boolean = mainReady

    override fun onMainUiReady() {
        mainReady = true
    }

    override fun switchToMessageTabIfNeeded() {}
}
