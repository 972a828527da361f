/*
 * Builds the INetCall for a config by wrapping an HTTP client made from that config in
 * MyDftNetCall.
 */
package com.lib.net.di

import com.common.core.net.call.INetCall
import com.lib.net.net.NetFactory
import com.lib.net.net.http.MyDftHttpClient
import com.lib.net.net.http.MyDftNetCall
import com.lib.net.net.http.RetrofitHttpClient
import com.lib.net.net.ihttp.IHttpConfig

class NetFactoryImpl : NetFactory {

    // 0：Retrofit 客户端；其他：默认 HTTP 客户端
    var tag=0
        private set
    /**
     * tag starts at 0 and only this class can set it, which it never does, so this always wraps a
     * RetrofitHttpClient.
     */
    override fun createNetCall(config: IHttpConfig): INetCall {
            return if (tag == 0) {
                MyDftNetCall(RetrofitHttpClient(config))
            }else
                MyDftNetCall(MyDftHttpClient(config));

    }



}
