package com.lib.im.interactivecard

import android.view.View

/**
 * Goes through the shared bindResultFake, unlike Entries2_5's dedicated bindBpFake.
 */
internal object InteractiveCardPreviewEntries2_49 : (View) -> Unit { override fun invoke(it: View) { InteractiveCardPreview.bindResultFake(it, InteractiveCardPreview.fakeBpResult()) } }
