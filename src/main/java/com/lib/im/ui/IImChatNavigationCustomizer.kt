/*
 * Hook that customizes navigation on a chat host, given the whole host interface.
 */
package com.lib.im.ui

interface IImChatNavigationCustomizer {
    fun apply(host: ImChatFragmentHost)
}
