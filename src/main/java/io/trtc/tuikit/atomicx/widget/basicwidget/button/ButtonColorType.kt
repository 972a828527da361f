package io.trtc.tuikit.atomicx.widget.basicwidget.button

/**
 * Color type of a button's visual style.
 */
enum class ButtonColorType {
    PRIMARY,
    SECONDARY,
    /**
     * Declaration order sets ordinals, so add new types at the end.
     */
    DANGER
}
