package com.common.core.im.provider

import android.content.Context
import com.common.core.im.model.TimCollectionPayload

/**
 * 将当前会话快照写入收藏。
 */
interface IImCollectionWriter {

    /**
     * 将快照写入收藏
     * @param showResultToast 是否由业务层展示成功/失败吐司
     */
    fun addTimSnapshot(
        context: Context,
        payload: TimCollectionPayload,
        senderUserId: Int,
        senderNickName: String?,
        senderFaceUrl: String?,
        showResultToast: Boolean = true,
    )
}
