/*
 * Shared card text sizes in sp; choice pills use BODY_SP.
 */
package com.lib.im.interactivecard

/**
 * 卡片常用字号（标题/正文/提示），单位 sp。
 */
object InteractiveCardType {
    const val TITLE_SP = 15f
    const val BODY_SP = 14f
    const val CAPTION_SP = 12f
}
