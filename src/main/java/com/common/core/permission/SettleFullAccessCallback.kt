/*
 * Runs settleFullAccess on every result, whatever the granted and denied lists contain.
 */
package com.common.core.permission

internal class SettleFullAccessCallback(
    private val settleFullAccess: () -> Unit
) : IPermissionCallback {
    override fun onResult(
        grantedList: List<ICommonPermission>,
        deniedList: List<ICommonPermission>
    ) {
        settleFullAccess()
    }
}
