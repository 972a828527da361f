/*
 * Configuration carrying optional navigation and group-notice hooks, assembled through a fluent
 * builder that returns an internal implementation.
 */
package com.lib.im.ui

interface ImChatUiConfig {
    val navigation: IImChatNavigationCustomizer?
    val groupNotice: IImChatGroupNoticeUi?

    class Builder {
        private var navigation: IImChatNavigationCustomizer? = null
        private var groupNotice: IImChatGroupNoticeUi? = null

        // Each setter returns the same builder for chaining; hooks never set stay null in the
        // built config.
        fun navigation(customizer: IImChatNavigationCustomizer) = apply { navigation = customizer }
        fun groupNotice(ui: IImChatGroupNoticeUi) = apply { groupNotice = ui }
        fun build(): ImChatUiConfig = ImChatUiConfigImpl(navigation, groupNotice)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
