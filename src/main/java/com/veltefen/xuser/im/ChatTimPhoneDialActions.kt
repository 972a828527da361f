/*
 * Opens the phone dialer for a chat peer, or for the patient of a group chat. Each path tries
 * local database records first and falls back to a network task only when they lack the data. Each
 * network fallback registers a one-shot `HttpObserver` that matches its own task by `taskId`, then
 * queues that task. The observer removes itself on the first match and drops the result if the
 * activity is finishing. Every failure ends in a long toast instead of a dialer launch.
 */
package com.veltefen.xuser.im

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.contact.PlatformGroupIdResolver
import com.veltefen.xuser.database.dao.DAOFactory
import com.veltefen.xuser.network.http.GetUnknownGroupTask
import com.veltefen.xuser.network.http.GetUserInfoTask
import com.veltefen.xuser.network.http.HttpObserver
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.HttpTaskObserver
import com.veltefen.xuser.network.http.HttpTaskQueue
import com.veltefen.xuser.utils.ToastUtils

object ChatTimPhoneDialActions {
    @JvmStatic
    fun dialPeer(activity: FragmentActivity, peerUserId: String) {
        // Non-numeric input such as "abc" or "" gives null. Numeric values of zero or below are
        // rejected just after.
        val peerId = peerUserId.toIntOrNull()
        if (peerId == null) {
            ToastUtils.showLong(activity, UNBOUND_MESSAGE)
            return
        }
        if (peerId <= 0) {
            ToastUtils.showLong(activity, UNBOUND_MESSAGE)
            return
        }

        // The network lookup only runs when no usable local phone exists.
        val localPhone = localDialablePhone(peerId)

        when {
            localPhone != null -> openDialer(activity, localPhone)
            else -> fetchPhoneAndDial(activity, peerId)
        }
    }

    private fun fetchPhoneAndDial(activity: FragmentActivity, userId: Int) {
        val task = GetUserInfoTask(userId)
        // The observer is added before the task is queued, so it is in place before the task can
        // finish.
        HttpTaskObserver.add(object : HttpObserver {
            override fun update(finished: HttpTask?) {
                // The observer hears about every finished task; those with another `taskId` are
                // ignored, and the observer stays registered for them.
                if (finished?.taskId != task.taskId) {
                    return
                }
                HttpTaskObserver.remove(this)
                if (activity.isFinishing) {
                    return
                }

                val info = finished as? GetUserInfoTask
                // A failed cast leaves `info` null, which makes `info?.code` null and so not 0;
                // this takes the toast path too.
                if (info?.code != 0) {
                    ToastUtils.showLong(activity, UNBOUND_MESSAGE)
                    return
                }

                // The server's mobile is tried first, then the server's tel, then the local record
                // again; only when all three are unusable does the user get a toast.
                val phone = resolveDialablePhone(info.user?.mobile, info.user?.tel)
                    ?: localDialablePhone(userId) ?: run {
                        ToastUtils.showLong(activity, UNBOUND_MESSAGE)
                        return
                    }

                openDialer(activity, phone)
            }
        })
        HttpTaskQueue.getInstance().addTask(task)
    }

    /**
     * 群聊页「拨打电话」：优先本地资料中的主治（dieter）；缺失时按群号拉取后再打。
     */
    @JvmStatic
    fun dialGroupPatient(activity: FragmentActivity, groupId: String) {
        // A locally known dieter id skips the network entirely and goes straight to `dialPeer`.
        resolveGroupPatientUserId(groupId)?.let { dieterId ->
            dialPeer(activity, dieterId)
            return
        }

        val cloudGroupId = PlatformGroupIdResolver.resolveLegacyGroupId(groupId)
        if (cloudGroupId <= 0) {
            ToastUtils.showLong(activity, GROUP_PATIENT_MISSING)
            return
        }

        val task = GetUnknownGroupTask(cloudGroupId)
        HttpTaskObserver.add(object : HttpObserver {
            override fun update(finished: HttpTask?) {
                if (finished?.taskId != task.taskId) {
                    return
                }
                HttpTaskObserver.remove(this)
                if (activity.isFinishing) {
                    return
                }
                val result = finished as? GetUnknownGroupTask
                if (result?.code != 0) {
                    ToastUtils.showLong(activity, GROUP_PATIENT_MISSING)
                    return
                }
                // The local group record is read again after the fetch. A still-missing dieter id
                // is reported as a missing patient.
                val dieterId = resolveGroupPatientUserId(groupId)
                if (dieterId == null) {
                    ToastUtils.showLong(activity, GROUP_PATIENT_MISSING)
                    return
                }
                dialPeer(activity, dieterId)
            }
        })
        HttpTaskQueue.getInstance().addTask(task)
    }

    @JvmStatic
    @JvmOverloads
    fun resolveGroupPatientUserId(
        groupId: String,
        fallbackGroupName: String? = null,
    ): String? {
        // Returns null when the group id can't be resolved, when there is no local group row, or
        // when `dieter_userid` is zero or below. It also returns null when the dieter is the
        // current user, so users never dial themselves. For example, if dieter 42 is the stored
        // user id, the result is null.
        val cloudGroupId = PlatformGroupIdResolver.resolveLegacyGroupId(groupId, fallbackGroupName)
        if (cloudGroupId <= 0) return null
        val group = DAOFactory.getInstance().groupDAO.getGroup(cloudGroupId) ?: return null
        val dieterId = group.dieter_userid
        if (dieterId <= 0) return null
        val selfId = PreferenceHelper.getInt("com.veltefen.xuser.userid")
        if (dieterId == selfId) return null
        return dieterId.toString()
    }

    private fun localDialablePhone(userId: Int): String? {
        // Users with no local record produce null, which sends `dialPeer` to the network.
        val local = DAOFactory.getInstance().getUserDAO().getUser(userId) ?: return null
        return resolveDialablePhone(local.mobile, local.tel)
    }

    private fun openDialer(activity: FragmentActivity, phone: String) {
        // Only digits and a leading plus sign are kept: "+86 138-1234" becomes "+861381234".
        val digits = phone.filter { it.isDigit() }
        // The plus sign is kept even if the original has leading spaces, as in " +86 1". A lone
        // "+" yields no digits and ends in the toast.
        val cleanPhone = if (digits.isNotEmpty() && phone.trim().startsWith("+")) "+$digits" else digits
        if (cleanPhone.isEmpty()) {
            ToastUtils.showLong(activity, UNBOUND_MESSAGE)
            return
        }
        // `ACTION_DIAL` only opens the dialer with the number filled in; the user still has to
        // place the call.
        activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$cleanPhone")))
    }

    /**
     * Each candidate is trimmed, with null treated as empty. The first one that is non-empty and
     * has no "@" wins: ("", "a@b", " 123 ") gives "123".
     */
    private fun resolveDialablePhone(vararg candidates: String?): String? {
        return candidates
            .mapNotNull { raw -> raw?.trim().orEmpty() }
            .firstOrNull { it.isNotEmpty() && !it.contains("@") }
    }

    private const val UNBOUND_MESSAGE = "对方还未绑定手机无法打电话"

    private const val GROUP_PATIENT_MISSING = "无法获取患者手机号"
}
