/*
 * Parameterless () -> JSONObject object that returns the result of
 * InteractiveCardPreview.fakeWaterPayload.
 */
package com.lib.im.interactivecard

import org.json.JSONObject

internal object FakeWaterPayload : () -> JSONObject {
    override fun invoke(): JSONObject = InteractiveCardPreview.fakeWaterPayload()
}
