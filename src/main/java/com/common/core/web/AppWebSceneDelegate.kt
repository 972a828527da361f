package com.common.core.web

import android.app.Activity

import org.json.JSONObject

/**
 * 按场景类型处理 Web 跳转的扩展点。
 */
interface AppWebSceneDelegate {
    /** @return 是否已处理该 URL（含已消费的业务场景） */
    fun handleSceneType(activity: Activity?, paramsObject: JSONObject?, url: String?, jparams: String?): Boolean
}
