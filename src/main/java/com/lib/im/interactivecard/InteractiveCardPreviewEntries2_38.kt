package com.lib.im.interactivecard

import org.json.JSONObject

/**
 * Id 104 stays paired with fakeFeelingResult; change it together with Entries2_37's binder.
 */
internal object InteractiveCardPreviewEntries2_38 : () -> JSONObject { override fun invoke(): JSONObject = InteractiveCardPreview.baseSubmitted(104, "阶段性感受调研", InteractiveCardPreview.fakeFeelingResult()) }
