/*
 * Resolves a web address for a chat target's intervention records through the transport and opens
 * it in the in-app web view. resolve trims the id, queries CgmJsonTransport and always answers
 * through the callback, with a trimmed non-empty url or with null on blank input, a missing url or
 * a failure. open launches WebViewActivity with the url passed through CommonUtils.getAddedUrl, so
 * callers feed it resolve's result.
 */
package com.veltefen.xuser.im.nav

import android.content.Context
import android.content.Intent
import android.text.TextUtils

import com.alibaba.fastjson.JSONObject
import com.common.core.L
import com.veltefen.xuser.activity.WebViewActivity
import com.veltefen.xuser.common.CommonUtils
import com.veltefen.xuser.network.transport.CgmJsonTransport
import com.veltefen.xuser.network.transport.LegacyJsonCallback

/**
 * 聊天页干预记录入口：拉取接口返回的干预记录 web 地址后在内置浏览器中打开。
 */
object ChatInterventionRecordLauncher {

    private const val TAG = "ChatInterventionRecord"

    @JvmStatic
    fun resolve(imType: Int, id: String, callback: (String?) -> Unit) {
        val targetId = id.trim()
        // A blank id such as "  " trims to "" and answers null at once, with no network call.
        if (targetId.isEmpty()) {
            callback(null)
            return
        }
        CgmJsonTransport.getServInterventionUrl(imType, targetId, object : LegacyJsonCallback {
            override fun onSuccess(data: JSONObject) {
                // A missing key or a non-string value gives null, which orEmpty turns into "", so
                // the callback receives null rather than an empty string.
                val raw = data["interventionUrl"] as? String
                val url = raw?.trim().orEmpty()
                L.i(TAG, "resolve imType=$imType id=$targetId urlEmpty=${url.isEmpty()}")
                callback(url.takeIf { it.isNotEmpty() })
            }

            override fun onFail(throwable: Throwable) {
                L.i(TAG, "resolve fail: ${throwable.message}")
                callback(null)
            }

            override fun onToast(message: String) {
                // 静默处理，不弹窗
            }
        })
    }

    @JvmStatic
    fun open(context: Context, url: String) {
        // Covers both null and empty strings, but a whitespace-only url is not trimmed here and
        // would still open.
        if (TextUtils.isEmpty(url)) {
            L.i(TAG, "open skipped: empty url")
            return
        }
        L.i(TAG, "open $url")
        val i = Intent(context, WebViewActivity::class.java).apply {
            putExtra("com.nu.extra.url", CommonUtils.getAddedUrl(url))
        }
        context.startActivity(i)
    }
}
