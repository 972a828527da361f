package com.lib.im.interactivecard

import org.json.JSONObject

/**
 * Id 109 pairs with fakeBpResult, the result BindBpResultFake binds.
 */
internal object FakeBpSubmittedPayload : () -> JSONObject { override fun invoke(): JSONObject = InteractiveCardPreview.baseSubmitted(109, "血压登记", InteractiveCardPreview.fakeBpResult()) }
