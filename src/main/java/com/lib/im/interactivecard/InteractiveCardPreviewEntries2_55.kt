package com.lib.im.interactivecard

import android.view.View

/**
 * Binds fakeDietResult, the same result Entries2_56 submits under id 102.
 */
internal object InteractiveCardPreviewEntries2_55 : (View) -> Unit { override fun invoke(it: View) { InteractiveCardPreview.bindResultFake(it, InteractiveCardPreview.fakeDietResult()) } }
