package com.common.core.appset

/**
 * 业务端组合接口（门面）：持有 {@link IApp} 的引用。
 */
interface IAppSet {

    /** 标识 */
    var key: String

    /** 名称 */
    var iAppName: String

    /**
     * Keeps Java accessors as getIsApp/setIsApp instead of the default isApp/setApp.
     */
    @Suppress("INAPPLICABLE_JVM_NAME")
    @get:JvmName("getIsApp")
    @set:JvmName("setIsApp")
    var isApp: Boolean

    /** 服务器地址 */
    var serverURL: String

    /** H5 地址 */
    var h5URL: String

    /** 业务端 IApp 引用 */
    var iApp: IApp?
}
