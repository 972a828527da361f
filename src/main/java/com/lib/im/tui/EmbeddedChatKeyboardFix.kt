/*
 * Switches the TUIKit input bar into its embedded adjustResize mode and, by reflection, turns off
 * the bar's own keyboard-height observer and resets its bottom padding, private keyboard fields
 * and hidden extension-area height. apply turns the mode on and runs that shutdown three times:
 * now, on the next posted frame and after 100 ms. applyWithOverlayDismissHook also reruns the
 * shutdown each time an overlay closes, then calls the host callback. detach removes the hook,
 * turns the mode off and resets once more. Reflection failures are logged and not thrown.
 */
package com.lib.im.tui

import android.app.Activity
import android.view.View
import com.common.core.L
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.input.InputView

/**
 * 内嵌聊天键盘协调。
 *
 * 本类通过**反射停用 TUIKit 观察者（[InputView] 内 `keyboardHeightObserver`）、复位输入条占位/扩展区高度**（不改 `InputView` 子类），
 * 并开启 [InputView] 的内嵌 adjustResize 模式。
 */
object EmbeddedChatKeyboardFix {

    private const val TAG = "EmbeddedChatKeyboardFix"

    /**
     * 绑定输入条键盘协调。
     *
     * @param activity 当前 Activity（当前内部未使用）
     * @param inputView TUIKit 聊天 Fragment 的输入条；为 null 时跳过
     */
    fun apply(activity: Activity?, inputView: InputView?) {
        val input = inputView ?: return
        input.setEmbeddedAdjustResizeMode(true)
        // The first shutdown clears the state present now; the two repeats clear an observer or
        // padding that the view sets up after this call returns.
        shutdownTUIKitKeyboardMonitoring(input)
        // post 与延迟 100ms 后再各收一次 observer 与占位
        input.post { shutdownTUIKitKeyboardMonitoring(input) }
        input.postDelayed({ shutdownTUIKitKeyboardMonitoring(input) }, 100L)
    }

    /**
     * [apply] + 在 TUIKit [InputView.setEmbeddedAfterOverlayDismiss] 链中接入宿主补偿回调。
     *
     * @param onOverlayDismissed 浮层关闭后、再次停用键盘监听之后调用
     */
    fun applyWithOverlayDismissHook(
        activity: Activity?,
        inputView: InputView?,
        onOverlayDismissed: () -> Unit,
    ) {
        apply(activity, inputView)
        inputView?.setEmbeddedAfterOverlayDismiss {
            // The shutdown runs before the host callback, so the host compensates against a bar
            // already reset to zero padding.
            shutdownTUIKitKeyboardMonitoring(inputView)
            onOverlayDismissed()
        }
    }

    /** 解除浮层回调、关闭内嵌模式并复位键盘状态 */
    fun detach(inputView: InputView?) {
        val input = inputView ?: return
        // The hook is removed first, so no overlay dismissal can run the shutdown after the mode
        // has been switched off.
        input.setEmbeddedAfterOverlayDismiss(null)
        input.setEmbeddedAdjustResizeMode(false)
        shutdownTUIKitKeyboardMonitoring(input)
    }

    /**
     * 停用 TUIKit 键盘高度观察者，并把输入条回到默认占位。
     */
    private fun shutdownTUIKitKeyboardMonitoring(inputView: InputView) {
        // The observer is stopped before the fields are zeroed, so the zeroed values are written
        // after its listener has been cleared.
        disableTUIKitKeyboardObserver(inputView)
        resetInputViewKeyboardArtifacts(inputView)
    }

    private fun disableTUIKitKeyboardObserver(inputView: InputView) {
        try {
            // getDeclaredField looks only at InputView itself and not at its superclasses. A
            // missing field, or a failing get or invoke, falls to the outer catch and is only
            // logged.
            val observerField = InputView::class.java.getDeclaredField("keyboardHeightObserver")
            observerField.isAccessible = true
            // A null observer means there is nothing to stop, and the method returns quietly.
            val observer = observerField.get(inputView) ?: return
            try {
                // Clearing the listener is a separate try, so a missing listener field does not
                // stop stop() from being called.
                val listenerField = observer.javaClass.getDeclaredField("listener")
                listenerField.isAccessible = true
                listenerField.set(observer, null)
            } catch (ignored: ReflectiveOperationException) {
                // 未持有 listener 字段时忽略
            }
            val stopMethod = observer.javaClass.getDeclaredMethod("stop")
            stopMethod.isAccessible = true
            stopMethod.invoke(observer)
        } catch (e: ReflectiveOperationException) {
            L.w(TAG, "disableTUIKitKeyboardObserver failed: ${e.message}")
        }
    }

    private fun resetInputViewKeyboardArtifacts(inputView: InputView) {
        // Only the bottom padding is cleared; left, top and right keep their current values.
        if (inputView.paddingBottom != 0) {
            inputView.setPadding(
                inputView.paddingLeft,
                inputView.paddingTop,
                inputView.paddingRight,
                0,
            )
        }
        // The fields are written in order, and the first missing one aborts the rest. Later fields
        // keep their old values, which is why the log reads "partial fail".
        try {
            val heightField = InputView::class.java.getDeclaredField("currentKeyboardHeight")
            heightField.isAccessible = true
            heightField.setInt(inputView, 0)

            val showingField = InputView::class.java.getDeclaredField("isKeyboardShowing")
            showingField.isAccessible = true
            showingField.setBoolean(inputView, false)

            val paddingField = InputView::class.java.getDeclaredField("lastAppliedBottomPadding")
            paddingField.isAccessible = true
            paddingField.setInt(inputView, 0)

            val changingField = InputView::class.java.getDeclaredField("hasKeyboardHeightChanging")
            changingField.isAccessible = true
            changingField.setBoolean(inputView, false)

            val moreViewField = InputView::class.java.getDeclaredField("mInputMoreView")
            moreViewField.isAccessible = true
            // A null or non-View extension area ends the reset here.
            val moreView = moreViewField.get(inputView) as? View ?: return
            // Only a hidden extension area is collapsed to height 0, and visible panels keep their
            // size. Assigning layoutParams back applies the new height.
            if (moreView.visibility != View.VISIBLE) {
                val lp = moreView.layoutParams ?: return
                if (lp.height != 0) {
                    lp.height = 0
                    moreView.layoutParams = lp
                }
            }
        } catch (e: ReflectiveOperationException) {
            L.w(TAG, "resetInputViewKeyboardArtifacts partial fail: ${e.message}")
        }
    }
}
