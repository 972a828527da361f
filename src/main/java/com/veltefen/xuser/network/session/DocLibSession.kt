/*
 * Turns document-library responses into DocLibDoc and DocLibTag models, collects them on the task
 * and also writes them through DAOFactory's DAOs. Each method clears its task lists first, so a
 * call replaces earlier results. A malformed entry is skipped on its own through an empty catch.
 * applyTag2 merges the user's selected tag ids with the full tag list to produce tagsString rows
 * of name, id and "yes" or "no".
 */
package com.veltefen.xuser.network.session

import com.alibaba.fastjson.JSONObject
import com.veltefen.xuser.database.dao.DAOFactory
import com.veltefen.xuser.model.DocLibDoc
import com.veltefen.xuser.model.DocLibTag
import com.veltefen.xuser.network.http.GetDocLibTag2Task
import com.veltefen.xuser.network.http.GetDocLibTagTask
import com.veltefen.xuser.network.http.GetDocLibTask

import kotlin.jvm.JvmStatic

import org.json.JSONArray
import org.json.JSONException

object DocLibSession {

    @JvmStatic
    @Throws(JSONException::class)
    fun applyToTask(task: GetDocLibTask, raw: JSONObject) {
        val json = org.json.JSONObject(raw.toJSONString())
        // content_list is required. If it is missing, JSONException is thrown before docs is
        // cleared.
        val arr = json.getJSONArray("content_list")
        task.docs.clear()
        val len = arr.length()
        for (i in 0 until len) {
            // Non-object entries are skipped. An entry missing id, title, description or url
            // throws inside the try and is neither listed nor saved.
            val unit = arr.optJSONObject(i) ?: continue
            try {
                val doc = DocLibDoc()
                doc.tagid = task.tagId
                doc.docid = unit.getInt("id")
                doc.icon = unit.optString("sthumb", "")
                doc.bthumb = unit.optString("bthumb", "")
                doc.title = unit.getString("title")
                doc.desc = unit.getString("description")
                doc.ctime = unit.optLong("create_time", 0)
                // create_time is read as seconds and turned into milliseconds, so 1700 becomes
                // 1700000. A missing or zero value is replaced by the current time.
                if (doc.ctime != 0L) doc.ctime = doc.ctime * 1000 else doc.ctime = System.currentTimeMillis()
                doc.url = unit.getString("url")
                task.docs.add(doc)
                // The doc is added to docs before the DAO update, so an update exception still
                // leaves it in the list.
                DAOFactory.getInstance().docLibDao.update(doc)
            } catch (_: Exception) {}
        }
        // focus_list is optional. When present, it is loaded into the task's flipper and stored as
        // the flip images for this tag id.
        val focusArr = json.optJSONArray("focus_list")
        if (focusArr != null) {
            task.flipper.fromJson(JSONArray(focusArr.toString()))
            DAOFactory.getInstance().docTagDao.setFlipImages(task.tagId, task.flipper)
        }
    }

    @JvmStatic
    fun applyTag(task: GetDocLibTagTask, arr: com.alibaba.fastjson.JSONArray) {
        // A negative classId skips clearing, so stored tags are kept and new ones are saved
        // alongside them.
        if (task.classId >= 0) {
            DAOFactory.getInstance().docTagDao.clear(task.classId)
        }
        val newArr = JSONArray(arr.toJSONString())
        task.tags.clear()
        val len = newArr.length()
        for (i in 0 until len) {
            val unit = newArr.optJSONObject(i) ?: continue
            try {
                val tag = DocLibTag()
                tag.classid = unit.getInt("parent_tag_id")
                tag.tagid = unit.getInt("id")
                tag.name = unit.getString("name")
                tag.icon = unit.optString("image", "")
                tag.list_order = unit.optInt("listorder", 0)
                tag.last_use = 0
                tag.uses = 0
                // Tags with an empty name are neither listed nor saved.
                if (tag.name.length > 0) {
                    task.tags.add(tag)
                    DAOFactory.getInstance().docTagDao.save(tag)
                }
            } catch (_: Exception) {}
        }
    }

    @JvmStatic
    @Throws(JSONException::class)
    fun applyTag2(task: GetDocLibTag2Task, raw: JSONObject) {
        if (task.classId >= 0) {
            DAOFactory.getInstance().docTagDao.clear(task.classId)
        }
        val json = org.json.JSONObject(raw.toJSONString())
        val myTags = json.getJSONArray("my_tag_list")
        val allTags = json.getJSONArray("tag_list")

        task.tags.clear()
        task.tagsString.clear()

        // For each selected id, in my_tag_list order, the first tag_list entry whose id matches as
        // a string is used. So 7 and "7" both match id 7. A selected id with no match adds
        // nothing.
        for (i in 0 until myTags.length()) {
            for (j in 0 until allTags.length()) {
                val unit = allTags.getJSONObject(j)
                if (unit.getInt("id").toString() == "${myTags.get(i)}") {
                    // The "yes" row is added before the model is built, so a failure while
                    // building the DocLibTag still keeps the row.
                    task.tagsString.add(arrayOf(unit.getString("name"), unit.getInt("id").toString() + "", "yes"))
                    try {
                        val tag = DocLibTag()
                        tag.classid = unit.getInt("parent_tag_id")
                        tag.tagid = unit.getInt("id")
                        tag.name = unit.getString("name")
                        tag.icon = unit.optString("image", "")
                        tag.list_order = unit.optInt("listorder", 0)
                        tag.last_use = 0
                        tag.uses = 0
                        if (tag.name.length > 0) {
                            task.tags.add(tag)
                            DAOFactory.getInstance().docTagDao.save(tag)
                        }
                    } catch (_: Exception) {}
                    break
                }
            }
        }

        // The second pass adds every tag that is not selected with "no". As a result, tagsString
        // lists selected tags first in my_tag_list order, then the rest in tag_list order.
        for (a in 0 until allTags.length()) {
            val unit = allTags.getJSONObject(a)
            var flag = false
            for (b in 0 until myTags.length()) {
                if (unit.getInt("id").toString() == "${myTags.get(b)}") {
                    flag = true
                    break
                }
            }
            if (!flag) {
                task.tagsString.add(arrayOf(unit.getString("name"), unit.getInt("id").toString() + "", "no"))
            }
        }
    }
}
