package com.lib.im.interactivecard

import android.view.View

/**
 * Binds fakeFeelingResult, the same result Entries2_38 submits under id 104.
 */
internal object InteractiveCardPreviewEntries2_37 : (View) -> Unit { override fun invoke(it: View) { InteractiveCardPreview.bindResultFake(it, InteractiveCardPreview.fakeFeelingResult()) } }
