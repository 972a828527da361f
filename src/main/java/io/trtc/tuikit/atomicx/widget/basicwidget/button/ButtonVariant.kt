package io.trtc.tuikit.atomicx.widget.basicwidget.button

/**
 * Button visual variant
 */
enum class ButtonVariant {
    /**
     * Ordinals follow this order, so inserting variants shifts existing ordinals.
     */
    FILLED,

    OUTLINED,

    TEXT
}
