package com.lib.im.interactivecard

import android.view.View

/**
 * Goes through the shared bindResultFake, unlike BindBpFake's dedicated bindBpFake.
 */
internal object BindBpResultFake : (View) -> Unit { override fun invoke(it: View) { InteractiveCardPreview.bindResultFake(it, InteractiveCardPreview.fakeBpResult()) } }
