/*
 * Returns InteractiveCardPreview.fakeTextPayload's result; the return type is inferred, so that
 * method must return a JSONObject.
 */
package com.lib.im.interactivecard

import org.json.JSONObject

internal object FakeTextPayload : () -> JSONObject {
    override fun invoke() = InteractiveCardPreview.fakeTextPayload()
}
