package com.common.core.init

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast

/**
 * 内测排障面板的弹窗：按钮点按显示报告（可选择、可复制、可清空），长按直接复制。
 */
object InternalTestTracePanelUi {

    private const val EMPTY_HINT = "暂无记录"

    @JvmStatic
    @JvmOverloads
    fun bindReportButton(
        button: View?,
        context: Context,
        title: String,
        report: () -> String,
        onClear: (() -> Unit)? = null,
    ) {
        button ?: return
        button.setOnClickListener { showReport(context, title, report, onClear) }
        button.setOnLongClickListener {
            copyReport(context, title, report)
            true
        }
    }

    @JvmStatic
    @JvmOverloads
    fun bindDocumentButton(
        button: View?,
        context: Context,
        title: String,
        document: () -> TracePanelDocument,
        onClear: (() -> Unit)? = null,
        emptyHint: String = EMPTY_HINT,
    ) {
        button ?: return
        button.setOnClickListener {
            showText(context, title, document().toCopyText().ifBlank { emptyHint }, onClear)
        }
        button.setOnLongClickListener {
            copy(context, title, document().toCopyText())
            true
        }
    }

    @JvmStatic
    @JvmOverloads
    fun showReport(context: Context, title: String, report: () -> String, onClear: (() -> Unit)? = null) {
        showText(context, title, report().ifBlank { EMPTY_HINT }, onClear)
    }

    @JvmStatic
    fun copyReport(context: Context, title: String, report: () -> String) {
        copy(context, title, report())
    }

    @JvmStatic
    fun showCopyableText(context: Context, title: String, text: String) {
        showText(context, title, text, null)
    }

    private fun showText(context: Context, title: String, text: String, onClear: (() -> Unit)?) {
        val padding = (12 * context.resources.displayMetrics.density).toInt()
        val body = TextView(context).apply {
            this.text = text
            textSize = 12f
            setTextIsSelectable(true)
            setPadding(padding, padding, padding, padding)
        }
        val builder = AlertDialog.Builder(context)
            .setTitle(title)
            .setView(ScrollView(context).apply { addView(body) })
            .setPositiveButton("复制") { _, _ -> copy(context, title, text) }
            .setNegativeButton("关闭", null)
        if (onClear != null) {
            builder.setNeutralButton("清空") { _, _ -> onClear() }
        }
        builder.show()
    }

    private fun copy(context: Context, label: String, text: String) {
        if (text.isBlank()) {
            Toast.makeText(context, EMPTY_HINT, Toast.LENGTH_SHORT).show()
            return
        }
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
        Toast.makeText(context, "已复制", Toast.LENGTH_SHORT).show()
    }
}
