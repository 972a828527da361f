/*
 * Parameterless () -> JSONObject object that returns the result of
 * InteractiveCardPreview.fakeMultiPayload.
 */
package com.lib.im.interactivecard

import org.json.JSONObject

internal object FakeMultiPayload : () -> JSONObject {
    override fun invoke(): JSONObject = InteractiveCardPreview.fakeMultiPayload()
}
