/*
 * Turns a custom IM message whose JSON payload carries the business id "nt_interactive_card" into
 * a flat set of card fields, a render type and a preview string. onProcessMessage clears every
 * field with reset, parses the root through InteractiveCardWire, and applyRoot copies header
 * values, body text, config content, urine options, the last weight and blood sugar, and, when the
 * card counts as submitted, the submission result. The derived properties isSubmitted and
 * effectiveType then choose between a submitted-result view, an H5 view, a natively registered
 * type or -1. onGetDisplayString builds its text from the same state. Every setter is private, so
 * all field values come from the last processed message.
 */
package com.lib.im.interactivecard

import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.timcommon.bean.TUIReplyQuoteBean
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.TUIChatService
import com.tencent.qcloud.tuikit.tuichat.bean.message.reply.TextReplyQuoteBean
import org.json.JSONArray
import org.json.JSONObject

class InteractiveCardMessageBean : TUIMessageBean() {

    var cardId: String = ""
        private set
    var cardType: Int = 0
        private set
    var cardStatus: Int = InteractiveCard.STATUS_PENDING
        private set
    var h5Url: String = ""
        private set
    var operableUserId: String = ""
        private set
    var fromType: Int = 0
        private set
    var fromId: String = ""
        private set
    var debugLocalModify: Boolean = false
        private set
    var sectionIndex: String = ""
        private set
    var sectionTotal: String = ""
        private set
    var bizCardId: Int = 0
        private set
    var dayText: String = ""
        private set
    /**
     * Overwritten by the id of the body's first input field, falling back to "weight" when that id
     * is blank; reset restores this default.
     */
    var weightFieldId: String = "weight"
        private set
    var pissFieldId: String = "piss"
        private set
    var titleText: String = ""
        private set
    var promptText: String = ""
        private set
    var placeholderText: String = ""
        private set
    var unitText: String = ""
        private set
    var submitButtonText: String = ""
        private set
    /**
     * Used when the body has no last weight; hasLastWeight records whether the value came from the
     * body instead.
     */
    var initialWeightKg: Double = 60.0
        private set
    var hasLastWeight = false
        private set

    var contentIcon: String = ""
        private set
    var contentLinks: List<InteractiveCardContentLink> = emptyList()
        private set
    /**
     * A separate object rebuilt from the config's serialized text, or an empty object if that
     * rebuild throws.
     */
    var contentConfigJson = org.json.JSONObject()
        private set
    var easePlaceholders: List<String> = emptyList()
        private set
    var satietyPlaceholders: List<String> = emptyList()
        private set
    var bloodSugarDefaultOption: String = ""
        private set
    /** Whether the body carries a last blood sugar value. */
    var hasBloodSugarValue = false
        private set
    /**
     * When the body has a last blood sugar it is passed through clampOneDecimal with bounds 1.0
     * and 40.0; otherwise it stays 10.0.
     */
    var initialBloodSugarMmol: Double = 10.0
        private set
    var questionnaireId: String = ""
        private set
    /** Expiry time in epoch millis. */
    var expireAtEpochMillis: Long = 0L
        private set

    /**
     * Maps option id to display text, taken only from options in the body's urine field whose text
     * is non-blank.
     */
    var pissOptionLabels: Map<String, String> = emptyMap()
        private set
    /**
     * Maps option id to hint; feedback from the config's "piss" array wins over a hint on the body
     * option with the same id.
     */
    var pissOptionHints: Map<String, String> = emptyMap()
        private set
    var defaultPissKey: String = ""
        private set
    var agentDefaultDrinkMl: Int = 0
        private set
    var choiceOptions: List<InteractiveCardChoiceOption> = emptyList()
        private set
    var drinkGoalText: String = ""
        private set
    var drinkTodayText: String = ""
        private set

    /** Diet content from the card config, if any. */
    var dietEat: InteractiveCardDietEat? = null
        private set

    var submittedIconUrl: String = ""
        private set
    var submittedTitleText: String = ""
        private set
    var submittedSubtitleText: String = ""
        private set
    var submittedDescText: String = ""
        private set
    /**
     * Label/value pairs from the submission result; pairs where both sides are blank are dropped.
     */
    var submittedRows: List<Pair<String, String>> = emptyList()
        private set
    var submittedFooterLabel: String = ""
        private set
    var submittedFooterValue: String = ""
        private set
    /**
     * Text cards are never submitted. An explicit submitted status is true; legacy pending,
     * expired and cancelled are false. Any other status falls back to whether the root carried a
     * submission object.
     */
    val isSubmitted: Boolean
        get() = when (cardType) {
            InteractiveCard.CARD_TYPE_TEXT -> false
            else -> when (cardStatus) {
                InteractiveCard.STATUS_PENDING_LEGACY -> false
                InteractiveCard.STATUS_SUBMITTED -> true
                InteractiveCard.STATUS_EXPIRED,
                InteractiveCard.STATUS_CANCELLED,
                -> false
                else -> hasSubmission
            }
        }

    val isExpiredOrCancelled: Boolean
        get() = cardStatus == InteractiveCard.STATUS_EXPIRED ||
            cardStatus == InteractiveCard.STATUS_CANCELLED

    val isQuestionnaireCard: Boolean
        get() = cardType == InteractiveCard.CARD_TYPE_QUESTIONNAIRE_H5

    /** Questionnaire not submitted and expired by status or by expiry time. */
    val isQuestionnaireExpiredResult: Boolean
        get() = isQuestionnaireCard && !isSubmitted && (
            cardStatus == InteractiveCard.STATUS_EXPIRED ||
                InteractiveCardExpire.isPast(expireAtEpochMillis)
            )

    val isWeightCard: Boolean get() = cardType == InteractiveCard.CARD_TYPE_WEIGHT
    val isUrineKetoneCard: Boolean get() = cardType == InteractiveCard.CARD_TYPE_URINE_KETONE
    val isFeelingCard: Boolean get() = cardType == InteractiveCard.CARD_TYPE_FEELING
    val isWaistHipCard: Boolean get() = cardType == InteractiveCard.CARD_TYPE_WAIST_HIP
    val isBloodPressureCard: Boolean get() = cardType == InteractiveCard.CARD_TYPE_BLOOD_PRESSURE
    val isBloodSugarCard: Boolean get() = cardType == InteractiveCard.CARD_TYPE_BLOOD_SUGAR
    val isWeightKetoneCard: Boolean get() = cardType == InteractiveCard.CARD_TYPE_WEIGHT_KETONE
    val isTextCard: Boolean get() = cardType == InteractiveCard.CARD_TYPE_TEXT
    val isDietCard: Boolean get() = cardType == InteractiveCard.CARD_TYPE_DIET
    val isPhotoCard: Boolean get() = cardType == InteractiveCard.CARD_TYPE_PHOTO
    val isWaterCard: Boolean get() = cardType == InteractiveCard.CARD_TYPE_WATER
    val isSingleCard: Boolean get() = cardType == InteractiveCard.CARD_TYPE_SINGLE
    val isMultiCard: Boolean get() = cardType == InteractiveCard.CARD_TYPE_MULTI
    val isInputCard: Boolean get() = cardType == InteractiveCard.CARD_TYPE_INPUT

    /**
     * True when either the sender type or the card id matches the agent value, so a card with an
     * unrelated id still counts when sent by the agent.
     */
    val isAgentCard: Boolean
        get() = fromType == InteractiveCard.FROM_TYPE_AGENT ||
            cardId == InteractiveCard.CARD_ID_AGENT

    val isAgentSingle: Boolean get() = isSingleCard && isAgentCard

    /** Whether the client may modify the card locally. */
    val allowsClientLocalModify: Boolean
        get() = isAgentCard || debugLocalModify

    /**
     * Checks run in order, so a hidden unfinished card gives -1 even when submitted. Submitted
     * cards and expired questionnaires give 0 for the result view. Single, multi and input cards
     * need a native registry entry or give -1. Types from 101 upward use their native view when
     * registered, else H5 if a URL exists, else -1. For example, type 120 unregistered with a URL
     * gives H5; without one it gives -1.
     */
    val effectiveType: Int
        get() = when {
            InteractiveCard.isHiddenUnfinishedCard(cardType) -> -1
            cardType == InteractiveCard.CARD_TYPE_TEXT -> cardType
            isSubmitted || isQuestionnaireExpiredResult -> 0
            cardType == InteractiveCard.CARD_TYPE_SINGLE ||
                cardType == InteractiveCard.CARD_TYPE_MULTI ||
                cardType == InteractiveCard.CARD_TYPE_INPUT ->
                if (InteractiveCard.NATIVE_REGISTRY_S.contains(cardType)) cardType else -1
            cardType == InteractiveCard.CARD_TYPE_H5 -> InteractiveCard.CARD_TYPE_H5
            cardType == InteractiveCard.CARD_TYPE_QUESTIONNAIRE_H5 -> InteractiveCard.CARD_TYPE_H5
            cardType >= 101 -> {
                if (InteractiveCard.NATIVE_REGISTRY_S.contains(cardType)) {
                    cardType
                } else if (h5Url.isNotEmpty()) {
                    InteractiveCard.CARD_TYPE_H5
                } else {
                    -1
                }
            }
            h5Url.isNotEmpty() -> InteractiveCard.CARD_TYPE_H5
            else -> -1
        }

    /**
     * A submitted card prefers its subtitle, then the row summary, then the submitted title. An
     * unsubmitted card uses its own title, or a generic prompt when that title is blank.
     */
    override fun onGetDisplayString(): String = when {
        InteractiveCard.isHiddenUnfinishedCard(cardType) -> unsupportedCustomMessageText()
        isQuestionnaireExpiredResult -> "[互动] 问卷已过期"
        isSubmitted -> when {
            submittedSubtitleText.isNotBlank() -> "[互动] ${submittedSubtitleText}"
            displaySummaryFromRows().isNotBlank() -> "[互动] ${displaySummaryFromRows()}"
            submittedTitleText.isNotBlank() -> "[互动] ${submittedTitleText}"
            else -> "[互动] 已提交"
        }
        titleText.isNotBlank() -> "[互动] $titleText"
        else -> "[互动] 请完成互动"
    }

    /**
     * Forwarding is disabled before parsing, and reset runs first so any field missing from this
     * payload holds its default instead of an earlier value.
     */
    override fun onProcessMessage(v2TIMMessage: V2TIMMessage?) {
        setEnableForward(false)
        reset()
        val raw = v2TIMMessage?.customElem?.data
        val root = InteractiveCardWire.parseRoot(raw)
        // A payload that does not parse, or that has a different business id, only gets a generic
        // extra text; every field keeps the reset default.
        if (root == null || InteractiveCardWire.businessId(root) != "nt_interactive_card") {
            setExtra("卡片消息无法展示")
            return
        }
        applyRoot(root)
        // Hidden unfinished cards stop here with the unsupported-message text, skipping the
        // description fallback below.
        if (InteractiveCard.isHiddenUnfinishedCard(cardType)) {
            setExtra(unsupportedCustomMessageText())
            return
        }
        // The message description is preferred over the built preview. An expired questionnaire is
        // the exception: it always shows the built expiry text. For example, description "请记录体重"
        // on a pending weight card becomes the extra as is.
        val fallback = v2TIMMessage?.customElem?.description?.trim().orEmpty()
        val built = onGetDisplayString()
        val base = if (isQuestionnaireExpiredResult) built else fallback.ifEmpty { built }
        setExtra(base)
    }

    override fun getReplyQuoteBeanClass(): Class<out TUIReplyQuoteBean<*>> =
        TextReplyQuoteBean::class.java

    /**
     * Uses the localized string when an app context is available and the lookup succeeds;
     * otherwise it returns the literal default.
     */
    private fun unsupportedCustomMessageText(): String {
        val app = TUIChatService.getAppContext()
        return if (app != null) {
            runCatching { app.getString(R.string.no_support_msg) }.getOrDefault("不支持的自定义消息")
        } else {
            "不支持的自定义消息"
        }
    }

    private fun reset() {
        cardId = ""
        cardType = 0
        cardStatus = InteractiveCard.STATUS_PENDING
        h5Url = ""
        operableUserId = ""
        fromType = 0
        fromId = ""
        debugLocalModify = false
        sectionIndex = ""
        sectionTotal = ""
        bizCardId = 0
        dayText = ""
        weightFieldId = "weight"
        pissFieldId = "piss"
        titleText = ""
        promptText = ""
        placeholderText = ""
        unitText = ""
        submitButtonText = ""
        initialWeightKg = 60.0
        hasLastWeight = false
        contentIcon = ""
        contentLinks = emptyList()
        contentConfigJson = org.json.JSONObject()
        easePlaceholders = emptyList()
        satietyPlaceholders = emptyList()
        bloodSugarDefaultOption = ""
        hasBloodSugarValue = false
        initialBloodSugarMmol = 10.0
        questionnaireId = ""
        expireAtEpochMillis = 0L
        pissOptionLabels = emptyMap()
        pissOptionHints = emptyMap()
        defaultPissKey = ""
        agentDefaultDrinkMl = 0
        choiceOptions = emptyList()
        drinkGoalText = ""
        drinkTodayText = ""
        dietEat = null
        submittedIconUrl = ""
        submittedTitleText = ""
        submittedSubtitleText = ""
        submittedDescText = ""
        submittedRows = emptyList()
        submittedFooterLabel = ""
        submittedFooterValue = ""
        hasSubmission = false
    }

    /**
     * Set in applyRoot from whether the root holds a submission object, read only by isSubmitted's
     * fallback branch, and cleared by reset.
     */
    private var hasSubmission = false

    /**
     * Order matters here. cardType must be set before promptText, which reads it. unitText must be
     * set before applySubmission, whose legacy branch uses it. hasSubmission must be set before
     * isSubmitted is read at the end.
     */
    private fun applyRoot(root: org.json.JSONObject) {
        cardId = InteractiveCardWire.cardId(root)
        cardType = InteractiveCardWire.cardType(root)
        cardStatus = InteractiveCardWire.status(root)
        h5Url = InteractiveCardWire.h5Url(root)
        operableUserId = InteractiveCardWire.operableUserId(root)
        fromType = InteractiveCardWire.fromType(root)
        fromId = InteractiveCardWire.fromId(root)
        debugLocalModify = InteractiveCardWire.debugLocalModify(root)
        val body = InteractiveCardWire.body(root)
        val content = InteractiveCardWire.config(body)
        titleText = body.optString("title").trim()
        promptText = InteractiveCardWire.promptText(body, cardType)
        sectionIndex = InteractiveCardWire.sectionIndex(body).orEmpty()
        sectionTotal = InteractiveCardWire.sectionTotal(body).orEmpty()

        contentIcon = InteractiveCardWire.contentIcon(content)
        contentLinks = InteractiveCardWire.contentLinks(content)
        contentConfigJson = content.runCatching { org.json.JSONObject(toString()) }
            .getOrElse { org.json.JSONObject() }
        easePlaceholders = InteractiveCardWire.indexedPlaceholders(content.optJSONArray("ease"))
        satietyPlaceholders = InteractiveCardWire.indexedPlaceholders(content.optJSONArray("satiety"))
        bloodSugarDefaultOption = content.optString("defaultOption").trim()
        val lastBloodSugar = InteractiveCardWire.lastBloodSugarMmol(body)
        hasBloodSugarValue = lastBloodSugar != null
        initialBloodSugarMmol = lastBloodSugar?.let {
            InteractiveCardNumber.clampOneDecimal(
                it,
                1.0,
                40.0,
            )
        } ?: 10.0
        questionnaireId = content.optString("questionnaireId").trim()
        expireAtEpochMillis = InteractiveCardExpire.epochMillis(root)

        choiceOptions = InteractiveCardWire.choiceOptions(content)
        drinkGoalText = InteractiveCardWire.drinkGoal(content)
        drinkTodayText = InteractiveCardWire.drinkToday(content)

        dietEat = InteractiveCardWire.dietEatOrNull(content)

        // When the body has no input field, the field id, placeholder and unit keep their reset
        // defaults.
        val input = InteractiveCardWire.firstInputField(body)
        if (input != null) {
            weightFieldId = input.optString("id").trim().ifEmpty { "weight" }
            placeholderText = input.optString("placeholder").trim()
            unitText = input.optJSONObject("props")?.optString("unit")?.trim().orEmpty()
        }

        val parsedPissHints = mutableMapOf<String, String>()
        // Config feedback is added first so that, with the containsKey check below, it takes
        // precedence. For example, config "1"→A and option hint "1"→B keeps A.
        parsedPissHints.putAll(InteractiveCardWire.pissFeedbackByValue(content.optJSONArray("piss")))

        val parsedPissLabels = mutableMapOf<String, String>()
        InteractiveCardWire.pissField(body)?.let { pissField ->
            pissFieldId = pissField.optString("id").trim().ifEmpty { "piss" }
            val options = pissField.optJSONArray("options")
            if (options != null) {
                for (i in 0 until options.length()) {
                    // Non-object entries and options with a blank id are skipped; a blank text or
                    // hint is simply not recorded.
                    val option = options.optJSONObject(i) ?: continue
                    val id = option.optString("id").trim()
                    if (id.isEmpty()) continue
                    val text = option.optString("text").trim()
                    if (text.isNotEmpty()) parsedPissLabels[id] = text
                    val hint = option.optString("hint").trim()
                    if (hint.isNotEmpty() && !parsedPissHints.containsKey(id)) {
                        parsedPissHints[id] = hint
                    }
                }
            }
        }
        pissOptionLabels = parsedPissLabels
        pissOptionHints = parsedPissHints
        defaultPissKey = InteractiveCardWire.defaultPissKey(content).orEmpty()
        agentDefaultDrinkMl = InteractiveCardWire.defaultDrinkOnceMl(content) ?: 0

        submitButtonText = InteractiveCardWire.submitActionText(body)
        val lastWeight = InteractiveCardWire.lastWeightKg(body)
        hasLastWeight = lastWeight != null
        initialWeightKg = lastWeight ?: 60.0

        // A positive numeric cardId is used directly; otherwise the value comes from the body's
        // extra, then 0. For example, "42" gives 42, while "0" or "abc" falls through to the
        // extra.
        bizCardId = cardId.toIntOrNull().takeIf { it != null && it > 0 }
            ?: InteractiveCardWire.bizCardIdFromExtra(body)
            ?: 0
        dayText = InteractiveCardWire.dayFromExtra(body).orEmpty()

        val submission = InteractiveCardWire.submission(root)
        hasSubmission = submission != null
        // Submission details are applied only when the card counts as submitted. An expired card
        // that carries a submission sets hasSubmission but keeps its submitted fields empty.
        if (isSubmitted) {
            submission?.let { applySubmission(it) }
        }
    }

    /**
     * Handles two shapes: a "result" object with display fields, or a flat legacy form with weight
     * and delta. In the legacy form every display field is cleared, and only the subtitle is
     * built.
     */
    private fun applySubmission(submission: org.json.JSONObject) {
        val result = submission.optJSONObject("result")
        if (result != null) {
            submittedIconUrl = result.optString("icon").trim()
            submittedTitleText = result.optString("title").trim()
            // Summary is preferred; subtitle is used only when the summary is blank.
            submittedSubtitleText = result.optString("summary").trim().ifEmpty {
                result.optString("subtitle").trim()
            }
            submittedDescText = result.optString("desc").trim()
            submittedRows = parseResultRows(result.optJSONArray("rows"))
            val footer = result.optJSONObject("footer")
            // A missing footer clears both footer fields rather than leaving earlier values.
            if (footer != null) {
                submittedFooterLabel = footer.optString("label").trim()
                submittedFooterValue = footer.optString("value").trim()
            } else {
                submittedFooterLabel = ""
                submittedFooterValue = ""
            }
        } else {
            val weightText = submission.optString("weight").trim()
            val deltaRaw = submission.optString("delta").trim()
            val delta = if (deltaRaw.isEmpty()) {
                null
            } else {
                // An empty delta becomes null. Otherwise it is parsed directly, and if that fails
                // it is parsed again with a leading "+" removed; text that still does not parse
                // gives null.
                deltaRaw.toDoubleOrNull() ?: deltaRaw.removePrefix("+").toDoubleOrNull()
            }
            submittedIconUrl = ""
            submittedTitleText = ""
            submittedDescText = ""
            submittedRows = emptyList()
            submittedFooterLabel = ""
            submittedFooterValue = ""
            // The unit from the input field is used, or "kg" when the body supplied none.
            submittedSubtitleText = InteractiveCardWeight.buildSubtitle(weightText, delta, unitText.ifEmpty { "kg" })
        }
    }

    /**
     * Returns an empty list for a null or empty array. Non-object entries are skipped, and a row
     * is kept when either its label or its value is non-blank.
     */
    private fun parseResultRows(rows: JSONArray?): List<Pair<String, String>> {
        if (rows == null || rows.length() == 0) {
            return emptyList()
        }
        return buildList(rows.length()) {
            for (i in 0 until rows.length()) {
                val row = rows.optJSONObject(i) ?: continue
                add(row.optString("label").trim() to row.optString("value").trim())
            }
        }.filter { (label, value) -> label.isNotEmpty() || value.isNotEmpty() }
    }

    private fun displaySummaryFromRows(): String {
        if (submittedRows.isEmpty()) {
            return ""
        }
        // With at least two rows, the first row whose label contains 体重 and the first whose label
        // contains 尿酮 are combined. For example, (体重, 65kg) and (尿酮, 阴性) give "今日体重65kg；尿酮阴性".
        // With only one row, the general join below is used instead.
        if (isWeightKetoneCard && submittedRows.size >= 2) {
            val weight = submittedRows.firstOrNull { it.first.contains("体重") }?.second.orEmpty()
            val ketone = submittedRows.firstOrNull { it.first.contains("尿酮") }?.second.orEmpty()
            return when {
                weight.isNotEmpty() && ketone.isNotEmpty() -> "今日体重${weight}；尿酮${ketone}"
                weight.isNotEmpty() -> "今日体重$weight"
                ketone.isNotEmpty() -> "尿酮$ketone"
                else -> ""
            }
        }
        // Label and value are joined with no separator, and a one-sided row contributes whichever
        // side is present. For example, (体重, 65kg) and ("", 好) give "体重65kg；好".
        return submittedRows.joinToString("；") { (label, value) ->
            if (label.isNotEmpty() && value.isNotEmpty()) {
                "$label$value"
            } else {
                value.ifEmpty { label }
            }
        }
    }
}
