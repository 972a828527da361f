/*
 * Navigation callbacks that open C2C chat info or group info screens from a context.
 */
package com.lib.im.ui

import android.content.Context

interface IImChatNavigationActions {
    fun openC2CSingleChatInfo(context: Context, userId: String)
    fun openGroupInfo(context: Context, groupId: String, title: String?)
}
