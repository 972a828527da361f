/*
 * A thin facade that forwards the session reset and the report text to AddFriendTimSyncTrace.
 */
package com.veltefen.xuser.common

import com.common.core.im.trace.AddFriendTimSyncTrace

object TaskTrace {
    @JvmStatic
    fun resetSession() {
        AddFriendTimSyncTrace.resetSession()
    }

    @JvmStatic
    fun sessionReportText(): String = AddFriendTimSyncTrace.sessionReportText()
}
