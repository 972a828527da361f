/*
 * Holds the user and token returned by a successful login.
 */
package com.veltefen.xuser.network.session

import com.veltefen.xuser.model.User

data class LoginResult(
    val user: User,
    val token: String,
)
