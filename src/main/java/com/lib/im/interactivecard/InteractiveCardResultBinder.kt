/*
 * Binds the result panel that an interactive card shows after submission, inside a message list
 * row. bind either shows a fixed expired-questionnaire state or fills the icon, title, subtitle,
 * description, detail rows, footer and expand toggle from the message bean. Detail rows live in
 * boundRows and are drawn incrementally by renderRows. A key built from the shown content decides
 * whether a rebind keeps the user's expand state. For weight-ketone cards, resolveDisplay may turn
 * the subtitle into rows and look up a hint for the urine-ketone value. Collapsing offsets the
 * enclosing RecyclerView so the expand button keeps its screen position.
 */
package com.lib.im.interactivecard

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewParent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.lib.im.R
import com.tencent.qcloud.tuikit.timcommon.util.NtRecyclerBringIntoView
import com.tencent.qcloud.tuikit.tuichat.util.MessageListFollowBottom

/**
 * 交互卡片「提交后」结果面板绑定。
 * 数据键不变时保留明细行当前的展开/折叠状态。
 */
class InteractiveCardResultBinder(private val itemView: View) {

    private val panel: View = itemView.findViewById(R.id.nt_interactive_card_result)
    private val iconView: ImageView =
        itemView.findViewById(R.id.nt_interactive_card_result_icon)
    private val statusView: TextView = itemView.findViewById(R.id.nt_weight_card_result_status)
    private val detailView: TextView = itemView.findViewById(R.id.nt_weight_card_result_detail)
    private val descView: TextView = itemView.findViewById(R.id.nt_interactive_card_result_desc)
    private val rowsContainer: LinearLayout =
        itemView.findViewById(R.id.nt_interactive_card_result_rows)
    private val footerPanel: View =
        itemView.findViewById(R.id.nt_interactive_card_result_footer)
    private val footerLabelView: TextView =
        itemView.findViewById(R.id.nt_interactive_card_result_footer_label)
    private val footerValueView: TextView =
        itemView.findViewById(R.id.nt_interactive_card_result_footer_value)
    private val expandPanel: View =
        itemView.findViewById(R.id.nt_interactive_card_result_expand)
    private val expandIconView: ImageView =
        itemView.findViewById(R.id.nt_interactive_card_result_expand_icon)

    /**
     * Snapshot of message id, card type, shown texts, rows and raw footer values; when it changes,
     * rows are rebuilt from scratch and collapsed again.
     */
    private var boundKey: String? = null
    /**
     * The only source renderRows reads, so row content always reflects the last key change rather
     * than the current message.
     */
    private var boundRows: List<Pair<String, String>> = emptyList()
    /** 默认折叠（仅展示前 [ROWS_COLLAPSED_SHOW] 行）；用户点展开后才展示剩余行。 */
    private var rowsExpanded = false

    /**
     * Only hides the panel; the key, rows and expand state survive, so a later bind with the same
     * key restores the same expansion.
     */
    fun hide() {
        panel.visibility = View.GONE
    }

    fun bind(msg: InteractiveCardMessageBean) {
        panel.visibility = View.VISIBLE
        if (msg.isQuestionnaireExpiredResult) {
            bindExpiredQuestionnaire()
            // Posted so the height notification runs after this bind has finished changing the
            // panel's content.
            panel.post { MessageListFollowBottom.notifyContentHeightSettledFrom(panel) }
            return
        }
        // 1. 顶栏（图标/标题/摘要/描述）每次都重新绑定。
        bindResultIcon(msg.submittedIconUrl)
        statusView.visibility = View.VISIBLE
        // A blank or whitespace-only title falls back to the default success text.
        statusView.text = msg.submittedTitleText.trim().ifEmpty { "提交成功" }

        // Submitted rows are trimmed before resolution and again afterwards, so rows from either
        // source are normalized the same way.
        val resolved = resolveDisplay(
            msg,
            msg.submittedSubtitleText.trim(),
            msg.submittedDescText.trim(),
            trimRows(msg.submittedRows),
        )
        val subtitle = resolved.subtitle.trim()
        val desc = resolved.desc.trim()
        val rows = trimRows(resolved.rows)
        if (subtitle.isNotEmpty()) {
            detailView.visibility = View.VISIBLE
            detailView.text = subtitle
        } else {
            detailView.visibility = View.GONE
            detailView.text = ""
        }
        if (desc.isNotEmpty()) {
            descView.visibility = View.VISIBLE
            descView.text = desc
            // Centering depends on the resolved rows, so a weight-ketone subtitle that was parsed
            // into rows keeps the description left-aligned.
            val descCentered = rows.isEmpty() &&
                (msg.isSingleCard || msg.isMultiCard || msg.isInputCard || msg.isWaterCard)
            // 单选/多选/输入/饮水卡没有明细行时描述居中，否则靠左。
            descView.gravity = if (descCentered) Gravity.CENTER else Gravity.START
            descView.textAlignment = if (descCentered) View.TEXT_ALIGNMENT_CENTER else View.TEXT_ALIGNMENT_VIEW_START
        } else {
            descView.visibility = View.GONE
            descView.text = ""
        }

        // 2. 明细行仅在数据键变化时重置；键未变时保留用户当前的展开/折叠状态。
        val newKey = "${msg.getId()}|${msg.cardType}|$subtitle|$desc|$rows|" +
            "${msg.submittedFooterLabel}|${msg.submittedFooterValue}"
        if (boundKey != newKey) {
            boundKey = newKey
            boundRows = rows
            rowsExpanded = false
            rowsContainer.removeAllViews()
        }
        // Runs even when the key is unchanged, so children that were kept are rebound to boundRows
        // and the visible count follows rowsExpanded.
        renderRows()
        run {
            val footerLabel = msg.submittedFooterLabel.trim()
            val footerValue = msg.submittedFooterValue.trim()
            if (footerLabel.isEmpty() && footerValue.isEmpty()) {
                footerPanel.visibility = View.GONE
            } else {
                footerPanel.visibility = View.VISIBLE
                footerLabelView.text = footerLabel
                footerValueView.text = footerValue
            }
        }
        // Example: 7 rows exceed the threshold of 6, so the toggle appears and 5 rows show while
        // collapsed; with exactly 6 rows there is no toggle and all 6 show.
        if (boundRows.size > ROWS_COLLAPSE_AT) {
            expandPanel.visibility = View.VISIBLE
            // 0=展开态，180=折叠态。
            expandIconView.rotation = if (rowsExpanded) 0f else 180f
            // 展开按钮不获取焦点。
            expandPanel.isFocusable = false
            expandPanel.isFocusableInTouchMode = false
            expandIconView.isFocusable = false
            NtRecyclerBringIntoView.markSuppress(expandPanel)
            NtRecyclerBringIntoView.markSuppress(panel)
            // The listener is reassigned on each bind and reads the binder's current rowsExpanded,
            // not a value captured at bind time.
            expandPanel.setOnClickListener {
                if (!rowsExpanded) {
                    rowsExpanded = true
                    renderRows()
                    expandIconView.rotation = 0f   // 展开态
                } else {
                    // 收起明细，并保持展开按钮在列表中的位置。
                    collapseRowsPinningExpandButton()
                }
            }
        } else {
            expandPanel.visibility = View.GONE
            expandPanel.setOnClickListener(null)
        }

        panel.post { MessageListFollowBottom.notifyContentHeightSettledFrom(panel) }
    }

    /** 「收起明细」：按行区收缩的高度差偏移所在条目，使展开按钮留在原处。 */
    private fun collapseRowsPinningExpandButton() {
        val rv = findMessageRecyclerView()
        val itemView = findHostingItemView(rv)
        val lm = rv?.layoutManager as? LinearLayoutManager
        // Adapter position and item top are read before renderRows shrinks the rows, because
        // afterwards they describe the collapsed layout.
        val adapterPos = if (rv != null && itemView != null) rv.getChildAdapterPosition(itemView) else RecyclerView.NO_POSITION
        val refTop = itemView?.top ?: 0
        // The expanded height of the rows, taken before the surplus rows are removed.
        val snapshotHeight = rowsContainer.height
        NtRecyclerBringIntoView.armSuppressLayoutGapScroll()
        rowsExpanded = false
        renderRows()
        // 箭头转到折叠态。
        expandIconView.rotation = 180f
        // On each early exit below except a zero delta, the suppression armed above is cleared
        // before returning.
        if (rv == null || lm == null || itemView == null || adapterPos == RecyclerView.NO_POSITION) {
            NtRecyclerBringIntoView.clearSuppressLayoutGapScroll()
            return
        }
        if (snapshotHeight <= 0) {
            NtRecyclerBringIntoView.clearSuppressLayoutGapScroll()
            return
        }
        val measureWidth = rowsContainer.width
        if (measureWidth <= 0) {
            NtRecyclerBringIntoView.clearSuppressLayoutGapScroll()
            return
        }
        // Measures synchronously at the current width with unbounded height, so the collapsed
        // height is known before the next layout pass.
        rowsContainer.measure(
            View.MeasureSpec.makeMeasureSpec(measureWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        )
        val targetHeight = rowsContainer.measuredHeight
        // Example: expanded 700 px and collapsed 500 px give a delta of 200; an item top of -300
        // becomes an offset of -100. The item moves down 200 px, exactly the distance the button
        // moved up inside it.
        val heightDelta = snapshotHeight - targetHeight
        if (heightDelta == 0) return
        // 以条目原 top 加上高度差作为偏移，一次滚动到位。
        lm.scrollToPositionWithOffset(adapterPos, refTop + heightDelta)
        NtRecyclerBringIntoView.armSuppressLayoutGapScroll()
    }

    private fun findMessageRecyclerView(): RecyclerView? {
        // Walks up from the row's itemView to the nearest RecyclerView ancestor; returns null
        // while the row is detached.
        var p: ViewParent? = itemView.parent
        while (p != null) {
            if (p is RecyclerView) return p
            p = p.parent
        }
        return null
    }

    /**
     * Climbs from the panel to the RecyclerView's direct child, the view getChildAdapterPosition
     * expects; returns null if the chain ends or a parent is not a View.
     */
    private fun findHostingItemView(rv: RecyclerView?): View? {
        if (rv == null) return null
        var v: View = panel
        while (true) {
            val parent = v.parent ?: return null
            if (parent === rv) return v
            v = parent as? View ?: return null
        }
    }

    private fun bindExpiredQuestionnaire() {
        bindResultIcon("")
        statusView.visibility = View.VISIBLE
        statusView.text = "问卷已过期"
        detailView.visibility = View.GONE
        detailView.text = ""
        descView.visibility = View.GONE
        descView.text = ""
        rowsContainer.removeAllViews()
        rowsContainer.visibility = View.GONE
        footerPanel.visibility = View.GONE
        expandPanel.visibility = View.GONE
        expandPanel.setOnClickListener(null)
        // Normal keys always contain '|', so this marker never matches one, and the next normal
        // bind rebuilds the rows.
        boundKey = "questionnaire-expired"
        boundRows = emptyList()
        rowsExpanded = false
    }

    /** 渲染明细行；超过 [ROWS_COLLAPSE_AT] 行且未展开时只展示前 [ROWS_COLLAPSED_SHOW] 行。 */
    private fun renderRows() {
        // With no rows, renderRows clears and hides the container; bind also hides the toggle,
        // because 0 is not above the threshold.
        if (boundRows.isEmpty()) {
            rowsContainer.removeAllViews()
            rowsContainer.visibility = View.GONE
            return
        }
        rowsContainer.visibility = View.VISIBLE
        // Example: 8 rows collapsed give 5 visible; after expanding, all 8 are visible.
        val collapse = !rowsExpanded && boundRows.size > ROWS_COLLAPSE_AT
        val visibleCount = if (collapse) ROWS_COLLAPSED_SHOW else boundRows.size

        // 与当前子 View 对齐：不足则 inflate 补齐，多余则从尾部移除；只改列表项差异，不全量重建。
        while (rowsContainer.childCount > visibleCount) {
            rowsContainer.removeViewAt(rowsContainer.childCount - 1)
        }
        val inflater = LayoutInflater.from(rowsContainer.context)
        // Inflates only the missing indices; attachToRoot is false and addView places each new row
        // at the end, in index order.
        for (i in rowsContainer.childCount until visibleCount) {
            val (label, value) = boundRows[i]
            val row = inflater.inflate(
                R.layout.im_message_interactive_card_result_row,
                rowsContainer,
                false,
            )
            row.findViewById<TextView>(R.id.nt_interactive_card_result_row_label).text = label.trim()
            row.findViewById<TextView>(R.id.nt_interactive_card_result_row_value).text = value.trim()
            rowsContainer.addView(row)
        }
        // Rewrites the texts of all visible children, so rows kept from an earlier call show the
        // current boundRows.
        for (i in 0 until minOf(visibleCount, rowsContainer.childCount)) {
            val (label, value) = boundRows[i]
            val row = rowsContainer.getChildAt(i)
            row.findViewById<TextView>(R.id.nt_interactive_card_result_row_label).text = label.trim()
            row.findViewById<TextView>(R.id.nt_interactive_card_result_row_value).text = value.trim()
        }
    }

    /**
     * Trims both sides and drops a row only if both are blank; for example (" ", "") is removed,
     * while ("", "x") is kept.
     */
    private fun trimRows(rows: List<Pair<String, String>>): List<Pair<String, String>> {
        return rows
            .map { it.first.trim() to it.second.trim() }
            .filter { (label, value) -> label.isNotEmpty() || value.isNotEmpty() }
    }

    private fun bindResultIcon(rawUrl: String) {
        // Spaces are encoded as %20, and only http or https URLs are loaded; anything else,
        // including an empty string, clears any Glide load and shows the bundled success icon.
        val url = rawUrl.trim().replace(" ", "%20")
        if (url.startsWith("http://", ignoreCase = true) || url.startsWith("https://", ignoreCase = true)) {
            Glide.with(iconView)
                .load(url)
                .into(iconView)
        } else {
            Glide.with(iconView).clear(iconView)
            iconView.setImageResource(R.drawable.ic_weight_card_success)
        }
    }

    private data class Display(
        val subtitle: String,
        val desc: String,
        val rows: List<Pair<String, String>>,
    )

    /**
     * Non-weight-ketone cards pass through unchanged. For weight-ketone cards, submitted rows win
     * over the subtitle. Otherwise a parsable subtitle becomes two rows. In both cases the
     * subtitle is cleared. If neither applies, the subtitle stays and rows become empty.
     */
    private fun resolveDisplay(
        msg: InteractiveCardMessageBean,
        subtitle: String,
        desc: String,
        rows: List<Pair<String, String>>,
    ): Display {
        if (!msg.isWeightKetoneCard) return Display(subtitle, desc, rows)
        if (rows.isNotEmpty()) {
            // The value of the first row whose label contains "尿酮" becomes the hint key; a
            // non-empty submitted desc always takes precedence over the hint.
            val piss = rows.firstOrNull { it.first.contains("尿酮") }?.second
            return Display(
                subtitle = "",
                desc = desc.ifEmpty { tipFromPissLabel(msg, piss) },
                rows = rows,
            )
        }
        val parsed = parseWeightKetoneSubtitle(subtitle)
        if (parsed != null) {
            val piss = parsed.firstOrNull { it.first.contains("尿酮") }?.second
            return Display(
                subtitle = "",
                desc = desc.ifEmpty { tipFromPissLabel(msg, piss) },
                rows = parsed,
            )
        }
        return Display(subtitle, desc, emptyList())
    }

    /**
     * Example: "今日体重 60kg；尿酮 +" splits at the separator into weight "60kg" and value "+", giving
     * [("体重","60kg"), ("尿酮","+")]. A blank side becomes "—", and if both sides are blank the
     * result is null.
     */
    private fun parseWeightKetoneSubtitle(subtitle: String): List<Pair<String, String>>? {
        val s = subtitle.trim()
        if (s.isEmpty()) return null
        val idx = s.indexOf(WK_SUBTITLE_SEP)
        if (idx < 0) return null
        val weight = s.substring(0, idx).trim().removePrefix("今日体重").trim()
        val piss = s.substring(idx + WK_SUBTITLE_SEP.length).trim()
        if (weight.isEmpty() && piss.isEmpty()) return null
        return listOf(
            "体重" to weight.ifEmpty { "—" },
            "尿酮" to piss.ifEmpty { "—" },
        )
    }

    /**
     * First tries a direct hint map lookup by the key. Then it builds options from the payload and
     * matches the key against either option value or label. A null or blank key, or no match,
     * yields "".
     */
    private fun tipFromPissLabel(msg: InteractiveCardMessageBean, pissLabelOrValue: String?): String {
        val key = pissLabelOrValue?.trim().orEmpty()
        if (key.isEmpty()) return ""
        // A hint that is blank after trimming is skipped, so the lookup falls through to the
        // option list.
        msg.pissOptionHints[key]?.trim()?.takeIf { it.isNotEmpty() }?.let { return it }
        val opt = InteractiveCardUrineKetone.optionsFromPayload(
            msg.pissOptionLabels,
            msg.pissOptionHints,
        ).firstOrNull { it.value == key || it.label == key }
        return opt?.hint?.trim() ?: ""
    }

    companion object {
        /** 总行数阈值：大于此值才显示展开/收起按钮。 */
        private const val ROWS_COLLAPSE_AT = 6

        /** 折叠态默认展示的行数。 */
        private const val ROWS_COLLAPSED_SHOW = 5

        /**
         * The separator includes the ketone label, so the text after it is only the value.
         */
        private const val WK_SUBTITLE_SEP = "；尿酮"
    }
}
