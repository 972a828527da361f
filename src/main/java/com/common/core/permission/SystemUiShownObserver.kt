package com.common.core.permission

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.jvm.internal.Ref

// A pause while requesting means the system permission dialog came up
internal class SystemUiShownObserver(
    private val systemPermissionUiShown: Ref.BooleanRef
) : DefaultLifecycleObserver {
    /**
     * Sets the shared flag on any pause. It is only ever set true here, so a single pause during
     * the request counts as the dialog shown.
     */
    override fun onPause(owner: LifecycleOwner) {
        systemPermissionUiShown.element = true
    }
}
