/*
 * A single-method interface, so Kotlin lambdas can be passed as Boolean result callbacks.
 */
package com.common.core.im

fun interface ImBooleanCallback {
    fun onResult(value: Boolean)
}
