/*
 * Holds the login screen's fields as a StateFlow and sends one-off UI events through a
 * SingleLiveData, with every user action routed through dispatch. Field edits update the state and
 * recompute canSubmit. A promo check or a login runs its network call on Dispatchers.IO inside
 * viewModelScope, then writes state and effects on the launching context. Login begins the
 * LoginHelper manual login before the transport call and then completes it as success or failure,
 * in that order. prefill sets both credentials at once.
 */
package com.veltefen.xuser.account.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.base.lib.setState
import com.base.lib.livedata.SingleLiveData
import com.common.core.L
import com.common.core.application.LifeActCallBack
import com.veltefen.xuser.common.LoginSessionTraceSupport
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.transport.CheckPromoCodeTransport
import com.veltefen.xuser.network.transport.LoginTransport
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginViewModel : ViewModel() {

    /**
     * Form contents plus the canSubmit and loading flags; replaced through copy, never mutated in
     * place.
     */
    private val _uiState = MutableStateFlow(LoginUiState())
    val uiState: StateFlow<LoginUiState> = _uiState.asStateFlow()

    private val _effect = SingleLiveData<LoginEffect>()
    val effect: LiveData<LoginEffect> = _effect

    fun dispatch(intent: LoginIntent) {
        when (intent) {
            is LoginIntent.AccountChanged -> _uiState.setState {
                copy(
                    account = intent.value,
                    canSubmit = intent.value.isNotBlank() && password.isNotBlank(),
                )
            }
            is LoginIntent.PasswordChanged -> _uiState.setState {
                copy(
                    password = intent.value,
                    canSubmit = account.isNotBlank() && intent.value.isNotBlank(),
                )
            }
            is LoginIntent.AgreeChanged -> _uiState.setState { copy(agreeChecked = intent.checked) }
            is LoginIntent.ClearPromoCode -> _uiState.setState { copy(promoCode = "", promoValid = false) }
            is LoginIntent.PromoCodeCheckClicked -> {
                val code = intent.code.trim()
                // A code that is blank after trimming skips the network call and is reported as
                // not found.
                if (code.isEmpty()) {
                    _effect.value = LoginEffect.PromoCodeNotFound
                    return
                }
                viewModelScope.launch {
                    val outcome = withContext(Dispatchers.IO) {
                        CheckPromoCodeTransport.check(code)
                    }
                    if (!outcome.success) {
                        // A failed call differs from an unknown code; a null or empty server
                        // message falls back to a fixed text.
                        _effect.value = LoginEffect.Toast(outcome.errorMessage?.takeIf { it.isNotEmpty() } ?: "校验失败")
                        return@launch
                    }
                    if (outcome.exists) {
                        // Only a code the server confirms is stored, trimmed, so it is what a
                        // later login sends.
                        _uiState.setState { copy(promoCode = code, promoValid = true) }
                        _effect.value = LoginEffect.PromoCodeAccepted
                    } else {
                        _effect.value = LoginEffect.PromoCodeNotFound
                    }
                }
            }
            is LoginIntent.LoginClicked -> {
                // Snapshot taken once; edits made while the request runs do not change this
                // attempt.
                val s = _uiState.value
                // Checks run in order (account, password, agreement); the first failure shows one
                // long toast and stops before loading is set.
                if (s.account.isBlank()) {
                    _effect.value = LoginEffect.ToastLong("请输入账号")
                    return
                }
                if (s.password.isBlank()) {
                    _effect.value = LoginEffect.ToastLong("请输入密码")
                    return
                }
                if (!s.agreeChecked) {
                    _effect.value = LoginEffect.ToastLong("请同意并勾选相关协议")
                    return
                }
                _uiState.setState { copy(canSubmit = false, loading = true) }
                _effect.value = LoginEffect.ShowLoading("正在登录")
                val account = s.account
                val pwd = s.password
                // With no code, the transport gets null but beginManualLogin gets an empty string.
                val promo = if (s.promoCode.isNotEmpty()) s.promoCode else null
                viewModelScope.launch {
                    val outcome = withContext(Dispatchers.IO) {
                        val lh = LoginHelper.instance()
                        lh.beginManualLogin(account, pwd, promo.orEmpty())
                        LoginTransport.login(account, pwd, promo)
                    }
                    if (outcome.success) {
                        // A missing token is passed on as an empty string.
                        LoginHelper.instance().completeManualLoginSuccess(outcome.token.orEmpty())
                        _uiState.setState { copy(loading = false) }
                        // Loading is hidden before navigation is requested.
                        _effect.value = LoginEffect.HideLoading
                        L.i(LifeActCallBack.IM_LOG_TAG, "loginFlow LoginViewModel loginOk → NavigateAfterLoginSuccess")
                        _effect.value = LoginEffect.NavigateAfterLoginSuccess
                    } else {
                        LoginHelper.instance().completeManualLoginFailed()
                        // Records the failure with the server's code and message as given.
                        LoginSessionTraceSupport.recordLoginFailure(
                            "LoginViewModel",
                            outcome.errorCode,
                            outcome.errorMessage,
                        )
                        // canSubmit is set to true again whatever the fields now hold.
                        _uiState.setState { copy(canSubmit = true, loading = false) }
                        _effect.value = LoginEffect.HideLoading
                        _effect.value = LoginEffect.Toast(outcome.errorMessage?.takeIf { it.isNotEmpty() } ?: "登录失败")
                    }
                }
            }
        }
    }

    /**
     * Same canSubmit rule as the field edits; agreement and promo state are left unchanged.
     */
    fun prefill(account: String, password: String) {
        _uiState.setState {
            copy(
                account = account,
                password = password,
                canSubmit = account.isNotBlank() && password.isNotBlank(),
            )
        }
    }
}
