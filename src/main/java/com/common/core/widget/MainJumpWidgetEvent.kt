package com.common.core.widget

/**
 * Sticky bus event asking the main screen to open a widget's jump link (see [WidgetNav]).
 */
class MainJumpWidgetEvent(@JvmField val jumpLink: String)
