package com.lib.im.interactivecard

import android.view.View

/**
 * Binds fakeWkResult, the same result Entries2_46 submits under id 108.
 */
internal object InteractiveCardPreviewEntries2_45 : (View) -> Unit { override fun invoke(it: View) { InteractiveCardPreview.bindResultFake(it, InteractiveCardPreview.fakeWkResult()) } }
