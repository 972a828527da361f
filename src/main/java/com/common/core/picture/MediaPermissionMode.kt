/*
 * Whether and how a pick asks for storage or camera permission.
 */
package com.common.core.picture

enum class MediaPermissionMode {
    NONE,
    STORAGE_RATIONALE,
    STORAGE_DIRECT,
    CAMERA_RATIONALE,
    CAMERA_DIRECT
}
