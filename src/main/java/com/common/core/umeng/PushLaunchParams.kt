package com.common.core.umeng

/**
 * 从推送拉起的启动 Intent 中取出的 [st] 与 [src]。
 */
data class PushLaunchParams(val st: String, val src: String)
