package com.lib.im.interactivecard

import org.json.JSONObject

/**
 * Id 102 pairs with fakeDietResult, the result BindDietResultFake binds.
 */
internal object FakeDietSubmittedPayload : () -> JSONObject { override fun invoke(): JSONObject = InteractiveCardPreview.baseSubmitted(102, "饮食识别结果", InteractiveCardPreview.fakeDietResult()) }
