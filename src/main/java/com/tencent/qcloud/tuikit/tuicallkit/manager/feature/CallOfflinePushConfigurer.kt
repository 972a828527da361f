/*
 * Fills in missing offline push text on call parameters. ensure creates the params when they are
 * null and replaces only a blank title or description. The title comes from the local nickname or
 * the login user id, and the description is a string resource chosen by media type.
 */
package com.tencent.qcloud.tuikit.tuicallkit.manager.feature

import com.tencent.qcloud.tuicore.TUIConfig
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuikit.tuicallkit.R

import io.trtc.tuikit.atomicxcore.api.call.CallMediaType
import io.trtc.tuikit.atomicxcore.api.call.CallParams

/**
 * 通话离线推送文案注入。
 *
 * 仅在 [CallParams] 未设置离线推送标题/描述时填充，已设置的不覆盖。
 * 文案来源：本地昵称（或登录用户 ID）、通话类型（音/视频）。
 */
object CallOfflinePushConfigurer {
    fun ensure(params: CallParams?, mediaType: CallMediaType): CallParams {
        val resolved = params ?: CallParams()
        // isNullOrBlank also replaces whitespace-only values; any other value set by the caller is
        // kept.
        if (resolved.offlinePushTitle.isNullOrBlank()) {
            resolved.offlinePushTitle = resolveCallerTitle()
        }
        if (resolved.offlinePushDescription.isNullOrBlank()) {
            resolved.offlinePushDescription = resolveCallDescription(mediaType)
        }
        return resolved
    }

    /** 本地昵称 > userId；不调用 getUserInfo 远程接口。 */
    private fun resolveCallerTitle(): String {
        val nickName: String? = TUIConfig.getSelfNickName()
        if (!nickName.isNullOrBlank()) {
            return nickName
        }
        // Falls back to the login user id, or to an empty title when getLoginUser returns null.
        return TUILogin.getLoginUser() ?: ""
    }

    /** 按通话类型返回邀请视频/语音通话文案。 */
    private fun resolveCallDescription(mediaType: CallMediaType): String {
        val context = TUIConfig.getAppContext()
        // Any type other than Video gets the audio invitation text.
        return if (mediaType == CallMediaType.Video) {
            context.getString(R.string.callkit_invite_video_call)
        } else {
            context.getString(R.string.callkit_invite_audio_call)
        }
    }
}
