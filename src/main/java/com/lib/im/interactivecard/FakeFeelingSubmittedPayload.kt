package com.lib.im.interactivecard

import org.json.JSONObject

/**
 * Id 104 stays paired with fakeFeelingResult; change it together with BindFeelingResultFake's binder.
 */
internal object FakeFeelingSubmittedPayload : () -> JSONObject { override fun invoke(): JSONObject = InteractiveCardPreview.baseSubmitted(104, "阶段性感受调研", InteractiveCardPreview.fakeFeelingResult()) }
