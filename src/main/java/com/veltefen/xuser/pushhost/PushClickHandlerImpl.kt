/*
 * Handles a tapped push notification. It reports the tap through PushRemindClickHelper, then
 * branches on the click type. For OPEN_ACTIVITY, a logged-out user is sent to LoginActivity;
 * otherwise the jparams query parameter of extra.linkUrl is Base64-decoded into a JSON object and
 * handed to LocalJumpUtils.jumpView. LAUNCH_APP only logs the link, and other types do nothing.
 * Login state comes from the stored account and password preferences.
 */
package com.veltefen.xuser.pushhost

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.common.core.umeng.IPushClickHandler
import com.common.core.umeng.PushClickType
import com.veltefen.xuser.account.activity.LoginActivity
import com.veltefen.xuser.common.LocalJumpUtils
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.discovery.activity.Base64
import com.daltenex.utils.LogUtil
import org.json.JSONException
import org.json.JSONObject

class PushClickHandlerImpl : IPushClickHandler {

    override fun onNotificationClick(context: Context, rawPayload: JSONObject, clickType: PushClickType) {
        // Runs before the click type is checked, so it happens for every click type and login
        // state.
        PushRemindClickHelper.reportIfNeeded(rawPayload)
        LogUtil.e(TAG, "UMeng click $clickType: $rawPayload")
        when (clickType) {
            PushClickType.OPEN_ACTIVITY -> {
                // The payload is not kept here, so a logged-out user reaches LoginActivity and the
                // link is dropped.
                if (!isLoggedIn()) {
                    val intent = Intent(context, LoginActivity::class.java)
                    // The context is not known to be an Activity, and starting an activity from a
                    // non-Activity context needs NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                    return
                }
                try {
                    // getJSONObject and getString throw JSONException when extra or linkUrl is
                    // absent, and the catch below then ends the click.
                    val linkUrl = Uri.parse(
                        rawPayload.getJSONObject("extra").getString("linkUrl")
                    )
                    val jparams = linkUrl.getQueryParameter("jparams")
                    // jparams 为 Base64 编码的 JSON，缺省时按空对象处理
                    var s1 = "{}"
                    // With jparams absent or empty, s1 stays "{}" and jumpView receives an empty
                    // JSONObject.
                    if (!TextUtils.isEmpty(jparams)) {
                        val dec = Base64.decode(jparams)
                        s1 = String(dec, charset("utf-8"))
                    }
                    // Throws JSONException if the decoded text is not a JSON object; the catch
                    // below only logs, and nothing opens.
                    val jsonObj = JSONObject(s1)
                    LogUtil.d("解析88-", jsonObj.toString())
                    LocalJumpUtils.jumpView(context, jsonObj)
                } catch (e: JSONException) {
                    LogUtil.e(TAG, "Invalid push link: $e")
                }
            }
            PushClickType.LAUNCH_APP ->{
                try {
                    LogUtil.e("友盟在线跳转：--> ",rawPayload.getJSONObject("extra").getString("linkUrl"))
                } catch (e: JSONException) {
                    LogUtil.e(TAG, "Missing push link: $e")
                }
            }
            else -> {}
        }
    }

    /**
     * True only when both the stored password and the stored account are non-empty.
     */
    private fun isLoggedIn(): Boolean {
        val pwd = PreferenceHelper.getString("password")
        val acct = PreferenceHelper.getString("account")
        return !(TextUtils.isEmpty(pwd) || TextUtils.isEmpty(acct))
    }

    companion object {
        private const val TAG = "PushClickHandler"
    }

}
