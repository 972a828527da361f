/*
 * Parameterless () -> JSONObject object that returns the result of
 * InteractiveCardPreview.fakeWeightPayload.
 */
package com.lib.im.interactivecard

import org.json.JSONObject

internal object FakeWeightPayload : () -> JSONObject {
    override fun invoke(): JSONObject = InteractiveCardPreview.fakeWeightPayload()
}
