package com.lib.im.interactivecard

import android.view.View

/**
 * Binds fakeQuestionnaireResult, the result Entries2_44 submits under id 106.
 */
internal object InteractiveCardPreviewEntries2_43 : (View) -> Unit { override fun invoke(it: View) { InteractiveCardPreview.bindResultFake(it, InteractiveCardPreview.fakeQuestionnaireResult()) } }
