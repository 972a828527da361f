/*
 * Parameterless () -> JSONObject object that returns the result of
 * InteractiveCardPreview.fakeUrinePayload.
 */
package com.lib.im.interactivecard

import org.json.JSONObject

internal object FakeUrinePayload : () -> JSONObject {
    override fun invoke(): JSONObject = InteractiveCardPreview.fakeUrinePayload()
}
