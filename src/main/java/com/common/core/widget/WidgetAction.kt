/*
 * Names every click action shared by the desktop widgets and the lock-screen notification.
 */
package com.common.core.widget

/**
 * 桌面小组件与锁屏通知的唯一动作入口。
 */
enum class WidgetAction {
    OPEN_MAIN,
    INPUT_TEXT,
    INPUT_VOICE,
    INPUT_CAMERA,
    ADD_WATER
}
