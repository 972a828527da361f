package com.lib.im.interactivecard

import org.json.JSONObject

/**
 * Returns fakeWaistHipPayload as is, without wrapping it through baseSubmitted.
 */
internal object FakeWaistHipPayload : () -> JSONObject { override fun invoke(): JSONObject = InteractiveCardPreview.fakeWaistHipPayload() }
