/*
 * Parameterless function object that returns the JSONObject from
 * InteractiveCardPreview.fakeDietPayload with the NORMAL seed.
 */
package com.lib.im.interactivecard

import org.json.JSONObject

internal object FakeNormalDietPayload : () -> JSONObject {
    override fun invoke(): JSONObject =
        InteractiveCardPreview.fakeDietPayload(InteractiveCardDietBinder.PreviewSeed.NORMAL)
}
