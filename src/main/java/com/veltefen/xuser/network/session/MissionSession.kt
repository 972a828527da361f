/*
 * Copies fields from fastjson responses onto mission task objects, one apply method per task type.
 * Each method takes a task and its parsed fastjson value, converts it to org.json where needed,
 * then writes values onto the task's fields. The methods share no state with each other; only the
 * week method also writes to PreferenceHelper. Calls can come in any order, and each call
 * overwrites only the fields it sets. The day-3 and day-4 methods also build filtered
 * CircleMessage lists, with their comments, from the "circle_recommend" block.
 */
package com.veltefen.xuser.network.session

import android.text.TextUtils

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.veltefen.xuser.common.CommonUtils
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.model.CircleComment
import com.veltefen.xuser.model.CircleMessage
import com.veltefen.xuser.network.http.GetOipMissionCollectionTask
import com.veltefen.xuser.network.http.GetUserMissonDay2Task
import com.veltefen.xuser.network.http.GetUserMissonDay3Task
import com.veltefen.xuser.network.http.GetUserMissonDay4Task
import com.veltefen.xuser.network.http.GetUserMissonDayTask
import com.veltefen.xuser.network.http.GetUserMissonMonthTask
import com.veltefen.xuser.network.http.GetUserMissonWeekTask

object MissionSession {

    @JvmStatic
    fun applyDayTask(task: GetUserMissonDayTask, arr: JSONArray) {
        // Round-trips through a JSON string so the task gets an org.json array, the type its field
        // holds, built from the fastjson array; an empty input yields an empty array.
        task.missionArray = org.json.JSONArray(arr.toJSONString())
    }

    @JvmStatic
    fun applyWeekTask(task: GetUserMissonWeekTask, obj: JSONObject) {
        // fastjson's getJSONArray gives null for a missing key; that null is replaced by "[]"
        // below, so missionWeekArray is never null.
        var missionsAry: JSONArray? = obj.getJSONArray("missions") ?: null
        var missionsAryStr: String? = null
        if (missionsAry != null) {
            missionsAryStr = missionsAry.toJSONString()
        }
        if (missionsAryStr == null) {
            missionsAryStr = "[]"
        }
        task.missionWeekArray = org.json.JSONArray(missionsAryStr)

        // menu_data is looked up only inside user_menu; a missing level at either step ends with
        // an empty menuAry.
        var user_menuObj = obj.getJSONObject("user_menu") ?: null
        var menu_dataAry: JSONArray? = null
        if (user_menuObj != null) {
            menu_dataAry = user_menuObj.getJSONArray("menu_data") ?: null
        }

        var menu_dataStr: String? = null
        if (user_menuObj != null && menu_dataAry != null) {
            menu_dataStr = menu_dataAry!!.toJSONString()
        }
        if (menu_dataStr == null) {
            menu_dataStr = "[]"
        }

        task.menuAry = org.json.JSONArray(menu_dataStr)

        // A missing "slide" object becomes an empty one, so the reads below fall back to defaults
        // instead of dereferencing null.
        var sliceJson: JSONObject? = obj.getJSONObject("slide")
        if (sliceJson == null) {
            sliceJson = JSONObject()
        }
        // getIntValue gives 0 for an absent key, and 0 is what turns each flag on. With no slide
        // object, canGoLeft, canGoRight and isDateOverTodayCanClick are all true, while "left": 1
        // makes canGoLeft false.
        val left = sliceJson!!.getIntValue("left")
        task.canGoLeft = left == 0
        val right = sliceJson!!.getIntValue("right")
        task.canGoRight = right == 0
        val rightClick = sliceJson!!.getIntValue("right_click")
        task.isDateOverTodayCanClick = rightClick == 0
        // A missing oip_start becomes an empty string, so missionStartDay is never null after this
        // call.
        var missionStartD: String? = sliceJson!!.getString("oip_start")
        if (missionStartD == null) {
            missionStartD = ""
        }
        task.missionStartDay = missionStartD

        // home_page is read from user_menu, not from slide; with no user_menu or no key the URL is
        // empty.
        var expreienceProjectUrl: String? = if (user_menuObj == null) null else user_menuObj!!.getString("home_page")
        if (expreienceProjectUrl == null) {
            expreienceProjectUrl = ""
        }
        task.expreienceProjectUrl = expreienceProjectUrl
        // Written on every call, so an empty URL overwrites whatever an earlier response stored
        // under this key.
        PreferenceHelper.putString("prefs_exprience_project_url", expreienceProjectUrl)
    }

    @JvmStatic
    fun applyDay4Task(task: GetUserMissonDay4Task, raw: JSONObject) {
        // Converted to org.json so the CommonUtils helpers and the opt* getters apply; optString,
        // optInt and optLong return "", 0 and 0L for absent keys rather than throwing.
        val json = org.json.JSONObject(raw.toJSONString())
        task.planInfo = CommonUtils.getJsonObject(json, "plan")
        task.weightInfo = CommonUtils.getJsonObject(json, "weight_info")
        task.missionArray = CommonUtils.getJsonArray(json, "mission")
        // pg_mission feeds a second mission array that no other method here fills.
        task.missionArray2 = CommonUtils.getJsonArray(json, "pg_mission")

        var jsonObj = CommonUtils.getJsonObject(json, "tools")
        // tools.menu_data becomes toolsArray; a missing tools object leaves it null, unlike the
        // week method, which substitutes empty arrays.
        val toolsArray = if (jsonObj != null) CommonUtils.getJsonArray(jsonObj, "menu_data") else null
        task.toolsArray = toolsArray

        jsonObj = CommonUtils.getJsonObject(json, "cms")
        var healthInfo: org.json.JSONArray? = if (jsonObj != null) CommonUtils.getJsonArray(jsonObj, "list") else null
        task.healthInfo = healthInfo
        // jsonObj is reused: after cms.list it steps down to cms.more, and subpage is read from
        // there; a missing cms or more makes healthInfoMore null.
        jsonObj = if (jsonObj != null) CommonUtils.getJsonObject(jsonObj, "more") else null
        val healthInfoMore = if (jsonObj != null) CommonUtils.getJsonObject(jsonObj, "subpage") else null
        task.healthInfoMore = healthInfoMore

        jsonObj = CommonUtils.getJsonObject(json, "service_center")
        val serviceInfo: org.json.JSONObject? = jsonObj
        task.serviceInfo = serviceInfo
        // optString gives an empty string when service_more is absent, so this field is not null.
        val serviceCenterMore = json.optString("service_more")
        task.serviceCenterMore = serviceCenterMore

        val missionTitle = json.optString("mission_title")
        task.missionTitle = missionTitle
        val diaryFlag = json.optInt("diary_flag")
        task.diaryFlag = diaryFlag
        // The dietitian fields are written only when "dittitian" exists; otherwise the task keeps
        // whatever values those fields already held.
        jsonObj = CommonUtils.getJsonObject(json, "dittitian")
        if (jsonObj != null) {
            task.dietitianId = jsonObj!!.optString("userid")
            task.dietitianUrl = jsonObj!!.optString("avatar")
            task.dietitianReply = jsonObj!!.optString("replay")
            task.dietitianTime = jsonObj!!.optString("time")
            // jsonObj now points to the nested contacts object, which supplies the button title,
            // contact id and role id.
            jsonObj = CommonUtils.getJsonObject(jsonObj, "contacts")
            if (jsonObj != null) {
                task.buttonTitle = jsonObj!!.optString("title")
                task.contactId = jsonObj!!.optString("userid")
                task.contactRoleId = jsonObj!!.optInt("role_id")
            }
        }
        jsonObj = CommonUtils.getJsonObject(json, "circle_recommend")
        val circleTitle = if (jsonObj != null) jsonObj!!.optString("title") else null
        // The title falls back to an empty string when circle_recommend is absent.
        task.circleTitle = if (circleTitle == null) "" else circleTitle
        val messages = ArrayList<CircleMessage>()
        // The list is attached before parsing. The early return below therefore still leaves
        // circleList as an empty, non-null list, and each message added later shows up in it.
        task.circleList = messages
        val msgArray = (if (jsonObj != null) jsonObj!!.optJSONArray("content") else null)
            ?: return
        for (i in 0 until msgArray.length()) {
            val msgObj = msgArray.optJSONObject(i) ?: continue
            val circleMessage = CircleMessage()
            circleMessage.msgId = msgObj.optLong("id")
            circleMessage.topicId = msgObj.optString("topic_id")
            circleMessage.topicName = msgObj.optString("topic_name")
            circleMessage.like = msgObj.optInt("message_like")
            circleMessage.time = msgObj.optLong("time")
            circleMessage.userid = msgObj.optInt("userid")
            val status = msgObj.optInt("status")
            // Only entries with status 0 and a non-zero userid are kept; optInt gives 0 for a
            // missing userid, so entries with no author are dropped too.
            if (status != 0 || circleMessage.userid == 0) {
                continue
            }

            // Both content and content.message must be objects, or the entry is skipped before any
            // display field is filled.
            var contentObj = msgObj.optJSONObject("content") ?: continue

            var tmpObj = contentObj!!.optJSONObject("message")
            if (tmpObj == null) {
                continue
            }

            // optString turns a numeric 1 into "1", so either form marks the message open; any
            // other value, or none, gives 0.
            var openStr = msgObj.optString("open")
            if (openStr == "1") {
                circleMessage.isOpen = 1
            } else {
                circleMessage.isOpen = 0
            }
            circleMessage.msgType = contentObj!!.optInt("type")
            circleMessage.avatar = msgObj.optString("photo")
            circleMessage.name = msgObj!!.optString("realname")
            circleMessage.praiseNum = msgObj!!.optString("open_type2_cnt")
            circleMessage.commentNum = msgObj!!.optString("open_type1_cnt")
            // The display name falls back to nickname when realname is empty or starts with "@".
            // For example, a realname of "@lee" is replaced by the nickname value.
            if (TextUtils.isEmpty(circleMessage.name) || circleMessage.name.startsWith("@")) {
                circleMessage.name = msgObj!!.optString("nickname")
            }
            // 1: text only; 2 and 12: text with images; 5 and 13: text with a link
            when (circleMessage.msgType) {
                // Any other msgType leaves text, images and link fields unset, but the message is
                // still kept along with its comments.
                1 -> {
                    circleMessage.text = tmpObj.optString("msg")
                }
                2, 12 -> {
                    circleMessage.text = tmpObj.optString("msg")
                    var imgAry: org.json.JSONArray? = tmpObj.optJSONArray("img")
                    // A missing img array gives size 0, so the loop never runs and imgAry!! is
                    // never reached.
                    val size = if (imgAry != null) imgAry.length() else 0
                    for (j in 0 until size) {
                        val imgObj = imgAry!!.optJSONObject(j)
                        if (imgObj != null) {
                            val imgUrl = imgObj.optString("url")
                            val thumb = imgObj.optString("thumb")
                            val fsize = imgObj!!.optInt("sz")
                            // An image needs both url and thumb and is skipped without either; a
                            // missing sz just becomes 0.
                            if (TextUtils.isEmpty(imgUrl) || TextUtils.isEmpty(thumb)) {
                                continue
                            }
                            val info = CircleMessage.ImgInfo()
                            info.thumb = thumb
                            info.url = imgUrl
                            info.fsize = fsize
                            circleMessage.images.add(info)
                        }
                    }
                }
                5, 13 -> {
                    circleMessage.text = tmpObj.optString("msg")
                    // tmpObj is repointed from the message to its link object; with no link, the
                    // link fields stay unset but the text is kept.
                    tmpObj = tmpObj.optJSONObject("link")
                    if (tmpObj != null) {
                        circleMessage.title = tmpObj.optString("title")
                        circleMessage.intro = tmpObj.optString("intro")
                        circleMessage.icon = tmpObj.optString("icon")
                        circleMessage.href = tmpObj.optString("href")
                    }
                }
            }
            val commentAry = msgObj.optJSONArray("comment")
            if (commentAry != null) {
                for (j in 0 until commentAry.length()) {
                    // Entries in comment that are not objects are skipped.
                    var commentJson: org.json.JSONObject = commentAry.optJSONObject(j) ?: continue
                    val comment = CircleComment()
                    comment.text = commentJson.optString("content")
                    comment.commid = commentJson.optLong("id")
                    comment.msgid = commentJson.optLong("msg_id")
                    comment.type = commentJson!!.optInt("type")
                    comment.time = commentJson.optLong("time")
                    // Each comment's userid is the parent message's author, not the commenter; the
                    // commenter is in comm_userid.
                    comment.userid = circleMessage.userid
                    comment.reply_userid = commentJson!!.optInt("reply_userid")
                    comment.comm_userid = commentJson!!.optInt("comment_userid")
                    // Same fallback rule as the message name, applied separately to the commenter
                    // and the replied-to user.
                    comment.cname = commentJson!!.optString("comment_user_realname")
                    if (TextUtils.isEmpty(comment.cname) || comment.cname.startsWith("@")) {
                        comment.cname = commentJson!!.optString("comment_user_nickname")
                    }
                    comment.rname = commentJson!!.optString("reply_user_realname")
                    if (TextUtils.isEmpty(comment.rname) || comment.rname.startsWith("@")) {
                        comment.rname = commentJson!!.optString("reply_user_nickname")
                    }
                    comment.status = commentJson!!.optInt("status")
                    // Comments whose status is not 0 are parsed but never attached.
                    if (comment.status == 0) {
                        circleMessage.commentList.add(comment)
                    }
                }
            }
            // Messages that pass every filter are appended in the order the server sent them.
            messages.add(circleMessage)
        }
    }

    /**
     * Fills the same plan, mission, tools, cms and service fields as the day-4 method, but no
     * diary, dietitian or circle data.
     */
    @JvmStatic
    fun applyDay2Task(task: GetUserMissonDay2Task, raw: JSONObject) {
        val json = org.json.JSONObject(raw.toJSONString())
        task.planInfo = CommonUtils.getJsonObject(json, "plan")
        // weight_info is read as an array here, whereas the day-3 and day-4 methods read it as an
        // object.
        task.weightInfo = CommonUtils.getJsonArray(json, "weight_info")
        task.missionArray = CommonUtils.getJsonArray(json, "mission")

        var jsonObj = CommonUtils.getJsonObject(json, "tools")
        val toolsArray = if (jsonObj != null) CommonUtils.getJsonArray(jsonObj, "menu_data") else null
        task.toolsArray = toolsArray

        jsonObj = CommonUtils.getJsonObject(json, "cms")
        var healthInfo: org.json.JSONArray? = if (jsonObj != null) CommonUtils.getJsonArray(jsonObj, "list") else null
        task.healthInfo = healthInfo
        jsonObj = if (jsonObj != null) CommonUtils.getJsonObject(jsonObj, "more") else null
        val healthInfoMore = if (jsonObj != null) CommonUtils.getJsonObject(jsonObj, "subpage") else null
        task.healthInfoMore = healthInfoMore

        jsonObj = CommonUtils.getJsonObject(json, "service_center")
        val serviceInfo: org.json.JSONObject? = jsonObj
        task.serviceInfo = serviceInfo
        val serviceCenterMore = json.optString("service_more")
        task.serviceCenterMore = serviceCenterMore

        val missionTitle = json.optString("mission_title")
        task.missionTitle = missionTitle
    }

    /**
     * Parses like applyDay4Task, with these differences: there is no pg_mission array, diary_url
     * is also read, and the dietitian object adds to_do as dietitianType but has no contacts part.
     */
    @JvmStatic
    fun applyDay3Task(task: GetUserMissonDay3Task, raw: JSONObject) {
        val json = org.json.JSONObject(raw.toJSONString())
        task.planInfo = CommonUtils.getJsonObject(json, "plan")
        task.weightInfo = CommonUtils.getJsonObject(json, "weight_info")
        task.missionArray = CommonUtils.getJsonArray(json, "mission")

        var jsonObj = CommonUtils.getJsonObject(json, "tools")
        val toolsArray = if (jsonObj != null) CommonUtils.getJsonArray(jsonObj, "menu_data") else null
        task.toolsArray = toolsArray

        jsonObj = CommonUtils.getJsonObject(json, "cms")
        var healthInfo: org.json.JSONArray? = if (jsonObj != null) CommonUtils.getJsonArray(jsonObj, "list") else null
        task.healthInfo = healthInfo
        jsonObj = if (jsonObj != null) CommonUtils.getJsonObject(jsonObj, "more") else null
        val healthInfoMore = if (jsonObj != null) CommonUtils.getJsonObject(jsonObj, "subpage") else null
        task.healthInfoMore = healthInfoMore

        jsonObj = CommonUtils.getJsonObject(json, "service_center")
        val serviceInfo: org.json.JSONObject? = jsonObj
        task.serviceInfo = serviceInfo
        val serviceCenterMore = json.optString("service_more")
        task.serviceCenterMore = serviceCenterMore
        val missionTitle = json.optString("mission_title")
        task.missionTitle = missionTitle
        val diaryFlag = json.optInt("diary_flag")
        task.diaryFlag = diaryFlag
        task.diaryUrl = json.optString("diary_url")
        jsonObj = CommonUtils.getJsonObject(json, "dittitian")
        if (jsonObj != null) {
            task.dietitianId = jsonObj.optString("userid")
            task.dietitianUrl = jsonObj.optString("avatar")
            task.dietitianReply = jsonObj.optString("replay")
            task.dietitianTime = jsonObj.optString("time")
            // optInt gives 0 when to_do is absent.
            task.dietitianType = jsonObj.optInt("to_do")
        }

        jsonObj = CommonUtils.getJsonObject(json, "circle_recommend")
        val circleTitle = if (jsonObj != null) jsonObj!!.optString("title") else null
        task.circleTitle = if (circleTitle == null) "" else circleTitle

        val messages = ArrayList<CircleMessage>()
        task.circleList = messages
        // As in the day-4 method, circleList is already an empty list when this return is taken.
        var msgAry: org.json.JSONArray = (if (jsonObj != null) jsonObj!!.optJSONArray("content") else null) ?: return
        for (i in 0 until msgAry.length()) {
            var msgObj: org.json.JSONObject? = msgAry!!.optJSONObject(i)
            if (msgObj == null) {
                continue
            }
            val circleMessage = CircleMessage()
            circleMessage.msgId = msgObj!!.optLong("id")
            circleMessage.topicId = msgObj!!.optString("topic_id")
            circleMessage.topicName = msgObj!!.optString("topic_name")
            circleMessage.like = msgObj!!.optInt("message_like")
            circleMessage.time = msgObj!!.optLong("time")
            circleMessage.userid = msgObj!!.optInt("userid")
            val status = msgObj!!.optInt("status")
            // Same filter as the day-4 method: a non-zero status or a missing author drops the
            // entry.
            if (status != 0 || circleMessage.userid == 0) {
                continue
            }
            // Assigned only in the image branch, where it bounds the image loop; the other
            // branches never read it.
            val msgCount: Int
            var contentObj = msgObj!!.optJSONObject("content") ?: continue

            // A content object without a message object is skipped.
            var tmpObj: org.json.JSONObject? = contentObj!!.optJSONObject("message") ?: continue

            var openStr = msgObj.optString("open")
            if (openStr == "1") {
                circleMessage.isOpen = 1
            } else {
                circleMessage.isOpen = 0
            }
            circleMessage.msgType = contentObj!!.optInt("type")
            circleMessage.avatar = msgObj.optString("photo")
            circleMessage.name = msgObj!!.optString("realname")
            circleMessage.praiseNum = msgObj!!.optString("open_type2_cnt")
            circleMessage.commentNum = msgObj!!.optString("open_type1_cnt")
            if (TextUtils.isEmpty(circleMessage.name) || circleMessage.name.startsWith("@")) {
                circleMessage.name = msgObj!!.optString("nickname")
            }
            // 1: text only; 2 and 12: text with images; 5 and 13: text with a link
            when (circleMessage.msgType) {
                1 -> {
                    circleMessage.text = tmpObj!!.optString("msg")
                }
                2, 12 -> {
                    circleMessage.text = tmpObj!!.optString("msg")
                    val imgAry: org.json.JSONArray? = tmpObj!!.optJSONArray("img")
                    if (imgAry != null) {
                        msgCount = imgAry.length()
                    } else {
                        msgCount = 0
                    }
                    for (j in 0 until msgCount) {
                        var imgObj = imgAry!!.optJSONObject(j)
                        if (imgObj != null) {
                            val imageUrl = imgObj!!.optString("url")
                            val thumb = imgObj!!.optString("thumb")
                            val size = imgObj!!.optInt("sz")
                            if (TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(thumb)) {
                                continue
                            }
                            val info = CircleMessage.ImgInfo()
                            info.thumb = thumb
                            info.url = imageUrl
                            info.fsize = size
                            circleMessage.images.add(info)
                        }
                    }
                }
                5, 13 -> {
                    circleMessage.text = tmpObj!!.optString("msg")
                    // tmpObj switches from the message to its link; the message text has already
                    // been copied.
                    tmpObj = tmpObj.optJSONObject("link")
                    if (tmpObj != null) {
                        circleMessage.title = tmpObj!!.optString("title")
                        circleMessage.intro = tmpObj!!.optString("intro")
                        circleMessage.icon = tmpObj!!.optString("icon")
                        circleMessage.href = tmpObj!!.optString("href")
                    }
                }
            }
            val commArray = msgObj!!.optJSONArray("comment")
            if (commArray != null) {
                for (j in 0 until commArray.length()) {
                    val commentJson = commArray.optJSONObject(j) ?: continue
                    val comment = CircleComment()
                    comment.text = commentJson!!.optString("content")
                    comment.commid = commentJson!!.optLong("id")
                    comment.msgid = commentJson!!.optLong("msg_id")
                    comment.type = commentJson.optInt("type")
                    comment.time = commentJson!!.optLong("time")
                    // As in the day-4 method, the parent message's author is copied onto every
                    // comment.
                    comment.userid = circleMessage.userid
                    comment.reply_userid = commentJson.optInt("reply_userid")
                    comment.comm_userid = commentJson.optInt("comment_userid")
                    comment.cname = commentJson!!.optString("comment_user_realname")
                    if (TextUtils.isEmpty(comment.cname) || comment.cname.startsWith("@")) {
                        comment.cname = commentJson!!.optString("comment_user_nickname")
                    }
                    comment.rname = commentJson.optString("reply_user_realname")
                    if (TextUtils.isEmpty(comment.rname) || comment.rname.startsWith("@")) {
                        comment.rname = commentJson!!.optString("reply_user_nickname")
                    }
                    comment.status = commentJson!!.optInt("status")
                    // Only comments with status 0 reach the message's list.
                    if (comment.status == 0) {
                        circleMessage.commentList.add(comment)
                    }
                }
            }
            messages.add(circleMessage)
        }
    }

    @JvmStatic
    fun applyMissionCollection(task: GetOipMissionCollectionTask, arr: JSONArray) {
        task.jsonArray = org.json.JSONArray(arr.toJSONString())
    }

    /**
     * Unlike the week method, this uses org.json's throwing getters. A missing missions, slide,
     * oip_start or right_click key throws JSONException out of this method, and task fields set
     * before the failing line keep their new values.
     */
    @JvmStatic
    fun applyMonthTask(task: GetUserMissonMonthTask, obj: JSONObject) {
        val json = org.json.JSONObject(obj!!.toJSONString())
        val missionsArray = json.getJSONArray("missions")
        task.curArray = missionsArray
        val sliceJson = json.getJSONObject("slide")
        task.missionStartDay = sliceJson.getString("oip_start")
        // right_click equal to 0 lets dates after today be clicked, the same rule the week method
        // applies.
        task.isDateOverTodayCanClick = sliceJson.getInt("right_click") == 0
    }
}
