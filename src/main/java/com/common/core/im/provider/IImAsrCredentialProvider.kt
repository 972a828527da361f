package com.common.core.im.provider

import com.common.core.im.model.ImAsrCredential

/**
 * 由业务层提供语音转写凭证 [ImAsrCredential]。
 */
fun interface IImAsrCredentialProvider {

    /** 拉取转写凭证并通过回调返回。 */
    fun fetchCredential(
        scene: String?,
        forceRefresh: Boolean,
        callback: (ImAsrCredential?, String?) -> Unit,
    )
}
