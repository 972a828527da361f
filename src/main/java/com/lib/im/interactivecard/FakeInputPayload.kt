/*
 * Parameterless () -> JSONObject object that returns the result of
 * InteractiveCardPreview.fakeInputPayload.
 */
package com.lib.im.interactivecard

import org.json.JSONObject

internal object FakeInputPayload : () -> JSONObject {
    override fun invoke(): JSONObject = InteractiveCardPreview.fakeInputPayload()
}
