package com.common.core.net

/**
 * 后台 JSON 响应格式契约：决定 [NetResponseParser] 的根字段名、成功码、错误码、错误信息键。
 *
 * 三套内置：
 * - [LEGACY]：`{code, obj, errmsg}` — 老后台（成功码 0；字段名同时尝试 errmsg/msg/error）
 * - [CGM]：`{code, data, msg}` — CGM 后台（成功码 0；401 表示 token 过期）
 * - [APP_REMIND_LIST]：`{code, rows, msg}` — 列表接口（成功码 200）
 *
 * @property codeKey 根字段：业务码字段名
 * @property dataKey 根字段：数据载体字段名（对象/数组/字符串）
 * @property errorMessageKeys 业务错误时尝试以此顺序读取的 message 字段
 * @property tokenErrorCode token 失效的业务码
 * @property successCode 业务成功码
 */
data class NetResponseSpec(
    val codeKey: String = "code",
    val dataKey: String = "obj",
    val errorMessageKeys: List<String> = listOf("errmsg", "msg", "error"),
    val tokenErrorCode: Int = 1,
    val successCode: Int = 0
) {
    /**
     * The constructor defaults equal LEGACY, so NetResponseSpec() == LEGACY by data-class
     * equality.
     */
    companion object {

        /** 老后台：根字段 `{code, obj, errmsg}`，成功码 0，token 失效码 1。 */
        @JvmField
        val LEGACY = NetResponseSpec(
            codeKey = "code",
            dataKey = "obj",
            errorMessageKeys = listOf("errmsg", "msg", "error"),
            tokenErrorCode = 1,
            successCode = 0
        )

        /** CGM 后台：根字段 `{code, data, msg}`，成功码 0，token 过期 401。 */
        @JvmField
        val CGM = NetResponseSpec(
            codeKey = "code",
            dataKey = "data",
            errorMessageKeys = listOf("msg", "error"),
            tokenErrorCode = 401,
            successCode = 0
        )

        /** APP 提醒列表：`{code, rows, msg}`，成功码 200（非 0）。 */
        @JvmField
        val APP_REMIND_LIST = NetResponseSpec(
            codeKey = "code",
            dataKey = "rows",
            errorMessageKeys = listOf("msg", "errmsg", "error"),
            tokenErrorCode = 1,
            successCode = 200
        )
    }
}
