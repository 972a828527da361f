package com.common.core.im.model

/**
 * IM 咨询 Tab 的身份维度。
 */
enum class ImConsultTabAudience {
    /** 患者。 */
    PATIENT,

    /** 工作人员。 */
    STAFF,
}
