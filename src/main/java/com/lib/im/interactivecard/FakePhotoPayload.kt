/*
 * Parameterless () -> JSONObject object that returns the result of
 * InteractiveCardPreview.fakePhotoPayload.
 */
package com.lib.im.interactivecard

import org.json.JSONObject

internal object FakePhotoPayload : () -> JSONObject {
    override fun invoke(): JSONObject = InteractiveCardPreview.fakePhotoPayload()
}
