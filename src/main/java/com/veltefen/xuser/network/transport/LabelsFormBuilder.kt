/*
 * Builds the form for fetching the label list. The common parameters come from the stored token.
 * An update_time field is added so the server can return only changes since the last sync.
 */
package com.veltefen.xuser.network.transport

import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.database.dao.DAOFactory

/** 拉取标签列表的表单参数。 */
object LabelsFormBuilder {

    @JvmStatic
    fun build(): Map<String, String> {
        val token = PreferenceHelper.getString("com.veltefen.xuser.token")
        val params = LegacyPlatformFormBuilder.common(token)
        val uid = PreferenceHelper.getInt("com.veltefen.xuser.userid")
        // 本地无标签时从 0 开始全量拉取
        val updateTime = if (DAOFactory.getInstance().labelDAO.labelList.size > 0) {
            // The key is per user: for uid 42 it reads "label_update_time42".
            PreferenceHelper.getLong("label_update_time$uid")
        } else {
            0L
        }
        // Stored as a decimal string, for example 0 becomes "0", which requests a full fetch.
        params["update_time"] = updateTime.toString()
        return params
    }
}
