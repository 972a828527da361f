package com.lib.im.interactivecard

import org.json.JSONObject

/**
 * Payload step of the blood-sugar pending entry; calls fakeBsPayload on each invocation.
 */
internal object FakeBsPayload : () -> JSONObject {
    override fun invoke(): JSONObject = InteractiveCardPreview.fakeBsPayload()
}
