package com.common.core.im.provider

/**
 * An immutable pair of group notice text and version, both non-null.
 */
data class TimGroupNoticeSnapshot(
    /** 公告正文。 */
    val text: String,
    /** 公告版本。 */
    val version: String,
)
