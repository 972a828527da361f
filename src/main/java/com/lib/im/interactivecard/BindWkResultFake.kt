package com.lib.im.interactivecard

import android.view.View

/**
 * Binds fakeWkResult, the same result FakeWkSubmittedPayload submits under id 108.
 */
internal object BindWkResultFake : (View) -> Unit { override fun invoke(it: View) { InteractiveCardPreview.bindResultFake(it, InteractiveCardPreview.fakeWkResult()) } }
