package com.lib.im.interactivecard

import org.json.JSONObject

/**
 * Returns fakeBpPayload as is, skipping baseSubmitted, unlike Entries2_50's id 109 payload.
 */
internal object InteractiveCardPreviewEntries2_6 : () -> JSONObject { override fun invoke(): JSONObject = InteractiveCardPreview.fakeBpPayload() }
