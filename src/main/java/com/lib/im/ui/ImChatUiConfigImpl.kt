/*
 * Plain value holder that ImChatUiConfig.Builder.build returns behind the public interface.
 */
package com.lib.im.ui

internal class ImChatUiConfigImpl(
    override val navigation: IImChatNavigationCustomizer?,
    override val groupNotice: IImChatGroupNoticeUi?,
) : ImChatUiConfig
