package com.lib.im.interactivecard

import android.view.View

/**
 * Binds fakeFeelingResult, the same result FakeFeelingSubmittedPayload submits under id 104.
 */
internal object BindFeelingResultFake : (View) -> Unit { override fun invoke(it: View) { InteractiveCardPreview.bindResultFake(it, InteractiveCardPreview.fakeFeelingResult()) } }
