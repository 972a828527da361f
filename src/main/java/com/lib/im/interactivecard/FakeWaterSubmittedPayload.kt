package com.lib.im.interactivecard

import org.json.JSONObject

/**
 * Water result payload; dataBizId 105 matches the id of the water entries.
 */
internal object FakeWaterSubmittedPayload : () -> JSONObject {
    override fun invoke(): JSONObject = InteractiveCardPreview.baseSubmitted(
        dataBizId = 105,
        card = "饮水登记",
        resultByState = InteractiveCardPreview.fakeWaterResult()
    )
}
