/*
 * Turns circle-feed server responses into CircleMessage, CircleComment, BannerBean and TopicBean
 * values and stores them on the request task that asked for them. Every method that receives JSON
 * first re-serialises the fastjson input and parses it with org.json. It then reads fields with
 * opt* defaults, so absent keys become 0 or empty strings rather than errors, except where get* is
 * used. The friend-feed and single-message parsers also sync the local friend-circle DAO: they
 * save live items and delete those the server marks with a non-zero status. The three message
 * parsers return the ids of users the local user DAO lacks, and that list is not deduplicated.
 */
package com.veltefen.xuser.network.session

import android.text.TextUtils

import com.alibaba.fastjson.JSONObject
import com.veltefen.xuser.MainTabActivity
import com.veltefen.xuser.common.CommonUtils
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.database.dao.DAOFactory
import com.veltefen.xuser.model.BannerBean
import com.veltefen.xuser.model.CircleComment
import com.veltefen.xuser.model.CircleMessage
import com.veltefen.xuser.model.TopicBean
import com.veltefen.xuser.network.http.CommentCircleMsgTask
import com.veltefen.xuser.network.http.DelCircleCommentTask
import com.veltefen.xuser.network.http.DelCircleMsgTask
import com.veltefen.xuser.network.http.GetCircleMsgTask
import com.veltefen.xuser.network.http.GetCircleOneMsgTask
import com.veltefen.xuser.network.http.GetHealthCircleMsgTask
import com.veltefen.xuser.network.http.GetHealthCircleTopicTask
import com.veltefen.xuser.network.http.GetMyCircleMsgTask
import com.veltefen.xuser.network.http.SendCircleMsgTask

import org.json.JSONArray

object CircleMessageSession {

    /** 好友圈主页消息 */
    @JvmStatic
    fun applyCircleFriends(task: GetCircleMsgTask, raw: JSONObject): ArrayList<Int> {
        // Fills task.msgList from the messages array, persists each live message and comment, and
        // deletes local copies the server flags as removed. It returns the ids of message authors,
        // commenters and reply targets missing from the user DAO, once per occurrence, so one
        // unknown author with two messages is listed twice.
        val newUsers = ArrayList<Int>()
        val userDao = DAOFactory.getInstance().userDAO
        val circleDao = DAOFactory.getInstance().friendCircleDao
        // The round trip through text lets the parsing below use org.json's opt* readers, which
        // fall back to 0 or an empty string when a key is absent.
        val json = org.json.JSONObject(raw.toJSONString())
        // Cleared first, so a response without a messages array leaves the task with an empty list
        // rather than the previous contents.
        task.msgList.clear()

        val photo = json.optString("photo")
        if (photo != null)
            task.avatarUrl = json.optString("photo")

        if (json.optString("realname") != null)
            task.userName = json.optString("realname")

        // The cover is cached per user under "prefs_circle_cover" followed by the id, e.g. user 42
        // gives prefs_circle_cover42. When the task's userid is 0, the signed-in user's id is
        // used, or 0 if there is no self info. An empty cover leaves the cached value untouched.
        val settingObj = json.optJSONObject("msg_set")
        if (settingObj != null) {
            task.coverUrl = settingObj.optString("cover")
            if (!TextUtils.isEmpty(task.coverUrl)) {
                var userId = task.userid
                if (userId == 0 && CommonUtils.getSelfInfo() != null)
                    userId = CommonUtils.getSelfInfo().userId.toInt()
                PreferenceHelper.putString("prefs_circle_cover$userId", task.coverUrl)
            }
        }

        val msgSet = json.optJSONObject("msg_set")
        if (msgSet != null) {
            task.coverUrl = msgSet.optString("cover")
        }

        // 朋友圈消息
        val msgsArr = json.optJSONArray("messages") ?: return newUsers
        for (i in 0 until msgsArr.length()) {
            val messageObj = msgsArr.getJSONObject(i)
            val circleMessage = CircleMessage()
            circleMessage.msgId = messageObj.optLong("id")

            // lastMsgId is the id of the final array entry and is set before the status and
            // content checks, so it is recorded even when that entry is deleted or skipped; e.g.
            // entries with ids 30, 20, 10 give 10.
            if (i == msgsArr.length() - 1)
                task.lastMsgId = messageObj.optLong("id")

            circleMessage.time = messageObj.optLong("time")
            circleMessage.userid = messageObj.optInt("userid")
            val status = messageObj.optInt("status")

            // A non-zero status removes the local copy and adds nothing to msgList; a live message
            // whose userid is 0 is neither saved nor deleted.
            if (status != 0) { // 被删除
                circleDao.deleteMessage(circleMessage.msgId)
            } else {
                if (circleMessage.userid != 0) {
                    // A message lacking content or content.message is skipped entirely: it is not
                    // saved or listed, and its author is not queued as a new user.
                    val content = messageObj.optJSONObject("content") ?: continue
                    val message = content.optJSONObject("message") ?: continue
                    if (!userDao.exist(circleMessage.userid)) {
                        newUsers.add(circleMessage.userid)
                    }
                    // open is compared as the string "1"; any other value, including absence,
                    // gives 0.
                    circleMessage.isOpen = if (messageObj.optString("open") == "1") 1 else 0
                    circleMessage.msgType = content.optInt("type")
                    circleMessage.avatar = messageObj.optString("photo")
                    circleMessage.name = messageObj.optString("realname")
                    circleMessage.isGood = messageObj.optString("is_good")

                    // The display name falls back to nickname when realname is empty or starts
                    // with "@", e.g. realname "@x" with nickname "nick" shows "nick".
                    if (!TextUtils.isEmpty(circleMessage.name)) {
                        if (circleMessage.name.startsWith("@"))
                            circleMessage.name = messageObj.optString("nickname")
                    } else {
                        circleMessage.name = messageObj.optString("nickname")
                    }

                    // Only types 1, 2/12 and 5/13 fill the body fields; any other type keeps the
                    // CircleMessage defaults but is still saved and listed.
                    when (circleMessage.msgType) {
                        // 文本
                        1 -> circleMessage.text = message.optString("msg")
                        // 文本与图片
                        2, 12 -> {
                            circleMessage.text = message.optString("msg")
                            val imgArr = message.optJSONArray("img")
                            if (imgArr != null) {
                                val n = imgArr.length()
                                (0 until n)
                                        .map { imgArr.optJSONObject(it) }
                                        .filterNotNull()
                                        .forEach {
                                            val url = it.optString("url")
                                            val thumb = it.optString("thumb")
                                            val sz = it.optInt("sz")
                                            // An image is kept only when both url and thumb are
                                            // non-empty; a missing sz becomes 0.
                                            if (!TextUtils.isEmpty(url)
                                                    && !TextUtils.isEmpty(thumb)) {
                                                val imgInfo = CircleMessage.ImgInfo()
                                                imgInfo.thumb = thumb
                                                imgInfo.url = url
                                                imgInfo.fsize = sz
                                                circleMessage.images.add(imgInfo)
                                            }
                                        }
                            }
                        }
                        // 文本与链接
                        5, 13 -> {
                            circleMessage.text = message.optString("msg")
                            val linkObj = message.optJSONObject("link")
                            if (linkObj != null) {
                                circleMessage.title = linkObj.optString("title")
                                circleMessage.intro = linkObj.optString("intro")
                                circleMessage.icon = linkObj.optString("icon")
                                circleMessage.href = linkObj.optString("href")
                            }
                        }
                    }

                    // Null entries in the comment array are skipped by advancing j before
                    // continue, which the while loop needs so it does not stay on the same index
                    // forever.
                    val comments = messageObj.optJSONArray("comment")
                    if (comments != null) {
                        var j = 0
                        val m = comments.length()
                        while (j < m) {
                            val commentObj = comments.optJSONObject(j)
                            if (commentObj == null) {
                                j++
                                continue
                            }
                            val comment = CircleComment()
                            comment.text = commentObj.optString("content")
                            comment.commid = commentObj.optLong("id")
                            comment.msgid = commentObj.optLong("msg_id")
                            comment.time = commentObj.optLong("time")
                            comment.type = commentObj.optInt("type")
                            // Here a comment's userid is the message author's id, whereas
                            // applyCircleOneMsg reads msg_userid from the comment itself.
                            comment.userid = circleMessage.userid
                            comment.reply_userid = commentObj.optInt("reply_userid")
                            comment.comm_userid = commentObj.optInt("comment_userid")
                            comment.cname = commentObj.optString("comment_user_realname")
                            // Applies the same realname-to-nickname fallback as for the message
                            // author, to the commenter here and to the reply target below.
                            if (!TextUtils.isEmpty(comment.cname)) {
                                if (comment.cname.startsWith("@"))
                                    comment.cname = commentObj.optString("comment_user_nickname")
                            } else {
                                comment.cname = commentObj.optString("comment_user_nickname")
                            }

                            comment.rname = commentObj.optString("reply_user_realname")
                            if (!TextUtils.isEmpty(comment.rname)) {
                                if (comment.rname.startsWith("@"))
                                    comment.rname = commentObj.optString("reply_user_nickname")
                            } else {
                                comment.rname = commentObj.optString("reply_user_nickname")
                            }

                            // A live comment (status 0) is attached, saved and its users queued;
                            // reply_userid 0 is not looked up, but comm_userid is checked whatever
                            // its value. Any other status deletes the stored comment by id.
                            comment.status = commentObj.optInt("status")
                            if (comment.status == 0) {
                                circleMessage.commentList.add(comment)
                                circleDao.save(comment)
                                if (!userDao.exist(comment.comm_userid))
                                    newUsers.add(comment.comm_userid)
                                if (comment.reply_userid != 0 && !userDao.exist(comment.reply_userid))
                                    newUsers.add(comment.reply_userid)
                            } else {
                                circleDao.delComment(comment.commid)// 评论被删除
                            }
                            j++
                        }
                    }
                    // Saved after the comment loop, so commentList already holds the live comments
                    // when the DAO receives the message.
                    circleDao.save(circleMessage)
                    task.msgList.add(circleMessage)
                }
            }
        }

        // Both flags are cleared only on the path that reached the message loop.
        MainTabActivity.circleUpdate = false
        MainTabActivity.hasCircleMsg = false
        return newUsers
    }


    @JvmStatic
    fun applyCircleOneMsg(task: GetCircleOneMsgTask, raw: JSONObject): ArrayList<Int> {
        // Refreshes the message object already held in task.cm from a single-message response,
        // replacing its comments and images, saving it and each live comment, and returning
        // unknown user ids the same way as applyCircleFriends.
        val newUsers = ArrayList<Int>()
        val userDao = DAOFactory.getInstance().userDAO
        val circleDao = DAOFactory.getInstance().friendCircleDao
        val json = org.json.JSONObject(raw.toJSONString())
        // A missing message object returns an empty list and leaves cm unchanged. A missing
        // content object or type throws, because get* is used here.
        val messageObj = json.optJSONObject("message") ?: return newUsers
        val content = messageObj.getJSONObject("content")

        // The lists are cleared in place, so the refresh replaces earlier comments and images
        // instead of appending to them.
        val cm = task.cm
        cm.commentList.clear()
        cm.images.clear()

        cm.msgType = content.getInt("type")
        cm.avatar = messageObj.optString("photo")
        cm.userid = messageObj.optInt("userid", 0)
        cm.name = messageObj.optString("realname")
        // optInt coerces a numeric string, so open "1" gives 1 as in the feed parsers, but any
        // other number is stored as is rather than mapped to 0.
        cm.isOpen = messageObj.optInt("open")

        if (cm.name.isNotEmpty()) {
            if (cm.name.startsWith("@"))
                cm.name = messageObj.optString("nickname")
        } else {
            cm.name = messageObj.optString("nickname")
        }

        // message may be null here, so each branch falls back to empty text instead of skipping
        // the message as the feed parsers do.
        val message = content.optJSONObject("message")
        when (cm.msgType) {
            // 文本
            1 -> cm.text = message?.optString("msg") ?: ""
            // 文本与图片
            2, 12 -> {
                cm.text = message?.optString("msg") ?: ""
                val imgArr = message?.optJSONArray("img")
                val n = imgArr?.length() ?: 0
                for (i in 0 until n) {
                    val imgObj = imgArr?.optJSONObject(i) ?: continue
                    val url = imgObj.optString("url")
                    val thumb = imgObj.optString("thumb")
                    val sz = imgObj.optInt("sz")
                    if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(thumb)) {
                        val imgInfo = CircleMessage.ImgInfo()
                        imgInfo.thumb = thumb
                        imgInfo.url = url
                        imgInfo.fsize = sz
                        cm.images.add(imgInfo)
                    }
                }
            }
            // 文本与链接
            5, 13 -> {
                cm.text = message?.optString("msg") ?: ""
                val linkObj = message?.optJSONObject("link")
                if (linkObj != null) {
                    cm.title = linkObj.optString("title")
                    cm.intro = linkObj.optString("intro")
                    cm.href = linkObj.optString("href")
                    cm.icon = linkObj.optString("icon")
                }
            }
        }

        // id is read with getInt, so a missing id throws, and the value is read as an int before
        // being widened to Long. The message is saved before its comments are parsed.
        cm.msgId = messageObj.getInt("id").toLong()
        cm.time = messageObj.optLong("time")
        circleDao.save(cm)

        val comments = messageObj.optJSONArray("comment")
        if (comments != null) {
            val m = comments.length()
            for (j in 0 until m) {
                // getJSONObject throws on a non-object entry, whereas the feed parsers skip such
                // entries.
                val commentObj = comments.getJSONObject(j)
                val comment = CircleComment()
                comment.text = commentObj.optString("content")
                comment.commid = commentObj.optLong("id")
                comment.msgid = commentObj.optLong("msg_id")
                comment.time = commentObj.optLong("time")
                comment.type = commentObj.optInt("type")
                comment.userid = commentObj.optInt("msg_userid")
                // The commenter's avatar is read only in this parser.
                comment.cavatar = commentObj.optString("comment_user_photo")
                comment.reply_userid = commentObj.optInt("reply_userid")
                comment.comm_userid = commentObj.optInt("comment_userid")
                comment.cname = commentObj.optString("comment_user_realname")

                if (!TextUtils.isEmpty(comment.cname)) {
                    if (comment.cname.startsWith("@"))
                        comment.cname = commentObj.optString("comment_user_nickname")
                } else {
                    comment.cname = commentObj.optString("comment_user_nickname")
                }

                comment.rname = commentObj.optString("reply_user_realname")
                if (!TextUtils.isEmpty(comment.rname)) {
                    if (comment.rname.startsWith("@"))
                        comment.rname = commentObj.optString("reply_user_nickname")
                } else {
                    comment.rname = commentObj.optString("reply_user_nickname")
                }

                comment.status = commentObj.optInt("status")
                // Follows the same live/deleted rule as applyCircleFriends: a live comment is
                // attached, saved and its unknown users queued, and any other status deletes the
                // stored comment.
                if (comment.status == 0) {
                    cm.commentList.add(comment)
                    circleDao.save(comment)
                    if (!userDao.exist(comment.comm_userid))
                        newUsers.add(comment.comm_userid)
                    if (comment.reply_userid != 0 && !userDao.exist(comment.reply_userid))
                        newUsers.add(comment.reply_userid)
                } else {
                    circleDao.delComment(comment.commid)// 评论被删除
                }
            }
        }
        return newUsers
    }


    /** 解析健康圈消息 */
    @JvmStatic
    fun applyHealthCircleMsg(task: GetHealthCircleMsgTask, raw: JSONObject): ArrayList<Int> {
        // Parses a health-circle page: banners and topics for tab 1, then messages into a fresh
        // task.msgList. Nothing is written to the friend-circle DAO, and removed items are simply
        // left out; unknown user ids are returned as in applyCircleFriends.
        val newUsers = ArrayList<Int>()
        val userDao = DAOFactory.getInstance().userDAO
        val json = org.json.JSONObject(raw.toJSONString())
        // bannerList is replaced for every tab, so tabs other than 1 end with an empty list, while
        // topicList is cleared only for tab 1.
        task.bannerList = ArrayList()

        // 只有 tabId 为 1 时解析轮播图和话题列表
        if (task.tabId == 1) {
            // banner_list, topic_list and each banner's img, title and click_url, as well as each
            // topic's id, topic_name, pic and is_del, are read with get*. A tab-1 response missing
            // any of them throws JSONException and stops parsing at that point.
            val bannerJsonArray = json.getJSONArray("banner_list")
            val bannerLen = bannerJsonArray.length()
            for (i in 0 until bannerLen) {
                val bannerJson = bannerJsonArray.getJSONObject(i)
                val banner = BannerBean()
                banner.imgUrl = bannerJson.getString("img")
                banner.imgDesc = bannerJson.getString("title")
                banner.jumpUrl = bannerJson.getString("click_url")
                task.bannerList.add(banner)
            }

            task.topicList.clear()
            val topicJsonArray = json.getJSONArray("topic_list")

            if (topicJsonArray != null && topicJsonArray.length() > 0) {
                val topicLen = topicJsonArray.length()
                for (i in 0 until topicLen) {
                    val topicJson = topicJsonArray.getJSONObject(i)
                    val topic = TopicBean()
                    topic.topicId = topicJson.getInt("id")
                    topic.topicName = topicJson.getString("topic_name")
                    val subtitleStr = topicJson.optString("subtitle")
                    // A subtitle that is absent or is the literal text "null", as org.json renders
                    // a JSON null, becomes empty.
                    topic.topicSubtitle = if (subtitleStr == null || subtitleStr == "null") "" else subtitleStr
                    topic.topicImg = topicJson.getString("pic")
                    topic.topicDel = topicJson.getString("is_del")
                    task.topicList.add(topic)
                }
            }
        }

        // 图文消息
        val msgsArr = json.optJSONArray("messages") ?: return newUsers
        task.msgList = ArrayList()

        for (i in 0 until msgsArr.length()) {
            val messageObj = msgsArr.getJSONObject(i)
            val circleMessage = CircleMessage()
            circleMessage.msgId = messageObj.optLong("id")
            circleMessage.topicId = messageObj.optString("topic_id")
            circleMessage.topicName = messageObj.optString("topic_name")

            // 被点赞
            circleMessage.like = messageObj.optInt("message_like")
            // As in the friend feed, taken from the final entry before any status check.
            if (i == msgsArr.length() - 1)
            // 取出最后这条的id
                task.lastMsgId = messageObj.optLong("id")

            circleMessage.time = messageObj.optLong("time")
            circleMessage.userid = messageObj.optInt("userid")
            val status = messageObj.optInt("status")
            // Only live messages from a non-zero author are kept; other entries are dropped
            // without touching local storage.
            if (status == 0 && circleMessage.userid != 0) {
                val content = messageObj.optJSONObject("content") ?: continue
                val message = content.optJSONObject("message") ?: continue

                if (!userDao.exist(circleMessage.userid))
                    newUsers.add(circleMessage.userid)

                circleMessage.isOpen = if (messageObj.optString("open") == "1") 1 else 0
                circleMessage.msgType = content.optInt("type")
                circleMessage.avatar = messageObj.optString("photo")
                circleMessage.name = messageObj.optString("realname")
                // level_img is read only for health-circle messages.
                circleMessage.levelImg = messageObj.optString("level_img")
                circleMessage.isGood = messageObj.optString("is_good")

                if (!TextUtils.isEmpty(circleMessage.name)) {
                    if (circleMessage.name.startsWith("@"))
                        circleMessage.name = messageObj.optString("nickname")
                } else {
                    circleMessage.name = messageObj.optString("nickname")
                }

                when (circleMessage.msgType) {
                    // 文本
                    1 -> circleMessage.text = message.optString("msg")
                    // 文本与图片
                    2, 12 -> {
                        circleMessage.text = message.optString("msg")
                        val imgArr = message.optJSONArray("img")
                        val n = imgArr?.length() ?: 0
                        for (k in 0 until n) {
                            val imgObj = imgArr?.optJSONObject(k) ?: continue
                            val url = imgObj.optString("url")
                            val thumb = imgObj.optString("thumb")
                            val sz = imgObj.optInt("sz")
                            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(thumb)) {
                                val imgInfo = CircleMessage.ImgInfo()
                                imgInfo.thumb = thumb
                                imgInfo.url = url
                                imgInfo.fsize = sz
                                circleMessage.images.add(imgInfo)
                            }
                        }// end for
                    }
                    // 文本与链接
                    5, 13 -> {
                        circleMessage.text = message.optString("msg")
                        val linkObj = message.optJSONObject("link")
                        if (linkObj != null) {
                            circleMessage.title = linkObj.optString("title")
                            circleMessage.intro = linkObj.optString("intro")
                            circleMessage.icon = linkObj.optString("icon")
                            circleMessage.href = linkObj.optString("href")
                        }
                    }
                }

                val comments = messageObj.optJSONArray("comment")
                // Comments are filtered by status 0 but are not saved, and deleted ones are not
                // removed locally.
                if (comments != null && comments.length() > 0) {
                    val m = comments.length()
                    for (h in 0 until m) {
                        val commentObj = comments.optJSONObject(h) ?: continue

                        val comment = CircleComment()
                        comment.text = commentObj.optString("content")
                        comment.commid = commentObj.optLong("id")
                        comment.msgid = commentObj.optLong("msg_id")
                        comment.type = commentObj.optInt("type")
                        comment.time = commentObj.optLong("time")
                        comment.userid = circleMessage.userid
                        comment.reply_userid = commentObj.optInt("reply_userid")
                        comment.comm_userid = commentObj.optInt("comment_userid")
                        comment.cname = commentObj.optString("comment_user_realname")

                        if (!TextUtils.isEmpty(comment.cname)) {
                            if (comment.cname.startsWith("@"))
                                comment.cname = commentObj.optString("comment_user_nickname")
                        } else {
                            comment.cname = commentObj.optString("comment_user_nickname")
                        }

                        comment.rname = commentObj.optString("reply_user_realname")
                        if (!TextUtils.isEmpty(comment.rname)) {
                            if (comment.rname.startsWith("@"))
                                comment.rname = commentObj.optString("reply_user_nickname")
                        } else {
                            comment.rname = commentObj.optString("reply_user_nickname")
                        }

                        comment.status = commentObj.optInt("status")

                        if (comment.status == 0) {
                            if (!userDao.exist(comment.comm_userid))
                                newUsers.add(comment.comm_userid)
                            if (comment.reply_userid != 0 && !userDao.exist(comment.reply_userid))
                                newUsers.add(comment.reply_userid)
                            circleMessage.commentList.add(comment)
                        }
                    }// end for
                }// end if
                task.msgList.add(circleMessage)
            }// end if
        }// end for

        MainTabActivity.circleUpdate = false
        MainTabActivity.hasCircleMsg = false
        return newUsers
    }

    @JvmStatic
    fun applyHealthCircleTopic(task: GetHealthCircleTopicTask, arr: com.alibaba.fastjson.JSONArray) {
        // Rebuilds topicArys from a bare topic array with the same field rules as the tab-1 topic
        // list in applyHealthCircleMsg. A missing required field throws partway through and leaves
        // the topics parsed so far in the list.
        task.topicArys.clear()
        val array = JSONArray(arr.toJSONString())
        for (i in 0 until array.length()) {
            val topicJson = array.getJSONObject(i)
            val topic = TopicBean()
            topic.topicId = topicJson.getInt("id")
            topic.topicName = topicJson.getString("topic_name")
            val subtitleStr = topicJson.optString("subtitle")
            topic.topicSubtitle = if (subtitleStr == null || subtitleStr == "null") "" else subtitleStr
            topic.topicImg = topicJson.getString("pic")
            topic.topicDel = topicJson.getString("is_del")
            task.topicArys.add(topic)
        }
    }


    /**
     * 解析我的消息
     */
    @JvmStatic
    fun applyMyCircleMsg(task: GetMyCircleMsgTask, obj: JSONObject) {
        // Clears msgList, then adds one CircleMessage per entry carrying only the id from the
        // msgid key, not the id key used by the other parsers; nothing else is copied or stored.
        task.msgList.clear()
        val json = org.json.JSONObject(obj.toJSONString())
        val msgsArr = json.optJSONArray("messages") ?: return

        for (i in 0 until msgsArr.length()) {
            val messageObj = msgsArr.getJSONObject(i)
            val circleMessage = CircleMessage()
            circleMessage.msgId = messageObj.optLong("msgid")
            task.msgList.add(circleMessage)
        }
    }

    @JvmStatic
    fun applyCommentCircleMsg(task: CommentCircleMsgTask, obj: JSONObject) {
        // Any failure in conversion or in applyTransportData is passed on to the caller.
        val json = org.json.JSONObject(obj.toJSONString())
        task.applyTransportData(json)
    }

    @JvmStatic
    fun applySendCircleMsg(task: SendCircleMsgTask, obj: JSONObject) {
        // Uses the same conversion as applyCommentCircleMsg; reading the fields is left to the
        // task.
        val json = org.json.JSONObject(obj.toJSONString())
        task.applyTransportData(json)
    }

    /** 删除评论, 删除本地 */
    @JvmStatic
    fun applyDelCircleComment(task: DelCircleCommentTask) {
        // Local removal keyed by task.commid; no JSON is read.
        val circleDao = DAOFactory.getInstance().friendCircleDao
        circleDao.delComment(task.commid)
    }

    /** 删除消息, 删除本地 */
    @JvmStatic
    fun applyDelCircleMsg(task: DelCircleMsgTask) {
        // Local removal keyed by task.msgId, the same DAO call the friend feed makes for messages
        // whose status is non-zero.
        val circleDao = DAOFactory.getInstance().friendCircleDao
        circleDao.deleteMessage(task.msgId)
    }

    @JvmStatic
    fun applyFriendCircleCover(coverUrl: String) {
        // Writes the same key format as applyCircleFriends but takes the user id from the stored
        // preference rather than from the task or self info, so both paths write one cache entry
        // when the ids match.
        val userid = PreferenceHelper.getInt("com.veltefen.xuser.userid")
        PreferenceHelper.putString("prefs_circle_cover$userid", coverUrl)
    }
}
