/*
 * Sends page and feature tracking events as JSON POSTs to "cgm/appTrace". It uses a NetClient
 * looked up from a registry under "CgmAppSet". report sends asynchronously and passes the outcome
 * to an optional callback. reportSync blocks for up to 15 seconds and returns a Boolean. Both
 * first build and validate the body through buildBody, then look up the client, and send nothing
 * if either step fails. click, enter, leave and submit are shortcuts for report with event codes
 * 3, 1, 2 and 4. The object keeps no mutable state, and the client is looked up again on every
 * call.
 */
package com.common.core.trace

import com.alibaba.fastjson.JSONObject
import com.common.core.L
import com.common.core.net.NetClient
import com.common.core.net.NetResponseSpec
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.common.core.usage.AppUsageSessionMath
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

/**
 * 页面/功能埋点上报：POST cgm/appTrace
 */
object AppTrace {

    private const val TAG = "AppTrace"
    /**
     * If the wait passes this limit, withTimeout throws TimeoutCancellationException, an Exception
     * that the catch in reportSync turns into false.
     */
    private const val REPORT_SYNC_TIMEOUT_MS = 15_000L

    /**
     * @param appFunctionCode 页面或功能编码（必填，须大于 0）
     * @param event 1 进入，2 离开，3 点击，4 提交
     * @param pageRoute 页面路由 path
     * @param pageRouteParam 页面参数
     * @param durationMs 时长毫秒，为负时不上报
     * @param relationId 关联业务 id
     * @param eventDay 事件日期，为空时不上报
     */
    @JvmOverloads
    @JvmStatic
    fun report(
        appFunctionCode: Int,
        event: Int,
        pageRoute: String? = null,
        pageRouteParam: String? = null,
        durationMs: Long? = null,
        relationId: Int? = null,
        eventDay: String? = null,
        onResult: ((Boolean, String) -> Unit)? = null
    ) {
        // buildBody returns null when the code is <= 0 or the event is outside 1..4. The caller
        // then gets (false, "invalid args") and no request is made.
        val body = buildBody(
            appFunctionCode = appFunctionCode,
            event = event,
            pageRoute = pageRoute,
            pageRouteParam = pageRouteParam,
            durationMs = durationMs,
            relationId = relationId,
            eventDay = eventDay
        ) ?: run {
            onResult?.invoke(false, "invalid args")
            return
        }

        // When the registry has no client, the event is dropped rather than queued, so it is never
        // retried.
        val client = clientOrNull() ?: run {
            L.w(TAG, "NetClient 未就绪，丢弃 code=$appFunctionCode event=$event")
            onResult?.invoke(false, "NetClient 未就绪")
            return
        }

        L.d(TAG, "POST cgm/appTrace body=$body")
        client.post(
            path = "cgm/appTrace",
            body = body,
            tag = "appTrace",
            clazz = JSONObject::class.java
        ) { state: NetState<JSONObject> ->
            when (state) {
                is NetState.Success -> {
                    L.d(TAG, "ok code=$appFunctionCode event=$event")
                    onResult?.invoke(true, "ok")
                }
                is NetState.Error -> {
                    // messageOf turns the error state into text using the client's response spec,
                    // so the callback and the log show the same message.
                    val msg = messageOf(state, client.spec)
                    L.w(TAG, "fail code=$appFunctionCode event=$event msg=$msg")
                    onResult?.invoke(false, msg)
                }
            }
        }
    }

    /**
     * 同步上报，阻塞当前线程直至返回结果或超时；勿在主线程调用。
     * @return true 表示上报成功
     */
    @JvmOverloads
    @JvmStatic
    fun reportSync(
        appFunctionCode: Int,
        event: Int,
        pageRoute: String? = null,
        pageRouteParam: String? = null,
        durationMs: Long? = null,
        relationId: Int? = null,
        eventDay: String? = null
    ): Boolean {
        // Invalid arguments return false. The only log for this case is buildBody's own warning.
        val body = buildBody(
            appFunctionCode = appFunctionCode,
            event = event,
            pageRoute = pageRoute,
            pageRouteParam = pageRouteParam,
            durationMs = durationMs,
            relationId = relationId,
            eventDay = eventDay
        ) ?: return false

        val client = clientOrNull() ?: run {
            L.w(TAG, "reportSync NetClient 未就绪 code=$appFunctionCode")
            return false
        }

        L.d(TAG, "POST sync cgm/appTrace body=$body")
        return try {
            // runBlocking holds the calling thread until the deferred from postAsync completes.
            // For example, a server that hangs for 20000 ms is cut off at 15000 ms, and the method
            // returns false.
            val state = runBlocking {
                withTimeout(REPORT_SYNC_TIMEOUT_MS) {
                    client.postAsync(
                        path = "cgm/appTrace",
                        body = body,
                        tag = "appTraceSync",
                        clazz = JSONObject::class.java
                    ).await()
                }
            }
            when (state) {
                is NetState.Success -> {
                    L.d(TAG, "reportSync ok code=$appFunctionCode event=$event")
                    true
                }
                is NetState.Error -> {
                    L.w(
                        TAG,
                        "reportSync fail code=$appFunctionCode msg=${messageOf(state, client.spec)}"
                    )
                    false
                }
            }
        } catch (e: Exception) {
            // Every exception, the timeout included, ends up as false, so callers never see a
            // throw.
            L.e(TAG, "reportSync exception: ${e.message}")
            false
        }
    }

    /**
     * No duration is passed, so the body never holds "duration" for clicks.
     */
    @JvmOverloads
    @JvmStatic
    fun click(
        appFunctionCode: Int,
        pageRoute: String? = null,
        pageRouteParam: String? = null,
        relationId: Int? = null,
        eventDay: String? = null
    ) {
        report(
            appFunctionCode = appFunctionCode,
            event = 3,
            pageRoute = pageRoute,
            pageRouteParam = pageRouteParam,
            relationId = relationId,
            eventDay = eventDay
        )
    }

    /**
     * This is event 1 with no duration or relationId.
     */
    @JvmOverloads
    @JvmStatic
    fun enter(
        appFunctionCode: Int,
        pageRoute: String? = null,
        pageRouteParam: String? = null,
        eventDay: String? = null
    ) {
        report(
            appFunctionCode = appFunctionCode,
            event = 1,
            pageRoute = pageRoute,
            pageRouteParam = pageRouteParam,
            eventDay = eventDay
        )
    }

    /**
     * durationMs is required, but a negative value still sends the leave event, just without the
     * "duration" key. For example, -5 sends only the code, event 2 and any route fields.
     */
    @JvmOverloads
    @JvmStatic
    fun leave(
        appFunctionCode: Int,
        durationMs: Long,
        pageRoute: String? = null,
        pageRouteParam: String? = null,
        eventDay: String? = null
    ) {
        report(
            appFunctionCode = appFunctionCode,
            event = 2,
            pageRoute = pageRoute,
            pageRouteParam = pageRouteParam,
            durationMs = durationMs,
            eventDay = eventDay
        )
    }

    /**
     * This is event 4 with no duration or relationId.
     */
    @JvmOverloads
    @JvmStatic
    fun submit(
        appFunctionCode: Int,
        pageRoute: String? = null,
        pageRouteParam: String? = null,
        eventDay: String? = null
    ) {
        report(
            appFunctionCode = appFunctionCode,
            event = 4,
            pageRoute = pageRoute,
            pageRouteParam = pageRouteParam,
            eventDay = eventDay
        )
    }

    /**
     * Builds the day key for the current time in seconds through AppUsageSessionMath, in the
     * format that eventDay expects.
     */
    @JvmStatic
    fun todayEventDay(): String =
        AppUsageSessionMath.dateKey(AppUsageSessionMath.nowSec())

    /**
     * Returns null when the registry cannot provide a client for the "CgmAppSet" base URL. LEGACY
     * is passed as the default response spec.
     */
    private fun clientOrNull(): NetClient? =
        NetClient.fromRegistry(
            baseUrlKey = "CgmAppSet",
            defaultSpec = NetResponseSpec.LEGACY,
            componentTag = TAG
        )

    private fun buildBody(
        appFunctionCode: Int,
        event: Int,
        pageRoute: String?,
        pageRouteParam: String?,
        durationMs: Long?,
        relationId: Int?,
        eventDay: String?
    ): JSONObject? {
        // Zero and negative codes are rejected before any JSON is built.
        if (appFunctionCode <= 0) {
            L.w(TAG, "skip invalid appFunctionCode=$appFunctionCode")
            return null
        }
        // Event codes 1..4 are the only ones accepted, matching enter, leave, click and submit.
        if (event !in 1..4) {
            L.w(TAG, "skip invalid event=$event code=$appFunctionCode")
            return null
        }
        // report(12, 3, pageRoute = "/home") yields
        // {"appFunctionCode":12,"event":3,"pageRoute":"/home"}, since unset optional fields are
        // left out.
        return JSONObject().apply {
            put("appFunctionCode", appFunctionCode)
            put("event", event)
            // Blank strings such as "  " are treated like null and omitted.
            if (!pageRoute.isNullOrBlank()) put("pageRoute", pageRoute)
            if (!pageRouteParam.isNullOrBlank()) put("pageRouteParam", pageRouteParam)
            // Zero is kept and negatives are dropped. The JSON key is "duration", not
            // "durationMs".
            if (durationMs != null && durationMs >= 0) put("duration", durationMs)
            if (relationId != null) put("relationId", relationId)
            if (!eventDay.isNullOrBlank()) put("eventDay", eventDay)
        }
    }
}
