package com.common.core.picture

/**
 * 选择的媒体结果。
 *
 * 路径优先级由 [bestPath] 统一决策：
 * cutPath > sandboxPath > compressPath > realPath > path > availablePath。
 *
 * 调用方一般只关心"最终可用路径"，直接读 [bestPath] 即可；
 * 需要判断来源再按需读各字段。
 */
class PickedMedia @JvmOverloads constructor(
    val path: String,
    val availablePath: String = path,
    val realPath: String = path,
    val compressPath: String = path,
    val cutPath: String = path,
    val sandboxPath: String = ""
) {
    /** 第一个非空白路径：cutPath > sandboxPath > compressPath > realPath > path > availablePath */
    val bestPath: String
        get() = sequenceOf(cutPath, sandboxPath, compressPath, realPath, path, availablePath)
            .firstOrNull { it.isNotBlank() } ?: ""
}
