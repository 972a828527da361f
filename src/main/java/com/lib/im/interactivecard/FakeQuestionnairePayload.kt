/*
 * Parameterless () -> JSONObject object that returns the result of
 * InteractiveCardPreview.fakeQuestionnairePayload.
 */
package com.lib.im.interactivecard

import org.json.JSONObject

internal object FakeQuestionnairePayload : () -> JSONObject {
    override fun invoke(): JSONObject = InteractiveCardPreview.fakeQuestionnairePayload()
}
