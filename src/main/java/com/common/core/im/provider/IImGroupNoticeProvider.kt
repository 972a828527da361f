/*
 * Loads a group notice by callback; groupId and the result are nullable.
 */
package com.common.core.im.provider

/**
 * 业务层查询 TIM 群公告。
 */
fun interface IImGroupNoticeProvider {
    fun loadNotice(groupId: String?, callback: (TimGroupNoticeSnapshot?) -> Unit)
}
