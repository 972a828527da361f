/*
 * Parameterless () -> JSONObject object that returns the result of
 * InteractiveCardPreview.fakeWkPayload.
 */
package com.lib.im.interactivecard

import org.json.JSONObject

internal object FakeWkPayload : () -> JSONObject {
    override fun invoke(): JSONObject = InteractiveCardPreview.fakeWkPayload()
}
