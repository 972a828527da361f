package com.lib.im.interactivecard

import android.view.View

/**
 * Uses the dedicated bindBpFake, not bindResultFake with fakeBpResult like BindBpResultFake.
 */
internal object BindBpFake : (View) -> Unit { override fun invoke(it: View) { InteractiveCardPreview.bindBpFake(it) } }
