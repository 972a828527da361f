package com.lib.widgets.deprecated

// 数据模型
data class LiveActivityModel(
    val backgroundColor: String,
    val title: String,
    val content: String,
    val buttonText: String,
    val isButtonVisible: Boolean,
    val deepLink: String,
    val iconUrl: String? = null
)
