package com.lib.im.interactivecard

import android.view.View

/**
 * Binds fakeUrineResult, the same result FakeUrineSubmittedPayload submits under id 103.
 */
internal object BindUrineResultFake : (View) -> Unit { override fun invoke(it: View) { InteractiveCardPreview.bindResultFake(it, InteractiveCardPreview.fakeUrineResult()) } }
