/*
 * Applies server replies for contact labels to the local label DAO and to the task objects that
 * made the requests. Every apply method first stores the reply's "update_time" under a per-user
 * preference key, so uid 42 uses "label_update_time42". The list sync rebuilds the task's label
 * list from "taglist", deleting or upserting each label. Create, delete and update take only the
 * timestamp (and, for create, the id) from the reply, and commit the label that the task already
 * holds.
 */
package com.veltefen.xuser.network.session

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.database.dao.DAOFactory
import com.veltefen.xuser.model.ContactInfo
import com.veltefen.xuser.model.ContactLabel
import com.veltefen.xuser.network.http.CreateLabelTask
import com.veltefen.xuser.network.http.DelLabelTask
import com.veltefen.xuser.network.http.GetLabelsTask
import com.veltefen.xuser.network.http.UpdateLabelTask

import java.util.ArrayList

/**
 * Domain helpers for contact label sync, create/delete/update.
 */
object LabelsSession {

    @JvmStatic
    fun applyToTask(task: GetLabelsTask, obj: JSONObject) {
        // Each entry carries a "status". Entries with status 1 are deleted locally and left out of
        // task.labelList, and all other entries are upserted and listed.
        val uid = PreferenceHelper.getInt("com.veltefen.xuser.userid")
        val dao = DAOFactory.getInstance().labelDAO
        // The list is cleared before the early return below, so a reply with no "taglist" leaves
        // the task with an empty list, although the timestamp is still stored.
        task.labelList.clear()
        PreferenceHelper.putLong("label_update_time$uid", obj.getLongValue("update_time"))
        val jsonArray: JSONArray = obj.getJSONArray("taglist") ?: return
        val count = jsonArray.size
        for (i in 0 until count) {
            // Null array entries are skipped.
            jsonArray.getJSONObject(i)?.let { json ->
                val label = ContactLabel().apply {
                    val status = json.getIntValue("status")
                    labelId = json.getIntValue("id")
                    labelName = json.getString("tag_name") ?: ""
                    this.userCnt = json.getIntValue("tag_user_cnt")
                    // All fields, including the id and the member list, are filled in before the
                    // DAO call, so both delete and saveOrUpdate receive the fully populated label.
                    userList = parseLabelUser(json.getJSONArray("friend_userid"))
                    if (status == 1) {
                        dao.delete(this)
                    } else {
                        dao.saveOrUpdate(this)
                        task.labelList.add(this)
                    }
                }
            }
        }
    }

    /**
     * Turns an array of user ids into ContactInfo entries with type 1. A null array gives an empty
     * list, never null.
     */
    private fun parseLabelUser(userJa: JSONArray?): ArrayList<ContactInfo> {
        val userList = ArrayList<ContactInfo>()
        if (userJa == null) return userList
        val count = userJa.size
        for (i in 0 until count) {
            ContactInfo().apply {
                id = userJa.getIntValue(i)
                type = 1
                userList.add(this)
            }
        }
        return userList
    }

    @JvmStatic
    fun applyCreateLabel(task: CreateLabelTask, obj: JSONObject) {
        val uid = PreferenceHelper.getInt("com.veltefen.xuser.userid")
        // The reply is re-parsed into org.json by serializing it to text and parsing it again.
        // optLong then yields 0 when "update_time" is absent.
        val json = org.json.JSONObject(obj.toJSONString())
        PreferenceHelper.putLong("label_update_time$uid", json.optLong("update_time"))
        task.label?.apply {
            // getInt throws JSONException if "id" is missing, and this happens after the timestamp
            // has already been stored. With a null task.label, nothing is saved.
            labelId = json.getInt("id")
            DAOFactory.getInstance().labelDAO.save(this)
        }
    }

    @JvmStatic
    fun applyDelLabel(task: DelLabelTask, obj: JSONObject) {
        val uid = PreferenceHelper.getInt("com.veltefen.xuser.userid")
        val json = org.json.JSONObject(obj.toJSONString())
        PreferenceHelper.putLong("label_update_time$uid", json.optLong("update_time"))
        // Only the labels held by the task are deleted. The reply contributes nothing except the
        // timestamp.
        task.delLables?.let {
            val dao = DAOFactory.getInstance().labelDAO
            it.forEach { item -> dao.delete(item) }
        }
    }

    @JvmStatic
    fun applyUpdateLabel(task: UpdateLabelTask, obj: JSONObject) {
        val uid = PreferenceHelper.getInt("com.veltefen.xuser.userid")
        val json = org.json.JSONObject(obj.toJSONString())
        PreferenceHelper.putLong("label_update_time$uid", json.optLong("update_time"))
        task.label?.apply {
            // The member count is recomputed from the local member list, with a null list counting
            // as 0, before the label is written back.
            userCnt = userList?.size ?: 0
            DAOFactory.getInstance().labelDAO.update(this)
        }
    }
}
