/*
 * Copies parsed fastjson payloads into fields of the matching fetch tasks or into preferences.
 * Where a task holds org.json data, the array payload is serialized again and parsed as an
 * org.json array. Ads and integrals are unpacked into the task's own lists instead. Each
 * list-filling method clears its list first, so applying again replaces the entries rather than
 * appending to them.
 */
package com.veltefen.xuser.network.session

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.model.Integral
import com.veltefen.xuser.model.User
import com.veltefen.xuser.network.http.GetAdsTask
import com.veltefen.xuser.network.http.GetCityServerPointTask
import com.veltefen.xuser.network.http.GetIntegralTask
import com.veltefen.xuser.network.http.GetMineFragmentMenuTask
import com.veltefen.xuser.network.http.GetUserToolsTask

import kotlin.jvm.JvmStatic

/**
 * Applies server payloads of menu, ad, tool, cover, city and integral fetches.
 */
object ReadMenuSession {

    @JvmStatic
    fun applyMineFragmentMenu(task: GetMineFragmentMenuTask, obj: JSONObject) {
        val myMenu = obj.getJSONObject("my_menu")
        val menuData = myMenu?.getJSONArray("menu_data")
        // A missing my_menu object or menu_data array gives an empty array rather than null.
        task.menuArray = org.json.JSONArray(
                menuData?.toJSONString() ?: "[]"
        )
    }

    @JvmStatic
    fun applyAds(task: GetAdsTask, arr: JSONArray) {
        task.urlList.clear()
        val size = arr.size
        for (i in 0 until size) {
            val item = arr.getJSONObject(i)
            // A null element still adds an empty string, so urlList keeps the same positions as
            // arr.
            task.urlList.add(item?.getString("url") ?: "")
        }
    }

    @JvmStatic
    fun applyUserTools(task: GetUserToolsTask, arr: JSONArray) {
        task.itemAry = org.json.JSONArray(arr.toJSONString())
    }

    @JvmStatic
    fun applyAppCover2(obj: JSONObject) {
        PreferenceHelper.putString("cover_url2", obj.getString("url") ?: "")
        // The time is stored as text, and a missing value is saved as "0".
        PreferenceHelper.putString("cover_time", obj.getIntValue("time").toString())
    }

    @JvmStatic
    fun applyCityServerPoint(task: GetCityServerPointTask, arr: JSONArray) {
        task.cityArray = org.json.JSONArray(arr.toJSONString())
    }

    @JvmStatic
    fun applyIntegral(task: GetIntegralTask, obj: JSONObject) {
        task.integralList.clear()
        // The total is set before the orderList check, so a payload without orderList still
        // updates it while leaving the list empty.
        task.totalIntegral = obj.getIntValue("total")
        val list = obj.getJSONArray("orderList") ?: return
        val size = list.size
        for (i in 0 until size) {
            val item = list.getJSONObject(i) ?: continue
            task.integralList.add(
                    Integral().apply {
                        user = User().apply {
                            realName = item.getString("name") ?: ""
                        }
                        integral = item.getIntValue("saleTotal")
                        date = item.getString("salesDate") ?: ""
                    }
            )
        }
    }
}
