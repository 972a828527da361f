package com.lib.im.interactivecard

import org.json.JSONObject

/**
 * Photo result payload; dataBizId 111 matches the id of the photo entries.
 */
internal object FakePhotoSubmittedPayload : () -> JSONObject {
    override fun invoke(): JSONObject = InteractiveCardPreview.baseSubmitted(
        dataBizId = 111,
        card = "照片上传",
        resultByState = InteractiveCardPreview.fakePhotoResult()
    )
}
