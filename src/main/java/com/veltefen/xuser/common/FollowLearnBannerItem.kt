/*
 * Immutable record for one banner entry, compared and copied by value.
 */
package com.veltefen.xuser.common

data class FollowLearnBannerItem(
    val learnId: Int,
    val title: String,
    val link: String,
    val healthScore: Int,
    val isDone: Boolean,
)
