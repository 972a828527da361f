package com.lib.net.net

/**
 * 网络门面：通过 [IHttp] 创建 service。
 */
class HttpHelper(val http: IHttp) {

    /** 由 [IHttp] 创建 service 代理 */
    fun <T> create(service: Class<T>): T = http.create(service)

}
