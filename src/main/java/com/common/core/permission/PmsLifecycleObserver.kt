package com.common.core.permission

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.internal.Ref

/**
 * Flags that the system permission UI was shown once the host gets paused.
 */
internal class PmsLifecycleObserver(
    private val systemPermissionUiShown: Ref.BooleanRef,
) : DefaultLifecycleObserver {

    /**
     * Any pause counts as the system dialog having appeared. This class only sets the flag and
     * never clears it.
     */
    override fun onPause(owner: LifecycleOwner) {
        systemPermissionUiShown.element = true
    }
}
