/*
 * Receives a pick's outcome; only onResult must be overridden, others default empty.
 */
package com.common.core.picture

abstract class MediaPickerCallback {
    // 选择、拍照、编辑有结果数据时回调
    abstract fun onResult(items: List<PickedMedia>)

    // 取消操作（取消选择、取消拍照等）
    open fun onCancel() {}

    open fun onPermissionDenied(neverAskAgain: Boolean) {}
}
