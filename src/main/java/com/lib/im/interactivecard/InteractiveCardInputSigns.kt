package com.lib.im.interactivecard

import com.common.core.L
import com.common.core.net.NetClient
import com.common.core.net.NetResponseSpec
import com.common.core.net.NetState
import com.common.core.net.messageOf
import com.common.core.utils.preferencehelper.CacheRegistry
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.alibaba.fastjson.JSONObject as FastJSONObject

/**
 * 体征卡片先经 `POST /signs/input_signs` 保存当日体征，再上报卡片结果。
 */
object InteractiveCardInputSigns {

    private const val TAG = "InteractiveCardInputSigns"

    /** 体重（kg 文本），可同时带尿酮值。 */
    fun postWeight(weightText: String, piss: String?, onDone: (Boolean, String?) -> Unit) {
        val fields = linkedMapOf("weight" to weightText)
        if (!piss.isNullOrEmpty()) fields["piss"] = piss
        post(fields, "体重提交失败", onDone)
    }

    fun postPiss(piss: String, onDone: (Boolean, String?) -> Unit) =
        post(linkedMapOf("piss" to piss), "尿酮提交失败", onDone)

    fun postWaistHip(waistText: String, hipText: String, onDone: (Boolean, String?) -> Unit) =
        post(linkedMapOf("waist" to waistText, "hip" to hipText), "腰臀围提交失败", onDone)

    /** 血压：收缩压 / 舒张压。 */
    fun postBloodPressure(systolic: String, diastolic: String, onDone: (Boolean, String?) -> Unit) =
        post(linkedMapOf("h_blood_pressure" to systolic, "d_blood_pressure" to diastolic), "血压提交失败", onDone)

    private fun post(fields: Map<String, String>, failText: String, onDone: (Boolean, String?) -> Unit) {
        val net = NetClient.fromRegistry("LegacyAppSet", NetResponseSpec.LEGACY)
            ?: run {
                onDone(false, "网络未初始化")
                return
            }
        val token = runCatching { CacheRegistry.get().getString("com.veltefen.xuser.token") }.getOrNull().orEmpty()
        if (token.isEmpty()) {
            onDone(false, "未登录")
            return
        }
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        val form = linkedMapOf(
            "os_type" to "android",
            "token" to token,
            "deviceid" to runCatching { CacheRegistry.get().getString("device_id") }.getOrNull().orEmpty(),
            "tsktime" to System.currentTimeMillis().toString(),
            "app" to "1",
            "physical_examination_day" to day,
        )
        form.putAll(fields)
        L.i(TAG, "POST /signs/input_signs day=$day keys=${fields.keys}")
        net.postForm("/signs/input_signs", form, "input_signs", FastJSONObject::class.java) { state ->
            when (state) {
                is NetState.Success<*> -> onDone(true, null)
                is NetState.Error -> onDone(false, messageOf(state, net.spec).ifBlank { failText })
                else -> Unit
            }
        }
    }
}
