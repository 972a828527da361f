/*
 * Lists where a button's icon may sit: start, end, or nowhere.
 */
package io.trtc.tuikit.atomicx.widget.basicwidget.button

enum class ButtonIconPosition {
    START,
    END,
    NONE
}
