package com.common.core.permission

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.internal.Ref

/**
 * The flag is shared through a Ref, so a pause seen here is visible to the result callback.
 */
internal class RequestPms4LifecycleObserver(
    private val systemPermissionUiShown: Ref.BooleanRef
) : DefaultLifecycleObserver {
    // The activity pauses when the system permission dialog comes up
    override fun onPause(owner: LifecycleOwner) {
        systemPermissionUiShown.element = true
    }
}
