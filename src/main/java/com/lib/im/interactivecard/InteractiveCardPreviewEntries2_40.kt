package com.lib.im.interactivecard

import org.json.JSONObject

/**
 * Id 101 pairs with fakeWeightResult; change both here and Entries2_39 together.
 */
internal object InteractiveCardPreviewEntries2_40 : () -> JSONObject { override fun invoke(): JSONObject = InteractiveCardPreview.baseSubmitted(101, "每日体重登记", InteractiveCardPreview.fakeWeightResult()) }
