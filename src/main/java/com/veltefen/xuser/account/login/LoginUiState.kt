package com.veltefen.xuser.account.login

/**
 * Defaults give empty fields, unchecked agreement, and a disabled login button.
 */
data class LoginUiState(
    val account: String = "",
    val password: String = "",
    val agreeChecked: Boolean = false,
    val promoCode: String = "",
    val showPromoZone: Boolean = false,
    val loginButtonEnabled: Boolean = false,
    val isLoading: Boolean = false,
)
