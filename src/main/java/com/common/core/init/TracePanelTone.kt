package com.common.core.init

/** 诊断面板标题行的状态色。 */
enum class TracePanelTone { Neutral, Success, Failure }
