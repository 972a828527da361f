/*
 * Looks up a public method on the target's class by name, with the fixed parameter list
 * (LifecycleOwner, WebBridgerHelper, String, CallBackFunction), and invokes it with the call's
 * arguments.
 */
package com.common.core.web

import androidx.lifecycle.LifecycleOwner
import com.common.core.L
import com.common.core.web.bridge.CallBackFunction
import java.lang.reflect.Method

/**
 * 把 JS handler data 反射分发到业务方法，带缓存避免每次 JS -> native 重建 Method。
 */
internal object WebMethodDispatcher {

    /**
     * Keys come from buildKey, for example "com.a.Foo#share". Overloads with the same name share
     * one entry.
     */
    private val cache = HashMap<String, Method>()

    fun dispatch(
        target: Any,
        method: Method,
        lifecycleOwner: LifecycleOwner,
        helper: WebBridgerHelper,
        data: String,
        callBack: CallBackFunction,
    ) {
        val key = buildKey(target, method)
        // getMethod throws NoSuchMethodException when the annotated method lacks this exact
        // signature. In that case nothing is cached, and the exception reaches WebHandlerInit's
        // catch.
        val cachedMethod = cache.getOrPut(key) {
            target.javaClass
                .getMethod(
                    method.name,
                    LifecycleOwner::class.java,
                    WebBridgerHelper::class.java,
                    String::class.java,
                    CallBackFunction::class.java,
                )
                .apply { isAccessible = true }
        }
        L.d("WebHandlerInit", "invoke -> ${method.name}")
        cachedMethod.invoke(target, lifecycleOwner, helper, data, callBack)
    }

    private fun buildKey(target: Any, method: Method): String =
        "${target.javaClass.name}#${method.name}"
}
