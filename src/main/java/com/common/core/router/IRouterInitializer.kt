package com.common.core.router

/**
 * 各模块的路由表：[RouterBootstrap.syncRouters] 经 ServiceLoader 找到实现并调用 [init]，
 * 实现在其中向 [RouterRegistry] 登记 path → Activity。
 */
interface IRouterInitializer {
    fun init()
}
