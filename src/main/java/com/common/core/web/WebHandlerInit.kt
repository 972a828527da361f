/*
 * Connects a handler object to a web bridge. WebMethodScanner finds the handler's exposed methods,
 * and each one is registered on the helper under its own name. A call from JS is forwarded through
 * WebMethodDispatcher together with the lifecycle owner and helper. If the handler is an IWebBase,
 * its nested handler is registered the same way, recursively. The helper's web is released when
 * the owner is destroyed.
 */
package com.common.core.web

import android.os.Parcelable
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.common.core.L
import com.common.core.web.handler.IWebBase
import java.lang.reflect.Method

class WebHandlerInit {

    companion object {
        private const val TAG = "WebHandlerInit"
    }

    fun bind(
        lifecycleOwner: LifecycleOwner,
        helper: WebBridgerHelper,
        handler: Parcelable,
    ) {
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                helper.releaseWeb()
            }
        })
        registerWebCall(lifecycleOwner, handler, helper)
    }


    fun registerWebCall(lifecycleOwner: LifecycleOwner, target: Any, helper: WebBridgerHelper) {
        // A bare Object has no bridge methods to offer, so it is skipped.
        if (target.javaClass.name == "java.lang.Object") return
        WebMethodScanner.scan(target).forEach { method ->
            val handlerName = method.name
            L.d(TAG, "registerHandlerExtend -> $handlerName")
            helper.registerHandlerExtend(handlerName) { _, data, callBack ->
                try {
                    WebMethodDispatcher.dispatch(target, method, lifecycleOwner, helper, data, callBack)
                } catch (e: Exception) {
                    // Only the cause is logged, and the error is not rethrown. The JS callback is
                    // not called on this path.
                    L.e(TAG, "invoke error -> ${e.cause}")
                }
            }
        }
        if (target is IWebBase) {
            // Recursion continues down the chain of handler properties and ends at the first null
            // one.
            target.handler?.let { registerWebCall(lifecycleOwner, it, helper) }
        }
    }


}
