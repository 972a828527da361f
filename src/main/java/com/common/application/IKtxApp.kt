package com.common.application

import androidx.fragment.app.FragmentActivity

interface IKtxApp {

    fun uiText(): Boolean

    val isOfficialPackage: Boolean

    fun exitApp(context: FragmentActivity, kill: Boolean = false)

    val isText: Boolean

    fun channelName(): String
    fun umengVendorPush(): Boolean
}
