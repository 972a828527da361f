package com.common.core.appset

/**
 * IAppSet 预置 key 与固定 Prefs 键（device_id、token、userid 等）。
 */
object AppSetKeys {

    /** CGM 业务端 key。 */
    const val CGM_APP_SET = "CgmAppSet"

    /** 旧版业务端 key。 */
    const val LEGACY_APP_SET = "LegacyAppSet"

    /** 设备 id 的 Prefs 键。 */
    const val PREFS_DEVICE_ID = "device_id"

    /** token 的 Prefs 键。 */
    const val PREFS_TOKEN = "com.veltefen.xuser.token"

    /** userid 的 Prefs 键。 */
    const val PREFS_USERID = "com.veltefen.xuser.userid"

    /** 上次体重。 */
    const val PREFS_LAST_WEIGHT = "prefs_last_weight"

    /** 今日饮用水：用户 id。 */
    const val PREFS_TODAY_DRINK_USER_ID = "prefs_today_drink_user_id"

    /** 今日饮用水：日期。 */
    const val PREFS_TODAY_DRINK_DAY = "prefs_today_drink_day"

    /** 今日饮用水：今日累计毫升。 */
    const val PREFS_TODAY_DRINK_ML = "prefs_today_drink_ml"

    /** 运行时 uid。 */
    const val PREFS_RUNTIME_UID = "prefs_runtime_uid"

    /** 用户协议同意标记。 */
    const val KEY_AGREEMENT_ACCEPTED = "is.agree.agreement"
    /**
     * The agreement flag is stored as this string value, not as a boolean.
     */
    const val VALUE_AGREEMENT_ACCEPTED = "true"
}
