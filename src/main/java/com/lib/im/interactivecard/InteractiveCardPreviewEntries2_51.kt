package com.lib.im.interactivecard

import android.view.View

/**
 * Binds fakeUrineResult, the same result Entries2_52 submits under id 103.
 */
internal object InteractiveCardPreviewEntries2_51 : (View) -> Unit { override fun invoke(it: View) { InteractiveCardPreview.bindResultFake(it, InteractiveCardPreview.fakeUrineResult()) } }
