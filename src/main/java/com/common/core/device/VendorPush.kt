/*
 * Detects the phone's push-channel family by matching the lowercased Build.BRAND and
 * Build.MANUFACTURER against fixed name sets, and a match on either field is enough. The token
 * type lookup and the warm-up check are built on these family tests.
 */
package com.common.core.device

import android.os.Build

/**
 * 按品牌/厂商识别国产 ROM 推送通道
 */
object VendorPush {
	@JvmStatic
	fun needsVendorPushRegistrationWarmup(): Boolean = isOppoFamily() || isXiaomiFamily()
	private val OPPO_FAMILY = setOf("oppo", "oneplus", "realme", "heytap")
	private val XIAOMI_FAMILY = setOf("xiaomi", "redmi", "poco")
	private val HUAWEI_FAMILY = setOf("huawei")
	private val HONOR_FAMILY = setOf("honor")

	@JvmStatic
	fun isOppoFamily(): Boolean {
		// A null field becomes an empty string, which is in no set. Matching is exact, so "Redmi"
		// matches but a longer name that merely contains it does not.
		val brand = Build.BRAND?.lowercase() ?: ""
		val manufacturer = Build.MANUFACTURER?.lowercase() ?: ""
		return OPPO_FAMILY.contains(brand) || OPPO_FAMILY.contains(manufacturer)
	}

	@JvmStatic
	fun isXiaomiFamily(): Boolean {
		val brand = Build.BRAND?.lowercase() ?: ""
		val manufacturer = Build.MANUFACTURER?.lowercase() ?: ""
		return XIAOMI_FAMILY.contains(brand) || XIAOMI_FAMILY.contains(manufacturer)
	}

	@JvmStatic
	fun isVivoFamily(): Boolean {
		val brand = Build.BRAND?.lowercase() ?: ""
		val manufacturer = Build.MANUFACTURER?.lowercase() ?: ""
		return brand == "vivo" || manufacturer == "vivo"
	}

	@JvmStatic
	fun isHuaweiFamily(): Boolean {
		val brand = Build.BRAND?.lowercase() ?: ""
		val manufacturer = Build.MANUFACTURER?.lowercase() ?: ""
		return HUAWEI_FAMILY.contains(brand) || HUAWEI_FAMILY.contains(manufacturer)
	}

	@JvmStatic
	fun isHonorFamily(): Boolean {
		val brand = Build.BRAND?.lowercase() ?: ""
		val manufacturer = Build.MANUFACTURER?.lowercase() ?: ""
		return HONOR_FAMILY.contains(brand) || HONOR_FAMILY.contains(manufacturer)
	}

	/** UMeng TokenType，未命中厂商时为 null */
	@JvmStatic
	fun umengThirdTokenType(): String? = when {
		// Order decides overlaps: a device with brand honor and manufacturer huawei passes the
		// Huawei test first and yields HW_TOKEN.
		isHuaweiFamily() -> "HW_TOKEN"
		isHonorFamily() -> "HONOR_TOKEN"
		isXiaomiFamily() -> "MI_TOKEN"
		isOppoFamily() -> "OPPO_TOKEN"
		isVivoFamily() -> "VIVO_TOKEN"
		else -> null
	}
}
