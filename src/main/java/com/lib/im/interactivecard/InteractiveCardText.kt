/*
 * Reports a link tap on a text card to the server. It copies the card's content config, adds the
 * clicked URL, and posts it with a placeholder submission through InteractiveCardClntAdd. The
 * reply is ignored.
 */
package com.lib.im.interactivecard

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import org.json.JSONArray

object InteractiveCardText {

    private const val TITLE_SUCCESS = "提交成功"

    fun reportClickUrl(msg: InteractiveCardMessageBean, clickUrl: String) {
        val url = clickUrl.trim()
        // Returns without posting for a blank URL, for a card that is not a text card, or when
        // bizCardId is not positive.
        if (url.isEmpty() || !msg.isTextCard) return
        val bizId = msg.bizCardId
        if (bizId <= 0) return
        val cfg = JSON.parseObject(msg.contentConfigJson.toString()) ?: JSONObject()
        cfg["clickUrl"] = url
        InteractiveCardClntAdd.post(
            bizId,
            dummySubmission().toString(),
            cfg,
            msg.getV2TIMMessage(),
            msg.fromType,
            msg.fromId,
        ) { _, _ -> }
    }

    /**
     * Placeholder submission: submittedAt is in epoch seconds, and result carries the success
     * title with empty icon, subtitle, desc and rows and a null footer.
     */
    private fun dummySubmission(): org.json.JSONObject =
        org.json.JSONObject()
            .put("submittedAt", System.currentTimeMillis() / 1000)
            .put(
                "result",
                org.json.JSONObject()
                    .put("icon", "")
                    .put("title", TITLE_SUCCESS)
                    .put("subtitle", "")
                    .put("desc", "")
                    .put("rows", JSONArray())
                    .put("footer", org.json.JSONObject.NULL),
            )
}
