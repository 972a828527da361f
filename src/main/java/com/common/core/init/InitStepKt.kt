@file:JvmName("InitStepKt")

package com.common.core.init

/** 是否参与「同意声明」会话：agreeOrder 小于 [InitStepOrder.NOT_ON_AGREE_CLICKED]。 */
fun InitStep.contributesOnAgreeClicked(): Boolean =
    agreeOrder < InitStepOrder.NOT_ON_AGREE_CLICKED

/** 按 order 升序排序。 */
fun List<InitStep>.sortedByOrder(): List<InitStep> = this.sortedBy { it.order }
