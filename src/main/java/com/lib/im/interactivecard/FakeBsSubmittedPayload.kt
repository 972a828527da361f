package com.lib.im.interactivecard

import org.json.JSONObject

/**
 * Id 110 with fakeBsResult matches the result BindBsResultFake binds.
 */
internal object FakeBsSubmittedPayload : () -> JSONObject { override fun invoke(): JSONObject = InteractiveCardPreview.baseSubmitted(110, "血糖登记", InteractiveCardPreview.fakeBsResult()) }
