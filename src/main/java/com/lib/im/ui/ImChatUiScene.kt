/*
 * Scenes a chat UI distinguishes: C2C, group, and embedded group.
 */
package com.lib.im.ui

enum class ImChatUiScene {
    C2C,
    GROUP,
    EMBEDDED_GROUP,
}
