/*
 * Declares the factory contract that builds an IAppSet from a NetAppSetDescriptor.
 */
package com.common.core.net

import com.common.core.appset.IAppSet

/**
 * 网络实现工厂。
 */
interface INetFactory {
    fun createAppSet(descriptor: NetAppSetDescriptor): IAppSet
}
