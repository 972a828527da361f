package com.veltefen.xuser.common.popup

/** 统一按构造时的 [MainTabPopupStep.order] 升序排列。 */
fun List<MainTabPopupStep>.sortedByOrder(): List<MainTabPopupStep> =
        sortedBy { it.order }
