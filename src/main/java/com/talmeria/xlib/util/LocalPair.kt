/*
 * A Serializable pair of two values that prints as (first, second).
 */
package com.talmeria.xlib.util

import java.io.Serializable

data class LocalPair<A, B>(
    val first: A,
    val second: B,
) : Serializable {
    override fun toString(): String = "($first, $second)"
}
