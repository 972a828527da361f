/*
 * String keys under which group ID and group name are stored in group-profile extensions.
 */
package com.common.core.im.extension

/**
 * 群资料扩展字段的键。
 */
object ImGroupProfileExtensionKeys {
    const val GROUP_ID = "VeltefenGroupProfileGroupId"
    const val GROUP_NAME = "VeltefenGroupProfileGroupName"
}
