/*
 * Inflates any ViewBinding class by reflectively calling its static inflate(LayoutInflater,
 * ViewGroup?, Boolean) method. It stores one lambda per class, so the method lookup happens only
 * once per class. The map is a plain LinkedHashMap shared by all callers.
 */
package com.common.core.application.view_bind

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/**
 * 缓存每种 ViewBinding 的静态 `inflate(LayoutInflater, parent, attach)` 方法,
 * 避免对每个 Binding 类反复 `getMethod`。
 */
object ViewBindingCache {

    private val factoryCache =
        LinkedHashMap<Class<*>, (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding>()

    @Suppress("UNCHECKED_CAST")
    fun <T : ViewBinding> inflate(
        clazz: Class<T>,
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attach: Boolean,
    ): T {
        // If the class has no matching public static inflate, getMethod throws and nothing is
        // cached for that class.
        val factory = factoryCache.getOrPut(clazz) {
            val method = clazz.getMethod(
                "inflate",
                LayoutInflater::class.java,
                ViewGroup::class.java,
                Boolean::class.javaPrimitiveType,
            )
            val f: (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding =
                { inf, group, arg -> method.invoke(null, inf, group, arg) as ViewBinding }
            f
        }
        return factory(inflater, parent, attach) as T
    }
}
