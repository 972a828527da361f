package com.lib.im.interactivecard

import org.json.JSONObject

/**
 * Id 3 pairs with fakeMultiResult, the result Entries2_59 binds.
 */
internal object InteractiveCardPreviewEntries2_60 : () -> JSONObject { override fun invoke(): JSONObject = InteractiveCardPreview.baseSubmitted(3, "干预障碍", InteractiveCardPreview.fakeMultiResult()) }
