package com.common.core.im.host

import com.common.core.im.provider.IImCollectionWriter
import com.common.core.im.provider.IImGroupNoticeProvider
import com.common.core.im.provider.IImMarkdownRenderer

/**
 * 业务侧绑定：收藏写入、Markdown 渲染、群头像回写平台、群公告查询；均可为空。
 */
data class ImBusinessBinding(
    val collectionWriter: IImCollectionWriter? = null,
    val markdownRenderer: IImMarkdownRenderer? = null,
    /** (TIM groupId, faceUrl)。 */
    val groupAvatarSyncHandler: ((String, String) -> Unit)? = null,
    val groupNoticeProvider: IImGroupNoticeProvider? = null,
)
