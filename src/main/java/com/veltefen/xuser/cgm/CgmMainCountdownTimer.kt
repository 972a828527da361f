/*
 * Minute-step countdown that writes the remaining minutes into CgmMainActivity's tvCgmYuTime label
 * and stops itself at the last minute.
 */
package com.veltefen.xuser.cgm

import android.os.CountDownTimer
import com.talmeria.xlib.util.millisToMinutes

class CgmMainCountdownTimer(
    millisInFuture: Long,
    private val activity: CgmMainActivity
) : CountDownTimer(millisInFuture, 1000 * 60) {

    override fun onTick(millisUntilFinished: Long) {

        val millis: Int = millisUntilFinished.millisToMinutes()
        // A result of 1 or 0 shows "1分钟" and cancels, so the label never reads 0.
        if (millis > 1) {
            activity.binding.tvCgmYuTime.text = "剩余时间:" + millis + "分钟"
        } else {
            activity.binding.tvCgmYuTime.text = "剩余时间:1分钟"
            cancel()
        }
    }

    override fun onFinish() {
        cancel()
    }
}
