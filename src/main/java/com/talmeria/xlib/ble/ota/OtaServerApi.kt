/*
 * Wraps three OTA server endpoints: it fetches the OTA resource history as entities, checks
 * whether the server's setting update time is newer than a stored value, and posts OTA result
 * records. The two fetch methods move to the IO dispatcher, start an async GET through HttpUtil
 * and report only through the caller's callback, never through a return value. The posting method
 * discards the server's response.
 */
package com.talmeria.xlib.ble.ota

import com.talmeria.xlib.Config
import com.talmeria.xlib.net.http.HttpUtil
import com.talmeria.xlib.net.http.RequestCallback
import com.talmeria.xlib.util.LogUtil
import com.talmeria.xlib.util.sp.SharedPreferencesUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

object OtaServerApi {

    /**
     * The URLs are built once, when the object is first initialized, from whatever Config.baseUrl
     * holds at that moment.
     */
    private val CHECK_OTA_RESOURCE = Config.baseUrl + "/getOtaSettingHistory"
    private val OTA_SETTING_LAST_UPDATE_TIME = Config.baseUrl + "/getOtaSettingLastUpdateTime"
    private val SAVE_OTA_RESULT = Config.baseUrl + "/saveOtaUpdateRecord"

    suspend fun checkOtaResource(callback: (List<OtaResourceEntity>?) -> Unit){
        withContext(Dispatchers.IO) {
            HttpUtil.getAsync(
                CHECK_OTA_RESOURCE,
                object : RequestCallback {
                    // Stays null until a nested "data" array is found, so a null body or a missing
                    // "data" object or array reaches the callback as null, while an empty array
                    // yields an empty list.
                    var list: MutableList<OtaResourceEntity>? = null
                    override fun onSuccess(json: String?) {
                        json?.let {
                            val jsonObject = JSONObject(json)
                            val dataJson = jsonObject.optJSONObject("data")
                            val dataArray = dataJson?.optJSONArray("data")
                            dataArray?.let { array ->
                                list = ArrayList<OtaResourceEntity>()
                                for (i in 0 until array.length()) {
                                    val settingItem = OtaResourceEntity()
                                    val elementJson = array.getJSONObject(i)
                                    settingItem.settingVersion = elementJson.optString("settingVersion")
                                    settingItem.settingContent = elementJson.optString("settingContent")
                                    settingItem.sha256 = elementJson.optString("sha256")
                                    settingItem.ossFileUrl = elementJson.optString("ossFileUrl")
                                    settingItem.settingType = elementJson.optString("settingType")
                                    settingItem.aidexVersion = elementJson.optString("aidexVersion")
                                    settingItem.version = elementJson.optString("version")
                                    // Unlike the optString reads, getInt throws JSONException when
                                    // "fileType" is absent or not numeric; nothing here catches
                                    // it, so onSuccess exits without calling the callback.
                                    settingItem.fileType = elementJson.getInt("fileType")
                                    list?.add(settingItem)
                                }
                            }
                        }
                        callback(list)
                    }

                    override fun onFailure(errorCode: Int, errorMsg: String?) {
                        LogUtil.eAiDEX("checkOtaResource fail $errorMsg")
                        // No parse has run on this path, so the failure normally reaches the
                        // callback as null, the same as an unusable body.
                        callback(list)
                    }
                }
            )
        }
    }

    // Passes the server's last update time only when it is newer than the locally stored version
    suspend fun getOtaSettingLastUpdateTime(callback: (String?) -> Unit){
        withContext(Dispatchers.IO) {
            HttpUtil.getAsync(
                OTA_SETTING_LAST_UPDATE_TIME,
                object : RequestCallback {
                    override fun onSuccess(json: String?) {
                        if (json != null) {
                            val jsonObject = JSONObject(json)
                            val dataJson = jsonObject.optJSONObject("data")
                            // optString returns "" for a missing key, and the elvis gives "" when
                            // the "data" object is absent, so both cases end at the isEmpty check
                            // below.
                            val data: String? = dataJson?.optString("data") ?: ""
                            data?.let {
                                if (data.isEmpty()){
                                    callback(null)
                                    return
                                }
                                data.let {
                                    val otaVersion = SharedPreferencesUtils.instance().getStringParam("flag.ota.resource.version")
                                    if (!otaVersion.isNullOrEmpty()) {
                                        // The values are compared as strings, character by
                                        // character: a stored "5" against a server "12" gives "5"
                                        // >= "12" true, so the callback gets null.
                                        if (otaVersion >= data) {
                                            callback(null)
                                            return
                                        }
                                    }
                                    callback(data)
                                }
                            }

                        }else{
                            callback(null)
                        }
                    }

                    override fun onFailure(errorCode: Int, errorMsg: String?) {
                        callback(null)
                    }
                },
                hashMapOf("aidexVersion" to "X")
            )
        }
    }

    /**
     * Unlike the fetch methods, this one does not switch dispatcher, and both callbacks are empty,
     * so the caller never learns whether the post succeeded.
     */
    suspend fun saveOtaResultBatch(jsonObject: JSONObject) {
        HttpUtil.postAsync(SAVE_OTA_RESULT, jsonObject.toString(), object : RequestCallback {
            override fun onSuccess(json: String?) {
            }

            override fun onFailure(errorCode: Int, errorMsg: String?) {
            }
        })
    }

}
