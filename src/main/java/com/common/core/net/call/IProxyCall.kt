package com.common.core.net.call

import java.io.IOException

/**
 * 代理调用抽象
 */
interface IProxyCall<T>{

    /**
     * 执行
     */
    @Throws(IOException::class)
    fun execute():T

    /**
     * 异步调用
     */
    fun enqueue(callback: IProxyCallback<T>)
}
