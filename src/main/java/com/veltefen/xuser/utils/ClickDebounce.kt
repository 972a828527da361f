/*
 * Attaches single-click and double-click listeners to views. Both listeners and a pending Runnable
 * live in a ClickListener stored in the view's tag. With no double-click listener, clicks pass
 * straight through. Once one exists, a click is delayed 200 ms on a main-thread Handler, and a
 * second click within 200 ms fires the double-click and cancels the pending single click. The
 * previous click time is kept in a second view tag.
 */
package com.veltefen.xuser.utils

import android.os.Handler
import android.os.Looper
import android.view.View
import com.veltefen.xuser.R
import kotlin.jvm.JvmStatic

object ClickDebounce {
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Each view keeps its entry in its own tag under this key, so the entry goes when the view
     * goes. Clearing a listener only nulls a field, and the entry stays on the view.
     */
    private val listenerKey = R.id.view_tag_click_listener

    @JvmStatic
    fun setClickListener(view: View?, listener: View.OnClickListener?) {
        setClickListener(view, listener, false)
    }

    @JvmStatic
    fun setDBClickListener(view: View?, listener: View.OnClickListener?) {
        setClickListener(view, listener, true)
    }

    private fun setClickListener(view: View?, listener: View.OnClickListener?, isDBClick: Boolean) {
        view?: return
        if (listener == null) {
            // The view's click handler is removed only once neither listener is stored.
            (view.getTag(listenerKey) as? ClickListener)?.let {
                if (isDBClick) {
                    it.dbclickListener = null
                } else {
                    it.clickListener = null
                }
            }
            val remaining = view.getTag(listenerKey) as? ClickListener
            // Also true when the view never had a ClickListener tag, so passing null to a fresh
            // view still clears its handler.
            if (remaining?.clickListener == null && remaining?.dbclickListener == null) {
                view.setOnClickListener(null)
            }
            return
        }
        val clkListener = view.getTag(listenerKey) as? ClickListener ?: ClickListener().also { view.setTag(listenerKey, it) }
        if (isDBClick) {
            clkListener.dbclickListener = listener
        } else {
            clkListener.clickListener = listener
        }
        // Cancels a single click that is still waiting from before the listener changed.
        clkListener.runnable?.let { handler.removeCallbacks(it) }
        // Replaces any OnClickListener set directly on the view with the shared dispatcher.
        view.setOnClickListener { onViewClick(it) }
    }

    private fun onViewClick(view: View) {
        val clkListener = view.getTag(listenerKey) as? ClickListener ?: return
        if (clkListener.dbclickListener == null) {
            clkListener.clickListener?.onClick(view)
            return
        }
        val time_key = R.id.view_tag_click_time
        // A missing tag reads as 0, so the first click's diff is huge and is never a double.
        val clickTime = view.getTag(time_key) as? Long ?: 0L
        val now = System.currentTimeMillis()
        // Stored on every click. For clicks at 1000 and 1150 ms, the second sees diff 150, below
        // 200, and fires the double-click.
        view.setTag(time_key, now)
        val diff = now - clickTime
        if (diff < 200) {
            clkListener.dbclickListener?.onClick(view)
            clkListener.runnable?.let { handler.removeCallbacks(it) }
        } else if (clkListener.clickListener != null) {
            // Created once per ClickListener and reused, so it keeps the view from the first slow
            // click.
            if (clkListener.runnable == null) {
                clkListener.runnable = Runnable {
                    // Resets the stored time, so the click after a fired single click counts as a
                    // first click again.
                    view.setTag(time_key, 0L)
                    clkListener.runnable?.let { handler.removeCallbacks(it) }
                    clkListener.clickListener?.onClick(view)
                }
            }
            clkListener.runnable?.let {
                handler.removeCallbacks(it)
                // Re-posting restarts the 200 ms wait from this click.
                handler.postDelayed(it, 200)
            }
        }
    }

    private class ClickListener {
        var clickListener: View.OnClickListener? = null
        var dbclickListener: View.OnClickListener? = null
        /**
         * Posted by onViewClick and cancelled by a double click or a listener change.
         */
        var runnable: Runnable? = null
    }
}
