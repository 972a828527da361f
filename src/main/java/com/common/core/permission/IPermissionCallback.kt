/*
 * Single callback that receives two ICommonPermission lists, granted and deny, together.
 */
package com.common.core.permission

interface IPermissionCallback {
    fun onResult(granted: List<ICommonPermission>, deny: List<ICommonPermission>)
}
