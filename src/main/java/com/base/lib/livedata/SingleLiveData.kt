/*
 * Delivers each value set on this live data to wrapped observers only while a shared pending flag
 * is set. The first observer callback that clears the flag gets the value, so one emission reaches
 * at most one observer.
 */
package com.base.lib.livedata

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

open class SingleLiveData<T> : MutableLiveData<T> {
    private val pending = AtomicBoolean(false)

    constructor() : super()

    constructor(value: T) : super(value)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // compareAndSet(true, false) lets through exactly one callback per setValue; any other
        // registered observer sees the flag already false and skips it.
        super.observe(owner) {
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(it)
            }
        }
    }

    @MainThread
    override fun setValue(value: T?) {
        pending.set(true)
        super.setValue(value)
    }

    /**
     * Setting null still raises the pending flag, so an observer is called once with null.
     */
    open fun call() {
        value = null
    }

    /**
     * Clears the flag so the next dispatch is dropped unless setValue runs again first.
     */
    fun initPending() {
        pending.set(false)
    }

    /**
     * Re-assigning the current value sets the flag again and re-delivers it once.
     */
    fun change() {
        value = value
    }

}
