/*
 * Debug actions for the Mine page. One navigates to the health_im route, passing a JSON extra that
 * describes the current user, and logs route-registry state before and after. The other opens the
 * internal test report panel.
 */
package com.veltefen.xuser.mine

import android.content.Context
import android.widget.Toast
import com.alibaba.fastjson.JSONObject
import com.common.core.L
import com.common.core.router.Router
import com.common.core.router.RouterRegistry
import com.veltefen.xuser.common.CommonUtils
import com.veltefen.xuser.common.InternalTestDebugPanel
import kotlin.jvm.JvmStatic

/** “我的”页独立 debug 入口的集中实现。 */
object MineDebugActions {

    @JvmStatic
    fun navigateToHealthImTest(context: Context) {
        L.e(
            "RouterRoute",
            "click mine debug navigate, imRegistered=${RouterRegistry.contains("/xuser/health_im/main")}, allKeys=${RouterRegistry.keys()}",
        )
        // Dumps every registered route before navigating, so a failed navigation can be checked
        // against the registry.
        RouterRegistry.logAll()

        val extra = JSONObject().apply {
            put("title", "路由测试")
            put("from", "MineDebugActions")
            val self = CommonUtils.getSelfInfo()
            // With no logged-in user, a placeholder name and userId 0 are sent instead.
            if (self != null) {
                put("userName", self.realName)
                put("userId", self.userId)
            } else {
                put("userName", "未登录")
                put("userId", 0)
            }
            put("timestamp", System.currentTimeMillis())
        }
        // The extra is passed as a JSON string. A false result shows a toast, and there is no
        // retry.
        val ok = Router.navigate(context, "/xuser/health_im/main", extra.toJSONString())
        L.e(
            "RouterRoute",
            "navigate result=$ok, target=${RouterRegistry.get("/xuser/health_im/main")}",
        )
        if (!ok) {
            Toast.makeText(context, "跳转失败，请确认 health_im 路由已注册", Toast.LENGTH_SHORT).show()
        }
    }

    @JvmStatic
    fun showAppInitTraceReport(context: Context) {
        InternalTestDebugPanel.showReport(context)
    }
}
