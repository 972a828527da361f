package com.lib.im.interactivecard

import android.view.View

/**
 * Binds fakeSingleResult, the same result Entries2_58 submits under id 2.
 */
internal object InteractiveCardPreviewEntries2_57 : (View) -> Unit { override fun invoke(it: View) { InteractiveCardPreview.bindResultFake(it, InteractiveCardPreview.fakeSingleResult()) } }
