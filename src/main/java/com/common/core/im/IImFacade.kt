package com.common.core.im

import com.common.core.im.facade.IImAuthFacade
import com.common.core.im.facade.IImConversationFacade
import com.common.core.im.facade.IImEmbeddedChatFacade
import com.common.core.im.facade.IImFriendFacade
import com.common.core.im.facade.IImLauncherBadgeFacade
import com.common.core.im.facade.IImMessagingFacade
import com.common.core.im.facade.IImNavigationFacade
import com.common.core.im.facade.IImPushFacade
import com.common.core.im.facade.IImSdkFacade
import com.common.core.im.facade.IImUnreadFacade

/**
 * 对外子能力聚合接口：SDK初始化、认证、未读、推送、嵌入式聊天、消息、会话、导航、好友与桌面角标。
 */
interface IImFacade : IImSdkFacade, IImAuthFacade, IImUnreadFacade, IImPushFacade, IImEmbeddedChatFacade, IImMessagingFacade, IImConversationFacade, IImNavigationFacade, IImFriendFacade, IImLauncherBadgeFacade {
    /**
     * 向 [targetUserId] 发起语音通话；默认不做任何事。
     */
    fun startAudioCall(targetUserId: String) = Unit
}
