package com.veltefen.xuser.im

import android.app.Activity
import android.app.AlertDialog
import com.common.core.im.ImRegistry
import com.veltefen.xuser.utils.ToastUtils

/**
 * 「电话」入口的选择：IM 语音通话，或由平台回拨对方手机（对方未绑定手机时提示 [noPhoneTip]）。
 */
object ImPhoneContactHelper {

    /** 平台回拨：收到对方用户 id 与手机号。 */
    fun interface PhoneCallback {
        fun onCall(userId: Int, phone: String)
    }

    @JvmStatic
    fun showOptions(activity: Activity, userId: Int, phone: String?, noPhoneTip: String, callback: PhoneCallback) {
        val imCall = ImRegistry.isInstalled() && userId > 0
        val items = if (imCall) arrayOf("语音通话", "电话联系") else arrayOf("电话联系")
        AlertDialog.Builder(activity)
            .setItems(items) { dialog, which ->
                dialog.dismiss()
                if (imCall && which == 0) {
                    ImRegistry.facade().startAudioCall(userId.toString())
                    return@setItems
                }
                if (phone.isNullOrBlank()) {
                    ToastUtils.show(activity, noPhoneTip)
                } else {
                    callback.onCall(userId, phone)
                }
            }
            .show()
    }
}
