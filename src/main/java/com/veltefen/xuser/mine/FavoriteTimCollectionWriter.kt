/*
 * Saves a TIM message snapshot as a favorite through the network layer, implementing
 * IImCollectionWriter. Every call is queued on one shared single-thread executor, so saves run one
 * at a time off the caller's thread. Only the optional result toast is posted back to the main
 * looper.
 */
package com.veltefen.xuser.mine

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.common.core.im.model.TimCollectionPayload
import com.common.core.im.provider.IImCollectionWriter
import com.veltefen.xuser.message.forward.CollectionTimSnapshotBuilder
import com.veltefen.xuser.model.UserBase
import com.veltefen.xuser.network.http.AddFavoriteTask
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.transport.FavoriteWriteTransport
import com.veltefen.xuser.utils.ToastUtils
import java.util.concurrent.Executors

object FavoriteTimCollectionWriter : IImCollectionWriter {

    /**
     * With a single worker, a slow request delays every save queued after it.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun addTimSnapshot(
        context: Context,
        payload: TimCollectionPayload,
        senderUserId: Int,
        senderNickName: String?,
        senderFaceUrl: String?,
        showResultToast: Boolean,
    ) {
        executor.execute {
            val suser = UserBase().apply {
                // Non-positive sender ids become 1, matching coerceAtLeast(1) below: 0 becomes 1
                // and 57 stays 57. A blank nickname gets a placeholder, realName copies it, and a
                // null face URL becomes an empty avatar.
                userId = if (senderUserId > 0) senderUserId else 1
                nickName = if (senderNickName.isNullOrBlank()) "???" else senderNickName
                realName = nickName
                avatar = senderFaceUrl.orEmpty()
            }
            val wrapped = CollectionTimSnapshotBuilder.wrapTimV2Content(
                payload.tencentElemType,
                payload.elemContent,
                0L,
            )
            val task = AddFavoriteTask(
                senderUserId.coerceAtLeast(1),
                100,
                wrapped,
                payload.tencentElemType,
                payload.tencentMsgId,
                payload.busType,
                suser,
            )
            // The task's resultCode is read as soon as this call returns. Anything other than OK
            // counts as failure.
            FavoriteWriteTransport.addFavoriteViaNetClient(task)
            val ok = task.resultCode == HttpTask.ResultCode.OK
            if (showResultToast) {
                // The toast must be shown on the main thread, so it is posted through the
                // main-looper handler.
                mainHandler.post {
                    ToastUtils.show(context, if (ok) "收藏成功" else "收藏失败")
                }
            }
        }
    }
}
