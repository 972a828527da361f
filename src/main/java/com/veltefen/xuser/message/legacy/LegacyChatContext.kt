/*
 * Checks whether a fromPage value names a TIM chat source. Null or blank gives false, and only
 * exact, case-sensitive matches of the two names count.
 */
package com.veltefen.xuser.message.legacy

import kotlin.jvm.JvmStatic

/** 历史会话来源页（fromPage）标识判断。 */
object LegacyChatContext {

    const val FROM_PAGE_TIM_CHAT = "TimChat"

    @JvmStatic
    fun isTimChatFromPage(fromPage: String?): Boolean {
        if (fromPage == null || fromPage.isBlank()) return false
        return fromPage == FROM_PAGE_TIM_CHAT || fromPage == "ChatActivity"
    }
}
