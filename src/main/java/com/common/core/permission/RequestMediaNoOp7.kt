/*
 * Another stateless singleton () -> Unit, and invoking it has no effect.
 */
package com.common.core.permission

internal object RequestMediaNoOp7 : () -> Unit {
    override fun invoke() {
    }
}
