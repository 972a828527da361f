/*
 * Copies the address string from a default-address response into the task via org.json, so a
 * missing key yields an empty string.
 */
package com.veltefen.xuser.network.session

import com.alibaba.fastjson.JSONObject
import com.veltefen.xuser.network.http.GetDefaultAddressTask
import org.json.JSONException

/** 默认收货地址解析。 */
object AddressSession {

    @JvmStatic
    @Throws(JSONException::class)
    fun applyDefaultAddress(task: GetDefaultAddressTask, obj: JSONObject) {
        task.address = org.json.JSONObject(obj.toJSONString()).optString("address")
    }
}
