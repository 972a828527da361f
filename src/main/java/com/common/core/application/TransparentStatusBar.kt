package com.common.core.application

/**
 * 启用透明状态栏:实现此接口的 Activity 经 [StatusBarUi.applyForActivity] 设为全透明沉浸式并向上延伸,
 * 状态栏区域不再渲染任何颜色。调用方在自己的顶部 View 上加
 * `android:fitsSystemWindows="true"` 即可让内容避让状态栏。
 *
 * 状态栏图标颜色由 [isStatusBarWhite] 决定。
 */
interface TransparentStatusBar {

    /**
     * 状态栏图标是否为白色。
     * true → 白色图标;false → 深色图标。默认 false(深色图标)。
     */
    val isStatusBarWhite: Boolean
        get() = false

    /**
     * 是否启用透明状态栏。默认 true。
     */
    fun useTransparentStatusBar(): Boolean = true
}
