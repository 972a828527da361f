/*
 * Parameterless () -> JSONObject object that returns the result of
 * InteractiveCardPreview.fakeQuestionnaireExpiredPayload.
 */
package com.lib.im.interactivecard

import org.json.JSONObject

internal object FakeQuestionnaireExpiredPayload : () -> JSONObject {
    override fun invoke(): JSONObject = InteractiveCardPreview.fakeQuestionnaireExpiredPayload()
}
