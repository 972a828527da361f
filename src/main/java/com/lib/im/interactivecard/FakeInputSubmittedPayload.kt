package com.lib.im.interactivecard

import org.json.JSONObject

/**
 * Result payload for the input result entry; dataBizId 4 matches that entry's id.
 */
internal object FakeInputSubmittedPayload : () -> JSONObject {
    override fun invoke(): JSONObject = InteractiveCardPreview.baseSubmitted(
        dataBizId = 4,
        card = "记录备注",
        resultByState = InteractiveCardPreview.fakeInputResult()
    )
}
