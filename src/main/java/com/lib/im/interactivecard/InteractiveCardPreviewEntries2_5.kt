package com.lib.im.interactivecard

import android.view.View

/**
 * Uses the dedicated bindBpFake, not bindResultFake with fakeBpResult like Entries2_49.
 */
internal object InteractiveCardPreviewEntries2_5 : (View) -> Unit { override fun invoke(it: View) { InteractiveCardPreview.bindBpFake(it) } }
