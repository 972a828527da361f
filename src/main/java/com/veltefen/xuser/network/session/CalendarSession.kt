/*
 * Turns server replies to calendar requests into local state. It stores the reply's update_time in
 * preferences under a key suffixed with the current user id, saves or deletes CalendarEvent rows
 * through the DAO, registers or removes alarms, and fills result fields on the calling task. Sync
 * and create replies share one nesting: event_list entries each hold an event_day and a time_list
 * of events, which the private helpers expand into CalendarEvent objects. Sync replies are read
 * with fastjson accessors, while create, update and remind-history replies are first re-parsed as
 * org.json so its opt* defaults apply. After a sync, the ids of the events kept are queued in a
 * read-status request.
 */
package com.veltefen.xuser.network.session

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.veltefen.xuser.common.CommonUtils
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.database.dao.DAOFactory
import com.veltefen.xuser.model.CalendarEvent
import com.veltefen.xuser.model.ContactInfo
import com.veltefen.xuser.model.ImageText
import com.veltefen.xuser.model.RemindHistory
import com.veltefen.xuser.network.http.CreateCalendarTask
import com.veltefen.xuser.network.http.DelCalendarTask
import com.veltefen.xuser.network.http.GetCalendarTask
import com.veltefen.xuser.network.http.GetRemindHistoryTask
import com.veltefen.xuser.network.http.HttpTaskQueue
import com.veltefen.xuser.network.http.SetCalenderReadStatusTask
import com.veltefen.xuser.network.http.UpdateCalendarTask
import com.daltenex.utils.DateUtils
import java.util.Date
import kotlin.jvm.JvmStatic
import org.json.JSONException

/**
 * 日历相关的数据还原。
 */
object CalendarSession {

    /** 差异日历返回：解析 event_list → task.calId + task.eventList，并持久化、告知已读。 */
    @JvmStatic
    fun applyToTask(task: GetCalendarTask, obj: JSONObject) {
        // The user id is read once and reused to build the per-user preference key.
        val uid = PreferenceHelper.getInt("com.veltefen.xuser.userid")

        // Both result lists are cleared first, so a reused task holds only this reply's events.
        task.calId.clear()
        task.eventList.clear()

        // getIntValue yields 0 when update_time is missing, and that 0 is still stored. The time
        // is written before the event_list check, so a reply without events still advances it.
        val time: Int = obj.getIntValue("update_time")
        PreferenceHelper.putInt("last_cal_update_time" + uid, time)

        val eventArray = obj.getJSONArray("event_list") ?: return
        val size = eventArray.size
        for (i in 0 until size) {
            val temp = eventArray.getJSONObject(i) ?: continue
            val timeArray = temp.getJSONArray("time_list") ?: continue

            // A missing event_day becomes an empty string. A day that splits into exactly three
            // parts has one-digit month and day parts zero-padded, e.g. "2-3-7" becomes "2-03-07";
            // any other shape passes through unchanged.
            var day = temp.getString("event_day")
            if (day == null) day = ""
            val dayArr = day.split("-").toMutableList()
            if (dayArr.size == 3) {
                if (dayArr[1].length == 1) dayArr[1] = "0" + dayArr[1]
                if (dayArr[2].length == 1) dayArr[2] = "0" + dayArr[2]
                day = dayArr[0] + "-" + dayArr[1] + "-" + dayArr[2]
            }
            // parseTimeList also appends the ids of kept events to task.calId as a side effect.
            task.eventList.addAll(parseTimeList(timeArray, day, task.calId))
        }

        // Only events that were not deleted reach calId, so the read-status request is queued only
        // when at least one event was kept.
        if (task.calId.isNotEmpty()) {
            HttpTaskQueue.getInstance().addTask(SetCalenderReadStatusTask(task.calId))
        }
    }

    /** 解析 time_list，持久化 / 注册提醒，并把事件加入 calId 列表。 */
    private fun parseTimeList(ja: JSONArray, day: String, calId: ArrayList<Int>): ArrayList<CalendarEvent> {
        // Every object in time_list ends up in the returned list, including those with status 2;
        // entries that are not JSON objects are skipped.
        val list = ArrayList<CalendarEvent>()
        val calDao = DAOFactory.getInstance().calendarEventDAO
        val size = ja.size
        for (i in 0 until size) {
            val temp = ja.getJSONObject(i) ?: continue

            val calEvent = CalendarEvent()

            // A missing title or description becomes an empty string, so the event never holds
            // null text.
            var title = temp.getString("title")
            if (title == null) title = ""
            calEvent.eventTitle = title

            var content = temp.getString("description")
            if (content == null) content = ""
            calEvent.eventContent = content

            // With two or more colon-separated parts, only the first two are kept and padded, so
            // "9:5:30" becomes "09:05". A time without a colon, or a null one, goes to set
            // unchanged.
            var time = temp.getString("event_time")
            if (time != null) {
                val temps = time.split(":").toMutableList()
                if (temps.size >= 2) {
                    if (temps[0].length == 1) temps[0] = "0" + temps[0]
                    if (temps[1].length == 1) temps[1] = "0" + temps[1]
                    time = temps[0] + ":" + temps[1]
                }
            }

            // Missing numeric fields read as 0.
            calEvent.eventId = temp.getIntValue("calendar_id")
            calEvent.createUserId = temp.getIntValue("create_userid")
            calEvent.status = temp.getIntValue("status")
            calEvent.set(day, time)

            calEvent.imgTxtList = generateImgTxtList(temp.getJSONArray("content"))
            // warmStatus is reset to 0 for every parsed event.
            calEvent.warmStatus = 0

            list.add(calEvent)

            // For status 2, the row and alarm are dropped and the id stays out of calId. Any other
            // status is saved or updated and has its alarm registered.
            if (calEvent.status == 2) {
                calDao.delCalEvent(calEvent.eventId)
                CommonUtils.deleteAlarm(calEvent.eventId)
            } else {
                calId.add(calEvent.eventId)
                calDao.saveOrUpdate(calEvent)
                CommonUtils.registerAlarm(calEvent)
            }
        }
        return list
    }

    /** 解析 content → ImageText 列表 */
    private fun generateImgTxtList(ja: JSONArray?): ArrayList<ImageText> {
        // A null content array gives an empty list; each missing field becomes an empty string.
        val list = ArrayList<ImageText>()
        if (ja == null) return list
        val size = ja.size
        for (i in 0 until size) {
            val temp = ja.getJSONObject(i) ?: continue
            val imgTxt = ImageText()
            var img = temp.getString("img")
            if (img == null) img = ""
            imgTxt.img = img

            var text = temp.getString("text")
            if (text == null) text = ""
            imgTxt.text = text

            var linkTitle = temp.getString("link_title")
            if (linkTitle == null) linkTitle = ""
            imgTxt.link_title = linkTitle

            var linkImg = temp.getString("link_img")
            if (linkImg == null) linkImg = ""
            imgTxt.link_img = linkImg

            var linkUrl = temp.getString("link_url")
            if (linkUrl == null) linkUrl = ""
            imgTxt.link_url = linkUrl

            list.add(imgTxt)
        }
        return list
    }

    /** 创建日历返回：解析 + 写入 task.calEvent */
    @JvmStatic
    fun applyCreateCalendar(task: CreateCalendarTask, obj: JSONObject) {
        val uid = PreferenceHelper.getInt("com.veltefen.xuser.userid")

        // Nothing is parsed or stored unless the current user is in the task's userList. A null
        // list also returns here, before update_time is written.
        if (!hasSelf(task.userList)) return

        // Re-parsing as org.json lets optInt, optString and optJSONArray supply 0, "" and null for
        // missing fields.
        val orgJson = org.json.JSONObject(obj.toJSONString())

        val time = orgJson.optInt("update_time")
        PreferenceHelper.putInt("last_cal_update_time" + uid, time)

        val eventArray = orgJson.optJSONArray("event_list") ?: return

        val list = ArrayList<CalendarEvent>()
        val arraySize = eventArray.length()
        for (i in 0 until arraySize) {
            val temp = eventArray.getJSONObject(i)
            val timeArray = temp.optJSONArray("time_list") ?: continue
            // event_day is used as sent, without the zero-padding applied in applyToTask.
            val day = temp.optString("event_day")
            list.addAll(parseCreateTimeList(timeArray, day, uid))
        }

        // Events are already saved and their alarms registered by this point, so a null calEvent
        // only skips the write-back to the task.
        val cal = task.calEvent ?: return
        // The parsed events replace the task event's eventList, calendarIds is blanked, and the
        // current user becomes the creator.
        cal.calendarIds = ""
        cal.eventList = list
        cal.createUserId = uid
    }

    /** 修改 / 删除日历返回：写回本地 DB */
    @JvmStatic
    fun applyUpdateCalendar(task: UpdateCalendarTask, obj: JSONObject) {
        val uid = PreferenceHelper.getInt("com.veltefen.xuser.userid")
        val orgJson = org.json.JSONObject(obj.toJSONString())

        // update_time is stored before any database change, even when opt matches neither
        // constant.
        val time = orgJson.optInt("update_time")
        PreferenceHelper.putInt("last_cal_update_time" + uid, time)

        val calDao = DAOFactory.getInstance().calendarEventDAO
        val evtList = if (task.calEvent != null) task.calEvent.eventList else null
        // With no sub-event list, the calendar entry itself is updated (opt 1) or deleted (opt 2).
        // Otherwise each sub-event is, so an empty list changes nothing. Any other opt changes
        // nothing.
        if (evtList == null) {
            val cal = task.calEvent ?: return
            // opt: 1 = 修改, 2 = 删除
            if (task.opt == UpdateCalendarTask.OPT_UPDATE) {
                calDao.update(cal)
            } else if (task.opt == UpdateCalendarTask.OPT_DEL) {
                calDao.delCalEvent(cal.eventId)
            }
        } else {
            for (calEvent in evtList) {
                if (task.opt == UpdateCalendarTask.OPT_UPDATE) {
                    calDao.update(calEvent)
                } else if (task.opt == UpdateCalendarTask.OPT_DEL) {
                    calDao.delCalEvent(calEvent.eventId)
                }
            }
        }
    }

    /** 删除日历返回：本地清理 */
    @JvmStatic
    fun applyDelCalendar(task: DelCalendarTask) {
        // Only the database rows are removed, by each event's id; an empty delEventList changes
        // nothing.
        val calDao = DAOFactory.getInstance().calendarEventDAO
        for (evt in task.delEventList) {
            calDao.delCalEvent(evt.eventId)
        }
    }

    /** 是否含当前用户 */
    private fun hasSelf(userList: java.util.ArrayList<ContactInfo>?): Boolean {
        // A null list counts as not containing the user; the first ContactInfo whose id equals the
        // stored user id returns true.
        if (userList == null) return false
        val uid = PreferenceHelper.getInt("com.veltefen.xuser.userid")
        for (info in userList) {
            if (info.id == uid) return true
        }
        return false
    }

    private fun parseCreateTimeList(ja: org.json.JSONArray, day: String, uid: Int): ArrayList<CalendarEvent> {
        // Each item is parsed inside its own try, so any exception skips the rest of that item and
        // the loop goes on. The event is added to the list before save and registerAlarm run, so
        // it stays in the list if either of them throws.
        val list = ArrayList<CalendarEvent>()
        val calDao = DAOFactory.getInstance().calendarEventDAO
        for (i in 0 until ja.length()) {
            try {
                val temp = ja.getJSONObject(i)
                val calendarEvent = CalendarEvent()
                calendarEvent.eventTitle = temp.optString("title")
                calendarEvent.eventContent = temp.optString("description")
                // optString yields "" for a missing time. Only a value with exactly two parts is
                // padded, e.g. "8:0" becomes "08:00", while "8:0:0" is left as is.
                var time: String? = temp.optString("event_time")
                if (time != null) {
                    val temps = time.split(":").toMutableList()
                    if (temps.size == 2) {
                        if (temps[0].length == 1) temps[0] = "0" + temps[0]
                        if (temps[1].length == 1) temps[1] = "0" + temps[1]
                        time = temps[0] + ":" + temps[1]
                    }
                }
                calendarEvent.eventId = temp.optInt("calendar_id")
                // Created events get the current user as creator and status 1, whatever the reply
                // holds.
                calendarEvent.createUserId = uid
                calendarEvent.status = 1
                calendarEvent.set(day, time)
                calendarEvent.imgTxtList = parseCreateImgTxtList(temp.optJSONArray("content"))

                list.add(calendarEvent)

                // The create path calls save, where the sync path calls saveOrUpdate.
                calDao.save(calendarEvent)
                CommonUtils.registerAlarm(calendarEvent)
            } catch (e: Exception) {
            }
        }
        return list
    }

    private fun parseCreateImgTxtList(ja: org.json.JSONArray?): ArrayList<ImageText> {
        // A null array gives an empty list; non-object entries are skipped, and missing fields
        // become "".
        val list = ArrayList<ImageText>()
        ja ?: return list
        for (i in 0 until ja.length()) {
            val temp = ja.optJSONObject(i) ?: continue
            val imgTxt = ImageText()
            imgTxt.img = temp.optString("img")
            imgTxt.text = temp.optString("text")
            imgTxt.link_title = temp.optString("link_title")
            imgTxt.link_img = temp.optString("link_img")
            imgTxt.link_url = temp.optString("link_url")
            list.add(imgTxt)
        }
        return list
    }

    /** 历史提醒列表返回：解析 */
    @JvmStatic
    @Throws(JSONException::class)
    fun applyRemindHistory(task: GetRemindHistoryTask, arr: JSONArray) {
        // The list is cleared before parsing. If a missing create_time or event field throws
        // JSONException partway, the task keeps only the entries parsed so far.
        task.historyList.clear()
        val orgJson = org.json.JSONArray(arr.toJSONString())
        for (i in 0 until orgJson.length()) {
            val temp = orgJson.getJSONObject(i)
            val history = RemindHistory()
            history.id = temp.optInt("id")
            // create_time is read as seconds and multiplied by 1000 to give Date its milliseconds,
            // then formatted as year-month-day.
            history.createTime =
                DateUtils.dateFormat(Date(temp.getLong("create_time") * 1000L), "yyyy年MM月dd日")
            val array = temp.getJSONArray("event")
            val list = ArrayList<CalendarEvent>()
            for (j in 0 until array.length()) {
                val tempEvent = array.getJSONObject(j)
                val calEvent = CalendarEvent()
                // History events carry only a title, day and time, and day and time go to set
                // without padding.
                calEvent.eventTitle = tempEvent.optString("title")
                val time = tempEvent.optString("event_time")
                calEvent.set(tempEvent.optString("event_day"), time)
                list.add(calEvent)
            }
            history.eventList = list
            task.historyList.add(history)
        }
    }
}
