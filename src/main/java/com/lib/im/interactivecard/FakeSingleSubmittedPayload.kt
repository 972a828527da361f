package com.lib.im.interactivecard

import org.json.JSONObject

/**
 * Id 2 pairs with fakeSingleResult, the result BindSingleResultFake binds.
 */
internal object FakeSingleSubmittedPayload : () -> JSONObject { override fun invoke(): JSONObject = InteractiveCardPreview.baseSubmitted(2, "今日打卡", InteractiveCardPreview.fakeSingleResult()) }
