package com.lib.im.interactivecard

import android.view.View

/**
 * Binds fakeTextReadResult, the same result FakeTextReadSubmittedPayload submits under id 1.
 */
internal object BindTextReadResultFake : (View) -> Unit { override fun invoke(it: View) { InteractiveCardPreview.bindResultFake(it, InteractiveCardPreview.fakeTextReadResult()) } }
