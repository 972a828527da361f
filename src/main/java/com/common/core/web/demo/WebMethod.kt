/*
 * Runtime-retained marker for functions; its needLogin flag defaults to false and can be read by
 * reflection while the app runs.
 */
package com.common.core.web.demo

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class WebMethod(
    val needLogin: Boolean = false,
)
