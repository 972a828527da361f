/*
 * Fills a support-page task from a homepage reply. Banner entries become BannerBean objects, and
 * the infos and items arrays are stored as they are.
 */
package com.veltefen.xuser.network.session

import com.alibaba.fastjson.JSONObject
import com.veltefen.xuser.model.BannerBean
import com.veltefen.xuser.network.http.GetSupportFragmentDataTask

import org.json.JSONException

object SupportSession {
    @JvmStatic
    @Throws(JSONException::class)
    fun applyHomepage(task: GetSupportFragmentDataTask, obj: JSONObject) {
        val res = org.json.JSONObject(obj.toJSONString())

        // Clearing first means a repeated call does not append duplicate banners. A banner that
        // lacks img, title or click_url throws JSONException in the middle of the loop, so the
        // list is left partly filled.
        task.bannerList.clear()
        val bannerArray = res.getJSONArray("banner")
        for (i in 0 until bannerArray.length()) {
            val jObj = bannerArray.getJSONObject(i)
            val bannerBean = BannerBean()
            bannerBean.imgUrl = jObj.getString("img")
            bannerBean.imgDesc = jObj.getString("title")
            bannerBean.jumpUrl = jObj.getString("click_url")
            task.bannerList.add(bannerBean)
        }

        task.recycleAry = res.getJSONArray("infos")
        task.itemsAry = res.getJSONArray("items")
    }
}
