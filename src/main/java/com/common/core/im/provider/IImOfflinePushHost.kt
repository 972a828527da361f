/*
 * Host hooks for offline push. Only onOfflinePushReceived, bringMainUiToFrontForOfflinePushClick
 * and navigationContext have defaults.
 */
package com.common.core.im.provider

import android.content.Context

/**
 * 宿主侧离线推送接入点。
 */
interface IImOfflinePushHost {
    fun isMainUiReady(): Boolean
    fun switchToMessageTabIfNeeded()

    /** 主界面就绪时调用 */
    fun onMainUiReady()

    /** 收到离线推送时调用。默认无操作。 */
    fun onOfflinePushReceived() {}

    /**
     * 点击离线推送后将主界面带到前台；默认返回 false。
     */
    fun bringMainUiToFrontForOfflinePushClick(launchFrom: Context? = null): Boolean = false

    /**
     * It defaults to null, so hosts that don't override it supply no context.
     */
    fun navigationContext(): Context? = null
}
