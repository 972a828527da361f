/*
 * Flattens a JSON object into a string map, turning null values into empty strings.
 */
package com.lib.net.net

import com.alibaba.fastjson.JSONObject

object  NetFormUtil {
    @JvmStatic
    fun jsonToStringMap(params: JSONObject): Map<String, String> =
        params.keys.associateWith { key ->
            params[key]?.toString().orEmpty()
        }
}
