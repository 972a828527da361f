/*
 * Holds string tags that identify embedded chat instances; one constant for now.
 */
package com.common.core.im

object ImEmbeddedChatTags {
    /** 三医嵌入式聊天的标识。 */
    const val THREE_DOCTORS = "tim_three_doctors_chat"
}
