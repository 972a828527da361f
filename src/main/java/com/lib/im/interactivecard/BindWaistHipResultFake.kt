package com.lib.im.interactivecard

import android.view.View

/**
 * fakeWaistHipResult here must match what FakeWaistHipSubmittedPayload submits under id 107.
 */
internal object BindWaistHipResultFake : (View) -> Unit { override fun invoke(it: View) { InteractiveCardPreview.bindResultFake(it, InteractiveCardPreview.fakeWaistHipResult()) } }
