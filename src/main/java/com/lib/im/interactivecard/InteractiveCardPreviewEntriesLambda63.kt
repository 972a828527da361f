package com.lib.im.interactivecard

import android.view.View

/**
 * Binds the photo result entry with the fake result Lambda64 submits.
 */
internal object InteractiveCardPreviewEntriesLambda63 : (View) -> Unit {
    override fun invoke(it: View) = InteractiveCardPreview.bindResultFake(it, InteractiveCardPreview.fakePhotoResult())
}
