package com.veltefen.xuser.network.http

import androidx.lifecycle.LifecycleOwner
import com.veltefen.xuser.network.transport.LifecycleJsonCallbacks

/**
 * Reject HTTP callbacks once an owned LifecycleOwner has died.
 *
 * A null observer is never deliverable; observers that are not LifecycleOwners
 * are always deliverable.
 */
object HttpObserverLifecycle {

    @JvmStatic
    fun isDeliverable(observer: Any?): Boolean {
        if (observer == null) return false
        // Only a LifecycleOwner can die, so any other non-null observer passes; owners must still
        // be alive.
        val owner = observer as? LifecycleOwner ?: return true
        return LifecycleJsonCallbacks.isOwnerAlive(owner)
    }
}
