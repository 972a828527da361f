/*
 * Applies successful favorite add and delete responses to the local favorite table.
 */
package com.veltefen.xuser.network.session

import com.alibaba.fastjson.JSONObject
import com.veltefen.xuser.database.dao.DAOFactory
import com.veltefen.xuser.network.http.AddFavoriteTask
import com.veltefen.xuser.network.http.DelFavoriteTask

/**
 * 收藏写路径落点。
 */
object FavoriteWriteSession {
    @JvmStatic
    fun applyAdd(task: AddFavoriteTask, obj: JSONObject) {
        val j = org.json.JSONObject(obj.toJSONString())
        // org.json getLong throws if "id" is missing or not numeric, and only a positive id is
        // saved locally, so an id of 0 or less leaves the table untouched.
        task.fa.favoriteId = j.getLong("id")
        if (task.fa.favoriteId > 0L) {
            DAOFactory.getInstance().favoriteDao.save(task.fa)
        }
    }

    @JvmStatic
    fun applyDel(task: DelFavoriteTask) {
        for (f in task.faList) {
            DAOFactory.getInstance().favoriteDao.delete(f)
        }
    }
}
