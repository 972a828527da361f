package com.lib.im.interactivecard

import org.json.JSONObject

/**
 * Id 108 pairs with fakeWkResult; keep it in step with BindWkResultFake.
 */
internal object FakeWkSubmittedPayload : () -> JSONObject { override fun invoke(): JSONObject = InteractiveCardPreview.baseSubmitted(108, "每日体重+尿酮检测", InteractiveCardPreview.fakeWkResult()) }
