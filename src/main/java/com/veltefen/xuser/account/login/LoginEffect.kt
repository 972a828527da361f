/*
 * Names the one-off actions the login flow can request: short or long toasts, post-login
 * navigation, promo code outcomes, and showing or hiding loading.
 */
package com.veltefen.xuser.account.login

sealed class LoginEffect {
    data class Toast(val message: String) : LoginEffect()
    data class ToastLong(val message: String) : LoginEffect()
    object NavigateAfterLoginSuccess : LoginEffect()
    object PromoCodeNotFound : LoginEffect()
    object PromoCodeAccepted : LoginEffect()
    data class ShowLoading(val message: String) : LoginEffect()
    object HideLoading : LoginEffect()
}
