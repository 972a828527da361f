/*
 * Parameterless function object that returns the JSONObject from
 * InteractiveCardPreview.fakeDietPayload with the SIMPLE seed.
 */
package com.lib.im.interactivecard

import org.json.JSONObject

internal object FakeSimpleDietPayload : () -> JSONObject {
    override fun invoke(): JSONObject =
        InteractiveCardPreview.fakeDietPayload(InteractiveCardDietBinder.PreviewSeed.SIMPLE)
}
