/*
 * Converts server responses about a meeting room's files into model objects and stores them on the
 * calling task. Both methods re-serialise the fastjson input, parse it again with org.json, and
 * replace the task's roomFileArray with a new list before filling it, so each call discards
 * earlier results. applyFileList reads groups that each hold a nested file array, while
 * applyFileList2 reads a flat list of files. When a required key is missing, org.json throws
 * JSONException out of the method, and the list keeps only the entries parsed before it.
 */
package com.veltefen.xuser.network.session

import com.alibaba.fastjson.JSONArray
import com.veltefen.xuser.discovery.HealthMeetingRoom.HealthMeetingRoomUploadFilesActivity
import com.veltefen.xuser.network.http.GetHealthMeetingRoomFileList2Task
import com.veltefen.xuser.network.http.GetHealthMeetingRoomFileListTask

object MeetingRoomFileSession {
    @JvmStatic
    fun applyFileList(task: GetHealthMeetingRoomFileListTask, arr: JSONArray) {
        // A missing or non-numeric "type" falls back to 1, and the value decides which file keys
        // are read below.
        val type = (task.fields["type"] as? Number)?.toInt() ?: 1
        task.roomFileArray = ArrayList<HealthMeetingRoomUploadFilesActivity.RoomFileUnit?>()
        val groups = org.json.JSONArray(arr.toJSONString())
        for (i in 0 until groups.length()) {
            val groupObj = groups.getJSONObject(i)
            // Only groups whose status is 0 are kept, so the status copied into the unit is always
            // 0.
            if (groupObj.getInt("status") != 0) {
                continue
            }

            val unit = HealthMeetingRoomUploadFilesActivity.RoomFileUnit()
            unit.status = groupObj.getInt("status")
            unit.id = groupObj.getInt("id")
            unit.desc = groupObj.getString("description")
            val filesArr = groupObj.getJSONArray("file")
            for (fileIndex in 0 until filesArr.length()) {
                val fileObj = filesArr.getJSONObject(fileIndex)
                val imageUnit = HealthMeetingRoomUploadFilesActivity.ImageUnit()
                // Type 1 reads five file keys and type 2 reads only bytes, thumb and url. For any
                // other type no ImageUnit is added, but the group itself is still added to the
                // list.
                if (type == 1) {
                    imageUnit.fileBytes = fileObj.getLong("bytes")
                    imageUnit.fileName = fileObj.getString("filename")
                    imageUnit.fileThumb = fileObj.getString("thumb")
                    imageUnit.fileUrl = fileObj.getString("url")
                    imageUnit.fileType = fileObj.getString("filetype")
                    unit.files.add(imageUnit)
                } else if (type == 2) {
                    imageUnit.fileBytes = fileObj.getLong("bytes")
                    imageUnit.fileThumb = fileObj.getString("thumb")
                    imageUnit.fileUrl = fileObj.getString("url")
                    unit.files.add(imageUnit)
                }
            }
            unit.fileCreaterId = groupObj.getInt("create_userid")
            unit.groupId = groupObj.getInt("group_id")
            unit.type = groupObj.getInt("type")
            unit.updateTime = groupObj.getLong("update_time")
            unit.creatTime = groupObj.getLong("create_time")
            unit.createrName = groupObj.getString("realname")
            unit.createrPhoto = groupObj.getString("photo")
            task.roomFileArray.add(unit)
        }
    }

    @JvmStatic
    fun applyFileList2(task: GetHealthMeetingRoomFileList2Task, arr: JSONArray) {
        task.roomFileArray = ArrayList<HealthMeetingRoomUploadFilesActivity.RoomFile?>()
        val files = org.json.JSONArray(arr.toJSONString())
        for (i in 0 until files.length()) {
            val fileObj = files.getJSONObject(i)
            val file = HealthMeetingRoomUploadFilesActivity.RoomFile()
            file.id = fileObj.getInt("id")
            file.updatetime = fileObj.getLong("updatetime")
            file.createtime = fileObj.getLong("createtime")
            file.creatorid = fileObj.getInt("creatorid")
            file.creatorname = fileObj.getString("realname")
            // A missing name, thumb, url or filetype becomes an empty string and missing bytes
            // become 0, while the keys read before them are required.
            file.name = fileObj.optString("filename")
            file.thumb = fileObj.optString("thumb")
            file.url = fileObj.optString("url")
            file.filetype = fileObj.optString("filetype")
            file.bytes = fileObj.optLong("bytes")
            task.roomFileArray.add(file)
        }
    }
}
