/*
 * Holds one lazily created coroutine scope that runs work on the Default dispatcher under a single
 * parent Job.
 */
package com.talmeria.xlib.util

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class SDKScope : CoroutineScope {

    private val job: Job = Job()

    /**
     * Each read builds a new context, but the Job is always the same one, so cancelling it cancels
     * every coroutine launched here.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + job
        
    companion object {
        private var scope : SDKScope? = null

        fun instance() : SDKScope {
            scope?.let {
                return it
            }
            return SDKScope().also { scope = it }
        }
    }
}
