/*
 * Holds the business ID and the numeric message-type codes for legacy IM business messages. These
 * are plain constants, so any code that writes or reads such messages must use the same numbers.
 */
package com.lib.im.legacy

/** 旧版 IM 业务消息的业务 ID 与消息类型常量。 */
object NtLegacyConstants {
    const val BUSINESS_ID = "nt_legacy"

    const val MT_TEXT = 1
    const val MT_IMAGE = 2
    const val MT_AUDIO = 3
    const val MT_VIDEO = 4
    const val MT_HTML = 5
    const val MT_LOCATION = 6
    const val MT_VCARD = 7
    const val MT_APP = 8
    const val MT_CALENDAR = 9
    const val MT_DIARY_REPLY = 10
    const val MT_DOCTOR_ACCEPT = 11
    const val MT_IMAGE_TEXT = 12
    const val MT_HTML_TEXT = 13
}
