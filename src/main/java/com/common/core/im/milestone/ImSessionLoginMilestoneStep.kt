package com.common.core.im.milestone

import com.common.core.L
import com.common.core.application.LifeActCallBack
import com.common.core.im.ImRegistry
import com.common.core.init.InitStepResult
import com.common.core.init.MilestoneContext
import com.common.core.init.MilestoneStep
import com.common.core.session.PlatformSessionTags
import kotlinx.coroutines.CompletableDeferred
import org.json.JSONObject

/**
 * 平台登录成功 / 冷启动 / UserSig 过期：向服务器取 UserSig 后登录 TIM。
 * 载荷为 `{"userId":...}`；静默场景（非 committed）被踢下线门闩阻断。
 */
object ImSessionLoginMilestoneStep : MilestoneStep {
    override val name = "Im.sessionLogin"
    override val order = 200
    override val implHint = "拉取 TIM UserSig 并登录"

    override fun run(ctx: MilestoneContext): CompletableDeferred<InitStepResult> {
        val out = CompletableDeferred<InitStepResult>()
        val userId = ctx.payloadJson?.let { runCatching { JSONObject(it).optString("userId") }.getOrNull() }
            ?.trim()?.takeIf { it.isNotEmpty() && it != "0" }
        when {
            userId == null -> out.complete(InitStepResult.Fail("platform userId missing"))
            !ImRegistry.isInstalled() -> out.complete(InitStepResult.Fail("IImFacade not installed"))
            ctx.tag != PlatformSessionTags.COMMITTED && ImRegistry.blocksSilentTimRelogin() ->
                out.complete(InitStepResult.Fail("silent tim relogin blocked"))
            !ImRegistry.ensureSdkReady() -> out.complete(InitStepResult.Fail("IM SDK not initialized"))
            else -> fetchTimUserSig(userId) { ticket, error ->
                if (ticket == null) {
                    L.w(LifeActCallBack.IM_LOG_TAG, "imInit phase=agreement TIM UserSig fetch failed msg=$error")
                    out.complete(InitStepResult.Fail(error ?: "UserSig fetch failed"))
                    return@fetchTimUserSig
                }
                ImRegistry.auth().login(ticket.userId, ticket.userSig, ticket.sdkAppId) { success, message ->
                    out.complete(if (success) InitStepResult.Ok else InitStepResult.Fail(message ?: "TIM login failed"))
                }
            }
        }
        return out
    }
}
