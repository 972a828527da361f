@file:JvmName("InitStepResultKt")

package com.common.core.init

import kotlinx.coroutines.CompletableDeferred

/**
 * Wraps the result in an already completed deferred, so await returns immediately.
 */
fun InitStepResult.deferred(): CompletableDeferred<InitStepResult> =
    CompletableDeferred(this)
