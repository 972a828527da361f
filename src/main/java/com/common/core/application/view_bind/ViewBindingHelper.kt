/*
 * Reified extension helpers that turn the binding type parameter into a class and pass it to
 * ViewBindingCache.inflate with the receiver's inflater. The Activity and Fragment variants never
 * attach to a parent. lazyBind defers inflation until the first access, without thread
 * synchronisation.
 */
package com.common.core.application.view_bind

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding

/**
 * 通过类反射构建[FragmentActivity] 上的viewBinding属性
 *
 * ```
 * private val binding by lazyBind<AFragmentBinding>()
 * ```
 */
inline fun <reified T : ViewBinding> FragmentActivity.lazyBind(): Lazy<T> =
    lazy(mode = LazyThreadSafetyMode.NONE) { bind() }

inline fun <reified T : ViewBinding> Fragment.lazyBind(): Lazy<T> =
    lazy(mode = LazyThreadSafetyMode.NONE) { bind() }

inline fun <reified T : ViewBinding> Fragment.bind(): T =
    ViewBindingCache.inflate(T::class.java, layoutInflater, null, false)

inline fun <reified T : ViewBinding> FragmentActivity.bind(): T =
    ViewBindingCache.inflate(T::class.java, layoutInflater, null, false)

inline fun <reified T : ViewBinding> LayoutInflater.inflateBinding(parent:ViewGroup? = null,attach:Boolean = false): T =
        ViewBindingCache.inflate(T::class.java, this, parent, attach)

/**
 * This group is used as the parent only for layout params; attach is false, so the caller must add
 * the root view itself.
 */
inline fun <reified T : ViewBinding> ViewGroup.inflateBinding(): T =
    ViewBindingCache.inflate(T::class.java, LayoutInflater.from(this.context), this, false)
