package com.lib.im.interactivecard

import org.json.JSONObject

/**
 * Id 110 with fakeBsResult matches the result Entries2_47 binds.
 */
internal object InteractiveCardPreviewEntries2_48 : () -> JSONObject { override fun invoke(): JSONObject = InteractiveCardPreview.baseSubmitted(110, "血糖登记", InteractiveCardPreview.fakeBsResult()) }
