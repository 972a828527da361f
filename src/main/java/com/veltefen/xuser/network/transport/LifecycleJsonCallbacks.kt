/*
 * Wraps the three legacy JSON callback types so that results reach the delegate only while the
 * bound LifecycleOwner is still alive. The bind methods decorate a callback, and each wrapper
 * re-checks the owner on every call through isOwnerAlive, or through isViewAlive for toasts, which
 * adds a Fragment view check. Liveness is judged when a result is delivered, not when the callback
 * is bound, and onFinish skips the checks.
 */
package com.veltefen.xuser.network.transport

import android.app.Activity
import android.content.Context

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

object LifecycleJsonCallbacks {
    @JvmStatic
    fun bindContext(context: Context?, callback: LegacyJsonCallback?): LegacyJsonCallback? {
        // A Context that is not a LifecycleOwner, such as an application context, gives a null
        // owner, so the callback comes back unwrapped and unguarded.
        return bindOwner(context as? LifecycleOwner, callback)
    }

    @JvmStatic
    fun bindContext(context: Context?, callback: LegacyJsonArrayCallback?): LegacyJsonArrayCallback? {
        return bindOwner(context as? LifecycleOwner, callback)
    }

    @JvmStatic
    fun bindContext(context: Context?, callback: LegacyJsonFullCallback?): LegacyJsonFullCallback? {
        return bindOwner(context as? LifecycleOwner, callback)
    }

    @JvmStatic
    fun bindOwner(owner: LifecycleOwner?, callback: LegacyJsonCallback?): LegacyJsonCallback? {
        // A null callback returns null, and with no owner to watch, the original callback is
        // returned as is.
        if (callback == null || owner == null) return callback
        return BoundLegacyJsonCallback(owner, callback)
    }

    @JvmStatic
    fun bindOwner(owner: LifecycleOwner?, callback: LegacyJsonArrayCallback?): LegacyJsonArrayCallback? {
        if (callback == null || owner == null) return callback
        return BoundLegacyJsonArrayCallback(owner, callback)
    }

    @JvmStatic
    fun bindOwner(owner: LifecycleOwner?, callback: LegacyJsonFullCallback?): LegacyJsonFullCallback? {
        if (callback == null || owner == null) return callback
        return BoundLegacyJsonFullCallback(owner, callback)
    }

    @JvmStatic
    fun isOwnerAlive(owner: LifecycleOwner?): Boolean {
        // DESTROYED is checked for every owner type; Activity and Fragment owners also get the
        // stricter checks below, since an Activity can be finishing before its state reaches
        // DESTROYED.
        if (owner == null || owner.lifecycle.currentState == Lifecycle.State.DESTROYED) return false
        when (owner) {
            is Activity -> {
                if (owner.isFinishing) return false
                if (owner.isDestroyed) return false
            }
            is Fragment -> {
                // A Fragment counts as dead once it is detached or being removed, or when its host
                // Activity is missing, finishing or destroyed.
                if (!owner.isAdded || owner.isRemoving) return false
                val activity = owner.activity ?: return false
                if (activity.isFinishing) return false
                if (activity.isDestroyed) return false
            }
        }
        return true
    }

    @JvmStatic
    fun isViewAlive(owner: LifecycleOwner?): Boolean {
        if (!isOwnerAlive(owner)) return false
        // A Fragment that is still added but has no view passes isOwnerAlive and fails here;
        // non-Fragment owners need nothing more.
        return if (owner is Fragment) owner.view != null else true
    }

    /**
     * Same answer as isViewAlive for every owner.
     */
    @JvmStatic
    fun isUiActive(owner: LifecycleOwner?): Boolean = isViewAlive(owner)

    private class BoundLegacyJsonCallback(
        private val owner: LifecycleOwner,
        private val delegate: LegacyJsonCallback,
    ) : LegacyJsonCallback {
        override fun onSuccess(obj: JSONObject) {
            if (isOwnerAlive(owner)) delegate.onSuccess(obj)
        }

        override fun onFail(throwable: Throwable) {
            if (isOwnerAlive(owner)) delegate.onFail(throwable)
        }

        override fun onToast(message: String) {
            if (isViewAlive(owner)) delegate.onToast(message)
        }

        // Forwarded even when the owner is dead, so the delegate still sees the end of every
        // request.
        override fun onFinish() {
            delegate.onFinish()
        }
    }

    private class BoundLegacyJsonArrayCallback(
        private val owner: LifecycleOwner,
        private val delegate: LegacyJsonArrayCallback,
    ) : LegacyJsonArrayCallback {
        override fun onSuccess(array: JSONArray) {
            if (isOwnerAlive(owner)) delegate.onSuccess(array)
        }

        override fun onFail(throwable: Throwable) {
            if (isOwnerAlive(owner)) delegate.onFail(throwable)
        }

        override fun onToast(message: String) {
            if (isViewAlive(owner)) delegate.onToast(message)
        }

        override fun onFinish() {
            delegate.onFinish()
        }
    }

    private class BoundLegacyJsonFullCallback(
        private val owner: LifecycleOwner,
        private val delegate: LegacyJsonFullCallback,
    ) : LegacyJsonFullCallback {
        override fun onResponse(root: JSONObject) {
            if (isOwnerAlive(owner)) delegate.onResponse(root)
        }

        override fun onFail(throwable: Throwable) {
            if (isOwnerAlive(owner)) delegate.onFail(throwable)
        }

        override fun onToast(message: String) {
            if (isViewAlive(owner)) delegate.onToast(message)
        }

        override fun onFinish() {
            delegate.onFinish()
        }
    }
}
