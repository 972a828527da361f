package com.lib.im.interactivecard

import org.json.JSONObject

/**
 * Id 3 pairs with fakeMultiResult, the result BindMultiResultFake binds.
 */
internal object FakeMultiSubmittedPayload : () -> JSONObject { override fun invoke(): JSONObject = InteractiveCardPreview.baseSubmitted(3, "干预障碍", InteractiveCardPreview.fakeMultiResult()) }
