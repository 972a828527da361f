/*
 * Registers HttpObserver instances with HttpTaskObserver, either directly or tied to a
 * LifecycleOwner. attach registers at once and adds a binding that re-registers on each onStart,
 * then unregisters and detaches itself on onDestroy.
 */
package com.veltefen.xuser.network.http

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * 与 [HttpObserver] 配合：在 onStart 时登记，在 onDestroy 时反注册。
 *
 * **写页面时**：调用 [attach] 即可。无生命周期的模块可用 [register] / 显式 [unregister]。
 */
object HttpObserverUi {

    @JvmStatic
    fun attach(owner: LifecycleOwner, observer: HttpObserver) {
        // Registration happens immediately, before the owner next reaches onStart.
        ensureRegistered(observer)
        owner.lifecycle.addObserver(LifecycleBinding(observer))
    }

    @JvmStatic
    fun ensureRegistered(observer: HttpObserver) {
        HttpTaskObserver.add(observer)
    }

    /** 无生命周期的模块登记观察者；有 Activity/Fragment 时请用 [attach]。 */
    @JvmStatic
    fun register(observer: HttpObserver) {
        ensureRegistered(observer)
    }

    /** 与 [register] 配对，用于显式反注册。 */
    @JvmStatic
    fun unregister(observer: HttpObserver) {
        HttpTaskObserver.remove(observer)
    }

    private class LifecycleBinding(
        private val observer: HttpObserver
    ) : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            HttpObserverUi.ensureRegistered(observer)
        }

        override fun onDestroy(owner: LifecycleOwner) {
            HttpObserverUi.unregister(observer)
            // Removes the binding so the lifecycle stops holding it and its observer.
            owner.lifecycle.removeObserver(this)
        }
    }
}
