/*
 * Class.methods yields only public methods, inherited ones included. Any name starting with get or
 * set is dropped, so such methods are never exposed even when annotated.
 */
package com.common.core.web

import com.common.core.web.demo.WebMethod
import java.lang.reflect.Method

/**
 * 扫描业务对象暴露给 JS 的 @WebMethod 方法，自动过滤合成方法和 Object 通用方法。
 */
internal object WebMethodScanner {

    fun scan(target: Any): List<Method> =
        target.javaClass.methods
            .asSequence()
            .filterNot { it.isSynthetic }
            .filterNot { filterSrcMethod(it.name) }
            .filter { it.isAnnotationPresent(WebMethod::class.java) }
            .toList()

    fun filterSrcMethod(name: String): Boolean = when (name) {
        "toString", "equals", "notify", "wait", "hashCode", "getClass" -> true
        else -> name.startsWith("get") || name.startsWith("set")
    }
}
