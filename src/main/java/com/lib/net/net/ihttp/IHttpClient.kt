/*
 * Creates typed service instances, which may be null, and exposes the config behind them.
 */
package com.lib.net.net.ihttp

interface IHttpClient {

    fun <T> create(service: Class<T>): T?

    fun config(): IHttpConfig

}
