/*
 * Passes logins to LoginTransport in three ways: with the given credentials and a LoginOutcome as
 * the result, through a LoginTask that the transport fills in, or with the account and password
 * stored in PreferenceHelper. The stored-credentials path wraps the transport call with
 * LoginHelper's begin and complete calls, so once the blank check passes, each begin is matched by
 * one completion.
 */
package com.veltefen.xuser.network.session

import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.http.LoginTask
import com.veltefen.xuser.network.transport.LoginTransport
import com.daltenex.utils.LogUtil

import kotlin.jvm.JvmStatic

object AutoLoginCoordinator {

    const val ERROR_NO_STORED_CREDENTIALS = "no_stored_credentials"

    private const val TAG = "AutoLoginCoordinator"

    @JvmStatic
    fun login(account: String, password: String, promoCode: String?): LoginOutcome {
        // An empty promo code becomes null before it reaches the transport, and null stays null.
        val normalizedPromo = promoCode?.takeIf { it.isNotEmpty() }
        LogUtil.i(TAG, "login start, accountLen=${account.length}")
        val outcome = LoginTransport.login(account, password, normalizedPromo)
        LogUtil.i(TAG, "login done, success=${outcome.success}")
        return outcome
    }

    @JvmStatic
    @JvmOverloads
    fun loginAndFillTask(account: String, password: String, promoCode: String = ""): LoginTask {
        LogUtil.i(TAG, "loginAndFillTask start, accountLen=${account.length}, promoBlank=${promoCode.isBlank()}")
        // An empty promo code selects the two-argument LoginTask constructor, so the empty code is
        // never stored on the task.
        val task = if (promoCode.isEmpty()) {
            LoginTask(account, password)
        } else {
            LoginTask(account, password, promoCode)
        }
        val normalizedPromo = promoCode.takeIf { it.isNotEmpty() }
        LoginTransport.loginViaNetClient(task, account, password, normalizedPromo)
        // Success is read from the task's code being 0, which the transport call has just filled
        // in.
        LogUtil.i(TAG, "loginAndFillTask done, success=${task.code == 0}")
        return task
    }

    @JvmStatic
    @JvmOverloads
    fun loginWithStoredCredentials(promoCode: String? = null): LoginOutcome {
        val account = PreferenceHelper.getString("account")
        val password = PreferenceHelper.getString("password")
        // If either value is empty or whitespace, LoginHelper is never notified and the result is
        // failure(-1, ERROR_NO_STORED_CREDENTIALS).
        if (account.isBlank() || password.isBlank()) {
            LogUtil.i(TAG, "loginWithStoredCredentials skip: empty account or password")
            return LoginOutcome.failure(-1, ERROR_NO_STORED_CREDENTIALS)
        }
        LoginHelper.instance().beginManualLogin(account, password, promoCode.orEmpty())
        val outcome = login(account, password, promoCode)
        if (outcome.success) {
            // A null token is passed on as an empty string.
            LoginHelper.instance().completeManualLoginSuccess(outcome.token.orEmpty())
        } else {
            LoginHelper.instance().completeManualLoginFailed()
        }
        return outcome
    }
}
