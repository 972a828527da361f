/*
 * Parameterless () -> JSONObject object that returns the result of
 * InteractiveCardPreview.fakeFeelingPayload.
 */
package com.lib.im.interactivecard

import org.json.JSONObject

internal object FakeFeelingPayload : () -> JSONObject {
    override fun invoke(): JSONObject = InteractiveCardPreview.fakeFeelingPayload()
}
