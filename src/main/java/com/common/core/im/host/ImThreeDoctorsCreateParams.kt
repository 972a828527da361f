package com.common.core.im.host

/**
 * 三方会话（营养师/医生/顾问）创建参数。
 */
data class ImThreeDoctorsCreateParams(
    /** 群名称。 */
    val groupName: String,
    /** 客户 user id。 */
    val customerUserId: Int,
    /** 营养师 user id。 */
    val nutritionistUserId: Int,
    /** 医生 user id。 */
    val doctorUserId: Int,
    /** 顾问 user id。 */
    val consultantUserId: Int,
    /** 其他成员 user ids。 */
    val otherUserIds: List<Int>,
    /** 是否开启小诺。 */
    val isOpenXiaoNuo: Int,
    /** 头像字符串。 */
    val photo: String
)
