/*
 * Routes an activity onward once login has succeeded. navigateAfterLoginSuccess first checks
 * whether the profile still needs setup and, if so, opens SetUserDataActivity; otherwise it asks
 * FollowMePostLoginHelper whether the follow-up chain applies to the current user. When it does
 * not, or when the helper's callback reports a skip, goToMainTabAfterProfile refreshes group data
 * and then opens MainTabActivity. When the callback starts the chain, FollowMeNavigation takes
 * over from the supplied fact. Each branch is logged under the IM tag and recorded through
 * AppLaunchRouteTraceSupport.
 */
package com.veltefen.xuser.account.login

import android.app.Activity
import android.content.Intent
import com.common.core.L
import com.common.core.application.LifeActCallBack
import com.veltefen.xuser.MainTabActivity
import com.veltefen.xuser.account.activity.SetUserDataActivity
import com.veltefen.xuser.common.AppLaunchRouteTraceSupport
import com.veltefen.xuser.common.FollowMeNavigation
import com.veltefen.xuser.common.FollowMePostLoginHelper
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.common.ProfileSetupHelper
import com.veltefen.xuser.common.ThreeManageGroupHelper
import org.json.JSONObject

/**
 * 登录成功后的路由。
 *
 * - 未完成资料：[SetUserDataActivity]
 * - 已完成资料：患者端执行 [com.veltefen.xuser.common.FollowMePostLoginHelper.runAfterLogin] 随访主链，
 *   其余直接进入 MainTab。
 */
class LoginNavigator(private val activity: Activity) {

    /**
     * Profile setup takes priority, so a user who still needs it never reaches the follow-up check
     * or MainTab from here.
     */
    fun navigateAfterLoginSuccess() {
        val from = activity.javaClass.simpleName
        AppLaunchRouteTraceSupport.recordLoginNavigatorBegin(from, "登录成功")
        if (ProfileSetupHelper.needsProfileSetup()) {
            L.i(LifeActCallBack.IM_LOG_TAG, "loginFlow LoginNavigator route=SetUserData from=$from")
            AppLaunchRouteTraceSupport.recordLoginNavigatorToSetUserData(from)
            activity.startActivity(Intent(activity, SetUserDataActivity::class.java).apply {
                putExtra("RegistSign", "MainTab")
                putExtra("com.nu.extra.from.page", "LoginActivity")
            })
            // Finishing drops this screen from the back stack, and the return keeps the follow-up
            // routing from also running.
            activity.finish()
            return
        }

        L.i(LifeActCallBack.IM_LOG_TAG, "loginFlow LoginNavigator route=followMeOrMainTab from=$from")
        runFollowMeFlowAfterLogin()
    }

    /**
     * 仅转发回调，不做业务兜底判断。
     */
    private fun runFollowMeFlowAfterLogin() {
        // When the helper says the chain does not apply, runAfterLogin is never called and the
        // user goes straight to MainTab.
        if (!FollowMePostLoginHelper.shouldRunForCurrentUser()) {
            L.i(LifeActCallBack.IM_LOG_TAG, "loginFlow LoginNavigator followMe skip notPatientUser → mainTab")
            AppLaunchRouteTraceSupport.recordLoginNavigatorSkipFollowMe("非患者端 shouldRunForCurrentUser=false")
            goToMainTabAfterProfile()
            return
        }
        L.i(LifeActCallBack.IM_LOG_TAG, "loginFlow LoginNavigator followMe runAfterLogin FULL_CHAIN")
        AppLaunchRouteTraceSupport.recordLoginNavigatorStartFollowMe()
        // Routing continues only from inside the callbacks below, so any further navigation
        // depends on which one the helper invokes.
        FollowMePostLoginHelper.runAfterLogin(
            FollowMePostLoginHelper.Mode.FULL_CHAIN,
            object : FollowMePostLoginHelper.FlowCallback {
                override fun onSkipFollowMeChain() {
                    L.i(LifeActCallBack.IM_LOG_TAG, "loginFlow LoginNavigator followMe callback=skipFollowMe → mainTab")
                    AppLaunchRouteTraceSupport.recordLoginNavigatorSkipFollowMe("FollowMePostLogin 回调 skipFollowMeChain")
                    goToMainTabAfterProfile()
                }

                // The fact is handed to FollowMeNavigation with the flag set to true; this branch
                // starts no MainTab and finishes nothing here.
                override fun onStartFollowMeChain(fact: JSONObject) {
                    FollowMeNavigation.startFromUserAppFact(activity, fact, true)
                }

                // Only logs, so a prefetched fact causes no navigation by itself.
                override fun onPrefetchFollowMeFact(fact: JSONObject) {
                    L.i(LifeActCallBack.IM_LOG_TAG, "loginFlow LoginNavigator followMe callback=prefetchFact")
                }
            },
        )
    }

    /**
     * Reached from both skip paths above.
     */
    fun goToMainTabAfterProfile() {
        val from = activity.javaClass.simpleName
        PreferenceHelper.getInt("isOpenFollowMe")
        // The from-page extra is fixed to LoginActivity, while the logs use the caller's real
        // class name.
        val mainIntent = Intent(activity, MainTabActivity::class.java).apply {
            putExtra("com.nu.extra.from.page", "LoginActivity")
        }
        // MainTab is started and this activity finished only inside the completion block, so
        // navigation waits for the group fetch to call back.
        ThreeManageGroupHelper.fetchAndUpdateBeforeMainTab {
            L.i(LifeActCallBack.IM_LOG_TAG, "loginFlow LoginNavigator startMainTab from=$from")
            AppLaunchRouteTraceSupport.recordLoginNavigatorMainTab(from)
            activity.startActivity(mainIntent)
            activity.finish()
        }
    }

}
