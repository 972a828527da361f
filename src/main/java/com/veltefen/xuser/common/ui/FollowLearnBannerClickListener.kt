/*
 * Callback that receives the banner item the user tapped.
 */
package com.veltefen.xuser.common.ui

import com.veltefen.xuser.common.FollowLearnBannerItem

interface FollowLearnBannerClickListener {
    fun onItemClick(item: FollowLearnBannerItem)
}
