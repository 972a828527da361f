/*
 * Sorts send error codes into body-size-limit and sensitive-content groups. For body-size codes it
 * picks one of two texts, depending on whether the failed message is text, and shows it in an
 * alert dialog posted to the main thread.
 */
package com.lib.im.tui.tools

import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.os.Looper

import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.TextMessageBean

object SendErrorMessageHelper {

    private val mainHandler = Handler(Looper.getMainLooper())
    private val BODY_SIZE_CODES = setOf(8001, 80002, 93000)

    fun isBodySizeLimitError(code: Int): Boolean = code in BODY_SIZE_CODES

    fun isSensitiveContentError(code: Int): Boolean {
        return code == 80001 || code == 80004 || code == 7015
    }

    fun friendlyMessage(code: Int, message: TUIMessageBean?): String? {
        if (!isBodySizeLimitError(code)) {
            return null
        }
        // A message counts as text if it is a TextMessageBean or its V2TIMMessage has a text
        // element type; a null message takes the non-text wording.
        val isText = message is TextMessageBean ||
            message?.v2TIMMessage?.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_TEXT
        return if (isText) {
            "消息超过字数限制，无法发送"
        } else {
            "消息内容过大，无法发送"
        }
    }

    fun showBodySizeAlert(context: Context, code: Int, message: TUIMessageBean?) {
        // Codes outside the body-size set yield null here, so no dialog is shown. The main-looper
        // handler lets this be called from any thread.
        val text = friendlyMessage(code, message) ?: return
        mainHandler.post {
            AlertDialog.Builder(context)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }
    }
}
