package com.common.core.im.facade

import com.common.core.im.listener.ImFriendApplicationListener
import com.common.core.im.listener.ImGroupApplicationListener
import com.common.core.im.listener.ImThreeDoctorsConversationListener
import com.common.core.im.listener.ImUnreadListener

/** 未读域：会话总未读、好友/群申请未读、三医群会话变化。 */
interface IImUnreadFacade {
    /** 最近一次得到的会话总未读。 */
    val totalUnread: Int

    /** 重新拉取总未读；[publishSummary] 为 true 时同步角标与摘要。 */
    fun refreshTotalUnread(publishSummary: Boolean = false, callback: ((Int) -> Unit)? = null)

    fun addUnreadListener(listener: ImUnreadListener)

    fun removeUnreadListener(listener: ImUnreadListener)

    /** 未处理的好友申请数。 */
    val friendApplicationUnread: Int

    /** 未处理的入群申请数。 */
    val groupApplicationUnread: Int

    fun refreshFriendApplicationUnread(callback: ((Int) -> Unit)? = null)

    fun addFriendApplicationListener(listener: ImFriendApplicationListener)

    fun removeFriendApplicationListener(listener: ImFriendApplicationListener)

    fun refreshGroupApplicationUnread(callback: ((Int) -> Unit)? = null)

    fun addGroupApplicationListener(listener: ImGroupApplicationListener)

    fun removeGroupApplicationListener(listener: ImGroupApplicationListener)

    /** 把入群申请标为已读。 */
    fun markGroupApplicationsRead(callback: ((Boolean) -> Unit)? = null)

    /** 监听三医群会话变化；返回取消监听的函数。 */
    fun addThreeDoctorsConversationListener(listener: ImThreeDoctorsConversationListener): () -> Unit
}
