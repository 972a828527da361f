package com.lib.im.interactivecard

import org.json.JSONObject

/**
 * Id 108 pairs with fakeWkResult; keep it in step with Entries2_45.
 */
internal object InteractiveCardPreviewEntries2_46 : () -> JSONObject { override fun invoke(): JSONObject = InteractiveCardPreview.baseSubmitted(108, "每日体重+尿酮检测", InteractiveCardPreview.fakeWkResult()) }
