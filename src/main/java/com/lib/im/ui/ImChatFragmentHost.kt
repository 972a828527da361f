/*
 * Surface a chat fragment exposes to UI hooks: its root views, chat identity and scene, and
 * controls for the title bar, soft keyboard and typing indicator.
 */
package com.lib.im.ui

import android.content.Context
import android.view.View
import android.view.ViewGroup

interface ImChatFragmentHost {
    val androidContext: Context
    /**
     * These view roots are nullable, so hooks must check for null before use.
     */
    val fragmentRoot: ViewGroup?
    val inputBarRoot: ViewGroup?
    val chatTopExtensionRoot: ViewGroup?
    val uiContext: ImChatUiContext
    val isTitleBarVisible: Boolean
    fun setMiddleTitle(text: String)
    fun hideSoftInput()
    fun scheduleTypingReset(delayMs: Long, reset: () -> Unit)
    fun cancelTypingReset()
    fun wireTypingIndicator(onStatus: (Int) -> Unit)
    fun middleTitleView(): View?
    fun setTitleBarRightIcon(resId: Int)
    fun setTitleBarRightClickListener(listener: (() -> Unit)?)
    val isChatbot: Boolean
    val titleBarRoot: ViewGroup?
    val chatInfo: ImChatInfoSnapshot
}
