/*
 * Integer codes for system, single, group and room IM messages.
 */
package com.common.core.im.model

/**
 * IM 消息分类。
 */
object ImMsgCategory {
    const val SYSTEM = 0
    const val SINGLE = 1
    const val GROUP = 2
    const val ROOM = 3
}
