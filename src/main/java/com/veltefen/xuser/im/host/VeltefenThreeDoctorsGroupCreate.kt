/*
 * Creates a "three doctors" co-managed group on the server and stores it locally. Request
 * parameters are packed into a JSON object and sent through
 * CgmJsonTransport.buildThreeManageGroup. If the response means the group already exists, the
 * existing group is cached and failure is reported. If it returns a usable group id, that id goes
 * through ThreeManageGroupHelper, is saved as a local Group row and is signalled to
 * ThreeManageGroupReadiness before success is reported. Every branch of the response handler and
 * onFail ends in one callback.onResult call.
 */
package com.veltefen.xuser.im.host

import android.util.Log
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.common.core.im.host.ImThreeDoctorsCreateCallback
import com.common.core.im.host.ImThreeDoctorsCreateParams
import com.common.core.im.model.ImIdentifier
import com.veltefen.xuser.common.ThreeManageGroupHelper
import com.veltefen.xuser.common.ThreeManageGroupReadiness
import com.veltefen.xuser.database.dao.DAOFactory
import com.veltefen.xuser.model.Group
import com.veltefen.xuser.network.transport.CgmJsonHelper
import com.veltefen.xuser.network.transport.CgmJsonTransport
import com.veltefen.xuser.network.transport.LegacyJsonFullCallback

object VeltefenThreeDoctorsGroupCreate {

    /**
     * Response code for a group that already exists for this customer. It is tested before the
     * generic non-zero check, so that this case still caches the existing group instead of only
     * reporting a plain failure.
     */
    private const val CODE_ALREADY_EXISTS = 101

    @JvmStatic
    fun create(params: ImThreeDoctorsCreateParams, callback: ImThreeDoctorsCreateCallback) {
        val obj = JSONObject()
        obj["groupName"] = params.groupName
        obj["customerUserId"] = params.customerUserId
        obj["nutritionistUserId"] = params.nutritionistUserId
        obj["doctorUserId"] = params.doctorUserId
        obj["consultantUserId"] = params.consultantUserId
        val others = JSONArray()
        for (id in params.otherUserIds) {
            others.add(id.toInt())
        }
        obj["otherUserIds"] = others
        obj["isOpenXiaoNuo"] = params.isOpenXiaoNuo
        obj["photo"] = params.photo
        CgmJsonTransport.buildThreeManageGroup(obj, object : LegacyJsonFullCallback {
            override fun onResponse(root: JSONObject) {
                val code = root.getIntValue("code")
                val msg = root.getString("msg")?.trim().orEmpty()
                // Group fields may sit under "obj" or at the top level, so the root is used when
                // there is no "obj" object.
                val payload = root.getJSONObject("obj") ?: root

                if (code == CODE_ALREADY_EXISTS) {
                    cacheExistingGroupIfPresent(payload, params.customerUserId)
                    callback.onResult(false, null, msg.ifBlank { "创建失败，当前客户已存在三师共管群" })
                    return
                }

                if (code != 0) {
                    callback.onResult(false, null, msg.ifBlank { "创建失败" })
                    return
                }

                // A code-0 reply can still carry one of the duplicate-group phrases, and it is
                // handled like code 101.
                if (isAlreadyExistsMessage(msg)) {
                    cacheExistingGroupIfPresent(payload, params.customerUserId)
                    callback.onResult(false, null, msg)
                    return
                }

                val parsedGroupId = extractGroupId(payload)
                var groupId = parsedGroupId
                // The helper is consulted only when the payload yields an id. A non-empty helper
                // id replaces the parsed one, and if the helper throws, the parsed id is kept.
                if (groupId.isNotEmpty()) {
                    try {
                        ThreeManageGroupHelper.applyResponse(CgmJsonHelper.toOrgJson(payload))
                        val helperGroupId = ThreeManageGroupHelper.getGroupIdString()
                        if (helperGroupId.isNotEmpty()) {
                            groupId = helperGroupId
                        }
                    } catch (e: Exception) {
                        Log.w("ThreeDoctorsCreate", "applyResponse failed, use parsed groupId=$groupId", e)
                    }
                }
                // "0" is rejected here as well, because the helper's id is not filtered the way
                // firstValidGroupId filters ids.
                if (groupId.isNotEmpty() && groupId != "0") {
                    persistLocalGroup(groupId, payload, params)
                    ThreeManageGroupReadiness.notifyFetchCompleted(groupId)
                    callback.onResult(true, groupId, null)
                } else {
                    callback.onResult(false, null, "创建成功但未返回群 ID")
                }
            }

            override fun onFail(throwable: Throwable) {
                callback.onResult(false, null, throwable.message?.ifBlank { null } ?: "创建失败")
            }

            // Toast messages from the transport are dropped, so the user only sees the message
            // passed to the callback.
            override fun onToast(message: String) = Unit
        })
    }

    private fun isAlreadyExistsMessage(msg: String): Boolean {
        if (msg.isEmpty()) return false
        return msg.contains("已存在") || msg.contains("不要重复")
    }

    /**
     * Errors from conversion, the helper or persistence are logged and swallowed, so the caller's
     * failure callback still runs. With params passed as null, the name and avatar come only from
     * the payload or an existing row.
     */
    private fun cacheExistingGroupIfPresent(obj: JSONObject, fallbackPatientUserId: Int) {
        val groupId = extractGroupId(obj)
        if (groupId.isEmpty()) return
        try {
            ThreeManageGroupHelper.applyResponse(CgmJsonHelper.toOrgJson(obj))
            val helperGroupId = ThreeManageGroupHelper.getGroupIdString().ifEmpty { groupId }
            persistLocalGroup(helperGroupId, obj, null, fallbackPatientUserId)
            ThreeManageGroupReadiness.notifyFetchCompleted(helperGroupId)
        } catch (e: Exception) {
            Log.w("ThreeDoctorsCreate", "cacheExistingGroupIfPresent failed groupId=$groupId", e)
        }
    }

    private fun persistLocalGroup(
        groupId: String,
        obj: JSONObject,
        params: ImThreeDoctorsCreateParams?,
        fallbackPatientUserId: Int = params?.customerUserId ?: 0,
    ) {
        // A value of zero or less means the id cannot be stored in the integer-keyed local table,
        // and the write is skipped.
        val legacyGroupId = ImIdentifier.legacyIntFromNumericTargetId(groupId)
        if (legacyGroupId <= 0) {
            Log.w("ThreeDoctorsCreate", "persistLocalGroup skip non-numeric groupId=$groupId")
            return
        }
        val patientUserId = readPatientUserId(obj, fallbackPatientUserId)
        if (patientUserId <= 0) {
            Log.w("ThreeDoctorsCreate", "persistLocalGroup skip empty patient groupId=$groupId")
            return
        }
        try {
            // An existing row is reused, so its other fields survive, and its createTime is kept
            // when it is already positive.
            val existing = DAOFactory.getInstance().groupDAO.getGroup(legacyGroupId)
            val group = existing ?: Group()
            group.groupId = legacyGroupId
            // Candidates are tried in order and each is trimmed. For example, a blank "groupName"
            // and a "group_name" of " A " give "A". If every candidate is blank, the stored name
            // is left unchanged.
            val groupName = firstNonBlank(
                obj.getString("groupName"),
                obj.getString("group_name"),
                obj.getString("title"),
                params?.groupName,
                existing?.groupName,
            )
            if (groupName.isNotEmpty()) {
                group.groupName = groupName
            }
            val groupAvatar = firstNonBlank(
                obj.getString("photo"),
                params?.photo,
                existing?.groupAvatar,
            )
            if (groupAvatar.isNotEmpty()) {
                group.groupAvatar = groupAvatar
            }
            // The patient id and the co-management flag are overwritten on every save, even on a
            // reused row.
            group.dieter_userid = patientUserId
            group.co_management = 1
            if (group.createTime <= 0) {
                group.createTime = System.currentTimeMillis()
            }
            val groupDAO = DAOFactory.getInstance().groupDAO
            groupDAO.saveOrUpdate(group)
        } catch (e: Exception) {
            Log.w("ThreeDoctorsCreate", "persistLocalGroup failed groupId=$groupId patientId=$patientUserId", e)
        }
    }

    /**
     * Keys are tried in order until one gives a positive id. For example, "dieter_userid" = "abc"
     * parses to 0, and then "customerUserId" = 12 returns 12. Numbers are truncated by toInt. If
     * no key works, the fallback is used only when it is positive, and otherwise 0 is returned.
     */
    private fun readPatientUserId(obj: JSONObject, fallback: Int): Int {
        for (key in listOf("dieter_userid", "customerUserId", "supported_user_id")) {
            val raw = obj[key] ?: continue
            val patientId = when (raw) {
                is Number -> raw.toInt()
                is String -> raw.trim().toIntOrNull() ?: 0
                else -> ImIdentifier.legacyIntFromNumericTargetId(raw.toString())
            }
            if (patientId > 0) return patientId
        }
        return fallback.takeIf { it > 0 } ?: 0
    }

    private fun firstNonBlank(vararg values: String?): String {
        for (v in values) {
            val s = v?.trim().orEmpty()
            if (s.isNotEmpty()) return s
        }
        return ""
    }

    /**
     * The top level is searched first and then one nested "obj". When the caller already passes
     * the unwrapped payload, this looks one level deeper still.
     */
    private fun extractGroupId(obj: JSONObject): String {
        var groupId = firstValidGroupId(obj)
        if (groupId.isEmpty()) {
            obj.getJSONObject("obj")?.let { nested ->
                groupId = firstValidGroupId(nested)
            }
        }
        return groupId
    }

    private fun firstValidGroupId(source: JSONObject): String {
        // The first normalized value that is neither empty nor "0" wins, in the order groupId, id,
        // tencentGroupId.
        for (key in listOf("groupId", "id", "tencentGroupId")) {
            val groupId = ImIdentifier.normalizedTargetId(source[key])
            if (groupId.isNotEmpty() && groupId != "0") {
                return groupId
            }
        }
        return ""
    }
}
