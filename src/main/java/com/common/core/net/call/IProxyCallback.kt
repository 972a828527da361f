package com.common.core.net.call

/**
 * 代理回调
 */
interface IProxyCallback<T> {

    /**
     * 成功
     */
    fun onResponse(t:T)

    /**
     * 失败
     */
    fun onFailure(t: Throwable)
}
