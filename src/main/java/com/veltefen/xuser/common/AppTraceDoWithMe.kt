package com.veltefen.xuser.common

/**
 * 为你而做埋点入口，目前不上报任何数据。
 */
object AppTraceDoWithMe {
    /** 为你而做入口：首页。 */
    const val FROM_HOME = "home"
    /** 为你而做入口：群组。 */
    const val FROM_GROUP = "group"
    /** 为你而做入口：推送跳转。 */
    const val FROM_PUSH = "push"
    /** 为你而做入口：桌面控件。 */
    const val FROM_WIDGET = "widget"

    /** 入口点击。 */
    @JvmStatic
    @JvmOverloads
    fun onEntryClicked(from: String, doId: String? = null) {
    }

    /** 完成为你而做项。 */
    @JvmStatic
    fun onCompleted(from: String, doId: String) {
    }
}
