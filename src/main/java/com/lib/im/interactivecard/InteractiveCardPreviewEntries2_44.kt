package com.lib.im.interactivecard

import org.json.JSONObject

/**
 * Id 106 pairs with fakeQuestionnaireResult, the result Entries2_43 binds.
 */
internal object InteractiveCardPreviewEntries2_44 : () -> JSONObject { override fun invoke(): JSONObject = InteractiveCardPreview.baseSubmitted(106, "健康问卷", InteractiveCardPreview.fakeQuestionnaireResult()) }
