package com.lib.im.interactivecard

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.common.core.im.ImRegistry

/**
 * H5 / 问卷卡片待填写面板：标题、说明与「去填写」，点击经宿主链接路由打开页面，
 * 宿主未接管时在卡片链接弹层中打开。
 */
class InteractiveCardH5Binder(private val panel: View) {

    private val container: LinearLayout = (panel as? LinearLayout) ?: LinearLayout(panel.context)
    private val title = TextView(panel.context).apply { textSize = 15f; setTextColor(0xFF333333.toInt()) }
    private val prompt = TextView(panel.context).apply { textSize = 13f; setTextColor(0xFF666666.toInt()) }
    private val open = Button(panel.context).apply { text = "去填写"; gravity = Gravity.CENTER }

    init {
        container.orientation = LinearLayout.VERTICAL
        if (container.childCount == 0) {
            container.addView(title)
            container.addView(prompt)
            container.addView(open, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    fun bind(card: InteractiveCardMessageBean, canOperate: Boolean) {
        title.text = card.titleText.ifEmpty { "问卷" }
        InteractiveCardUi.bindPromptRow(prompt, card.promptText)
        bindUrl(card.h5Url)
        InteractiveCardUi.applySubmitEnabled(open, canOperate && card.h5Url.isNotBlank())
    }

    fun bindUrl(url: String) {
        open.setOnClickListener {
            val target = url.trim()
            if (target.isEmpty()) return@setOnClickListener
            if (!ImRegistry.dispatchTextLinkClick(it.context, target)) {
                InteractiveCardLinkSheet.show(it.context, title.text.toString(), target)
            }
        }
    }

    fun reset() {
        title.text = ""
        prompt.text = ""
        open.setOnClickListener(null)
    }
}
