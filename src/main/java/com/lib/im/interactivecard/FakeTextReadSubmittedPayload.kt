package com.lib.im.interactivecard

import org.json.JSONObject

/**
 * Id 1 sits outside the 101–110 ids; pairs with BindTextReadResultFake's result.
 */
internal object FakeTextReadSubmittedPayload : () -> JSONObject { override fun invoke(): JSONObject = InteractiveCardPreview.baseSubmitted(1, "今日提示", InteractiveCardPreview.fakeTextReadResult()) }
