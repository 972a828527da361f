package com.common.core.im.ui

import android.content.Context
import android.view.View
import com.common.core.im.ImRegistry

/**
 * 首页「消息」子 Tab 顶三固定会话预览，由 [ImRegistry] 的会话实现创建。
 */
interface IImHomeMessagePreview {

    /** UI 根 View，由实现方创建。 */
    val view: View

    /**
     * 设置对三项中任一项的整体级单击监听。
     */
    fun setOnPreviewTapListener(listener: OnHomeMessagePreviewTapListener?)

    /**
     * 设置整个顶三 View 可见性变化监听。
     */
    fun setOnVisibilityChangedListener(listener: OnHomeMessagePreviewVisibilityListener?)

    /**
     * 绑定「三个医生」群会话 id。
     */
    fun bindThreeDoctorsGroup(groupId: String)

    /** 重新拉取并刷新显示。 */
    fun refresh()

    /** 解绑并做清理工作。 */
    fun unbind()

    /**
     * Creation is delegated to the conversation implementation registered in ImRegistry.
     */
    companion object {
        // @JvmStatic lets Java callers write IImHomeMessagePreview.create(context) without going
        // through Companion.
        @JvmStatic
        fun create(context: Context): IImHomeMessagePreview {
            return ImRegistry.conversations().createHomeMessagePreview(context)
        }
    }
}
