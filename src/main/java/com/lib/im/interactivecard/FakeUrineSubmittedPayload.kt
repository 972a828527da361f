package com.lib.im.interactivecard

import org.json.JSONObject

/**
 * Id 103 pairs with fakeUrineResult, the result BindUrineResultFake binds.
 */
internal object FakeUrineSubmittedPayload : () -> JSONObject { override fun invoke(): JSONObject = InteractiveCardPreview.baseSubmitted(103, "尿酮登记", InteractiveCardPreview.fakeUrineResult()) }
