package com.lib.im.interactivecard

import android.view.View

/**
 * fakeWaistHipResult here must match what Entries2_42 submits under id 107.
 */
internal object InteractiveCardPreviewEntries2_41 : (View) -> Unit { override fun invoke(it: View) { InteractiveCardPreview.bindResultFake(it, InteractiveCardPreview.fakeWaistHipResult()) } }
