/*
 * Imitates a backend call. It suspends for one second and then returns a fixed LiveActivityModel
 * with no iconUrl, so it must be called from a coroutine.
 */
package com.lib.widgets.deprecated

import kotlinx.coroutines.delay

// 模拟后端服务
class ApiService {
    suspend fun fetchLiveActivityConfig(): LiveActivityModel {
        // 模拟网络延迟
        delay(1000)
        return LiveActivityModel(
            backgroundColor = "#E3F2FD", // 淡蓝色背景
            title = "走入冬日的暖阳",
            content = "慢步10分钟，呼吸新鲜空气，让身体微微出汗更舒服。",
            buttonText = "登记运动",
            isButtonVisible = true,
            deepLink = "myapp://activity/record"
        )
    }
}
