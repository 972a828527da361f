package com.veltefen.xuser.account.login

/**
 * Holds the login form's values and flags; every field starts empty or false, including canSubmit.
 */
data class LoginUiState(
    val account: String = "",
    val password: String = "",
    val agreeChecked: Boolean = false,
    val promoCode: String = "",
    val promoValid: Boolean = false,
    val canSubmit: Boolean = false,
    val loading: Boolean = false,
)
