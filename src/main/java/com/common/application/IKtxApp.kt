/*
 * Declares app-level flags, channel name and an exit action for the host application to implement;
 * kill defaults to false.
 */
package com.common.application

import androidx.fragment.app.FragmentActivity

interface IKtxApp {

    fun uiText(): Boolean

    fun isOfficialPackage(): Boolean

    fun exitApp(context: FragmentActivity, kill: Boolean = false)

    fun isText(): Boolean

    fun channelName(): String
    fun umengVendorPush(): Boolean
}
