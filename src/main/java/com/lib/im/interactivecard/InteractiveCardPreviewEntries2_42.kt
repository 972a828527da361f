package com.lib.im.interactivecard

import org.json.JSONObject

/**
 * Id 107 with fakeWaistHipResult mirrors the result bound in Entries2_41.
 */
internal object InteractiveCardPreviewEntries2_42 : () -> JSONObject { override fun invoke(): JSONObject = InteractiveCardPreview.baseSubmitted(107, "腰臀围登记", InteractiveCardPreview.fakeWaistHipResult()) }
