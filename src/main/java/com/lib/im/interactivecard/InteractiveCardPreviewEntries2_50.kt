package com.lib.im.interactivecard

import org.json.JSONObject

/**
 * Id 109 pairs with fakeBpResult, the result Entries2_49 binds.
 */
internal object InteractiveCardPreviewEntries2_50 : () -> JSONObject { override fun invoke(): JSONObject = InteractiveCardPreview.baseSubmitted(109, "血压登记", InteractiveCardPreview.fakeBpResult()) }
