package com.lib.im.interactivecard

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 卡片内容链接：底部弹层，标题 + 副标题 + 页面。
 */
object InteractiveCardLinkSheet {

    fun show(context: Context, title: String, url: String, icon: String = "", subTitle: String = "") {
        val density = context.resources.displayMetrics.density
        val pad = (16 * density).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(0xFFFFFFFF.toInt())
            setPadding(pad, pad, pad, 0)
        }
        root.addView(TextView(context).apply {
            text = title
            textSize = 16f
            setTextColor(0xFF333333.toInt())
        })
        if (subTitle.isNotBlank()) {
            root.addView(TextView(context).apply {
                text = subTitle.trim()
                textSize = 13f
                setTextColor(0xFF888888.toInt())
            })
        }
        val web = WebView(context).apply {
            webViewClient = WebViewClient()
            settings.javaScriptEnabled = true
            loadUrl(url)
        }
        val height = (context.resources.displayMetrics.heightPixels * 0.7f).toInt()
        root.addView(web, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height))
        Dialog(context).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(root)
            setCanceledOnTouchOutside(true)
            setOnDismissListener {
                root.removeView(web)
                web.destroy()
            }
            window?.setGravity(Gravity.BOTTOM)
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            show()
        }
    }
}
