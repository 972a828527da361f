package com.lib.im.interactivecard

import android.view.View

/**
 * Binds fakeDietResult, the same result FakeDietSubmittedPayload submits under id 102.
 */
internal object BindDietResultFake : (View) -> Unit { override fun invoke(it: View) { InteractiveCardPreview.bindResultFake(it, InteractiveCardPreview.fakeDietResult()) } }
