package com.lib.im.interactivecard

import org.json.JSONObject

/**
 * Id 101 pairs with fakeWeightResult; change both here and BindWeightResultFake together.
 */
internal object FakeWeightSubmittedPayload : () -> JSONObject { override fun invoke(): JSONObject = InteractiveCardPreview.baseSubmitted(101, "每日体重登记", InteractiveCardPreview.fakeWeightResult()) }
