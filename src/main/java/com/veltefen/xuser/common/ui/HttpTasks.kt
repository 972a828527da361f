/*
 * Sets the caller on the task before adding it to the shared HttpTaskQueue instance.
 */
package com.veltefen.xuser.common.ui

import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.HttpTaskQueue

import kotlin.jvm.JvmStatic

/**
 * 将 [HttpTask] 交给全局队列前统一设置 caller。
 */
object HttpTasks {
    @JvmStatic
    fun send(caller: Any?, task: HttpTask) {
        task.setCaller(caller)
        HttpTaskQueue.getInstance().addTask(task)
    }
}
