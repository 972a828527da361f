/*
 * Turns a raw Umeng offline push click payload into a sticky UmengOfflinePushClickEvent on the
 * event bus for a later subscriber. Both dispatch entry points ignore their Context and only
 * stash. The trampoline checks depend solely on whether the agreement is done.
 */
package com.common.core.umeng

import android.content.Context
import com.common.core.L
import com.common.core.eventbus.EventBusRegistry
import com.common.core.session.AgreementReadyState

/**
 * 友盟原始 payload → 待处理 Sticky 事件 [UmengOfflinePushClickEvent]。
 */
object UmengOfflinePushNav {

    private const val TAG = "UmengOfflinePushNav"

    /** 未同意协议时为 true。 */
    @JvmStatic
    fun shouldEnterColdTrampoline(): Boolean = !AgreementReadyState.isDone()

    /** 与 [shouldEnterColdTrampoline] 取值相同。 */
    @JvmStatic
    fun shouldRelaunchViaSplash(): Boolean = shouldEnterColdTrampoline()

    /**
     * 去除首尾空白后以 Sticky 事件投递；为空时跳过。
     */
    @JvmStatic
    fun stashPayload(rawJson: String?) {
        // Null or whitespace-only input becomes empty and is dropped, so no event is posted.
        val raw = rawJson?.trim().orEmpty()
        if (raw.isEmpty()) {
            L.i(TAG, "stash skip empty")
            return
        }
        EventBusRegistry.sendSticky(UmengOfflinePushClickEvent(raw))
        L.i(TAG, "stash payloadLen=${raw.length}")
    }

    /** 仅 stash。 */
    @JvmStatic
    fun onParsedOfflinePayload(host: Context, rawJson: String) {
        stashPayload(rawJson)
    }

    /** 仅 stash。 */
    @JvmStatic
    fun dispatchOfflineClick(
        launchFrom: Context,
        rawJson: String,
    ) {
        stashPayload(rawJson)
    }
}
