/*
 * Keeps at most one list EditText in editing mode and leaves the others in a display mode where
 * they cannot take focus and show no cursor. begin records the target weakly, installs a focus
 * listener and shows the keyboard. When that box loses focus, a posted check calls end. end runs
 * the commit callback, returns the box to display mode and hides the keyboard. The state shared
 * across calls is the target, the callback, the pending check and a re-entry flag. Rows are
 * prepared with armDisplayOnly or bindClickToEdit before any begin.
 */
package com.common.core.util

import android.graphics.Rect
import android.view.View
import android.view.ViewParent
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import java.lang.ref.WeakReference

/**
 * 列表内 EditText 的焦点生命周期（进入列表：默认展示态；点击/调用 focus → 编辑态；离开 → 展示态 + 提交 + 收键盘）。
 */
object ListEditFocusSession {

    /** 当前唯一编辑框（换框时上一个自动结束并提交） */
    private var targetRef: WeakReference<EditText>? = null
    /**
     * Commit callback for the current target, cleared by end.
     */
    private var onCommit: (() -> Unit)? = null
    /**
     * Handle of the check posted by scheduleFocusLossEnd, kept so it can be removed if focus
     * returns or a new session starts.
     */
    private var focusLossCheck: Runnable? = null
    /**
     * Set only while end runs, so a nested end (for example from the commit callback) returns at
     * once and a pending check does nothing.
     */
    private var ending: Boolean = false

    // ======================================================================
    // 状态查询
    // ======================================================================

    /**
     * 当前是否有 EditText 处于"列表编辑态"。
     */
    @JvmStatic
    fun isActive(): Boolean = targetRef?.get() != null

    /**
     * [editText] 是否为当前编辑框。
     */
    @JvmStatic
    fun owns(editText: EditText): Boolean = targetRef?.get() === editText

    /**
     * 当前编辑框是否处于 [host]（通常是一行 ItemView）内部。
     */
    @JvmStatic
    fun ownsUnder(host: View): Boolean {
        val et = targetRef?.get() ?: return false
        return isDescendantOf(et, host)
    }

    // ======================================================================
    // 进入 / 退出编辑态
    // ======================================================================

    /**
     * 进入列表时调用：展示态（不可获焦、不可见光标）。
     * 不会剥夺当前编辑框的编辑态。
     */
    @JvmStatic
    fun armDisplayOnly(editText: EditText) {
        // Skips the box being edited, so rebinding its row does not take away its editing state.
        if (owns(editText)) return
        forceDisplayOnly(editText)
    }

    /**
     * 点击进入编辑：先结束旧会话，再启用焦点与键盘。
     *
     * @param onCommit 失焦结束编辑时的提交回调（内部 setOnFocusChangeListener 实现）。
     *                 若同一行重复 [begin]，传入 null 时保留上次回调。
     */
    @JvmStatic
    @JvmOverloads
    fun begin(editText: EditText, onCommit: (() -> Unit)? = null) {
        // Removes any pending check first, so it cannot end the session that is starting now.
        cancelFocusLossCheck()
        val old = targetRef?.get()
        if (old === editText) {
            // 同一行重复进入：不收键盘，只恢复光标 + 重请求 IME。
            this.onCommit = onCommit ?: this.onCommit
            ensureEditingVisual(editText)
            showIme(editText)
            editText.post { revealInList(editText) }
            return
        }
        // Switching to another box commits and closes the old session before the new target is
        // recorded.
        if (old != null) end(commit = true)

        this.onCommit = onCommit
        targetRef = WeakReference(editText)
        ensureEditingVisual(editText)
        // Getting focus back cancels a pending end. Losing focus only schedules a later check,
        // because focus may just be moving inside the box.
        editText.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                cancelFocusLossCheck()
                (v as? EditText)?.isCursorVisible = true
            } else {
                scheduleFocusLossEnd(v as EditText)
            }
        }
        editText.requestFocus()
        // Puts the cursor at the end of the text; runCatching absorbs any setSelection failure.
        editText.text?.let { runCatching { editText.setSelection(it.length) } }
        showIme(editText)
        // Posted so the scroll request uses the box's size after layout.
        editText.post { revealInList(editText) }
    }

    /**
     * 退出编辑态：[commit] 时回调业务保存；清焦点、隐藏光标、收键盘。
     */
    @JvmStatic
    @JvmOverloads
    fun end(commit: Boolean = true) {
        if (ending) return
        cancelFocusLossCheck()
        val et = targetRef?.get()
        // The callback is read before the finally block clears it, so commit still sees it.
        val cb = onCommit
        ending = true
        try {
            if (commit) cb?.invoke()
            et?.let {
                // The listener is removed before clearFocus, so clearing focus cannot schedule
                // another check.
                it.onFocusChangeListener = null
                if (it.hasFocus()) it.clearFocus()
                forceDisplayOnly(it)
                hideIme(it)
            }
        } finally {
            // Runs even when the commit callback throws, so the session never stays half-closed.
            targetRef = null
            onCommit = null
            ending = false
        }
    }

    /**
     * 仅当编辑框位于 [host] 内时结束会话。
     */
    @JvmStatic
    @JvmOverloads
    fun endIfUnder(host: View, commit: Boolean = true) {
        if (ownsUnder(host)) end(commit)
    }

    // ======================================================================
    // 绑定辅助
    // ======================================================================

    /**
     * 统一绑定：始终安装展示态；[canEdit] 为 false 时点击不进入编辑态。
     */
    @JvmStatic
    @JvmOverloads
    fun bindClickToEdit(
        editText: EditText,
        canEdit: () -> Boolean,
        onCommit: (() -> Unit)? = null,
    ) {
        armDisplayOnly(editText)
        editText.isClickable = true
        editText.setOnClickListener {
            if (!canEdit()) return@setOnClickListener
            begin(editText, onCommit)
        }
    }

    // ======================================================================
    // 内部
    // ======================================================================

    /**
     * 失焦后延后校验：焦点仍在该编辑框内时不结束会话。
     */
    private fun scheduleFocusLossEnd(editText: EditText) {
        cancelFocusLossCheck()
        // Ends the session only if this box is still the target, nothing is already ending, and
        // the focused view is neither the box nor inside it.
        val r = Runnable {
            focusLossCheck = null
            if (ending) return@Runnable
            if (!owns(editText)) return@Runnable
            if (editText.hasFocus()) return@Runnable
            val root: View? = editText.rootView
            val cur = root?.findFocus()
            if (cur != null && (cur === editText || isDescendantOf(cur, editText))) {
                return@Runnable
            }
            end(commit = true)
        }
        focusLossCheck = r
        editText.post(r)
    }

    private fun cancelFocusLossCheck() {
        val r = focusLossCheck ?: return
        focusLossCheck = null
        // Removed from the current target, because begin cancels the check before it changes
        // targetRef.
        targetRef?.get()?.removeCallbacks(r)
    }

    private fun ensureEditingVisual(editText: EditText) {
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.isCursorVisible = true
    }

    private fun forceDisplayOnly(editText: EditText) {
        editText.isFocusable = false
        editText.isFocusableInTouchMode = false
        editText.isCursorVisible = false
    }

    private fun showIme(target: View) {
        val imm = target.context.getSystemService(InputMethodManager::class.java) ?: return
        target.post {
            // Checked after the post, so a session that ended before the post ran does not show
            // the keyboard.
            if (targetRef?.get() === target) imm.showSoftInput(target, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    private fun hideIme(target: View) {
        val imm = target.context.getSystemService(InputMethodManager::class.java) ?: return
        imm.hideSoftInputFromWindow(target.windowToken, 0)
    }

    private fun revealInList(editText: EditText) {
        if (!owns(editText)) return
        // The rect is in the view's own coordinates. A view not yet measured, at 0x0, still asks
        // for a 1x1 rect.
        editText.requestRectangleOnScreen(
            Rect(0, 0, editText.width.coerceAtLeast(1), editText.height.coerceAtLeast(1)),
            false,
        )
    }

    /**
     * Compares by identity while walking up the parents, and stops at the first parent that is not
     * a View.
     */
    private fun isDescendantOf(child: View, host: View): Boolean {
        if (child === host) return true
        var p: ViewParent? = child.parent
        while (p != null) {
            if (p === host) return true
            p = (p as? View)?.parent
        }
        return false
    }
}
