package com.lib.im.interactivecard

import android.view.View

/**
 * Binds fakeMultiResult, the same result Entries2_60 submits under id 3.
 */
internal object InteractiveCardPreviewEntries2_59 : (View) -> Unit { override fun invoke(it: View) { InteractiveCardPreview.bindResultFake(it, InteractiveCardPreview.fakeMultiResult()) } }
