package com.common.core.umeng

/**
 * 通知点击类型。
 *
 * @see IPushClickHandler
 */
enum class PushClickType {
    /** 自定义行为 */
    CUSTOM_ACTION,

    /** 点击通知后打开指定 Activity */
    OPEN_ACTIVITY,

    /** 点击通知后仅启动 App */
    LAUNCH_APP,

    /** 通知被关闭 */
    DISMISS,

    /** 离线通知点击 */
    OFFLINE_NOTIFY,
}
