package com.veltefen.xuser.service

// Live Activity 配置数据模型
data class LiveActivityModel(
    val backgroundColor: String,
    val title: String,
    val content: String,
    val buttonText: String,
    val isButtonVisible: Boolean,
    val deepLink: String,
    val iconUrl: String? = null
)
