package com.lib.im.interactivecard

import android.view.View

/**
 * Binds the water result entry with the fake result Lambda66 submits.
 */
internal object InteractiveCardPreviewEntriesLambda65 : (View) -> Unit {
    override fun invoke(it: View) = InteractiveCardPreview.bindResultFake(it, InteractiveCardPreview.fakeWaterResult())
}
