/*
 * Models the different kinds of message the app can send as one sealed type, so a consumer can
 * branch exhaustively over the variants. Each variant is a data class holding only its own fields.
 * The companion factories return the base type, and @JvmStatic lets Java callers create any
 * variant with a static call.
 */
package com.common.core.im.model

/**
 * 应用层语义化的待发送消息。
 */
sealed class TimOutgoingMessage {

    /** 纯文本 */
    data class Text(val body: String) : TimOutgoingMessage()

    /** 文本 + @ 用户列表 */
    data class TextAt(val body: String, val atUserIds: List<String>) : TimOutgoingMessage() {
        /**
         * Construction throws IllegalArgumentException on an empty list, so textAt(body,
         * emptyList()) fails; use text when nothing is mentioned.
         */
        init { require(atUserIds.isNotEmpty()) { "atUserIds must not be empty" } }
    }

    /** TIM 集合会话快照 */
    data class TimSnapshot(val payload: TimCollectionPayload) : TimOutgoingMessage()

    /** 链接卡片 */
    data class LinkCard(
        val url: String,
        val title: String,
        val icon: String,
        val intro: String,
    ) : TimOutgoingMessage()

    /**
     * 旧体系自定义消息：mt + body JSON 字符串。
     */
    data class LegacyCustom(val mt: Int, val body: String) : TimOutgoingMessage()

    companion object {
        @JvmStatic
        fun text(body: String): TimOutgoingMessage = Text(body)

        @JvmStatic
        fun textAt(body: String, atUserIds: List<String>): TimOutgoingMessage = TextAt(body, atUserIds)

        /** 快捷工厂：明确 mt + body */
        @JvmStatic
        fun legacyCustom(mt: Int, bodyJson: String): TimOutgoingMessage = LegacyCustom(mt, bodyJson)

        /**
         * Title, icon and intro default to empty strings, so link(url) alone builds a card that
         * holds just the URL.
         */
        @JvmStatic
        fun link(
            url: String,
            title: String = "",
            icon: String = "",
            intro: String = "",
        ): TimOutgoingMessage = LinkCard(url, title, icon, intro)

        @JvmStatic
        fun timSnapshot(payload: TimCollectionPayload): TimOutgoingMessage = TimSnapshot(payload)
    }
}
