package com.lib.im.interactivecard

import android.view.View

/**
 * Binds fakeWeightResult, the same result Entries2_40 submits under id 101.
 */
internal object InteractiveCardPreviewEntries2_39 : (View) -> Unit { override fun invoke(it: View) { InteractiveCardPreview.bindResultFake(it, InteractiveCardPreview.fakeWeightResult()) } }
