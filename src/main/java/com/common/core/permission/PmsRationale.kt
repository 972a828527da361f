package com.common.core.permission

/**
 * Rationale text passed along with a permission request.
 */
@JvmInline
value class PmsRationale(val text: String) {

    companion object {

        /**
         * Java cannot call a value class constructor directly, so this factory wraps the text.
         */
        @JvmStatic
        fun of(text: String): PmsRationale = PmsRationale(text)
    }
}
