/*
 * Fills the discovery task fields from fastjson arrays that are re-parsed as org.json. The menu
 * response is split by position into a head array and a list array. The open-square response is
 * mapped item by item into SquareItemNew objects, and the blog type decides which message, link
 * and image fields are filled, with parseImages building the image units. Because strict get*
 * accessors are used throughout, one missing key throws JSONException out of the whole call.
 */
package com.veltefen.xuser.network.session

import com.alibaba.fastjson.JSONArray
import com.veltefen.xuser.network.http.GetDiscoveryMenuTask
import com.veltefen.xuser.network.http.GetOpenSquareNewTask

import java.util.ArrayList

import kotlin.jvm.JvmStatic

import org.json.JSONObject

object DiscoverySession {

    @JvmStatic
    fun applyDiscoveryMenu(task: GetDiscoveryMenuTask, arr: JSONArray) {
        val newArr = org.json.JSONArray(arr.toJSONString())
        // The response must hold at least two arrays: index 0 is the head and index 1 is the list.
        // A shorter array throws.
        task.headAry = newArr.getJSONArray(0)
        task.listAry = newArr.getJSONArray(1)
    }

    @JvmStatic
    fun applyOpenSquare(task: GetOpenSquareNewTask, arr: JSONArray) {
        val newArr = org.json.JSONArray(arr.toJSONString())
        // A new list is created on every call. If an item throws partway through, the list keeps
        // only the items already added.
        task.list = ArrayList()
        val len = newArr.length()
        for (i in 0 until len) {
            val unit = newArr.getJSONObject(i)
            val sin = task.SquareItemNew()
            sin.userid = unit.getJSONObject("user").getString("userid")
            sin.userAvator = unit.getJSONObject("user").getString("photo")
            sin.userName = unit.getJSONObject("user").getString("realname")
            sin.messageLike = unit.getJSONObject("user").getInt("message_like")
            sin.type = unit.getJSONObject("blog").getString("type")
            sin.messageid = unit.getJSONObject("blog").getInt("id")
            sin.commentCnt = unit.getJSONObject("blog").getString("comment_cnt")
            sin.praiseCnt = unit.getJSONObject("blog").getString("zan_cnt")
            sin.praiseState = unit.getJSONObject("blog").getInt("zan_state")
            val blog = unit.getJSONObject("blog")
            val type = blog.getString("type")
            val message = blog.getJSONObject("content").getJSONObject("message")
            // Type "1" sets text only and type "2" sets images only, with message left unset. Type
            // "5" sets link fields and uses the link intro as the message, type "13" sets link
            // fields with msg as the message, and type "12" sets images plus msg. Any other type
            // leaves the content fields unset.
            when (type) {
                "1" -> sin.message = message.getString("msg")
                "2" -> parseImages(task, message, sin)
                "5", "13" -> {
                    if (type == "13") sin.message = message.getString("msg")
                    val link = message.getJSONObject("link")
                    sin.icon = link.getString("icon")
                    sin.title = link.getString("title")
                    sin.herf = link.getString("href")
                    // Type "13" already took its message from msg above, so only type "5" uses the
                    // intro.
                    if (type != "13") sin.message = link.getString("intro")
                }
                "12" -> {
                    parseImages(task, message, sin)
                    sin.message = message.getString("msg")
                }
            }
            task.list.add(sin)
        }
    }

    /**
     * Appends to the item's existing img list rather than replacing it. The message must contain
     * an "img" array, and each entry needs sz, thumb and url, or the call throws.
     */
    private fun parseImages(task: GetOpenSquareNewTask, message: JSONObject,
                            squareItemNew: GetOpenSquareNewTask.SquareItemNew) {
        val imgs = message.getJSONArray("img")
        val len = imgs.length()
        for (i in 0 until len) {
            val unit = task.ImageUnit()
            unit.size = imgs.getJSONObject(i).getInt("sz")
            unit.thUrl = imgs.getJSONObject(i).getString("thumb")
            unit.url = imgs.getJSONObject(i).getString("url")
            squareItemNew.img.add(unit)
        }
    }
}
