package com.lib.im.interactivecard

import android.view.View

/**
 * Binds fakeSingleResult, the same result FakeSingleSubmittedPayload submits under id 2.
 */
internal object BindSingleResultFake : (View) -> Unit { override fun invoke(it: View) { InteractiveCardPreview.bindResultFake(it, InteractiveCardPreview.fakeSingleResult()) } }
