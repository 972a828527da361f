/*
 * Turns a tap on a fixed "Mine" page menu item into a numeric function code and reports it through
 * `AppTrace.click`. `traceClick` first looks the trimmed menu title up in an exact-match table.
 * Only when that finds nothing does it fall back to the item's jump JSON. If neither gives a code,
 * nothing is reported. The jump match branches on `scene_type`: type 1 maps a native page type
 * number to a code, and type 2 checks the URL for substrings and then falls back to a `param`
 * field.
 */
package com.veltefen.xuser.common

import com.common.core.trace.AppTrace
import org.json.JSONObject

/**
 * 「我的」页固定功能点埋点映射表。
 */
object AppTraceMineMenu {

    /**
     * A key must equal the trimmed title exactly. Several titles share one code, so both "订单" and
     * "我的订单" give 30.
     */
    private val TITLE_TO_CODE: Map<String, Int> = mapOf(
        "个人信息" to 21,
        "个人资料" to 21,
        "我的成就" to 22,
        "成就" to 22,
        "我的档案" to 24,
        "档案" to 24,
        "干预计划" to 25,
        "我的问卷" to 26,
        "调研问卷" to 26,
        "问卷" to 26,
        "日程提醒" to 27,
        "健康日记" to 28,
        "跑步" to 29,
        "订单" to 30,
        "我的订单" to 30,
        "我的购物车" to 32,
        "购物车" to 32,
        "收货地址" to 33,
        "地址" to 33,
        "我的收藏" to 34,
        "收藏" to 34,
        "分享公益码" to 35,
        "公益码" to 35,
        "体重秤" to 36,
        "体脂秤" to 36,
        "诺特手环" to 37,
        "手环" to 37,
        "设置" to 38
    )

    /**
     * @param menu       点击项菜单 JSON（取 title 匹配）
     * @param jump       点击项跳转 JSON（title 未匹配时按跳转目标匹配）
     * @param pageRoute  埋点页面路由
     */
    @JvmStatic
    @JvmOverloads
    fun traceClick(menu: JSONObject?, jump: JSONObject?, pageRoute: String = "MineUserFragment") {
        // `optString` returns an empty string for a missing "title", which `resolveByTitle` treats
        // as no match. A null menu also gives no match, so the jump is tried.
        val funcCode = resolveByTitle(menu?.optString("title")) ?: resolveByJump(jump)
        val code = funcCode ?: return
        // The title here is not trimmed. It is sent as extra data such as {"menuTitle":"设置"} only
        // when it is not blank; otherwise null is sent.
        val title = menu?.optString("title") ?: ""
        AppTrace.click(
            code,
            pageRoute,
            if (title.isNotBlank()) JSONObject().put("menuTitle", title).toString() else null
        )
    }

    private fun resolveByTitle(rawTitle: String?): Int? {
        val title = rawTitle?.trim().orEmpty()
        if (title.isEmpty()) return null
        return TITLE_TO_CODE[title]
    }

    private fun resolveByJump(jump: JSONObject?): Int? {
        jump ?: return null
        // A missing `scene_type` defaults to 0, which lands in the final else and gives null. A
        // missing `scene_info` gives null whatever the scene type is.
        val sceneType = jump.optInt("scene_type", 0)
        val info = jump.optJSONObject("scene_info") ?: return null

        return when (sceneType) {
            1 -> {
                // A missing "type" reads as -1, which maps to no code.
                when (info.optInt("type", -1)) {
                    6 -> 21   // 个人信息
                    11 -> 27  // 日程提醒
                    15 -> 28  // 健康日记
                    18 -> 38  // 设置
                    20 -> 34  // 我的收藏
                    44 -> 29  // 跑步
                    60 -> 37  // 诺特手环
                    78 -> 36  // 体重秤
                    else -> null
                }
            }

            2 -> {
                val url = info.optString("url")
                // The branches are tested in order and the first substring hit wins. A URL such as
                // ".../memberPoints/achievement" gives 22. A URL containing both "address" and
                // "order" gives 33, and one with both "order" and "cart" gives 30.
                when {
                    url.isNotBlank() && url.contains("memberPoints/achievement") -> 22
                    url.isNotBlank() && (
                        url.contains("Interveneplan")
                            || url.contains("interplan")
                            || url.contains("intervention")
                        ) -> 25
                    url.isNotBlank() && (url.contains("sub_nav") || url.contains("archive")) -> 24
                    url.isNotBlank() && url.contains("address") -> 33
                    url.isNotBlank() && (url.contains("orderlist") || url.contains("order")) -> 30
                    // When the URL is blank or matches none of these, the `param` field decides
                    // the code: "3" gives 26 and "6" gives 35.
                    url.isNotBlank() && (url.contains("cart") || url.contains("购物车")) -> 32

                    else -> when (info.optString("param")) {
                        "1" -> if (url.contains("cart") || url.contains("购物车")) 32 else 30
                        "3" -> 26
                        "6" -> 35
                        else -> null
                    }
                }
            }

            else -> null
        }
    }
}
