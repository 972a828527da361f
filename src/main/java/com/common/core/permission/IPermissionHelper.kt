/*
 * Permission helper contract built for chaining: both with overloads and request return
 * IPermissionHelper, as in with(activity).request(callback, ...). Permissions go in as String
 * varargs, while outcomes come back as ICommonPermission lists through IPermissionCallback. It
 * also declares grant and do-not-ask-again queries, openPermissionSetting, setCheckMode, and name
 * and description text lookups.
 */
package com.common.core.permission

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

interface IPermissionHelper {
    var name: String
    fun request(callback: IPermissionCallback,vararg commonPermission: String): IPermissionHelper
    fun isDoNotAskAgainPermissions(activity: Activity, vararg permissions: String): Boolean
    fun openPermissionSetting(activity: FragmentActivity, callback: IPermissionCallback, vararg commonPermission: String)
    fun with(fragment: Fragment): IPermissionHelper
    fun with(context: FragmentActivity): IPermissionHelper
    fun setCheckMode(debug: Boolean)
    fun getNickNamesByPermission(context: Context, vararg permissions: String): String?
    fun getDescriptionByPermission(context: Context, vararg permissions: String): String
    fun isGrantedPermission(context: Context, vararg permissions: String): Boolean
    fun getSuccessDesc(context: Context, permissionLabel: String): String
}
