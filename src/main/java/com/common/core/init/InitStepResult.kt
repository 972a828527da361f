/*
 * The outcome of an init phase: Ok, or Fail with a reason and a fatal flag.
 */
package com.common.core.init

sealed class InitStepResult {
    object Ok : InitStepResult()
    data class Fail(val reason: String, val fatal: Boolean = false) : InitStepResult()
}
