/*
 * Abstracts how an INetCall is built from an HTTP config.
 */
package com.lib.net.net

import com.common.core.net.call.INetCall
import com.lib.net.net.ihttp.IHttpConfig

interface NetFactory {
    fun createNetCall(config: IHttpConfig): INetCall
}
