/*
 * Names the user inputs the login flow reacts to: account, password and agreement edits, the login
 * tap, and checking or clearing a promo code.
 */
package com.veltefen.xuser.account.login

sealed class LoginIntent {
    data class AccountChanged(val value: String) : LoginIntent()
    data class PasswordChanged(val value: String) : LoginIntent()
    data class AgreeChanged(val checked: Boolean) : LoginIntent()
    object LoginClicked : LoginIntent()
    data class PromoCodeCheckClicked(val code: String) : LoginIntent()
    object ClearPromoCode : LoginIntent()
}
