/*
 * Full-screen incoming-call controls that let the callee reject or answer. The layout is inflated
 * lazily on the first attach, and each button logs a trace event and calls the shared CallStore.
 * Rejecting turns the reject icon into a red, round loading GIF and disables and dims the answer
 * button, so a tap after rejecting no longer accepts.
 */
package io.trtc.tuikit.atomicx.callview.public_.controls

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.core.content.ContextCompat
import com.common.core.im.trace.ImCallIncomingTrace
import io.trtc.tuikit.atomicx.R
import io.trtc.tuikit.atomicx.common.imageloader.ImageLoader
import io.trtc.tuikit.atomicxcore.api.call.CallStore

class AudioAndVideoCalleeWaitingView(context: Context) : RelativeLayout(context) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Width and height are forced to match the parent on every attach, overriding the params
        // the host supplied; null params are left alone.
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        // Children exist only after the first attach, because the layout is inflated here once.
        if (childCount == 0) initView()
    }

    private fun initView() {
        LayoutInflater.from(context)
            .inflate(R.layout.callview_function_view_invited_waiting, this)

        val rejectLayout: LinearLayout = findViewById(R.id.ll_reject)
        val answerLayout: LinearLayout = findViewById(R.id.ll_answer)
        val rejectImage: ImageFilterView = findViewById(R.id.img_reject)

        // Enabled is set explicitly because the answer click handler uses it as the guard against
        // accepting after a reject.
        answerLayout.isEnabled = true

        rejectLayout.setOnClickListener {
            rejectImage.setRoundPercent(1f)
            rejectImage.setBackgroundColor(ContextCompat.getColor(context, R.color.callview_button_bg_red))
            ImageLoader.loadGif(context, rejectImage, R.drawable.callview_hangup_loading)
            answerLayout.isEnabled = false
            answerLayout.alpha = 0.8f
            ImCallIncomingTrace.rejectLocal("AudioAndVideoCalleeWaitingView_user_click")
            CallStore.shared.reject(null)
        }

        answerLayout.setOnClickListener {
            if (!answerLayout.isEnabled) return@setOnClickListener
            ImCallIncomingTrace.flow("AudioAndVideoCalleeWaitingView accept_click")
            CallStore.shared.accept(null)
        }
    }
}
