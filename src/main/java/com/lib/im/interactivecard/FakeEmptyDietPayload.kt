/*
 * Parameterless function object that returns the JSONObject from
 * InteractiveCardPreview.fakeDietPayload with the EMPTY seed.
 */
package com.lib.im.interactivecard

import org.json.JSONObject

internal object FakeEmptyDietPayload : () -> JSONObject {
    override fun invoke(): JSONObject =
        InteractiveCardPreview.fakeDietPayload(InteractiveCardDietBinder.PreviewSeed.EMPTY)
}
