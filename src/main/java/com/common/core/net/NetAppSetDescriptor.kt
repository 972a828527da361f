package com.common.core.net

/**
 * 单个应用集合的描述
 *
 * @param key 集合唯一标识
 * @param baseUrl 集合默认主域名
 * @param serverUrl 集合服务地址（默认与 baseUrl 相同）
 * @param h5Url 对应H5入口（此处仅存数据，不参与逻辑）
 * @param isApp 标记为 APP 集合
 * @param headers 集合级默认请求头
 * @param proxy 是否代理
 * @param callTimeoutSec 集合级调用超时（秒）
 * @param connectTimeoutSec 连接超时（秒）
 * @param readTimeoutSec 读超时（秒）
 * @param writeTimeoutSec 写超时（秒）
 */
data class NetAppSetDescriptor(
    val key: String,
    val baseUrl: String,
    val serverUrl: String = baseUrl,
    val h5Url: String = "",
    val isApp: Boolean = false,
    val headers: Map<String, String> = emptyMap(),
    val proxy: Boolean = false,
    val callTimeoutSec: Long = 30,
    val connectTimeoutSec: Long = 30,
    val readTimeoutSec: Long = 30,
    val writeTimeoutSec: Long = 30,
)
