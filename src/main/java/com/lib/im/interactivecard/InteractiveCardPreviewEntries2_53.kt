package com.lib.im.interactivecard

import android.view.View

/**
 * Binds fakeTextReadResult, the same result Entries2_54 submits under id 1.
 */
internal object InteractiveCardPreviewEntries2_53 : (View) -> Unit { override fun invoke(it: View) { InteractiveCardPreview.bindResultFake(it, InteractiveCardPreview.fakeTextReadResult()) } }
