/*
 * Wraps an InitStepResult in a deferred that is already completed with it.
 */
@file:JvmName("InitStepResultKt")

package com.common.core.init

import kotlinx.coroutines.CompletableDeferred

fun deferred(result: InitStepResult): CompletableDeferred<InitStepResult> =
    CompletableDeferred(result)
