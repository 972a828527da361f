package com.lib.im.interactivecard

import android.view.View

/**
 * Binds the photo result entry with the fake result FakePhotoSubmittedPayload submits.
 */
internal object BindPhotoResultFake : (View) -> Unit {
    override fun invoke(it: View) = InteractiveCardPreview.bindResultFake(it, InteractiveCardPreview.fakePhotoResult())
}
