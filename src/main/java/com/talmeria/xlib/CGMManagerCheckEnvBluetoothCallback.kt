/*
 * Zero-argument lambda that reports failure 114 and then sets the shared BooleanRef pass flag to
 * false for the caller to read afterwards.
 */
package com.talmeria.xlib

import com.talmeria.xlib.ble.operation.OperationCallback

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

internal class CGMManagerCheckEnvBluetoothCallback
        constructor(private val pass: Ref.BooleanRef, private val callback: OperationCallback)
    : Lambda<kotlin.Unit>(0), () -> Unit {

    override fun invoke() {
        callback.onFailure(114)
        pass.element = false
    }
}
