package com.lib.im.interactivecard

import android.view.View

/**
 * Binds the water result entry with the fake result FakeWaterSubmittedPayload submits.
 */
internal object BindWaterResultFake : (View) -> Unit {
    override fun invoke(it: View) = InteractiveCardPreview.bindResultFake(it, InteractiveCardPreview.fakeWaterResult())
}
