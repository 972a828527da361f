/*
 * Parameterless () -> JSONObject object that returns the result of
 * InteractiveCardPreview.fakeSinglePayload.
 */
package com.lib.im.interactivecard

import org.json.JSONObject

internal object FakeSinglePayload : () -> JSONObject {
    override fun invoke(): JSONObject = InteractiveCardPreview.fakeSinglePayload()
}
