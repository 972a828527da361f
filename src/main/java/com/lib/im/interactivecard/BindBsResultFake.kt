package com.lib.im.interactivecard

import android.view.View

/**
 * Binds fakeBsResult, the same result FakeBsSubmittedPayload submits under id 110.
 */
internal object BindBsResultFake : (View) -> Unit { override fun invoke(it: View) { InteractiveCardPreview.bindResultFake(it, InteractiveCardPreview.fakeBsResult()) } }
