/*
 * Maps short keywords to interactive-card layouts and shows each one either in a local dialog or
 * as a custom chat message. A lazily built entries table pairs each keyword with a card type, a
 * layout resource, a title, a bindFake function and a payload function. bindFake fills an inflated
 * layout with fixed values, and payload builds the card's JSON. resolve is the one lookup behind
 * showDialog, insertIntoChat and tryHandleChatCommand, so the dialog path runs only bindFake and
 * the chat path runs only payload. Pending payloads come from basePending and result payloads from
 * baseSubmitted, while every result dialog shares bindResultFake over one result layout. Because
 * the dialog view and the payload for a keyword are built separately, their values can differ.
 */
package com.lib.im.interactivecard

import android.app.AlertDialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.lib.im.ChatViewMessageHelper
import com.lib.im.R
import com.tencent.qcloud.tuicore.util.ToastUtil
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.ChatView
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder
import org.json.JSONArray
import org.json.JSONObject

/**
 * Local preview of interactive-card layouts, looked up by keyword.
 */
object InteractiveCardPreview {

    /**
     * One table row. keywords are matched case-insensitively by resolve. bindFake fills a view
     * inflated from layoutRes for the dialog. payload is invoked on every chat insert and builds
     * the JSON afresh. submitted only decides which line of keywordHelp lists the entry.
     */
    data class Entry(
        val keywords: List<String>,
        val cardType: Int,
        val layoutRes: Int,
        val title: String,
        val bindFake: (View) -> Unit,
        val payload: () -> JSONObject,
        val submitted: Boolean = false
    )

    /**
     * Built once, on the first call to resolve or keywordHelp. Order matters: resolve returns the
     * first entry whose keyword matches, and keywordHelp lists keywords in this order. Each entry
     * carries exactly one keyword and none repeat, so each keyword reaches exactly one entry. Some
     * keywords share a card type and layout and differ only in seed or payload, such as diet,
     * diet_empty and diet_simple. Every submitted entry uses the shared result layout through
     * bindResultFake and builds its payload with baseSubmitted from the same FakeResult.
     */
    private val entries: List<Entry> by lazy {
        listOf(
            Entry(listOf("feeling"), InteractiveCard.CARD_TYPE_FEELING, R.layout.im_message_feeling_card, "阶段性感受调研",
                { bindFeelingFake(it) }, { fakeFeelingPayload() }),
            Entry(listOf("waisthip"), InteractiveCard.CARD_TYPE_WAIST_HIP, R.layout.im_message_waist_hip_card, "腰臀围登记",
                { bindWaistHipFake(it) }, { fakeWaistHipPayload() }),
            Entry(listOf("bp"), InteractiveCard.CARD_TYPE_BLOOD_PRESSURE, R.layout.im_message_bp_card, "血压登记",
                { bindBpFake(it) }, { fakeBpPayload() }),
            Entry(listOf("bs"), InteractiveCard.CARD_TYPE_BLOOD_SUGAR, R.layout.im_message_bs_card, "血糖登记",
                { bindBsFake(it) }, { fakeBsPayload() }),
            Entry(listOf("wk"), InteractiveCard.CARD_TYPE_WEIGHT_KETONE, R.layout.im_message_wk_card, "每日体重+尿酮检测",
                { bindWkFake(it) }, { fakeWkPayload() }),
            Entry(listOf("text"), InteractiveCard.CARD_TYPE_TEXT, R.layout.im_message_text_card, "今日热搜榜",
                { bindTextFake(it) }, { fakeTextPayload() }),
            Entry(listOf("weight"), InteractiveCard.CARD_TYPE_WEIGHT, R.layout.im_message_weight_card, "每日体重登记",
                { bindWeightFake(it) }, { fakeWeightPayload() }),
            Entry(listOf("urine"), InteractiveCard.CARD_TYPE_URINE_KETONE, R.layout.im_message_urine_ketone_card, "尿酮登记",
                { bindUrineFake(it) }, { fakeUrinePayload() }),
            Entry(listOf("questionnaire"), InteractiveCard.CARD_TYPE_QUESTIONNAIRE_H5, R.layout.im_message_h5_card, "入营问卷",
                { bindQuestionnaireFake(it) }, { fakeQuestionnairePayload() }),
            Entry(listOf("questionnaire_expired"), InteractiveCard.CARD_TYPE_QUESTIONNAIRE_H5, R.layout.im_message_h5_card, "入营问卷",
                { bindQuestionnaireFake(it) }, { fakeQuestionnaireExpiredPayload() }),
            Entry(listOf("single"), InteractiveCard.CARD_TYPE_SINGLE, R.layout.im_message_single_agent_card, "单选",
                { bindSingleFake(it) }, { fakeSinglePayload() }),
            Entry(listOf("multi"), InteractiveCard.CARD_TYPE_MULTI, R.layout.im_message_multi_card, "干预障碍",
                { bindMultiFake(it) }, { fakeMultiPayload() }),
            Entry(listOf("input"), InteractiveCard.CARD_TYPE_INPUT, R.layout.im_message_input_card, "记录备注",
                { bindInputFake(it) }, { fakeInputPayload() }),
            Entry(listOf("diet"), InteractiveCard.CARD_TYPE_DIET, R.layout.im_message_diet_card, "饮食识别结果",
                { bindDietFake(it) }, { fakeDietPayload() }),
            Entry(listOf("diet_empty"), InteractiveCard.CARD_TYPE_DIET, R.layout.im_message_diet_card, "饮食识别结果",
                { bindDietFake(it, InteractiveCardDietBinder.PreviewSeed.EMPTY) },
                { fakeDietPayload(InteractiveCardDietBinder.PreviewSeed.EMPTY) }),
            Entry(listOf("diet_simple"), InteractiveCard.CARD_TYPE_DIET, R.layout.im_message_diet_card, "饮食识别结果",
                { bindDietFake(it, InteractiveCardDietBinder.PreviewSeed.SIMPLE) },
                { fakeDietPayload(InteractiveCardDietBinder.PreviewSeed.SIMPLE) }),
            Entry(listOf("photo"), InteractiveCard.CARD_TYPE_PHOTO, R.layout.im_message_photo_card, "照片上传",
                { bindPhotoFake(it) }, { fakePhotoPayload() }),
            Entry(listOf("water"), InteractiveCard.CARD_TYPE_WATER, R.layout.im_message_water_card, "饮水登记",
                { bindWaterFake(it) }, { fakeWaterPayload() }),
            Entry(listOf("feeling_result"), InteractiveCard.CARD_TYPE_FEELING, R.layout.im_message_interactive_card_result, "阶段性感受调研",
                { bindResultFake(it, fakeFeelingResult()) },
                { baseSubmitted(InteractiveCard.CARD_TYPE_FEELING, "阶段性感受调研", fakeFeelingResult()) }, submitted = true),
            Entry(listOf("weight_result"), InteractiveCard.CARD_TYPE_WEIGHT, R.layout.im_message_interactive_card_result, "每日体重登记",
                { bindResultFake(it, fakeWeightResult()) },
                { baseSubmitted(InteractiveCard.CARD_TYPE_WEIGHT, "每日体重登记", fakeWeightResult()) }, submitted = true),
            Entry(listOf("waisthip_result"), InteractiveCard.CARD_TYPE_WAIST_HIP, R.layout.im_message_interactive_card_result, "腰臀围登记",
                { bindResultFake(it, fakeWaistHipResult()) },
                { baseSubmitted(InteractiveCard.CARD_TYPE_WAIST_HIP, "腰臀围登记", fakeWaistHipResult()) }, submitted = true),
            Entry(listOf("questionnaire_result"), InteractiveCard.CARD_TYPE_QUESTIONNAIRE_H5, R.layout.im_message_interactive_card_result, "入营问卷",
                { bindResultFake(it, fakeQuestionnaireResult()) },
                { baseSubmitted(InteractiveCard.CARD_TYPE_QUESTIONNAIRE_H5, "入营问卷", fakeQuestionnaireResult()) }, submitted = true),
            Entry(listOf("wk_result"), InteractiveCard.CARD_TYPE_WEIGHT_KETONE, R.layout.im_message_interactive_card_result, "每日体重+尿酮检测",
                { bindResultFake(it, fakeWkResult()) },
                { baseSubmitted(InteractiveCard.CARD_TYPE_WEIGHT_KETONE, "每日体重+尿酮检测", fakeWkResult()) }, submitted = true),
            Entry(listOf("bs_result"), InteractiveCard.CARD_TYPE_BLOOD_SUGAR, R.layout.im_message_interactive_card_result, "血糖登记",
                { bindResultFake(it, fakeBsResult()) },
                { baseSubmitted(InteractiveCard.CARD_TYPE_BLOOD_SUGAR, "血糖登记", fakeBsResult()) }, submitted = true),
            Entry(listOf("bp_result"), InteractiveCard.CARD_TYPE_BLOOD_PRESSURE, R.layout.im_message_interactive_card_result, "血压登记",
                { bindResultFake(it, fakeBpResult()) },
                { baseSubmitted(InteractiveCard.CARD_TYPE_BLOOD_PRESSURE, "血压登记", fakeBpResult()) }, submitted = true),
            Entry(listOf("urine_result"), InteractiveCard.CARD_TYPE_URINE_KETONE, R.layout.im_message_interactive_card_result, "尿酮登记",
                { bindResultFake(it, fakeUrineResult()) },
                { baseSubmitted(InteractiveCard.CARD_TYPE_URINE_KETONE, "尿酮登记", fakeUrineResult()) }, submitted = true),
            Entry(listOf("text_result"), InteractiveCard.CARD_TYPE_TEXT, R.layout.im_message_interactive_card_result, "今日热搜榜",
                { bindResultFake(it, fakeTextReadResult()) },
                { baseSubmitted(InteractiveCard.CARD_TYPE_TEXT, "今日热搜榜", fakeTextReadResult()) }, submitted = true),
            Entry(listOf("diet_result"), InteractiveCard.CARD_TYPE_DIET, R.layout.im_message_interactive_card_result, "饮食识别结果",
                { bindResultFake(it, fakeDietResult()) },
                { baseSubmitted(InteractiveCard.CARD_TYPE_DIET, "饮食识别结果", fakeDietResult()) }, submitted = true),
            Entry(listOf("single_result"), InteractiveCard.CARD_TYPE_SINGLE, R.layout.im_message_interactive_card_result, "单选",
                { bindResultFake(it, fakeSingleResult()) },
                { baseSubmitted(InteractiveCard.CARD_TYPE_SINGLE, "", fakeSingleResult()) }, submitted = true),
            Entry(listOf("multi_result"), InteractiveCard.CARD_TYPE_MULTI, R.layout.im_message_interactive_card_result, "干预障碍",
                { bindResultFake(it, fakeMultiResult()) },
                { baseSubmitted(InteractiveCard.CARD_TYPE_MULTI, "干预障碍", fakeMultiResult()) }, submitted = true),
            Entry(listOf("input_result"), InteractiveCard.CARD_TYPE_INPUT, R.layout.im_message_interactive_card_result, "记录备注",
                { bindResultFake(it, fakeInputResult()) },
                { baseSubmitted(InteractiveCard.CARD_TYPE_INPUT, "记录备注", fakeInputResult()) }, submitted = true),
            Entry(listOf("photo_result"), InteractiveCard.CARD_TYPE_PHOTO, R.layout.im_message_interactive_card_result, "照片上传",
                { bindResultFake(it, fakePhotoResult()) },
                { baseSubmitted(InteractiveCard.CARD_TYPE_PHOTO, "照片上传", fakePhotoResult()) }, submitted = true),
            Entry(listOf("water_result"), InteractiveCard.CARD_TYPE_WATER, R.layout.im_message_interactive_card_result, "饮水登记",
                { bindResultFake(it, fakeWaterResult()) },
                { baseSubmitted(InteractiveCard.CARD_TYPE_WATER, "饮水登记", fakeWaterResult()) }, submitted = true)
        )
    }

    /**
     * Normalises the input before matching: "  Diet_Empty " becomes "diet_empty" and matches that
     * entry. Blank or whitespace-only input returns null before any search.
     */
    fun resolve(keyword: String): Entry? {
        val k = keyword.trim().lowercase()
        if (k.isEmpty()) return null
        // Table keywords are lowercased too, so a mixed-case keyword in the table would still
        // match.
        return entries.firstOrNull { e -> e.keywords.any { it.lowercase() == k } }
    }

    /** Popup only (no chat message) */
    fun showDialog(context: Context, keyword: String) {
        // An unknown keyword ends with a toast and no dialog.
        val entry = resolve(keyword)
        if (entry == null) {
            ToastUtil.toastShortMessage("未知关键字：$keyword")
            return
        }
        // Inflated with no parent, so the layout params on the XML root are not applied. The
        // dialog's setView supplies the container.
        val layout = LayoutInflater.from(context).inflate(entry.layoutRes, null, false)
        // Fills the fresh view with fixed values. payload is never called on this path, so the
        // dialog can show different numbers than a chat insert of the same keyword.
        entry.bindFake(layout)
        // The close button has a null listener, so tapping it only dismisses the dialog through
        // AlertDialog's default handling.
        AlertDialog.Builder(context)
            .setTitle("互动卡预览 · ${entry.title}")
            .setView(layout)
            .setPositiveButton("关闭", null)
            .show()
    }

    /** Insert into current chat via normal interactive-card custom message flow. */
    fun insertIntoChat(chatView: ChatView?, keyword: String) {
        // The keyword is resolved before chatView is checked, so an unknown keyword gets its own
        // toast even when no chat page is open.
        val entry = resolve(keyword)
        if (entry == null) {
            ToastUtil.toastShortMessage("未知关键字：$keyword")
            return
        }
        // A known keyword with no chat view stops here; no payload is built.
        if (chatView == null) {
            ToastUtil.toastShortMessage("当前无聊天页")
            return
        }
        // The payload JSON is serialised to a string and used as the custom message data. Each
        // call builds a new JSONObject, so repeated inserts never share state.
        val data = entry.payload().toString()
        // The title with an "[互动]" prefix is passed alongside the data. If the builder returns
        // null, the call ends without a toast.
        val msg: TUIMessageBean = ChatMessageBuilder.buildCustomMessage(
            data,
            "[互动] ${entry.title}",
            null
        ) ?: return
        chatView.sendMessage(msg, false)
    }

    /**
     * Lists the first keyword of each entry: pending entries on the first line, submitted ones on
     * the second, both in table order and joined with " / ". The first line starts "feeling /
     * waisthip / bp".
     */
    fun keywordHelp(): String {
        val pending = entries.filterNot { it.submitted }.joinToString(" / ") { it.keywords.first() }
        val result = entries.filter { it.submitted }.joinToString(" / ") { it.keywords.first() }
        return "待填：$pending\n结果：$result"
    }

    /** Returns true if the text is a preview keyword and was inserted into the chat */
    fun tryHandleChatCommand(chatView: ChatView?, text: String): Boolean {
        // resolve trims again, so the extra trim here only affects the keyword passed on to
        // insertIntoChat.
        val keyword = text.trim()
        return when {
            // Returns true as soon as the text resolves, whatever insertIntoChat does next, so a
            // caller can keep the text from going out as an ordinary message. A missing chat view
            // or a null message build still returns true, after its toast or silent return.
            resolve(keyword) != null -> {
                insertIntoChat(chatView, keyword)
                true
            }
            else -> false
        }
    }

    /**
     * Passes straight to ChatViewMessageHelper.sendText; nothing here checks chatView or text
     * first.
     */
    fun sendTextViaHelper(chatView: ChatView?, text: String) {
        ChatViewMessageHelper.sendText(chatView, text)
    }

    // ---------- binders ----------

    internal data class FakeResult(
        val title: String,
        val subtitle: String = "",
        val desc: String = "",
        val rows: List<Pair<String, String>> = emptyList(),
        val footerLabel: String = "",
        val footerValue: String = "",
        val answerInCapsule: Boolean = false
    )

    /**
     * Fills the shared result layout from a FakeResult. Subtitle, desc, rows and footer each
     * toggle their own view, so an empty part leaves no blank gap. Text is trimmed for display,
     * but emptiness is tested on the untrimmed string. resultJson serialises the same FakeResult
     * for the chat payload.
     */
    internal fun bindResultFake(root: View, r: FakeResult) {
        /**
         * The title is never hidden, even when it is empty.
         */
        root.findViewById<TextView>(R.id.nt_weight_card_result_status).text = r.title.trim()
        val detail = root.findViewById<TextView>(R.id.nt_weight_card_result_detail)
        val descView = root.findViewById<TextView>(R.id.nt_interactive_card_result_desc)
        if (r.subtitle.isNotEmpty()) {
            detail.visibility = View.VISIBLE
            detail.text = r.subtitle.trim()
        } else {
            detail.visibility = View.GONE
        }
        /**
         * When desc is empty its view is hidden and its alignment is left as it was.
         */
        if (r.desc.isNotEmpty()) {
            descView.visibility = View.VISIBLE
            descView.text = r.desc.trim()
            // Desc is centred only for answerInCapsule results with no rows, such as
            // fakeSingleResult or fakeMultiResult. Any rows, or answerInCapsule false, keep start
            // alignment. Both gravity and textAlignment are set in each branch, so a reused view
            // never keeps the other mode.
            if (r.answerInCapsule && r.rows.isEmpty()) {
                descView.gravity = Gravity.CENTER
                descView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            } else {
                descView.gravity = Gravity.START
                descView.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            }
        } else {
            descView.visibility = View.GONE
        }
        val rowsContainer = root.findViewById<LinearLayout>(R.id.nt_interactive_card_result_rows)
        /**
         * Cleared first so binding the same root again doesn't stack rows from an earlier result.
         */
        rowsContainer.removeAllViews()
        if (r.rows.isEmpty()) {
            rowsContainer.visibility = View.GONE
        } else {
            rowsContainer.visibility = View.VISIBLE
            for ((k, v) in r.rows) {
                // Inflated against rowsContainer with attachToRoot false, so the row's XML layout
                // params resolve for a LinearLayout. The row is added explicitly below.
                val row = LayoutInflater.from(root.context).inflate(
                    R.layout.im_message_interactive_card_result_row,
                    rowsContainer,
                    false
                )
                row.findViewById<TextView>(R.id.nt_interactive_card_result_row_label).text = k.trim()
                row.findViewById<TextView>(R.id.nt_interactive_card_result_row_value).text = v.trim()
                rowsContainer.addView(row)
            }
        }
        val footer = root.findViewById<View>(R.id.nt_interactive_card_result_footer)
        /**
         * The footer shows when either the label or the value has text. resultJson writes a null
         * footer under the same rule. Among the results here, only fakeDietResult sets one.
         */
        if (r.footerLabel.isEmpty() && r.footerValue.isEmpty()) {
            footer.visibility = View.GONE
        } else {
            footer.visibility = View.VISIBLE
            root.findViewById<TextView>(R.id.nt_interactive_card_result_footer_label).text = r.footerLabel.trim()
            root.findViewById<TextView>(R.id.nt_interactive_card_result_footer_value).text = r.footerValue.trim()
        }
        /**
         * The expand control appears only above six rows. fakeQuestionnaireResult's eight rows
         * show it; fakeDietResult's three hide it.
         */
        val expand = root.findViewById<View>(R.id.nt_interactive_card_result_expand)
        expand.visibility = if (r.rows.size > 6) View.VISIBLE else View.GONE
    }

    /**
     * Presets choices on the feeling layout. The ease option with ID suffix _1 gets the selected
     * background, and the satiety chips are rebuilt from a fixed five-item list.
     */
    internal fun bindFeelingFake(root: View) {
        root.findViewById<TextView>(R.id.nt_feeling_card_title).text = "阶段性感受调研"
        root.findViewById<TextView>(R.id.nt_feeling_card_hint).text = "请分享你当前的轻松度和饱腹感 帮助我们及时调整方案。"
        root.findViewById<Button>(R.id.nt_feeling_card_submit).text = "提交记录"
        // 默认选中 #2 一般
        root.findViewById<View>(R.id.nt_feeling_ease_1).setBackgroundResource(R.drawable.bg_interactive_card_option_selected)
        val flow = root.findViewById<InteractiveCardFlowLayout>(R.id.nt_feeling_satiety_flow)
        // Cleared before adding, so the five chips never follow chips from the XML or an earlier
        // bind.
        flow.removeAllViews()
        val feelingChips = listOf("很饱", "比较饱", "正好", "比较饿", "很饿")
        // Gaps are scaled through InteractiveCardUiScale.px using the root view's resources.
        flow.setHorizontalGap(InteractiveCardUiScale.px(root.resources, 7))
        flow.setVerticalGap(InteractiveCardUiScale.px(root.resources, 5))
        feelingChips.forEachIndexed { index, name ->
            val chip = LayoutInflater.from(root.context).inflate(R.layout.im_message_feeling_chip, flow, false) as TextView
            chip.text = name
            // Index 2, the third chip, is drawn selected and bold. The others keep the chip
            // layout's own background.
            if (index == 2) {
                chip.setBackgroundResource(R.drawable.bg_interactive_card_chip_selected)
                chip.paint.isFakeBoldText = true
            }
            flow.addView(chip, ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ))
        }
    }

    /**
     * Only the waist value is preset, to 64; the hip field stays as the layout defines it.
     */
    internal fun bindWaistHipFake(root: View) {
        root.findViewById<TextView>(R.id.nt_waist_hip_card_title).text = "腰臀围登记"
        root.findViewById<TextView>(R.id.nt_waist_hip_card_hint).text = "请使用软尺测量腰围和臀围"
        root.findViewById<EditText>(R.id.nt_waist_hip_waist_value).setText("64")
        root.findViewById<Button>(R.id.nt_waist_hip_card_submit).text = "提交记录"
    }

    internal fun bindBpFake(root: View) {
        root.findViewById<TextView>(R.id.nt_bp_card_title).text = "血压登记"
        root.findViewById<TextView>(R.id.nt_bp_card_hint).text = "请记录今日血压值 保持每日同一时间测量"
        // Only the systolic field is preset; any other input stays as inflated.
        root.findViewById<EditText>(R.id.nt_bp_sys_value).setText("120")
        root.findViewById<Button>(R.id.nt_bp_card_submit).text = "提交记录"
    }

    internal fun bindBsFake(root: View) {
        root.findViewById<TextView>(R.id.nt_bs_card_title).text = "血糖登记"
        root.findViewById<TextView>(R.id.nt_bs_card_hint).text = "请选择今日血糖测量类型"
        // Hides the stepper row and shows the direct-input row, so the preview shows the input
        // variant. The option with suffix _2 gets the selected background.
        root.findViewById<View>(R.id.nt_bs_stepper_row).visibility = View.GONE
        root.findViewById<View>(R.id.nt_bs_input_row).visibility = View.VISIBLE
        root.findViewById<View>(R.id.nt_bs_type_2).setBackgroundResource(R.drawable.bg_interactive_card_option_selected)
        root.findViewById<Button>(R.id.nt_bs_card_submit).text = "提交记录"
    }

    internal fun bindWkFake(root: View) {
        root.findViewById<TextView>(R.id.nt_wk_card_title).text = "每日体重+尿酮检测"
        root.findViewById<TextView>(R.id.nt_wk_card_hint).text = "请同时记录今日体重和尿酮检测结果 便于综合分析"
        // Not read from fakeWkPayload: the dialog shows 76.3 while the chat payload sends
        // defaultWeight 75.
        root.findViewById<EditText>(R.id.nt_wk_card_weight_value).setText("76.3")
        root.findViewById<View>(R.id.nt_wk_urine_opt_1).setBackgroundResource(R.drawable.bg_interactive_card_chip_selected)
        // The feedback line is forced visible with fixed text instead of being picked from the
        // piss config.
        root.findViewById<TextView>(R.id.nt_wk_urine_feedback).apply {
            visibility = View.VISIBLE
            text = "尿酮未检测出 身体暂未进入燃脂状态"
        }
        root.findViewById<Button>(R.id.nt_wk_card_submit).text = "提交记录"
    }

    internal fun bindTextFake(root: View) {
        // This title differs from both the entry title and fakeTextPayload's title; only the
        // dialog shows it.
        root.findViewById<TextView>(R.id.nt_text_card_title).text = "今日提示"
        root.findViewById<TextView>(R.id.nt_text_card_body).text =
            "根据你昨日的饮食记录 今日建议优先补充蛋白质，晚餐可适当减少碳水摄入"
        val links = root.findViewById<LinearLayout>(R.id.nt_text_card_links)
        links.removeAllViews()
        // Each Triple holds a text icon, a title-to-subtitle pair and a drawable for the row's end
        // image.
        val items = listOf(
            Triple("🔗", "查看详情" to "了解更多信息", R.drawable.ic_interactive_card_link_check),
            Triple("📖", "每日饮食规划详情" to "合理饮食助力减脂", R.drawable.ic_interactive_card_link_arrow)
        )
        // Destructures each Triple. The links container was cleared just above, so a second bind
        // doesn't duplicate rows.
        for ((icon, pair, iconRes) in items) {
            val row = LayoutInflater.from(root.context).inflate(R.layout.im_message_text_card_link_row, links, false)
            row.findViewById<TextView>(R.id.nt_text_card_link_icon).text = icon
            row.findViewById<TextView>(R.id.nt_text_card_link_title).text = pair.first
            row.findViewById<TextView>(R.id.nt_text_card_link_subtitle).text = pair.second
            row.findViewById<android.widget.ImageView>(R.id.nt_text_card_link_arrow).setImageResource(iconRes)
            // Tapping a row opens InteractiveCardLinkSheet with that row's title and one fixed
            // address shared by both rows. The links in fakeTextPayload are not used here.
            row.setOnClickListener {
                InteractiveCardLinkSheet.show(row.context, pair.first, "https://www.baidu.com")
            }
            links.addView(row)
        }
    }

    internal fun bindWeightFake(root: View) {
        root.findViewById<TextView>(R.id.nt_weight_card_title).text = "每日体重登记"
        root.findViewById<TextView>(R.id.nt_weight_card_hint).text = "请输入今日体重(kg)"
        // 65.2 matches defaultWeight in fakeWeightPayload, though the two are set separately.
        root.findViewById<EditText>(R.id.nt_weight_card_value).setText("65.2")
        root.findViewById<TextView>(R.id.nt_weight_card_unit).text = "kg"
        root.findViewById<Button>(R.id.nt_weight_card_submit).text = "提交记录"
    }

    /**
     * Sets texts only; no ketone level is preselected in the preview.
     */
    internal fun bindUrineFake(root: View) {
        root.findViewById<TextView>(R.id.nt_urine_ketone_card_title).text = "尿酮登记"
        root.findViewById<TextView>(R.id.nt_urine_ketone_card_hint).text = "请使用尿酮试纸检测 记录当前尿酮等级"
        root.findViewById<Button>(R.id.nt_urine_ketone_card_submit).text = "提交记录"
    }

    /**
     * Builds the single-choice layout: a text bubble followed by three option pills, the second
     * drawn selected.
     */
    internal fun bindSingleFake(root: View) {
        // The root is made visible explicitly, so a layout that starts hidden still shows in the
        // dialog.
        root.visibility = View.VISIBLE
        val bubble = root.findViewById<TextView>(R.id.nt_single_agent_bubble)
        // Bubble styling from InteractiveCardUi is applied before the text is set.
        InteractiveCardUi.applyPlainWhiteTextBubble(bubble, false)
        bubble.text = "生活态度：减重不是放弃美食，而是学会与身体和解，选择更优质的能量"
        val pills = root.findViewById<InteractiveCardFlowLayout>(R.id.nt_single_agent_options)
        pills.removeAllViews()
        pills.visibility = View.VISIBLE
        // 每行最多 2 个选项
        val res = pills.resources
        val maxGap = InteractiveCardUiScale.px(res, 8)
        pills.setHorizontalGap(maxGap)
        pills.setVerticalGap(maxGap)
        // At most two pills share a row, so the three labels need at least two rows. The gap is 8
        // units both ways.
        pills.setMaxPerRow(2)
        val padH = InteractiveCardUiScale.px(res, 12)
        val padV = InteractiveCardUiScale.px(res, 5)
        val minH = InteractiveCardUiScale.px(res, 30)
        val labels = listOf(
            "A：生活态度：减重不是放弃美食，而是学",
            "B：生活态度：减重不是放弃美食，而是学",
            "C：生活态度：减重不是放弃美食，而是学"
        )
        labels.forEachIndexed { i, name ->
            val pill = TextView(pills.context).apply {
                text = name
                textSize = 14f
                includeFontPadding = false
                gravity = Gravity.START or Gravity.CENTER_VERTICAL
                setPadding(padH, padV, padH, padV)
                minHeight = minH
                // Only index 1, label B, is selected. It gets the selected pill background and
                // bold type.
                val selected = i == 1
                setBackgroundResource(if (selected) R.drawable.bg_choice_pill_selected else R.drawable.bg_choice_pill_normal)
                // As an Int, -0xCCCCCD equals 0xFF333333, a fully opaque ARGB colour. Selected and
                // unselected pills share it.
                setTextColor(-0xCCCCCD)
                if (selected) setTypeface(null, android.graphics.Typeface.BOLD)
            }
            pills.addView(pill, ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ))
        }
    }

    /**
     * Builds the multi-choice layout with five fixed pills. The second, third and fifth are
     * selected.
     */
    internal fun bindMultiFake(root: View) {
        root.findViewById<TextView>(R.id.nt_multi_card_title).text = "干预障碍"
        val hint = root.findViewById<TextView>(R.id.nt_multi_card_hint)
        hint.text = "你觉得在可能遇到哪些障碍？（多选）"
        // 为「（多选）」后缀着色
        InteractiveCardUi.tintMultiChoiceSuffix(hint)
        root.findViewById<Button>(R.id.nt_multi_card_submit).text = "提交记录"
        // 固定行高的选项 pill
        val flow = root.findViewById<InteractiveCardFlowLayout>(R.id.nt_multi_card_options)
        flow.removeAllViews()
        flow.setHorizontalGap(InteractiveCardUiScale.px(flow.resources, 8))
        flow.setVerticalGap(InteractiveCardUiScale.px(flow.resources, 10))
        // Pills have a fixed height: minHeight and the layout params both use rowHeight. Padding
        // is horizontal only, and Gravity.CENTER centres the text vertically.
        val rowHeight = InteractiveCardUiScale.px(flow.resources, 36)
        val pillPadH = InteractiveCardUiScale.px(flow.resources, 10)
        val labels = listOf(
            "经常出差" to false,
            "家人朋友们的支持不足" to true,
            "情绪性进食" to true,
            "没有条件运动" to false,
            "老应酬" to true
        )
        // Each pair is a label and a selected flag. The flag sets both the selected background and
        // bold type.
        labels.forEach { (name, selected) ->
            val pill = TextView(flow.context).apply {
                text = name
                includeFontPadding = false
                gravity = Gravity.CENTER
                setPadding(pillPadH, 0, pillPadH, 0)
                minHeight = rowHeight
                textSize = 12f
                setBackgroundResource(if (selected) R.drawable.bg_choice_pill_selected else R.drawable.bg_choice_pill_normal)
                setTextColor(-0xCCCCCD)
                if (selected) setTypeface(null, android.graphics.Typeface.BOLD)
            }
            flow.addView(pill, ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                rowHeight
            ))
        }
    }

    internal fun bindInputFake(root: View) {
        root.findViewById<TextView>(R.id.nt_input_card_title).text = "记录备注"
        root.findViewById<TextView>(R.id.nt_input_card_hint).text = "今日想说的话"
        root.findViewById<EditText>(R.id.nt_input_card_edit).setText("今天吃的很多心情很不错")
        root.findViewById<Button>(R.id.nt_input_card_submit).text = "提交记录"
    }

    internal fun bindDietFake(
        root: View,
        seed: InteractiveCardDietBinder.PreviewSeed = InteractiveCardDietBinder.PreviewSeed.NORMAL
    ) {
        // Delegates to InteractiveCardDietBinder's preview mode. The seed defaults to NORMAL, and
        // the table passes the same seed here and to fakeDietPayload for each diet entry.
        InteractiveCardDietBinder(root).bindPreview(seed)
    }

    internal fun bindPhotoFake(root: View) {
        // Photo and water previews are filled entirely by their own binders, with no values from
        // this object.
        InteractiveCardPhotoBinder(root).bindPreview()
    }

    internal fun bindWaterFake(root: View) {
        InteractiveCardWaterBinder(root).bindPreview()
    }

    internal fun bindQuestionnaireFake(root: View) {
        // Loads the same address that fakeQuestionnairePayload sends as h5Url. The expired entry
        // reuses this binder, so its dialog doesn't reflect expireTime.
        InteractiveCardH5Binder(root).bindUrl("https://questionnaire.example/im/s/HVbQOQCf")
    }

    // ---------- payloads ----------

    private fun basePending(cardType: Int, title: String, content: String, config: JSONObject = JSONObject(), h5Url: String = ""): JSONObject {
        // Common shape of every pending payload. businessID marks an interactive card, cardId is
        // 90000 plus the type number (104 gives 90104), status is pending and submission is JSON
        // null. Callers pass literal type numbers here rather than the InteractiveCard constants
        // used in the table. Callers that need another cardId, fromType, fromId or operableUserId
        // put it afterwards, which replaces the key.
        return JSONObject()
            .put("businessID", "nt_interactive_card")
            .put("cardId", 90000 + cardType)
            .put("cardType", cardType)
            .put("status", InteractiveCard.STATUS_PENDING)
            .put("operableUserId", "")
            .put("fromType", 0)
            .put("fromId", "")
            .put("debugLocalModify", true)
            .put("body", JSONObject()
                .put("title", title)
                .put("content", content)
                .put("h5Url", h5Url)
                .put("config", config))
            .put("submission", JSONObject.NULL)
    }

    /**
     * Builds a single-key object: ("0", name) gives {"0": {"placeholder": name}}. The feeling
     * config arrays are lists of these.
     */
    private fun keyedPlaceholder(key: String, name: String) =
        JSONObject().put(key, JSONObject().put("placeholder", name))

    /**
     * Same shape as keyedPlaceholder with a feedback field. Used for the piss arrays keyed -1
     * through 4.
     */
    private fun keyedFeedback(key: String, feedback: String) =
        JSONObject().put(key, JSONObject().put("feedback", feedback))

    internal fun fakeFeelingPayload(): JSONObject {
        // ease has three options and satiety five, each keyed from "0" in display order.
        val config = JSONObject()
            .put("ease", JSONArray()
                .put(keyedPlaceholder("0", "非常轻松"))
                .put(keyedPlaceholder("1", "一般"))
                .put(keyedPlaceholder("2", "不轻松")))
            .put("satiety", JSONArray()
                .put(keyedPlaceholder("0", "很饱"))
                .put(keyedPlaceholder("1", "比较饱"))
                .put(keyedPlaceholder("2", "正好"))
                .put(keyedPlaceholder("3", "比较饿"))
                .put(keyedPlaceholder("4", "很饿")))
        // Type 104, so cardId is 90104.
        return basePending(
            104,
            "阶段性感受调研",
            "请分享你当前的轻松度和饱腹感 帮助我们及时调整方案。",
            config
        )
    }

    internal fun fakeWaistHipPayload(): JSONObject {
        // Waist-hip, blood-pressure and photo payloads send no config, so basePending's empty
        // default JSONObject is used.
        return basePending(
            107,
            "腰臀围登记",
            "请使用软尺测量腰围和臀围"
        )
    }

    internal fun fakeBpPayload(): JSONObject {
        return basePending(
            109,
            "血压登记",
            "请记录今日血压值 保持每日同一时间测量"
        )
    }

    internal fun fakeBsPayload(): JSONObject {
        // defaultOption is sent as an opaque code string; nothing in this object reads it.
        val config = JSONObject().put("defaultOption", "ZB0033")
        return basePending(
            110,
            "血糖登记",
            "请选择今日血糖测量类型",
            config
        )
    }

    internal fun fakeWkPayload(): JSONObject {
        // weight holds a nested Int defaultWeight, and piss holds six feedback entries keyed -1
        // through 4. Only key 0 carries the feedback sentence that bindWkFake shows.
        val config = JSONObject()
            .put("weight", JSONObject().put("defaultWeight", 75))
            .put("piss", JSONArray()
                .put(keyedFeedback("-1", "未检测反馈"))
                .put(keyedFeedback("0", "💡 尿酮未检测出 身体暂未进入燃脂状态"))
                .put(keyedFeedback("1", "1+反馈"))
                .put(keyedFeedback("2", "2+反馈"))
                .put(keyedFeedback("3", "3+反馈"))
                .put(keyedFeedback("4", "4+反馈")))
        return basePending(
            108,
            "每日体重+尿酮检测",
            "请同时记录今日体重和尿酮检测结果 便于综合分析",
            config
        )
    }

    /**
     * The config has a top-level icon and two link objects, each with icon, title, subTitle and
     * url. These go only into the chat payload; bindTextFake shows different link rows.
     */
    internal fun fakeTextPayload(): JSONObject {
        val config = JSONObject()
            .put("icon", "https://images.example/nt2/test/other/2026/08/07/head%20(10)_20260807104525A087.jpg")
            .put("links", JSONArray()
                .put(JSONObject()
                    .put("icon", "https://images.example/nt2/test/other/2026/08/07/48874cecly8gdj804hwz5j20u00u0djj_20260807104646A088.jpg")
                    .put("title", "央视网评银行午休")
                    .put("subTitle", "上班比我晚，下班比我早，午休时间比我长，办个业务还得请假")
                    .put("url", "https://s.weibo.com/weibo?q=%23%E5%A4%AE%E8%A7%86%E7%BD%91%E8%AF%84%E9%93%B6%E8%A1%8C%E5%8D%88%E4%BC%91%23"))
                .put(JSONObject()
                    .put("icon", "https://images.example/nt2/test/other/2026/08/07/0033ImPzly8ifu4n7kjbdj60dw0dw75902_20260807104648A089.jpg")
                    .put("title", "买火车票新增新生预约功能")
                    .put("subTitle", "2026年8月1日至30日，火车票学生预约购票服务中新增新生")
                    .put("url", "https://s.weibo.com/weibo?q=%23%E4%B9%B0%E7%81%AB%E8%BD%A6%E7%A5%A8%E6%96%B0%E5%A2%9E%E6%96%B0%E7%94%9F%E9%A2%84%E7%BA%A6%E5%8A%9F%E8%83%BD%23"))
            )
        // Type 1, giving cardId 90001. This body content differs from the text bindTextFake shows.
        return basePending(
            1,
            "今日热搜榜",
            "哲学的基本问题是思维和存在的关系问题。",
            config
        )
    }

    internal fun fakeWeightPayload(): JSONObject {
        // defaultWeight is a top-level Double here, while fakeWkPayload nests an Int under weight.
        val config = JSONObject().put("defaultWeight", 65.2)
        return basePending(
            101,
            "每日体重登记",
            "请输入今日体重(kg)",
            config
        )
    }

    internal fun fakeUrinePayload(): JSONObject {
        // Same six keys as fakeWkPayload's piss array, but every feedback except key 0 is an empty
        // string.
        val config = JSONObject()
            .put("piss", JSONArray()
                .put(keyedFeedback("-1", ""))
                .put(keyedFeedback("0", "💡 尿酮未检测出 身体暂未进入燃脂状态"))
                .put(keyedFeedback("1", ""))
                .put(keyedFeedback("2", ""))
                .put(keyedFeedback("3", ""))
                .put(keyedFeedback("4", "")))
        return basePending(
            103,
            "尿酮登记",
            "请使用尿酮试纸检测 记录当前尿酮等级",
            config
        )
    }

    internal fun fakeQuestionnairePayload(): JSONObject {
        // questionnaireId and the h5Url argument below carry the same identifier. The body content
        // is empty.
        val config = JSONObject().put("questionnaireId", "HVbQOQCf")
        return basePending(
            106,
            "入营问卷",
            "",
            config,
            "https://questionnaire.example/im/s/HVbQOQCf"
        )
    }

    /**
     * Questionnaire card whose expireTime already lies in the past.
     */
    internal fun fakeQuestionnaireExpiredPayload(): JSONObject {
        // Builds a new pending payload and mutates only that copy, so the plain questionnaire
        // entry is unaffected.
        val pending = fakeQuestionnairePayload()
        // basePending always puts body and config, so neither fallback (returning early or
        // creating config) runs for this input.
        val body = pending.optJSONObject("body") ?: return pending
        val baseConfig = body.optJSONObject("config") ?: JSONObject().also { body.put("config", it) }
        // Adds a fixed date string long past. Everything else matches fakeQuestionnairePayload,
        // including cardId 90106.
        baseConfig.put("expireTime", "2000-01-01")
        return pending
    }

    internal fun fakeSinglePayload(): JSONObject {
        // Single-choice option keys are Ints 1 to 3, while fakeMultiPayload uses String keys.
        val config = JSONObject().put("options", JSONArray()
            .put(JSONObject().put("key", 1).put("name", "A：生活态度：减重不是放弃美食，而是学"))
            .put(JSONObject().put("key", 2).put("name", "B：生活态度：减重不是放弃美食，而是学"))
            .put(JSONObject().put("key", 3).put("name", "C：生活态度：减重不是放弃美食，而是学")))
        // Type 2 with an empty body title; only the content text and options carry meaning.
        return basePending(
            2,
            "",
            "生活态度：减重不是放弃美食，而是学会与身体和解，选择更优质的能量",
            config
        ).apply {
            // put replaces the keys basePending set: cardId goes from 90002 to 23. fromType,
            // fromId (a Long) and operableUserId get values that only this payload carries.
            put("cardId", 23)
            put("fromType", 2)
            put("fromId", 1786442985934L)
            put("operableUserId", "1205510")
        }
    }

    internal fun fakeMultiPayload(): JSONObject {
        val config = JSONObject().put("options", JSONArray()
            .put(JSONObject().put("key", "1").put("name", "经常出差"))
            .put(JSONObject().put("key", "2").put("name", "家人朋友们的支持不足"))
            .put(JSONObject().put("key", "3").put("name", "情绪性进食"))
            .put(JSONObject().put("key", "4").put("name", "没有条件运动"))
            .put(JSONObject().put("key", "5").put("name", "老应酬")))
        // Type 3. cardId is then overridden from 90003 to 10030.
        return basePending(
            3,
            "干预障碍",
            "你觉得在可能遇到哪些障碍？（多选）",
            config
        ).apply { put("cardId", 10030) }
    }

    internal fun fakeInputPayload(): JSONObject {
        // Type 4 with no config. cardId is overridden from 90004 to 10040.
        return basePending(
            4,
            "记录备注",
            "今日想说的话"
        ).apply { put("cardId", 10040) }
    }

    /**
     * Builds the diet payload for one seed. The table uses the same seed for bindDietFake on the
     * matching entry.
     */
    internal fun fakeDietPayload(
        seed: InteractiveCardDietBinder.PreviewSeed = InteractiveCardDietBinder.PreviewSeed.NORMAL
    ): JSONObject {
        // eatingType comes from the current time through mealIndexByNow, so the same seed yields
        // different payloads at different times of day.
        val eatingType = InteractiveCardDietBinder.eatingTypeFromMealIndex(
            InteractiveCardDietBinder.mealIndexByNow()
        )
        // The when covers all three seeds. Each branch yields the body content line and the eat
        // object that goes under config.defaultVals.
        val (content, eat) = when (seed) {
            InteractiveCardDietBinder.PreviewSeed.NORMAL -> {
                // NORMAL sends four foods, all with weight 120 and energy 198; only the
                // macronutrients differ.
                val records = JSONArray()
                    .put(fakeDietFood("米饭", 120, 198, carbohydrate = 44.0, fat = 0.3, protein = 3.5))
                    .put(fakeDietFood("鲜虾", 120, 198, carbohydrate = 0.0, fat = 1.5, protein = 24.0))
                    .put(fakeDietFood("西兰花", 120, 198, carbohydrate = 7.0, fat = 0.4, protein = 4.0))
                    .put(fakeDietFood("诺伽特棒VIP蓝莓（特膳)", 120, 198, carbohydrate = 20.0, fat = 8.0, protein = 15.0))
                val tuple = "✅识别完成！检测到以下食物，请确认或修改：" to JSONObject()
                    .put("records", records)
                    .put("eatingType", eatingType)
                    .put("imgUrl", "")
                tuple
            }
            // EMPTY sends an empty records array with its own content line.
            InteractiveCardDietBinder.PreviewSeed.EMPTY -> {
                val tuple = "✅识别完成！未检测到明确食物，可手动添加：" to JSONObject()
                    .put("records", JSONArray())
                    .put("eatingType", eatingType)
                    .put("imgUrl", "")
                tuple
            }
            InteractiveCardDietBinder.PreviewSeed.SIMPLE -> {
                // SIMPLE sends two foods and adds nutritionBar 1, a key the other seeds omit.
                val records = JSONArray()
                    .put(fakeDietFood("鸡蛋", 50, 72, carbohydrate = 0.6, fat = 5.0, protein = 6.5))
                    .put(fakeDietFood("牛奶", 250, 138, carbohydrate = 12.0, fat = 8.0, protein = 8.0))
                val tuple = "✅识别完成！检测到以下食物，请确认或修改：" to JSONObject()
                    .put("records", records)
                    .put("eatingType", eatingType)
                    .put("imgUrl", "")
                    // 营养条示例
                    .put("nutritionBar", 1)
                tuple
            }
        }
        // Nests eat under defaultVals, giving config = {defaultVals: {eat: {records, eatingType,
        // imgUrl, ...}}}.
        val config = JSONObject().put("defaultVals", JSONObject().put("eat", eat))
        return basePending(
            102,
            "饮食识别结果",
            content,
            config
        ).apply {
            // Each seed gets its own cardId in place of basePending's 90102: NORMAL 10102, EMPTY
            // 10103, SIMPLE 10104.
            put("cardId", when (seed) {
                InteractiveCardDietBinder.PreviewSeed.NORMAL -> 10102
                InteractiveCardDietBinder.PreviewSeed.EMPTY -> 10103
                InteractiveCardDietBinder.PreviewSeed.SIMPLE -> 10104
            })
        }
    }

    private fun fakeDietFood(
        name: String,
        weight: Int,
        calorie: Int,
        carbohydrate: Double = 0.0,
        fat: Double = 0.0,
        protein: Double = 0.0
    ): JSONObject {
        // foodUnit is always grams, and omitted macronutrients default to 0.0. fakeDietFood("x",
        // 50, 72) sends zero carbohydrate, fat and protein.
        return JSONObject()
            .put("foodName", name)
            .put("foodWeight", weight)
            .put("foodUnit", "g")
            .put("foodEnergy", calorie)
            .put("carbohydrate", carbohydrate)
            .put("fat", fat)
            .put("protein", protein)
    }

    internal fun fakePhotoPayload(): JSONObject {
        // Type 111, cardId 90111, with no config.
        return basePending(
            111,
            "照片上传",
            "请按照提示上传对应照片"
        )
    }

    internal fun fakeWaterPayload(): JSONObject {
        // drink_goal and drink are sent as strings, while the option values are Ints of 200 and
        // 400.
        val config = JSONObject()
            .put("drink_goal", "2000")
            .put("drink", "800")
            .put("options", JSONArray()
                .put(JSONObject().put("name", "一杯").put("value", 200))
                .put(JSONObject().put("name", "两杯").put("value", 400)))
        // Type 105, cardId 90105.
        return basePending(
            105,
            "饮水登记",
            "记录今日饮水量 保持充足水分有助于代谢",
            config
        )
    }

    // ---------- submitted payloads (result layout) ----------

    private fun resultJson(r: FakeResult): JSONObject {
        // Serialises a FakeResult into the object stored under submission.result. answerInCapsule
        // has no field here, so it only affects the dialog.
        val rowsArr = JSONArray()
        // Rows keep their order as label/value objects; the waist-hip result gives two such
        // objects.
        for ((k, v) in r.rows) rowsArr.put(JSONObject().put("label", k).put("value", v))
        // The footer becomes JSON null when both label and value are empty, the same rule
        // bindResultFake uses to hide it.
        val footer: Any = if (r.footerLabel.isEmpty() && r.footerValue.isEmpty()) {
            JSONObject.NULL
        } else {
            JSONObject().put("label", r.footerLabel).put("value", r.footerValue)
        }
        // icon is always an empty string; other texts are sent untrimmed.
        return JSONObject()
            .put("icon", "")
            .put("title", r.title)
            .put("subtitle", r.subtitle)
            .put("desc", r.desc)
            .put("rows", rowsArr)
            .put("footer", footer)
    }

    internal fun baseSubmitted(cardType: Int, bodyTitle: String, result: FakeResult): JSONObject {
        // Common shape of every submitted payload: status submitted, cardId 91000 plus cardType,
        // an empty body config, and a submission holding a fixed submittedAt and resultJson's
        // output. Unlike basePending, it receives the InteractiveCard constant from the table and
        // omits debugLocalModify.
        return JSONObject()
            .put("businessID", "nt_interactive_card")
            .put("cardId", 91000 + cardType)
            .put("cardType", cardType)
            .put("status", InteractiveCard.STATUS_SUBMITTED)
            .put("operableUserId", "")
            .put("fromType", 0)
            .put("fromId", "")
            .put("body", JSONObject()
                .put("title", bodyTitle)
                .put("content", "")
                .put("h5Url", "")
                .put("config", JSONObject()))
            .put("submission", JSONObject()
                .put("submittedAt", 1784792200)
                .put("result", resultJson(result)))
    }

    /**
     * Two question rows and a desc with no subtitle. The dialog hides subtitle, footer and expand,
     * and shows the rows plus a start-aligned desc.
     */
    internal fun fakeFeelingResult() = FakeResult(
        "提交成功",
        desc = "💪 请继续保持当前节奏，我们会根据你的反馈及时调整方案。",
        rows = listOf("最近感受轻松吗?" to "一般般", "饱腹感" to "正好")
    )

    /**
     * Subtitle and desc only. With no rows, the rows container, footer and expand control all stay
     * hidden.
     */
    internal fun fakeWeightResult() = FakeResult(
        "提交成功",
        subtitle = "今日体重69.0kg（下降0.5kg）",
        desc = "💪 连续打卡15天 继续保持！请早上空腹、排便后测量，尽量固定同一时间。"
    )

    /**
     * Two measurement rows under a start-aligned desc; no subtitle.
     */
    internal fun fakeWaistHipResult() = FakeResult(
        "提交成功",
        desc = "🔔 请使用软尺在肚脐水平位置测量腰围；臀部最宽处测量臀围。",
        rows = listOf("腰围" to "64cm", "臀围" to "90cm")
    )

    /**
     * Eight rows and nothing else. With more than six rows, the result layout shows its expand
     * control.
     */
    internal fun fakeQuestionnaireResult() = FakeResult(
        "提交成功",
        rows = listOf(
            "1. 近一周睡眠质量如何？" to "一般",
            "2. 是否有夜间醒来？" to "偶尔",
            "3. 白天是否感到困倦？" to "是",
            "4. 运动频率？" to "每周3次",
            "5. 饮食规律？" to "较规律",
            "6. 压力自评？" to "中等",
            "7. 是否遵医嘱服药？" to "是",
            "8. 其他想补充的？" to "无"
        )
    )

    /**
     * Two rows with a desc. The weight text duplicates fakeWeightResult's subtitle figures but is
     * set independently.
     */
    internal fun fakeWkResult() = FakeResult(
        "提交成功",
        desc = "💡 尿酮未检出，身体暂未进入燃脂状态",
        rows = listOf(
            "体重" to "69.0kg（下降0.5kg）",
            "尿酮" to "无颜色"
        )
    )

    /**
     * Subtitle and desc only, like the blood-pressure and urine results.
     */
    internal fun fakeBsResult() = FakeResult(
        "提交成功",
        subtitle = "早餐后血糖 6.4 mmol/L",
        desc = "💡 建议餐后 2 小时测量，便于对比趋势。"
    )

    internal fun fakeBpResult() = FakeResult(
        "提交成功",
        subtitle = "120/80 mmHg",
        desc = "💡 请保持每日同一时间测量，测量前静坐休息 5 分钟。"
    )

    internal fun fakeUrineResult() = FakeResult(
        "提交成功",
        subtitle = "今日尿酮：无颜色",
        desc = "💡 尿酮未检出，身体暂未进入燃脂状态"
    )

    /**
     * Title only. The dialog hides every other part, and the payload sends empty strings, an empty
     * rows array and a null footer.
     */
    internal fun fakeTextReadResult() = FakeResult("已阅读")

    /**
     * The only result with a footer, so its payload's footer is an object rather than null. Both
     * the subtitle total and the footer value are written by hand, not summed from the rows.
     */
    internal fun fakeDietResult() = FakeResult(
        "提交成功",
        subtitle = "午餐已登记，共978kcal",
        rows = listOf(
            "糙米饭" to "200g · 232kcal",
            "虾仁" to "220g · 187kcal",
            "西兰花" to "150g · 50kcal"
        ),
        footerLabel = "合计热量",
        footerValue = "978kcal"
    )

    /**
     * answerInCapsule with no rows centres desc in the dialog. single_result also sends an empty
     * body title with it.
     */
    internal fun fakeSingleResult() = FakeResult(
        "提交成功",
        subtitle = "今日的体重是否已登记？",
        desc = "还没登记",
        answerInCapsule = true
    )

    /**
     * The desc is one pre-joined string of the selected labels, centred because rows is empty.
     */
    internal fun fakeMultiResult() = FakeResult(
        "提交成功",
        subtitle = "你觉得在可能遇到哪些障碍？",
        desc = "家人朋友们的支持不足、情绪性进食、老应酬",
        answerInCapsule = true
    )

    /**
     * Desc repeats the text bindInputFake presets in the edit field, centred as a capsule answer.
     */
    internal fun fakeInputResult() = FakeResult(
        "提交成功",
        subtitle = "今日想说的话",
        desc = "今天吃的很多心情很不错",
        answerInCapsule = true
    )

    /**
     * No rows and answerInCapsule false, so the desc stays start-aligned.
     */
    internal fun fakePhotoResult() = FakeResult(
        "提交成功",
        subtitle = "照片已上传",
        desc = "体态照 3 张 / 个人照 1 张 / 化验单 2 张"
    )

    /**
     * A capsule answer with no rows, so the desc is centred under the subtitle.
     */
    internal fun fakeWaterResult() = FakeResult(
        "提交成功",
        subtitle = "本次饮水 400ml",
        desc = "今日已饮水 1200ml",
        answerInCapsule = true
    )

}
