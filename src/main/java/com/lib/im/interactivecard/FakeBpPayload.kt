package com.lib.im.interactivecard

import org.json.JSONObject

/**
 * Returns fakeBpPayload as is, skipping baseSubmitted, unlike FakeBpSubmittedPayload's id 109 payload.
 */
internal object FakeBpPayload : () -> JSONObject { override fun invoke(): JSONObject = InteractiveCardPreview.fakeBpPayload() }
