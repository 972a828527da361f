package com.lib.im.interactivecard

import org.json.JSONObject

/**
 * Id 106 pairs with fakeQuestionnaireResult, the result BindQuestionnaireResultFake binds.
 */
internal object FakeQuestionnaireSubmittedPayload : () -> JSONObject { override fun invoke(): JSONObject = InteractiveCardPreview.baseSubmitted(106, "健康问卷", InteractiveCardPreview.fakeQuestionnaireResult()) }
