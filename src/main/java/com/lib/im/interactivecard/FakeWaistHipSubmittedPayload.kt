package com.lib.im.interactivecard

import org.json.JSONObject

/**
 * Id 107 with fakeWaistHipResult mirrors the result bound in BindWaistHipResultFake.
 */
internal object FakeWaistHipSubmittedPayload : () -> JSONObject { override fun invoke(): JSONObject = InteractiveCardPreview.baseSubmitted(107, "腰臀围登记", InteractiveCardPreview.fakeWaistHipResult()) }
