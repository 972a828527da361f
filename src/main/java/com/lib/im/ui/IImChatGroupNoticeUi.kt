/*
 * Hook applying group-notice UI to a chat host; detach cleanup defaults to nothing.
 */
package com.lib.im.ui

interface IImChatGroupNoticeUi {
    fun apply(host: ImChatFragmentHost)
    fun onDetach(host: ImChatFragmentHost) {}
}
