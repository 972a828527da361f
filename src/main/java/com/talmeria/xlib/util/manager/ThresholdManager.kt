package com.talmeria.xlib.util.manager

import com.talmeria.xlib.util.sp.SharedPreferencesUtils

object ThresholdManager {
    // 0 means the value has not been loaded from preferences yet
    var hyper: Float = 0f
        get() {
            // A value of 0 is never kept as cached, so it is read from preferences again on every
            // access.
            if (field == 0f) {
                field = SharedPreferencesUtils.instance().getFloatParam("hyper.value", 180f)
            }
            return field
        }
        set(value) {
            // Compares with the cached field, so repeating the current value skips the write;
            // before the first read the field is 0.
            if (value == field) {
                return
            }
            field = value
            SharedPreferencesUtils.instance().putFloatParam("hyper.value", value)
        }

    // 0 means the value has not been loaded from preferences yet
    var hypo: Float = 0f
        get() {
            if (field == 0f) {
                field = SharedPreferencesUtils.instance().getFloatParam("hypo.value", 70.200005f)
            }
            return field
        }
        set(value) {
            if (value == field) {
                return
            }
            field = value
            SharedPreferencesUtils.instance().putFloatParam("hypo.value", value)
        }
}
