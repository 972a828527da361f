/*
 * Binds a text link card: a title (with a default when empty), an icon and the prompt body,
 * followed by one inflated row per content link. Tapping a row with a non-blank URL reports the
 * click through InteractiveCardText and then opens InteractiveCardLinkSheet. Icons load through
 * Glide only for http or https URLs; anything else shows a local placeholder drawable.
 */
package com.lib.im.interactivecard

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.lib.im.R

/**
 * 文本链接卡视图绑定：标题 + icon + 正文 + 链接列表。
 */
class InteractiveCardTextBinder(itemView: View) {

    private val panel: View = itemView.findViewById(R.id.nt_interactive_card_text_pending)
    private val icon: ImageView = itemView.findViewById(R.id.nt_text_card_icon)
    private val title: TextView = itemView.findViewById(R.id.nt_text_card_title)
    private val body: TextView = itemView.findViewById(R.id.nt_text_card_body)
    private val links: LinearLayout = itemView.findViewById(R.id.nt_text_card_links)

    fun panel(): View = panel

    fun hide() {
        panel.visibility = View.GONE
    }

    fun bind(msg: InteractiveCardMessageBean, canOperate: Boolean) {
        panel.visibility = View.VISIBLE
        title.text = msg.titleText.ifEmpty { "内容卡片" }
        InteractiveCardUi.bindPromptRow(body, msg.promptText)
        loadIcon(icon, msg.contentIcon, cornerDp = 3, emptyRes = R.drawable.ic_interactive_card_header_tip)
        // Rows are rebuilt from scratch on every bind, so a recycled view never keeps links from
        // an earlier message.
        links.removeAllViews()
        for (item in msg.contentLinks) {
            val row = LayoutInflater.from(links.context)
                .inflate(R.layout.im_message_text_card_link_row, links, false)
            loadIcon(row.findViewById(R.id.nt_text_card_link_icon), item.icon, cornerDp = 5, emptyRes = R.drawable.ic_interactive_card_header_link)
            row.findViewById<TextView>(R.id.nt_text_card_link_title).text = item.title
            val subtitle = row.findViewById<TextView>(R.id.nt_text_card_link_subtitle)
            val sub = item.subTitle.trim()
            // A blank subtitle hides its view, so the title sits alone in the row.
            if (sub.isEmpty()) {
                subtitle.visibility = View.GONE
            } else {
                subtitle.visibility = View.VISIBLE
                subtitle.text = sub
            }
            // The click is reported before the sheet opens; the sheet receives the untrimmed
            // subtitle.
            row.setOnClickListener {
                val url = item.url.trim()
                if (url.isEmpty()) return@setOnClickListener
                InteractiveCardText.reportClickUrl(msg, url)
                InteractiveCardLinkSheet.show(
                    row.context,
                    item.title,
                    url,
                    item.icon,
                    item.subTitle,
                )
            }
            links.addView(row)
        }
    }

    /**
     * Any earlier Glide request is cleared before a placeholder is set, so a late load cannot
     * overwrite it. Example: cornerDp 3 at density 2.0 gives 6 px corners; the minimum is 1 px.
     */
    private fun loadIcon(target: ImageView, url: String, cornerDp: Int, emptyRes: Int) {
        val safe = normalizeHttpUrl(url)
        val cornerPx = (cornerDp * target.resources.displayMetrics.density).toInt().coerceAtLeast(1)
        if (safe.isNullOrEmpty()) {
            Glide.with(target).clear(target)
            target.setImageResource(emptyRes)
            target.scaleType = ImageView.ScaleType.FIT_CENTER
            val pad = (3 * target.resources.displayMetrics.density).toInt()
            target.setPadding(pad, pad, pad, pad)
            return
        }
        // Clears the padding a placeholder may have left on this recycled view.
        target.setPadding(0, 0, 0, 0)
        target.scaleType = ImageView.ScaleType.CENTER_CROP
        Glide.with(target)
            .load(safe)
            .transform(CenterCrop(), RoundedCorners(cornerPx))
            .into(target)
    }

    private fun normalizeHttpUrl(raw: String): String? {
        val url = raw.trim()
        if (url.isEmpty()) return null
        val lower = url.lowercase()
        if (!lower.startsWith("http://") && !lower.startsWith("https://")) return null
        return url.replace(" ", "%20")
    }
}
