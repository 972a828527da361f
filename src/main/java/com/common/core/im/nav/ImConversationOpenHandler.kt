/*
 * Receives a conversation click with a nullable payload and an openTuiChat Runnable the handler
 * may run.
 */
package com.common.core.im.nav

import android.content.Context
import com.common.core.im.model.ImConversationClickPayload

interface ImConversationOpenHandler {
    fun onConversationClick(context: Context, payload: ImConversationClickPayload?, openTuiChat: Runnable)
}
