package com.lib.im.message

/** 长按弹窗策略。 */
enum class NtLongPressPolicy {
  /** 多段 markdown 选择（默认）。 */
  TEXT_SELECTION,

  /** 气泡菜单。 */
  BUBBLE_MENU,
}
