package com.veltefen.xuser.network.transport

import com.common.core.im.model.ImAsrCredential
import com.common.core.im.provider.IImAsrCredentialProvider

/**
 * IM SDK 的 ASR 凭证获取实现。
 *
 * 实现接口 [IImAsrCredentialProvider]，内部直接转调 [AsrCredentialTransport]，
 * 回调原样交给调用方。
 */
object ImAsrCredentialProvider : IImAsrCredentialProvider {

    override fun fetchCredential(
        scene: String?,
        forceRefresh: Boolean,
        callback: (credential: ImAsrCredential?, error: String?) -> Unit
    ) {
        // A null scene goes on as "" (refused as empty); forceRefresh and callback are forwarded unchanged, so the callback's thread and
        // its null credential/error pairs are whatever AsrCredentialTransport gives.
        AsrCredentialTransport.fetchCredential(scene.orEmpty(), forceRefresh, callback)
    }
}
