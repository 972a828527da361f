/*
 * Simulates fetching a live-activity configuration: after a one-second suspend, it returns a fixed
 * LiveActivityModel with hard-coded colour, texts and deep link.
 */
package com.veltefen.xuser.service

import kotlinx.coroutines.delay

// 模拟 API 调用的模型
class ApiService {
    // 模拟获取配置
    suspend fun fetchLiveActivityConfig(): LiveActivityModel {
        // delay suspends rather than blocks, so this must be called from a coroutine.
        delay(1000)  // 模拟网络延迟
        return LiveActivityModel(
            backgroundColor = "#E3F2FD",
            title = "走入冬日的暖阳",
            content = "慢步10分钟，呼吸新鲜空气，让身体微微出汗更舒服。",
            buttonText = "登记运动",
            isButtonVisible = true,
            deepLink = "myapp://activity/record"
        )
    }
}
