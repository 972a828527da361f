/*
 * Scene, chat id and group flag for a chat screen; chatId is nullable.
 */
package com.lib.im.ui

data class ImChatUiContext(
    val scene: ImChatUiScene,
    val chatId: String?,
    val isGroup: Boolean,
)
