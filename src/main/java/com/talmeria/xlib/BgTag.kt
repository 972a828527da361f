package com.talmeria.xlib

/**
 * When a fingerstick value was taken; stored with it as its ordinal (BloodGlucoseEntity.testTag).
 */
enum class BgTag { FASTING, BEFORE_MEAL, AFTER_MEAL, BEFORE_SLEEP, OTHER }
