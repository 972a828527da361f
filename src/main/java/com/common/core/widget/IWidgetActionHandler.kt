package com.common.core.widget

import android.content.Context

/** 通过 WidgetRegistry.setActionHandler(yourHandler) 注册 */
interface IWidgetActionHandler {
    /**
     * 统一处理所有小组件点击事件。
     * @param context 上下文
     * @param action 点击的动作类型
     * @param jumpLink 跳转链接（可能为空）
     */
    fun onWidgetClick(context: Context, action: WidgetAction, jumpLink: String?)
}
