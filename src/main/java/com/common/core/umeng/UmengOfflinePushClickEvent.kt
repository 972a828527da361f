package com.common.core.umeng

/**
 * 友盟离线推送点击的原始载荷，以 Sticky 事件投递（见 [UmengOfflinePushNav.stashPayload]）。
 */
class UmengOfflinePushClickEvent(@JvmField val rawJson: String)
