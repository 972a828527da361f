package com.lib.im.interactivecard

import org.json.JSONObject

/**
 * Id 2 pairs with fakeSingleResult, the result Entries2_57 binds.
 */
internal object InteractiveCardPreviewEntries2_58 : () -> JSONObject { override fun invoke(): JSONObject = InteractiveCardPreview.baseSubmitted(2, "今日打卡", InteractiveCardPreview.fakeSingleResult()) }
