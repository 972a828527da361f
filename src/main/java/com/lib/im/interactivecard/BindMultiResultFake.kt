package com.lib.im.interactivecard

import android.view.View

/**
 * Binds fakeMultiResult, the same result FakeMultiSubmittedPayload submits under id 3.
 */
internal object BindMultiResultFake : (View) -> Unit { override fun invoke(it: View) { InteractiveCardPreview.bindResultFake(it, InteractiveCardPreview.fakeMultiResult()) } }
