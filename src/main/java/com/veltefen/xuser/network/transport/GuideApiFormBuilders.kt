/*
 * Builds the form maps for the Guide API endpoints and sends nothing itself. Every builder reads
 * the token from PreferenceHelper on each call, so a changed token takes effect on the next build.
 * Each one starts from LegacyPlatformFormBuilder.common(token) and adds its own fields with apply,
 * so an endpoint key equal to a common key would replace it. Numbers are sent through toString.
 * Nullable arguments are left out when null, except weightHistory's day, which is always sent.
 * Some values are fixed here rather than taken from callers: size 50, isfocus 1, and page 1 with
 * size 1000.
 */
package com.veltefen.xuser.network.transport

import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.model.Customer

/**
 * Guide API 各端点的 formBuilder，仅负责“请求构造”。
 */
object GuideApiFormBuilders {

    /**
     * The same key string appears in GroupsFormBuilder and HomeUserHeatsFormBuilder. Changing it
     * only here would make these forms read a different stored token.
     */
    private const val PREFS_TOKEN = "com.veltefen.xuser.token"

    @JvmStatic
    fun missionDay(day: String): Map<String, String> {
        val token = PreferenceHelper.getString(PREFS_TOKEN)
        return LegacyPlatformFormBuilder.common(token).apply {
            put("day", day)
        }
    }

    /**
     * The pageSize argument is sent under "size", while docLib sends its page size under
     * "page_size".
     */
    @JvmStatic
    fun doctorPatients(userId: Int, page: Int, pageSize: Int): Map<String, String> {
        val token = PreferenceHelper.getString(PREFS_TOKEN)
        return LegacyPlatformFormBuilder.common(token).apply {
            put("userid", userId.toString())
            put("page", page.toString())
            put("size", pageSize.toString())
        }
    }

    /**
     * This endpoint takes the user as "uid", as doctorWorkState does, rather than "userid".
     */
    @JvmStatic
    fun doctorWorkday(uid: Int, date: String): Map<String, String> {
        val token = PreferenceHelper.getString(PREFS_TOKEN)
        return LegacyPlatformFormBuilder.common(token).apply {
            put("uid", uid.toString())
            put("date", date)
        }
    }

    @JvmStatic
    fun doctorPatientFilterItems(type: Int): Map<String, String> {
        val token = PreferenceHelper.getString(PREFS_TOKEN)
        return LegacyPlatformFormBuilder.common(token).apply {
            put("type", type.toString())
        }
    }

    /**
     * The page size is fixed at 50 whatever the caller wants, unlike doctorPatients. The filter
     * string goes out unchanged as "param".
     */
    @JvmStatic
    fun doctorFilterPatients(userId: Int, page: Int, filter: String): Map<String, String> {
        val token = PreferenceHelper.getString(PREFS_TOKEN)
        return LegacyPlatformFormBuilder.common(token).apply {
            put("userid", userId.toString())
            put("page", page.toString())
            put("param", filter)
            put("size", "50")
        }
    }

    @JvmStatic
    fun wScaleWeightToday(day: String): Map<String, String> {
        val token = PreferenceHelper.getString(PREFS_TOKEN)
        return LegacyPlatformFormBuilder.common(token).apply {
            put("day", day)
        }
    }

    /**
     * isfocus is always sent as "1". The channel and id strings are passed through unchanged.
     */
    @JvmStatic
    fun docLib(tagId: Int, page: Int, pageSize: Int, channel: String, id: String): Map<String, String> {
        val token = PreferenceHelper.getString(PREFS_TOKEN)
        return LegacyPlatformFormBuilder.common(token).apply {
            put("tag_id", tagId.toString())
            put("page", page.toString())
            put("page_size", pageSize.toString())
            put("isfocus", "1")
            put("channel", channel)
            put("id", id)
        }
    }

    @JvmStatic
    fun meetingRoomInfo(groupId: Int): Map<String, String> {
        val token = PreferenceHelper.getString(PREFS_TOKEN)
        return LegacyPlatformFormBuilder.common(token).apply {
            put("group_id", groupId.toString())
        }
    }

    @JvmStatic
    fun missionCollection(page: Int, size: Int, userId: Int): Map<String, String> {
        val token = PreferenceHelper.getString(PREFS_TOKEN)
        return LegacyPlatformFormBuilder.common(token).apply {
            put("page", page.toString())
            put("size", size.toString())
            put("userid", userId.toString())
        }
    }

    @JvmStatic
    fun doctorPatientSearch(userId: Int, search: String): Map<String, String> {
        val token = PreferenceHelper.getString(PREFS_TOKEN)
        return LegacyPlatformFormBuilder.common(token).apply {
            put("userid", userId.toString())
            put("search", search)
        }
    }

    @JvmStatic
    fun wScaleWeightHistory(page: Int): Map<String, String> {
        val token = PreferenceHelper.getString(PREFS_TOKEN)
        return LegacyPlatformFormBuilder.common(token).apply {
            put("page", page.toString())
        }
    }

    /**
     * A negative classId keeps its value in parent_tag_id and also adds all_id=1. For example, -1
     * gives parent_tag_id=-1 and all_id=1, while 0 gives only parent_tag_id=0.
     */
    @JvmStatic
    fun docLibTag(classId: Int): Map<String, String> {
        val token = PreferenceHelper.getString(PREFS_TOKEN)
        return LegacyPlatformFormBuilder.common(token).apply {
            put("parent_tag_id", classId.toString())
            if (classId < 0) {
                put("all_id", "1")
            }
        }
    }

    /**
     * group_id and size are always sent, and page and identity only when non-null. For example,
     * (7, 20, null, 2) gives group_id=7, size=20 and identity=2, with no page key.
     */
    @JvmStatic
    fun meetingRoomMembers(
        groupId: Int,
        size: Int,
        page: Int?,
        identity: Int?
    ): Map<String, String> {
        val token = PreferenceHelper.getString(PREFS_TOKEN)
        return LegacyPlatformFormBuilder.common(token).apply {
            put("group_id", groupId.toString())
            put("size", size.toString())
            page?.let { put("page", it.toString()) }
            identity?.let { put("identity", it.toString()) }
        }
    }

    @JvmStatic
    fun meetingRoomMemberSearch(groupId: Int, info: String): Map<String, String> {
        val token = PreferenceHelper.getString(PREFS_TOKEN)
        return LegacyPlatformFormBuilder.common(token).apply {
            put("group_id", groupId.toString())
            put("info", info)
        }
    }

    @JvmStatic
    fun doctorTreatmentSearch(beginDay: String, endDay: String): Map<String, String> {
        val token = PreferenceHelper.getString(PREFS_TOKEN)
        return LegacyPlatformFormBuilder.common(token).apply {
            put("begin_day", beginDay)
            put("end_day", endDay)
        }
    }

    @JvmStatic
    fun doctorWorkState(uid: Int): Map<String, String> {
        val token = PreferenceHelper.getString(PREFS_TOKEN)
        return LegacyPlatformFormBuilder.common(token).apply {
            put("uid", uid.toString())
        }
    }

    /**
     * The month string is sent under the key "date".
     */
    @JvmStatic
    fun menstruationByMonth(userId: Int, month: String): Map<String, String> {
        val token = PreferenceHelper.getString(PREFS_TOKEN)
        return LegacyPlatformFormBuilder.common(token).apply {
            put("userid", userId.toString())
            put("date", month)
        }
    }

    @JvmStatic
    fun templateList(categoryId: Int): Map<String, String> {
        val token = PreferenceHelper.getString(PREFS_TOKEN)
        return LegacyPlatformFormBuilder.common(token).apply {
            put("type_id", categoryId.toString())
        }
    }

    /**
     * Returns only the common fields, since this endpoint needs no parameters of its own.
     */
    @JvmStatic
    fun templateCategory(): Map<String, String> {
        val token = PreferenceHelper.getString(PREFS_TOKEN)
        return LegacyPlatformFormBuilder.common(token)
    }

    @JvmStatic
    fun consultationDoctorTags(doctorUserId: Int): Map<String, String> {
        val token = PreferenceHelper.getString(PREFS_TOKEN)
        return LegacyPlatformFormBuilder.common(token).apply {
            put("doctor_userid", doctorUserId.toString())
        }
    }

    @JvmStatic
    fun consultationDoctorPrice(doctorId: Int): Map<String, String> {
        val token = PreferenceHelper.getString(PREFS_TOKEN)
        return LegacyPlatformFormBuilder.common(token).apply {
            put("doctor_id", doctorId.toString())
        }
    }

    @JvmStatic
    fun templateEvent(tempId: Int): Map<String, String> {
        val token = PreferenceHelper.getString(PREFS_TOKEN)
        return LegacyPlatformFormBuilder.common(token).apply {
            put("temp_id", tempId.toString())
        }
    }

    @JvmStatic
    fun consultationDoctorInfo(doctorUserId: Int): Map<String, String> {
        val token = PreferenceHelper.getString(PREFS_TOKEN)
        return LegacyPlatformFormBuilder.common(token).apply {
            put("doctor_userid", doctorUserId.toString())
        }
    }

    /**
     * Only size is required. Each nullable argument adds its key only when non-null, so (10, null,
     * null, 5, null) sends size=10 and doctor_userid=5.
     */
    @JvmStatic
    fun consultationVisitHistory(
        size: Int,
        page: Int?,
        userId: Int?,
        doctorUserId: Int?,
        type: Int?
    ): Map<String, String> {
        val token = PreferenceHelper.getString(PREFS_TOKEN)
        return LegacyPlatformFormBuilder.common(token).apply {
            put("size", size.toString())
            page?.let { put("page", it.toString()) }
            userId?.let { put("userid", it.toString()) }
            doctorUserId?.let { put("doctor_userid", it.toString()) }
            type?.let { put("type", it.toString()) }
        }
    }

    /**
     * A null day still sends the "day" key, holding orEmpty's result. dayCount takes precedence
     * over size: with dayCount=7 and size=30 only daycnt=7 is sent, and with both null neither key
     * is sent.
     */
    @JvmStatic
    fun weightHistory(customer: Customer, day: String?, type: Int, size: Int?, dayCount: Int?): Map<String, String> {
        val token = PreferenceHelper.getString(PREFS_TOKEN)
        return LegacyPlatformFormBuilder.common(token).apply {
            put("userid", customer.userId.toString())
            put("day", day.orEmpty())
            if (dayCount != null) {
                put("daycnt", dayCount.toString())
            } else if (size != null) {
                put("size", size.toString())
            }
        }
    }

    @JvmStatic
    fun menstruationInfo(userId: Int): Map<String, String> {
        val token = PreferenceHelper.getString(PREFS_TOKEN)
        return LegacyPlatformFormBuilder.common(token).apply {
            put("userid", userId.toString())
        }
    }

    @JvmStatic
    fun diseaseToday(date: String, userId: Int, type: Int): Map<String, String> {
        val token = PreferenceHelper.getString(PREFS_TOKEN)
        return LegacyPlatformFormBuilder.common(token).apply {
            put("date", date)
            put("userid", userId.toString())
            put("type", type.toString())
        }
    }

    /**
     * issystem is the inverse of isMine, so true sends "0" and false sends "1". page 1 with size
     * 1000 asks for everything in a single page.
     */
    @JvmStatic
    fun replyTemplate(isMine: Boolean, contentType: Int): Map<String, String> {
        val token = PreferenceHelper.getString(PREFS_TOKEN)
        return LegacyPlatformFormBuilder.common(token).apply {
            put("issystem", if (isMine) "0" else "1")
            put("page", "1")
            put("size", "1000")
            put("content_type", contentType.toString())
        }
    }
}
