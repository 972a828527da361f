/*
 * Intent extra key under which Router stores the routeData string.
 */
package com.common.core.router

/** 路由跳转的额外参数常量。 */
object RouteExtras {
    const val EXTRA_ROUTE_DATA = "extra_route_data"
}
