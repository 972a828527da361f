package com.lib.im.interactivecard

import android.view.View

/**
 * Binds fakeWeightResult, the same result FakeWeightSubmittedPayload submits under id 101.
 */
internal object BindWeightResultFake : (View) -> Unit { override fun invoke(it: View) { InteractiveCardPreview.bindResultFake(it, InteractiveCardPreview.fakeWeightResult()) } }
