/*
 * Builds ordered string maps of the POST form fields shared by platform requests: device, OS and
 * app details, channel, process id, a millisecond timestamp and a session token. common takes the
 * token from its caller, while fromPlatformTask reads the stored token itself and lays a task's
 * own fields over that base.
 */
package com.veltefen.xuser.network.transport

import android.os.Build
import android.os.Process

import com.veltefen.xuser.common.AppGlobals
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.network.http.PlatformTask
import com.veltefen.xuser.utils.OSChecker

/**
 * 新平台 POST 表单公共字段。
 */
object LegacyPlatformFormBuilder {

    @JvmStatic
    fun common(token: String): LinkedHashMap<String, String> {
        return linkedMapOf(
            "os_type" to "android",
            "os_ver" to Build.VERSION.SDK_INT.toString(),
            "phone_type" to Build.MODEL,
            "appver" to "10.3.10",
            "token" to token,
            "channel_num" to AppGlobals.getChannelNumber().toString(),
            "deviceid" to PreferenceHelper.getString("device_id"),
            "pid" to Process.myPid().toString(),
            "tsktime" to System.currentTimeMillis().toString(),
            "app" to "1",
            "ost" to OSChecker.getOS().toString(),
            "osname" to OSChecker.getName(),
        )
    }

    /**
     * 合并 [PlatformTask.getFields] 与公共字段；任务中的 `token` 与 `tsktime` 被忽略，`tsktime` 最后刷新。
     */
    @JvmStatic
    fun fromPlatformTask(task: PlatformTask): LinkedHashMap<String, String> {
        val token = PreferenceHelper.getString("com.veltefen.xuser.token")
        val out = common(token)
        for ((k, v) in task.fields) {
            if (k == "token" || k == "tsktime") continue
            out[k] = "$v"
        }
        // The key already exists in the LinkedHashMap, so this refreshes the value but keeps
        // tsktime in its slot from common; a task key matching a common key, such as os_type, is
        // likewise overwritten in place.
        out["tsktime"] = System.currentTimeMillis().toString()
        return out
    }
}
