/*
 * Countdown whose ticks change nothing; only when the full duration passes does it show a
 * no-latest-reading message and call showNewTimeUI.
 */
package com.veltefen.xuser.cgm

import android.os.CountDownTimer
import com.talmeria.xlib.util.millisToMinutes

class CgmMainNewCountdownTimer(
    millisInFuture: Long,
    private val activity: CgmMainActivity
) : CountDownTimer(millisInFuture, 1000 * 60) {

    override fun onTick(millisUntilFinished: Long) {

        val millis: Int = millisUntilFinished.millisToMinutes()
    }

    override fun onFinish() {
        activity.binding.tvCgmConnect.text = "没有最新血糖值"
        activity.showNewTimeUI()
        cancel()
    }
}
