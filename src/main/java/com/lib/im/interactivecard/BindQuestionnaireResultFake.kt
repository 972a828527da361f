package com.lib.im.interactivecard

import android.view.View

/**
 * Binds fakeQuestionnaireResult, the result FakeQuestionnaireSubmittedPayload submits under id 106.
 */
internal object BindQuestionnaireResultFake : (View) -> Unit { override fun invoke(it: View) { InteractiveCardPreview.bindResultFake(it, InteractiveCardPreview.fakeQuestionnaireResult()) } }
