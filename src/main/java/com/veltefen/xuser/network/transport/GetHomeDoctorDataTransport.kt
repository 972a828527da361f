package com.veltefen.xuser.network.transport

import com.veltefen.xuser.network.http.GetHomeDoctorDataTask
import com.veltefen.xuser.network.http.HttpTaskObserver
import com.veltefen.xuser.network.session.HomeDoctorDataSession
import kotlin.jvm.JvmStatic

/**
 * 首页数据请求 Kotlin 实现（基于 [GetHomeDoctorDataTask]）。
 *
 * 协议：POST `/Myservice/app_homepage`。
 *
 * 成功解析业务形状由 [HomeDoctorDataSession.applyToTask] 统一处理。
 */
object GetHomeDoctorDataTransport {

    private const val TAG = "GetHomeDoctorDataTransport"

    /** 交由 [GetHomeUserDataTransport] 发送请求，成功时写入 [HomeDoctorDataSession]。 */
    @JvmStatic
    fun fetchViaNetClient(task: GetHomeDoctorDataTask) {
        // Only path, from and onSuccess are specific to this task; onSuccess writes the
        // payload into HomeDoctorDataSession.
        GetHomeUserDataTransport.fetchInternal(
            task,
            path = "/Myservice/app_homepage",
            from = "app_homepage",
            onSuccess = { payload -> HomeDoctorDataSession.applyToTask(task, payload) }
        )
    }

    /**
     * 异步入口：开线程执行网络读取，结束后通过 [HttpTaskObserver.notifyUI] 回调。
     */
    @JvmStatic
    fun submitAsync(task: GetHomeDoctorDataTask) {
        Thread {
            // notifyUI follows the fetch on the same thread, so the UI sees the outcome already
            // recorded.
            fetchViaNetClient(task)
            HttpTaskObserver.notifyUI(task)
        }.start()
    }
}
