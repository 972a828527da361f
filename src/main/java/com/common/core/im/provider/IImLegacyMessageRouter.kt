/*
 * Opens a legacy message from its mt code and nullable JSON body.
 */
package com.common.core.im.provider

import android.content.Context

/** 业务层解析旧 mt 消息并跳转。 */
fun interface IImLegacyMessageRouter {
    fun openLegacyMessage(context: Context, mt: Int, bodyJson: String?)
}
