package com.common.core.im.host

/**
 * 三方会话创建结果回调。
 */
interface ImThreeDoctorsCreateCallback {

    /**
     * 三方会话创建完成。
     *
     * @param success true=创建成功 / false=创建失败
     * @param groupId 群组 id
     * @param errorMessage 错误消息文案
     */
    fun onResult(success: Boolean, groupId: String?, errorMessage: String?)
}
