/*
 * Pairs a sticker's groupIndex with its tag for recent-use lists.
 */
package com.common.core.emoji

data class EmojiRecentEntry(
    val groupIndex: Int,
    val tag: String,
)
