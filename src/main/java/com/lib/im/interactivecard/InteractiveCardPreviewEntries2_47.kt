package com.lib.im.interactivecard

import android.view.View

/**
 * Binds fakeBsResult, the same result Entries2_48 submits under id 110.
 */
internal object InteractiveCardPreviewEntries2_47 : (View) -> Unit { override fun invoke(it: View) { InteractiveCardPreview.bindResultFake(it, InteractiveCardPreview.fakeBsResult()) } }
